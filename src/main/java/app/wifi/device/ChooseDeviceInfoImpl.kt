/*
 * Builds a two-level chooser list of camera series and their models, and delivers it through
 * Observables. loadSeriesList refills the shared deviceSeriesList with one configured row per
 * entry of the device_series_list resource. selectSeries then changes that same list: it drops any
 * expanded model rows and inserts the built-in rows of the newly chosen series right after it. The
 * model rows come from the lazily built seriesMap, keyed by readable series names, so the list
 * must be loaded before selectSeries has anything to expand.
 */
package app.wifi.device

import io.reactivex.rxjava3.core.Observable
import android.graphics.BitmapFactory
import com.lornenex.pro.dvr.vantrue.mvp.connect.model.DeviceSeriesInfo
import com.lordenor.lib.net.AbNetDelegate
import com.sanjiang.vantruecam.R

class ChooseDeviceInfoImpl(builder: AbNetDelegate.Builder?) : AbNetDelegate(builder),
    DeviceSeriesChooser {

    /**
     * Both methods change this one list and emit it directly, not a copy, so a list emitted
     * earlier also shows later changes.
     */
    private val deviceSeriesList: MutableList<DeviceSeriesInfo> = ArrayList()

    /**
     * Built on first access, which in this class happens only in selectSeries, on the subscribing
     * thread; it maps each readable series name to its model rows.
     */
    private val seriesMap: Map<String, List<DeviceSeriesInfo>> by lazy {
        val seriesSymbolList: MutableMap<String, String> = LinkedHashMap()
        val seriesMap: MutableMap<String, List<DeviceSeriesInfo>> = LinkedHashMap()

        val eDeviceIconList = arrayOf(
            R.drawable.device_e1,
            R.drawable.device_e1,
            R.drawable.device_e2,
            R.drawable.device_e3
        )
        val fDeviceIconList = arrayOf(R.drawable.device_f1)
        val nDeviceIconList = arrayOf(R.drawable.device_n4, R.drawable.device_n5)
        val sDeviceIconList = arrayOf(R.drawable.device_s2)
        val xDeviceIconList = arrayOf(R.drawable.device_x4s)

        val eDeviceNameList = arrayOf("E1 Lite", "E1", "E2", "E3")
        val fDeviceNameList = arrayOf("F1")
        val nDeviceNameList = arrayOf("N4P", "N5")
        val sDeviceNameList = arrayOf("S2")
        val xDeviceNameList = arrayOf("X4S")

        val seriesReadableList = mContext.resources.getStringArray(R.array.device_series_list)
        val seriesSymbolArray = mContext.resources.getStringArray(R.array.device_series_name_list)
        // Pairs the two resource arrays by index, so the symbol array must be at least as long as
        // the readable one; a repeated symbol keeps its first position but takes the later
        // readable name.
        for (i in seriesReadableList.indices) {
            seriesSymbolList[seriesSymbolArray[i]] = seriesReadableList[i]
        }

        for ((key, value) in seriesSymbolList) {
            val deviceInfoList: MutableList<DeviceSeriesInfo> = ArrayList()
            // A symbol with no branch here still gets an entry, with an empty model list, so
            // choosing that series inserts nothing.
            when (key) {
                "E" -> deviceInfoList.addAll(
                    buildSeriesGroup(
                        eDeviceNameList,
                        eDeviceIconList
                    )
                )

                "F" -> deviceInfoList.addAll(
                    buildSeriesGroup(
                        fDeviceNameList,
                        fDeviceIconList
                    )
                )

                "N" -> deviceInfoList.addAll(
                    buildSeriesGroup(
                        nDeviceNameList,
                        nDeviceIconList
                    )
                )

                "S" -> deviceInfoList.addAll(
                    buildSeriesGroup(
                        sDeviceNameList,
                        sDeviceIconList
                    )
                )

                "X" -> deviceInfoList.addAll(
                    buildSeriesGroup(
                        xDeviceNameList,
                        xDeviceIconList
                    )
                )
            }
            // Readable names are the keys because configured rows carry the readable name as
            // itemName, which is what selectSeries looks up.
            seriesMap[value] = deviceInfoList
        }

        return@lazy seriesMap
    }

    /**
     * 获取型号列表
     */
    override fun getSeriesList(): Observable<List<DeviceSeriesInfo>> {
        return loadSeriesList()
    }

    /**
     * 加载型号列表
     */
    fun loadSeriesList(): Observable<List<DeviceSeriesInfo>> {
        return createObservableOnSubscribe { emitter ->
            try {
                // Clearing first drops model rows and selection state left by earlier selectSeries
                // calls.
                deviceSeriesList.clear()
                val seriesList = mContext.resources.getStringArray(R.array.device_series_list)
                for (seriesName in seriesList) {
                    val deviceSeriesInfo = DeviceSeriesInfo(seriesName, DeviceSeriesType.TYPE_CONFIGURED)
                    deviceSeriesList.add(deviceSeriesInfo)
                }

                emitter.onNext(deviceSeriesList)
                emitter.onComplete()
                emitter.onComplete()
            } catch (e: Exception) {
                // Once the subscriber has disposed, the error is only logged through reportLog
                // instead of being sent to the emitter.
                if (emitter.isDisposed) {
                    reportLog(null, e)
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * 修改选中的型号
     */
    override fun selectSeries(deviceSeriesInfo: DeviceSeriesInfo): Observable<List<DeviceSeriesInfo>> {
        return createObservableOnSubscribe { emitter ->
            try {
                // Removes every built-in row, so the indices below refer to series rows only.
                val itr = deviceSeriesList.iterator()
                while (itr.hasNext()) {
                    if (itr.next().itemType == DeviceSeriesType.TYPE_BUILTIN) {
                        itr.remove()
                    }
                }

                for (i in deviceSeriesList.indices) {
                    val deviceSeries = deviceSeriesList[i]
                    // The row named like the argument becomes selected only if the argument was
                    // unselected, and every other row is deselected, so choosing the selected
                    // series again leaves nothing selected.
                    if (deviceSeriesInfo.itemName == deviceSeries.itemName && !deviceSeriesInfo.isSelected) {
                        deviceSeries.isSelected = true
                    } else {
                        deviceSeries.isSelected = false
                    }
                    deviceSeriesList[i] = deviceSeries
                }

                // Reads the argument's flag after the loop; if the argument is an element of the
                // list, the loop has just flipped it. Example: with rows [A, B] and B unselected,
                // choosing B selects it, finds it at position 1 and inserts B's models from
                // position 2; choosing B again clears it and inserts nothing.
                if (deviceSeriesInfo.isSelected) {
                    val pos = deviceSeriesList.indexOf(deviceSeriesInfo)
                    if (pos >= 0) {
                        val selectedSeries = deviceSeriesList[pos]
                        // The !! throws when the name has no seriesMap entry, and the catch below
                        // handles that exception like any other.
                        deviceSeriesList.addAll(pos + 1, seriesMap[selectedSeries.itemName]!!)
                    }
                }

                emitter.onNext(deviceSeriesList)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    reportLog(null, e)
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * Turns parallel name and icon arrays into built-in rows; the icon array must be at least as
     * long as the name array. Each icon is decoded only to record its width and height, then
     * recycled at once.
     */
    private fun buildSeriesGroup(
        deviceNameList: Array<String>,
        iconList: Array<Int>
    ): List<DeviceSeriesInfo> {

        val deviceInfoList: MutableList<DeviceSeriesInfo> = ArrayList()
        for (i in deviceNameList.indices) {
            val icon = iconList[i]
            val bitmap = BitmapFactory.decodeResource(mContext.resources, icon)
            val newInfo = DeviceSeriesInfo(
                deviceNameList[i],
                DeviceSeriesType.TYPE_BUILTIN,
                icon = icon,
                iconWidth = bitmap.width,
                iconHeight = bitmap.height,
            )
            bitmap.recycle()
            deviceInfoList.add(newInfo)
        }
        return deviceInfoList
    }

    companion object {
        private const val TAG = "ChooseDeviceInfoImpl"
    }
}
