/*
 * A Properties table that also carries a configuration mode, which starts as CONFIGURATION for
 * each new instance.
 */
package app.config2;

import java.util.Properties;

/**
 * AppConfig properties.
 */

public class AppProperties extends Properties {

    public enum ConfigMode {
        CONFIGURATION,
        BASIC_DMS,
        FULL_DMS
    }

    public ConfigMode mode = ConfigMode.CONFIGURATION;
}
