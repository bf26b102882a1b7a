/*
 * Declares the server endpoints under /zdgk as Retrofit calls, each returning an Observable of the
 * Response envelope so callers can pass it through FlatMap or check result.success themselves.
 * Login, feedback and password changes send form fields from maps that the repositories build.
 * uploadKHWP sends a single KHWP form field, getCategory and getAppUpdateInfo pass query
 * parameters, and heartbeat posts an empty request.
 */
package com.ixlazo.zdgk.http.base;

import com.ixlazo.zdgk.http.entity.Empty;
import com.ixlazo.zdgk.http.entity.UpdateResult;
import com.ixlazo.zdgk.http.entity.UserInfo;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * In upload, the part name string embeds a closing quote and a filename attribute, so Retrofit's
 * header becomes form-data; name="img"; filename="image.png" for every file, and each file goes
 * out as its own part.
 */
public interface API {

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/zdgk/login")
    Observable<Response<UserInfo>> login(@FieldMap Map<String, String> param);

    /**
     * 上传图片
     */
    @Multipart
    @POST("/zdgk/uploadZP")
    Observable<Response<Empty>> upload(@Part("ZPID") RequestBody zpid, @Part("img\"; filename=\"image.png\"") RequestBody... files);

    /**
     * 上传勘查物品
     */
    @FormUrlEncoded
    @POST("/zdgk/uploadKHWP")
    Observable<Response<Empty>> uploadKHWP(@Field(value = "KHWP", encoded = false) String khwp);

    /**
     * 反馈
     */
    @FormUrlEncoded
    @POST("/zdgk/feedback")
    Observable<Response<Empty>> feedback(@FieldMap Map<String, String> param);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("/zdgk/updatePassword")
    Observable<Response<Empty>> updatePassword(@FieldMap Map<String, String> param);

    /**
     * 发心跳包
     */
    @POST("/zdgk/heartbeat")
    Observable<Response<Empty>> heartbeat();

    /**
     * 根据不同类型码获取到对应名称
     */
    @GET("/zdgk/getCategoryMap")
    Observable<Response<String>> getCategory(@Query("DMLX") String type);

    /**
     * 获取更新信息
     * @param packageName 包名
     * @param appVersionCode 应用版本号
     * @return 服务器返回信息
     */
    @GET("/zdgk/getAPPUpdateInfo")
    Observable<Response<UpdateResult>> getAppUpdateInfo(@Query("packageName") String packageName, @Query("appVersionCode") int appVersionCode);

}
