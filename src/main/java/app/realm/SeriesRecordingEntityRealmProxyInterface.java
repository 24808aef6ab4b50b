package app.realm;

/**
 * The fields of the stored SeriesRecordingEntity, as its model class and its generated proxy implement them.
 */
public interface SeriesRecordingEntityRealmProxyInterface {
    void H9(Integer seasonNumber);
    String P1();
    void V1(String recordingId);
    String l();
    void n(String seriesId);
    void p0(String seriesName);
    String q0();
    int r3();
    Integer v();
    void x9(int epgChannelId);
}
