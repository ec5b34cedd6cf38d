package app.mileage

import a6.i0_2

interface MileageFileSource {
    fun startDownload(): i0_2<Boolean>

    fun stopDownload()

    /**
     * isStartTime selects whether the start or the end time of the range is resolved.
     */
    fun getMileageTime(isStartTime: Boolean, time: String, targetTime: String): i0_2<String>

    fun getMileageFile(
        startTime: String? = null,
        endTime: String? = null
    ): i0_2<List<MileageContentInfo>>
}
