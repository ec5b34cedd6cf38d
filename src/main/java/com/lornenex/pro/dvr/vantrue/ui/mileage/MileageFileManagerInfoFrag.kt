/*
 * Shows one tab per folder that the presenter reports, and runs a selection workflow on top of
 * those tabs. The presenter returns the folders through showFolders, which builds the pager
 * adapter and the tab labels. Toolbar taps move an integer mode from one value to the next.
 * updateToolbar shows that mode, and applyModeToFragments passes it to the child
 * MileageExportListFrag whose pagePosition matches the current page. The delete and sync buttons
 * first check selectedCount, store the clicked id and open a confirm dialog; onPositive then uses
 * that id to act on the current page.
 */
package com.lornenex.pro.dvr.vantrue.ui.mileage

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.module.FolderInfo
import com.lornenex.pro.dvr.vantrue.base.BaseMVPFragment
import com.lornenex.pro.dvr.vantrue.databinding.FragMileageFileManagerBinding
import com.lornenex.pro.dvr.vantrue.databinding.LayoutMileageControlBinding
import com.lornenex.pro.dvr.vantrue.ui.dialog.AppAlertDialog
import com.lornenex.pro.dvr.vantrue.ui.mileage.adapter.MileageFileManagerAdapter
import app.device.browse.FolderPresenter
import app.device.browse.FolderView
import app.util2.ToastHelper

class MileageFileManagerInfoFrag :
    BaseMVPFragment<FolderView, FolderPresenter>(),
    FolderView,
    View.OnClickListener,
    AppAlertDialog.CancelListener,
    AppAlertDialog.PositiveListener {

    // 0: browsing, 1: selecting, 2: all selected, 3: selection cleared
    private var mode = 0
    /**
     * Set through setSelectedCount and checked by onClick; it is reset to 0 whenever selection
     * mode is left.
     */
    private var selectedCount = 0
    private var selectedSize = 0L

    /**
     * View id of the last delete or sync click that passed the selectedCount check; onPositive
     * reads it to tell which action was confirmed.
     */
    private var lastClickedId = 0

    private lateinit var mMileageFileManagerBinding: FragMileageFileManagerBinding
    /**
     * Stays null until setEditMode first inflates the control ViewStub.
     */
    private var controlBinding: LayoutMileageControlBinding? = null
    private var adapter: MileageFileManagerAdapter? = null

    override fun createPresenter(): FolderPresenter {
        return FolderPresenter(requireContext()!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mMileageFileManagerBinding = FragMileageFileManagerBinding.inflate(inflater, container, false)
        return mMileageFileManagerBinding.root
    }

    override fun initData(bundle: Bundle?) {
        // The result arrives asynchronously through showFolders.
        presenter.requestFolders()
        mMileageFileManagerBinding.btnAlbumEdit.setOnClickListener(::onSelectButtonClick)
        mMileageFileManagerBinding.imgAlbumEdit.setOnClickListener(::onAlbumButtonClick)
        mMileageFileManagerBinding.toolbar.setNavigationOnClickListener(::onBackButtonClick)
    }

    private fun onSelectButtonClick(view: View) {
        // The transitions are 0→1, 2→3, and 1 or 3→2, so repeated taps after entering selection
        // alternate, for example 1→2→3→2.
        mode = when (mode) {
            0 -> 1
            2 -> 3
            else -> 2
        }
        updateToolbar()
        applyModeToFragments()
    }

    /**
     * Uses the same transitions as onSelectButtonClick; updateToolbar shows the text button in
     * mode 0 and this image button from mode 1 on.
     */
    private fun onAlbumButtonClick(view: View) {
        mode = when (mode) {
            0 -> 1
            2 -> 3
            else -> 2
        }
        updateToolbar()
        applyModeToFragments()
    }

    private fun onBackButtonClick(view: View) {
        onBackPressedSupport()
    }

    /**
     * Position indexes the same tabList that was handed to the adapter, so tab labels line up with
     * pages.
     */
    private fun configureTab(tabList: List<FolderInfo>, tab: TabLayout.Tab, position: Int) {
        val mFragment = tabList[position]
        tab.text = requireActivity().resources.getString(mFragment.textRes)
    }

    override fun showFolders(tabList: List<FolderInfo>) {
        // The apply block also stores the new instance in the adapter field.
        val tempAdapter = MileageFileManagerAdapter(this).apply {
            adapter = this
        }
        mMileageFileManagerBinding.viewPagerAlbum.adapter = tempAdapter
        tempAdapter.updateTabs(tabList)
        TabLayoutMediator(mMileageFileManagerBinding.tabLayoutAlbum, mMileageFileManagerBinding.viewPagerAlbum) { tab, position ->
            configureTab(tabList, tab, position)
        }.attach()
        mMileageFileManagerBinding.viewPagerAlbum.currentItem = 0
        // The pager starts on the first page with swiping and tab clicks turned off until
        // setTabsEnabled(true) is called.
        setTabsEnabled(false)
    }

    /**
     * Long click is always turned off, whatever the value of enable.
     */
    fun setTabsEnabled(enable: Boolean) {
        mMileageFileManagerBinding.viewPagerAlbum.isUserInputEnabled = enable
        for (i in 0 until mMileageFileManagerBinding.tabLayoutAlbum.tabCount) {
            val tab = mMileageFileManagerBinding.tabLayoutAlbum.getTabAt(i)
            tab?.view?.isClickable = enable
            tab?.view?.isLongClickable = false
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                tab?.view?.tooltipText = null // 始终有效地禁用工具提示
            }
        }
    }

    /**
     * Entering edit mode keeps the current mode value. Leaving it clears both counters and returns
     * to mode 0.
     */
    fun setEditMode(isEditMode: Boolean) {
        setTabsEnabled(!isEditMode)
        mode = if (isEditMode) {
            mode
        } else {
            selectedCount = 0
            selectedSize = 0
            0
        }
        updateToolbar()
        if (isEditMode) {
            mMileageFileManagerBinding.toolbar.setNavigationIcon(R.drawable.ic_toolbar_album_cancel)
        } else {
            mMileageFileManagerBinding.toolbar.setNavigationIcon(R.drawable.ic_default_back)
        }
        // A ViewStub can be inflated only once, so the control bar is inflated on the first call
        // with either argument and reused afterwards.
        if (null == controlBinding) {
            controlBinding = LayoutMileageControlBinding.bind(mMileageFileManagerBinding.vsLocalControl.inflate())
            controlBinding!!.btnFileDel.setOnClickListener(this)
            controlBinding!!.btnFileSync.setOnClickListener(this)
        }
        // Once the stub is inflated, setting its visibility applies to the inflated layout.
        mMileageFileManagerBinding.vsLocalControl.visibility = if (isEditMode) View.VISIBLE else View.GONE

    }

    /**
     * Modes 2 and 3 change only the icon and rely on the image button visibility set in mode 1.
     */
    fun updateToolbar() {
        when (mode) {
            0 -> {
                mMileageFileManagerBinding.imgAlbumEdit.visibility = View.GONE
                mMileageFileManagerBinding.btnAlbumEdit.visibility = View.VISIBLE
                mMileageFileManagerBinding.btnAlbumEdit.setText(R.string.album_select)
            }

            1 -> {
                mMileageFileManagerBinding.imgAlbumEdit.setImageResource(R.drawable.ic_toolbar_album_select_normal)
                mMileageFileManagerBinding.btnAlbumEdit.visibility = View.GONE
                mMileageFileManagerBinding.imgAlbumEdit.visibility = View.VISIBLE
            }

            2 -> {
                mMileageFileManagerBinding.imgAlbumEdit.setImageResource(R.drawable.ic_toolbar_album_select_all)
            }

            3 -> {
                mMileageFileManagerBinding.imgAlbumEdit.setImageResource(R.drawable.ic_toolbar_album_select_normal)
            }
        }
    }

    /**
     * Modes 0 and 1 switch the selector, turning it on only in mode 1. Modes 2 and 3 call
     * setSelectAll, with true only for mode 2. Exceptions are printed and not thrown again.
     */
    fun applyModeToFragments() {
        try {
            for (i in 0 until childFragmentManager.fragments.size) {
                when (val fragment = childFragmentManager.fragments[i]) {
                    is MileageExportListFrag -> {
                        // Pages other than the one currently shown keep their selection state.
                        if (mMileageFileManagerBinding.viewPagerAlbum.currentItem != fragment.pagePosition()) continue
                        when (mode) {
                            0,
                            1,
                            -> fragment.presenter.setFileSelectorEnabled(mode == 1)

                            2,
                            3,
                            -> fragment.presenter.setSelectAll(mode == 2)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With mode 0, applyModeToFragments turns off the current page's selector. The control bar and
     * tab state are left to setEditMode.
     */
    fun exitSelectionMode() {
        mode = 0
        selectedCount = 0
        selectedSize = 0
        updateToolbar()
        applyModeToFragments()
    }

    /**
     * Always returns true. In selection mode, the first back press only leaves selection.
     */
    override fun onBackPressedSupport(): Boolean {
        if (mode != 0) {
            exitSelectionMode()
            return true
        }
        _mActivity.onBackPressedSupport()
        return true
    }

    /**
     * Unlike the toolbar taps, this updates only the mode and the icon and does not call
     * applyModeToFragments.
     */
    fun setSelectAll(isSelectAll: Boolean) {
        mode = if (isSelectAll) 2 else 3
        updateToolbar()
    }

    fun setSelectedCount(selectedCount: Int) {
        this.selectedCount = selectedCount
    }

    /**
     * Acts only on the child fragment of the current page, using the same lookup as
     * applyModeToFragments.
     */
    fun deleteSelectedFiles() {
        try {
            for (i in 0 until childFragmentManager.fragments.size) {
                when (val fragment = childFragmentManager.fragments[i]) {
                    is MileageExportListFrag -> {
                        if (mMileageFileManagerBinding.viewPagerAlbum.currentItem != fragment.pagePosition()) continue
                        fragment.deleteSelected()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showConfirmDialog(message: Int) {
        val dialog = AppAlertDialog.newInstance(message)
        dialog.setCancelListener(this)
        dialog.setPositiveListener(this)
        // This fragment handles both dialog buttons, and the dialog is tagged with its class name.
        dialog.show(childFragmentManager, AppAlertDialog::class.java.name)
    }

    override fun onPositive() {
        // Ids other than the delete and sync buttons do nothing.
        when (lastClickedId) {
            R.id.btn_file_del -> deleteSelectedFiles()
            R.id.btn_file_sync -> try {
                for (i in 0 until childFragmentManager.fragments.size) {
                    when (val fragment = childFragmentManager.fragments[i]) {
                        is MileageExportListFrag -> {
                            if (mMileageFileManagerBinding.viewPagerAlbum.currentItem != fragment.pagePosition()) continue
                            fragment.syncSelected()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Cancelling leaves lastClickedId unchanged; the next click that passes the check replaces it.
     */
    override fun onCancel2() {

    }

    override fun onClick(v: View) {
        // With nothing selected, both buttons only show a hint toast and never open the dialog.
        if (selectedCount == 0) {
            ToastHelper.showToastResourceIn(requireContext(), R.string.alert_select_nothing_hint)
            return
        }
        lastClickedId = v.id
        when (v.id) {
            R.id.btn_file_del -> showConfirmDialog(R.string.alert_file_del_hint)
            R.id.btn_file_sync -> showConfirmDialog(R.string.file_sync_hint)
        }
    }
}
