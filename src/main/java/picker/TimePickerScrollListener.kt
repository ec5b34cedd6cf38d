/*
 * Remembers the adapter position last found under the list's centre point and plays a CLOCK_TICK
 * haptic whenever that position changes during a scroll. The first position seen only sets the
 * baseline, so a wheel does not tick when it is first laid out.
 */
package picker

import android.view.HapticFeedbackConstants
import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll listener of a time-picker wheel: gives a light tick each time a new entry passes through
 * the middle of the wheel while it turns.
 */
open class TimePickerScrollListener : RecyclerView.OnScrollListener() {

    private var lastCentred = RecyclerView.NO_POSITION

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // When no child lies under the centre, for instance in a gap between items, the event is
        // skipped and the stored position stays.
        val centre = recyclerView.findChildViewUnder(recyclerView.width / 2f, recyclerView.height / 2f) ?: return
        val position = recyclerView.getChildAdapterPosition(centre)
        if (position != lastCentred) {
            if (lastCentred != RecyclerView.NO_POSITION) {
                recyclerView.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
            }
            lastCentred = position
        }
    }
}
