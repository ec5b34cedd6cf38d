/*
 * Shows the second-level list of a MenuInfoBean passed in the arguments, and opens
 * DeviceSettingChildListFrag for the tapped row, expecting a result back. A String event from
 * EventBus starts a coroutine that parses it as a MenuInfoBean list. The coroutine waits on
 * refreshChannel until onSupportVisible sends to it, then reloads the rows from the entry matching
 * menuBean's cmd. It then waits on menuInfoChannel, which onFragmentResult feeds with the updated
 * child, updates that row and passes the whole menu upward. Both channels are shared mutable
 * fields, created inside onDataList and cancelled and cleared in onDestroy.
 */
package com.lornenex.pro.dvr.vantrue.ui.device

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter.OnItemClickListener as DialogCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseDeviceSettingFrag
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.FragDeviceSettingChildChildListBinding
import com.lornenex.pro.dvr.vantrue.ui.device.adapter.DeviceSettingChildToChildListAdapter
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.NetworkManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.device.menu.EmptyView
import app.device.menu.SettingsPresenter

/**
 * 4级菜单列表
 */
class DeviceSettingChildToChildListFrag : BaseDeviceSettingFrag<EmptyView, SettingsPresenter>(),
    DialogCallback {

    companion object {
        const val TAG = "DeviceSettingChildToChi"
        /**
         * The "menu_info" key must match the one read in onCreate and onFragmentResult.
         */
        fun newInstance(menuInfo: MenuInfoBean): DeviceSettingChildToChildListFrag {
            val args = Bundle()
            args.putParcelable("menu_info", menuInfo)
            val fragment = DeviceSettingChildToChildListFrag()
            fragment.arguments = args
            return fragment
        }
    }

    private var menuBean: MenuInfoBean? = null
    private lateinit var childListBinding:FragDeviceSettingChildChildListBinding
    private var adapter: DeviceSettingChildToChildListAdapter? = null
    private var refreshChannel: Channel<Boolean>? = null
    private var menuInfoChannel: Channel<MenuInfoBean>? = null

    /**
     * A bean whose menuListBean is null makes the page close itself; otherwise menuBean is
     * replaced and the rows are reloaded from secondList.
     */
    override fun showMenuInfo(menuInfo: MenuInfoBean) {
        this.menuBean = menuInfo
        if (menuInfo.menuListBean == null) {
            _mActivity.onBackPressedSupport()
        } else {
            adapter?.setNewData(menuInfo.secondList)
        }
    }

    /**
     * Depends on onCreate having read menuBean and onCreateView having inflated the binding. With
     * no menuBean no adapter is created, so later adapter?. updates do nothing.
     */
    override fun initData(savedInstanceState: Bundle?) {
        menuBean?.apply {
            childListBinding.toolbar.toolbarTitle?.text = itemName
            adapter = DeviceSettingChildToChildListAdapter()
            adapter?.setOnItemClickListener(this@DeviceSettingChildToChildListFrag)
            childListBinding.listView.adapter = adapter
            adapter?.setNewData(secondList)
        }

        val dividerItemDecoration =
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)

        dividerItemDecoration.setDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.setting_divider
            )!!
        )
        childListBinding.listView.addItemDecoration(dividerItemDecoration)
        // Registration lets onDataList receive String events until onDestroy unregisters this
        // fragment.
        EventBus.getDefault().register(this)
    }

    override fun onItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        // The request code RESULT_FIRST_USER is the one onFragmentResult checks before handling
        // the returned bean.
        val bean = this.adapter!!.getItem(position) as MenuInfoBean
            startForResult(DeviceSettingChildListFrag.newInstance(bean),Activity.RESULT_FIRST_USER)
    }

    override fun getMenuFlag(): Boolean {
        return false
    }

    /**
     * Returns null once onDestroy has cleared menuBean.
     */
    override fun getMenuGroup(): String? {
        return menuBean?.cmd
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuBean = arguments?.getParcelable("menu_info")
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
     * Cancelling the channels wakes any receive still suspended in onDataList's coroutine with a
     * CancellationException, which ends that coroutine.
     */
    override fun onDestroy() {
        super.onDestroy()
        menuBean = null
        adapter = null
        EventBus.getDefault().unregister(this)
        try {
            refreshChannel?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            refreshChannel = null
        }
        try {
            menuInfoChannel?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            menuInfoChannel = null
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (requestCode == Activity.RESULT_FIRST_USER && resultCode == Activity.RESULT_OK) {
            val bean = data?.getParcelable<MenuInfoBean>("menu_info")
            bean?.apply {
                // 在4级页面收到设置成功后，更新到本页面的设置值
                if (menuInfoChannel != null) {
                    // Channel() is a rendezvous channel, so send suspends until onDataList's
                    // coroutine receives the bean. If that channel was already closed, the row is
                    // updated on the main thread here instead.
                    CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
                        try {
                            menuInfoChannel?.send(this@apply)
                        } catch (e: ClosedSendChannelException) {
                            withContext(Dispatchers.Main) {
                                adapter?.updateItem(this@apply)
                            }
                        }
                    }
                } else {
                    // No coroutine is waiting for a result, so the row is updated at once.
                    adapter?.updateItem(this)
                }
            }

            // S2设备：将设置结果回传给上一级页面
            if (NetworkManager.getInstance().isS2Device) {
                // The forwarded bean may be null when the result bundle has none under
                // "menu_info".
                val bundle = Bundle()
                bundle.putParcelable("menu_info", bean)
                setFragmentResult(Activity.RESULT_OK, bundle)
            }
        }
    }


    override fun onSupportVisible() {
        super.onSupportVisible()
        if (refreshChannel != null) {
            // Releases the refreshChannel.receive() in onDataList. Nothing is sent when no event
            // is pending.
            CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
                refreshChannel?.send(true)
            }
        }
    }

    override fun createPresenter(): SettingsPresenter = SettingsPresenter(requireContext())

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataList(json: String) {
        // The handler runs on the main thread but moves parsing and waiting to an IO coroutine. An
        // existing refreshChannel is reused, so several pending events wait on the same channel.
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            if (refreshChannel == null) {
                refreshChannel = Channel()
            }
            // The TypeToken keeps the List element type so Gson builds MenuInfoBean objects.
            val listType = object : TypeToken<List<MenuInfoBean>>() {
            }.type
            val menuList: List<MenuInfoBean> = Gson().fromJson(
                json, listType
            )
            try {
                // 等待页面重新可见的通知后再刷新列表
                refreshChannel?.receive()
                // The probe bean carries only cmd, so the match relies on MenuInfoBean.equals. For
                // example, when no entry matches, indexOf returns -1 and the list stays as it was.
                val refreshBean = MenuInfoBean()
                refreshBean.cmd = menuBean!!.cmd
                val indexOf = menuList.indexOf(refreshBean)
                if (indexOf >= 0) {
                    val bean = menuList[indexOf]
                    withContext(Dispatchers.Main) {
                        menuBean = bean
                        adapter?.setNewData(menuBean?.secondList)
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                // Closes only when another element is already waiting to be received. In every
                // case the field is cleared, so the next event creates a new channel.
                if (refreshChannel != null && !refreshChannel!!.isEmpty) {
                    refreshChannel?.close()
                }
            } catch (e: Exception) {
            } finally {
                refreshChannel = null
            }

            // Created only after the refresh. A child result that arrives earlier goes straight to
            // adapter.updateItem in onFragmentResult.
            if (menuInfoChannel == null) {
                menuInfoChannel = Channel()
            }

            // 更新4级菜单列表信息
            try {
                val menuInfo = menuInfoChannel?.receive()
                // A received bean without an itemName changes nothing.
                if (menuInfo != null && menuInfo.itemName != null) {
                    withContext(Dispatchers.Main) {
                        adapter?.updateItem(menuInfo)
                        val bundle = Bundle()
                        // Copies the adapter's current rows into menuBean, so the parent page
                        // receives the whole updated menu with RESULT_OK.
                        menuBean?.secondList = adapter?.data
                        bundle.putParcelable("menu_info", menuBean)
                        setFragmentResult(Activity.RESULT_OK, bundle)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Each event handles at most one child result. After the close, a later send in
                // onFragmentResult fails with ClosedSendChannelException and falls back to a
                // direct row update.
                try {
                    menuInfoChannel?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    menuInfoChannel = null
                }
            }
        }
    }
}
