/*
 * Deferred list operation run by apply. Kinds 0 and 1 shift a stored ListSlice through ListShifter
 * by the negated offset; any other kind inserts a stored collection into the input list at offset.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class DeferredListAction implements UnaryFunction {
	public final int kind;
    public final int offset;

    /**
     * This constructor always sets kind 2, so apply inserts target into the input list.
     */
    public DeferredListAction(int offset, Collection target) {
        this.kind = 2;
        this.offset = offset;
        this.target = target;
    }

    public final Object target;
	
	  @Override
    public final Object apply(Object input) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind){
            case 0: {
                ListShifter shifter = (ListShifter) input;
                ListShifter.shift(shifter, (ListSlice)this.target, 0, -this.offset);
                return unit;
            }
            case 1: {
                ListShifter shifter = (ListShifter) input;
                ListShifter.shift(shifter, (ListSlice)this.target, -this.offset, 0);
                return unit;
            }
           default:
                // Returns addAll's Boolean, not Unit. The input list's size must be at least
                // offset, or addAll throws IndexOutOfBoundsException.
                return ((List<Object>) (input)).addAll(this.offset,(Collection<?>) this.target);
        }
    }

    /**
     * Kind 0 shifts with (0, -offset) and kind 1 with (-offset, 0); for example, offset 3 with
     * kind 1 passes -3 first.
     */
    public DeferredListAction(int offset, int kind, ListSlice slice){
        this.kind = kind;
        this.target = slice;
        this.offset = offset;
    }
}
