package app.util2

/**
 * Creates a single instance on first use from the given argument and drops the creator afterwards.
 */
open class SingletonHolder<out T, in A>(creator: ((A) -> T)) {
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getOrCreate(arg: A): T {
        // Fast path without locking once the instance exists; the volatile field makes the
        // published instance visible to other threads.
        instance?.let { return it }

        return synchronized(this) {
            // Checked again inside the lock so only one caller runs the creator.
            instance ?: (creator!!(arg)).also {
                instance = it
                // The creator is released once it has run, because it is never called again.
                creator = null
            }
        }
    }

    fun getInstance(arg: A): T = getOrCreate(arg)
}
