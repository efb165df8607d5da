/*
 * Holds a set of integer command ids in flags and moves it through an Android Bundle as an Integer
 * list under one key. toBundle reads each entry of flags by index. fromBundle rebuilds a
 * SparseBooleanArray with every listed id set to true, and returns the shared EMPTY instance when
 * the key is absent. Equality and hashing go through flags.
 */
package unnamed;

import android.os.Bundle;
import android.util.SparseBooleanArray;

import java.util.ArrayList;

public final class CommandSet {

    public static final CommandSet EMPTY;

    public static final String BUNDLE_KEY_COMMANDS;
    public final qp0 flags;

    static {
        SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
        u71.E(true);
        // Built from an empty SparseBooleanArray; fromBundle hands back this same instance
        // whenever the bundle holds no list.
        EMPTY = new CommandSet(new qp0(sparseBooleanArray));

        String prefix = gl3.a;
        // Integer.toString(0, 36) gives "0", so the list is always stored under the key "0".
        BUNDLE_KEY_COMMANDS = Integer.toString(0, Character.MAX_RADIX);
    }

    public CommandSet(qp0 commands) {
        this.flags = commands;
    }

    public final boolean contains(int command) {
        return this.flags.a.get(command);
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        ArrayList<Integer> intList = new ArrayList<>();
        int i = 0;

        while (true) {
            qp0 intSet = this.flags;
            // An empty set still stores an empty list, so reading it back goes through the rebuild
            // path instead of returning EMPTY.
            if (i >= intSet.a.size()) {
                bundle.putIntegerArrayList(BUNDLE_KEY_COMMANDS, intList);
                return bundle;
            }
            intList.add(intSet.b(i));
            i++;
        }
    }

    public static CommandSet fromBundle(Bundle bundle) {
        ArrayList<Integer> intList = bundle.getIntegerArrayList(BUNDLE_KEY_COMMANDS);
        if (intList == null) {
            return EMPTY;
        }

        SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
        for (int i = 0; i < intList.size(); i++) {
            int intValue = intList.get(i).intValue();
            u71.E(true);
            // append is cheap for ascending ids; an id that repeats lands on the same key, so
            // duplicates collapse to one entry.
            sparseBooleanArray.append(intValue, true);
        }

        u71.E(true);
        return new CommandSet(new qp0(sparseBooleanArray));
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CommandSet)) {
            return false;
        }

        CommandSet otherCommandSet = (CommandSet) other;
        return this.flags.equals(otherCommandSet.flags);
    }

    @Override
    public final int hashCode() {
        return this.flags.a.hashCode();
    }
}
