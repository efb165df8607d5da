package unnamed;

public abstract class ValueHolder2 {
    /**
     * The reference is fixed at construction, but the object it points to may still change.
     */
    public final Object value;

    public ValueHolder2(Object value) {
        this.value = value;
    }
}
