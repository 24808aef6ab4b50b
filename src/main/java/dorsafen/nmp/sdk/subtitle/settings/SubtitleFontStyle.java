/*
 * Pairs each subtitle font choice with two strings: a name used only for lookup, and a value that
 * getValue hands out as the font family text. fromName turns a stored name back into a constant.
 */
package dorsafen.nmp.sdk.subtitle.settings;

public enum SubtitleFontStyle {
    STYLE_DEFAULT("default", ""),
    STYLE_MONOSPACE("monospace", "monospace"),
    STYLE_MONOSPACE_SERIF("monospaceSerif", "serif-monospace"),
    STYLE_PROPORTIONAL_SERIF("proportionalSerif", "serif"),
    STYLE_MONOSPACE_SANS_SERIF("monospaceSansSerif", "sans-serif-monospace"),
    STYLE_PROPORTIONAL_SANS_SERIF("proportionalSansSerif", "sans-serif"),
    STYLE_CASUAL("casual", "casual"),
    STYLE_CURSIVE("cursive", "cursive"),
    STYLE_SMALL_CAPITALS("smallCaps", "sans-serif-smallcaps");
    

    public final String mName;
    public final String mValue;
    
    private SubtitleFontStyle (String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Matches on mName, not on the family value, so "monospaceSerif" gives STYLE_MONOSPACE_SERIF
     * while "serif-monospace" gives null. The comparison is case-sensitive.
     */
    public static SubtitleFontStyle fromName(String name) {
        SubtitleFontStyle[] enums = SubtitleFontStyle.values();
        for (SubtitleFontStyle enumVal : enums) {
            if (enumVal.getName().equals(name)) {
                return enumVal;
            }
        }
        return null;
    } 
}
