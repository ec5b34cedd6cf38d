/*
 * Drives a camera firmware update screen: it shows a version list, downloads an update file to the
 * phone through a download dialog, pushes it to the camera through an upload dialog, and reports
 * the camera's upgrade state. The presenter does the device and network work and answers through
 * the OTAVersionUpdateView callbacks. The download, upload and alert dialogs answer through the
 * listener interfaces this fragment implements. Opening the screen asks for the upgrade result,
 * while the button and item clicks start the file check or a download. selectedPosition links an
 * item click to the later download success, and before any push the device SSID held by the
 * presenter is compared with the phone's current SSID.
 */
package com.lornenex.pro.dvr.vantrue.ui.ota

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter.OnItemClickListener
import app.network.NetworkManager
import app.ota.OTAVersionUpdatePresenter
import app.ota.OTAVersionUpdateView
import app.crash.CrashReporter
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseMVPFragment
import com.lornenex.pro.dvr.vantrue.bean.OTAFileInfo
import com.lornenex.pro.dvr.vantrue.bean.UpgradeResult
import com.lornenex.pro.dvr.vantrue.bean.UploadErrorCode
import com.lornenex.pro.dvr.vantrue.bean.VersionItemInfo
import com.lornenex.pro.dvr.vantrue.crash.DeviceConnectException
import com.lornenex.pro.dvr.vantrue.crash.UnFindDeviceException
import com.lornenex.pro.dvr.vantrue.databinding.FragOtaVersionUpdateDetailsBinding
import com.lornenex.pro.dvr.vantrue.ui.dialog.AppAlertDialog
import com.lornenex.pro.dvr.vantrue.widget.notify.MessageNotifySnack
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter

/**
 * Implements each dialog's listener interface itself, so every dialog it opens calls back into
 * this instance through the fragment's child fragment manager.
 */
class OTAVersionUpdateFrag : BaseMVPFragment<OTAVersionUpdateView, OTAVersionUpdatePresenter>(),
    OTAVersionUpdateView, OTAUploadDialogFrag.UploadListener, AppAlertDialog.PositiveListener,
    AppAlertDialog.CancelListener, OnItemClickListener,
    OTADownloadDialogFrag.DownloadListener {

    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException, so
     * every use of the view needs the view to exist.
     */
    private lateinit var otaUpdateBinding: FragOtaVersionUpdateDetailsBinding
    /**
     * Built in initData. Most callbacks reach it with ?., but getItem results are forced with !!,
     * so a missing adapter or item still throws there.
     */
    private var adapter: OTAVersionInfoAdapter? = null
    /**
     * Holds the last clicked row and is never reset, so onDownloadSuccess always marks the row
     * clicked most recently.
     */
    private var selectedPosition: Int = -1
    /**
     * After returning from the system Wi-Fi settings, the current SSID decides the next step. A
     * null SSID means no Wi-Fi, so the not-found dialog is shown again. A different SSID re-offers
     * the Wi-Fi settings, and only the device's own SSID resumes the OTA file check.
     */
    private val wifiSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // A null SSID from the network manager means the phone is on no Wi-Fi at all.
        if (NetworkManager.getInstance().fetchWifiSsid() != null) {
            // Only an exact match with the SSID the presenter holds for the device counts as being
            // back on the camera.
            if (presenter.getWifiInfo().ssid == NetworkManager.getInstance().fetchWifiSsid()) {
                presenter.refreshOtaFileInfo()
            } else {
                showWifiDiffDialog()
            }
        } else {
            showDeviceNotFoundDialog()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        otaUpdateBinding = FragOtaVersionUpdateDetailsBinding.inflate(inflater, container, false)
        return otaUpdateBinding.root
    }

    /**
     * The device Wi-Fi is disconnected in onDestroy rather than onDestroyView, so a recreated view
     * keeps the connection.
     */
    override fun onDestroy() {
        presenter.disconnectWifi()
        super.onDestroy()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The camera's answer arrives in showUpgradeResult, which either asks for the final status
        // or opens the upload dialog.
        presenter.refreshUpgradeResult()
    }

    override fun onSuccess() {
        super.onSuccess()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun createPresenter(): OTAVersionUpdatePresenter {
        // requireContext throws if the fragment is not attached, so the base class must call this
        // only after attachment.
        return OTAVersionUpdatePresenter(requireContext())
    }

    /**
     * Only these two exception types produce UI. Any other exception, together with errorType and
     * errorMsg, is dropped here.
     */
    override fun showError(errorType: Int, errorMsg: String?, ex: Throwable?) {
        when (ex) {
            is UnFindDeviceException -> {
                showDeviceNotFoundDialog()
            }

            is DeviceConnectException -> {
                showSnackMessage(R.string.txt_ota_device_connect_fail)
            }
        }
    }

    fun showWifiDiffDialog() {
        // OK reopens the system Wi-Fi settings through the same launcher, so its SSID check runs
        // again when the user returns. Cancel does nothing.
        val appAlertDialog = AppAlertDialog.newInstance(R.string.device_wifi_diff)
        appAlertDialog.setPositiveListener(object : AppAlertDialog.PositiveListener {
            override fun onPositive() {
                val intent = Intent(android.provider.Settings.ACTION_WIFI_SETTINGS)
                wifiSettingsLauncher.launch(intent)
            }
        })
        appAlertDialog.setCancelListener(EmptyDialogListener())
        appAlertDialog.show(childFragmentManager, AppAlertDialog::class.java.getName())
    }

    fun showSnackMessage(@StringRes messageId: Int) {
        // The snack is anchored to the binding root, so it needs a live view.
        MessageNotifySnack.makeWithView(otaUpdateBinding.root, getString(messageId), Snackbar.LENGTH_SHORT).show()
    }

    /**
     * 设备未找到
     */
    fun showDeviceNotFoundDialog() {
        // Cancel only closes the dialog. Connect closes it and opens the Wi-Fi settings, whose
        // result comes back to wifiSettingsLauncher.
        val alertDialog = AlertDialog.Builder(_mActivity)
            .setMessage(R.string.device_not_found)
            .setNegativeButton(R.string.txt_permission_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(R.string.connect_handle) { dialog, _ ->
                dialog.dismiss()
                val intent = Intent(android.provider.Settings.ACTION_WIFI_SETTINGS)
                wifiSettingsLauncher.launch(intent)
            }
            .create()
        // The dialog creates its buttons only when it is shown, so the colours must be set after
        // show(), or getButton returns null.
        alertDialog.show()
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.toolbar_title))
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.wave_color))
    }


    override fun initData(savedInstanceState: Bundle?) {
        // The presenter answers this file check in showOtaFileInfo, which either pushes an
        // existing file or starts a download.
        otaUpdateBinding.btnDownload.setOnClickListener {
            presenter.refreshOtaFileInfo()
        }
        adapter = OTAVersionInfoAdapter(this).apply {
            setOnItemClickListener(this@OTAVersionUpdateFrag)
        }
        otaUpdateBinding.recyclerVersionList.apply {
            adapter = this@OTAVersionUpdateFrag.adapter
            setHasFixedSize(true)
        }
    }

    override fun showVersionList(dataList: List<VersionItemInfo>) {
        // This is computed before the trailing item can be removed. If only the last item is
        // downloaded and no item has type 4, the button still shows even though that item
        // disappears from the list.
        val fileDownloaded = dataList.any { it.fileIsDownload }
        var count = dataList.size
        var canDownloadCount = 0
        for (index in 0 until count) {
            val downloadBean = dataList[index]
            // Counts the items whose itemType is 4. A count of zero triggers the removal below.
            if (downloadBean.itemType == 4) {
                canDownloadCount++
            }
        }
        // Without any item of type 4 the trailing item is dropped
        if (canDownloadCount == 0) {
            // The removal works only if the list is mutable at run time. On a read-only list, or
            // on an empty one where the index is -1, the exception is printed and the list passes
            // on unchanged.
            try {
                (dataList as MutableList<VersionItemInfo>).removeAt(dataList.size - 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        if (fileDownloaded) {
            otaUpdateBinding.btnDownload.visibility = View.VISIBLE
            otaUpdateBinding.btnDownload.setText(R.string.device_ota_push_file)
        } else {
            otaUpdateBinding.btnDownload.visibility = View.GONE
        }
        // The adapter receives the possibly shortened list.
        adapter?.setNewData(dataList)
    }

    override fun onItemClick(
        adapter: BaseRecyclerAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        // Set before the item is checked, so clicking an already downloaded row still changes
        // which row a later download success marks.
        selectedPosition = position
        this.adapter?.getItem(position)!!.let {
            if (!it.fileIsDownload) {
                // The network manager is closed and reset before the brand-device check. If it
                // still reports a brand device, no download dialog opens.
                NetworkManager.getInstance().close()
                NetworkManager.reset()
                if (NetworkManager.getInstance().isBrandDevice) {
                    showSnackMessage(R.string.network_not_available)
                    return
                }
                // isFront is passed to the dialog, and the fragment becomes its listener, so the
                // outcome arrives in onDownloadSuccess or onDownloadFailed.
                val dialogFragment = OTADownloadDialogFrag.newInstance(it.isFront)
                dialogFragment.listener = this@OTAVersionUpdateFrag
                dialogFragment.show(childFragmentManager, OTADownloadDialogFrag::class.java.name)
            }
        }
    }

    override fun onDownloadSuccess(success: Boolean) {
        // selectedPosition stays -1 until an item is clicked. A download begun from showOtaFileInfo
        // therefore shows no snack, marks no item and leaves the button alone.
        if (selectedPosition >= 0) {
            MessageNotifySnack.makeWithView(
                otaUpdateBinding.root,
                requireContext().resources.getString(R.string.device_ota_file_downloaded),
                Snackbar.LENGTH_SHORT,
            ).show()
            // Marks the downloaded row in place and turns the button into the push action without
            // reloading the list.
            adapter?.getItem(selectedPosition)!!.let {
                it.fileIsDownload = true
                adapter?.updateItem(it)
            }
            otaUpdateBinding.btnDownload.visibility = View.VISIBLE
            otaUpdateBinding.btnDownload.setText(R.string.device_ota_push_file)
        }
    }

    override fun onDownloadFailed(success: Boolean) {
        // The failure dialog's OK re-runs the file check through onPositive, and Cancel reaches
        // the empty onCancel2.
        val dialog = AppAlertDialog.newInstance(R.string.device_ota_download_failed)
        dialog.setPositiveListener(this@OTAVersionUpdateFrag)
        dialog.setCancelListener(this@OTAVersionUpdateFrag)
        dialog.show(childFragmentManager, AppAlertDialog::class.simpleName)
    }

    /**
     * The upload outcome is handled in onUploadError and onDialogDismiss instead.
     */
    override fun onUploadResult(success: Boolean) {}

    override fun onUploadError(code: UploadErrorCode) {
        // Because this when is used as an expression, it must cover every UploadErrorCode, so a
        // new code does not compile until it is given a message.
        val msgResId = when (code) {
            UploadErrorCode.ERROR_UPLOAD -> {
                R.string.device_ota_push_failed
            }

            UploadErrorCode.ERROR_RESTART -> {
                R.string.device_ota_restart_failed
            }

            UploadErrorCode.ERROR_FILE_VERIFY -> {
                R.string.devcie_ota_file_check_failed
            }
        }
        val dialog = AppAlertDialog.newInstance(msgResId)
        dialog.setPositiveListener(this@OTAVersionUpdateFrag)
        dialog.setCancelListener(this@OTAVersionUpdateFrag)
        dialog.show(childFragmentManager, AppAlertDialog::class.simpleName)
    }

    override fun showUpgradeStatus(result: UpgradeResult) {
        // Steps -1 through 13 and step 15 reload the version list, step 14 needs the device
        // network before the upgrade command is sent, and step 16 reports success to the host
        // activity. Any other step value is ignored.
        when (result.step) {
            -1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 -> {
                presenter.refreshVersionList()
            }

            14 -> {
                // On the camera's Wi-Fi the final status is read, and the answer goes to
                // showStatus. Elsewhere the loading state is set first and the presenter starts
                // the Wi-Fi upgrade.
                if (presenter.getWifiInfo().ssid == NetworkManager.getInstance().fetchWifiSsid()) {
                    presenter.refreshStatus()
                } else {
                    setLoadingRes(-1, -1, -1)
                    presenter.startWifiUpgrade()
                }
            }

            15 -> {
                // Logs a crash-reporter entry and clears its user id before the list reloads.
                CrashReporter.getInstance().log("OTA", "OTA")
                CrashReporter.getInstance().setUserId(null)
                presenter.refreshVersionList()
            }

            16 -> {
                // RESULT_OK is set on the host activity, so its caller receives OK whenever that
                // activity finishes.
                _mActivity.setResult(Activity.RESULT_OK)
                presenter.refreshUpgradeResult()
            }
        }
    }

    override fun showUpgradeResult(upgradeResult: UpgradeResult) {
        // For example, a result at step 3 opens the upload dialog, while step 14 reads the final
        // status instead, whose answer goes to showStatus.
        if (upgradeResult.step == 14) {
            presenter.refreshStatus()
        } else {
            val otaUploadDialogFrag = OTAUploadDialogFrag()
            otaUploadDialogFrag.listener = this
            otaUploadDialogFrag.show(childFragmentManager, OTAUploadDialogFrag::class.simpleName)
        }
    }

    override fun showStatus(success: Boolean) {
        @StringRes val msgResId = if (success) {
            R.string.device_ota_update_success
        } else {
            R.string.device_ota_update_failed
        }
        // The message is picked from success, and OK always re-runs the file check through
        // onPositive.
        val dialog = AppAlertDialog.newInstance(msgResId)
        dialog.setPositiveListener(this@OTAVersionUpdateFrag)
        // A failed update also gets the cancel listener, and onCancel2 does nothing. The positive
        // button always re-runs the OTA file check.
        if (!success) {
            dialog.setCancelListener(this@OTAVersionUpdateFrag)
        }
        dialog.show(childFragmentManager, AppAlertDialog::class.simpleName)
    }

    /**
     * Shared by the download-failed, upload-error and update-result dialogs, and by the Wi-Fi
     * launcher's check. Every one re-runs the OTA file check.
     */
    override fun onPositive() {
        presenter.refreshOtaFileInfo()
    }

    /**
     * Every dialog cancel routed to this fragment ends here with no action.
     */
    override fun onCancel2() {}


    /**
     * A dismissed download dialog changes nothing. Success and failure are handled in their own
     * callbacks.
     */
    override fun onDownloadDismissed(success: Boolean) {
    }

    /**
     * Called when the upload dialog closes, and it opens the push-success dialog.
     */
    override fun onDialogDismiss() {
        val dialog = AppAlertDialog.newInstance(R.string.device_ota_push_success)
        // The file is on the camera: OK reads the camera's upgrade state, as opening this screen
        // does, and pushes nothing.
        dialog.setPositiveListener(object : AppAlertDialog.PositiveListener {
            override fun onPositive() = presenter.refreshUpgradeResult()
        })
        dialog.show(childFragmentManager, AppAlertDialog::class.simpleName)
    }

    override fun showOtaFileInfo(otaFileInfo: OTAFileInfo) {
        // For a file already on the phone, the SSID decides between pushing it at once and first
        // starting the Wi-Fi upgrade. Without a file, a download starts as on an item click, but
        // selectedPosition is not changed.
        if (otaFileInfo.fileIsDownload) {
            if (presenter.getWifiInfo().ssid == NetworkManager.getInstance().fetchWifiSsid()) {
                val otaUploadDialogFrag = OTAUploadDialogFrag()
                otaUploadDialogFrag.listener = this@OTAVersionUpdateFrag
                otaUploadDialogFrag.show(
                    childFragmentManager, OTAUploadDialogFrag::class.simpleName
                )
            } else {
                setLoadingRes(-1, -1, -1)
                presenter.startWifiUpgrade()
            }
        } else {
            // The same network reset and brand-device check run here as on an item click, before
            // any download dialog opens.
            NetworkManager.getInstance().close()
            NetworkManager.reset()
            if (NetworkManager.getInstance().isBrandDevice) {
                showSnackMessage(R.string.network_not_available)
                return
            }
            val dialogFragment = OTADownloadDialogFrag.newInstance(
                otaFileInfo.isFront,
            )
            dialogFragment.listener = this@OTAVersionUpdateFrag
            dialogFragment.show(childFragmentManager, OTADownloadDialogFrag::class.java.name)
        }
    }

    /**
     * Used as the Cancel action of the Wi-Fi mismatch dialog, so cancelling there does nothing.
     */
    class EmptyDialogListener : AppAlertDialog.CancelListener {
        override fun onCancel2() {
        }
    }

    companion object {
        /**
         * The class name as a constant, for use as a tag.
         */
        const val TAG: String = "OTAVersionUpdateFrag"
    }
}
