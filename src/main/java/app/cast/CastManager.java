/*
 * Connects the app to cast receivers through the Cast framework and AndroidX MediaRouter. The
 * constructor builds a route selector and posts CastContext setup to the main thread, where the
 * session and state listeners are attached and mediaRouter is obtained; until that runs,
 * castContext and mediaRouter are null. Route callbacks turn routes that carry a device into
 * connect, disconnect and volume events on the RemoteEventBus, and keep routeDevices current.
 * Session callbacks store or clear currentSession. Status messages on the custom namespace become
 * RemoteStatus objects posted through RemoteAnalytics, while commands are queued on the main
 * handler and run against the media client or session.
 */
package app.cast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import androidx.mediarouter.media.MediaRouter.RouteInfo;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.calmetra.remotesdk.model.CastInfo;
import com.calmetra.remotesdk.model.Chromecast;
import com.calmetra.remotesdk.model.CompanionDevice;
import com.calmetra.remotesdk.model.RemoteStatus;
import com.calmetra.remotesdk.model.VolumeInfo;
import com.calmetra.remotesdk.model.chromecast.Configuration;
import com.calmetra.remotesdk.model.chromecast.RemoteAction;
import com.calmetra.remotesdk.model.chromecast.StatusChromecast;
import com.calmetra.remotesdk.model.chromecast.enums.ErrorCode;
import com.calmetra.remotesdk.model.chromecast.enums.OperationType;
import com.calmetra.remotesdk.model.enums.AssetType;
import com.calmetra.remotesdk.model.enums.CastStatusType;
import com.calmetra.remotesdk.model.enums.CompanionDeviceType;

import app.remote.SdkManager;
import remote.events.RemoteEventBus;
import app.remote.status.JsonHelper;
import app.remote.status.RemoteAnalytics;
import app.remote.status.StatusHandler;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Cast client: discovers routes, handles the Cast session and sends media commands and custom messages.
 */
public class CastManager implements Cast.MessageReceivedCallback {

    public static boolean loggingEnabled = false;
    public static boolean initialized;
    /**
     * Read inside the runnable the constructor posts, so it must be set before that runnable runs;
     * it becomes the receiver application id of the CastContext.
     */
    public static String receiverAppId;
    /**
     * Passed to CastContext.getSharedInstance and MediaRouter.getInstance in the constructor's
     * posted runnable, so it must be set before that runnable runs on the main thread.
     */
    public static Context appContext;
    public static CastManager instance;

    /**
     * onSessionConnected sets it and endSession clears it; getMediaClient and onMessageReceived
     * read it, while the volume and custom-message branches of sendMediaCommand use the session
     * manager's current session instead.
     */
    public CastSession currentSession;
    /**
     * Null until the posted setup runs, and it stays null if the shared instance cannot be
     * obtained; sendMediaCommand does nothing while it is null.
     */
    public CastContext castContext;
    /**
     * Null when building it throws; while it is null RouteSyncTask does not start discovery.
     */
    public MediaRouteSelector routeSelector;
    /**
     * A single instance, so the same listener object is the one registered with the session
     * manager.
     */
    public final SessionManagerListener<CastSession> sessionListener = new SessionListener();
    /** Keyed by the device id from registerRoute. */
    public Map<String, RouteInfo> routeDevices = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper; CastContext setup and every media command run on it.
     */
    public Handler handler;
    /**
     * Assigned only when castContext was obtained; RouteSyncTask and RouteCallbackRemover do
     * nothing while it is null.
     */
    public MediaRouter mediaRouter;
    /**
     * True while routeCallback is registered for discovery; RouteSyncTask sets it after adding the
     * callback and RouteCallbackRemover clears it after removing it, so each acts only when the
     * flag shows the other state.
     */
    public AtomicBoolean discovering = new AtomicBoolean(false);
    /**
     * Created in the constructor and added to the CastContext once it exists.
     */
    public CastStateListener castListener;



    /**
     * Keeps routeDevices and the event bus in step with the routes MediaRouter reports; only
     * routes whose extras carry a cast device are registered or reported.
     */
    public MediaRouter.Callback routeCallback = new MediaRouter.Callback() {

        @Override
        public void onProviderAdded(MediaRouter router, MediaRouter.ProviderInfo provider) {
            super.onProviderAdded(router, provider);

            CastManager.log("onProviderAdded | name=" + provider.getPackageName());
        }

        @Override
        public void onRouteAdded(MediaRouter router, RouteInfo route) {
            CastManager.log("onRouteAdded | name=" + route.getName());
            // Each added route publishes a connect event and is stored under its device id.
            registerRoute(route);
        }

        @Override
        public void onRouteChanged(MediaRouter router, RouteInfo route) {
            CastManager.log("onRouteChanged | name=" + route.getName());
            // A changed route takes the same path as a new one, so it publishes another connect
            // event and replaces the stored route for that id.
            registerRoute(route);
        }

        @Override
        public void onRoutePresentationDisplayChanged(MediaRouter router, RouteInfo route) {
            super.onRoutePresentationDisplayChanged(router, route);

            CastManager.log("onRoutePresentationDisplayChanged | name=" + route.getName());
        }

        @Override
        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
            CastManager.log("onRouteRemoved | name=" + route.getName());

            // Routes that give no device get no disconnect event and have no entry in the map.
            Chromecast device = deviceOf(route);
            if (device != null) {
                RemoteEventBus remoteEventBus = RemoteEventBus.Companion.getInstance();
                if (remoteEventBus != null) {
                    // Subscribers get a device freshly built from the removed route's extras, not
                    // the object published when the route was registered.
                    remoteEventBus.getDisconnectSubject().onNext(device);
                }
                // Removing by device id relies on registerRoute having used that same id as the
                // key.
                routeDevices.remove(device.getId());
            }
        }

        @Override
        public void onRouteSelected(MediaRouter router, RouteInfo route) {
            super.onRouteSelected(router, route);

            CastManager.log("onRouteSelected | name=" + route.getName());
        }

        @Override
        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
            super.onRouteUnselected(router, route);

            CastManager.log("onRouteUnselected | name=" + route.getName());
        }

        @Override
        public void onRouteUnselected(@NonNull MediaRouter router, @NonNull MediaRouter.RouteInfo route, int reason) {
            super.onRouteUnselected(router, route, reason);

            CastManager.log("onRouteUnselected | name=" + route.getName());
        }

        @Override
        public void onRouteVolumeChanged(MediaRouter router, RouteInfo route) {
            // Read into a local so the checks and the reads below use the same session even if
            // currentSession is cleared meanwhile.
            CastSession session = currentSession;
            if (session != null && session.isConnected() && deviceOf(route) != null) {
                CastManager.log("onRouteVolumeChanged | name=" + route.getName());

                // Level and mute come from the session rather than the route, so changes are
                // published only while a session is connected.
                double volume = session.getVolume();
                boolean mute = session.isMute();
                RemoteEventBus remoteEventBus = RemoteEventBus.Companion.getInstance();
                if (remoteEventBus != null) {
                    remoteEventBus.getVolumeSubject().onNext(new VolumeInfo(volume, mute));
                }
            }
        }
    };

    /**
     * Constructor: builds the MediaRouteSelector and, on the main thread, sets up the CastContext
     * with the receiver application id.
     */
    public CastManager() {
        // The listener keeps a reference back to this manager.
        castListener = new StateListener(this);
        MediaRouteSelector routeSelector1;
        // A failure while building the selector leaves it null rather than failing construction.
        try {
            routeSelector1 = new MediaRouteSelector.Builder()
                    .addControlCategory(MediaControlIntent.CATEGORY_LIVE_VIDEO)
                    .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                    .build();
        } catch (Exception e) {
            routeSelector1 = null;
        }
        this.routeSelector = routeSelector1;

        this.handler = new Handler(Looper.getMainLooper());
        // CastContext setup is posted to the main looper, where the Cast framework expects it;
        // until the runnable runs, castContext and mediaRouter stay null and commands are dropped.
        this.handler.post(new Runnable() {

            @Override
            public void run() {
                CastContext castContext2 = null;
                try {
                    CastContext sharedInstance = CastContext.getSharedInstance(appContext);
                    castContext2 = sharedInstance;
                } catch (Exception e) {
                    // castContext stays null when the shared instance cannot be obtained
                }
                castContext = castContext2;
                if (castContext != null) {
                    // Sessions the framework starts from here on use this receiver application id.
                    castContext.setReceiverApplicationId(receiverAppId);
                    if (castContext.getSessionManager() != null) {
                        // SessionListener turns started, resumed, failed and ended sessions into
                        // onSessionConnected or endSession calls.
                        castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
                    }
                    mediaRouter = MediaRouter.getInstance(appContext);

                    castContext.addCastStateListener(castListener);
                }
            }
        });
    }

    /**
     * Publishes a connect event and stores the route under the device's id when the route's extras
     * carry a device; routes without one are ignored. Nothing is deduplicated: calling it again
     * for the same device publishes again and replaces the map entry.
     */
    public final void registerRoute(RouteInfo route) {
        CompanionDevice device = deviceOf(route);
        if (device != null) {
            RemoteEventBus remoteEventBus = RemoteEventBus.Companion.getInstance();
            if (remoteEventBus != null) {
                remoteEventBus.getConnectSubject().onNext(device);
            }
            routeDevices.put(device.getId(), route);
        }
    }

    /**
     * Returns the session's RemoteMediaClient while currentSession is connected or connecting.
     * Otherwise it calls endSession, which clears the session and posts device-unpaired, and
     * returns null, so every caller that finds no usable session also triggers that event.
     */
    public static RemoteMediaClient getMediaClient(CastManager manager) {
        CastSession session = manager.currentSession;
        if (session == null ||
                (!session.isConnected() && !session.isConnecting())) {
            manager.endSession();
            return null;
        }
        return session.getRemoteMediaClient();
    }

    /**
     * Runs for started and resumed sessions. Pending status work is cancelled in every case. A
     * null session, or one whose device cannot be built into a Chromecast, posts device-unpaired
     * and leaves currentSession unchanged. Otherwise the device is marked connected with the
     * session's volume and mute state, the session is stored, the status channel is registered
     * with this manager as receiver, and the device is posted as connected.
     */
    public static void onSessionConnected(CastManager manager, CastSession session) {
        Chromecast device = session != null ? Chromecast.fromCastDevice(session.getCastDevice()) : null;
        StatusHandler.cancelPending();
        if (session == null || device == null) {
            RemoteAnalytics.postDeviceUnpaired();
            return;
        }
        device.toString();
        device.setConnected(true);

        double volume = session.getVolume();
        boolean mute = session.isMute();
        device.setVolumeInfo(new VolumeInfo(volume, mute));
        // Stored before the callback is registered, so onMessageReceived, which reads
        // currentSession, finds this session as soon as messages can arrive.
        manager.currentSession = session;

        try {
            // Messages on this namespace arrive in onMessageReceived; sendMediaCommand sends
            // custom messages on the same namespace, and endSession removes the callback for it.
            session.setMessageReceivedCallbacks("urn:x-cast:com.chromecast.wit-software.vtv", manager);
        } catch (IOException ioException) {
            // the status channel stays unregistered
        }

        // Posted even when registering the channel failed.
        RemoteAnalytics.postConnectedDevice(device);
    }

    /**
     * Parses a receiver status message into StatusChromecast and reposts it as a RemoteStatus,
     * adding the session's current volume and mute state. An empty message, or one JsonHelper
     * cannot parse, produces nothing.
     */
    @Override
    public void onMessageReceived(CastDevice device, String namespace, String msg) {
        StatusChromecast status = null;
        if (!TextUtils.isEmpty(msg)) {
            try {
                status = JsonHelper.fromJson(msg, StatusChromecast.class);
            } catch (Exception exception) {
                // a message that cannot be parsed is ignored
            }
        }
        if (status != null) {
            double volume = currentSession.getVolume();
            boolean mute = currentSession.isMute();


            RemoteStatus remoteStatus = new RemoteStatus();
            remoteStatus.error = status.error;
            CastStatusType statusType;
            // The receiver status is mapped by its ordinal, so the order of its constants matters:
            // ordinal 2, for example, becomes PAUSE, and a null status or an ordinal above 7
            // becomes UNKNOWN.
            switch (status.status != null ? status.status.ordinal() : -1) {
                case 0:
                    statusType = CastStatusType.READY_TO_CAST;
                    break;
                case 1:
                    statusType = CastStatusType.PLAY;
                    break;
                case 2:
                    statusType = CastStatusType.PAUSE;
                    break;
                case 3:
                    statusType = CastStatusType.FINISHED;
                    break;
                case 4:
                    statusType = CastStatusType.ERROR;
                    break;
                case 5:
                    statusType = CastStatusType.PRELOAD;
                    break;
                case 6:
                    statusType = CastStatusType.BUFFERING;
                    break;
                case 7:
                    statusType = CastStatusType.STOP;
                    break;
                default:
                    statusType = CastStatusType.UNKNOWN;
                    break;
            }
            remoteStatus.status = statusType;
            remoteStatus.deviceType = CompanionDeviceType.CHROMECAST;
            remoteStatus.chromecastConfiguration = status.config;



            remoteStatus.volumeInfo = new VolumeInfo(volume, mute);

            // A parental-controls error replaces the mapped status with PARENTAL_PIN, whatever
            // ordinal the receiver sent.
            if (status.error != null
                    && status.error.code != null
                    && status.error.code.equals(ErrorCode.PARENTAL_CONTROLS)) {
                remoteStatus.status = CastStatusType.PARENTAL_PIN;
            }


            if (status.media != null) {
                // With no media type the asset type is not assigned here at all, whereas a type
                // that matches no case gives UNKNOWN.
                if (status.media.type != null) {
                    switch (status.media.type) {
                        case LINEAR:
                            remoteStatus.assetType = AssetType.LIVE;
                            break;
                        case RECORDING:
                            remoteStatus.assetType = AssetType.RECORDING;
                            break;
                        case CATCHUP:
                            remoteStatus.assetType = AssetType.CATCHUP;
                            break;
                        case VOD:
                            remoteStatus.assetType = AssetType.VOD;
                            break;
                        default:
                            remoteStatus.assetType = AssetType.UNKNOWN;
                            break;
                    }
                }

                // The position is narrowed to int by the cast.
                remoteStatus.streamPosition = (int) status.media.streamPosition;
                remoteStatus.internalID = status.media.internalId;
                // Which id fields are filled depends on the media type: LINEAR fills the channel
                // EPG and channel media ids, RECORDING the channel EPG and recording ids, CATCHUP
                // only the EPG id taken from the program id, and VOD only the media id; other
                // types fill none.
                if (status.media.type != null) {
                    switch (status.media.type) {
                        case LINEAR:
                            remoteStatus.channelEpgID = String.valueOf(status.media.epgId);
                            remoteStatus.channelMediaID = String.valueOf(status.media.id);
                            break;
                        case RECORDING:
                            remoteStatus.channelEpgID = String.valueOf(status.media.epgId);
                            remoteStatus.recordingID = String.valueOf(status.media.id);
                            break;
                        case CATCHUP:
                            remoteStatus.epgID = String.valueOf(status.media.programId);
                            break;
                        case VOD:
                            remoteStatus.mediaID = String.valueOf(status.media.id);
                            break;
                    }
                }
                remoteStatus.tracksChromecast = status.media.tracks;
            }
            RemoteAnalytics.postRemoteStatus(remoteStatus);
        }
    }

    /**
     * Removes the status-channel callback and clears currentSession; a failure while removing the
     * callback does not stop the clearing. Device-unpaired is posted on every call, even when
     * there was no session.
     */
    public final void endSession() {
        CastSession session = currentSession;
        if (session != null) {
            try {
                session.removeMessageReceivedCallbacks("urn:x-cast:com.chromecast.wit-software.vtv");
            } catch (IOException ioException) {
                // the session is dropped regardless
            }
            currentSession = null;
        }
        RemoteAnalytics.postDeviceUnpaired();
    }

    /**
     * The position is in seconds; sendMediaCommand converts it to milliseconds.
     */
    public void seek(int seek) {
        sendMediaCommand(CastAction.SEEK, seek, null, null, null);
    }

    public void selectTrack(CastInfo castInfo) {
        sendMediaCommand(CastAction.SELECT_TRACK, null, castInfo, null, null);
    }

    /**
     * Chooses the branch in sendMediaCommand; each branch reads only the argument it needs.
     */
    public enum CastAction {
        PLAY, PAUSE, SEEK, SELECT_TRACK, SET_VOLUME, INCREASE_DECREASE_VOLUME, CUSTOM_MESSAGE
    }

    /**
     * Queues the command on the main handler and returns at once; results reach only the status
     * listener, which logs non-zero codes. Nothing runs while castContext is null, or when
     * getMediaClient finds no connected or connecting session, which also ends the session. Any
     * exception inside the runnable is swallowed, so the caller gets no sign of a failed command.
     */
    public final void sendMediaCommand(final CastAction action, final Integer seek, final CastInfo castInfo, final Double volume, final String data) {


        final PendingResult.StatusListener statusListener = new PendingResult.StatusListener() {
            @Override
            public void onComplete(@NonNull Status status) {

                // Zero is the success code; any other code is only passed to log, which writes
                // nothing.
                if (status.getStatusCode() != 0) {
                    CastManager.log("sendMediaCommand=" + action.name()
                            + " | StatusListener | status = " + CommonStatusCodes.getStatusCodeString(status.getStatusCode()));
                }
            }
        };

        handler.post(new Runnable() {
            @Override
            public void run() {
                CastContext castContext2 = castContext;
                if (castContext2 == null) {
                    return;
                }
                try {
                    // Taken from the session manager rather than currentSession; only the volume
                    // and custom-message branches use it.
                    CastSession currentCastSession = castContext2.getSessionManager().getCurrentCastSession();
                    // Every branch, volume and custom messages included, runs only when this is
                    // non-null.
                    RemoteMediaClient mediaClient = getMediaClient(CastManager.this);
                    if (mediaClient != null) {
                        switch (action) {
                            case PLAY:
                                // Play and pause need a loaded media session; without one the
                                // command is dropped.
                                if (mediaClient.hasMediaSession()) {
                                    mediaClient.play().addStatusListener(statusListener);
                                    break;
                                } else {
                                    action.name();
                                    break;
                                }
                            case PAUSE:
                                if (mediaClient.hasMediaSession()) {
                                    mediaClient.pause().addStatusListener(statusListener);
                                    break;
                                } else {
                                    action.name();
                                    break;
                                }
                            case SEEK: {
                                if (seek != null && mediaClient.hasMediaSession()) {
                                    // The argument is in seconds, so 90 becomes 90000 ms.
                                    PendingResult<RemoteMediaClient.MediaChannelResult> seek1 = mediaClient.seek(TimeUnit.SECONDS.toMillis(seek));
                                    seek1.addStatusListener(statusListener);
                                } else {
                                    action.name();
                                }

                                break;
                            }
                            case SET_VOLUME:
                            case INCREASE_DECREASE_VOLUME:
                                if (volume != null) {
                                    double value = volume;

                                    try {
                                        double volume1 = currentCastSession.getVolume();

                                        // For INCREASE_DECREASE_VOLUME the argument is a delta
                                        // added to the session volume: at 0.5, a delta of 0.2
                                        // gives 0.7 and a delta of -0.6 gives -0.1. For SET_VOLUME
                                        // it is the target level itself.
                                        if (action.equals(CastAction.INCREASE_DECREASE_VOLUME)) {
                                            value = volume + volume1;
                                        }

                                        // Zero or below mutes instead of setting a level, so the
                                        // -0.1 above mutes and keeps the old level. A positive
                                        // value on a muted session only unmutes it; the level is
                                        // set only when the session was not muted.
                                        if (value <= 0.0) {
                                            action.name();
                                            currentCastSession.setMute(true);
                                        } else {
                                            if (currentCastSession.isMute()) {
                                                action.name();
                                                currentCastSession.setMute(false);
                                            } else {
                                                action.name();
                                                currentCastSession.setVolume(value);
                                            }
                                        }
                                    } catch (IOException io) {
                                        action.name();
                                    }
                                }

                                break;
                            case SELECT_TRACK:
                                if (castInfo != null && mediaClient.hasMediaSession()) {
                                    // The tracks to activate come from castInfo.
                                    PendingResult<RemoteMediaClient.MediaChannelResult> selectTrack = mediaClient.setActiveMediaTracks(castInfo.getTracksSelectedChromecast());
                                    selectTrack.addStatusListener(statusListener);
                                } else {
                                    action.name();
                                }

                                break;
                            case CUSTOM_MESSAGE:
                                // Unlike the media branches, this checks the session manager's
                                // session; data is sent as the message body.
                                if (currentCastSession.isConnecting() || currentCastSession.isConnected()) {
                                    PendingResult<Status> pendingResult = currentCastSession.sendMessage("urn:x-cast:com.chromecast.wit-software.vtv", data);
                                    if (pendingResult != null) {
                                        pendingResult.addStatusListener(statusListener);
                                    }
                                } else {
                                    action.name();
                                }
                                break;

                        }
                    }
                } catch (Exception ignore) {
                }
            }
        });
    }

    /**
     * Wraps an operation in a RemoteAction, serialises it with JsonHelper and sends it as a custom
     * message. data is used only for CONFIGURATION, as the config, and for PIN_INSERTED, as
     * "success" or "fail"; for other types, or when null, it is ignored.
     */
    public void sendCustomMessage(OperationType type, Object data) {
        type.name();
        RemoteAction remoteAction = new RemoteAction();
        remoteAction.operation = type;

        if (data != null) {
            switch (type) {
                case CONFIGURATION:
                    remoteAction.config = (Configuration) data;
                    break;
                case PIN_INSERTED:
                    // PIN_INSERTED data must be a Boolean and CONFIGURATION data a
                    // Configuration, or the cast throws.
                    remoteAction.data = ((boolean) data) ? "success" : "fail";
                    break;
            }
        }
        // Every action carries SdkManager.sdkKey as its udid.
        remoteAction.udid = SdkManager.sdkKey;

        sendMediaCommand(CastAction.CUSTOM_MESSAGE, null, null, null, JsonHelper.toJson(remoteAction));
    }

    /**
     * Cast state changes are not acted on; the manager is kept for the binder stub that logs them.
     */
    public static class StateListener implements CastStateListener {
        public final CastManager manager;

        public StateListener(CastManager manager) {
            this.manager = manager;
        }

        @Override
        public void onCastStateChanged(int state) {
        }
    }

    /**
     * Started and resumed sessions go to onSessionConnected; start failure, resume failure and end
     * all go to endSession; the starting, resuming, ending and suspended callbacks do nothing.
     */
    public class SessionListener implements SessionManagerListener<CastSession> {
        private SessionListener() {
        }

        @Override
        public void onSessionStarting(CastSession castSession) {
        }

        @Override
        public void onSessionStarted(CastSession castSession, String sessionId) {
            onSessionConnected(CastManager.this, castSession);
        }

        @Override
        public void onSessionStartFailed(CastSession castSession, int error) {
            CommonStatusCodes.getStatusCodeString(error);
            // A failed start clears any stored session and posts device-unpaired.
            endSession();
        }

        @Override
        public void onSessionResuming(CastSession castSession, String sessionId) {
        }

        @Override
        public void onSessionResumed(CastSession castSession, boolean wasSuspended) {
            onSessionConnected(CastManager.this, castSession);
        }

        @Override
        public void onSessionResumeFailed(CastSession castSession, int error) {
            CommonStatusCodes.getStatusCodeString(error);
            endSession();
        }

        @Override
        public void onSessionEnding(CastSession castSession) {
        }

        @Override
        public void onSessionEnded(CastSession session, int error) {
            CommonStatusCodes.getStatusCodeString(error);
            // An ended session posts device-unpaired as well, even if onSessionConnected never
            // stored it.
            endSession();
        }

        @Override
        public void onSessionSuspended(CastSession castSession, int reason) {
        }
    }

    /** The cast device a route carries in its extras, or null when it carries none. */
    public static Chromecast deviceOf(RouteInfo route) {
        return Chromecast.fromCastDevice(CastDevice.getFromBundle(route.getExtras()));
    }

    public static void log(String msg) {
        // no output is written
    }

}
