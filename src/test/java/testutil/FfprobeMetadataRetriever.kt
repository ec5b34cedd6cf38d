/*
 * A Robolectric shadow that runs the ffprobe command on every path passed to setDataSource,
 * registers the duration and bit rate it prints as metadata for that path, and then hands the path
 * to the base shadow.
 */
package testutil

import android.media.MediaMetadataRetriever
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/**
 * The host's media reader (robolectric.properties): Robolectric's MediaMetadataRetriever knows a
 * file only when told, so setting a source tells it the length and bit rate that Debian's ffprobe
 * reads from the file itself, as a phone's media framework would.
 */
@Implements(MediaMetadataRetriever::class)
class FfprobeMetadataRetriever : ShadowMediaMetadataRetriever() {

    @Implementation
    override fun setDataSource(path: String) {
        val probe = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration,bit_rate",
            "-of", "default=nw=1", path).start()
        // Parses key=value lines such as duration=60.500000; lines without '=' are dropped.
        val values = probe.inputStream.bufferedReader().readLines().map { it.split('=', limit = 2) }
            .filter { it.size == 2 }.associate { it[0] to it[1] }
        // The output is read to its end before waitFor; only a zero exit adds metadata.
        if (probe.waitFor() == 0) {
            values["duration"]?.toDoubleOrNull()?.let {
                // ffprobe reports seconds and the key holds milliseconds, so 60.5 becomes 60500; a
                // missing or non-numeric value adds nothing.
                addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, (it * 1000).toLong().toString())
            }
            values["bit_rate"]?.toLongOrNull()?.let { addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, it.toString()) }
        }
        // Reached in every case, so a file ffprobe cannot read still becomes the source, just
        // without these keys.
        super.setDataSource(path)
    }
}
