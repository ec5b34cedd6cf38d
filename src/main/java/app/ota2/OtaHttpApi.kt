/*
 * Declares the Retrofit calls used for OTA: querying the device with GET query parameters at a
 * fixed base, fetching any URL, and uploading a multipart form built from named request bodies.
 */
package app.ota2

import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.QueryMap
import retrofit2.http.Url
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * OTA升级相关接口
 */
interface OtaHttpApi {

    /**
     *  通过http查询设备
     */
    @GET("http://192.168.1.254/")
    fun queryDevice(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<ResponseBody>

    @GET
    fun fetchUrl(@Url url: String): Observable<ResponseBody>

    /**
     * 通过分部方式上传文件
     */
    @Multipart
    @POST
    fun uploadParts(
        @Url url: String,
        @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>
    ): Observable<ResponseBody>
}
