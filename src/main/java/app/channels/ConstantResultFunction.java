/*
 * Function that ignores its argument and always returns the Single passed to its constructor.
 */
package app.channels;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class ConstantResultFunction implements Function {
    public final Single result;

    public ConstantResultFunction(final Single iss) {
        result = iss;
    }

    @Override
    public final Object apply(final Object o) {
        return result;
    }
}
