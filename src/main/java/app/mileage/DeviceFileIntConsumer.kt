package app.mileage

/**
 * Calling with any Int, including null, has no effect and returns Unit.
 */
object DeviceFileIntConsumer : (Int?) -> Unit {
    override fun invoke(p1: Int?) {
        accept(p1)
    }

    fun accept(p1: Int?) {
        // The value is ignored.
    }
}
