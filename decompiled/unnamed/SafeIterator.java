/*
 * Base for iterators over a BuilderMap held in backing. index is the next slot to visit, and
 * lastIndex the slot last returned, or -1 when there is none. expectedModCount is the map's
 * modCount at the last sync. skipEmptySlots steps past slots whose presence entry is negative.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class SafeIterator
{
  public Object backing;
  public int index;
  public int lastIndex;
  public int expectedModCount;

  public SafeIterator()
  {
    if (SharedPool.instance == null) {
      SharedPool.instance = new SharedPool(15);
    }
  }

  public int readShort(int offset) {
    if (offset < this.expectedModCount) {
      return ((ByteBuffer)this.backing).getShort(this.lastIndex + offset);
    }
    return 0;
  }

  public void checkForComodification() {
    if (((BuilderMap)this.backing).modCount == this.expectedModCount) {
      return;
    }

    ErrorKt.throwConcurrentModification();
  }

  public void skipEmptySlots() {
    while ((this.index < ((BuilderMap)this.backing).length) && (((BuilderMap)this.backing).presenceArray[this.index] < 0)) {
      this.index += 1;
    }
  }

  public boolean hasNext() {
    return this.index < ((BuilderMap)this.backing).length;
  }

  public void remove() {
    BuilderMap map = (BuilderMap)this.backing; checkForComodification();
    if (this.lastIndex != -1) {
      // Resetting lastIndex blocks a second remove before next, and syncing modCount keeps this
      // removal from counting as a concurrent change.
      map.checkIsMutable(); map.removeEntryAt(this.lastIndex); this.lastIndex = -1; this.expectedModCount = map.modCount; return;
    }

    ErrorKt.throwIllegalState("Call next() before removing element from the iterator.");
  }

  public SafeIterator(int variant) {}
}
