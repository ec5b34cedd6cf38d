/*
 * Loads mileage items and device files for a FileView and pushes the results to it. Both data
 * sources are built lazily from the shared mBuilder. Each request first sets the load type and
 * then builds its callback from mBuilder for the attached view. Every request runs only while a
 * view is attached. Results arrive through ObserverCallback subclasses, which hand each emitted
 * value to a view method.
 */
package app.device.browse

import android.content.Context
import app.mileage.DeviceFileSelector
import app.mileage.MileageContentInfo
import app.mileage.MileageFileRepository
import app.mileage.MileageFileSource
import app.mileage.MileageInfoImpl
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter
import com.lordenor.lib.net.ObserverCallback

class FilePresenter(context: Context) : BaseUrlPresenter<FileView>(context) {

    /**
     * Created on first use, so mBuilder is read only when a request first needs this source.
     */
    private val fileListApi: MileageFileSource by lazy { MileageInfoImpl(mBuilder) }

    private val fileRangeApi: DeviceFileSelector by lazy {
        MileageFileRepository(mBuilder)
    }

    /**
     * Both bounds default to null and are passed to getMileageFile unchanged.
     */
    fun requestItems(start: String? = null, end: String? = null) {
        ifViewAttached {
            mBuilder.setLoadType(31)
            fileListApi.getMileageFile(start, end).subscribe(object : ObserverCallback<List<MileageContentInfo>>(mBuilder.build(it)) {
                override fun onNext(dataList: List<MileageContentInfo>) {
                    it.showItems(dataList)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    e.printStackTrace()
                }
            })
        }
    }

    /**
     * The isStartTime flag and both times go straight to findFileByTime, and the single file it
     * emits is shown.
     */
    fun requestFileRange(isStartTime: Boolean, startTime: String, endTime: String) {
        ifViewAttached {
            mBuilder.setLoadType(31)
            fileRangeApi.findFileByTime(isStartTime, startTime, endTime).subscribe(object : ObserverCallback<DeviceFileInfo>(mBuilder.build(it)) {
                override fun onNext(fileInfo: DeviceFileInfo) {
                    it.showFileInfo(fileInfo)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    e.printStackTrace()
                }
            })
        }
    }

    /**
     * itemTarget.itemValue must be non-null, or the !! throws before any request starts.
     */
    fun requestItemTime(isStartTime: Boolean, time: String, item: MileageContentInfo, itemTarget: MileageContentInfo) {
        ifViewAttached { view ->
            mBuilder.setLoadType(31)
            // The value emitted by getMileageTime is ignored. Its success only gates the steps
            // that follow.
            fileListApi.getMileageTime(isStartTime, time, itemTarget.itemValue!!).flatMap {
                // Changes the caller's item object in place before the list is fetched again.
                item.itemValue = time
                view.showItem(item)
                // The new time fills the bound that isStartTime names, and the target's value
                // fills the other. With isStartTime true, time "A" and a target value "B", this
                // calls getMileageFile("A", "B").
                if (isStartTime) {
                    fileListApi.getMileageFile(time, itemTarget.itemValue)
                } else {
                    fileListApi.getMileageFile(itemTarget.itemValue, time)
                }
            }.subscribe(object : ObserverCallback<List<MileageContentInfo>>(mBuilder.build(view)) {
                override fun onNext(dataList: List<MileageContentInfo>) {
                    view.showItems(dataList)
                }
            })
        }
    }
}
