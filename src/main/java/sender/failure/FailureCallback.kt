package sender.failure

import org.acra.sender.ReportSender as Sender
import org.acra.sender.ReportSenderException as SenderException

/**
 * A type that should be notified with a failure callback list consisting of
 * the [Sender] and the [SenderException] from the
 * sender.
 */
interface FailureCallback {
    /**
     * Returns whether to try again after the senders in failedSenders failed; senders is the full
     * list that was attempted.
     */
    fun shouldRetry(senders: List<Sender>, failedSenders: List<SenderFailure>): Boolean

    class SenderFailure(val sender: Sender, val exception: SenderException)
}
