/*
 * Shows the option list for one device setting, opens a child screen when an option is tapped, and
 * passes the chosen value back to the previous screen as a fragment result under "menu_info". The
 * starting menu comes from the arguments in onCreate and is drawn in initData. JSON menu lists
 * arrive as EventBus string events: onDataList parses each one, suspends on visibleChannel until
 * onSupportVisible sends, and then refreshes the list from the entry whose cmd matches. After that
 * it waits on menuChannel, so a child result that arrives meanwhile is handed to that coroutine
 * instead of being handled directly in onFragmentResult. onDestroy unregisters from EventBus and
 * cancels both channels.
 */
package com.lornenex.pro.dvr.vantrue.ui.device

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseDeviceSettingFrag
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.FragDeviceSettingChildChildListBinding
import com.lornenex.pro.dvr.vantrue.ui.device.adapter.DeviceSettingResolutionListAdapter
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import app.device.menu.EmptyView2
import app.device.menu.SettingPresenter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter.OnItemClickListener as DialogCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DeviceSettingResolutionFrag : BaseDeviceSettingFrag<EmptyView2, SettingPresenter>(),
    EmptyView2, DialogCallback {
    companion object {
        /**
         * The bean is stored under "menu_info", the same key onCreate reads back.
         */
        fun newInstance(menuInfo: MenuInfoBean): DeviceSettingResolutionFrag {
            val args = Bundle()
            args.putParcelable("menu_info", menuInfo)
            val fragment = DeviceSettingResolutionFrag()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getMenuFlag(): Boolean =
        false

    private var menuInfo: MenuInfoBean? = null
    private var adapter: DeviceSettingResolutionListAdapter? = null
    private lateinit var childListBinding: FragDeviceSettingChildChildListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is null when there are no arguments, and then initData never creates the adapter,
        // so every later adapter?. call does nothing.
        menuInfo = arguments?.getParcelable("menu_info")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        childListBinding = FragDeviceSettingChildChildListBinding.inflate(inflater, container, false)
        return childListBinding.root
    }

    /**
     * The adapter is built only when menuInfo exists, but the divider and EventBus registration
     * always run; the registration here pairs with the unregister in onDestroy.
     */
    override fun initData(savedInstanceState: Bundle?) {
        menuInfo?.also { menuInfo ->
            adapter = DeviceSettingResolutionListAdapter().apply {
                // itemKey is the value the adapter treats as the selected row.
                selectedValue = menuInfo.itemKey
            }
            adapter?.onItemClickListener = this
            childListBinding.listView.adapter = adapter
            childListBinding.toolbar.toolbarTitle?.text = menuInfo.itemName
            adapter?.setNewData(menuInfo.secondList)
        }
        val dividerItemDecoration = androidx.recyclerview.widget.DividerItemDecoration(requireContext(),
            androidx.recyclerview.widget.DividerItemDecoration.VERTICAL)
        // The !! throws if the divider drawable cannot be loaded.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.setting_divider)!!)
        childListBinding.listView.addItemDecoration(dividerItemDecoration)
        EventBus.getDefault().register(this)
    }

    override fun getMenuGroup(): String? {
        return menuInfo?.cmd
    }

    override fun createPresenter(): SettingPresenter {
        return SettingPresenter(requireContext())
    }

    /**
     * A menu without menuListBean pops this screen instead of redrawing it.
     */
    override fun showMenuInfo(menuInfo: MenuInfoBean) {
        this.menuInfo = menuInfo
        if (menuInfo.menuListBean == null) {
            _mActivity.onBackPressedSupport()
        } else {
            adapter?.selectedValue = menuInfo.itemKey
            adapter?.setNewData(menuInfo.secondList)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * The adapter parameter is ignored and the row is read from this fragment's own adapter;
     * request code 1 is the one onFragmentResult checks.
     */
    override fun onItemClick(
        adapter: BaseRecyclerAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val item = this.adapter?.getItem(position)
        if (item != null) {
            startForResult(DeviceSettingCResolutionFrag.newInstance(item), 1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        menuInfo = null
        adapter = null
        // Cancelling the channels makes any onDataList coroutine suspended in receive get a
        // CancellationException, so it stops waiting after the view is gone.
        EventBus.getDefault().unregister(this)
        try {
            visibleChannel?.cancel()
        } catch (_: Exception) {

        } finally {
            visibleChannel = null
        }

        try {
            menuChannel?.cancel()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } finally {
            menuChannel = null
        }
    }

    /**
     * A non-null menuChannel means an onDataList coroutine is suspended in receive, so the result
     * is sent to it. Otherwise the same update and result bundle are built here directly.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == RESULT_OK) {
            val newMenuInfo: MenuInfoBean? = data?.getParcelable("menu_info")
            newMenuInfo?.also {
                if (menuChannel != null) {
                    CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
                        menuChannel?.send(it)
                    }
                } else {
                    menuInfo?.let {
                        // The child's position becomes both the selected value and itemKey, e.g.
                        // position 2 gives "2".
                        adapter?.selectedValue = newMenuInfo.position.toString()
                        adapter?.updateItem(newMenuInfo)
                        adapter?.notifyDataSetChanged()
                        it.itemKey = newMenuInfo.position.toString()
                        it.itemVal = newMenuInfo.itemVal
                        // The adapter's updated list is copied back so the parent receives the
                        // changed secondList as well.
                        it.secondList = adapter?.data
                        val bundle = Bundle()
                        bundle.putParcelable("menu_info", it)
                        setFragmentResult(RESULT_OK, bundle)
                    }
                }
            }
        }
    }

    /**
     * Both channels are rendezvous: a send suspends until a receive takes the value, and the
     * reverse.
     */
    private var visibleChannel: Channel<Boolean>? = null
    private var menuChannel: Channel<MenuInfoBean?>? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataList(json: String) {
        // Each event starts a new coroutine in a fresh scope that is not tied to the fragment. A
        // second event before the first is shown reuses the same visibleChannel.
        CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
            if (visibleChannel == null) {
                visibleChannel = Channel(Channel.RENDEZVOUS)
            }

            val dataList: List<MenuInfoBean> =
                Gson().fromJson(
                    json,
                    object : TypeToken<List<MenuInfoBean>>() {}.type
                )
            try {
                // 等待Visible状态
                visibleChannel?.receive() // 第一个数据,接收,发送方才会正式执行
                // If menuInfo is null, the !! throws here; the generic catch below prints it and
                // the coroutine goes on to the menuChannel wait.
                val updateMenuInfo = MenuInfoBean().apply { cmd = menuInfo!!.cmd }
                // The lookup relies on MenuInfoBean equality against a bean with only cmd set; an
                // index of -1 skips the refresh.
                val index = dataList.indexOf(updateMenuInfo)
                if (index >= 0) {
                    val infoBean = dataList[index]
                    withContext(Dispatchers.Main) {
                        // 执行刷新
                        menuInfo = infoBean
                        adapter?.selectedValue = infoBean.itemKey
                        adapter?.setNewData(infoBean.secondList)
                        adapter?.notifyDataSetChanged()
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            try {
                if (visibleChannel?.isEmpty == false) {
                    visibleChannel?.close()
                }
            } catch (_: java.lang.Exception) {

            } finally {
                // Clearing the field means later onSupportVisible calls send nothing until another
                // event creates a new channel.
                visibleChannel = null
            }

            // The channel exists only after the visible wait, so child results that come back
            // earlier take the direct path in onFragmentResult.
            if (menuChannel == null) {
                menuChannel = Channel(Channel.RENDEZVOUS)
            }
            try {
                // This suspends until onFragmentResult sends; a null value skips the update.
                val data = menuChannel?.receive()
                data?.also {
                    withContext(Dispatchers.Main) {
                        adapter?.selectedValue = data.position.toString()
                        adapter?.updateItem(data)
                        adapter?.notifyDataSetChanged()
                        menuInfo?.itemKey = data.position.toString()
                        menuInfo?.itemVal = data.itemVal
                        menuInfo?.secondList = adapter?.data
                        val bundle = Bundle()
                        bundle.putParcelable("menu_info", menuInfo)
                        setFragmentResult(RESULT_OK, bundle)
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            } finally {
                try {
                    // The finally block runs even after a cancellation, so the channel is always
                    // closed and cleared and the next event starts a fresh one.
                    menuChannel?.close() // 最后一个数据,关闭等待
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                } finally {
                    menuChannel = null
                }
            }
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // The send happens only while an onDataList coroutine has created visibleChannel, and it
        // suspends until that coroutine receives.
        if (visibleChannel != null) {
            CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
                visibleChannel?.send(true) // 通道有数据,就激活子线程执行
            }
        }
    }
}
