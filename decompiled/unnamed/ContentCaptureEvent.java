/*
 * Immutable record of one capture event: an id, a timestamp, a type and an optional structure.
 * Equality, hashing and text form are all derived from these four fields.
 */
package unnamed;

public final class ContentCaptureEvent {
   public final int id;
   public final long timestamp;
   public final ContentCaptureType type;
   public final StructureCompat structureCompat;

   public ContentCaptureEvent(int id, long timestamp, ContentCaptureType type, StructureCompat structureCompat) {
      this.id = id;
      this.timestamp = timestamp;
      this.type = type;
      this.structureCompat = structureCompat;
   }

   @Override
   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof ContentCaptureEvent)) {
         return false;
      } else {
         ContentCaptureEvent captureEvent = (ContentCaptureEvent) other;
         // The type is compared with ==, so it must be the same instance. structureCompat may be
         // null, and hashCode counts a null structure as 0.
         return this.id == captureEvent.id && this.timestamp == captureEvent.timestamp && this.type == captureEvent.type && Assertions.equal(this.structureCompat,captureEvent.structureCompat);
      }
   }

   @Override
   public int hashCode() {
      // Seeds the hash with id's hash times 31, then has HashMixer fold in the timestamp. Type and
      // structure are added after that with another factor of 31.
      int result = HashMixer.combine(Integer.hashCode(this.id) * 31, 31, this.timestamp);
      // type is dereferenced without a check, so hashCode needs a non-null type.
      result = (result + this.type.hashCode()) * 31;
      StructureCompat structure = this.structureCompat;
      return result + (structure == null ? 0 : structure.hashCode());
   }

   @Override
   public String toString() {
      return "ContentCaptureEvent(id=" + this.id + ", timestamp=" + this.timestamp + ", type=" + this.type + ", structureCompat=" + this.structureCompat + ")";
   }
}
