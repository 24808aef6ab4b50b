/*
 * RxJava function that ignores its input, which must be a Profile or null, and returns the Single
 * given at construction, so every profile maps to that same source.
 */
package app.channels;

import com.calmetra.vodafonetv.lib.model.Profile;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class ConstantObservableMapper implements Function {
    public final Single observable;

    public ConstantObservableMapper(Single ulrList) {
        this.observable = ulrList;
    }

    @Override
    public final Object apply(Object o) {
        Single observable = this.observable;
        Profile profile = (Profile) o;
        return observable;
    }
}
