/*
 * Combines two single-argument functions: invoke passes its argument to first and then to second,
 * ignores both results and returns the shared nk3.a value. Every mode value runs the same two
 * calls in the same order.
 */
package unnamed;

public final class DualConsumer implements ComposeFunction1 {
    public final int mode;
    public final ComposeFunction1 first;
    public final ComposeFunction1 second;

    public DualConsumer(ComposeFunction1 first, ComposeFunction1 second, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object object) {
        nk3 unit = nk3.a;
        ComposeFunction1 secondFunction = this.second;
        ComposeFunction1 firstFunction = this.first;
        switch (this.mode) {
            default: {
                firstFunction.invoke(object);
                secondFunction.invoke(object);
                return unit;
            }
            case 0: 
        }
        firstFunction.invoke(object);
        secondFunction.invoke(object);
        return unit;
    }
}
