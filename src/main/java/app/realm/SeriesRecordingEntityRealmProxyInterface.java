package app.realm;

/**
 * The fields of the stored SeriesRecordingEntity, as its model class and its generated proxy implement them.
 */
public interface SeriesRecordingEntityRealmProxyInterface {
    void realmSet$seasonNumber(Integer seasonNumber);
    String realmGet$recordingId();
    void realmSet$recordingId(String recordingId);
    String realmGet$seriesId();
    void realmSet$seriesId(String seriesId);
    void realmSet$seriesName(String seriesName);
    String realmGet$seriesName();
    int realmGet$epgChannelId();
    Integer realmGet$seasonNumber();
    void realmSet$epgChannelId(int epgChannelId);
}
