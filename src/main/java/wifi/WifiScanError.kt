/*
 * Lists the failure reasons shared by the wifi scan and connection callbacks.
 */
package wifi

enum class WifiScanError {
    COULD_NOT_SCAN, AUTHENTICATION_ERROR_OCCURRED, TIMEOUT_OCCURRED, USER_CANCELLED, DEVICE_NOT_FOUND, COULD_NOT_CONNECT;
}
