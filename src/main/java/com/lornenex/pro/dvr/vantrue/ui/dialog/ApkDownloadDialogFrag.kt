/*
 * Dialog fragment that downloads an APK through DownloadPresenter and shows the progress.
 * newInstance stores the URL in the arguments, and onCreate reads it back. onViewCreated starts
 * the download, passing a main-looper handler from getHandler. Handler messages update the
 * progress bar or call the success, failure or cancel listener and then dismiss the dialog. The
 * cancel button stops the download itself, and onDestroy clears all listeners.
 */
package com.lornenex.pro.dvr.vantrue.ui.dialog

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
import app.download2.DownloadPresenter
import app.ota.DownloadView
import com.lornenex.pro.dvr.vantrue.databinding.DialogDownloadProgressBinding
import com.lordenor.lib.mvp.MvpDialogFragment
import com.sanjiang.vantruecam.R
import java.lang.ref.WeakReference
import kotlin.math.min

/**
 * 下载 APK 文件并显示进度的对话框，下载结束后自动关闭
 */
class ApkDownloadDialogFrag : MvpDialogFragment<DownloadView, DownloadPresenter>(), DownloadView {

    companion object {

        const val TAG = "MediaDownloadDialogFrag"

        /**
         * Arguments key under which newInstance stores the download URL.
         */
        const val ARG_APK_URL = "apk_url" // 要下载的文件的url地址

        /**
         * 新建一个fragment实例并传入参数
         */
        fun newInstance(url: String): ApkDownloadDialogFrag {
            val args = Bundle().apply {
                putString(ARG_APK_URL, url)
            }
            return ApkDownloadDialogFrag().apply {
                arguments = args
            }
        }
    }

    /**
     * Assigned in onCreateView, then read by the cancel button setup and by progress messages.
     */
    private lateinit var downloadProgressBinding: DialogDownloadProgressBinding

    private var apkUrl: String? = null

    /**
     * Created lazily by getHandler and reused for the rest of the fragment's life.
     */
    private var handler: Handler? = null

    /**
     * Set by the caller, invoked from handler messages and cleared in onDestroy.
     */
    var successListener: SuccessListener? = null

    var cancelListener: CancelListener?= null

    var failureListener: FailureListener ?= null


    /**
     * 检验参数配置
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 获取要下载的文件url地址
        apkUrl = arguments?.getString(ARG_APK_URL)
        // Without a URL the dialog dismisses, and the apkUrl?.let check in onViewCreated also
        // keeps a download from starting.
        if (apkUrl == null) {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // dialog 背景透明
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        // Not cancelable, so only the cancel button or a handler message closes it.
        isCancelable = false
        // 填充布局
        downloadProgressBinding = DialogDownloadProgressBinding.inflate(inflater, null, false)
        // Inflated without a parent, so the dialog size comes from onStart rather than from the
        // layout.
        downloadProgressBinding.downloadTitle.setText(R.string.app_update_downloading)
        return downloadProgressBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        successListener = null
        cancelListener = null
        failureListener = null
    }


    /**
     * 设置宽度
     */
    override fun onStart() {
        super.onStart()
        // 设置点击外部是否可消失
        dialog?.setCancelable(false)
        // 去掉 dialog 的边界
        dialog?.let { dialog ->
            dialog.window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        val dm = resources.displayMetrics
        // Width is 80% of the shorter screen side. For example, on a 1080x2340 screen the width is
        // 864 and the height is 533.
        val width = (min(dm.widthPixels, dm.heightPixels) * 0.8).toInt()
        // 把dialog的宽高比设置为黄金分割比
        val height = (width * 0.617).toInt()
        dialog?.window?.setLayout(width, height)
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 点击按钮取消下载任务，并关闭dialog
        downloadProgressBinding.dialogBtnCancel.setOnClickListener {
            // The download is stopped before dismissing, so no task keeps running after the dialog
            // is gone.
            presenter.stopDownload2()
            dismiss()
        }
        // 任务开启
        apkUrl?.let {
            // Passes the single handler from getHandler, through which the presenter's messages
            // reach this fragment.
            presenter.startDownload(it,getHandler())
        }
    }

    override fun showLoading(code: Int) {
    }

    override fun hideLoading(code: Int, refresh: Boolean) {
    }

    override fun showError(code: Int, message: String?, throwable: Throwable?) {
        throwable?.printStackTrace()
    }

    override fun createPresenter(): DownloadPresenter {
        return DownloadPresenter(requireContext())
    }


    /**
     * Nested handler holds the fragment only weakly, so pending messages do not keep a destroyed
     * fragment alive.
     */
    private object HandlerHolder {
        /**
         * 只持有fragment弱引用的静态Handler
         */
        class FragmentHandler(fragment: ApkDownloadDialogFrag) : Handler(Looper.getMainLooper()) {
            // 弱引用，在垃圾回收时，方便被GC回收
            private val fragmentRef = WeakReference(fragment)

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // Messages that arrive after the fragment has been collected are ignored.
                val fragment = fragmentRef.get() ?: return
                when (msg.what) {
                    1 -> { // 更新进度条
                        // Progress is read from arg2, and arg1 is not used here.
                        fragment.downloadProgressBinding.downloadProgressBar.progress = msg.arg2
                    }

                    2 -> { // 下载完成
                        fragment.successListener?.onSuccess()
                        // dismissAllowingStateLoss lets the dialog close even when the message
                        // arrives after state has been saved.
                        fragment.dismissAllowingStateLoss()
                    }

                    3 -> { // 下载失败
                        fragment.failureListener?.onFailure()
                        fragment.dismissAllowingStateLoss()
                    }

                    4 -> { // 下载取消
                        fragment.cancelListener?.onCancel()
                        fragment.dismissAllowingStateLoss()
                    }
                }
            }
        }
    }

    interface SuccessListener {
        fun onSuccess()
    }

    interface CancelListener {
        fun onCancel()
    }

    interface FailureListener {
        fun onFailure()
    }

    fun getHandler(): Handler {
        // Locks on a class object so that concurrent callers create only one handler, and every
        // later call returns that same instance.
        return synchronized(FileDownloadDialogFrag::class.java) {
            when (handler == null) {
                true -> {
                    handler = HandlerHolder.FragmentHandler(this)
                }

                else -> {
                }
            }
            handler!!
        }
    }
}
