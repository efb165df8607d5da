package unnamed;

/**
 * A fixed 8192-byte segment in a circular doubly linked list, where f is next and g is previous.
 * Readable bytes lie between b and c. e marks the owner that may write, and d marks the array as
 * shared.
 */
public final class uv2 {
    public final byte[] a;
    public int c;
    public uv2 f;
    public final boolean e;
    public uv2 g;
    public int b;
    public boolean d;

    public uv2() {
        this.a = new byte[8192];
        this.e = true;
        this.d = false;
    }

    // Unlinks this segment and returns the following one, or null if it was alone
    public final uv2 a() {
        uv2 next = this.f;
        if (next == this) {
            next = null;
        }
        uv2 segment = this.g;
        segment.getClass();
        segment.f = this.f;
        uv2 segment2 = this.f;
        segment2.getClass();
        segment2.g = this.g;
        this.f = null;
        this.g = null;
        return next;
    }

    // Inserts the given segment right after this one
    public final void b(uv2 segment) {
        segment.getClass();
        segment.g = this;
        segment.f = this.f;
        uv2 next = this.f;
        next.getClass();
        next.g = segment;
        this.f = segment;
    }

    /**
     * Marks this segment shared and returns a non-owner view of the same array and range. Because
     * of the shared mark, neither segment may compact the array.
     */
    public final uv2 c() {
        this.d = true;
        return new uv2(this.a, this.b, this.c, true);
    }

    // Moves byteCount bytes from this segment into the sink segment
    public final void d(uv2 sink, int byteCount) {
        sink.getClass();
        byte[] sinkData = sink.a;
        if (!sink.e) {
            ol0.n("only owner can write");
            return;
        }
        int limit = sink.c;
        // Compacts only if the unread bytes plus byteCount fit. For example, limit 8000, pos 1000
        // and 500 bytes gives 7500 after shifting. Shared arrays are never shifted, because other
        // views would see the move.
        if (limit + byteCount > 8192) {
            if (sink.d) {
                xs1.o();
                return;
            }
            int pos = sink.b;
            if ((limit + byteCount) - pos > 8192) {
                xs1.o();
                return;
            }
            qe.O(0, pos, limit, sinkData, sinkData);
            sink.c -= sink.b;
            sink.b = 0;
        }
        int sinkLimit = sink.c;
        int pos = this.b;
        qe.O(sinkLimit, pos, pos + byteCount, this.a, sinkData);
        sink.c += byteCount;
        this.b += byteCount;
    }

    public uv2(byte[] data, int pos, int limit, boolean shared) {
        data.getClass();
        this.a = data;
        this.b = pos;
        this.c = limit;
        this.d = shared;
        this.e = false;
    }
}
