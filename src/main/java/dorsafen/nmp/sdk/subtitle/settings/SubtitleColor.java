/*
 * Defines a fixed set of subtitle colors, each pairing a lookup name with an ARGB int taken from
 * the Color class or a literal. The settings classes read getValue for their defaults, and
 * fromName maps a stored name back to its constant.
 */
package dorsafen.nmp.sdk.subtitle.settings;

import android.graphics.Color;

public enum SubtitleColor {
    DORSAFEN_DEFAULT("dorsafenDefault", 0x7F000000),
    DEFAULT("Default", 0x00FFFFFF),
    TRANSPARENT("transparent", Color.TRANSPARENT),
    WHITE("white", Color.WHITE),
    CYAN("cyan", Color.CYAN),
    BLUE("blue", Color.BLUE),
    GREEN("green", Color.rgb(0, 128, 0)),
    YELLOW("yellow", Color.YELLOW),
    MAGENTA("magenta", Color.MAGENTA),
    RED("red", Color.RED),
    BLACK("black", Color.BLACK),
    SILVER("silver", Color.rgb(192, 192, 192)),
    GRAY("gray", Color.rgb(128, 128, 128)),
    MAROON("maroon", Color.rgb(128, 0, 0)),
    PURPLE("purple", Color.rgb(128, 0, 128)),
    /**
     * FUCHSIA repeats MAGENTA's value, LIME repeats Color.GREEN, and AQUA repeats DEFAULT, so only
     * the name tells these entries apart.
     */
    FUCHSIA("fuchsia", Color.MAGENTA),
    LIME("lime", Color.GREEN),
    OLIVE("olive", Color.rgb(128, 128, 0)),
    NAVY("navy", Color.rgb(0, 0, 128)),
    TEAL("teal", Color.rgb(0, 128, 128)),
    AQUA("aqua", 0x00FFFFFF);;

    public final String mName;
    public final int mValue;

    private SubtitleColor(String name, int value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Linear, case-sensitive scan on mName. An unknown or null name returns null.
     */
    public static SubtitleColor fromName(String name) {
        SubtitleColor[] enums = SubtitleColor.values();
        for (SubtitleColor enumVal : enums) {
            if (enumVal.getName().equals(name)) {
                return enumVal;
            }
        }
        return null;
    }
}
