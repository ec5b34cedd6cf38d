/*
 * Shows a non-cancelable progress dialog while UploadPresenter sends an update file, and reports
 * the outcome to an UploadListener. Once the view exists, onViewCreated hands the main-thread
 * UiHandler to the presenter, and a message with what 99 sets the progress bar from arg2. The
 * presenter reaches back through the UploadView callbacks. onUploadFinished, showError and
 * showFrontState each dismiss the dialog and call one listener method. The listener is cleared in
 * onDestroy, so callbacks after that reach no one.
 */
package com.lornenex.pro.dvr.vantrue.ui.ota

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.ota.UploadPresenter
import app.ota.UploadView
import app.ota2.OtaUpdateLogManager

import com.lornenex.pro.dvr.vantrue.bean.UploadErrorCode
import com.lornenex.pro.dvr.vantrue.crash.FileVerifyException
import com.lornenex.pro.dvr.vantrue.crash.ReStartDeviceException
import com.lornenex.pro.dvr.vantrue.databinding.DialogOtaUploadProgressBinding
import com.lordenor.lib.mvp.MvpDialogFragment

import java.lang.ref.SoftReference

class OTAUploadDialogFrag : MvpDialogFragment<UploadView, UploadPresenter>(),
    UploadView {

    private lateinit var dialogBinding: DialogOtaUploadProgressBinding
    var listener: UploadListener? = null
    /**
     * Created lazily on first use in onViewCreated, and bound to the main looper so progress
     * updates can touch the views.
     */
    private val handler: UiHandler by lazy {
        UiHandler(this)
    }

    /**
     * Ignores the front value: any call closes the dialog and tells the listener it was dismissed.
     */
    override fun showFrontState(front: Boolean) {
        dismiss()
        listener?.onDialogDismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Assumes the dialog already exists when the view is created; the non-null assertions
        // throw otherwise.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isCancelable = false
        dialogBinding = DialogOtaUploadProgressBinding.inflate(inflater, null, false)

        // Records an interrupted-upload entry before calling presenter.upload(), with updateType 0
        // for front and 1 otherwise. If updateLog is null, apply is skipped and saveLog receives
        // null.
        dialogBinding.dialogBtnCancel.setOnClickListener {
            // 保存日志
            OtaUpdateLogManager.getOrCreate(requireContext()).saveLog(presenter.updateLog?.apply {
                logType = 0
                step = 9
                log = "中断上传"
                updateType =
                    if (presenter.isFront) 0 else 1
            })
            presenter.upload()
        }

        return dialogBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }

    override fun showLoading(code: Int) {

    }

    override fun hideLoading(code: Int, flag: Boolean) {

    }

    override fun showError(errorCode: Int, errorMsg: String?, error: Throwable?) {

        Log.e(TAG, "showError: " )
        error?.printStackTrace()

        // Dismisses first, then maps the exception type to an error code; a null or unrecognised
        // error falls through to ERROR_UPLOAD.
        dismiss()
        when (error) {
            is ReStartDeviceException -> {
                listener?.onUploadError(UploadErrorCode.ERROR_RESTART)
            }
            is FileVerifyException -> {
                listener?.onUploadError(UploadErrorCode.ERROR_FILE_VERIFY)
            }
            else -> {
                listener?.onUploadError(UploadErrorCode.ERROR_UPLOAD)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            dialog.setCancelable(false)
        }
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val dm = resources.displayMetrics
        // 80% of the shorter screen side
        val width = (dm.widthPixels.coerceAtMost(dm.heightPixels) * 0.8).toInt()
        // Height keeps a fixed ratio to width; for example, on a 1080x2340 screen the width is 864
        // and the height is 864 × 0.617 ≈ 533.
        val height = width * 0.617
        dialog?.window?.setLayout(width, height.toInt())
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.uploadFile2(handler)
    }

    override fun onUploadFinished() {
        dismiss()
        // Drops any pending progress messages so none update the bar after the dialog closes.
        handler.removeMessages(99)
        listener?.onUploadResult(presenter.isFront)
        Log.d(TAG, "onCreateView: dismiss")
    }

    override fun createPresenter(): UploadPresenter {
        return UploadPresenter(requireContext())
    }

    companion object {

        const val TAG = "OTAUploadDialogFrag"

        class UiHandler(dialog: OTAUploadDialogFrag) : Handler(Looper.getMainLooper()) {

            private val fragRef by lazy {
                SoftReference(dialog)
            }

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // The fragment is reached through a SoftReference; if that reference has been
                // cleared, the message is ignored.
                val dialog = fragRef.get() ?: return

                when (msg.what) {
                    // upload progress
                    99 -> {
                        dialog.dialogBinding.uploadProgressBar.progress = msg.arg2
                    }
                    else -> {}
                }
            }

        }
    }

    interface UploadListener {
        fun onUploadResult(front: Boolean)
        fun onUploadError(errorCode: UploadErrorCode)
        fun onDialogDismiss()
    }

}
