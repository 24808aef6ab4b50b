/*
 * Device categories plus a lookup that turns each one into an app-name string read from the shared
 * configuration properties.
 */
package auth.model;

import app.config2.ConfigHolder;

import java.util.Properties;

public enum DeviceType {
    TABLET, MOBILE, STB, TV;
    
    public static String toAppName(DeviceType deviceType) {
        // A null deviceType makes the switch throw NullPointerException, and a key missing from
        // the properties yields null.
        Properties properties = ConfigHolder.getProperties();
        switch (deviceType) {
            case TABLET:
                return properties.getProperty("k.s.an.t");
            case MOBILE:
                return properties.getProperty("k.s.an.p");
            case STB:
                // STB reuses TABLET's property key, so both resolve to the same app name.
                return properties.getProperty("k.s.an.t");
            case TV:
                return properties.getProperty("k.s.an.tv");
            default:
                // Not reachable for the four current constants; any constant added later would
                // fall back to MOBILE's key.
                return properties.getProperty("k.s.an.p");
        }
    }
}
