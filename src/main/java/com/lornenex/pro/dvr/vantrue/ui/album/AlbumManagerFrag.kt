/*
 * Shows the camera album as a tabbed pager of file lists and lets the user select files and sync,
 * delete or download them. Storage permissions are requested first. Once both are granted, the
 * presenter loads targets and calls back into showFolderTarget, which loads either tabs or a
 * folder list, and then showFolders builds the pager adapter. The selectMode state drives the
 * toolbar icons and is pushed to whichever child list fragment sits on the current page. An action
 * button only records pendingActionId and opens a confirmation dialog. onPositive then runs that
 * action on the current page's child fragment.
 */
package com.lornenex.pro.dvr.vantrue.ui.album

import android.Manifest.permission
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.google.android.material.tabs.TabLayoutMediator
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.exception.DeviceWifiException
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.FolderInfo
import com.lornenex.pro.dvr.vantrue.base.BaseMVPFragment
import com.lornenex.pro.dvr.vantrue.databinding.FragAlbumManagerBinding
import com.lornenex.pro.dvr.vantrue.databinding.LayoutAlbumLocalControl1Binding
import com.lornenex.pro.dvr.vantrue.databinding.LayoutAlbumRemoteControlBinding
import com.lornenex.pro.dvr.vantrue.ui.dialog.AppAlertDialog
import com.lornenex.pro.dvr.vantrue.ui.dialog.FolderSelectorDialogFrag
import com.lornenex.pro.dvr.vantrue.ui.home.HomeAct
import com.lornenex.pro.dvr.vantrue.ui.mileage.MileageExportListFrag
import com.lornenex.pro.dvr.vantrue.ui.mileage.adapter.MileageFileManagerAdapter
import app.device.files.FolderPresenter
import app.device.files.FolderTargetInfo
import app.device.files.FolderView
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import app.network.NetworkManager
import app.util2.ToastHelper
import java.net.SocketException
import java.net.SocketTimeoutException

/**
 * Acts as its own presenter view, action-button click listener and confirmation-dialog listener,
 * so every dialog it opens reports back through onPositive or onCancel2.
 */
class AlbumManagerFrag : BaseMVPFragment<FolderView, FolderPresenter>(), FolderView, View.OnClickListener,
    AppAlertDialog.CancelListener,
    AppAlertDialog.PositiveListener {
    /**
     * Created lazily and reused for every folder selector dialog, so each dialog reports to the
     * same listener.
     */
    val folderSelectListener: FolderSelectListener by lazy { FolderSelectListener(this) }

    /**
     * Internal rather than private so FolderSelectListener can restore views after the selector
     * dialog closes.
     */
    internal lateinit var albumBinding: FragAlbumManagerBinding

    private lateinit var statusBarView: View
    /**
     * Set from the launching activity's intent in onCreate and overwritten from saved state in
     * initData; it decides the back icon, callback registration and what cancelling the permission
     * dialog does.
     */
    private var isRemote = false
    /**
     * Both control bars stay null until setEditMode first inflates their ViewStub.
     */
    private var remoteControlBinding: LayoutAlbumRemoteControlBinding? = null
    private var localControlBinding: LayoutAlbumLocalControl1Binding? = null
    /**
     * Replaced whenever the presenter reports a new target; it is saved and restored across
     * recreation as a Serializable.
     */
    private var folderTargetInfo = FolderTargetInfo()
    private var albumAdapter: AlbumManagerAdapter? = null
    private var mileageAdapter: MileageFileManagerAdapter? = null

    // 0: not selecting, 1: selecting, 2: all selected, 3: all deselected
    private var selectMode = 0
    /**
     * Kept in step by child fragments through setSelectedCount; when it is zero, the action
     * buttons show a hint instead of acting.
     */
    private var selectedCount = 0
    /**
     * Written by startDownload's size query and read when that query completes to pick the warning
     * text.
     */
    private var selectedSize = 0L
    /**
     * Flipped by the permission dialog's cancel path; when it is true on the next
     * onSupportVisible, permissions are requested again.
     */
    private var pendingReload = false

    /**
     * Child fragments are matched to this index through their tabPosition or pagePosition to find
     * the page currently on screen.
     */
    val currentTabPosition
        get() = albumBinding.albumPager.currentItem

    /**
     * Saved state, if present, overrides isRemote and the folder target. The presenter then loads
     * device settings only for a brand device.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            isRemote = savedInstanceState.getBoolean("is_remote")
            savedInstanceState.getSerializable("folder_target_info")?.let {
                folderTargetInfo = it as FolderTargetInfo
            }
        }
        albumBinding.apply {
            // Cycles the select mode. From 0 it goes to 1, after which taps alternate between 2
            // and 3 (1→2, 2→3, 3→2), toggling select-all and deselect-all. The toolbar and the
            // visible child are then refreshed.
            editButton.setOnClickListener { view ->
                selectMode = when (selectMode) {
                    0 -> 1
                    2 -> 3
                    else -> 2
                }
                updateToolbarIcons()
                refreshChildSelectMode()
            }
            // Performs the same cycle as editButton, because updateToolbarIcons swaps which of the
            // two is visible.
            editImageButton.setOnClickListener { view ->
                selectMode = when (selectMode) {
                    0 -> 1
                    2 -> 3
                    else -> 2
                }
                updateToolbarIcons()
                refreshChildSelectMode()
            }
            toolbar.setNavigationOnClickListener { v -> onBackPressedSupport() }
            // The folder selector opens only outside select mode and only when the target has
            // children. Title and triangle are hidden while the dialog is open and restored by
            // FolderSelectListener.onDismissed.
            selectAlbumLayout.setOnClickListener { 
                if (selectMode == 0 && folderTargetInfo.childList.isNotEmpty()) {
                    albumBinding.selectAlbumText.visibility = View.GONE
                    albumBinding.triangleImage.visibility = View.GONE
                    FolderSelectorDialogFrag.newInstance(folderTargetInfo).apply {
                        listener = folderSelectListener
                        show(childFragmentManager, FolderSelectorDialogFrag::class.java.name)
                    }
                }
            }
        }
        if (NetworkManager.getInstance().isBrandDevice()) {
            presenter.loadDeviceSetting()
        }
    }

    /**
     * Only the mode and toolbar icon change here; children are not refreshed, so a child fragment
     * can report its all-or-none state without being told to reapply it.
     */
    fun setSelectAllMode(isAllSelect: Boolean) {
        selectMode = if (isAllSelect) 2 else 3
        updateToolbarIcons()
    }

    override fun shouldRegisterCallbacks(): Boolean {
        // Remote sessions always register callbacks, while local ones defer to the base class.
        return if (isRemote) true else super.shouldRegisterCallbacks()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isRemote = _mActivity.intent.getBooleanExtra("is_remote", false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        albumBinding = FragAlbumManagerBinding.inflate(inflater, container, false)
        statusBarView = albumBinding.root.findViewById(R.id.status_bar)
        return albumBinding.root
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Permissions are requested each time the view first initialises; nothing loads until
        // permissionLauncher sees both grants.
        permissionLauncher.launch(arrayOf(permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("is_remote", isRemote)
        outState.putSerializable("folder_target_info", folderTargetInfo)
    }

    private var permissionDialog: AlertDialog? = null

    private fun showPermissionDeniedDialog() {
        // The dialog cannot be dismissed by tapping outside. It either leaves the album or sends
        // the user to the app's system settings page.
        permissionDialog = AlertDialog.Builder(_mActivity)
            .setCancelable(false)
            .setMessage(
                String.format(
                    _mActivity.resources.getString(R.string.txt_permission_denine),
                    _mActivity.resources.getString(R.string.app_name)
                )
            )
            .setNegativeButton(R.string.txt_permission_cancel) { dialog, _ ->
                dialog.dismiss()
                // In remote mode cancelling closes the activity. Inside HomeAct it switches to the
                // connect tab and toggles pendingReload, so the permission request repeats when
                // this fragment next becomes visible.
                if (isRemote) {
                    _mActivity.finish()
                } else if (_mActivity is HomeAct) {
                    pendingReload = !pendingReload
                    (_mActivity as HomeAct).selectNavItem(R.id.action_connect)
                }
            }
            .setPositiveButton(R.string.txt_permission_open) { dialog, _ ->
                dialog.dismiss()
                val intent =
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.parse("package:" + _mActivity.packageName))
                // settingsLauncher requests permissions again whatever the settings screen
                // returns.
                settingsLauncher.launch(intent)
            }
            .create()
        permissionDialog?.show()
    }

    override fun showError(code: Int, msg: String?, error: Throwable?) {
        // Socket failures, timeouts and DeviceWifiException return to home instead of showing the
        // generic error handling.
        if (error is SocketException || error is SocketTimeoutException || error is DeviceWifiException) {
            backHome(fromInfo = "showError", e = error)
        } else {
            super.showError(code, msg, error)
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Cleared before launching so the request runs once per armed reload.
        if (pendingReload) {
            pendingReload = false
            permissionLauncher.launch(arrayOf(permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE))
        }
    }

    override fun getDeviceId(): String? {
        return presenter.getWifiSsid()
    }

    /**
     * Sets the title and, when there are no children, hides the triangle and the back icon. Local
     * mode also drops the back icon. Target type 3 continues with loadTabs and every other type
     * with loadFolderList, and both end in showFolders.
     */
    override fun showFolderTarget(folderTargetInfo: FolderTargetInfo) {
        this.folderTargetInfo = folderTargetInfo
        albumBinding.selectAlbumText.setText(folderTargetInfo.titleRes)
        if (folderTargetInfo.childList.isEmpty()) {
            albumBinding.triangleImage.visibility = View.GONE
            albumBinding.toolbar.setNavigationIcon(null)
        } else {
            albumBinding.triangleImage.visibility = View.VISIBLE
        }
        if (!isRemote) {
            albumBinding.toolbar.setNavigationIcon(null)
        }
        if (folderTargetInfo.targetType == 3) {
            presenter.loadTabs()
        } else {
            presenter.loadFolderList()
        }
    }

    /**
     * A fresh adapter is built on every call, so the pager loses its previous pages. Type 3 uses
     * the mileage adapter, while the album adapter gets true for type 1. Tab titles come from each
     * folder's textRes by position, the pager returns to page 0, and tab input is switched off.
     */
    override fun showFolders(folders: List<FolderInfo>) {
        if (folderTargetInfo.targetType == 3) {
            mileageAdapter = null
            mileageAdapter = MileageFileManagerAdapter(this)
            albumBinding.albumPager.adapter = mileageAdapter
            mileageAdapter?.updateTabs(folders)
        } else {
            albumAdapter = null
            albumAdapter =
                AlbumManagerAdapter(this, folderTargetInfo.targetType == 1)
            albumBinding.albumPager.adapter = albumAdapter
            albumAdapter?.updateFolders(folders)
        }
        TabLayoutMediator(albumBinding.albumTabLayout, albumBinding.albumPager) { tab, position ->
            tab.text = requireActivity().resources.getString(folders[position].textRes)
        }.attach()
        albumBinding.albumPager.setCurrentItem(0)
        setTabsEnabled(false)
    }

    /**
     * Turns swipe paging, the album title and tab clicks on or off together. Long clicks are
     * always disabled and tooltips cleared; tooltipText exists only from API 26.
     */
    fun setTabsEnabled(enabled: Boolean) {
        albumBinding.albumPager.isUserInputEnabled = enabled
        albumBinding.selectAlbumText.isEnabled = enabled
        for (i in 0 until albumBinding.albumTabLayout.tabCount) {
            val tab = albumBinding.albumTabLayout.getTabAt(i)
            tab?.view?.isClickable = enabled
            tab?.view?.isLongClickable = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tab?.view?.tooltipText = null
            }
        }
    }

    fun setSelectAlbumEnabled(enabled: Boolean) {
        albumBinding.selectAlbumLayout.isEnabled = enabled
    }

    override fun handleCommonInfo(cmd: CommonInfo) {
        super.handleCommonInfo(cmd)
        // Exits the album when command "3020" arrives with status "11" or "1"; the base handler
        // runs first in every case.
        if ("3020" == cmd.cmd) {
            val status = cmd.status
            if ("11" == status || "1" == status) {
                _mActivity.onBackPressedSupport()
            }
        }
    }

    override fun onCancel2() {

    }

    /**
     * Runs the action stored by onClick on the child fragment for the current page. Type 3 targets
     * MileageExportListFrag pages and other types AlbumListFrag tabs. Download always goes to
     * AlbumListFrag, and any exception is printed and swallowed.
     */
    override fun onPositive() {
        when (pendingActionId) {
            R.id.btn_file_sync -> try {
                if (folderTargetInfo.targetType == 3) {
                    for (fragment in childFragmentManager.fragments) {
                        if (fragment is MileageExportListFrag) {
                            if (albumBinding.albumPager.currentItem == fragment.pagePosition()) {
                                fragment.syncSelected()
                            }
                        }
                    }
                } else {
                    for (fragment in childFragmentManager.fragments) {
                        if (fragment is AlbumListFrag) {
                            if (albumBinding.albumPager.currentItem == fragment.tabPosition()) {
                                fragment.syncSelectedFiles()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            R.id.btn_file_del -> try {
                if (folderTargetInfo.targetType == 3) {
                    for (fragment in childFragmentManager.fragments) {
                        if (fragment is MileageExportListFrag) {
                            if (albumBinding.albumPager.currentItem == fragment.pagePosition()) {
                                fragment.deleteSelected()
                            }
                        }
                    }
                } else {
                    for (fragment in childFragmentManager.fragments) {
                        if (fragment is AlbumListFrag) {
                            if (albumBinding.albumPager.currentItem == fragment.tabPosition()) {
                                fragment.deleteSelectedFiles()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            R.id.btn_file_download -> try {
                for (fragment in childFragmentManager.fragments) {
                    if (fragment is AlbumListFrag) {
                        if (albumBinding.albumPager.currentItem == fragment.tabPosition()) {
                            fragment.getPresenter().downloadSelectedFiles()
                        }
                    }
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
            }

            else -> {

            }
        }
    }

    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions())
    {
        // Loading continues only when both storage permissions come back true; a null result, a
        // denial or a missing key shows the denied dialog.
        if (it == null) {
            showPermissionDeniedDialog()
        } else if (it[permission.READ_EXTERNAL_STORAGE] == true && it[permission.WRITE_EXTERNAL_STORAGE] == true) {
            presenter.loadTargets(isRemote)
        } else {
            showPermissionDeniedDialog()
        }
    }

    /**
     * Returns false in both branches. It launches the permission request only when the album
     * adapter exists and has at least one page.
     */
    fun requestStoragePermission() = if ((albumAdapter?.itemCount ?: 0) > 0) {
        permissionLauncher.launch(arrayOf(permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE));false
    } else {
        false
    }

    private val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
    {
        permissionLauncher.launch(arrayOf(permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE))
    }

    private var pendingActionId: Int = 0

    /**
     * With nothing selected, only a hint toast appears. Otherwise the view id is remembered for
     * onPositive, and sync or delete ask for confirmation while download first measures the
     * selection.
     */
    override fun onClick(v: View?) {
        if (selectedCount == 0) {
            ToastHelper.showToastResourceIn(requireContext(), R.string.alert_select_nothing_hint)
        } else {
            pendingActionId = v?.id ?: 0
            when (pendingActionId) {
                R.id.btn_file_sync -> showDialog(R.string.file_sync_hint)
                R.id.btn_file_del -> showDialog(R.string.alert_file_del_hint)
                R.id.btn_file_download -> startDownload()
            }
        }
    }

    /**
     * This fragment is registered as both listeners, so the confirmation ends up in onPositive
     * using the stored pendingActionId.
     */
    fun showDialog(titleId: Int) {
        var frag = AppAlertDialog.newInstance(titleId)
        frag.setCancelListener(this)
        frag.setPositiveListener(this)
        frag.show(childFragmentManager, AppAlertDialog::class.java.name)
    }

    /**
     * The selection size is stored in selectedSize as it passes through flatMap, and onComplete
     * reads it. For example, 1,500,000,000 bytes picks the too-large warning, while 999,999,999
     * picks the normal download prompt.
     */
    fun startDownload() {
        presenter.getSelectedFileSize2()
            .flatMap { size ->
                selectedSize = size
                Observable.just(size)
            }
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Long) {
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                    // a selection of 1 GB or more gets its own warning
                    if (selectedSize >= 1000000000L) {
                        showDialog(R.string.alert_file_download_files_too_large_hint)
                    } else {
                        showDialog(R.string.alert_file_download_hint)
                    }
                }
            })
    }

    override fun createPresenter(): FolderPresenter {
        return FolderPresenter(requireActivity())
    }

    /**
     * Applies selectMode to the visible child only. Modes 0 and 1 switch the child's selector off
     * or on, and modes 2 and 3 select or deselect everything. Any exception is printed and
     * ignored.
     */
    private fun refreshChildSelectMode() {
        try {
            if (folderTargetInfo.targetType == 3) {
                for (fragment in childFragmentManager.fragments) {
                    if (fragment is MileageExportListFrag) {
                        if (albumBinding.albumPager.currentItem == fragment.pagePosition()) {
                            when (selectMode) {
                                0, 1 -> fragment.getPresenter().setFileSelectorEnabled(selectMode == 1)
                                2, 3 -> fragment.getPresenter().setSelectAll(selectMode == 2)
                            }
                        }
                    }
                }
            } else {
                for (fragment in childFragmentManager.fragments) {
                    if (fragment is AlbumListFrag) {
                        if (albumBinding.albumPager.currentItem == fragment.tabPosition()) {
                            when (selectMode) {
                                0, 1 -> fragment.getPresenter().changeSelectMode(selectMode == 1)
                                2, 3 -> fragment.getPresenter().changeAllSelected(selectMode == 2)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setSelectedCount(count: Int) {
        selectedCount = count
    }

    /**
     * Back first leaves select mode, clearing counts and telling the child. Only outside select
     * mode does it reach the activity. It always reports the press as handled.
     */
    override fun onBackPressedSupport(): Boolean {
        if (selectMode != 0) {
            selectMode = 0
            selectedCount = 0
            selectedSize = 0L
            updateToolbarIcons()
            refreshChildSelectMode()
        } else {
            _mActivity.onBackPressedSupport()
        }
        return true
    }

    /**
     * Mode 0 shows the text button and 1 shows the image button. Modes 2 and 3 only swap the
     * image, assuming mode 1 already made the image button visible.
     */
    private fun updateToolbarIcons() {
        when (selectMode) {
            0 -> {
                albumBinding.editImageButton.visibility = View.GONE
                albumBinding.editButton.apply {
                    visibility = View.VISIBLE
                    setText(R.string.album_select)
                }
            }

            1 -> {
                albumBinding.editImageButton.setImageResource(R.drawable.ic_toolbar_album_select_normal)
                albumBinding.editButton.visibility = View.GONE
                albumBinding.editImageButton.visibility = View.VISIBLE
            }

            2 -> {
                albumBinding.editImageButton.setImageResource(R.drawable.ic_toolbar_album_select_all)
            }

            3 -> {
                albumBinding.editImageButton.setImageResource(R.drawable.ic_toolbar_album_select_normal)
            }
        }
    }

    /**
     * Entering edit disables tab switching but keeps the current mode. Leaving edit resets the
     * mode and counts to zero. Type 1 shows the download/delete bar, and every other type shows
     * the sync/delete bar along with its own back-icon rules.
     */
    fun setEditMode(edit: Boolean) {
        setTabsEnabled(!edit)
        selectMode = if (edit) selectMode else {
            selectedCount = 0
            selectedSize = 0L
            0
        }
        updateToolbarIcons()
        if (folderTargetInfo.targetType == 1) {
            // The null check makes sure each ViewStub is inflated only once, since a stub cannot
            // inflate a second time. Later visibility changes on the stub reach the inflated bar.
            if (remoteControlBinding == null) {
                remoteControlBinding = LayoutAlbumRemoteControlBinding.bind(
                    albumBinding.remoteControlStub.inflate()
                )
                remoteControlBinding?.btnFileDownload?.setOnClickListener(this)
                remoteControlBinding?.btnFileDel?.setOnClickListener(this)
            }
            albumBinding.remoteControlStub.visibility = if (edit) View.VISIBLE else View.GONE
            if (edit) {
                albumBinding.toolbar.setNavigationIcon(R.drawable.ic_toolbar_album_cancel)
            } else {
                albumBinding.toolbar.setNavigationIcon(R.drawable.ic_default_back)
            }
        } else {
            if (edit) {
                albumBinding.toolbar.setNavigationIcon(R.drawable.ic_toolbar_album_cancel)
            } else {
                if (isRemote) {
                    albumBinding.toolbar.setNavigationIcon(R.drawable.ic_default_back)
                } else {
                    albumBinding.toolbar.setNavigationIcon(null)
                }
            }
            if (localControlBinding == null) {
                localControlBinding =  LayoutAlbumLocalControl1Binding.bind(
                    albumBinding.localControlStub1.inflate()
                )
                localControlBinding?.btnFileSync?.setOnClickListener(this)
                localControlBinding?.btnFileDel?.setOnClickListener(this)
            }
            albumBinding.localControlStub1.visibility = if (edit) View.VISIBLE else View.GONE
        }
    }

    /**
     * Asks the current page's AlbumListFrag to download its selected files, printing and ignoring
     * any exception.
     */
    fun downloadSelectedChildren() {
        try {
            for (fragment in childFragmentManager.fragments) {
                if (fragment is AlbumListFrag) {
                    if (albumBinding.albumPager.currentItem == fragment.tabPosition()) {
                        fragment.getPresenter().downloadSelectedFiles()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes the current page's selection without a confirmation dialog, choosing the mileage or
     * album child by target type just as onPositive does.
     */
    fun deleteSelectedChildren() {
        try {
            if (folderTargetInfo.targetType == 3) {
                for (fragment in childFragmentManager.fragments) {
                    if (fragment is MileageExportListFrag) {
                        if (albumBinding.albumPager.currentItem == fragment.pagePosition()) {
                            fragment.deleteSelected()
                        }
                    }
                }
            } else {
                for (fragment in childFragmentManager.fragments) {
                    if (fragment is AlbumListFrag) {
                        if (albumBinding.albumPager.currentItem == fragment.tabPosition()) {
                            fragment.deleteSelectedFiles()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
