/*
 * Shows a preview of one exported file and lets the user delete it, sync it or open it. The file
 * comes from the hosting activity's intent under "media_info", and the presenter loads the preview
 * and reports back through showPreviewImage, onSyncResult, onSuccess and showError. The delete and
 * sync buttons both open the same confirmation dialog, so clickedViewId records which button was
 * pressed until onPositive or onSuccess reads it. If a delete fails with a recoverable security
 * error on Android 10 or later, the permission request travels through intentSenderLiveData to
 * intentSenderLauncher, and the delete is retried once the user grants access.
 */
package com.lornenex.pro.dvr.vantrue.ui.mileage

import android.app.Activity
import android.app.RecoverableSecurityException
import android.content.Intent
import android.content.IntentSender
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import util.FileOpener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.exception.DeleteException
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.pro.dvr.vantrue.base.BaseMVPFragment
import com.lornenex.pro.dvr.vantrue.databinding.FragExportPreviewBinding
import com.lornenex.pro.dvr.vantrue.ui.dialog.AppAlertDialog
import com.lornenex.pro.dvr.vantrue.widget.notify.MessageNotifySnack
import preview.ExportPreviewPresenter
import preview.ExportPreviewView

class ExportPreviewFrag: BaseMVPFragment<ExportPreviewView, ExportPreviewPresenter>(),
    ExportPreviewView, AppAlertDialog.CancelListener, AppAlertDialog.PositiveListener {
    private lateinit var previewPdfBinding: FragExportPreviewBinding

    private var fileInfo: DeviceFileInfo? = null
    /**
     * Id of the button whose confirmation dialog is open, or 0 when no operation is pending;
     * onSuccess resets it to 0.
     */
    private var clickedViewId: Int = 0

    /**
     * postValue lets showError hand over the permission request from any thread; the observer then
     * launches it on the main thread.
     */
    private val intentSenderLiveData = MutableLiveData<IntentSender?>()

    /**
     * The launcher is created at field initialisation because the Activity Result API only allows
     * registration before the fragment is started. Any result other than RESULT_OK is ignored, so
     * the failed delete stays failed.
     */
    private val intentSenderLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                presenter.retryDelete()
                return@registerForActivityResult
            }
        }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read from the activity's intent rather than from fragment arguments. If the extra is
        // missing, fileInfo stays null and the preview, the title and open all do nothing.
        fileInfo = _mActivity.intent.getParcelableExtra("media_info")
        // Bound to the fragment's own lifecycle, so a permission request posted while the fragment
        // is stopped is only launched after it starts again; null values launch nothing.
        intentSenderLiveData.observe(
            this
        ) {
            if (it != null) {
                val intentSenderRequest = IntentSenderRequest.Builder(it).build()
                intentSenderLauncher.launch(intentSenderRequest)
            }
        }
    }

    override fun createPresenter(): ExportPreviewPresenter {
        return ExportPreviewPresenter(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        previewPdfBinding = FragExportPreviewBinding.inflate(inflater, container, false)
        return previewPdfBinding.root
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        fileInfo?.let {
            // 同步按钮是否显示
            previewPdfBinding.btnFileSync.visibility = if (it.localPath.startsWith(
                    requireActivity().packageName,
                    true
                )
            ) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            // The loaded bitmap comes back asynchronously through showPreviewImage.
            presenter.loadPreview(it)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        try {
            fileInfo?.let {
                previewPdfBinding.toolbar.toolbarTitle?.text = it.name
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        previewPdfBinding.btnFileDel.setOnClickListener {
            onDeleteClick(it)
        }
        previewPdfBinding.btnFileSync.setOnClickListener {
            onSyncClick(it)
        }
        //打开
        previewPdfBinding.btnFileShare.setOnClickListener {
            onOpenClick(it)
        }
    }

    private fun onDeleteClick(view: View) {
        // The delete and sync dialogs share one positive callback, so the id saved here is the
        // only way onPositive can tell them apart.
        clickedViewId = view.id
        val dialog = AppAlertDialog.newInstance(R.string.alert_file_del_hint)
        dialog.setCancelListener(this)
        dialog.setPositiveListener(this)
        dialog.show(childFragmentManager, AppAlertDialog::class.java.name)
    }
    private fun onSyncClick(view: View) {
        clickedViewId = view.id
        val dialog = AppAlertDialog.newInstance(R.string.file_sync_hint)
        dialog.setCancelListener(this)
        dialog.setPositiveListener(this)
        dialog.show(childFragmentManager, AppAlertDialog::class.java.name)
    }
    private fun onOpenClick(view: View) {
        fileInfo?.let {
            FileOpener.open(it, requireActivity())
        }
    }

    override fun showError(errorCode: Int, msg: String?, e: Throwable?) {
        // Plain delete failures get a snackbar. A security error may instead start a permission
        // request, and every other error goes to the base handler.
        if (e is DeleteException) {
            MessageNotifySnack.makeWithView(
                previewPdfBinding.root,
                _mActivity.getString(R.string.alert_delete_failure),
                -1
            ).show()
        } else if (e is SecurityException) {
            // 当无法获取写权限，则尝试重新拉起写权限弹窗
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Only the recoverable form carries a user action to grant access; any other
                // SecurityException is reported as an error. Below Android 10 the error is dropped.
                val exception = if (e is RecoverableSecurityException) {
                    e
                } else {
                    super.showError(errorCode, msg, e)
                    return
                }
                // Signal to the fragment that it needs to request permission and
                // try the delete again if it succeeds.
                intentSenderLiveData.postValue(
                    exception.userAction.actionIntent.intentSender
                )
            }
        } else {
            super.showError(errorCode, msg, e)
        }
    }

    override fun onSyncResult(fileInfo: DeviceFileInfo) {
        Log.d("PDFPreviewFrag", "onSyncResult: " + fileInfo.localPath)
        // Result code 2 tells the caller that a sync happened, which keeps it separate from the
        // RESULT_OK set after a delete.
        _mActivity.setResult(2)
        // The visibility is computed again from the path the sync returned, so the sync button
        // hides once that path no longer starts with the package name.
        previewPdfBinding.btnFileSync.visibility = if (fileInfo.localPath.startsWith(
                requireActivity().packageName,
                true
            )
        ) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    /**
     * Cancelling leaves clickedViewId as it is; the next button press overwrites it.
     */
    override fun onCancel2() {
    }

    override fun onPositive() {
        when (clickedViewId) {
            R.id.btn_file_del -> {
                // Delete passes -1 where sync passes a failure string; delete failures are
                // reported through showError instead.
                setLoadingRes(
                    R.string.delete_selected_file,
                    R.string.file_delete_success,
                    -1
                )
                presenter.deleteFile(fileInfo!!)
            }
            R.id.btn_file_sync -> {
                setLoadingRes(
                    R.string.file_sync,
                    R.string.file_sync_success,
                    R.string.file_sync_failed
                )
                presenter.syncFile(fileInfo!!)
            }
        }
    }
    override fun onSuccess() {
        super.onSuccess()
        // Only a finished delete closes the screen; a finished sync stays, and onSyncResult has
        // already updated the button.
        if (clickedViewId == R.id.btn_file_del) {
            MessageNotifySnack.makeWithView(
                previewPdfBinding.root,
                _mActivity.getString(R.string.file_delete_success),
                -1
            ).show()
            // The deleted file's info goes back under the same "media_info" key it arrived with,
            // so the caller can tell which entry to remove.
            _mActivity.setResult(
                Activity.RESULT_OK,
                Intent().putExtra("media_info", fileInfo)
            )
            _mActivity.onBackPressedSupport()
        }
        // Clearing the id stops a later success from being treated as another delete.
        clickedViewId = 0
    }

    override fun showPreviewImage(previewBitmap: Bitmap) {
        previewPdfBinding.imageView.apply {
            // The view takes the bitmap's pixel height and the parent's width. For example, a
            // 1080×3000 bitmap gives a full-width view 3000 px tall.
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                previewBitmap.height
            )
        }
        // SIZE_ORIGINAL stops Glide from scaling the bitmap down to the view size, and RGB_565
        // uses 2 bytes per pixel instead of 4 for ARGB_8888.
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .format(DecodeFormat.PREFER_RGB_565)
        Glide.with(this)
            .applyDefaultRequestOptions(options)
            .asBitmap()
            .load(previewBitmap)
            .into(previewPdfBinding.imageView)
    }
}
