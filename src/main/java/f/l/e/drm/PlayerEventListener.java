/*
 * Receives player events by PlayerEventType, either bare or with an extra string given as a
 * message or a detail; the types cover initialization, DRM, geoblocking, blackout, device root and
 * missing asset files.
 */
package f.l.e.drm;

public interface PlayerEventListener {
    void onEvent(PlayerEventType type);

    void onEventWithMessage(PlayerEventType type, String message);

    void onEventDetail(PlayerEventType type, String detail);

    enum PlayerEventType {
                          INSTANCE_INITIALIZATION,
                          DRM_INITIALIZATION, DRM_ERROR, BLACKOUT, GEOBLOCK, GEOBLOCK_HTTP
                          , DOWNLOAD_STREAMS_CONTENT
                          , RIGHTS_ACQUISITION, PLAYER_SPECIFIC
                          , DEVICE_ROOT, ASSET_FILE_NOT_FOUND
                          , UPNEXT_LIVE_CONTENT, STREAM_OPEN_WITHOUT_SUCCESS, BLOCKED_SECOND_SCREEN
    }
}
