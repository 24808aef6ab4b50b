/*
 * Maps each subtitle opacity level to an int mask. OPACITY_OPAQUE through OPACITY_TRANSPARENT
 * differ only in their top byte, and OPACITY_DEFAULT is distinct from all of them.
 */
package dorsafen.nmp.sdk.subtitle.settings;

public enum SubtitleOpacity {
    OPACITY_DEFAULT(0x00000000),
    OPACITY_OPAQUE(0xFFFFFFFF),
    OPACITY_SEMI_TRANSPARENT_75(0xC0FFFFFF),
    OPACITY_SEMI_TRANSPARENT_50(0x80FFFFFF),
    OPACITY_SEMI_TRANSPARENT_25(0x40FFFFFF),
    OPACITY_TRANSPARENT(0x00FFFFFF);

    public final int mValue;

    private SubtitleOpacity(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Looks for an exact int match, so any other mask returns null.
     */
    public static SubtitleOpacity fromValue(int value) {
        SubtitleOpacity[] enums = SubtitleOpacity.values();
        for (SubtitleOpacity enumVal : enums) {
            if (enumVal.getValue() == value) {
                return enumVal;
            }
        }
        return null;
    }
}
