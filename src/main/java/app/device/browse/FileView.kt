/*
 * Declares the callbacks FilePresenter uses to show one edited item, a found file and item lists.
 */
package app.device.browse

import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lordenor.lib.mvp.MvpView
import app.mileage.MileageContentInfo

interface FileView : MvpView {

    fun showItem(source: MileageContentInfo)

    fun showFileInfo(fileInfo: DeviceFileInfo)

    fun showItems(items: List<MileageContentInfo>)

}
