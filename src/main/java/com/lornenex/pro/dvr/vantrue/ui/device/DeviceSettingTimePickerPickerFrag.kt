/*
 * Lets the user pick a date and time on six scrolling wheels, then either sends it to the device
 * or returns it to the calling fragment. onLazyInitView asks the DeviceDataPresenter for data, and
 * the presenter answers with one showData call per wheel, identified by view id. applyPickerData
 * then loads the values and scrolls to the preselected position. Choosing a month makes the
 * presenter reload through loadPage with the centred year and the chosen month. The OK button
 * reads the centred value of every wheel, and whether a title argument was given decides between
 * presenter.syncDate and returning a fragment result.
 */
package com.lornenex.pro.dvr.vantrue.ui.device

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.device.menu.DeviceDataPresenter
import app.device.menu.DeviceDataView
import app.device.menu3.TimePickerInfo
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseDeviceSettingFrag
import com.lornenex.pro.dvr.vantrue.databinding.FragDeviceSettingDateTimeBinding
import com.lornenex.pro.dvr.vantrue.ui.device.adapter.DeviceSettingTimePickerListAdapter
import com.lornenex.pro.dvr.vantrue.widget.wheel.TimePickerItemDecoration
import com.lornenex.pro.dvr.vantrue.widget.wheel.TimePickerLayoutManager
import kotlin.jvm.JvmStatic
import picker.TimePickerScrollListener

class DeviceSettingTimePickerPickerFrag : BaseDeviceSettingFrag<DeviceDataView, DeviceDataPresenter>(),
    DeviceDataView,
    TimePickerLayoutManager.OnItemSelectedListener {

    /**
     * Created in initData; while they are null, showData leaves the wheels empty and the selection
     * readers fall back to default values.
     */
    private var yearAdapter: DeviceSettingTimePickerListAdapter? = null
    private var monthAdapter: DeviceSettingTimePickerListAdapter? = null
    private var dayAdapter: DeviceSettingTimePickerListAdapter? = null
    private var hourAdapter: DeviceSettingTimePickerListAdapter? = null
    private var minuteAdapter: DeviceSettingTimePickerListAdapter? = null
    private var secondAdapter: DeviceSettingTimePickerListAdapter? = null

    /**
     * Assigned in initData, so showData, onItemSelected and submitSelection throw if they run
     * before it.
     */
    private lateinit var yearLayoutManager: TimePickerLayoutManager
    private lateinit var monthLayoutManager: TimePickerLayoutManager
    private lateinit var dayLayoutManager: TimePickerLayoutManager
    private lateinit var hourLayoutManager: TimePickerLayoutManager
    private lateinit var minuteLayoutManager: TimePickerLayoutManager
    private lateinit var secondLayoutManager: TimePickerLayoutManager

    private lateinit var binding: FragDeviceSettingDateTimeBinding
    override fun getMenuGroup(): String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragDeviceSettingDateTimeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        presenter.loadData()
    }

    override fun createPresenter(): DeviceDataPresenter = DeviceDataPresenter(requireContext())

    /**
     * Set only from the KEY_TITLE argument. Null selects the sync-to-device path in
     * submitSelection; non-null selects the return-a-result path and also replaces the toolbar
     * text.
     */
    private var title: String? = null

    override fun getMenuFlag(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments?.getString(KEY_TITLE)
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (title != null) {
            binding.toolbar.toolbarTitle?.text = title
        }
        yearLayoutManager = TimePickerLayoutManager(1)
        monthLayoutManager = TimePickerLayoutManager(1)
        dayLayoutManager = TimePickerLayoutManager(1)
        hourLayoutManager = TimePickerLayoutManager(1)
        minuteLayoutManager = TimePickerLayoutManager(1)
        secondLayoutManager = TimePickerLayoutManager(1)

        yearAdapter = DeviceSettingTimePickerListAdapter().also {
            setupPicker(binding.yearListView, yearLayoutManager, it)
        }
        monthAdapter = DeviceSettingTimePickerListAdapter().also {
            setupPicker(binding.monthListView, monthLayoutManager, it)
        }
        dayAdapter = DeviceSettingTimePickerListAdapter().also {
            setupPicker(binding.dayListView, dayLayoutManager, it)
        }
        hourAdapter = DeviceSettingTimePickerListAdapter().also {
            setupPicker(binding.hourListView, hourLayoutManager, it)
        }
        minuteAdapter = DeviceSettingTimePickerListAdapter().also {
            setupPicker(binding.minuteListView, minuteLayoutManager, it)
        }
        secondAdapter = DeviceSettingTimePickerListAdapter().also {
            setupPicker(binding.secondsListView, secondLayoutManager, it)
        }
        binding.okButton.setOnClickListener { submitSelection() }
    }

    /**
     * Both the view and the layout manager are asserted non-null. This fragment registers itself
     * as the selection listener of every wheel, so onItemSelected fires for all six.
     */
    private fun setupPicker(
        recyclerView: RecyclerView?, layoutManager: TimePickerLayoutManager?,
        adapter: DeviceSettingTimePickerListAdapter?
    ) {
        layoutManager!!.setScaleEnabled(true)
        layoutManager.setScrollListener(TimePickerScrollListener())
        layoutManager.setOnItemSelectedListener(this)
        recyclerView!!.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    override fun onItemSelected(recyclerView: RecyclerView, view: View?, position: Int) {
        // Only the month wheel triggers a reload. For example, with 2024 centred on the year wheel
        // and month data 1..12, selecting position 1 calls loadPage(2024, 2). The fallbacks 2022
        // and 1 apply only when an adapter or its data is null.
        if (recyclerView.id == R.id.rv_month_list) {
            val year = yearAdapter?.data?.get(yearLayoutManager.selectedPosition()) ?: 2022
            val month = monthAdapter?.data?.get(position) ?: 1
            presenter.loadPage(year, month)
        }
    }

    override fun showSuccess() {
        // The loading dialog may be absent, in which case neither result is shown.
        loadingDialog?.showResult(0)
    }

    override fun showError() {
        loadingDialog?.showResult(1)
    }

    override fun showData(viewData: TimePickerInfo) {
        when (viewData.viewId) {
            R.id.rv_year_list -> {
                applyPickerData(binding.yearListView, yearLayoutManager, yearAdapter, viewData)
            }
            R.id.rv_month_list -> {
                applyPickerData(binding.monthListView, monthLayoutManager, monthAdapter, viewData)
            }
            R.id.rv_day_list -> {
                // A day list with the same number of entries as the one already shown is skipped.
                // So a reload after a month change that keeps the length, such as 31 days to 31,
                // keeps the current day in place instead of rescrolling.
                if (dayAdapter != null && dayAdapter!!.itemCount == viewData.dataList.size) {
                    return
                }
                applyPickerData(binding.dayListView, dayLayoutManager, dayAdapter, viewData)
            }
            R.id.rv_hour_list -> {
                applyPickerData(binding.hourListView, hourLayoutManager, hourAdapter, viewData)
            }
            R.id.rv_minute_list -> {
                applyPickerData(binding.minuteListView, minuteLayoutManager, minuteAdapter, viewData)
            }
            R.id.rv_seconds_list -> {
                applyPickerData(binding.secondsListView, secondLayoutManager, secondAdapter, viewData)
            }
            else -> {
                // unsupported id
            }
        }
    }

    /**
     * Pads to at least two digits: 7 gives "07", while 2024 stays "2024".
     */
    private fun formatTwoDigits(value: Int): String = String.format("%02d", value)

    private fun submitSelection() {
        // A missing adapter or data gives 0, which is formatted as "00".
        val year = formatTwoDigits(yearAdapter?.data?.get(yearLayoutManager.selectedPosition()) ?: 0)
        val month = formatTwoDigits(monthAdapter?.data?.get(monthLayoutManager.selectedPosition()) ?: 0)
        val day = formatTwoDigits(dayAdapter?.data?.get(dayLayoutManager.selectedPosition()) ?: 0)
        val date = "$year-$month-$day"
        val hour = formatTwoDigits(hourAdapter?.data?.get(hourLayoutManager.selectedPosition()) ?: 0)
        val minute = formatTwoDigits(minuteAdapter?.data?.get(minuteLayoutManager.selectedPosition()) ?: 0)
        val second = formatTwoDigits(secondAdapter?.data?.get(secondLayoutManager.selectedPosition()) ?: 0)
        val time = "$hour:$minute:$second"
        // For example, 2024, 3, 7 and 9:05:00 give date "2024-03-07" and time "09:05:00" for
        // syncDate. The other path gives "20240307 09:05:00" under KEY_SELECT_VAL for the caller.
        if (title == null) {
            presenter.syncDate(date, time)
        } else {
            val bundle = Bundle()
            bundle.putString(KEY_SELECT_VAL, date.replace("-", "") + " " + time)
            setFragmentResult(Activity.RESULT_OK, bundle)
            // Leaving the screen right after setting the result hands the selection back to the
            // fragment that opened this one.
            _mActivity.onBackPressedSupport()
        }
    }

    private fun applyPickerData(
        recyclerView: RecyclerView?, layoutManager: TimePickerLayoutManager?,
        adapter: DeviceSettingTimePickerListAdapter?, viewData: TimePickerInfo
    ) {
        adapter?.setNewData(viewData.dataList)
        // Having no item decoration yet marks the first load of this wheel. Only then is the
        // centre decoration added and the list jumped to the initial position without animation;
        // later loads only smooth-scroll.
        if (recyclerView!!.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(TimePickerItemDecoration())
            layoutManager!!.scrollToInitialPosition(recyclerView, viewData.position)
        }
        // Runs on every load, so a reloaded list animates to the position the presenter supplied.
        recyclerView.smoothScrollToPosition(viewData.position)
    }

    companion object {
        const val KEY_TITLE = "title"
        const val KEY_SELECT_VAL = "select_val"

        @JvmStatic
        fun newInstance(title: String): DeviceSettingTimePickerPickerFrag {
            val bundle = Bundle()
            bundle.putString(KEY_TITLE, title)
            return DeviceSettingTimePickerPickerFrag().apply {
                arguments = bundle
            }
        }
    }
}
