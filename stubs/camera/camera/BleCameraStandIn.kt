package camera

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * Stand-in for the Bluetooth side of the BLE camera model (N5) over Robolectric's Bluetooth
 * shadows: it advertises as [name] at [mac], accepts a GATT connection and offers the Wi-Fi
 * service the app reads - [camera]'s SSID and passphrase and its Wi-Fi state ("0" off, "1" on);
 * writing "1" (or "0") to the state turns the camera's Wi-Fi on (or off).
 */
class BleCameraStandIn(
    private val camera: CameraStandIn,
    val name: String = "N5_VANTRUE_5A3C",
    val mac: String = "A0:B1:C2:D3:E4:F6",
) {
    fun advertise() {
        val adapter = (RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice(mac)
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { gatt ->
            shadowOf(gatt).addDiscoverableService(wifiService())
            shadowOf(gatt).notifyConnection(mac)
        }
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, null, -50, 0L))
    }

    private fun wifiService() = BluetoothGattService(UUID.fromString(SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        addCharacteristic(value(SSID, camera.wifiSsid))
        addCharacteristic(value(PASSWORD, camera.wifiPassword))
        addCharacteristic(object : BluetoothGattCharacteristic(UUID.fromString(WIFI_STATE),
            PROPERTY_READ or PROPERTY_WRITE, PERMISSION_READ or PERMISSION_WRITE) {
            override fun setValue(value: ByteArray?): Boolean {
                value?.singleOrNull()?.let { if (it == '1'.code.toByte() || it == '0'.code.toByte()) camera.setWifiOn(it == '1'.code.toByte()) }
                return super.setValue(value)
            }
        }.apply { setValue((if (camera.wifiOn) "1" else "0").toByteArray()) })
    }

    private fun value(uuid: String, text: String) = BluetoothGattCharacteristic(UUID.fromString(uuid),
        BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ).apply { setValue(text.toByteArray()) }

    companion object {
        const val SERVICE = "e1453a21-1492-468d-b9cc-7b2239290344"
        const val SSID = "50c12e68-6f2f-472a-831f-d0d8b1917f83"
        const val PASSWORD = "bb93a952-c808-49b7-8ab0-26f15afca77d"
        const val WIFI_STATE = "e1453a21-c808-49b8-8ab1-7b2239290344"
    }
}
