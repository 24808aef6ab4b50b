package app.tvguide.time;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typeface cache.
 */
public class FontCache {

    /**
     * Returned for a null name; this value is never stored in the cache.
     */
    public static final Typeface DEFAULT_TYPEFACE =  Typeface.DEFAULT;

    /**
     * Map that stores the already loaded typefaces.
     */
    public static Map<String, Typeface> typefaceCache = new HashMap<>();

    /**
     * Loads a typeface specified by a name relative to the assets/fonts/ directory. Checks the cache
     * to see if it already exists. If necessary creates the typeface and stores at the cache.
     * @param context Current context.
     * @param name Name of the typeface (relative to assets/fonts/ folder).
     * @return Typeface, the default typeface if the name is null, or null if it wasn't possible to load it.
     */
    public static Typeface loadTypeface(Context context, String name) {

        if (name == null) {
            return DEFAULT_TYPEFACE;
        }

        // Lookup and insert share one lock, so two threads asking for the same name create the
        // typeface only once.
        synchronized (typefaceCache) {
            if (typefaceCache.containsKey(name)) {
                return typefaceCache.get(name);
            }

            // A failed load is not cached, so every later call with the same name tries the asset
            // again and returns null again.
            Typeface result = null;
            try {
                result = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
                typefaceCache.put(name, result);
            } catch (Throwable ignore) {
            }

            return result;
        }
    }
}
