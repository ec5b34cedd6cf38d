/*
 * A JUnit rule: before() starts a CameraStandIn, points three global address settings at it and
 * fakes a connected Wi-Fi through Robolectric shadows, and after() undoes all of that. The saved
 * old values and the tick runnable are the state that before() leaves for after(). While a test
 * runs, tick stays queued on the main looper and re-announces the Wi-Fi network to newly
 * registered callbacks. Those callbacks therefore fire only while the test advances the main
 * looper, for example through idle.
 */
package testutil

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import app.network.NetworkManager
import camera.CameraStandIn
import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.app.lib.device.manager.BaseDeviceManager
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo

/**
 * Test fixture: a camera stand-in on free local ports, the app's camera address
 * (DeviceConstants.BASE_URL / SOCKET_PORT) pointed at it, and the phone joined to the camera's
 * Wi-Fi [ssid] through Robolectric's WifiManager/ConnectivityManager shadows. Like a real phone on
 * that Wi-Fi, each network request the app makes (NetworkManager.connect) is answered with
 * onAvailable/onCapabilitiesChanged for the Wi-Fi network as the main looper runs (idleFor). The
 * phone's internet check (BaseDeviceManager.NET_CHECK_HOST) pings this machine.
 *
 * The default SSID is a Vantrue Novatek camera (not one of the SunMu prefixes S2_/X4S_/N4_/N2S_);
 * the stand-in reports the same SSID (3029).
 */
class CameraRule(val ssid: String = "N2PRO_VANTRUE_5A3C") : ExternalResource() {

    /**
     * Set only in before(), so reading it before the rule has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var camera: CameraStandIn
        private set

    /**
     * These initial reads are overwritten in before(), so after() restores the values in force
     * when the test starts, not those seen when the rule was constructed.
     */
    private var oldBaseUrl = DeviceConstants.BASE_URL
    private var oldSocketPort = DeviceConstants.SOCKET_PORT
    private var oldNetCheckHost = BaseDeviceManager.NET_CHECK_HOST
    /**
     * Kept so after() can remove the self-reposting runnable; it stays null if joinCameraWifi
     * never ran.
     */
    private var tick: Runnable? = null

    override fun before() {
        // The camera is created first because baseUrl and pushPort carry the ports it actually
        // bound, which may be free ports chosen at bind time.
        camera = CameraStandIn(ssid = ssid)
        oldBaseUrl = DeviceConstants.BASE_URL
        oldSocketPort = DeviceConstants.SOCKET_PORT
        DeviceConstants.BASE_URL = camera.baseUrl
        DeviceConstants.SOCKET_PORT = camera.pushPort
        oldNetCheckHost = BaseDeviceManager.NET_CHECK_HOST
        BaseDeviceManager.NET_CHECK_HOST = "127.0.0.1"
        joinCameraWifi()
    }

    override fun after() {
        // Removed first: otherwise the runnable keeps re-posting itself on the main looper and
        // touches the shadows after the test.
        tick?.let { Handler(Looper.getMainLooper()).removeCallbacks(it) }
        DeviceConstants.BASE_URL = oldBaseUrl
        DeviceConstants.SOCKET_PORT = oldSocketPort
        BaseDeviceManager.NET_CHECK_HOST = oldNetCheckHost
        // Reset again so the singleton does not carry this test's managers and SSID into the next
        // test.
        NetworkManager.reset()
        camera.close()
    }

    private fun joinCameraWifi() {
        val app = RuntimeEnvironment.getApplication()
        // Wi-Fi and network permissions are granted up front on the shadow application, so
        // permission checks against them pass.
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.CHANGE_NETWORK_STATE,
        )
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiShadow = shadowOf(wifi)
        wifi.isWifiEnabled = true
        // Makes WifiManager.connectionInfo report [ssid]; the BSSID and network id are fixed
        // values.
        wifiShadow.setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).setSSID(ssid)
            shadowOf(it).setBSSID("a0:b1:c2:d3:e4:f5")
            shadowOf(it).setNetworkId(1)
        })
        wifiShadow.setDhcpInfo(DhcpInfo().apply { serverAddress = 0x0100007F; gateway = 0x0100007F }) // 127.0.0.1

        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val cmShadow = shadowOf(cm)
        cmShadow.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // Read after setActiveNetworkInfo, so it is the Wi-Fi network just set; the !! throws at
        // once if the shadow reports none.
        val network = cm.activeNetwork!!
        // A Wi-Fi transport with internet plus the not-restricted, not-metered and similar flags,
        // so a network request that filters on any of these matches this network.
        val caps = ShadowNetworkCapabilities.newInstance().also { c ->
            shadowOf(c).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            listOf(
                NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED,
                NetworkCapabilities.NET_CAPABILITY_TRUSTED, NetworkCapabilities.NET_CAPABILITY_NOT_VPN,
                NetworkCapabilities.NET_CAPABILITY_NOT_METERED, NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING,
                NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED, NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED,
                NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED, NetworkCapabilities.NET_CAPABILITY_FOREGROUND,
            ).forEach { shadowOf(c).addCapability(it) }
        }
        // The same network and caps object are set again on every re-announcement in tick.
        cmShadow.setNetworkCapabilities(network, caps)
        // The NetworkManager singleton keeps the managers and SSID it first saw: start it afresh.
        NetworkManager.reset()

        // The system answers a new network request for a network that is up right away:
        // re-announcing the Wi-Fi network sends onAvailable/onCapabilitiesChanged to new callbacks
        // (checked every 20 ms of main-looper time, as requests come from any thread).
        val answered = HashSet<ConnectivityManager.NetworkCallback>()
        // Posting to the main looper means tick only fires as the test advances that looper with
        // idle or idleFor.
        val handler = Handler(Looper.getMainLooper())
        tick = object : Runnable {
            override fun run() {
                // Copied so that callbacks registered from other threads during the check do not
                // change the set being compared.
                val callbacks = HashSet(cmShadow.networkCallbacks)
                // Re-announces only when some callback is new. For example, answered = {A} with
                // current callbacks {A, B} triggers it for B. A callback that has unregistered
                // stays in answered but no longer affects containsAll.
                if (!answered.containsAll(callbacks)) {
                    answered.addAll(callbacks)
                    // One re-announcement covers every callback that arrived since the previous
                    // tick, however many there are.
                    cmShadow.setNetworkCapabilities(network, caps)
                }
                // Re-posts itself every 20 ms of looper time until after() removes it.
                handler.postDelayed(this, 20)
            }
        }.also { handler.post(it) }
    }
}
