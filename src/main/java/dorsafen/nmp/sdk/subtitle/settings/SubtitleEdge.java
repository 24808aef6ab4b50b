/*
 * Holds the subtitle edge color and edge style. The defaults are the transparent color and
 * EDGE_DEFAULT, and the setters store any value unchecked, including a null attribute.
 */
package dorsafen.nmp.sdk.subtitle.settings;

public class SubtitleEdge {
    public int mColor;
    public SubtitleEdgeAttribute mAttribute;

    public SubtitleEdge() {
        mColor = SubtitleColor.TRANSPARENT.getValue();
        mAttribute = SubtitleEdgeAttribute.EDGE_DEFAULT;
    }

    public SubtitleEdgeAttribute getAttribute() {
        return mAttribute;
    }

    public int getColor() {
        return mColor;
    }

    public void setAttribute(SubtitleEdgeAttribute attribute) {
        mAttribute = attribute;
    }

    public void setColor(int color) {
        mColor = color;
    }
}
