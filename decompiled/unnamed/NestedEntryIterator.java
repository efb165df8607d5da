/*
 * Flattens a map of keys to value sets into one sequence of key–value pairs. The outer iterator
 * walks the map's entries, and for each entry an inner iterator walks that key's values. Each
 * value is returned as an ImmutableEntry with the current key.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

public final class NestedEntryIterator extends BaseIterator {
  public BaseIterator innerIterator;
  public final BaseIterator outerIterator;
  public Object currentKey;

  public NestedEntryIterator(NestedMap multimap) {
    BackingMap map = multimap.map;
    EntrySet entries = map.entries;
    // The entry set is created on first use and stored on the map, so later iterators reuse it.
    if (entries == null) {
      entries = map.createEntries();
      map.entries = entries;
    }
    outerIterator = entries.iterator();
    currentKey = null;
    innerIterator = Iterators.EMPTY;
  }

  @Override
  public boolean hasNext() {
    // Counts any remaining outer entry as a next element, so each value set reached this way needs
    // at least one value.
    return innerIterator.hasNext() || outerIterator.hasNext();
  }

  @Override
  public Object next() {
    // Loads the next key only once the current value set is used up; the initial empty iterator
    // forces this on the first call.
    if (!innerIterator.hasNext()) {
      Map.Entry<Object, ValueSet> outerEntry = (Map.Entry<Object, ValueSet>) outerIterator.next();
      currentKey = outerEntry.getKey();
      innerIterator = outerEntry.getValue().iterator();
    }
    return new ImmutableEntry(
        Objects.requireNonNull(currentKey), innerIterator.next());
  }
}
