/*
 * Records whether a pooled object has been given back, so throwIfReleased can throw
 * IllegalStateException when it is used after release. create returns the flag-based variant.
 * ThrowingReleaseTracker instead keeps an exception made at release time, whose stack trace shows
 * where the release happened, and attaches it as the cause.
 */
package app.pool.util;

import androidx.annotation.NonNull;

public abstract class ReleaseTracker {
    public static final boolean DEBUG = false;

    public ReleaseTracker() {
    }

    @NonNull
    public static ReleaseTracker create() {
        return new FlagReleaseTracker();
    }

    public abstract void setReleased(boolean released);

    public abstract void throwIfReleased();

    public static class FlagReleaseTracker extends ReleaseTracker {
        /**
         * The field is volatile so that a release on one thread is seen by throwIfReleased on
         * another.
         */
        public volatile boolean released;

        public FlagReleaseTracker() {
        }

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }

        @Override
        public void throwIfReleased() {
            if (this.released) {
                throw new IllegalStateException("Already released");
            }
        }
    }

    public static class ThrowingReleaseTracker extends ReleaseTracker {
        public volatile RuntimeException releaseStack;

        public ThrowingReleaseTracker() {
        }

        @Override
        public void setReleased(boolean released) {
            if (released) {
                // The exception is created here but not thrown, so its stack trace records the
                // caller of setReleased(true). setReleased(false) clears it again.
                this.releaseStack = new RuntimeException("Released");
            } else {
                this.releaseStack = null;
            }
        }

        @Override
        public void throwIfReleased() {
            if (this.releaseStack != null) {
                throw new IllegalStateException("Already released", this.releaseStack);
            }
        }
    }
}
