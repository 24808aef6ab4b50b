package app.channels;

import h.a.l.f_2;

import java.util.List;

/**
 * Maps any list to Boolean.TRUE.
 */
public final class TrueFunction implements f_2 {
    public static final TrueFunction INSTANCE = new TrueFunction();

    @Override
    public final Object apply(Object obj) {
        List it = (List) obj;
        return Boolean.TRUE;
    }

    private TrueFunction() {}
}
