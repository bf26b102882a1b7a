package com.ixlazo.zdgk.repository;

import com.ixlazo.zdgk.http.base.API;
import com.ixlazo.zdgk.http.base.ApiManager;
import com.ixlazo.zdgk.http.base.FlatMap;
import com.ixlazo.zdgk.http.entity.Empty;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class HeartBeatRepository {

    /**
     * Send heart beat by the method. The return value is invalidate. But will contact the server
     * and keep connect online.
     * POST : /zdgk/heartbeat
     *
     * @return Observable<Empty>
     */
    public Observable<Empty> sendHeartBeat() {
        // The reply carries no usable item; only completion or error matters. Error code "100"
        // still posts ReLoginEvent through FlatMap.
        return ApiManager.getApi(API.class)
                .heartbeat()
                .flatMap(new FlatMap<Empty>())
                .subscribeOn(Schedulers.io());
    }

}
