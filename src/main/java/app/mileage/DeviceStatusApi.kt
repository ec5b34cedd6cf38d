/*
 * Declares a Retrofit GET endpoint that returns the device status as a raw, unparsed response
 * body.
 */
package app.mileage

import io.reactivex.rxjava3.core.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET

interface DeviceStatusApi {
    @GET(value = "http://192.168.1.254?custom=1&cmd=10015")
    fun getDeviceStatus():Observable<ResponseBody>
}
