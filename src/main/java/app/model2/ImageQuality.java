package app.model2;

/**
 * Video quality chosen for downloads; stored in the download settings by id. DownloadManager2
 * reads the positions: 0 high, 1 low.
 */
public enum ImageQuality {
    HIGH("high"),
    LOW("low");

    public final String id;

    ImageQuality(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * The quality with that id, ignoring case; null for an unknown or null id.
     */
    public static ImageQuality fromValue(String value) {
        for (ImageQuality quality : values()) {
            if (quality.id.equalsIgnoreCase(value)) {
                return quality;
            }
        }
        return null;
    }
}
