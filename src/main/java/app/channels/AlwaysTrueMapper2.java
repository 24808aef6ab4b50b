/*
 * A stateless RxJava Function singleton that ignores its input and maps every value to Boolean
 * true.
 */
package app.channels;

import io.reactivex.functions.Function;

public final class AlwaysTrueMapper2 implements Function {
    public static final AlwaysTrueMapper2 INSTANCE = new AlwaysTrueMapper2();

    private AlwaysTrueMapper2() {
    }

    @Override
    public final Object apply(Object obj) {
        return true;
    }
}
