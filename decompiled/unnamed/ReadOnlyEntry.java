/*
 * Holds one fixed key and value as a serializable map entry. Both fields are final and public, and
 * any attempt to replace the value fails.
 */
package unnamed;

import java.io.Serializable;

/**
 * Read-only key-value entry. Key and value are fixed at construction, and setValue always throws.
 */
public final class ReadOnlyEntry
extends e1
implements Serializable {
    /**
     * Either field may be null, because the constructor stores whatever it is given.
     */
    public final Object key;
    public final Object value;

    public ReadOnlyEntry(Object key, Object value) {
        super(0);
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Object setValue(Object object) {
        // The entry cannot be changed, so this throws instead of replacing the value.
        throw new UnsupportedOperationException();
    }
}
