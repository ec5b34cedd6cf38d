/*
 * Tags list rows: configured series rows versus built-in model rows inserted under a chosen
 * series.
 */
package app.wifi.device

object DeviceSeriesType {
    const val TYPE_CONFIGURED = 1
    const val TYPE_BUILTIN = 2
}
