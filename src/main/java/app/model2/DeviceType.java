package app.model2;

/**
 * Form factor of the device. GdprHelper maps the positions to device brands and categories:
 * tablet, smartphone, set-top box, smart TV.
 */
public enum DeviceType {
    TABLET,
    PHONE,
    STB,
    TV
}
