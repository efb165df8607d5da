/*
 * SizedBase subclass that only passes its int argument on to the superclass.
 */
package unnamed;

public final class SizedWrapper extends SizedBase {

    public SizedWrapper(int a) {
        super(a);
    }
}
