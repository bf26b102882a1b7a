/*
 * Uploads image files as one multipart request, tagged with client-generated IDs. Each path gets
 * its own file part and a fresh random UUID. The IDs are joined with commas, sent as the ZPID
 * part, and emitted as an UploadResult once the server reports success.
 */
package com.ixlazo.zdgk.repository;

import com.ixlazo.zdgk.http.base.API;
import com.ixlazo.zdgk.http.base.ApiManager;
import com.ixlazo.zdgk.http.base.HttpException;
import com.ixlazo.zdgk.http.base.Response;
import com.ixlazo.zdgk.http.entity.Empty;
import com.ixlazo.zdgk.http.entity.UploadResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UploadRepository {

    /**
     * Upload images to the server by the method.
     * POST :  "/zdgk/uploadZP"
     *
     * @param path Paths of image.
     * @return Observable<UploadResult>
     */
    public Observable<UploadResult> upload(List<String> path) {
        RequestBody[] body = new RequestBody[path.size()];
        String zpid = "";
        // With two paths this builds "id1,id2," and the trim below drops the trailing comma; an
        // empty list sends no file parts and an empty ZPID.
        for (int i = 0; i < path.size(); i++) {
            // Every file is sent with the multipart/form-data media type, whatever its actual
            // format.
            body[i] = RequestBody.create(MediaType.parse("multipart/form-data"), new File(path.get(i)));
            zpid += UUID.randomUUID() + ",";
        }
        if (zpid.endsWith(",")) zpid = zpid.substring(0, zpid.length() - 1);
        final String ZPID = zpid;
        RequestBody zpidBody = RequestBody.create(MediaType.parse("text/plain"), ZPID);
        return ApiManager.getApi(API.class)
                .upload(zpidBody, body)
                .flatMap(new Function<Response<Empty>, ObservableSource<UploadResult>>() {
                    @Override
                    public ObservableSource<UploadResult> apply(@NonNull final Response<Empty> response) throws Exception {
                        // Checked here instead of through FlatMap, so error code 100 posts no
                        // ReLoginEvent, and the emitted result carries the local ZPID instead of
                        // the response content.
                        if (!response.result.success) {
                            throw new HttpException(response.result.errorMsg, response.result.errorCode);
                        }
                        return Observable.create(new ObservableOnSubscribe<UploadResult>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<UploadResult> e) throws Exception {
                                e.onNext(new UploadResult(ZPID));
                                e.onComplete();
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io());
    }

}
