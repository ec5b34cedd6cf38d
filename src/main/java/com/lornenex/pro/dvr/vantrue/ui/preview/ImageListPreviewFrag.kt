/*
 * Shows a folder of photos in a pager and answers the album with what was changed. The intent's
 * media_info goes to the presenter, and the folder comes back through showMediaPreview into files,
 * which the pager reads. A bar button opens a confirm dialog, and onPositive hands the page shown
 * to the presenter. The presenter's answers (showProcessedFiles, updateFileState, or showError
 * with the consent launcher) edit files and call setAlbumResult. The state shared between these
 * steps is files, the pager's current index and clickedViewId.
 */
package com.lornenex.pro.dvr.vantrue.ui.preview

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.device.share.DeviceMapPresenter
import app.device.share.DeviceMapView
import app.device.share.MapInfo
import app.util2.ToastHelper
import com.lordenor.lib.utils.MyFileUtil
import com.lornenex.app.lib.device.exception.FileDelException
import com.lornenex.app.lib.device.exception.RemoteFileDelException
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.PreviewMediaInfo
import com.lornenex.pro.dvr.vantrue.base.BaseMVPFragment
import com.lornenex.pro.dvr.vantrue.databinding.FragImageListPreviewBinding
import com.lornenex.pro.dvr.vantrue.databinding.LayoutPhotoLocalControlBinding
import com.lornenex.pro.dvr.vantrue.databinding.LayoutPhotoRemoteControlBinding
import com.lornenex.pro.dvr.vantrue.ui.dialog.AppAlertDialog
import com.lornenex.pro.dvr.vantrue.ui.dialog.FileDownloadDialogFrag
import com.sanjiang.vantruecam.R

/**
 * The photo preview: the photos of the tapped photo's folder, one ImagePreviewFrag a page, counted
 * in tvImgNum. Its bar acts on the photo shown as the album does: delete, share and save to gallery
 * for a local photo, delete and download for the camera's. It answers the album as the player does:
 * result 274 with media_info, data_action 1 (changed) or 2 (removed) and data_multi_change.
 */
class ImageListPreviewFrag : BaseMVPFragment<DeviceMapView, DeviceMapPresenter>(), DeviceMapView,
    View.OnClickListener, AppAlertDialog.CancelListener, AppAlertDialog.PositiveListener {

    private lateinit var binding: FragImageListPreviewBinding
    private var localControl: LayoutPhotoLocalControlBinding? = null
    /**
     * Read once in onCreate, before initData, because it picks which control bar is inflated and
     * whether callbacks are registered.
     */
    private var remote = false
    private val files = ArrayList<DeviceFileInfo>()
    /**
     * Running total across the whole screen, not per action; for example, deleting one photo
     * (dataList size 1) and then saving another sends 2.
     */
    private var multiChangeCount = 0
    /**
     * Remembers which button opened the confirm dialog, so onPositive knows which action the user
     * agreed to.
     */
    private var clickedViewId = 0

    /**
     * Null when the list is empty; every action reads it at callback time, so it acts on the page
     * shown then, not when the button was tapped.
     */
    private val current: DeviceFileInfo?
        get() = files.getOrNull(binding.viewPagerPhotoPreview.currentItem)

    /** Consent for deleting a gallery photo (Android R and later) given in the system dialog. */
    private val deleteLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            // A refused consent, or a list emptied meanwhile, goes to requestCancelDelete instead
            // of deleting.
            val info = current
            if (it.resultCode == Activity.RESULT_OK && info != null) {
                presenter.requestDeleteInternal(info)
            } else {
                presenter.requestCancelDelete()
            }
        }

    /** Pages are made again whenever the list changes, so a deleted photo leaves the pager. */
    private val pageAdapter by lazy {
        object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = files.size
            override fun getItem(position: Int): Fragment = ImagePreviewFrag.newInstance(files[position])
            /**
             * POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged;
             * otherwise a removed photo's page could stay on screen.
             */
            override fun getItemPosition(`object`: Any): Int = POSITION_NONE
        }
    }

    override fun createPresenter(): DeviceMapPresenter = DeviceMapPresenter(requireContext())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        remote = _mActivity.intent.getBooleanExtra("is_remote", false)
    }

    override fun shouldRegisterCallbacks(): Boolean = remote

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragImageListPreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationIcon(R.drawable.ic_default_back)
        binding.toolbar.setNavigationOnClickListener { _mActivity.onBackPressedSupport() }
        if (remote) {
            // The ViewStub inflates once; the remote binding is not kept because nothing changes
            // its buttons later, unlike btnFileSync below.
            LayoutPhotoRemoteControlBinding.bind(binding.vsRemoteControl.inflate()).apply {
                btnFileDel.setOnClickListener(this@ImageListPreviewFrag)
                btnFileDownload.setOnClickListener(this@ImageListPreviewFrag)
            }
        } else {
            localControl = LayoutPhotoLocalControlBinding.bind(binding.vsLocalControl.inflate()).apply {
                btnFileDel.setOnClickListener(this@ImageListPreviewFrag)
                btnFileShare.setOnClickListener(this@ImageListPreviewFrag)
                btnFileSync.setOnClickListener(this@ImageListPreviewFrag)
            }
        }
        binding.viewPagerPhotoPreview.adapter = pageAdapter
        binding.viewPagerPhotoPreview.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showPosition(position)
        })
        // Without the extra the pager stays empty and every button does nothing.
        _mActivity.intent.getParcelableExtra<DeviceFileInfo>("media_info")?.let { presenter.requestMediaPreview(it) }
    }

    /** The count ("3/10"), the photo's name, and save to gallery only for a photo in the app's own folder. */
    private fun showPosition(position: Int) {
        val info = files.getOrNull(position) ?: return
        binding.tvImgNum.text = "${position + 1}/${files.size}"
        binding.toolbar.toolbarTitle.text = info.name
        // The match ignores case; INVISIBLE rather than GONE keeps the other buttons where they
        // are.
        localControl?.btnFileSync?.visibility =
            if (info.localPath?.contains(_mActivity.packageName, true) == true) View.VISIBLE else View.INVISIBLE
    }

    override fun showMediaPreview(mediaInfo: PreviewMediaInfo) {
        files.clear()
        files.addAll(mediaInfo.fileInfoList)
        pageAdapter.notifyDataSetChanged()
        // Jumping without animation, then filling the labels directly, so the count and title do
        // not wait for a page-change callback.
        binding.viewPagerPhotoPreview.setCurrentItem(mediaInfo.position, false)
        showPosition(mediaInfo.position)
    }

    override fun onClick(v: View) {
        val info = current ?: return
        when (v.id) {
            // Share runs at once; the other three actions go through the confirm dialog first.
            R.id.btn_file_share -> MyFileUtil.shareFile(info.localPath, _mActivity)
            R.id.btn_file_del -> confirm(v.id, R.string.alert_file_del_hint)
            R.id.btn_file_sync -> confirm(v.id, R.string.file_sync_hint)
            R.id.btn_file_download -> confirm(v.id, R.string.alert_file_download_hint)
        }
    }

    private fun confirm(viewId: Int, messageRes: Int) {
        clickedViewId = viewId
        val dialog = AppAlertDialog.newInstance(messageRes)
        dialog.setCancelListener(this)
        dialog.setPositiveListener(this)
        dialog.show(childFragmentManager, AppAlertDialog::class.java.name)
    }

    /**
     * Cancelling only closes the dialog; clickedViewId is overwritten by the next tap.
     */
    override fun onCancel2() {
    }

    override fun onPositive() {
        val info = current ?: return
        when (clickedViewId) {
            R.id.btn_file_del -> {
                setLoadingRes(R.string.delete_selected_file, R.string.file_delete_success, -1)
                // The use value travels through the presenter and returns as currentUse, which
                // chooses the branch in showProcessedFiles.
                info.use = 1
                presenter.requestProcessFiles(info, remote)
            }
            R.id.btn_file_sync -> {
                setLoadingRes(R.string.file_sync, R.string.file_sync_success, R.string.file_sync_failed)
                presenter.requestSaveToAlbum(info)
            }
            R.id.btn_file_download -> {
                info.use = 2
                presenter.requestProcessFiles(info, remote)
            }
        }
    }

    /** Use 2: the photo is queued and the download dialog runs it; use 1: the photo is deleted. */
    override fun showProcessedFiles(dataList: List<DeviceFileInfo>, currentUse: Int) {
        // A download leaves files untouched; the dialog's listeners refresh the photo when it
        // ends.
        if (currentUse == 2) {
            FileDownloadDialogFrag().apply {
                setCompleteListener(downloadListener)
                setCancelListener(downloadListener)
                setFailListener(downloadListener)
            }.show(childFragmentManager, FileDownloadDialogFrag::class.java.name)
            return
        }
        // Takes the last entry whose viewType is 2, else the first entry; an empty list changes
        // nothing.
        val deleted = dataList.lastOrNull { it.viewType == 2 } ?: dataList.firstOrNull() ?: return
        // Found by equality with the pager's entries, so a photo no longer in files is ignored.
        val position = files.indexOf(deleted)
        if (position < 0) return
        files.removeAt(position)
        setAlbumResult(deleted, 2, dataList.size)
        // The result is set before finishing, so the album still learns of the last photo's
        // removal.
        if (files.isEmpty()) {
            _mActivity.finish()
            return
        }
        pageAdapter.notifyDataSetChanged()
        // Keeps the same index when possible, so the next photo slides in; with 5 photos, deleting
        // index 4 leaves 4 and shows index 3, while deleting index 1 shows the old index 2.
        binding.viewPagerPhotoPreview.setCurrentItem(position.coerceAtMost(files.size - 1), false)
        showPosition(binding.viewPagerPhotoPreview.currentItem)
    }

    /** Saved to gallery or downloaded: the photo takes its new path and state. */
    override fun updateFileState(fileInfo: DeviceFileInfo) {
        val position = files.indexOf(fileInfo)
        if (position < 0) return
        // The new object replaces the old one, so later path checks, such as the save button's
        // visibility, use the new path.
        files[position] = fileInfo
        setAlbumResult(fileInfo, 1, 1)
        showPosition(binding.viewPagerPhotoPreview.currentItem)
    }

    override fun onFileSaved(info: DeviceFileInfo) = updateFileState(info)

    private fun setAlbumResult(info: DeviceFileInfo, action: Int, changes: Int) {
        multiChangeCount += changes
        // The launching intent itself is returned, so its other extras go back too; media_info
        // always holds the latest changed photo.
        val data: Intent = _mActivity.intent
        data.putExtra("media_info", info)
        data.putExtra("data_action", action)
        data.putExtra("data_multi_change", multiChangeCount)
        _mActivity.setResult(274, data)
    }

    private val downloadListener = object : FileDownloadDialogFrag.DownloadCompleteListener,
        FileDownloadDialogFrag.DownloadCancelListener, FileDownloadDialogFrag.DownloadFailListener {
        override fun onComplete() {
            ToastHelper.showToastResourceIn(requireContext(), R.string.file_download_success)
            // All three ends of a download ask for the photo's state again, and the answer arrives
            // through updateFileState.
            current?.let { presenter.requestRefreshState(it) }
        }

        override fun onCancel() {
            current?.let { presenter.requestRefreshState(it) }
        }

        override fun onFail() {
            ToastHelper.showToastResourceIn(requireContext(), R.string.file_download_fail)
            current?.let { presenter.requestRefreshState(it) }
        }
    }

    override fun showError(code: Int, msg: String?, e: Throwable?) {
        when {
            // On Android R and later, deleting gallery items needs the user's consent; the system
            // dialog is raised for the listed items, and its answer reaches deleteLauncher.
            e is FileDelException && e.dataList != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                val sender = MediaStore.createDeleteRequest(requireContext().contentResolver, e.dataList!!).intentSender
                deleteLauncher.launch(IntentSenderRequest.Builder(sender).build())
            }
            // A failed camera delete only shows a toast; every other error goes to the base
            // handling.
            e is RemoteFileDelException -> ToastHelper.showToastResourceIn(requireContext(), R.string.alert_delete_failure)
            else -> super.showError(code, msg, e)
        }
    }

    /** No map on this screen. */
    override fun resetMapView() {
    }

    override fun showTrackInfo(frameLayout: FrameLayout) {
    }

    override fun showTrackList(dataList: List<MapInfo>, parentView: View) {
    }
}
