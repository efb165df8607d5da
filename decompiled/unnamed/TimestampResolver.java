/*
 * resolve returns a long for the entry at index in a RingBuffer.
 */
package unnamed;

public interface TimestampResolver {
  long resolve(RingBuffer buffer, int index);
}
