/*
 * Retrofit endpoint that fetches the raw latest-version response for one package name as an RxJava
 * Observable.
 */
package app.update

import io.reactivex.rxjava3.core.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path

interface AppUpdateApi {
    @GET("https://www.app-updates.example/app/update/package/{packageName}")
    fun fetchLatestPackageInfo(@Path("packageName") packageName: String): Observable<ResponseBody>
}
