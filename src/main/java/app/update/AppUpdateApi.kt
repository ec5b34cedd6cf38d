package app.update

import a6.i0_2
import retrofit2.http.GET
import retrofit2.http.Path

interface AppUpdateApi {
    @GET("https://www.app-updates.example/app/update/package/{packageName}")
    fun fetchLatestPackageInfo(@Path("packageName") packageName: String): i0_2<y9.i0_2>
}
