/*
 * Shows region dictionary entries as tabs over a pager in a full-screen dialog and reports the
 * region the user confirms. newInstance packs the entry list and a translation map into the
 * arguments, and onCreate reads them back. onViewCreated builds the adapter, attaches it to the
 * pager and hands both values to the presenter's translate. showDictList, the DictView callback,
 * then fills the adapter and binds the tab titles. OK reports only after setItemInfo has supplied
 * an item, and the result reaches whatever was passed to setListener.
 */
package com.lornenex.pro.dvr.vantrue.ui.store

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayoutMediator
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.bean.DictInfoBean.Array01Bean.DictBean
import com.lornenex.pro.dvr.vantrue.bean.RegionInfoItemInfo
import com.lornenex.pro.dvr.vantrue.databinding.DialogRegionSelectorBinding
import com.lordenor.lib.mvp.MvpDialogFragment
import app.store.DictPresenter
import app.store.DictView
import com.gyf.immersionbar.ImmersionBar
import java.io.Serializable

class RegionTabSelectorDialog : MvpDialogFragment<DictView, DictPresenter>(), DictView {

    /**
     * Arguments travel in a Bundle so the framework can restore them when it recreates the dialog.
     */
    companion object Factory {
        const val TRANSLATE_TAB_KEY = "translate_tab"
        const val DICT_LIST_KEY = "dict_list"

        fun newInstance(
            dictList: ArrayList<DictBean>,
            translateTab: Map<String, String>
        ): RegionTabSelectorDialog {
            val args = Bundle()
            args.putParcelableArrayList(DICT_LIST_KEY, dictList)
            // The cast needs a map whose runtime class is Serializable, such as a HashMap; any
            // other map throws ClassCastException here.
            args.putSerializable(TRANSLATE_TAB_KEY, translateTab as Serializable)
            return RegionTabSelectorDialog().apply {
                arguments = args
            }
        }
    }

    interface OnRegionSelectedListener {
        fun onRegionSelected(info: RegionInfoItemInfo)
    }

    private lateinit var mDialogRegionBinding: DialogRegionSelectorBinding

    override fun createPresenter(): DictPresenter {
        return DictPresenter(requireContext())
    }

    private var translateTab: Map<String, String>? = null

    private var dictList: ArrayList<DictBean>? = null

    private var adapter: RegionTabListAdapter? = null

    private var listener: OnRegionSelectedListener? = null

    private var itemInfo: RegionInfoItemInfo? = null

    /**
     * Holds the masked night bits that refreshStatusBar stores; until then it is UI_MODE_NIGHT_NO.
     */
    private var nightMode = Configuration.UI_MODE_NIGHT_NO

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dictList = arguments?.getParcelableArrayList(DICT_LIST_KEY)
        translateTab = arguments?.getSerializable(TRANSLATE_TAB_KEY) as MutableMap<String, String>
    }

    override fun showError(code: Int, message: String?, throwable: Throwable?) {
        throwable?.printStackTrace()
    }

    /**
     * Passing true for autoRefresh makes the mediator rebuild the tabs when the adapter's data
     * changes, and false turns off smooth scrolling. Tab i takes its title from list[i].content.
     */
    override fun showDictList(list: ArrayList<DictBean>) {
        adapter?.updateTabs(list)
        TabLayoutMediator(
            mDialogRegionBinding.tabLayout,
            mDialogRegionBinding.viewPager,
            true,
            false
        ) { tab, position ->
            tab.text = list[position].content
        }.attach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mDialogRegionBinding = DialogRegionSelectorBinding.inflate(inflater, container, false)
        return mDialogRegionBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshStatusBar()
        // The adapter has to exist before showDictList runs, because updateTabs is called through
        // ?. and would be skipped silently if the adapter were null.
        adapter = RegionTabListAdapter(this, translateTab!!)
        mDialogRegionBinding.viewPager.adapter = adapter
        presenter.translate(dictList!!, translateTab!!)
        mDialogRegionBinding.cancelButton.setOnClickListener {
            dismiss()
        }
        mDialogRegionBinding.okButton.setOnClickListener {
            // If no item has been set through setItemInfo, the click does nothing and the dialog
            // stays open.
            if (itemInfo != null) {
                listener?.onRegionSelected(itemInfo!!)
                dismiss()
            }
        }
        // Swiping is turned off, so pages change only when a tab is tapped through the mediator.
        mDialogRegionBinding.viewPager.isUserInputEnabled = false
    }

    fun setItemInfo(item: RegionInfoItemInfo) {
        itemInfo = item
    }

    fun setListener(listener: OnRegionSelectedListener) {
        this.listener = listener
    }

    fun refreshStatusBar() {
        // For example, uiMode with UI_MODE_NIGHT_YES (0x20) set gives 0x20 after masking, so
        // isDart is false and the status-bar icons stay light.
        nightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        setStatusBarStyle(nightMode == Configuration.UI_MODE_NIGHT_NO)
    }

    fun setStatusBarStyle(isDart: Boolean) {
        // Styles the status_bar view for the current day/night mode
        ImmersionBar.with(this).statusBarView(R.id.status_bar).statusBarDarkFont(isDart).init()
    }

    /**
     * The window is made transparent, full-screen, centred and undimmed. setCancelable(false)
     * blocks closing by back or outside touch, so only the buttons or a pause close it.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setGravity(Gravity.CENTER)
        window?.setDimAmount(0.0f)
    }

    override fun onPause() {
        super.onPause()
        // The dialog is dismissed on every pause. The isAdded check avoids calling dismiss on a
        // fragment that is no longer attached.
        if (isAdded) dismiss()
    }

    /**
     * Both loading callbacks are empty, so no progress is shown while the presenter works.
     */
    override fun hideLoading(code: Int, error: Boolean) {
    }

    override fun showLoading(code: Int) {
    }
}
