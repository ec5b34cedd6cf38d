package util.guard

/**
 * Always throws.
 * **Don't call this function.**
 */
public fun rejectPrivateCall(target: Any) {
	// Throws for every target; the argument is never read.
	throw UnsupportedOperationException("This function can only be used privately")
}

/**
 * Always throws.
 * **Don't call this function.**
 */
internal fun rejectPrivateCallAlt(target: Any) {
	throw UnsupportedOperationException("This function can only be used privately")
}
