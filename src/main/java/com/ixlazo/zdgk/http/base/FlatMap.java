/*
 * Unwraps a Response envelope for use in Observable.flatMap. A failed result becomes an
 * HttpException error, and a successful one becomes an Observable that emits the content, if any,
 * and then completes. Error code "100" also posts a ReLoginEvent on RxBus before the exception is
 * thrown.
 */
package com.ixlazo.zdgk.http.base;

import com.ixlazo.zdgk.rxbus.RxBus;
import com.ixlazo.zdgk.rxbus.event.ReLoginEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class FlatMap<T> implements Function<Response<T>, Observable<T>> {

    @Override
    public Observable<T> apply(@NonNull Response<T> response) throws Exception {
        if (!response.result.success) {
            if ("100".equals(response.result.errorCode)) {
                //因为请求后台接口时获取到该错误码发送该事件而处理
                    RxBus.post(new ReLoginEvent());
            }

            throw new HttpException(response.result.errorMsg, response.result.errorCode);
        }
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<T> e) throws Exception {
                // A null content, as with Empty endpoints, gives completion with no item, so
                // downstream onNext may never run.
                if (response.content != null) {
                    e.onNext(response.content);
                }
                e.onComplete();
            }
        });
    }
}
