/*
 * Static holder for the shared properties, context and config name; getProperties creates the
 * properties on its first call and returns that same instance afterwards.
 */
package app.config2;

import android.content.Context;

/**
 * AppConfig holder.
 */

public class ConfigHolder {

    public static AppProperties properties;
    public static Context context;
    public static String configName;

    public static AppProperties getProperties() {
        if (properties == null) {
            properties = new AppProperties();
        }
        return properties;
    }
}
