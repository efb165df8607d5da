/*
 * Holds one reference that the constructor sets once; subclasses read it through the public final
 * field.
 */
package unnamed;

public abstract class FixedReferenceHolder {
    /**
     * The reference is fixed at construction, but the object it points to may still change.
     */
    public final Object value;

    public FixedReferenceHolder(Object value) {
        this.value = value;
    }
}
