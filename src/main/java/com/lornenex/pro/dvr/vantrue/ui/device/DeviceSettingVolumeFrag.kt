/*
 * Shows a device's volume menu as a list of option rows and sends the tapped option to the device
 * through the presenter. The bean arrives in the "menu_info" argument and is read in onCreate,
 * which must run before onLazyInitView hands it to the presenter. The presenter answers through
 * showMenuInfo3, which fills the adapter, and through onMenuSaved or onFailure after a tap. The
 * view holders share one running itemWidth, so each row's width depends on the rows bound before
 * it.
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
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter.OnItemClickListener as DialogCallback
import app.device.menu.MenuInfoView2
import app.device.menu.MenuSettingPresenter

class DeviceSettingVolumeFrag : BaseDeviceSettingFrag<MenuInfoView2, MenuSettingPresenter>(),
    MenuInfoView2,
    DialogCallback {

    companion object {
        /**
         * The bean is stored under "menu_info", the same key that onCreate reads and onMenuSaved
         * returns.
         */
        fun newInstance(menuInfo: MenuInfoBean) =
            DeviceSettingVolumeFrag().apply {
                arguments = Bundle().apply {
                    putParcelable("menu_info", menuInfo)
                }
            }
    }

    /**
     * Each presenter callback replaces this bean, so a tap always applies to the latest copy.
     */
    private var menuInfo: MenuInfoBean? = null
    private lateinit var binding: FragDeviceSettingChildListBinding
    private var adapter: VolumeOptionAdapter? = null
    /**
     * This is the running row width in pixels that every view holder reads and lowers while
     * binding. After each bind it holds the width of the last row bound.
     */
    private var itemWidth = 0
    private var horizontalPadding: Int = 0
    private var itemSpacing: Int = 0

    /**
     * This is null until onCreate has read the argument.
     */
    override fun getMenuGroup(): String? {
        return menuInfo?.cmd
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuInfo = arguments?.getParcelable("menu_info")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragDeviceSettingChildListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        menuInfo = null
        adapter = null
        // With itemWidth at 0, the next NumberViewHolder bind measures the list again.
        itemWidth = 0
        horizontalPadding = 0
        itemSpacing = 0
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // If the "menu_info" argument is missing, the non-null assertion throws here.
        presenter.saveMenuInfo(menuInfo!!)
    }

    override fun createPresenter() = MenuSettingPresenter(requireActivity())

    override fun getMenuFlag(): Boolean = false

    override fun initData(arguments: Bundle?) {
        // Padding is taken off both sides of the list width, and spacing is the step by which each
        // row shrinks.
        horizontalPadding = resources.getDimensionPixelOffset(R.dimen.dp_12)
        itemSpacing = resources.getDimensionPixelOffset(R.dimen.dp_16)
        // Without a bean, the list gets no adapter and stays empty.
        menuInfo?.let { it ->
            binding.toolbar.toolbarTitle?.text = it.itemName
            adapter = VolumeOptionAdapter()
            adapter?.setOnItemClickListener(this)

            val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.setting_divider)!!)
            }

            binding.listView.run {
                adapter = this@DeviceSettingVolumeFrag.adapter
                setHasFixedSize(true)
                addItemDecoration(divider)
            }
        }
    }

    override fun onItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        // These are the result code and the success and failure messages that the loading dialog
        // uses once onMenuSaved or onFailure reports.
        setLoadingRes(
            Activity.RESULT_OK,
            R.string.set_successfully,
            R.string.setting_failed
        )
        // The position indexes the option list that showMenuInfo3 put into the adapter.
        presenter.applyOption(this.adapter!!.getItem(position), menuInfo!!)
    }

    override fun onMenuSaved(menuInfo: MenuInfoBean) {
        // Result 0 here and 1 in onFailure tell the dialog which outcome to show.
        loadingDialog?.showResult(0)
        this.menuInfo = menuInfo
        setFragmentResult(Activity.RESULT_OK, Bundle().apply {
            putParcelable("menu_info", menuInfo)
        })
    }

    override fun onFailure() {
        loadingDialog?.showResult(1)
    }

    override fun showMenuInfo(menuInfo: MenuInfoBean) {
        this.menuInfo = menuInfo
        // This passes the refreshed bean back to the presenter, the same call that onLazyInitView
        // makes first.
        presenter.saveMenuInfo(menuInfo)
    }

    override fun showMenuInfo3(menuInfo: MenuInfoBean) {
        this.menuInfo = menuInfo
        // This restarts the shrinking from full width before new data binds. For example, a 1080
        // px list with 36 px padding gives 1008.
        itemWidth = binding.listView.measuredWidth - horizontalPadding * 2
        adapter?.setNewData(this.menuInfo!!.menuListBean.option)
    }

    inner class VolumeOptionAdapter :
        BaseRecyclerAdapter<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean, BaseViewHolder<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean>>() {

        init {
            addChildClickViewIds(R.id.fl_item_content)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean> {
            // View type 1 comes only from position 5. Both layouts register click listeners for
            // the child id that init adds.
            if (viewType == 1) {
                return MuteViewHolder(
                    ItemSettingVolumeMuteBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                ).apply {
                    bindClickListeners(this, viewType)
                }
            } else {
                return NumberViewHolder(
                    ItemSettingVolumeNumberBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                ).apply {
                    bindClickListeners(this, viewType)
                }
            }
        }

        override fun onBindViewHolder(
            holder: BaseViewHolder<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean>,
            position: Int
        ) {
            holder.bind(data[position])
        }

        // The sixth option is shown as the mute entry
        override fun getItemViewType(position: Int): Int {
            return if (position == 5) 1 else 0
        }
    }

    inner class MuteViewHolder(item: ItemSettingVolumeMuteBinding) :
        BaseViewHolder<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean>(item.root) {

        private val binding: ItemSettingVolumeMuteBinding = item

        override fun bind(data: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean) {
            // When rows bind in order with a width of 1008 and a spacing of 48, positions 1 to 4
            // leave 624, and this row then drops by 192 to 432.
            itemWidth -= itemSpacing * 4
            binding.flItemContent.layoutParams.width = itemWidth
            binding.flItemContent.isSelected = data.isSelected
            // The state icon is marked selected only when this option is selected and its id is
            // "off". It is then hidden, and INVISIBLE keeps its space.
            binding.volumeState.isSelected = data.isSelected && data.id == "off"
            binding.volumeState.visibility = if (binding.volumeState.isSelected) View.INVISIBLE else View.VISIBLE
        }
    }

    inner class NumberViewHolder(item: ItemSettingVolumeNumberBinding) :
        BaseViewHolder<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean>(item.root) {

        private val binding: ItemSettingVolumeNumberBinding = item

        override fun bind(data: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean) {
            // The first bind after a reset takes the measured list width.
            if (itemWidth == 0) {
                itemWidth = this@DeviceSettingVolumeFrag.binding.listView.measuredWidth - horizontalPadding * 2
            }

            // Each following option is drawn narrower than the one before it
            if (bindingAdapterPosition > 0) {
                itemWidth -= itemSpacing * 2
                binding.flItemContent.layoutParams.width = itemWidth
            }

            binding.flItemContent.isSelected = data.isSelected
            binding.nameSmall.text = data.id
            binding.nameLarge.text = data.id
            // Both text views hold the same id, and selection decides which one is shown.
            // INVISIBLE keeps the hidden view's space, so the row does not shift.
            if (binding.flItemContent.isSelected) {
                binding.nameLarge.visibility = View.VISIBLE
                binding.nameSmall.visibility = View.INVISIBLE
            } else {
                binding.nameSmall.visibility = View.VISIBLE
                binding.nameLarge.visibility = View.INVISIBLE
            }
        }
    }

}
