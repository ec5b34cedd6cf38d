/*
 * Two slots, current and next, hold at most one shown and one waiting notification, each wrapped
 * in a record with a weak reference to its Presentable. show2 fills or updates a slot; if a live
 * presentable is already shown it is asked to dismiss with the consecutive event, and the waiting
 * one is promoted only when that presentable reports back through onDismissed. Timeouts are
 * delayed messages on a main-looper Handler whose payload is the record, so a record can cancel
 * its own pending timeout. A newly shown record gets its timeout only from pauseTimeout,
 * resumeTimeout or a repeat show2 call.
 */
package com.lornenex.pro.dvr.vantrue.widget.notify;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class NotifyQueue {

    public static final int MSG_TIMEOUT = 0;

    /**
     * Milliseconds used by scheduleTimeout for a duration of -1; LONG_DURATION_MS covers zero and
     * negatives other than -1 and -2.
     */
    public static final int SHORT_DURATION_MS = 1500;

    public static final int LONG_DURATION_MS = 2750;

    public static NotifyQueue instance;

    /**
     * Created on first call, outside lock.
     */
    public static NotifyQueue getInstance() {
        if (instance == null) {
            instance = new NotifyQueue();
        }
        return instance;
    }

    /**
     * Guards current and next; showNext, dismissRecord, scheduleTimeout, isCurrent and isNext take
     * no lock, so callers in this class call them while holding it.
     */
    @NonNull
    public final Object lock;
    @NonNull
    public final Handler handler;

    @Nullable
    public NotifyRecord current;
    @Nullable
    public NotifyRecord next;

    public interface Presentable {
        void show();

        void dismiss(int event);
    }

    /**
     * The reference is weak so the queue does not keep a dismissed view alive; a cleared reference
     * makes the record skipped or dropped.
     */
    public static class NotifyRecord {
        @NonNull
        public final WeakReference<Presentable> callbackRef;
        public int duration;
        /**
         * Set by holdTimeout and cleared by resumeTimeout, so repeated holds or resumes do
         * nothing.
         */
        public boolean paused;

        public NotifyRecord(int duration, Presentable callback) {
            this.callbackRef = new WeakReference<>(callback);
            this.duration = duration;
        }

        public boolean matches(@Nullable Presentable callback) {
            // Identity comparison; a null callback never matches, even when the reference has been
            // cleared.
            return callback != null && callbackRef.get() == callback;
        }
    }

    public void show2(int duration, Presentable callback) {
        synchronized (lock) {
            // Showing the same presentable again keeps its slot, takes the new duration and
            // restarts the timeout from zero.
            if (isCurrent(callback)) {
                // Means that the callback is already in the queue. We'll just update the duration
                current.duration = duration;

                // If this is the Snackbar currently being shown, call re-schedule it's
                // timeout
                handler.removeCallbacksAndMessages(current);
                scheduleTimeout(current);
                return;
            } else if (isNext(callback)) {
                next.duration = duration;
            } else {
                // Else, we need to create a new record and queue it
                next = new NotifyRecord(duration, callback);
            }

            // dismissRecord returns false when the current presentable has been collected, and
            // then nothing will call onDismissed, so the slot is cleared and next is shown at
            // once.
            if (current != null && dismissRecord(current, MessageNotifySnack.SnackCallback.DISMISS_EVENT_CONSECUTIVE)) {
                // If we currently have a Snackbar, try and dismiss it and
                // wait for callback
                return;
            } else {
                // Clear out the current snackbar
                current = null;
                // Otherwise, just show it now
                showNext();
            }
        }
    }

    /**
     * Asks the presentable to dismiss but leaves its slot set; current is cleared later by
     * onDismissed.
     */
    public void dismiss2(Presentable callback, int event) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                dismissRecord(current, event);
            } else if (isNext(callback)) {
                dismissRecord(next, event);
            }
        }
    }

    /**
     * Returns true only when the presentable still exists and was asked to dismiss, after its
     * pending timeout is removed.
     */
    public final boolean dismissRecord(@NonNull NotifyRecord record, int event) {
        final Presentable callback = record.callbackRef.get();
        if (callback != null) {
            // Make sure we remove any timeouts for the SnackbarRecord
            handler.removeCallbacksAndMessages(record);
            callback.dismiss(event);
            return true;
        }
        return false;
    }

    public final void showNext() {
        if (next != null) {
            current = next;
            next = null;

            // If the promoted record's presentable was collected, current becomes null and any
            // later show2 starts fresh.
            final Presentable callback = current.callbackRef.get();
            if (callback != null) {
                callback.show();
            } else {
                // The callback doesn't exist any more, clear out the Snackbar
                current = null;
            }
        }
    }

    public void handleTimeout(@NonNull NotifyRecord record) {
        synchronized (lock) {
            // A timeout can arrive after its record left both slots; such stale messages are
            // ignored.
            if (current == record || next == record) {
                dismissRecord(record, MessageNotifySnack.SnackCallback.DISMISS_EVENT_TIMEOUT);
            }
        }
    }

    public boolean isShowing(Presentable callback) {
        synchronized (lock) {
            return isCurrent(callback);
        }
    }

    public boolean isShowingOrQueued(Presentable callback) {
        synchronized (lock) {
            return isCurrent(callback) || isNext(callback);
        }
    }

    public final boolean isCurrent(Presentable callback) {
        return current != null && current.matches(callback);
    }

    public final boolean isNext(Presentable callback) {
        return next != null && next.matches(callback);
    }

    public void onDismissed(Presentable callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                // If the callback is from a Snackbar currently show, remove it and show a new one
                current = null;
                if (next != null) {
                    showNext();
                }
            }
        }
    }

    /**
     * Restarts the full timeout for the shown record; the time already elapsed is not kept.
     */
    public void pauseTimeout(Presentable callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                scheduleTimeout(current);
            }
        }
    }

    public void holdTimeout(Presentable callback) {
        synchronized (lock) {
            if (isCurrent(callback) && !current.paused) {
                current.paused = true;
                handler.removeCallbacksAndMessages(current);
            }
        }
    }

    public void resumeTimeout(Presentable callback) {
        synchronized (lock) {
            if (isCurrent(callback) && current.paused) {
                current.paused = false;
                // Resuming schedules the whole duration again, not what was left when the hold
                // began.
                scheduleTimeout(current);
            }
        }
    }

    /**
     * Duration -2 gets no timeout; 4000 gives 4000 ms, -1 gives 1500 ms, and 0 or -5 give 2750 ms.
     */
    public final void scheduleTimeout(@NonNull NotifyRecord r) {
        if (r.duration == -2) {
            // If we're set to indefinite, we don't want to set a timeout
            return;
        }

        int durationMs = LONG_DURATION_MS;
        if (r.duration > 0) {
            durationMs = r.duration;
        } else if (r.duration == -1) {
            durationMs = SHORT_DURATION_MS;
        }

        // Removing first keeps at most one pending timeout per record.
        handler.removeCallbacksAndMessages(r);
        handler.sendMessageDelayed(Message.obtain(handler, MSG_TIMEOUT, r), durationMs);
    }

    public NotifyQueue() {
        // Bound to the main looper, so handleTimeout and the dismiss it triggers run on the UI
        // thread whatever thread scheduled the timeout.
        handler =
                new Handler(
                        Looper.getMainLooper(),
                        new Handler.Callback() {
                            @Override
                            public boolean handleMessage(@NonNull Message message) {
                                switch (message.what) {
                                    case MSG_TIMEOUT:
                                        handleTimeout((NotifyRecord) message.obj);
                                        return true;
                                    default:
                                        // Nothing to do
                                        return false;
                                }
                            }
                        });
        lock = new Object();
    }
}
