/*
 * Posts feedback text to the server together with the logged-in username and an app version tag,
 * unwrapped through FlatMap on the io scheduler.
 */
package com.ixlazo.zdgk.repository;

import com.ixlazo.zdgk.ZDGKApplication;
import com.ixlazo.zdgk.http.base.API;
import com.ixlazo.zdgk.http.base.ApiManager;
import com.ixlazo.zdgk.http.base.FlatMap;
import com.ixlazo.zdgk.http.entity.Empty;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class FeedBackRepository {

    /**
     * Feedback by the method.
     * POST : /zdgk/feedback
     *
     * @param suggest Feedback suggestion.
     * @return Observable<Empty>
     */
    public Observable<Empty> feedback(String suggest) {
        Map<String, String> param = new HashMap<>();
        // Reads the user cached by LoginRepository, which stays null until a login emits, so this
        // must run after a successful login.
        param.put("YHM", LoginRepository.getUserInfo().yhm);
        param.put("FKNR", suggest);
        param.put("YYBB", String.format("android_%s", ZDGKApplication.getAppVersion()));
        return ApiManager.getApi(API.class)
                .feedback(param)
                .flatMap(new FlatMap<Empty>())
                .subscribeOn(Schedulers.io());
    }

}
