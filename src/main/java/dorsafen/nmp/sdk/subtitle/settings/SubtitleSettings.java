/*
 * Groups the four subtitle style parts (text, edge, background, window) and gives out one shared
 * instance. That instance is created with default parts on first request, and every caller sees
 * the same mutable objects.
 */
package dorsafen.nmp.sdk.subtitle.settings;

public class SubtitleSettings {

    public SubtitleText mText;
    public SubtitleEdge mEdge;
    public SubtitleBackground mBackground;
    public SubtitleWindow mWindow;

    /**
     * Stores the four parts as given, without copying them, and accepts null parts.
     */
    public SubtitleSettings(SubtitleText text, SubtitleEdge edge, SubtitleBackground background,
            SubtitleWindow window) {
        mText = text;
        mEdge = edge;
        mBackground = background;
        mWindow = window;
    }

    /**
     * Public and assignable, so setting it to null makes the next getInstance call build fresh
     * defaults.
     */
    public static SubtitleSettings sNMPSubtitleSettings;

    public static SubtitleSettings getInstance() {

        // Built only when the field is null, so changes made through the getters stay visible to
        // every later caller.
        if (sNMPSubtitleSettings == null) {
            SubtitleText text = new SubtitleText();
            SubtitleEdge edge = new SubtitleEdge();
            SubtitleBackground background = new SubtitleBackground();
            SubtitleWindow window = new SubtitleWindow();

            sNMPSubtitleSettings = new SubtitleSettings(text, edge, background, window);

        }
        return sNMPSubtitleSettings;
    }

    public SubtitleBackground getBackground() {
        return mBackground;
    }

    public SubtitleEdge getEdge() {
        return mEdge;
    }

    public SubtitleText getText() {
        return mText;
    }

    public SubtitleWindow getWindow() {
        return mWindow;
    }

}
