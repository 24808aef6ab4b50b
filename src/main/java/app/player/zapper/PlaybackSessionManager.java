/*
 * Builds and holds one DRM Player for playback, and answers duration, position and seek queries
 * against it. create discards any earlier player, gathers stored server settings and configuration
 * properties, asks IntentFactory for a new Player and wraps it. The Player lives in the static
 * session field, so every instance shares the most recent one. When AuthSessionManager reports a
 * rooted device the Player is not stored, so most queries return -1 or do nothing. attachListener
 * later hands stream flags to the player, either with a pending session range or through
 * setDrmSystem.
 */
package app.player.zapper;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Recording;

import app.badge.IntentFactory;
import app.badge.PlaybackHelper;
import f.l.e.drm.PlayerEventListener;
import f.l.e.drm.PlaybackControl;
import f.l.e.drm.DrmSessionFactory;
import f.l.e.drm.Player;
import f.l.e.drm.model.StreamFlags;
import app.access.RemoteListener;
import app.access.AuthSessionManager;
import app.access.StorageHolder;
import app.access.LocaleManager;
import app.access.TimeSync;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.AppConfig;
import app.analytics.tracking.AppPreferences;
import app.config2.ConfigHolder;
import app.content.options.TrackOptionUtils;
import app.playback.model.PlaybackMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class PlaybackSessionManager {
    /**
     * -1 in sessionId marks that no playback range is pending; attachListener consumes a pending
     * pair once and resets both fields.
     */
    public long sessionId = -1L;
    public long sessionTimestamp = -1L;

    /**
     * Static, so a new create call replaces the player for all instances.
     */
    public static Player session;

    public PlaybackSessionManager(Player player) {
        boolean rooted;
        rooted = AuthSessionManager.getInstance().checkRooted();
        if (rooted) {
            // On a rooted device session is left as is; after create that means null.
            return;
        }

        session = player;
    }

    public static PlaybackSessionManager create(Context context,
                                                PlaybackControl playerListener,
                                                PlayerEventListener player,
                                                DrmSessionFactory remoteListener) {
        // The previous player is cleaned and cleared before anything else, so if creation then
        // fails, session stays null.
        if (session != null) {
            session.clean();
            session = null;
        }

        // timing marks; the values are not used
        System.currentTimeMillis();

        try {
            Map<String, String> map = StorageHolder.getStorage().getConsentsByKey(
                    "key_playback_personalization_server",
                    "key_configurations_secured_site_guid",
                    "key_gid",
                    "key_playback_dorsafen_license_server");

            String personalizationServer = map.get("key_playback_personalization_server");
            String authserver = map.get("key_configurations_secured_site_guid");
            String gid = map.get("key_gid");

            String dorsafenLicenseServer = map.get("key_playback_dorsafen_license_server");

            Properties properties = AppConfig.configProperties;
            // Boolean.parseBoolean gives false for a missing property or any value other than
            // "true" (ignoring case), so SSP is off unless set.
            boolean dorsafenSspEnabled = Boolean.parseBoolean(ConfigHolder.getProperties().getProperty("dorsafen_ssp_enabled"));
            String tenantId = null;
            String sipServerUrl = null;
            String sspLicenseServerUrl = null;
            if (dorsafenSspEnabled) {
                // With SSP on, the stored Dorsafen license server is replaced by the configured URL.
                dorsafenLicenseServer = ConfigHolder.getProperties().getProperty("InitializeSWPRMLSURL");
                sipServerUrl = ConfigHolder.getProperties().getProperty("createEntitlementSWPRMLSURL");
                sspLicenseServerUrl = ConfigHolder.getProperties().getProperty("SSPLicenseServerUrl");
                tenantId = ConfigHolder.getProperties().getProperty("TenantID");
            }
            // These writes go into the shared AppConfig.configProperties, the same object passed
            // to buildConfig below. With SSP off, the license URL and tenant ID written here are
            // null.
            IntentFactory.setProperty(properties, "dorsafen_ssp_enabled", String.valueOf(dorsafenSspEnabled));
            IntentFactory.setProperty(properties, "n.ls", sspLicenseServerUrl);
            IntentFactory.setProperty(properties, "n.tid", tenantId);

            // The device identifier for the current form factor, passed to buildConfig right after
            // sipServerUrl.
            String server = AuthSessionManager.getInstance().resolveDeviceId(VodafoneTVLibApp.formFactor);

            boolean isSubtitlesOn = AppPreferences.isPlaybackMobileSubtitlesActive();
            boolean isAudioDescriptionOn = AppPreferences.isPlaybackMobileAudioDescriptionActive();
            boolean isCaptionsOn = AppPreferences.isPlaybackClosedCaptionActive();
            Player player1 = IntentFactory.createPlayer(context,
                    IntentFactory.buildConfig(properties,
                            personalizationServer,
                            authserver,
                            gid,
                            dorsafenLicenseServer,
                            sipServerUrl,
                            server,
                            LocaleManager.getInstance().getAudioIso3(),
                            LocaleManager.getInstance().getSubtitleIso3(),
                            LocaleManager.getInstance().getSystemAudioIso3(),
                            LocaleManager.getInstance().getSystemSubtitleIso3(), isSubtitlesOn,
                            isAudioDescriptionOn, isCaptionsOn),
                    playerListener,
                    player,
                    new RemoteListener(),
                    remoteListener,
                    AuthSessionManager.authEventListener);
            return new PlaybackSessionManager(player1);
        } catch (Exception e) {
            // Any exception from storage, configuration or player creation is logged and turned
            // into a null result, so callers must handle null.
            Log.e("PlaybackSessionManager", "Failed to create player", e);
            return null;
        } finally {
            System.currentTimeMillis();
        }
    }

    /**
     * Returns the asset's play restrictions as AssetRules gives them, or a new empty list for a
     * null or dummy asset.
     */
    public List<AssetRules.Restriction> getAssetTracks(Asset asset) {
        if (asset != null && !TrackOptionUtils.isDummyAsset(asset)) {
            List<AssetRules.Restriction> list = AssetRules.getPlayRestrictions(asset);
            asset.getTitle();
            list.size();
            return list;
        } else {
            return new ArrayList<>();
        }
    }

    public void attachView(RelativeLayout relativeLayout) {
        if (session != null) {
            session.attachView(relativeLayout);
            // reset follows every attach, so each new container starts from a reset player.
            session.reset();
        }

    }

    /**
     * Returns -1 with no player or for a live PPV asset. An available, non-recording, non-dummy
     * asset reports its own duration, padded through TrackOptionUtils in LIVE_STARTOVER. After
     * that, a null asset gives -1. A non-dummy asset while isTimeShifted is true uses
     * getRealDuration, and every other case asks the player.
     */
    public long getDuration(Asset asset, Channel channel, PlaybackMode playbackMode) {
        if (session == null || asset != null && asset.isLivePPV()) {
            return -1L;
        }

        if (PlaybackHelper.isAvailable(asset)
            && !(asset instanceof Recording)
            && !TrackOptionUtils.isDummyAsset(asset)) {
            if (playbackMode == PlaybackMode.LIVE_STARTOVER) {
                return TrackOptionUtils.getDurationWithPadding(asset, channel);
            }
            return asset.getRealDuration();
        }

        return asset == null ? -1L : !isTimeShifted()
                || TrackOptionUtils.isDummyAsset(asset)
                ? session.getDuration() : asset.getRealDuration();
    }

    public long getPosition(Asset asset) {
        if (session != null) {
            long position;
            if (isTimeShifted() && asset instanceof Program
                && !TrackOptionUtils.isDummyAsset(asset)) {
                position = session.getPosition();
                // With no player duration and position at or below 0, the value is negative
                // buffered distance: position 0 and buffered 30000 give -30000.
                return position <= 0L && session.getDuration() == 0L ?
                    -(session.getBufferedPosition() - position) : session.getPosition();
            }
                return session.getPosition();
        }
        return -1L;
    }

    /**
     * Reports session.isPlaying(). session must be non-null, and every caller in this class checks
     * it first.
     */
    public final boolean isTimeShifted() {
        return session.isPlaying();
    }

    public void seekToTime(int startMs2, int startMs, Asset asset) {
        if (session != null) {
            if (!PlaybackHelper.isAvailable(asset)
                && asset instanceof Program
                && !TrackOptionUtils.isDummyAsset(asset)
                && isTimeShifted()) {
                Program program = (Program) asset;
                // For an unavailable, non-dummy Program during isTimeShifted, the window end
                // becomes currentSeconds() minus startDate: 1000 and 400 give 600.
                startMs = (int)(TimeSync.getTimeCache().currentSeconds() - program.startDate);

            }
            session.setSeekWindow(startMs2, startMs);
        }
    }

    public void attachListener(StreamFlags streamFlags) {
        boolean isRooted = AuthSessionManager.getInstance().checkRooted();
        if (!isRooted) {
            long sessionId = this.sessionId;
            if (sessionId != -1L) {
                // A pending range is sent once, then both fields return to -1, so the next call
                // takes the setDrmSystem branch.
                session.setPlaybackRange(this.sessionId, this.sessionTimestamp, streamFlags);
                this.sessionId = -1L;
                this.sessionTimestamp = -1L;
            } else {
                session.setDrmSystem(streamFlags);
            }
        }
    }
}
