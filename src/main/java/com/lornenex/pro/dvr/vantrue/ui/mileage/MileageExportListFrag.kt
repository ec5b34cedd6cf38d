/*
 * Loads one folder's export files through DeviceFilePresenter into a three-column grid and reports
 * selection state to whichever parent is present, an AlbumManagerFrag or a
 * MileageFileManagerInfoFrag. Several DeviceFileView callbacks have their own meaning here:
 * setLoading switches edit mode, setRefreshing reports select-all, showCount the selected count,
 * and appendFiles delivers the deleted files. Deleting runs through deleteCallback. On Android 10
 * and later it can stop on a RecoverableSecurityException, and then asks the user for consent
 * before presenter.deleteLocalFile is called. Tapping a report opens MileageExportPreviewAct,
 * whose answer removes that item or reloads the folder. Every finished load or error re-enables
 * the parents' tabs.
 */
package com.lornenex.pro.dvr.vantrue.ui.mileage

import android.app.Activity
import android.app.RecoverableSecurityException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import app.device.browse.DeviceFilePresenter
import app.device.browse.DeviceFileView
import app.device.files.FolderCallback
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.FolderInfo
import com.lornenex.pro.dvr.vantrue.base.BaseMVPFragment
import com.lornenex.pro.dvr.vantrue.databinding.FragMileageExportListBinding
import com.lornenex.pro.dvr.vantrue.ui.album.AlbumManagerFrag
import com.lornenex.pro.dvr.vantrue.ui.mileage.adapter.MileageExportListAdapter
import com.sanjiang.vantruecam.R

/**
 * One tab of mileage export files (PDF or picture reports) of a folder, grouped by day. The host
 * drives selection, sync and delete on the page whose pagePosition is its pager's current item.
 */
class MileageExportListFrag : BaseMVPFragment<DeviceFileView, DeviceFilePresenter>(), DeviceFileView,
    BaseRecyclerAdapter.OnItemChildClickListener {

    private lateinit var binding: FragMileageExportListBinding
    /**
     * Set in onCreate from the arguments; a missing folder argument makes onCreate throw.
     */
    private lateinit var folderInfo: FolderInfo
    /**
     * The page index from newInstance, which hosts compare with the pager's current item.
     */
    private var position = 0
    private var adapter: MileageExportListAdapter? = null

    /**
     * Null under another parent type, and each call through it then does nothing; the same holds
     * for managerHost.
     */
    private val host: AlbumManagerFrag?
        get() = parentFragment as? AlbumManagerFrag

    /** The export files screen (MileageFileManagerAct) hosts these pages too. */
    private val managerHost: MileageFileManagerInfoFrag?
        get() = parentFragment as? MileageFileManagerInfoFrag

    /** Consent for deleting a report that was saved to the gallery or Downloads. */
    private val deleteLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            // Only RESULT_OK goes on with the delete; a declined consent does nothing here.
            if (it.resultCode == Activity.RESULT_OK) presenter.deleteLocalFile()
        }

    /** The preview answers RESULT_OK with the report it deleted, 2 after it synced it. */
    private val previewLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Removes the returned report without a reload; a missing extra does nothing.
                result.data?.getParcelableExtra<DeviceFileInfo>("media_info")?.let { adapter?.removeItem(it) }
            } else if (result.resultCode == 2) {
                // Result code 2 reloads the whole folder so the synced state is shown.
                presenter.loadFolder(folderInfo)
            }
        }

    /**
     * One instance serves deleteSelected and appendFiles, so the whole delete chain reports
     * through the same loading calls.
     */
    private val deleteCallback = object : FolderCallback {
        override fun onComplete() {
            // The delete chain has started.
            showLoading(31)
        }

        /** The delete has ended: true when it went through, false on an error. */
        override fun onLoadingChanged(loading: Boolean) {
            // Uses the same id as showLoading in onComplete, so this ends the dialog that call
            // opened.
            hideLoading(31, loading)
        }

        override fun onError(error: Throwable?) {
            // RecoverableSecurityException exists from API 29, so the version check comes before
            // the type check and the userAction access.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && error is RecoverableSecurityException) {
                // Shows the system consent prompt from the exception's action intent; the answer
                // arrives in deleteLauncher.
                deleteLauncher.launch(IntentSenderRequest.Builder(error.userAction.actionIntent.intentSender).build())
            } else {
                // Any other error, including a null one, goes to showError with code 0, which also
                // re-enables the tabs.
                showError(0, error?.message, error)
            }
        }
    }

    fun pagePosition(): Int = position

    override fun createPresenter(): DeviceFilePresenter = DeviceFilePresenter(requireContext())

    override fun onCreate(savedInstanceState: Bundle?) {
        // Arguments are read before super.onCreate, so folderInfo and position are set before the
        // base class's onCreate runs.
        val args = requireArguments()
        folderInfo = args.getParcelable(ARG_FOLDER)!!
        position = args.getInt(ARG_POSITION)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragMileageExportListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        val listAdapter = MileageExportListAdapter(this)
        listAdapter.setOnItemChildClickListener(this)
        adapter = listAdapter
        val manager = GridLayoutManager(requireContext(), SPAN_COUNT)
        // Group headers and the empty placeholder take the whole row; reports fill the grid.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Example: with SPAN_COUNT 3 a type 2 report takes one column, so three reports share
            // a row; any other type spans all three.
            override fun getSpanSize(position: Int): Int =
                if (listAdapter.getItemViewType(position) == 2) 1 else SPAN_COUNT
        }
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.adapter = listAdapter
        // Load-more is off; pull-to-refresh reloads the same folder.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener { presenter.loadFolder(folderInfo) }
        // The first load runs from initData; showFiles or showError ends it.
        presenter.loadFolder(folderInfo)
    }

    override fun onItemChildClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        val item = this.adapter?.getItem(position) ?: return
        // Type 1 is a group header, selected in select mode with the item passed twice. Type 2 is
        // a report, selected in select mode and otherwise opened. Other types do nothing.
        when (item.viewType) {
            // Outside select mode a header tap does nothing.
            1 -> if (item.enableSelector) presenter.setItemSelected(item, item)
            2 -> if (item.enableSelector) presenter.setItemSelected(item) else openFile(item)
        }
    }

    private fun openFile(item: DeviceFileInfo) {
        val intent = Intent(requireContext(), MileageExportPreviewAct::class.java)
        intent.putExtra("media_info", item)
        // Launched through previewLauncher so the preview's delete or sync answer reaches this
        // page.
        previewLauncher.launch(intent)
    }

    fun syncSelected() {
        // The loading text is set before the request so the dialog can show it.
        setLoadingRes(R.string.file_sync)
        presenter.setSyncFile()
    }

    fun deleteSelected() {
        setLoadingRes(R.string.delete_selected_file)
        // Starts the delete with deleteCallback, which also handles the consent prompt.
        presenter.deleteFile(deleteCallback)
    }

    override fun showFiles(dataList: List<DeviceFileInfo>) {
        // Ends the refresh spinner whether the load came from a pull or from initData.
        binding.refreshLayout.finishRefresh()
        adapter?.setNewData(dataList)
        // Tabs are re-enabled after each completed load; showError does the same after a failure.
        host?.setTabsEnabled(true)
        managerHost?.setTabsEnabled(true)
    }

    override fun showPlaybackFiles(dataList: List<DeviceFileInfo>) {
        // Hands the returned files to replaceItems as a mutable copy.
        adapter?.replaceItems(dataList.toMutableList())
    }

    override fun showFileDetail(fileInfo: DeviceFileInfo) {
        // Passes the single file to replaceItems as a one-element list.
        adapter?.replaceItems(mutableListOf(fileInfo))
    }

    /** A report removed after the user's consent. */
    override fun showFileDownload(fileInfo: DeviceFileInfo) {
        adapter?.removeItem(fileInfo)
    }

    /** The deleted reports. */
    override fun appendFiles(dataList: List<DeviceFileInfo>) {
        // removeList gets deleteCallback, so removing the deleted files reports through the same
        // callback as the delete itself.
        adapter?.removeList(dataList.toMutableList(), deleteCallback)
    }

    /** Selector on or off: the host shows or leaves its edit bar. */
    override fun setLoading(loading: Boolean) {
        // Both hosts are told; only the one actually present reacts.
        host?.setEditMode(loading)
        managerHost?.setEditMode(loading)
    }

    /** Whether every report is selected. */
    override fun setRefreshing(refreshing: Boolean) {
        host?.setSelectAllMode(refreshing)
        // The two hosts name this call differently: setSelectAllMode and setSelectAll.
        managerHost?.setSelectAll(refreshing)
    }

    override fun showCount(count: Int) {
        host?.setSelectedCount(count)
        // Forwards the selected count so the host can show it in its edit bar.
        managerHost?.setSelectedCount(count)
    }

    override fun showError(code: Int, msg: String?, e: Throwable?) {
        binding.refreshLayout.finishRefresh()
        host?.setTabsEnabled(true)
        managerHost?.setTabsEnabled(true)
        // The spinner is stopped and the tabs are re-enabled before the base showError runs.
        super.showError(code, msg, e)
    }

    companion object {
        private const val ARG_FOLDER = "folder_info"
        private const val ARG_POSITION = "position"
        private const val SPAN_COUNT = 3

        /**
         * Stores the folder and page index under the keys onCreate reads back.
         */
        fun newInstance(folder: FolderInfo, position: Int): MileageExportListFrag {
            return MileageExportListFrag().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_FOLDER, folder)
                    putInt(ARG_POSITION, position)
                }
            }
        }
    }
}
