/*
 * Holds the color and opacity for the subtitle background. A new instance starts with
 * SubtitleColor.DEFAULT and OPACITY_DEFAULT, and the setters store any value without checking it.
 */
package dorsafen.nmp.sdk.subtitle.settings;

public class SubtitleBackground {
    public int mColor;
    public SubtitleOpacity mOpacity;

    public SubtitleBackground() {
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
