/*
 * Connects to and disconnects from a device's WiFi network through the WifiController singleton,
 * and exposes each action as a one-shot Observable<Boolean>. Connecting turns the controller's
 * callback into a blocking wait: WiFiConnectCallback stores the result in a shared flag and
 * releases a latch, and connectToWiFi waits on that latch before emitting true or failing.
 * Disconnecting also closes and resets the NetworkManager singleton.
 */
package app.wifi.device

import android.net.wifi.ScanResult
import android.util.Log
import app.network.NetworkManager
import com.lornenex.app.lib.device.exception.WiFiException
import com.lornenex.pro.dvr.vantrue.crash.DeviceConnectException
import com.lordenor.lib.net.AbNetDelegate
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import kotlin.jvm.internal.Ref
import wifi.WifiController
import wifi.ConnectListener
import wifi.WifiScanError
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class WiFiManagerImpl(builder: AbNetDelegate.Builder) : AbNetDelegate(builder), WiFiConnector {

    /**
     * 连接到WiFi
     */
    override fun connect(ssid: String?, password: String?, fromType: Boolean): Observable<Boolean> {
        // The work runs on each subscription and can block the subscribing thread for up to 120
        // seconds.
        return createObservableOnSubscribe { emitter ->
            connectToWiFi(ssid, password, fromType, this, emitter)
        }
    }

    /**
     * 断开当前连接的设备WiFi
     */
    override fun disconnect(ssid: String?): Observable<Boolean> {
        return createObservableOnSubscribe { emitter ->
            disconnectFromWiFi(ssid, this, emitter)
        }
    }

    /**
     * Both result callbacks store the outcome before counting down, so the waiting thread reads
     * the final value once await returns; onConnecting changes nothing.
     */
    private class WiFiConnectCallback(
        private val connected: Ref.BooleanRef,
        private val latch: CountDownLatch
    ) : ConnectListener {
        override fun onSuccess(scanResult: ScanResult?) {
            Log.d(TAG, "success: 连接成功")
            connected.element = true
            latch.countDown()
        }

        override fun onFailure(errorCode: WifiScanError, code: Int) {
            Log.e(TAG, "failed: 连接失败")
            connected.element = false
            latch.countDown()
        }

        override fun onConnecting() {}
    }

    /**
     * The helpers live in the companion, so they take the WiFiManagerImpl instance as a parameter
     * to reach reportLog.
     */
    companion object {
        private const val TAG = "WiFiManagerImpl"

        /**
         * 连接到WiFi
         */
        private fun connectToWiFi(
            ssid: String?,
            password: String?,
            fromType: Boolean,
            wifiManager: WiFiManagerImpl,
            emitter: ObservableEmitter<Boolean>
        ) {
            try {
                val wifiController = WifiController
                if (!wifiController.getInstance().isWifiEnabled()) {
                    throw WiFiException("WiFi没有打开")
                }

                Log.d(TAG, "connectToWiFi: 开始连接WiFi[$ssid]")
                val done = CountDownLatch(1)
                val connected = Ref.BooleanRef()
                val wifiConnector = wifiController.getInstance()
                    .connect(ssid, password, WiFiConnectCallback(connected, done))
                wifiConnector.start()
                // A timeout or an interruption falls through with the flag still at its default
                // false, so it ends in DeviceConnectException just like a reported failure.
                try {
                    // 最多等待120秒的连接结果
                    done.await(120, TimeUnit.SECONDS)
                } catch (ignored: InterruptedException) {
                }
                if (!connected.element) {
                    // fromType is used only to build this exception.
                    throw DeviceConnectException(fromType)
                }
                emitter.onNext(true)
                emitter.onComplete()
            } catch (e: Exception) {
                // After disposal the error is logged through reportLog instead of being emitted.
                if (emitter.isDisposed) {
                    wifiManager.reportLog(null, e)
                } else {
                    emitter.onError(e)
                }
            }
        }

        /**
         * 断开当前连接的设备WiFi
         */
        private fun disconnectFromWiFi(
            currSSID: String?,
            wifiManager: WiFiManagerImpl,
            emitter: ObservableEmitter<Boolean>
        ) {
            try {
                // A non-null name is passed to remove; a null name falls back to disconnect().
                if (currSSID != null) {
                    WifiController.getInstance().remove(currSSID)
                } else {
                    WifiController.getInstance().disconnect()
                }
                // The NetworkManager is closed and reset only after the WiFi call succeeds; if
                // that call throws, these lines are skipped and the exception goes to the catch.
                NetworkManager.getInstance().close()
                NetworkManager.reset()

                emitter.onNext(true)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    wifiManager.reportLog(null, e)
                } else {
                    emitter.onError(e)
                }
            }
        }
    }
}
