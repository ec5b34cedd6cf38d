/*
 * Orders DeviceSystemInfo entries by ascending position; elements of any other type fail the cast.
 */
package app.device.menu3

import java.util.Comparator

internal class InfoItemComparator<T> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        return compareValues((lhs as DeviceSystemInfo?)!!.position, (rhs as DeviceSystemInfo?)!!.position)
    }
}
