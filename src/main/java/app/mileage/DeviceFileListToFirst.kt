package app.mileage

import com.lornenex.app.lib.device.module.DeviceFileInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource

/**
 * Passes the whole list to Observable.fromIterable unchanged; no filtering happens here.
 */
object DeviceFileListToFirst : (List<DeviceFileInfo>) -> ObservableSource<out DeviceFileInfo> {
    override fun invoke(p1: List<DeviceFileInfo>): ObservableSource<out DeviceFileInfo> {
        return Observable.fromIterable(p1)
    }

}
