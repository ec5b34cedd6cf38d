/*
 * View contract through which the OTA presenter delivers status, lists, file info and upgrade
 * results.
 */
package app.ota

import com.lornenex.pro.dvr.vantrue.bean.OTAFileInfo
import com.lornenex.pro.dvr.vantrue.bean.UpgradeResult
import com.lornenex.pro.dvr.vantrue.bean.VersionItemInfo
import com.lordenor.lib.mvp.MvpView

interface OTAVersionUpdateView : MvpView {

    fun showUpgradeResult(upgradeResult: UpgradeResult)

    fun showStatus(status: Boolean)

    fun showVersionList(list: List<VersionItemInfo>)

    fun showOtaFileInfo(fileInfo: OTAFileInfo)

    /**
     * Receives the result from refreshUpgradeResult, not from the WiFi upgrade flow.
     */
    fun showUpgradeStatus(upgradeResult: UpgradeResult)
}
