/*
 * Shares one set of int fields and one Object slot among several roles chosen by the final type
 * field. Type 0 is a growable int ring buffer. Synchronized obtain, recycle and trim pool 64 KiB
 * allocations, where top counts pooled entries, tail counts handed-out ones and head is the size
 * target. Type 4 reads through a SizedArray, and type 5 stores a selection over a Text that
 * toString formats. Each method casts items to the type its role expects, so calling one outside
 * its role throws ClassCastException.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * Multi-purpose holder whose use depends on {@link #type}: an int ring buffer,
 * a pool of 64 KiB {@link Allocation}s, a view of a {@link SizedArray}, or selection info
 * over a {@link Text}.
 */
public final class RingBuffer {

    /**
     * Starts a type 0 ring of capacity 8 with top as the index mask 7, which only works while the
     * capacity is a power of two.
     */
    public RingBuffer() {
        type = 0;
        this.top = 8 - 1;
        this.items = new int[8];
    }

    /**
     * Writes at tail and advances it under the mask. When tail catches up with head the ring is
     * full, so it doubles and unrolls the data.
     */
    public void push(int value) {

        int[] items = (int[]) this.items;

        items[tail] = value;
        this.tail =
                (this.tail + 1) & top;

        // Example: capacity 8 and head 3, full. items[3..7] go to new[0..4] and items[0..2] to
        // new[5..7], then head=0, tail=8 and mask 15.
        if (tail == head) {
            int capacity =
                    items.length,
                    headToEnd = capacity - head,
                    newCapacity = capacity << 1;

            int[] newItems = new int[newCapacity];

            System.arraycopy(
                    items, head,
                    newItems, 0,
                    headToEnd
            );

            // Wrapped items are at the beginning.
            System.arraycopy(
                    (int[]) this.items, 0,
                    newItems, headToEnd,
                    this.head
            );

            this.items = newItems;

            //Reset head and tail.
            this.head = 0;
            this.tail = capacity;
            this.top = newCapacity - 1;
        }
    }

    /**
     * Counts one more outstanding allocation in tail, then reuses the last pooled entry if any,
     * clearing its slot.
     */
    public synchronized Allocation obtain() {

        final Allocation data;

        ++tail;
        if (top > 0) {
            Allocation[] items = (Allocation[]) this.items;
            final int index = --this.top;
            data = items[index];
            Objects.requireNonNull(data);
            ((Allocation[]) this.items)[index] = null;
        } else {
            // With an empty pool it creates a fresh allocation at offset 0. It doubles the pool
            // array once outstanding allocations exceed its length, so recycle has room to store
            // each of them.
            data = new Allocation(
                    0,
                    new byte[1 << 16]
            );
            final Allocation[] items = (Allocation[]) this.items;
            if (tail > items.length) {
                this.items = Arrays.copyOf(items, items.length * 2);
            }
        }
        return data;
    }

    public SampleReader createStream(int offset) {

        int indexA = MusicJsonUtils.resolveCursorPosition(
                (Text) items,
                offset
        );

        return new SampleReader(
                indexA, offset,
                1L
        );
    }

    /**
     * Requires tail ≤ top, so size() = top - tail is never negative.
     */
    public Slice createSlice() {
        Assertions.checkState(tail <= this.top);
        return new Slice(this);
    }

    public int size() {
        return top - tail;
    }

    public int getIntAt(int pos) {
        // Int reads are based at tail, while getObjectAt bases object reads at top.
        return ((SizedArray)
                items).ints[tail + pos];
    }

    public Object getObjectAt(int pos) {
        return ((SizedArray)
                items).objects[top + pos];
    }

    /**
     * <p>Returns the allocations of a chain of nodes, starting at <var>first</var> and linked by
     * {@link Node#next}, to the pool. Stops at the first node without an allocation.
     * <var>first</var> may be {@code null}.
     */
    public synchronized void recycle(Node first) {
        // Each returned allocation goes to pool slot top and lowers the outstanding count in tail,
        // mirroring obtain.
        while (first != null) {
            final Allocation[] items = ((Allocation[])
                    this.items);
            final int index = top++;
            final Allocation data = (Allocation)
                    first.data;
            Objects.requireNonNull(data);
            items[index] = data;
            --tail;
            first = (Node) first.next;
            if (first != null && ((Allocation) first.data) != null) {
                continue;
            }
            first = null;
        }
    }

    /**
     * Stores the new target in head and trims only when the target shrank, so raising it costs
     * nothing.
     */
    public synchronized void setCapacity(int n) {
        final boolean less = n < head;
        head = n;
        if (less) {
            trim();
        }
    }

    /**
     * Keeps at most the target, bounded by 1 << 16 through MathUtils.min, minus outstanding
     * allocations, floored at 0. Example: head=10, tail=4 gives begin=6, and with top=9 slots 6..8
     * are nulled and top becomes 6.
     */
    public synchronized void trim() {
        int begin = Math.max(
                0, MathUtils.min(
                        head,
                        1 << 16
                ) - tail
        );
        if (begin >= top) {
            return;
        }
        Arrays.fill(
                (Allocation[]) items,
                begin, this.top,
                null
        );
        this.top = begin;
    }

    @Override
    public String toString() {
        // Type 5 prints head and tail as offsets, each with its position resolved in the Text, and
        // top as prevOffset. Type 3 yields an empty string.
        switch (type) {
            case 5: {
                return "SelectionInfo(" +
                        "id=" + 1 +
                        ", range=(" + head +
                        '-' + MusicJsonUtils.resolveCursorPosition(
                        (Text) items,
                        head
                ) + ',' + tail + '-' +
                        MusicJsonUtils.resolveCursorPosition(
                                (Text) items,
                                tail
                        ) + "), prevOffset="
                        + top + ')';
            }
            case 3: {
                return "";
            }
            default: {
                return super.toString();
            }
        }
    }

    public RingBuffer(int type, byte flag) {
        this.type = type;
    }

    /**
     * Type 2 uses only head and leaves items null.
     */
    public RingBuffer(int head) {
        this.type = 2;
        this.head = head;
    }

    public RingBuffer(SizedArray items) {
        this.type = 4;
        this.items = items;
    }

    /**
     * Type 5 packs the selection into the shared fields: head=id, tail=index, top=offset,
     * items=text.
     */
    public RingBuffer(int id, int index, int offset, Text text) {
        this.type = 5;
        this .head = id;
        this
                .tail =
                index;
        this.top = offset;
        this.items =
                text;
    }

    public final int type;
    public int tail, top;
    public Object items;
    public int head;
}
