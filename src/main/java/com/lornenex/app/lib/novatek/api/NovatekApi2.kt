/*
 * Retrofit GET request whose query string comes from the given parameter map.
 */
package com.lornenex.app.lib.novatek.api

import retrofit2.http.GET
import retrofit2.http.QueryMap

interface NovatekApi2 {

    @GET("http://192.168.1.254/")
    suspend fun queryParams(@QueryMap params: MutableMap<String, Any>)


}
