/*
 * Holds one compile-time string constant, GPS_CHART_VIEW, for shared use.
 */
package view

object GpsChartViewTag {
    const val GPS_CHART_VIEW: String = "GPSChartView"
}
