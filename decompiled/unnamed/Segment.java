/*
 * Holds one 8192-byte block in a ring of segments. The no-argument constructor makes an owner with
 * its own empty array. sharedCopy makes a non-owner over the same array, and writeTo refuses a
 * non-owner sink. pop and push relink the ring, and writeTo advances this segment's pos and the
 * sink's limit by the same count.
 */
package unnamed;

/**
 * A fixed 8192-byte segment in a circular doubly linked list, linked through next and prev.
 * Readable bytes lie between pos and limit. Only an owner may write, and shared marks the array as
 * shared.
 */
public final class Segment {
    public final byte[] data;
    public int limit;
    public Segment next;
    public final boolean owner;
    public Segment prev;
    public int pos;
    public boolean shared;

    public Segment() {
        this.data = new byte[8192];
        this.owner = true;
        this.shared = false;
    }

    // Unlinks this segment and returns the following one, or null if it was alone
    public final Segment pop() {
        // A segment alone in its ring links to itself, so pop returns null for it; if this segment
        // is unlinked, the getClass calls throw NullPointerException.
        Segment next = this.next;
        if (next == this) {
            next = null;
        }
        Segment prevSegment = this.prev;
        prevSegment.getClass();
        prevSegment.next = this.next;
        Segment nextSegment = this.next;
        nextSegment.getClass();
        nextSegment.prev = this.prev;
        this.next = null;
        this.prev = null;
        return next;
    }

    // Inserts the given segment right after this one
    public final void push(Segment segment) {
        // This segment must already be linked, as a lone one is to itself, or next.getClass
        // throws; the inserted segment's old links are overwritten.
        segment.getClass();
        segment.prev = this;
        segment.next = this.next;
        Segment next = this.next;
        next.getClass();
        next.prev = segment;
        this.next = segment;
    }

    /**
     * Marks this segment shared and returns a non-owner view of the same array and range. Because
     * of the shared mark, neither segment may compact the array.
     */
    public final Segment sharedCopy() {
        this.shared = true;
        // The view takes pos and limit as they are now, and afterwards each segment moves only its
        // own pos and limit.
        return new Segment(this.data, this.pos, this.limit, true);
    }

    // Moves byteCount bytes from this segment into the sink segment
    public final void writeTo(Segment sink, int byteCount) {
        sink.getClass();
        byte[] sinkData = sink.data;
        // A non-owner sink is turned away before either segment changes.
        if (!sink.owner) {
            ol0.n("only owner can write");
            return;
        }
        int limit = sink.limit;
        // Compacts only if the unread bytes plus byteCount fit. For example, limit 8000, pos 1000
        // and 500 bytes gives 7500 after shifting. Shared arrays are never shifted, because other
        // views would see the move.
        if (limit + byteCount > 8192) {
            if (sink.shared) {
                xs1.o();
                return;
            }
            int pos = sink.pos;
            if ((limit + byteCount) - pos > 8192) {
                xs1.o();
                return;
            }
            qe.O(0, pos, limit, sinkData, sinkData);
            sink.limit -= sink.pos;
            sink.pos = 0;
        }
        int sinkLimit = sink.limit;
        // Only the sink's room is checked, so callers must keep byteCount within this segment's
        // limit minus pos.
        int pos = this.pos;
        qe.O(sinkLimit, pos, pos + byteCount, this.data, sinkData);
        sink.limit += byteCount;
        this.pos += byteCount;
    }

    public Segment(byte[] data, int pos, int limit, boolean shared) {
        data.getClass();
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
        this.owner = false;
    }
}
