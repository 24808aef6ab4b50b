/*
 * Holds the color and opacity for the subtitle window. A new instance starts with
 * SubtitleColor.DEFAULT and OPACITY_DEFAULT, and the setters store values unchecked.
 */
package dorsafen.nmp.sdk.subtitle.settings;

public class SubtitleWindow {
    public int mColor;
    public SubtitleOpacity mOpacity;

    public SubtitleWindow() {
        mColor = SubtitleColor.DEFAULT.getValue();
        mOpacity = SubtitleOpacity.OPACITY_DEFAULT;
    }

    public int getColor() {
        return mColor;
    }

    public SubtitleOpacity getOpacity() {
        return mOpacity;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setOpacity(SubtitleOpacity opacity) {
        mOpacity = opacity;
    }
}
