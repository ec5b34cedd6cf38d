package app.mileage

import a6.i0_2
import retrofit2.http.GET

interface DeviceStatusApi {
    /**
     * Retrofit uses this absolute URL as given and ignores the base URL.
     */
    @GET(value = "http://192.168.1.254?custom=1&cmd=10015")
    fun getDeviceStatus():i0_2<y9.i0_2>
}
