/*
 * Retrofit interface for two POST calls. Their full URLs are built from HOST and override any base
 * URL, and each call emits one ResultInfo<String> through an RxJava Observable.
 */
package com.lornenex.app.lib.device.internal.ota;

import io.reactivex.rxjava3.core.Observable;

import com.lornenex.app.lib.device.module.ResultInfo;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import okhttp3.RequestBody;

public interface OtaApi {
    String HOST = "ota-service.example";

    @POST("http://" + HOST + "/algorithm/app/active")
    Observable<ResultInfo<String>> activate(@Body RequestBody request);

    /**
     * Each map entry becomes one form field.
     */
    @POST("http://" + HOST + "/app/appAuthorize")
    @FormUrlEncoded
    Observable<ResultInfo<String>> authorize(@FieldMap Map<String, Object> params);
}
