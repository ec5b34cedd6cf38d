/*
 * Column bounds for the time picker. Years 2022 to 2037 give 16 entries, and day counts come from
 * the calendar instead.
 */
package app.device.menu3

object TimePickerConstants {
    const val dataImplTag = "TimePickerDataImpl"
    const val minYear = 2022
    const val minMonth = 1
    const val maxMonth = 12
    const val minDay = 1
    const val minHour = 0
    const val maxHour = 23
    const val minMinute = 0
    const val maxMinute = 59
    const val maxYear = 2037
}
