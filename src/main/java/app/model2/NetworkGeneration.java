package app.model2;

/**
 * Lowest mobile network generation a setting names (the download WWAN restriction), in rising
 * order; the value is the setting's text, e.g. "3G+".
 */
public enum NetworkGeneration {
    w3G("3G"),
    w3Gp("3G+"),
    w4G("4G"),
    w5G("5G");

    public final String value;

    NetworkGeneration(String value) {
        this.value = value;
    }

    /**
     * The generation whose value matches the text, ignoring case; null when none does.
     */
    public static NetworkGeneration fromValue(String value) {
        for (NetworkGeneration generation : values()) {
            if (generation.value.equalsIgnoreCase(value)) {
                return generation;
            }
        }
        return null;
    }
}
