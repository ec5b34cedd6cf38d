/*
 * View contract for DeviceScanPresenter: Wi-Fi scan results and the end of a bind check.
 */
package app.device.list

import com.lornenex.pro.dvr.vantrue.mvp.connect.model.ScanResultInfo
import com.lordenor.lib.mvp.MvpView

interface ScanResultView : MvpView {

    fun onScanResults(results : List<ScanResultInfo>)

    fun onBindComplete()
}
