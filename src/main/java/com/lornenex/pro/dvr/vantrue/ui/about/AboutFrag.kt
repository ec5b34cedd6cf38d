/*
 * Shows the about screen as one list: the presenter's rows arrive in showAboutInfo, the fragment
 * adds its own firmware-update row, and taps on row children go back to the presenter with the
 * row's adapter position. The presenter answers through the SettingsView callbacks. These change a
 * row's value and redraw it, switch the night mode, flag the update row, or show toasts and
 * dialogs. Positions travel both ways, so the presenter must send back the position it was given,
 * and the list must not change between a tap and its answer.
 */
package com.lornenex.pro.dvr.vantrue.ui.about

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.LinearLayoutManager
import app.about.SettingsPresenter
import app.about.SettingsView
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import com.lornenex.pro.dvr.vantrue.bean.ABOUT_VIEW_TYPE_APPEARANCE
import com.lornenex.pro.dvr.vantrue.bean.ABOUT_VIEW_TYPE_APP_INFO
import com.lornenex.pro.dvr.vantrue.bean.ABOUT_VIEW_TYPE_CACHE
import com.lornenex.pro.dvr.vantrue.bean.ABOUT_VIEW_TYPE_CONTACT
import com.lornenex.pro.dvr.vantrue.bean.ABOUT_VIEW_TYPE_OTA_INFO
import com.lornenex.pro.dvr.vantrue.bean.ABOUT_VIEW_TYPE_PLAYER
import com.lornenex.pro.dvr.vantrue.bean.AboutInfoBean
import com.lornenex.pro.dvr.vantrue.base.BaseMVPFragment
import com.lornenex.pro.dvr.vantrue.databinding.FragAboutBinding
import com.lornenex.pro.dvr.vantrue.ui.dialog.ApkDownloadDialogFrag
import com.lornenex.pro.dvr.vantrue.ui.home.HomeAct
import com.lornenex.pro.dvr.vantrue.ui.ota.OTAVersionUpdateAct
import com.sanjiang.vantruecam.R
import java.io.IOException

/**
 * About tab of HomeAct: the list AboutManager builds (SettingsPresenter) plus the firmware-update
 * row; rows act through the adapter's child clicks.
 */
class AboutFrag : BaseMVPFragment<SettingsView, SettingsPresenter>(), SettingsView,
    BaseRecyclerAdapter.OnItemChildClickListener {

    private lateinit var binding: FragAboutBinding

    private val adapter = AboutInfoListAdapter()

    /** The firmware-update row; AboutManager's list has no row of type 1, so it is added here. */
    private var otaRow: AboutInfoBean? = null

    override fun createPresenter(): SettingsPresenter = SettingsPresenter(requireContext())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragAboutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Until this runs otaRow is null, so a list shown earlier has no update row and the two
        // OTA callbacks change nothing.
        otaRow = AboutInfoBean(type = ABOUT_VIEW_TYPE_OTA_INFO, itemName = getString(R.string.FWUPDATE))
        adapter.setOnItemChildClickListener(this)
        binding.recyclerList.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerList.adapter = adapter
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Asks for the page rows and then for the update state; the fragment only draws what the
        // SettingsView callbacks hand back.
        presenter.loadAboutPage()
        presenter.loadOtaInfo()
    }

    /**
     * Redraws the about list with the data its adapter holds.
     */
    fun refreshList() {
        // Every row is redrawn, which the OTA callbacks rely on because otaRow's position in the
        // list is not tracked.
        binding.recyclerList.adapter?.notifyDataSetChanged()
    }

    override fun onItemChildClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        // The position is the adapter's, so it counts the update row; a position with no item
        // gives null and the tap is dropped.
        val item = this.adapter.getItem(position) ?: return
        when (view.id) {
            // The appearance and player pairs pass the adapter position on, and setToggleState and
            // setSwitchState use it as buttonId to find the same row again.
            R.id.tv_light -> presenter.loadToggle(true, position)
            R.id.tv_dark -> presenter.loadToggle(false, position)
            R.id.tv_soft -> presenter.loadSwitch(true, position)
            R.id.tv_hard -> presenter.loadSwitch(false, position)
            // These children act only on rows of the expected view type, so the same view id
            // inside another kind of row does nothing.
            R.id.tvTitle -> if (item.viewType == ABOUT_VIEW_TYPE_CACHE) presenter.loadDeviceStateRequest()
            // The support address row sends the zipped logs by mail.
            R.id.tv_about_content -> if (item.viewType == ABOUT_VIEW_TYPE_CONTACT && (item.itemValue as String).contains("@") &&
                position == this.adapter.data.indexOfFirst { it.viewType == ABOUT_VIEW_TYPE_CONTACT }) presenter.stopTask()
            R.id.ll_version_info_content -> if (item.viewType == ABOUT_VIEW_TYPE_APP_INFO) presenter.loadStorageState()
            // The update screen opens from the update row whatever its itemValue holds.
            R.id.ll_ota_version_info_content -> startActivity(Intent(requireContext(), OTAVersionUpdateAct::class.java))
        }
    }

    override fun showAboutInfo(list: List<AboutInfoBean>) {
        val rows = ArrayList(list)
        // Example: rows A, B, C become A, update, B, C, and an empty list becomes just the update
        // row; the copy leaves the presenter's list untouched.
        otaRow?.let { rows.add(if (rows.isEmpty()) 0 else 1, it) }
        adapter.setNewData(rows)
    }

    override fun setToggleState(isChecked: Boolean, buttonId: Int) {
        // The type check keeps a position that now holds another row from being overwritten; the
        // night mode below is applied even when no matching row is found.
        adapter.getItem(buttonId)?.takeIf { it.viewType == ABOUT_VIEW_TYPE_APPEARANCE }?.let {
            it.itemValue = isChecked
            adapter.notifyItemChanged(buttonId)
        }
        // Applied as MyApplication applies the stored value at start: true = light.
        AppCompatDelegate.setDefaultNightMode(
            if (isChecked) AppCompatDelegate.MODE_NIGHT_NO else AppCompatDelegate.MODE_NIGHT_YES
        )
    }

    override fun setSwitchState(isChecked: Boolean, buttonId: Int) {
        adapter.getItem(buttonId)?.takeIf { it.viewType == ABOUT_VIEW_TYPE_PLAYER }?.let {
            it.itemValue = isChecked
            adapter.notifyItemChanged(buttonId)
        }
    }

    override fun showOtaUpdateAvailable() {
        // The update row's itemValue is true when an update exists and null once the check says it
        // is up to date.
        otaRow?.itemValue = true
        refreshList()
    }

    override fun showOtaUpToDate() {
        otaRow?.itemValue = null
        refreshList()
    }

    /**
     * The dot lives on HomeAct's tab, so under any other activity the call does nothing.
     */
    override fun setOtaDotVisible(visible: Boolean) {
        (activity as? HomeAct)?.run { if (visible) showAboutDotIcon() else setAboutIconNormal() }
    }

    /** The checks here talk to the update server, not the camera: a failed connection is only told. */
    override fun showError(code: Int, msg: String?, e: Throwable?) =
        if (e is IOException) showMessage(msg ?: getString(R.string.toast_error_network_connection_failed)) else super.showError(code, msg, e)

    override fun onDeviceReset() {
        Toast.makeText(requireContext(), R.string.app_clear_cache, Toast.LENGTH_SHORT).show()
    }

    override fun setDeviceState(isConnected: Boolean) {
    }

    override fun showUrl(result: String) {
        // The dialog gets the presenter's result string, and clearRecords runs only from its
        // success callback.
        ApkDownloadDialogFrag.newInstance(result).apply {
            successListener = object : ApkDownloadDialogFrag.SuccessListener {
                override fun onSuccess() = this@AboutFrag.presenter.clearRecords()
            }
        }.show(childFragmentManager, ApkDownloadDialogFrag.TAG)
    }

    override fun showMessage(msg: String) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }
}
