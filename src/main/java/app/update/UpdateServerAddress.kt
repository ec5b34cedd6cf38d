/*
 * Redirects outgoing OkHttp requests at run time: two holders each keep an optional base URL, and
 * UpdateServerInterceptor swaps in scheme, host and port for the matching host. The fields are
 * volatile and read on every request, so a base URL set from any thread applies from the next
 * request on.
 */
package app.update

import com.lornenex.app.lib.device.internal.ota.OtaApi
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The update server's address. The code names placeholder hosts for it: the app-update request
 * (AppUpdateApi, [APP_UPDATE_HOST]) and the firmware check (OtaVersionManager, [OTA_HOST]); the
 * firmware and APK files are fetched from the URLs the server's replies give. [BASE_URL] is the one
 * setting: null (the default) leaves the hosts as the code names them; set, requests for those
 * hosts go to its scheme, host and port (path and query kept), as DeviceConstants.BASE_URL does for
 * the camera.
 */
object UpdateServerAddress {
    const val APP_UPDATE_HOST = "www.app-updates.example"
    const val OTA_HOST = "ota.example"

    @JvmField
    @Volatile
    var BASE_URL: String? = null
}

/**
 * The legacy authorisation service's address: null (the default) leaves OtaApi.HOST as the code
 * names it; set, its requests go there as UpdateServerAddress.BASE_URL does for the update hosts.
 */
object CertificationServerAddress {
    @JvmField
    @Volatile
    var BASE_URL: String? = null
}

/**
 * Sends requests for the update server's placeholder hosts to UpdateServerAddress.BASE_URL, and
 * those for OtaApi.HOST to CertificationServerAddress.BASE_URL.
 */
class UpdateServerInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url
        // An unparsable base URL makes toHttpUrlOrNull return null, so, like an unset one or any
        // other host, it leaves the request unchanged.
        val target = when (url.host) {
            UpdateServerAddress.APP_UPDATE_HOST, UpdateServerAddress.OTA_HOST -> UpdateServerAddress.BASE_URL
            OtaApi.HOST -> CertificationServerAddress.BASE_URL
            else -> null
        }?.toHttpUrlOrNull() ?: return chain.proceed(request)
        val redirected = url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build()
        return chain.proceed(request.newBuilder().url(redirected).build())
    }
}
