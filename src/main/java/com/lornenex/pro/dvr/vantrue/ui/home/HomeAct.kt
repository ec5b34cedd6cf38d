/*
 * Hosts four tab fragments under a bottom navigation bar and switches between them by showing the
 * chosen fragment and hiding the current one. It tracks the shown tab in currentPosition, saves it
 * across recreation and restores it in onCreate. Local broadcasts received by VersionInfoReceiver
 * change the About tab icon, show a message snackbar, or open one of two OTA dialogs. A dialog
 * that arrives after state is saved is parked in pendingDialog and shown from onPostResume. New
 * intents can refresh the About list and start a device connection.
 */
package com.lornenex.pro.dvr.vantrue.ui.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat

import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.broadcast.AppVersionInfoReceiver
import com.lornenex.pro.dvr.vantrue.databinding.ActHomeBinding
import com.lornenex.pro.dvr.vantrue.ui.about.AboutFrag
import com.lornenex.pro.dvr.vantrue.ui.album.AlbumManagerFrag
import com.lornenex.pro.dvr.vantrue.ui.connect.DeviceListFrag
import com.lornenex.pro.dvr.vantrue.ui.dialog.AppAlertDialog
import com.lornenex.pro.dvr.vantrue.ui.ota.OTAVersionUpdateAct
import com.lornenex.pro.dvr.vantrue.ui.store.StoreFrag
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.lornenex.pro.dvr.vantrue.widget.notify.MessageNotifySnack
import com.lordenor.lib.mvp.MvpActivity

import event.EventDispatcher

import home.HomePresenter
import home.HomeView

import me.yokeyword.fragmentation.SupportFragment

import app.preference.PreferenceHelper

/**
 * Acts as its own HomeView, so the HomePresenter built in createPresenter calls back into
 * resetAboutIcon and the loading and error hooks.
 */
class HomeAct : MvpActivity<HomeView, HomePresenter>(), HomeView {

    private var contentOffset = 0
    private var recreated = false
    private var versionReceiver: VersionInfoReceiver? = null
    private var pendingDialog: (() -> Unit)? = null
    /**
     * Slots are 0 album, 1 device list, 2 store, 3 about; the casts in onNavItemSelected,
     * onNewIntent and refreshAbout depend on this order, and onCreate fills every slot before any
     * tab switch.
     */
    private val fragments = arrayOfNulls<SupportFragment>(4)
    /**
     * Index of the fragment now shown; each switch hides fragments[currentPosition], so it must be
     * updated right after every showHideFragment call.
     */
    private var currentPosition = DEFAULT_POSITION
    private var selectedItemId = R.id.action_connect
    private lateinit var homeBinding: ActHomeBinding

    /**
     * The explicit getAppPrefs() below would clash on the JVM with this property's generated
     * getter, so the getter gets another name.
     */
    @get:JvmName("appPrefsLazy")
    private val appPrefs: PreferenceHelper by lazy {
        PreferenceHelper(
            this, "app_info"
        )
    }

    override fun createPresenter(): HomePresenter {
        return HomePresenter(this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        EventDispatcher.getInstance().register(this)
        super.onCreate(savedInstanceState)
        homeBinding = ActHomeBinding.inflate(layoutInflater)
        setContentView(homeBinding.root)
        // getInt never returns null, so the fallback only applies when there is no bundle; a fresh
        // start gives 1, the device list.
        currentPosition = savedInstanceState.let {
            it?.getInt(KEY_LAST_POSITION, DEFAULT_POSITION)
        } ?: DEFAULT_POSITION

        selectedItemId = savedInstanceState?.getInt(KEY_LAST_ITEM, R.id.action_connect)
            ?: R.id.action_connect
        // Runs before the fragments exist; the saved item is set before the listener is attached,
        // so restoring it does not switch fragments.
        setupNavigation()
        // A device list already in the fragment manager means a restore, so the existing fragments
        // are reused rather than added twice.
        findFragment(DeviceListFrag::class.java).run {
            if (this == null) {
                fragments[0] = AlbumManagerFrag()
                fragments[1] = DeviceListFrag()
                fragments[2] = StoreFrag()
                fragments[3] = AboutFrag()
                // Adds all four under fl_content and shows slot 1, matching DEFAULT_POSITION.
                loadMultipleRootFragment(
                    R.id.fl_content, DEFAULT_POSITION,
                    fragments[0],
                    fragments[1],
                    fragments[2],
                    fragments[3],
                )
            } else {
                // Restored fragments are looked up by class so the array again points at the live
                // instances.
                fragments[0] = findFragment(AlbumManagerFrag::class.java)
                fragments[1] = this
                fragments[2] = findFragment(StoreFrag::class.java)
                fragments[3] = findFragment(AboutFrag::class.java)
            }
        }

        // Default offset; fragments can read it or replace it through getContentOffset and
        // setContentOffset.
        contentOffset = resources.getDimensionPixelOffset(R.dimen.dp_10)
        // The version request is sent only on a fresh start; its receiver is registered on every
        // create, restores included, and unregistered in onDestroy.
        if (savedInstanceState == null) {
            sendBroadcast(Intent().apply {
                setPackage(packageName)
                action = "com.lornenex.pro.dvr.vantrue.version"
            })
        }
        versionReceiver = VersionInfoReceiver()
        val filter = IntentFilter("com.lornenex.pro.dvr.vantrue.ui.version.info")
        registerReceiver(versionReceiver, filter)
        sendBroadcast(Intent().apply {
            setPackage(packageName)
            action = "android.intent.action.ACTION_CRASH_REPORTER"
            putExtra("isClear", false)
        })
    }

    /**
     * 设置底部导航
     */
    private fun setupNavigation() {
        homeBinding.bottomNavigation.run {
            // The icons' selectors carry their own colours, the About icon's red dot among them.
            itemIconTintList = null
            selectedItemId = this@HomeAct.selectedItemId
            setOnItemSelectedListener(::onNavItemSelected)
        }
    }

    private fun onNavItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_album -> {
                // Example: from the device list (1) to the album, fragment 0 is shown, fragment 1
                // hidden, then currentPosition becomes 0.
                showHideFragment(fragments[0], fragments[currentPosition])
                currentPosition = 0

                //check device list is wait for connecting
                val deviceListFrag = fragments[1] as DeviceListFrag
                if (deviceListFrag.isPendingConnect) {
                    // currentPosition is already 0 here, so this is the album fragment; the
                    // pending flag takes whatever requestStoragePermission returns.
                    val albumFrag = fragments[currentPosition] as AlbumManagerFrag
                    deviceListFrag.isPendingConnect = albumFrag.requestStoragePermission()
                }
            }

            R.id.action_store -> {
                showHideFragment(fragments[2], fragments[currentPosition])
                currentPosition = 2
            }

            R.id.action_connect -> {
                showHideFragment(fragments[1], fragments[currentPosition])
                currentPosition = 1
            }

            R.id.action_about -> {
                presenter.onAboutTabSelected()
                showHideFragment(fragments[3], fragments[currentPosition])
                currentPosition = 3
            }
        }
        // Returning true lets the bar mark every item as selected, ids not handled above included.
        return true
    }

    fun getAppPrefs(): PreferenceHelper = appPrefs

    override fun onDestroy() {
        EventDispatcher.getInstance().unregister(this)
        super.onDestroy()
        // The receiver is registered on every create, including restores.
        versionReceiver?.let { unregisterReceiver(it) }
    }

    override fun onPostResume() {
        super.onPostResume()
        // The field is cleared before the call, so a dialog that defers itself again can park a
        // new callback; only one is held at a time, and a newer one replaces an older one.
        pendingDialog?.let {
            pendingDialog = null
            it()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        sendBroadcast(Intent().apply {
            setPackage(packageName)
            action = "android.intent.action.ACTION_CRASH_REPORTER"
        })
        // A missing intent counts as false for both flags.
        val autoConnect = intent?.getBooleanExtra("auto_connect", false) ?: false
        val refreshAbout = intent?.getBooleanExtra("refresh_about_list", false) ?: false
        // An auto-connect intent asks for the camera's version check (MODE_DEVICE).
        if (autoConnect) {
            sendBroadcast(Intent().apply {
                setPackage(packageName)
                action = "com.lornenex.pro.dvr.vantrue.version"
                putExtra(AppVersionInfoReceiver.IGNORE_KEY, AppVersionInfoReceiver.MODE_DEVICE)
            })
        }
        // With the refresh flag the About list is reloaded and the bar moves to the connect tab
        // before any auto connect; without it, auto connect runs on whatever tab is shown.
        if (refreshAbout) {
            (fragments[3] as AboutFrag).refreshList()
            homeBinding.bottomNavigation.selectedItemId = R.id.action_connect
            if (autoConnect) {
                (fragments[1] as DeviceListFrag).triggerConnectClick()
            }
        } else if (autoConnect) {
            (fragments[1] as DeviceListFrag).triggerConnectClick()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate as the tab position and the bar's selected item.
        outState.putInt(KEY_LAST_POSITION, currentPosition)
        outState.putInt(KEY_LAST_ITEM, homeBinding.bottomNavigation.selectedItemId)
    }

    fun getContentOffset(): Int {
        return contentOffset
    }

    fun setContentOffset(offset: Int) {
        contentOffset = offset
    }

    fun selectNavItem(itemId: Int) {
        homeBinding.bottomNavigation.selectedItemId = itemId
    }

    private fun showOtaUpdateDialog(wifiInfo: String) {
        // Showing a DialogFragment after state is saved would throw IllegalStateException, so the
        // call is parked with its argument and replayed from onPostResume.
        if (supportFragmentManager.isStateSaved) {
            pendingDialog = { showOtaUpdateDialog(wifiInfo) }
            return
        }
        // The two strings are joined with a newline into one dialog message.
        val s = String.format(
            "%s\n%s",
            getString(R.string.device_ota_update_content),
            getString(R.string.device_ota_update_content_udpate_now)
        )
        val dialog = AppAlertDialog.newInstanceStr(s)
        dialog.setPositiveListener(object : AppAlertDialog.PositiveListener {
            override fun onPositive() {
                startActivity(Intent(this@HomeAct, OTAVersionUpdateAct::class.java))
            }
        })
        dialog.setCancelListener(object : AppAlertDialog.CancelListener {
            override fun onCancel2() {
                sendBroadcast(Intent().apply {
                    setPackage(packageName)
                    action = "com.lornenex.pro.dvr.vantrue.version"
                    // Cancelling the update prompt cancels the upgrade, unlike the auto-connect
                    // path, which asks for the camera's version check.
                    putExtra(AppVersionInfoReceiver.IGNORE_KEY, AppVersionInfoReceiver.MODE_CANCEL_UPGRADE)
                })
            }
        })
        dialog.show(supportFragmentManager, AppAlertDialog::class.java.name)
    }

    private fun showUpgradeUnfinishedDialog() {
        if (supportFragmentManager.isStateSaved) {
            pendingDialog = { showUpgradeUnfinishedDialog() }
            return
        }
        val dialog = AppAlertDialog.newInstance(R.string.device_ota_upgrade_unfinished)
        // Dismissing this dialog does nothing; only the positive button opens the OTA update
        // screen.
        dialog.setCancelListener(HomeActDismissNoOp())
        dialog.setPositiveListener(object : AppAlertDialog.PositiveListener {
            override fun onPositive() {
                startActivity(Intent(this@HomeAct, OTAVersionUpdateAct::class.java))
            }
        })
        dialog.show(supportFragmentManager, AppAlertDialog::class.java.name)
    }

    override fun showError(flowId: Int, message: String?, error: Throwable?) {
    }

    private fun showMessageSnack(message: String) {
        BaseTransientBottomBar.Behavior().apply {
            // Passes 2 straight to the behavior's swipe setting; the meaning of that value lies
            // with BaseTransientBottomBar.Behavior.
            setSwipeDirection(2)
        }.run {
            // The swipe behavior is attached to the snack; its version switch action clears the
            // hint preference, and its main action opens the About tab.
            MessageNotifySnack.makeWithView(
                homeBinding.root,
                message,
                5000
            ).setBehavior(this)
                .setVersionSwitchAction(::onHintDismissed)
                .setAction(::onSnackAboutClick).show()
        }
    }

    private fun onSnackAboutClick(view: View?) {
        homeBinding.bottomNavigation.selectedItemId = R.id.action_about
    }

    private fun onHintDismissed(view: View?) {
        // Stores false under the hint state key in the app_info preferences.
        appPrefs.put("key_app_version_info_show_hint_state", false)
    }

    override fun showLoading(flowId: Int) {
    }

    override fun hideLoading(flowId: Int, success: Boolean) {
    }

    override fun resetAboutIcon() {
        setAboutIconNormal()
    }

    override fun recreate() {
        super.recreate()
        recreated = true
    }

    fun setAboutIconNormal() {
        // Menu item 3, the fourth in the bar, is taken to be the About tab; showAboutDotIcon swaps
        // the same item to the dot selector.
        homeBinding.bottomNavigation.menu.getItem(3).apply {
            icon = ContextCompat.getDrawable(this@HomeAct, R.drawable.nav_about_selector)
        }
    }

    fun showAboutDotIcon() {
        homeBinding.bottomNavigation.menu.getItem(3).apply {
            icon = ContextCompat.getDrawable(this@HomeAct, R.drawable.nav_about_dot_selector)
        }
    }

    private fun refreshAbout() {
        (fragments[3] as AboutFrag).refreshList()
    }

    inner class VersionInfoReceiver : BroadcastReceiver() {
        /**
         * Two formats arrive here: with an "ignore" string extra, dot_state alone picks the About
         * icon; otherwise show_type chooses the action.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.getStringExtra("ignore") != null) {
                val s = intent.getBooleanExtra("dot_state", false)
                if (s) {
                    showAboutDotIcon()
                } else {
                    setAboutIconNormal()
                }
            } else {
                // A missing show_type gives -1, and any value other than 1 to 4 is ignored.
                val type = intent?.getIntExtra("show_type", -1)
                if (type == 1) {
                    val info = intent?.getStringExtra("key_app_version_info")
                    info?.let {
                        showMessageSnack(it)
                    }
                } else if (type == 2) {
                    showAboutDotIcon()
                } else if (type == 3) {
                    // Type 3 without an ssid_bssid extra returns without showing anything.
                    val ssid = intent?.getStringExtra("ssid_bssid") ?: return
                    showOtaUpdateDialog(ssid)
                } else if (type == 4) {
                    showUpgradeUnfinishedDialog()
                }
            }
        }
    }

    companion object {
        /**
         * Slot of the device list, the tab shown on a fresh start.
         */
        private const val DEFAULT_POSITION = 1
        const val KEY_LAST_POSITION = "last_position"
        const val KEY_LAST_ITEM = "last_item"
    }
}
