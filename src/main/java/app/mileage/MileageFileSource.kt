/*
 * Declares the mileage file source: start or stop a download, look up a mileage time, and fetch
 * content entries within optional time bounds.
 */
package app.mileage

import io.reactivex.rxjava3.core.Observable

interface MileageFileSource {
    fun startDownload(): Observable<Boolean>

    fun stopDownload()

    fun getMileageTime(isStartTime: Boolean, time: String, targetTime: String): Observable<String>

    fun getMileageFile(
        startTime: String? = null,
        endTime: String? = null
    ): Observable<List<MileageContentInfo>>
}
