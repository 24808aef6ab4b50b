/*
 * Holds the subtitle text style: color, opacity, font style, an optional Typeface and a size
 * factor. Unlike the background and window classes, it defaults to OPACITY_OPAQUE, and setSize
 * keeps the size inside the preset range.
 */
package dorsafen.nmp.sdk.subtitle.settings;

import android.graphics.Typeface;

public class SubtitleText {
    /**
     * The smallest and largest presets bound setSize. The values in between are presets callers
     * may pass.
     */
    public final static float SIZE_VERY_SMALL = 0.25f;
    public final static float SIZE_SMALL = 0.5f;
    public final static float SIZE_NORMAL = 1.0f;
    public final static float SIZE_LARGE = 1.5f;
    public final static float SIZE_VERY_LARGE = 2.0f;

    public int mColor;
    public SubtitleOpacity mOpacity;
    public SubtitleFontStyle mFont;
    /**
     * Stays null until setTypeface is called and is stored separately from mFont.
     */
    public Typeface mTypeface;
    public float mSize;

    public SubtitleText() {
        mColor = SubtitleColor.DEFAULT.getValue();
        mOpacity = SubtitleOpacity.OPACITY_OPAQUE;
        mFont = SubtitleFontStyle.STYLE_DEFAULT;
        mTypeface = null;
        mSize = SIZE_NORMAL;
    }

    public int getColor() {
        return mColor;
    }

    public SubtitleFontStyle getFont() {
        return mFont;
    }

    public SubtitleOpacity getOpacity() {
        return mOpacity;
    }

    public float getSize() {
        return mSize;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    public void setColor(int color) {
        mColor = color;
    }


    public void setFont(SubtitleFontStyle font) {
        mFont = font;
    }

    public void setOpacity(SubtitleOpacity opacity) {
        mOpacity = opacity;
    }

    /**
     * Clamps to the range 0.25 to 2.0. For example, 3.0 becomes 2.0, 0.1 becomes 0.25, and 1.2 is
     * kept. NaN fails both comparisons and is stored as is.
     */
    public void setSize(float size) {
        if (size > SIZE_VERY_LARGE) mSize = SIZE_VERY_LARGE;
        else if (size < SIZE_VERY_SMALL) mSize = SIZE_VERY_SMALL;
        else mSize = size;
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }
}
