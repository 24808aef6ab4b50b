/*
 * Gson TypeToken subclass carrying the UIDefaults type for deserialization.
 */
package app.analytics.tracking;

import com.google.gson.reflect.TypeToken;
import com.calmetra.vodafonetv.lib.model.UIDefaults;

public final class UiDefaultsType extends TypeToken<UIDefaults> {
}
