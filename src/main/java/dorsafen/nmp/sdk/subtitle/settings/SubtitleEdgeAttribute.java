/*
 * Lists the subtitle edge styles, each carrying an integer code from -1 to 4, and fromValue maps a
 * code back to its constant.
 */
package dorsafen.nmp.sdk.subtitle.settings;

public enum SubtitleEdgeAttribute {
    EDGE_DEFAULT(-1),
    EDGE_NONE(0),
    EDGE_UNIFORM(1),
    EDGE_DROP_SHADOW(2),
    EDGE_RAISED(3),
    EDGE_DEPRESSED(4);;

    public final int mValue;

    private SubtitleEdgeAttribute(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Scans the constants in declaration order. A code outside -1..4 returns null, so callers must
     * handle a missing match.
     */
    public static SubtitleEdgeAttribute fromValue(int value) {
        SubtitleEdgeAttribute[] enums = SubtitleEdgeAttribute.values();
        for (SubtitleEdgeAttribute enumVal : enums) {
            if (enumVal.getValue() == value) {
                return enumVal;
            }
        }
        return null;
    }
}
