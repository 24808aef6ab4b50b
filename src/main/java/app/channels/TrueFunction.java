/*
 * An RxJava Function that maps any List to Boolean.TRUE. The list's contents are ignored, and a
 * non-List argument throws ClassCastException.
 */
package app.channels;

import io.reactivex.functions.Function;

import java.util.List;

public final class TrueFunction implements Function {
    public static final TrueFunction INSTANCE = new TrueFunction();

    @Override
    public final Object apply(Object obj) {
        List it = (List) obj;
        return Boolean.TRUE;
    }

    private TrueFunction() {}
}
