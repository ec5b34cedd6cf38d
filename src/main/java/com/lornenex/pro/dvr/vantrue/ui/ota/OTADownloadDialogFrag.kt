/*
 * Shows a non-cancelable progress dialog whose presenter runs the download and reports back
 * through a main-looper Handler. newInstance puts isFront in arguments and onCreate reads it.
 * onViewCreated then starts the download with that flag and the handler, after onCreateView has
 * set the binding. The handler updates the progress bar and speed text, or dismisses and tells the
 * listener of success, failure or dismissal.
 */
package com.lornenex.pro.dvr.vantrue.ui.ota

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ota.DownloadPresenter
import app.ota.DownloadView
import com.lornenex.pro.dvr.vantrue.databinding.DialogOtaDownloadProgressBinding
import com.lordenor.lib.mvp.MvpDialogFragment
import java.lang.ref.SoftReference

class OTADownloadDialogFrag :
    MvpDialogFragment<DownloadView, DownloadPresenter>(),
    DownloadView {

    private lateinit var binding: DialogOtaDownloadProgressBinding

    /**
     * The caller sets this after newInstance. Every call on it goes through ?., so when it is
     * null, notifications are skipped.
     */
    var listener: DownloadListener? = null

    private var isFront = false

    override fun createPresenter() = DownloadPresenter(requireContext())

    private val fragHandler: FragHandler by lazy { FragHandler(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isFront = arguments?.getBoolean(KEY_IS_FRONT, false) ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The transparent window background lets the layout's own drawing show instead of the
        // default dialog frame.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isCancelable = false

        binding = DialogOtaDownloadProgressBinding.inflate(inflater, null, false)
        binding.dialogBtnCancel.setOnClickListener {
            onCancelClicked(it)
        }
        return binding.root
    }

    /**
     * The download is cancelled through the presenter before the listener is told and the dialog
     * closes.
     */
    private fun onCancelClicked(v: View) {
        presenter.cancelDownload()
        listener?.onDownloadDismissed(isFront)
        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(false)

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val dm = resources.displayMetrics
        // Width is 80% of the shorter screen side and height is 0.617 of that width. For example,
        // a 1080×2340 px screen gives 864 by 533 px.
        val width = (0.8 * dm.widthPixels.coerceAtMost(dm.heightPixels)).toInt()
        val height = (width * 0.617).toInt()
        val window = dialog?.window
        window?.setLayout(width, height)
        window?.setGravity(Gravity.CENTER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.startDownload(isFront, fragHandler)
    }

    override fun showLoading(code: Int) {

    }

    override fun hideLoading(code: Int, autoDismiss: Boolean) {

    }

    override fun showError(code: Int, msg: String?, error: Throwable?) {

    }

    interface DownloadListener {

        fun onDownloadSuccess(isFront: Boolean)

        fun onDownloadFailed(isFront: Boolean)

        /**
         * 手动取消下载
         */
        fun onDownloadDismissed(isFront: Boolean)
    }

    companion object {
        private const val KEY_IS_FRONT = "is_front"

        /**
         * The handler holds the fragment through a SoftReference, so once that reference is
         * cleared, get() returns null and incoming messages are dropped.
         */
        private class FragHandler(frag: OTADownloadDialogFrag) : Handler(Looper.getMainLooper()) {
            private val fragRef by lazy { SoftReference(frag) }

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                fragRef.get()?.let { frag ->
                    when (msg.what) {
                        // For what 1, progress is set from arg2, and the speed text from
                        // obj.toString() when obj is non-null. Values 2, 3 and 4 dismiss first and
                        // then call the matching listener method, and any other value is ignored.
                        1 -> {
                            frag.binding.downloadProgressBar.progress = msg.arg2
                            msg.obj?.let { obj ->
                                frag.binding.tvNetSpeed.text = obj.toString()
                            }
                        }
                        2 -> {
                            frag.dismiss()
                            frag.listener?.onDownloadSuccess(frag.isFront)
                        }
                        3 -> {
                            frag.dismiss()
                            frag.listener?.onDownloadFailed(frag.isFront)
                        }
                        4 -> {
                            frag.dismiss()
                            frag.listener?.onDownloadDismissed(frag.isFront)
                        }
                    }
                }
            }
        }

        /**
         * Use this instead of the constructor so isFront stays in arguments when the fragment is
         * recreated.
         */
        @JvmStatic
        fun newInstance(isFront: Boolean): OTADownloadDialogFrag {
            val args = Bundle()
            args.putBoolean(KEY_IS_FRONT, isFront)

            val frag = OTADownloadDialogFrag()
            frag.arguments = args
            return frag
        }
    }
}
