/*
 * Builds the scrolling columns of a date and time picker; each column is a TimePickerInfo holding
 * the selectable numbers, the index to preselect and the view ID of its list. The year-to-second
 * fields are seeded from the current time when the object is created, and they decide which entry
 * each column preselects. observeColumns emits all six columns once. observeDays rebuilds only the
 * day column after the year or month changes, because the day count depends on both.
 */
package app.device.menu3

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import com.sanjiang.vantruecam.R
import com.lordenor.lib.net.AbNetDelegate
import java.util.Calendar

class TimePickerDelegate(builder: AbNetDelegate.Builder) : AbNetDelegate(builder) {
    /**
     * createColumn reads these fields to choose each column's preselected entry; the init block
     * overwrites these defaults with the current time.
     */
    var year: Int = 2022
    var month: Int = 1
    var day: Int = 1
    var hour: Int = 0
    var minute: Int = 0
    var second: Int = 59

    init {
        val calendar = Calendar.getInstance()
        year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so 1 is added to match the picker's 1 to 12.
        month = calendar.get(Calendar.MONTH) + 1
        day = calendar.get(Calendar.DATE)
        hour = calendar.get(Calendar.HOUR_OF_DAY)
        minute = calendar.get(Calendar.MINUTE)
        second = calendar.get(Calendar.SECOND)
    }

    private fun createColumn(minValue: Int, maxValue: Int, viewId: Int): TimePickerInfo {
        val dataList: MutableList<Int> = mutableListOf()
        // Stays 0 when the stored value is outside the range. For example, a current year of 2040
        // preselects 2022, and day 31 in a 30-day month preselects 1.
        var checkedPosition = 0
        // The range is inclusive, and a maxValue not above minValue gives an empty column.
        // Example: 2022 to 2037 yields 16 numbers.
        val totalNum = if (maxValue > minValue) maxValue - minValue + 1 else 0
        for (i in 0 until totalNum) {
            dataList.add(minValue + i)
        }
        // viewId picks which stored field to match; an unknown viewId leaves the position at 0.
        dataList.forEachIndexed { index, currentNum ->
            when (viewId) {
                R.id.rv_year_list -> {
                    if (currentNum == this@TimePickerDelegate.year) {
                        checkedPosition = index
                    }
                }
                R.id.rv_month_list -> {
                    if (currentNum == this@TimePickerDelegate.month) {
                        checkedPosition = index
                    }
                }
                R.id.rv_day_list -> {
                    if (currentNum == this@TimePickerDelegate.day) {
                        checkedPosition = index
                    }
                }
                R.id.rv_hour_list -> {
                    if (currentNum == this@TimePickerDelegate.hour) {
                        checkedPosition = index
                    }
                }
                R.id.rv_minute_list -> {
                    if (currentNum == this@TimePickerDelegate.minute) {
                        checkedPosition = index
                    }
                }
                R.id.rv_seconds_list -> {
                    if (currentNum == this@TimePickerDelegate.second) {
                        checkedPosition = index
                    }
                }
            }
        }
        return TimePickerInfo(dataList, checkedPosition, viewId)
    }

    private fun loadColumns(e: ObservableEmitter<List<TimePickerInfo>>) {
        try {
            val pickerInfoListList: MutableList<TimePickerInfo> = mutableListOf()
            val yearColumn =
                createColumn(TimePickerConstants.minYear, TimePickerConstants.maxYear, R.id.rv_year_list)
            pickerInfoListList.add(yearColumn)

            val monthColumn =
                createColumn(TimePickerConstants.minMonth, TimePickerConstants.maxMonth, R.id.rv_month_list)
            pickerInfoListList.add(monthColumn)

            val calendar = Calendar.getInstance()
            // The day count follows the selected year and month. Setting DAY_OF_MONTH to 1 before
            // MONTH keeps a lenient calendar from rolling over: with today's 31st and February
            // set, the date would become March and report 31 days.
            calendar[Calendar.YEAR] = yearColumn.dataList[yearColumn.position]
            calendar[Calendar.DAY_OF_MONTH] = TimePickerConstants.minDay
            calendar[Calendar.MONTH] = monthColumn.dataList[monthColumn.position] - 1
            // Example: February 2024 gives 29, so the day column holds 1 to 29.
            val maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            val dayColumn =
                createColumn(TimePickerConstants.minDay, maxDays, R.id.rv_day_list)
            pickerInfoListList.add(dayColumn)

            val hourColumn =
                createColumn(TimePickerConstants.minHour, TimePickerConstants.maxHour, R.id.rv_hour_list)
            pickerInfoListList.add(hourColumn)

            val minuteColumn =
                createColumn(TimePickerConstants.minMinute, TimePickerConstants.maxMinute, R.id.rv_minute_list)
            pickerInfoListList.add(minuteColumn)

            val secondsColumn =
                createColumn(TimePickerConstants.minMinute, TimePickerConstants.maxMinute, R.id.rv_seconds_list)
            pickerInfoListList.add(secondsColumn)

            e.onNext(pickerInfoListList)
            e.onComplete()
        } catch (ex: Exception) {
            if (e.isDisposed()) {
                ex.printStackTrace()
            } else {
                e.onError(ex)
            }
        }
    }

    /**
     * Applies the same day-count rule as loadColumns to the given year and 1-based month. The
     * preselected day is still matched against the stored day field, which this method does not
     * change.
     */
    private fun loadDays(year: Int, month: Int, e: ObservableEmitter<TimePickerInfo>) {
        try {
            val calendar = Calendar.getInstance()
            calendar[Calendar.YEAR] = year
            calendar[Calendar.DAY_OF_MONTH] = TimePickerConstants.minDay
            calendar[Calendar.MONTH] = month - 1
            val maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            e.onNext(createColumn(TimePickerConstants.minDay, maxDays, R.id.rv_day_list))
            e.onComplete()
        } catch (ex: Exception) {
            if (e.isDisposed()) {
                ex.printStackTrace()
            } else {
                e.onError(ex)
            }
        }
    }

    fun observeColumns(): Observable<List<TimePickerInfo>> {
        return createObservableOnSubscribe { loadColumns(it) }
    }

    /**
     * 根据年月刷新天数列表
     * @param year 年
     * @param month 月
     */
    fun observeDays(year: Int, month: Int): Observable<TimePickerInfo> {
        return createObservableOnSubscribe { loadDays(year, month, it) }
    }
}
