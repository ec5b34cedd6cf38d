/*
 * Shows a non-cancelable download progress dialog that binds to the app's own download service
 * once its view exists, then registers a callback and starts the download. Service events return
 * through DownloadCallback as messages to a lazily created main-looper handler. That handler
 * updates the count text or progress bar, or, on error, completion or cancel, unbinds, notifies
 * the matching listener and dismisses. The cancel button stops the download and queues the cancel
 * message itself. If the service binder dies while the fragment is attached, the same intent is
 * bound again.
 */
package com.lornenex.pro.dvr.vantrue.ui.dialog

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.RemoteException
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.aidl.IDownloadService
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.pro.dvr.vantrue.databinding.DialogDownloadProgressBinding
import java.lang.ref.WeakReference

/**
 * @description: 文件下载进度对话框
 */
class FileDownloadDialogFrag : DialogFragment() {
    /**
     * Set in onCreateView, before onViewCreated binds the service, so callbacks that write to it
     * come after it exists.
     */
    lateinit var downloadProgressBinding: DialogDownloadProgressBinding
    /**
     * True only when registerCallback reported success; onServiceDisconnected stores the negation
     * of unregisterCallback's result, so a successful unregister clears it.
     */
    var isCallbackRegistered = false

    /**
     * Created lazily by obtainHandler and kept for the fragment's lifetime; it holds the fragment
     * only through a weak reference.
     */
    @SuppressLint("StaticFieldLeak")
    var handler: Handler? = null
    private val downloadIntent: Intent by lazy { Intent() }
    /**
     * One instance per fragment, so the same object is passed to registerCallback and
     * unregisterCallback.
     */
    private val downloadCallback: DownloadCallback by lazy {
        DownloadCallback(this@FileDownloadDialogFrag)
    }

    interface DownloadCompleteListener {
        fun onComplete()
    }

    interface DownloadCancelListener {
        fun onCancel()
    }

    interface DownloadFailListener {
        fun onFail()
    }

    private var completeListener: DownloadCompleteListener? = null
    private var cancelListener: DownloadCancelListener? = null
    private var failListener: DownloadFailListener? = null
    internal var downloadService: IDownloadService? = null

    fun setCompleteListener(downloadCompleteListener: DownloadCompleteListener) {
        this.completeListener = downloadCompleteListener
    }

    fun setCancelListener(downloadCancelListener: DownloadCancelListener) {
        this.cancelListener = downloadCancelListener
    }

    fun setFailListener(downloadFailListener: DownloadFailListener) {
        this.failListener = downloadFailListener
    }

    /**
     * Binds by action, limited to this app's own package; onServiceConnected then registers the
     * callback and starts the download.
     */
    private fun bindDownloadService() {
        downloadIntent.action = "android.intent.action.download.service"
        downloadIntent.setPackage(requireActivity().packageName)
        context?.bindService(downloadIntent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    companion object {
        const val TAG = "MediaDownloadDialogFrag"
        const val MSG_DOWNLOADED_COUNT = 1
        const val MSG_PROGRESS = 2
        const val MSG_ERROR = 3
        const val MSG_COMPLETE = 4
        const val MSG_CANCEL = 5
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Color 0 gives a transparent window background; with isCancelable false, back presses and
        // outside taps cannot close the dialog.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
        isCancelable = false
        downloadProgressBinding = DialogDownloadProgressBinding.inflate(inflater, null, false)
        return downloadProgressBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so a message handled after destruction calls no listener.
        completeListener = null
        cancelListener = null
        failListener = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        val displayMetrics = resources.displayMetrics
        // Uses the shorter screen side, so orientation does not matter: on a 1080x2340 screen the
        // width is 864 and the height is 864*0.617, truncated to 533.
        val screenWidth = displayMetrics.widthPixels.coerceAtMost(displayMetrics.heightPixels)
        val width = (screenWidth * 0.80).toInt()
        val height = (width * 0.617).toInt()
        dialog?.window?.setLayout(width, height)
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        downloadProgressBinding.dialogBtnCancel.setOnClickListener {
            cancelDownload(it)
        }
        bindDownloadService()
    }

    internal object OtaBroadcastConstants {

        /**
         * Runs on the main looper, so every view update and listener call happens on the UI
         * thread; once the fragment is collected, queued messages do nothing.
         */
        internal class DownloadHandler(fragment: FileDownloadDialogFrag) :
            Handler(Looper.getMainLooper()) {
            private val fragmentRef = WeakReference(fragment)

            @SuppressLint("SetTextI18n")
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                val fragment = fragmentRef.get() ?: return
                when (msg.what) {
                    MSG_DOWNLOADED_COUNT -> {
                        // Only this branch checks isAdded, since requireContext throws when the
                        // fragment is detached.
                        if (fragment.isAdded) {
                            fragment.downloadProgressBinding.downloadProgressText.text =
                                fragment.requireContext().resources.getString(R.string.alert_file_download_wait) + "：(" + msg.arg1 + "/" + msg.arg2 + ")"
                        }
                    }

                    MSG_PROGRESS -> {
                        val deviceFileInfo = msg.obj as DeviceFileInfo
                        fragment.downloadProgressBinding.downloadProgressBar.progress =
                            deviceFileInfo.downloadedProgress.toInt()
                    }

                    MSG_ERROR -> {
                        // Each terminal branch unbinds, calls its one listener, then dismisses
                        // while allowing state loss, since the message may arrive after state is
                        // saved. The catch covers a connection that is already unbound, which
                        // makes unbindService throw.
                        try {
                            fragment.context?.unbindService(fragment.serviceConnection)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        fragment.failListener?.onFail()
                        fragment.dismissAllowingStateLoss()
                    }

                    MSG_COMPLETE -> {
                        try {
                            fragment.context?.unbindService(fragment.serviceConnection)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        fragment.completeListener?.onComplete()
                        fragment.dismissAllowingStateLoss()
                    }

                    MSG_CANCEL -> {
                        try {
                            fragment.context?.unbindService(fragment.serviceConnection)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        fragment.cancelListener?.onCancel()
                        fragment.dismissAllowingStateLoss()
                    }
                }
            }
        }
    }

    private fun cancelDownload(view: View) {
        // If the service is unbound or its binder is dead, nothing happens and the dialog stays
        // open. Otherwise stopDownload runs and MSG_CANCEL is queued, so the handler closes the
        // dialog.
        if (downloadService != null && downloadService?.asBinder()?.isBinderAlive == true) {
            downloadService?.stopDownload()
            val message = Message()
            message.what = MSG_CANCEL
            obtainHandler().sendMessage(message)
        }
    }

    fun obtainHandler(): Handler {
        // Locks on the class object, so check-and-create is serialized across all instances and
        // binder-thread and UI-thread callers share one handler.
        synchronized(FileDownloadDialogFrag::class.java) {
            if (handler == null) {
                handler = OtaBroadcastConstants.DownloadHandler(this@FileDownloadDialogFrag)
            }
            return handler!!
        }
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // linkToDeath makes deathRecipient run if the service process dies; it throws
            // RemoteException when the binder is already dead.
            downloadService = IDownloadService.Stub.asInterface(service)
            try {
                if (downloadService != null) {
                    service.linkToDeath(deathRecipient, 0)
                }
            } catch (e: RemoteException) {
                e.printStackTrace()
            }

            if (downloadService != null && downloadService?.asBinder()?.isBinderAlive == true) {
                // The callback is registered before startDownload, so the first events already
                // have a receiver.
                isCallbackRegistered = downloadService?.registerCallback(downloadCallback) == true
                downloadService?.startDownload()
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Unregisters only if the binder still answers; a successful unregister sets
            // isCallbackRegistered to false.
            if (downloadService != null && downloadService?.asBinder()?.isBinderAlive == true) {
                isCallbackRegistered =
                    downloadService?.unregisterCallback(downloadCallback) != true
            }
            downloadService = null
        }
    }

    private val deathRecipient: IBinder.DeathRecipient = object : IBinder.DeathRecipient {
        override fun binderDied() {
            Log.e(TAG, "enter Service binderDied ")
            // Rebinds only while attached, because requireActivity throws otherwise; the new
            // connection repeats registration and startDownload in onServiceConnected.
            if (downloadService != null && isAdded) {
                //取消绑定之前的服务端Binder
                downloadService!!.asBinder().unlinkToDeath(this, 0)
                //重新获取服务端提供的AIDL Binder
                downloadIntent.action = "android.intent.action.download.service"
                downloadIntent.setPackage(requireActivity().packageName)
                context?.bindService(downloadIntent, serviceConnection, Context.BIND_AUTO_CREATE)
            }
        }
    }

}
