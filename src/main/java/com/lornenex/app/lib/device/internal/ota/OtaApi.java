package com.lornenex.app.lib.device.internal.ota;

import a6.i0_2;

import com.lornenex.app.lib.device.module.ResultInfo;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import y9.g0_2;

public interface OtaApi {
    /**
     * Both endpoints are built from this host with plain http, so changing it moves both calls
     * together.
     */
    String HOST = "ota-service.example";

    @POST("http://" + HOST + "/algorithm/app/active")
    i0_2<ResultInfo<String>> activate(@Body g0_2 request);

    /**
     * Form encoded, so each map entry is sent as one form field rather than as a JSON body.
     */
    @POST("http://" + HOST + "/app/appAuthorize")
    @FormUrlEncoded
    i0_2<ResultInfo<String>> authorize(@FieldMap Map<String, Object> params);
}
