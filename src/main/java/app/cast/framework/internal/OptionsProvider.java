/*
 * Contract for supplying the CastOptions for a context and any extra session providers.
 */
package app.cast.framework.internal;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

public interface OptionsProvider {

    CastOptions getCastOptions(Context context);

    /**
     * May return null when there are none.
     */
    @Nullable
    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
