/*
 * Lists a volume menu's options as tappable rows and sends the tapped option to a
 * MenuSettingPresenter2. The MenuInfoBean comes in through the "menu_info" argument and the
 * presenter loads it on lazy init. showMenuInfo3 then delivers a bean whose option list fills the
 * adapter. Row 5 uses a mute layout and the other rows use a numbered layout whose width shrinks
 * with position, all sized from itemWidth and the spacings set in initData. A tap reaches
 * setMenuOption through onItemChildClick; onMenuSaved returns the new bean as a RESULT_OK fragment
 * result, and onFailure reports failure to the loading dialog.
 */
package com.lornenex.pro.dvr.vantrue.ui.device

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.module.WiFiMenuInfo
import com.lornenex.pro.dvr.vantrue.base.BaseDeviceSettingFrag
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.FragDeviceSettingChildListBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemSettingVolumeMuteBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemSettingVolumeNumberBinding
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter.OnItemChildClickListener as DialogCallback
import app.device.menu.MenuInfoView2
import app.device.menu.MenuSettingPresenter2

class X4SDeviceSettingVolumeFrag : BaseDeviceSettingFrag<MenuInfoView2, MenuSettingPresenter2>(),
    MenuInfoView2, DialogCallback {

    companion object Factory {
        fun newInstance(menuInfo: MenuInfoBean): X4SDeviceSettingVolumeFrag {
            val args = Bundle()
            args.putParcelable("menu_info", menuInfo)
            val fragment = X4SDeviceSettingVolumeFrag()
            fragment.arguments = args
            return fragment
        }
    }

    private var menuInfo: MenuInfoBean? = null
    private lateinit var fragBind: FragDeviceSettingChildListBinding
    private var adapter: VolumeAdapter? = null

    /**
     * Base row width in pixels, the list width less two small spacings; 0 means not yet measured,
     * which NumberViewHolder checks before sizing.
     */
    private var itemWidth = 0
    /**
     * Pixel sizes of dp_12 and dp_16, loaded in initData; the small one insets itemWidth and the
     * large one sets how much each row narrows.
     */
    private var spacingSmall = 0
    private var spacingLarge = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuInfo = arguments?.getParcelable("menu_info")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragBind = FragDeviceSettingChildListBinding.inflate(inflater, container, false)
        return fragBind.root
    }

    override fun onDestroy() {
        super.onDestroy()
        menuInfo = null
        adapter = null
        itemWidth = 0
        spacingSmall = 0
        spacingLarge = 0
    }

    override fun getMenuFlag(): Boolean = false

    override fun getMenuGroup(): String? {
        return menuInfo?.cmd
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        presenter.loadMenu(menuInfo!!)
    }

    override fun createPresenter(): MenuSettingPresenter2 {
        return MenuSettingPresenter2(requireActivity())
    }

    /**
     * Only stores the bean and reloads it through the presenter; the rows change only when
     * showMenuInfo3 supplies the options.
     */
    override fun showMenuInfo(menuInfo: MenuInfoBean) {
        this.menuInfo = menuInfo
        presenter.loadMenu(menuInfo)
    }

    override fun showMenuInfo3(menuInfo: MenuInfoBean) {
        this.menuInfo = menuInfo
        // Refreshes the shared width from the list's current measured width before the new options
        // are bound, so the rows are sized against it.
        itemWidth = fragBind.listView.measuredWidth - spacingSmall * 2
        // Adapter is null when initData ran without a menuInfo, and the options are then not
        // shown.
        adapter?.setNewData(this.menuInfo!!.menuListBean.option)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Loaded before the adapter exists, so every bind sees the real spacing values rather than
        // 0.
        spacingSmall = resources.getDimensionPixelOffset(R.dimen.dp_12)
        spacingLarge = resources.getDimensionPixelOffset(R.dimen.dp_16)
        menuInfo?.apply {
            fragBind.toolbar.toolbarTitle?.text = itemName
            // The adapter and divider are only set up when menuInfo is present; otherwise the list
            // stays empty.
            adapter = VolumeAdapter().apply {
                setOnItemChildClickListener(this@X4SDeviceSettingVolumeFrag)
            }
            val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.setting_divider)!!)
            }

            with(fragBind.listView) {
                // Inside this block, adapter names the RecyclerView property, so the fragment's
                // field has to be reached through the qualified this.
                adapter = this@X4SDeviceSettingVolumeFrag.adapter
                setHasFixedSize(true)
                addItemDecoration(divider)
            }
        }
    }

    override fun onItemChildClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        setLoadingRes(-1, R.string.set_successfully, R.string.setting_failed)
        // Sends the tapped option together with the current menu; both !! need initData to have
        // built the adapter and menuInfo to be set.
        presenter.setMenuOption(this.adapter!!.getItem(position), this.menuInfo!!)
    }

    override fun onMenuSaved(menuInfoBean: MenuInfoBean) {
        loadingDialog?.showResult(0)
        // 直接返回至父页面 不做其他操作
        menuInfo = menuInfoBean
        // Uses the same "menu_info" key as newInstance, so the caller reads the saved bean back
        // the way it passed it in.
        val resultData = Bundle().apply {
            putParcelable("menu_info", menuInfo)
        }
        setFragmentResult(Activity.RESULT_OK, resultData)
    }

    override fun onFailure() {
        loadingDialog?.showResult(1)
    }

    private inner class VolumeAdapter :
        BaseRecyclerAdapter<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean, BaseViewHolder<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean>>() {
        init {
            // Only taps on fl_item_content reach onItemChildClick; both row layouts have this
            // view, since both holders size it.
            addChildClickViewIds(R.id.fl_item_content)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseViewHolder<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean> {
            // viewType 1 comes from getItemViewType for position 5 and selects the mute layout;
            // every other value gets a numbered row.
            return if (viewType == 1) {
                val binding = ItemSettingVolumeMuteBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                MuteViewHolder(binding)
            } else {
                val binding = ItemSettingVolumeNumberBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                NumberViewHolder(binding)
            }.also {
                bindClickListeners(it, viewType)
            }
        }

        override fun onBindViewHolder(
            holder: BaseViewHolder<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean>,
            position: Int
        ) {
            holder.bind(data[position])
        }

        override fun getItemViewType(position: Int): Int {
            // The layout depends only on the index, not on the option's data: the sixth row is
            // always the mute row, and a list with fewer than six options has none.
            return if (position == 5) {
                1
            } else {
                0
            }
        }
    }

    private inner class NumberViewHolder(private val binding: ItemSettingVolumeNumberBinding) :
        BaseViewHolder<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean>(binding.root) {

        override fun bind(data: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean) {
            // itemWidth is the base width shared by all rows, taken from the list width less two
            // small spacings. With a 1000px list and 12px spacing it is 976.
            if (itemWidth == 0) {
                itemWidth = fragBind.listView.measuredWidth - spacingSmall * 2
            }
            // Every row after the first narrows by two large spacings more than the one above, so
            // rows form a tapering stack. With 16px spacing, rows 1, 2 and 3 get 944, 912 and 880.
            // Each row's width is worked out from its own position; the first row fills the list.
            if (bindingAdapterPosition >= 0) {
                binding.flItemContent.layoutParams.width = if (bindingAdapterPosition == 0)
                    ViewGroup.LayoutParams.MATCH_PARENT else itemWidth - bindingAdapterPosition * 2 * spacingLarge
            }
            // The selected row shows the large name and the other name is made INVISIBLE, not
            // GONE, so it keeps its space and the row does not shift when selection changes.
            binding.flItemContent.isSelected = data.isSelected
            binding.nameSmall.text = data.id
            binding.nameLarge.text = data.id

            if (binding.flItemContent.isSelected) {
                binding.nameLarge.visibility = View.VISIBLE
                binding.nameSmall.visibility = View.INVISIBLE
            } else {
                binding.nameSmall.visibility = View.VISIBLE
                binding.nameLarge.visibility = View.INVISIBLE
            }
        }
    }

    private inner class MuteViewHolder(private val binding: ItemSettingVolumeMuteBinding) :
        BaseViewHolder<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean>(binding.root) {

        override fun bind(data: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean) {
            // The mute row is narrower than the row above it by four large spacings, worked out
            // from its position and the shared itemWidth.
            val muteWidth = itemWidth - (bindingAdapterPosition + 1) * 2 * spacingLarge

            // At position 5, with a 976 base and 16px spacing, this is 976 - 6*32 = 784, which is
            // 64 less than row 4's 848; unlike the number rows, it never recomputes itemWidth when
            // it is 0.
            with(binding) {
                flItemContent.layoutParams.width = muteWidth
                flItemContent.isSelected = data.isSelected
                // The state icon counts as selected only when the option is selected and its index
                // is "off"; it is hidden then and shown in every other case.
                volumeState.isSelected = data.isSelected && data.index == "off"
                volumeState.visibility = if (volumeState.isSelected.not()) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            }
        }
    }
}
