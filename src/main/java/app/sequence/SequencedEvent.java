/*
 * Holds a mutable sequence number in a volatile field, so updates are visible across threads.
 */
package app.sequence;

public class SequencedEvent {

    public SequencedEvent(long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * Sequence number
     */
    public volatile long sequenceNumber;
}
