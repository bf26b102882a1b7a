package com.ixlazo.zdgk.repository;

import com.ixlazo.zdgk.http.base.API;
import com.ixlazo.zdgk.http.base.ApiManager;
import com.ixlazo.zdgk.http.base.FlatMap;
import com.ixlazo.zdgk.http.entity.Empty;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class UpdatePwdRepository {

    /**
     * Update new password to server by the method.
     * POST :  "/zdgk/updatePassword"
     *
     * @param oldPwd Old password.
     * @param newPwd New password.
     * @return Observable<Empty>
     */
    public Observable<Empty> updatePassword(String oldPwd, String newPwd) {
        Map<String, String> param = new HashMap<>();
        param.put("oldPassword", oldPwd);
        // The new password goes under "password", the same key login uses. Error code "100"
        // triggers ReLoginEvent.
        param.put("password", newPwd);
        return ApiManager.getApi(API.class)
                .updatePassword(param)
                .flatMap(new FlatMap<Empty>())
                .subscribeOn(Schedulers.io());
    }

}
