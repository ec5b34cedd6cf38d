/*
 * One picker column: its values, the index preselected in dataList, and the view ID of its list.
 */
package app.device.menu3

data class TimePickerInfo(val dataList: List<Int>, val position: Int, val viewId: Int)
