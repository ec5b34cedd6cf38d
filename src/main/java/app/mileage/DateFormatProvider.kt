/*
 * Returns a new SimpleDateFormat for year/month/day in the default locale on each call.
 */
package app.mileage

import java.text.SimpleDateFormat
import java.util.Locale

object DateFormatProvider : (() -> SimpleDateFormat) {
    override fun invoke(): SimpleDateFormat {
        return SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
    }
}
