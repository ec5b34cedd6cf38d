/*
 * Unchecked, so it can pass through methods that do not declare it; its message is always the same
 * text.
 */
package errors;

/**
 * A VPN is the active transport, so the phone's Wi-Fi link to the camera can't be used or read
 * (NetworkManager.connect / fetchWifiSsid).
 */
public class VpnConnectedException extends RuntimeException {

    public VpnConnectedException() {
        super("VPN connected");
    }
}
