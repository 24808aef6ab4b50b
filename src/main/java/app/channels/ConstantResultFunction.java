package app.channels;

import h.a.e_2;
import h.a.l.f_2;

/**
 * Ignores its input and always returns the same stored observable.
 */
public final class ConstantResultFunction implements f_2 {
    public final e_2 result;

    public ConstantResultFunction(final e_2 iss) {
        result = iss;
    }

    @Override
    public final Object apply(final Object o) {
        return result;
    }
}
