/*
 * Lists one folder's files in a three-column grid with full-width group rows, loads them through
 * FileListPresenter, and passes its view callbacks on to the adapter and to the parent
 * AlbumManagerFrag. Opening, deleting and downloading go through activity-result launchers and
 * dialogs. Their answers become presenter calls: reload the folder, refresh one file, remove rows
 * or reset the selection. For camera folders, thumbnails are fetched only for the file rows on
 * screen, after each load and whenever scrolling stops. Each tab sets its folder again in
 * restoreViewState before it loads and whenever it becomes visible.
 */
package com.lornenex.pro.dvr.vantrue.ui.album

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.files.FileListPresenter
import app.device.files.FileListView
import app.device.files.FolderCallback
import app.util2.ToastHelper
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import com.lornenex.app.lib.device.exception.FileDelException
import com.lornenex.app.lib.device.exception.RemoteFileDelException
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.FolderInfo
import com.lornenex.pro.dvr.vantrue.base.BaseMVPFragment
import com.lornenex.pro.dvr.vantrue.databinding.FragAlbumListBinding
import com.lornenex.pro.dvr.vantrue.ui.dialog.FileDownloadDialogFrag
import com.lornenex.pro.dvr.vantrue.ui.preview.ImageListPreviewAct
import com.lornenex.pro.dvr.vantrue.ui.preview.VantruePlayerAct
import com.sanjiang.vantruecam.R

/**
 * One album tab: the files of one folder, camera (isRemote) or local, grouped by date. Selection,
 * delete, sync and download are started by AlbumManagerFrag on the page whose tabPosition is the
 * pager's current item; the state changes come back through FileListView.
 */
class AlbumListFrag : BaseMVPFragment<FileListView, FileListPresenter>(), FileListView,
    BaseRecyclerAdapter.OnItemChildClickListener {

    private lateinit var binding: FragAlbumListBinding
    private lateinit var folderInfo: FolderInfo
    private var position = 0
    private var isRemote = false
    /**
     * Null until initData runs, so every callback goes through a safe call and does nothing before
     * then.
     */
    private var adapter: AlbumListAdapter? = null

    /**
     * Null when this fragment is not nested in an AlbumManagerFrag, and then every host call is
     * skipped.
     */
    private val host: AlbumManagerFrag?
        get() = parentFragment as? AlbumManagerFrag

    /** Consent for deleting gallery files (Android R and later) given in the system dialog. */
    private val deleteLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            // RESULT_OK runs the presenter's deleteSelected; any other result, including the user
            // backing out of the system dialog, runs cancelDelete.
            if (it.resultCode == android.app.Activity.RESULT_OK) {
                presenter.deleteSelected()
            } else {
                presenter.cancelDelete()
            }
        }

    /**
     * The player answers 274 with the file it changed: data_action 1 = changed in place, 2 =
     * removed; several changes reload the list.
     */
    private val playerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data
            // Any other result code, or a result without data, leaves the list as it is.
            if (result.resultCode != 274 || data == null) return@registerForActivityResult
            val info = data.getParcelableExtra<DeviceFileInfo>("media_info")
            // Example: data_multi_change 3 reloads the folder, while 1 with data_action 2 removes
            // the one row and 1 with any other action re-reads that file. A missing media_info
            // also forces the reload, since there is no row to act on.
            if (data.getIntExtra("data_multi_change", 0) > 1 || info == null) {
                presenter.loadFileList(isRemote, folderInfo)
            } else if (data.getIntExtra("data_action", 0) == 2) {
                adapter?.removeItem(info)
            } else {
                presenter.refreshFile(info)
            }
        }

    fun tabPosition(): Int = position

    override fun createPresenter(): FileListPresenter = FileListPresenter(requireContext())

    override fun onCreate(savedInstanceState: Bundle?) {
        val args = requireArguments()
        // newInstance always puts the folder, so this !! only throws for a fragment built some
        // other way; the fields are set before super.onCreate runs.
        folderInfo = args.getParcelable(ARG_FOLDER)!!
        position = args.getInt(ARG_POSITION)
        isRemote = args.getBoolean(ARG_REMOTE)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragAlbumListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        val listAdapter = AlbumListAdapter(isRemote, this)
        listAdapter.setOnItemChildClickListener(this)
        adapter = listAdapter
        val manager = GridLayoutManager(requireContext(), SPAN_COUNT)
        // Group headers and the empty placeholder take the whole row; files fill the grid.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // View type 2 is a file cell taking one of three columns, and every other type spans
            // all three. Example: a header and four files lay out as the header row, a row of
            // three and a row of one.
            override fun getSpanSize(position: Int): Int =
                if (listAdapter.getItemViewType(position) == 2) 1 else SPAN_COUNT
        }
        binding.albumList.layoutManager = manager
        binding.albumList.adapter = listAdapter
        // Only camera folders fetch thumbnails, each time scrolling comes to rest; local folders
        // never call loadVisibleThumbnails.
        if (isRemote) {
            binding.albumList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) loadVisibleThumbnails()
                }
            })
        }
        // Pull to refresh reloads the folder, and loading more at the bottom is turned off.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener { presenter.loadFolder(isRemote, folderInfo) }
        // restoreViewState comes first so the shared state points at this folder before loadFolder
        // uses it.
        presenter.restoreViewState(isRemote, folderInfo)
        presenter.loadFolder(isRemote, folderInfo)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // The file manager behind the bridge is shared by the tabs, so the visible tab sets its
        // folder again before the host acts on it.
        presenter.restoreViewState(isRemote, folderInfo)
    }

    /** Device thumbnails are asked for the file rows on screen only. */
    private fun loadVisibleThumbnails() {
        val listAdapter = adapter ?: return
        val manager = binding.albumList.layoutManager as? GridLayoutManager ?: return
        // The positions count header rows too; -1 means nothing is laid out, and the guard below
        // returns.
        val first = manager.findFirstVisibleItemPosition()
        val last = manager.findLastVisibleItemPosition()
        if (first < 0 || last < first) return
        // Example: rows 4 to 12 on screen with a header at 7 keep files 4 to 6 and 8 to 12, and
        // the request spans the files at 4 and 12.
        val files = (first..last).mapNotNull { listAdapter.getItem(it) }.filter { it.viewType == 2 }
        if (files.isEmpty()) return
        // Any pending refresh is disposed before the new range is asked for.
        presenter.disposeRefresh()
        presenter.loadThumbnail(files.first(), files.last())
    }

    override fun onItemChildClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        val item = this.adapter?.getItem(position) ?: return
        // Outside selection mode a header tap does nothing and a file tap opens the file; in
        // selection mode both go to selectItem, the header passed as both arguments.
        when (item.viewType) {
            1 -> if (item.enableSelector) presenter.selectItem(item, item)
            2 -> if (item.enableSelector) presenter.selectItem(item) else openFile(item)
        }
    }

    /** Videos open in the player, photos in the photo preview; both answer through playerLauncher. */
    private fun openFile(item: DeviceFileInfo) {
        val screen = if (item.mediaType == 2) VantruePlayerAct::class.java else ImageListPreviewAct::class.java
        val intent = Intent(requireContext(), screen)
        intent.putExtra("media_info", item)
        intent.putExtra("is_remote", isRemote)
        playerLauncher.launch(intent)
    }

    fun syncSelectedFiles() {
        // Sets the text the loading dialog shows for this operation before the presenter starts
        // it.
        setLoadingRes(R.string.file_sync)
        presenter.syncFiles()
    }

    fun deleteSelectedFiles() {
        setLoadingRes(R.string.delete_selected_file)
        // deleteCallback reports the run back to this tab, and the system consent path on Android
        // R and later also starts from its onError.
        presenter.deleteFiles(isRemote, deleteCallback)
    }

    /**
     * Last step of a delete, after the adapter has taken the deleted rows out: rows that could
     * not be deleted go back to normal use.
     */
    fun deleteSelected() {
        presenter.cancelDelete()
    }

    private val deleteCallback = object : FolderCallback {
        // Both callbacks use load code 31, so the loading shown when the chain starts is the one
        // hidden when it ends.
        override fun onComplete() {
            // The delete chain has started.
            showLoading(31)
        }

        /** The delete has ended: true when it went through, false on an error. */
        override fun onLoadingChanged(loading: Boolean) {
            hideLoading(31, loading)
        }

        override fun onError(error: Throwable?) {
            when {
                // On Android R and later, a gallery file the app may not delete arrives as a
                // FileDelException carrying its URIs. The system consent dialog is requested for
                // those, and the answer comes back through deleteLauncher.
                error is FileDelException && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && error.dataList != null -> {
                    val sender = MediaStore.createDeleteRequest(requireContext().contentResolver, error.dataList!!).intentSender
                    deleteLauncher.launch(IntentSenderRequest.Builder(sender).build())
                }

                // A camera-side delete failure only shows a toast; everything else goes to
                // showError, which also stops the refresh and enables the tabs again.
                error is RemoteFileDelException -> ToastHelper.showToastResourceIn(requireContext(), R.string.alert_delete_failure)
                else -> showError(0, error?.message, error)
            }
        }
    }

    override fun showFileList(files: List<DeviceFileInfo>) {
        // Stops the pull-refresh spinner and enables the host's tabs again.
        binding.refreshLayout.finishRefresh()
        adapter?.setNewData(files)
        host?.setTabsEnabled(true)
        // post waits until the new rows are laid out, so the visible range that
        // loadVisibleThumbnails reads belongs to the new list.
        if (isRemote) binding.albumList.post { loadVisibleThumbnails() }
    }

    /**
     * Unlike showFileList, this and the two callbacks below update rows already in the adapter
     * instead of replacing the list.
     */
    override fun setList(files: List<DeviceFileInfo>) {
        adapter?.updateItems(files)
    }

    override fun showThumbnails(files: List<DeviceFileInfo>) {
        adapter?.updateItems(files)
    }

    override fun updateFile(deviceFileInfo: DeviceFileInfo) {
        adapter?.updateItems(listOf(deviceFileInfo))
    }

    override fun showDeletedFiles(files: List<DeviceFileInfo>) {
        // The adapter takes the rows out and is given this fragment and deleteCallback to report
        // back through.
        adapter?.removeList(files.toMutableList(), this, deleteCallback)
    }

    override fun onLocalFileDeleted(deviceFileInfo: DeviceFileInfo) {
        adapter?.removeItem(deviceFileInfo)
    }

    /** Selector on or off: the host shows or leaves its edit bar. */
    override fun setLoading(show: Boolean) {
        host?.setEditMode(show)
    }

    override fun setSelectAllChecked(isSelectedAll: Boolean) {
        host?.setSelectAllMode(isSelectedAll)
    }

    override fun updateSelectCount(count: Int) {
        host?.setSelectedCount(count)
    }

    /** The selected files are queued for download; the download dialog runs them. */
    override fun onListLoaded() {
        // A new dialog is made for each download and shown on the child fragment manager, so it
        // belongs to this tab.
        val dialog = FileDownloadDialogFrag()
        dialog.setCompleteListener(downloadListener)
        dialog.setCancelListener(downloadListener)
        dialog.setFailListener(downloadListener)
        dialog.show(childFragmentManager, FileDownloadDialogFrag::class.java.name)
    }

    /** Whatever the end of the download, the rows take their new download state. */
    private val downloadListener = object : FileDownloadDialogFrag.DownloadCompleteListener,
        FileDownloadDialogFrag.DownloadCancelListener, FileDownloadDialogFrag.DownloadFailListener {
        // Cancel refreshes without a message; success and failure also show a toast.
        override fun onComplete() {
            ToastHelper.showToastResourceIn(requireContext(), R.string.file_download_success)
            presenter.refreshDownloads()
        }

        override fun onCancel() {
            presenter.refreshDownloads()
        }

        override fun onFail() {
            ToastHelper.showToastResourceIn(requireContext(), R.string.file_download_fail)
            presenter.refreshDownloads()
        }
    }

    override fun showError(code: Int, msg: String?, e: Throwable?) {
        // A failed load must still end the spinner and give the tabs back, as showFileList does
        // after a successful one.
        binding.refreshLayout.finishRefresh()
        host?.setTabsEnabled(true)
        super.showError(code, msg, e)
    }

    companion object {
        private const val ARG_FOLDER = "folder_info"
        private const val ARG_POSITION = "position"
        private const val ARG_REMOTE = "is_remote"
        /**
         * Serves both as the grid's column count and as the full-row span in the lookup, so the
         * two always match.
         */
        private const val SPAN_COUNT = 3

        /**
         * The position given here is what tabPosition returns later.
         */
        fun newInstance(folder: FolderInfo, position: Int, isRemote: Boolean): AlbumListFrag {
            return AlbumListFrag().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_FOLDER, folder)
                    putInt(ARG_POSITION, position)
                    putBoolean(ARG_REMOTE, isRemote)
                }
            }
        }
    }
}
