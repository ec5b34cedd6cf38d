package com.lornenex.pro.dvr.vantrue.ui.device

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import autotest.AutoTestHelper
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter.OnItemClickListener as DialogCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseDeviceSettingFrag
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.FragDeviceSettingListBinding
import com.lornenex.pro.dvr.vantrue.ui.device.adapter.DeviceSettingListAdapter
import com.lornenex.pro.dvr.vantrue.ui.dialog.AppAlertDialog
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import app.device.menu.DeviceMenuPresenter
import app.device.menu.MenuCallback
import app.network.NetworkManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util2.ToastHelper

class DeviceSettingListFrag : BaseDeviceSettingFrag<MenuCallback, DeviceMenuPresenter>(), MenuCallback, DialogCallback {
    private lateinit var settingListBinding: FragDeviceSettingListBinding
    private var channel: Channel<Boolean>? = null
    private var channel2: Channel<MenuInfoBean>? = null

    private var adapter: DeviceSettingListAdapter? = null

    override fun showMenuList(dataList: List<MenuInfoBean>) {
        adapter?.setNewData(dataList)
        autoTest()
    }

    override fun initData(bundle: Bundle?) {
        val dataDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.setting_divider)!!
        dataDecoration.setDrawable(drawable)
        adapter = DeviceSettingListAdapter(this)
        adapter!!.setOnItemClickListener(this)
        settingListBinding.listView.apply {
            adapter = this@DeviceSettingListFrag.adapter
            setHasFixedSize(true)
            addItemDecoration(dataDecoration)
        }

        // Registration lets onDataList receive menu JSON posted on the bus. It is undone in
        // onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        val item = this.adapter!!.getItem(position) as MenuInfoBean
        when (item.itemType) {
            1 -> {
                when (item.cmd) {
                    "2002" -> {
                        // On other devices this click does nothing.
                        if (NetworkManager.getInstance().isX4sDevice) {
                            startForResult(DeviceSettingChildListFrag.newInstance(item), 1)
                        }
                    }

                    "2101" -> {
                        startForResult(DeviceSettingSettingParkingModeFrag.newInstance(item), 2)
                    }

                    "2104" -> {
                        startForResult(if (NetworkManager.getInstance().isSpecialDevice()) {
                            SunMuDeviceSettingPlateNumberFrag.newInstance(item)
                        } else {
                            DeviceSettingPlateNumberFrag.newInstance(item)
                        }, 1)
                    }

                    "2106",
                    "10003",
                    -> {
                        startForResult(DeviceSettingRotateListFrag.newInstance(item), 1)
                    }

                    "2221" -> {
                        start(DeviceSettingCertificationFrag())
                    }

                    "2226" -> {
                        startForResult(DeviceSettingBatteryFrag.newInstance(item), 1)
                    }

                    "3004" -> {
                        start(DeviceSettingWiFiPasswordFrag())
                    }

                    "3108" -> {
                        startForResult(if (NetworkManager.getInstance().isX4sDevice) {
                            X4SDeviceSettingVolumeFrag.newInstance(item)
                        } else {
                            DeviceSettingVolumeFrag.newInstance(item)
                        }, 1)
                    }

                    "10009" -> {
                        val fragment = DeviceSettingGPSInfoFrag.newInstance(item)
                        startForResult(fragment, 1)
                    }

                    "10001",
                    "10002",
                    "10012",
                    "40001",
                    -> startForResult(DeviceSettingChildToChildListFrag.newInstance(item), 1)

                    "10004" -> {
                        // This branch is taken only when there is exactly one second-level option
                        // on an E1 device. Every other case uses the nested list.
                        if (item.secondList.size == 1 && NetworkManager.getInstance().isE1Device) {
                            // a single option goes straight to the plain child list
                            startForResult(DeviceSettingChildListFrag.newInstance(item), 1)
                        } else {
                            startForResult(DeviceSettingChildToChildListFrag.newInstance(item), 1)
                        }
                    }

                    "3010" -> {
                        showDeleteDialog(R.string.all_data_deleted, item.cmd)
                    }

                    "3011" -> {
                        showDeleteDialog(R.string.restore_default_setting, item.cmd)
                    }

                    "3012" -> {
                        start(DeviceSettingSystemInfoFrag())
                    }

                    "10005",
                    "10006",
                    -> {
                        startForResult(DeviceSettingSecondSwitchFrag.newInstance(item), 1)
                    }

                    "10007" -> {
                        val fragment = DeviceSettingDateTimeFrag.newInstance(item)
                        startForResult(fragment, 1)
                    }
                }
            }

            // Type 2 items toggle in place, with no child screen. The result comes back through
            // onMenuItemClick, which updates the row.
            2 -> {
                // A -1 hint means no hint text is shown while loading.
                setLoadingRes(-1, R.string.set_successfully, R.string.setting_failed)
                presenter.toggleMenuItem(item)
            }

            else -> {
                when (item.cmd) {
                    "10008",
                    "10010",
                    -> startForResult(DeviceSettingResolutionFrag.newInstance(item), 1)

                    "10011" -> {
                        startForResult(DeviceSettingWifiManagerFrag.newInstance(item), 1)
                    }

                    else -> startForResult(DeviceSettingChildListFrag.newInstance(item), 1)
                }
            }
        }
    }

    override fun onMenuItemClick(item: MenuInfoBean) {
        loadingDialog?.showResult(0)
        adapter?.updateItem(item)
    }

    override fun onCancel3() {
        loadingDialog?.showResult(1)
    }

    override fun onConfirm() {
        loadingDialog?.showResult(0)
    }

    override fun onSettingChanged(sdValue: String, cmd: String) {
        // "0" and "3024" are device states that rule out deleting data, so they show a toast
        // instead of the confirm dialog.
        if ("0" == sdValue) {
            ToastHelper.showToastResource(R.string.sd_remove_hint)
        } else if ("3024" == sdValue) {
            ToastHelper.showToastResource(R.string.sd_card_abnormal)
        } else {
            showDeleteDialog(R.string.all_data_deleted, cmd)
        }
    }

    override fun onMenuItemLongClick(itemInfo: MenuInfoBean) {
        adapter?.updateItem(itemInfo)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        FragDeviceSettingListBinding.inflate(inflater, container, false).also { settingListBinding = it }.root


 //<editor-fold desc="处理逻辑">

    class DeleteConfirmListener(private val cmd: String?, private val frag: DeviceSettingListFrag) : AppAlertDialog.CancelListener {
        override fun onCancel2() {
            // Cancelling only affects 3010. Cancelling a 3011 restore needs no loading state.
            if (cmd == "3010") {
                frag.showResultDialog(-1, -1, -1)
            }
        }
    }

    class FormatConfirmListener(private val cmd: String?, private val frag: DeviceSettingListFrag) : AppAlertDialog.PositiveListener {
        /**
         * cmd selects the action: 3010 formats the SD card and 3011 restores defaults. The loading
         * messages are set before the request is sent, so the result has a dialog to report to.
         */
        override fun onPositive() {
            if (cmd == "3010") {
                frag.showResultDialog(-1, R.string.format_success, R.string.format_failed)
                frag.presenter.formatSdCard()
            } else if (cmd == "3011") {
                frag.showResultDialog(R.string.restore_default_setting_dialog, R.string.restore_default_success, R.string.restore_default_failed)
                frag.presenter.resetFactory2()
            }
        }
    }

    fun showDeleteDialog(@StringRes msgId: Int, cmd: String?) {
        val dialog = AppAlertDialog.newInstance(msgId)
        dialog.setCancelListener(DeleteConfirmListener(cmd, this))
        // Both listeners keep cmd, so one dialog serves both the format action and the restore
        // action.
        dialog.setPositiveListener(FormatConfirmListener(cmd, this))
        dialog.show(childFragmentManager, AppAlertDialog::class.java.name)
    }

    private fun showResultDialog(@StringRes hintResId: Int, @StringRes successResId: Int, @StringRes failureResId: Int) {
        setLoadingRes(hintResId, successResId, failureResId)
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Request 1 with result -1 returns a single edited item under "menu_info".
        if (requestCode == 1 && resultCode == -1) {
            val subItem = data?.getParcelable<MenuInfoBean>("menu_info")
            if (subItem != null) {
                // The 2114 and 3008 results change the whole menu, so the list is reloaded instead
                // of patching one item.
                if (subItem.cmd == "2114" || subItem.cmd == "3008") {
                    setLoadingRes(-1, -1, -1)
                    presenter.loadMenuList(true)
                } else {
                    // While onDataList is waiting on channel2, the item goes through the channel.
                    // It is applied only after the refreshed list is in place, so the new list
                    // cannot overwrite it.
                    if (channel2 != null) {
                        // send() suspends on the zero-capacity channel until a receiver arrives,
                        // so it runs on a background scope rather than the caller's thread.
                        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
                            try {
                                channel2?.send(subItem)
                            } catch (e: ClosedSendChannelException) {
                                withContext(Dispatchers.Main) {
                                    adapter?.updateItem(subItem)
                                }
                            }
                        }
                    } else {
                        adapter?.updateItem(subItem)
                    }
                }
            }
        } else if (requestCode == 2 && resultCode == -1) {
            setLoadingRes(-1, -1, -1)
            presenter.loadMenuList(true)
        } else if (requestCode == 1 && resultCode == -255) {
            val subItem = data?.getParcelable<MenuInfoBean>("menu_info")
            // If the bundle or the key is absent, the value counts as false.
            val gps = data?.getBoolean("gps_state") ?: false
            if (gps) presenter.fetchMenuItem("3116")
            if (subItem != null) adapter?.updateItem(subItem)
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // This is the first menu load, done once when the view is lazily initialised. The true
        // argument is also used on every later reload.
        presenter.loadMenuList(true)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (channel != null) {
            // This wakes a pending onDataList so it can show the list. The send suspends until
            // received, or it fails if the channel is closed first.
            CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
                channel?.send(true)
            }
        }
    }

  //</editor-fold>


    //<editor-fold desc="eventbus">
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onDataList(json: String) {
        // Each call starts its own coroutine, but both channels are shared fields, so a second
        // call that arrives while one is waiting reuses the same channel, and the first one to
        // finish sets it to null for both.
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            if (channel == null) {
                // The channel has zero capacity, so receive() suspends until onSupportVisible
                // sends. The parsed list is held back until the fragment becomes visible again
                // after a child screen returns.
                channel = Channel(0)
            }
            val dataList = Gson().fromJson<List<MenuInfoBean>>(json, object : TypeToken<List<MenuInfoBean>>() {}.type)
            try {
                // If the channel is null, this is a no-op and the list is shown at once. If
                // onDestroy cancels the channel, receive throws and the coroutine ends without
                // showing the list.
                channel?.receive()
                withContext(Dispatchers.Main) {
                    showMenuList(dataList)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                channel?.close()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            } finally {
                channel = null
            }

            // The second handshake starts only after the list is shown. Any result that reaches
            // onFragmentResult before this point skips the channel and goes to updateItem
            // directly.
            if (channel2 == null) {
                channel2 = Channel(0)
            }
            try {
                // This waits for exactly one sub-item from onFragmentResult. After it arrives, the
                // channel is closed and cleared, so a later result updates the adapter directly.
                val data = channel2?.receive()
                data?.let {
                    withContext(Dispatchers.Main) {
                        Log.e("DeviceSettingListFrag", "onDataList: data change")
                        adapter?.updateItem(it)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    channel2?.close()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                } finally {
                    channel2 = null
                }
            }
        }
    }


    /**
     * Cancelling here makes any suspended receive or send throw, which ends the waiting
     * coroutines. The fields are cleared even if cancel throws.
     */
    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in initData.
        EventBus.getDefault().unregister(this)
        try {
            channel?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            channel = null
        }
        try {
            channel2?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            channel2 = null
        }
    }
  //</editor-fold>

    private fun autoTest() {
        if (true==AutoTestHelper.isEnabled){
            val job = CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
                // This runs only when the auto-test state for this class is exactly true. A
                // missing entry counts as false.
                if (AutoTestHelper.states[this@DeviceSettingListFrag::class.java]!=true) return@launch
                // This gives the list a second to settle before the activity finishes with result
                // -1.
                delay(1000+0L)
                withContext(Dispatchers.Main) {
                    _mActivity.setResult(-1)
                    _mActivity.onBackPressedSupport()
                }
            }
            // The job is handed to setDisposable.
            disposable = job
        }
    }



    override fun getMenuGroup(): String? = null

    override fun getMenuFlag(): Boolean  = true

    override fun createPresenter(): DeviceMenuPresenter = DeviceMenuPresenter(requireActivity())
}
