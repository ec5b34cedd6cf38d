/*
 * A one-method callback whose argument is the record of the row to remove.
 */
package listener

import com.lornenex.pro.dvr.vantrue.bean.DeviceInfoBean

/**
 * Told when the delete button of a saved camera's row is tapped.
 */
interface DeviceDelListener {
    fun onDelete(bean: DeviceInfoBean)
}
