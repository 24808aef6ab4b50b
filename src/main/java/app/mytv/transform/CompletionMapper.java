/*
 * An RxJava function that ignores its input and always returns the Up Next content it was built
 * with.
 */
package app.mytv.transform;

import io.reactivex.functions.Function;

public final class CompletionMapper implements Function {

    public final UpNextViewModel.UpNextContent target;

    public CompletionMapper(UpNextViewModel.UpNextContent target) {
        this.target = target;
    }

    @Override
    public final Object apply(Object t) {
        return target;
    }
}
