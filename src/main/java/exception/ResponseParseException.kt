package exception

/**
 * A camera reply that could not be parsed; [response] is the reply text.
 */
class ResponseParseException(val response: String) : RuntimeException(response)
