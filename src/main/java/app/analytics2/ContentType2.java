package app.analytics2;

/**
 * Kind of playable content reported with analytics events; id is the value sent for it.
 */
public enum ContentType2 {
    LIVE("LIVE"),
    ROLLING_BUFFER_CATCHUP("ROLLING_BUFFER_CATCHUP"),
    VOD_CATCHUP("VOD_CATCHUP"),
    VOD("VOD"),
    NPVR("NPVR");

    public final String id;

    ContentType2(String id) {
        this.id = id;
    }
}
