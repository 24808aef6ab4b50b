/*
 * Records an SSL flag and, at construction, reads the StoreURL property from ConfigHolder's
 * properties.
 */
package app.model;

import app.config2.ConfigHolder;

public class StoreConfig {

    public boolean secure;
    public String storeUrl;

    public StoreConfig(boolean ssl) {
        secure = ssl;
        storeUrl = ConfigHolder.getProperties().getProperty("StoreURL");
    }
}
