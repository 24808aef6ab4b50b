package app.model2;

import java.util.Properties;

import app.config.loader.ConfigLoader;

/**
 * Configuration read from the server (device configuration, menus), with whether it was read
 * completely and, when not, the step that was missing.
 */
public class SettingsProperties extends Properties {

    public boolean loaded;
    public ConfigLoader.InitStatus profile;
}
