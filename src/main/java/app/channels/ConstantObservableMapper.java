package app.channels;

import com.calmetra.vodafonetv.lib.model.Profile;

import h.a.e_2;
import h.a.l.f_2;

/**
 * Ignores the emitted profile and always returns the observable given at construction.
 */
public final class ConstantObservableMapper implements f_2 {
    public final e_2 observable;

    public ConstantObservableMapper(e_2 ulrList) {
        this.observable = ulrList;
    }

    @Override
    public final Object apply(Object o) {
        e_2 observable = this.observable;
        Profile profile = (Profile) o;
        return observable;
    }
}
