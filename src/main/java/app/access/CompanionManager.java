package app.access;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.calmetra.remotesdk.model.AuthPairingInfo;
import com.calmetra.remotesdk.model.Box;
import com.calmetra.remotesdk.model.Chromecast;
import com.calmetra.remotesdk.model.CompanionDevice;
import com.calmetra.remotesdk.model.RemoteStatus;
import com.calmetra.remotesdk.model.VolumeInfo;
import com.calmetra.remotesdk.model.chromecast.Configuration;
import com.calmetra.remotesdk.model.chromecast.enums.ErrorCode;
import com.calmetra.remotesdk.model.chromecast.enums.OperationType;
import com.calmetra.remotesdk.model.enums.AssetType;
import com.calmetra.remotesdk.model.enums.CastStatusType;
import com.calmetra.remotesdk.model.enums.Modules;
import com.calmetra.remotesdk.model.swoosh.SwooshContentEntity;
import com.calmetra.remotesdk.model.swoosh.SwooshServerInfo;
import com.calmetra.remotesdk.model.swoosh.enums.CommandStb;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;

import app.analytics.tracking.AppConfig;
import app.analytics.tracking.AppUtils;
import app.cast.CastManager;
import app.cast.RouteCallbackRemover;
import app.cast.RouteSelectTask;
import app.cast.RouteSyncTask;
import app.cast.discovery.BoxDiscovery;
import app.cast.discovery.DiscoveryEvent;
import app.content.options.TrackOptionUtils;
import app.model2.ArtworkSet;
import app.model2.ErrorHolder;
import app.remote.SdkManager;
import app.remote.controller.CastController;
import app.remote.device.SwooshSessionManager;
import app.remote.request.PairBoxRequest;
import app.remote.request.ConnectBoxRequest;
import app.remote.status.JsonHelper;
import app.result.cast.CastModeHolder;
import app.result.cast.CastStatusResult;
import app.result.cast.CastSessionResult;
import app.result.cast.DeviceListResult;
import app.result.cast.DeviceResult;
import app.result.cast.PairingResult;
import f.l.e.drm.model.TrackSelection;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import remote.events.RemoteEventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide state of the companion devices (set-top boxes and Chromecasts): the devices found, the
 * one connected, what plays on it, and the seamless pairing with a box. It listens to the remote
 * event bus and turns its events into results on the app's event bus.
 */
public class CompanionManager {

    /** State of the cast button; ordinal 0 hides it, 1 offers the device chooser, 2 and 4 show it connecting, 3 connected. */
    public enum ConnectionState {
        DISCONNECTED,
        AVAILABLE,
        CONNECTING,
        CONNECTED,
        RECONNECTING
    }

    public enum PairingState {
        OFF,
        WAITING_FOR_DEVICES,
        PAIRED,
        FAILED
    }

    /** Play state of the content on the device; ordinal 1 is loading, 2 loaded (playing or paused). */
    public enum PlaybackState2 {
        STOPPED,
        LOADING,
        LOADED
    }

    /** Whether the device plays the app's content or another application. */
    public enum ContentType2 {
        NORMAL_CONTENT,
        APPLICATION_CONTENT
    }

    /** Volume change of one key press on a Chromecast. */
    public static final double VOLUME_STEP = 0.05;

    public static final long DEFAULT_PAIRING_TIMEOUT = 60000;

    public static CompanionManager instance;

    /** The companion module is switched on in this app. */
    public static boolean active;

    /** Chromecast is enabled by the configuration. */
    public static boolean castReady;

    /** Remote control of the connected device is allowed; every remote action checks it. */
    public static boolean remoteEnabled = true;

    public static final PairingTimer timer = new PairingTimer();

    public static final Connection connection = new Connection();

    public CompanionDevice connectedDevice;

    /** Asset and channel playing on the connected device. */
    public Asset playingContent;
    public Channel playingDetails;

    /** Boxes of the household, by id. */
    public Map<String, Box> boxes = new LinkedHashMap<>();

    /** Chromecasts found by the route scan, by id. */
    public Map<String, Chromecast> chromecasts = new LinkedHashMap<>();

    public ConnectionState connectionState = ConnectionState.DISCONNECTED;

    public PairingState pairingState = PairingState.OFF;

    public long pairingTimeout = DEFAULT_PAIRING_TIMEOUT;

    /** Local server the box connects back to while pairing. */
    public SwooshServerInfo serverInfo;

    /** What the box sent back when the seamless pairing succeeded. */
    public AuthPairingInfo authPairingInfo;

    /** Configuration last sent to the devices, sent again to a Chromecast on connection. */
    public Configuration configuration;

    public boolean pairingAvailable = true;

    public boolean syncRequired;

    public CompositeDisposable disposables = new CompositeDisposable();

    public static synchronized CompanionManager getInstance() {
        if (instance == null) {
            instance = new CompanionManager();
        }
        return instance;
    }

    public static CompanionDevice getConnectedDevice() {
        return getInstance().connectedDevice;
    }

    /** The connected device when it is a Chromecast, else null. */
    public static Chromecast getConnectedChromecast() {
        CompanionDevice device = getInstance().connectedDevice;
        return CompanionDevice.isChromecast(device) ? (Chromecast) device : null;
    }

    /** Drops the subscriptions, the sessions and the pairing; a later getInstance starts afresh. */
    public static synchronized void release() {
        timer.cancel();
        if (instance != null) {
            instance.disposables.clear();
            instance.stopDiscovery();
            SdkManager.getController().swooshSession.disconnect();
            instance = null;
        }
    }

    public void subscribeEvents() {
        RemoteEventBus bus = RemoteEventBus.Companion.getInstance();
        if (bus == null) {
            return;
        }
        disposables.clear();
        disposables.add(bus.getConnectSubject().subscribe(new Consumer<CompanionDevice>() {
            @Override
            public void accept(CompanionDevice device) {
                onDeviceFound(device);
            }
        }));
        disposables.add(bus.getDisconnectSubject().subscribe(new Consumer<CompanionDevice>() {
            @Override
            public void accept(CompanionDevice device) {
                onDeviceLost(device);
            }
        }));
        disposables.add(bus.getDeviceSubject().subscribe(new Consumer<CompanionDevice>() {
            @Override
            public void accept(CompanionDevice device) {
                onDeviceConnected(device);
            }
        }));
        disposables.add(bus.getStatusSubject().subscribe(new Consumer<RemoteStatus>() {
            @Override
            public void accept(RemoteStatus status) {
                onStatus(status);
            }
        }));
        disposables.add(bus.getVolumeSubject().subscribe(new Consumer<VolumeInfo>() {
            @Override
            public void accept(VolumeInfo volumeInfo) {
                EventDispatcher.postEvent(volumeInfo);
            }
        }));
        disposables.add(bus.getPairingSubject().subscribe(new Consumer<AuthPairingInfo>() {
            @Override
            public void accept(AuthPairingInfo info) {
                onAuthPairing(info);
            }
        }));
        disposables.add(bus.getPairingEventSubject().filter(event -> event == DiscoveryEvent.DEVICE_UNPAIRED)
                .subscribe(event -> onDeviceUnpaired()));
        disposables.add(bus.getPairingEventSubject().filter(event -> event == DiscoveryEvent.STOP_SEARCH)
                .subscribe(new StopConsumer(this)));
    }

    // region devices

    /**
     * A Chromecast found by the route scan, or a box found by the search of the home network: the
     * box takes its name from the household's devices, the screens get the new list, and a box
     * found while a seamless pairing waits is asked to pair.
     */
    public void onDeviceFound(CompanionDevice device) {
        if (device instanceof Box) {
            AppConfig.applyDeviceToBox((Box) device);
            boxes.put(device.getId(), (Box) device);
            EventDispatcher.postEvent(new DeviceListResult(true, new ArrayList<>(boxes.values()), null));
            if (pairingState == PairingState.WAITING_FOR_DEVICES) {
                EventDispatcher.dispatchUpdate(new PairBoxRequest(AppUtils.getAppKeyName(), (Box) device, serverInfo));
            }
        }
        if (device instanceof Chromecast) {
            chromecasts.put(device.getId(), (Chromecast) device);
            if (connectionState == ConnectionState.DISCONNECTED) {
                setConnectionState(ConnectionState.AVAILABLE);
            }
        }
    }

    public void onDeviceLost(CompanionDevice device) {
        if (device == null) {
            return;
        }
        chromecasts.remove(device.getId());
        if (connectionState == ConnectionState.AVAILABLE && chromecasts.isEmpty()) {
            setConnectionState(ConnectionState.DISCONNECTED);
        }
    }

    /** A session with the device was opened. */
    public void onDeviceConnected(CompanionDevice device) {
        connectedDevice = device;
        setConnectionState(ConnectionState.CONNECTED);
        EventDispatcher.postEvent(new DeviceResult(true, true, device));
        if (CompanionDevice.isChromecast(device) && configuration != null) {
            SdkManager.getController().sendOperation(OperationType.CONFIGURATION, configuration);
        }
        SdkManager.getController().queryStatus(device);
    }

    public void onDeviceUnpaired() {
        boolean wasConnected = connectedDevice != null;
        clearConnectedDevice();
        if (wasConnected) {
            EventDispatcher.postEvent(new DeviceResult(true, false, null));
        }
    }

    /** The Chromecasts found, each marked connected when it is the connected device. */
    public List<Chromecast> getChromecastsWithStatus() {
        List<Chromecast> list = new ArrayList<>();
        for (Chromecast chromecast : chromecasts.values()) {
            chromecast.setConnected(chromecast.equals(connectedDevice));
            list.add(chromecast);
        }
        return list;
    }

    /** Scans the cast routes again, when Chromecast is on. */
    public void requestChromecastRefresh() {
        if (!castReady || !SdkManager.supportedModules.contains(Modules.CHROMECAST)) {
            return;
        }
        CastManager castManager = SdkManager.getController().getChromecastSession();
        castManager.handler.post(new RouteSyncTask(castManager));
    }

    public void startDiscoveryService() {
        requestChromecastRefresh();
        new Thread(new BoxDiscovery()).start();
    }

    public void stopDiscovery() {
        SdkManager.getController().scheduleStatus();
    }

    public boolean isCompanionAvailable() {
        return active && pairingAvailable;
    }

    public void onPairingAvailabilityChanged(boolean available) {
        pairingAvailable = available;
        if (!available) {
            resetPairing();
        }
    }

    /** Asks the connected device for its status; with none connected a failed session result is posted. */
    public void registerConnectedDevice() {
        CompanionDevice device = connectedDevice;
        if (device == null) {
            EventDispatcher.postEvent(new CastSessionResult(false, (CompanionDevice) null));
            return;
        }
        syncRequired = false;
        SdkManager.getController().queryStatus(device);
    }

    public void clearConnectedDevice() {
        connectedDevice = null;
        playingContent = null;
        playingDetails = null;
        setConnectionState(chromecasts.isEmpty() ? ConnectionState.DISCONNECTED : ConnectionState.AVAILABLE);
    }

    /** Connects to the device, closing the session with the one connected before. */
    public void connectDevice(CompanionDevice device) {
        if (device == null) {
            EventDispatcher.postEvent(new DeviceResult(false, false));
            return;
        }
        if (device.equals(connectedDevice)) {
            EventDispatcher.postEvent(new DeviceResult(true, true, device));
            return;
        }
        CastController controller = SdkManager.getController();
        if (connectedDevice != null) {
            controller.onDeviceConnected(connectedDevice);
            clearConnectedDevice();
        }
        setConnectionState(ConnectionState.CONNECTING);
        if (CompanionDevice.isBox(device)) {
            SwooshServerInfo info = controller.swooshSession.prepareConnection((Box) device);
            if (info != null && info.isSuccess()) {
                info.setServerIp(HomeNetworkMonitor.getIpAddress());
                serverInfo = info;
                EventDispatcher.dispatchUpdate(new ConnectBoxRequest(AppUtils.getAppKeyName(), (Box) device, info));
            } else {
                clearConnectedDevice();
                EventDispatcher.postEvent(new DeviceResult(false, false, device));
            }
        } else if (CompanionDevice.isChromecast(device)) {
            CastManager castManager = controller.getChromecastSession();
            castManager.handler.post(new RouteSelectTask(castManager, device.getId()));
        }
    }

    /** Closes the session with the connected device at once. */
    public void forceDisconnect() {
        CompanionDevice device = connectedDevice;
        if (device != null) {
            SdkManager.getController().onDeviceConnected(device);
        }
        clearConnectedDevice();
        EventDispatcher.postEvent(new DeviceResult(true, false, null));
    }

    /** Resumes the connected device by asking its status, or stops the search when none is connected. */
    public void resumeOrStop() {
        if (connectedDevice != null) {
            SdkManager.getController().queryStatus(connectedDevice);
        } else {
            stopDiscovery();
        }
    }

    public void setCastContentEnabled(boolean enabled) {
        remoteEnabled = enabled;
        if (!enabled) {
            forceDisconnect();
        }
    }

    public void setSyncRequired(boolean required) {
        syncRequired = required;
        if (required && connectedDevice != null) {
            registerConnectedDevice();
        }
    }

    /** Keeps the configuration and sends it to a connected Chromecast. */
    public void updateConfiguration(Configuration configuration) {
        this.configuration = configuration;
        if (CompanionDevice.isChromecast(connectedDevice)) {
            SdkManager.getController().sendOperation(OperationType.CONFIGURATION, configuration);
        }
    }

    /** Volume keys: sent as commands to a box, as relative volume steps to a Chromecast. */
    public void volumeAction(KeyEvent keyEvent) {
        if (keyEvent == null || !remoteEnabled) {
            return;
        }
        int keyCode = keyEvent.getKeyCode();
        CompanionDevice device = connectedDevice;
        CastController controller = SdkManager.getController();
        if (CompanionDevice.isBox(device)) {
            CommandStb command;
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                command = CommandStb.VOLUME_UP;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                command = CommandStb.VOLUME_DOWN;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
                command = CommandStb.VOLUME_MUTE;
            } else {
                return;
            }
            SwooshSessionManager session = controller.swooshSession;
            SwooshContentEntity entity = SwooshSessionManager.newMessage(session.box);
            entity.setCommandStb(command);
            session.sendMessage(JsonHelper.toJson(entity));
        } else if (CompanionDevice.isChromecast(device)) {
            double delta;
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                delta = VOLUME_STEP;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                delta = -VOLUME_STEP;
            } else {
                return;
            }
            controller.getChromecastSession().sendMediaCommand(CastManager.CastAction.INCREASE_DECREASE_VOLUME, null, null, delta, null);
        }
    }

    /** Sets the volume of a connected Chromecast. */
    public void castVolumeAction(double volume) {
        if (remoteEnabled && CompanionDevice.isChromecast(connectedDevice)) {
            SdkManager.getController().getChromecastSession().sendMediaCommand(CastManager.CastAction.SET_VOLUME, null, null, volume, null);
        }
    }

    // endregion

    // region status

    /** A status from the connected device, posted as a cast result. */
    public void onStatus(RemoteStatus status) {
        if (status == null) {
            return;
        }
        CastStatusType type = status.status != null ? status.status : CastStatusType.UNKNOWN;
        PlaybackState2 playState = toPlaybackState(type);
        if (playState == PlaybackState2.STOPPED) {
            playingContent = null;
            playingDetails = null;
        }
        ErrorCode errorCode = status.error != null ? status.error.code : null;
        VolumeInfo volumeInfo = status.volumeInfo;
        ContentType2 contentType = TextUtils.isEmpty(status.applicationName) ? ContentType2.NORMAL_CONTENT : ContentType2.APPLICATION_CONTENT;
        // the box's subtitles and audio tracks, as the remote's subtitle and audio requests send them back
        ArtworkSet tracks = new ArtworkSet();
        TrackOptionUtils.fillOptions(tracks.language = tracks.cc = new TrackSelection(null, null), status.subtitlesSwoosh, true);
        TrackOptionUtils.fillOptions(tracks.accessibility = tracks.secondaryCc = new TrackSelection(null, null), status.audioTracksSwoosh, false);
        EventDispatcher.postEvent(new CastStatusResult(type != CastStatusType.ERROR, errorCode, connectedDevice, type,
                playingContent, playingDetails, status.internalID, status.streamPosition,
                volumeInfo != null && volumeInfo.isMute, status.assetType == AssetType.LIVE, tracks, null, null, null,
                playState, volumeInfo, status.companionDeviceID, contentType));
    }

    public static PlaybackState2 toPlaybackState(CastStatusType type) {
        switch (type) {
            case PRELOAD:
            case BUFFERING:
                return PlaybackState2.LOADING;
            case PLAY:
            case PAUSE:
            case PARENTAL_PIN:
                return PlaybackState2.LOADED;
            default:
                return PlaybackState2.STOPPED;
        }
    }

    public void setConnectionState(ConnectionState state) {
        connectionState = state;
        EventDispatcher.postEvent(new CastModeHolder(state));
    }

    // endregion

    // region seamless pairing

    /** Sets the pairing state and tells the screens: waiting is the start, paired the success, failed the failure. */
    public void setPairingState(PairingState state, ErrorHolder error) {
        pairingState = state;
        switch (state) {
            case WAITING_FOR_DEVICES:
                EventDispatcher.postEvent(new PairingResult(PairingResult.PairingState.PAIRING_STARTED, error));
                break;
            case PAIRED:
                EventDispatcher.postEvent(new PairingResult(PairingResult.PairingState.PAIRING_SUCCESS, error));
                break;
            case FAILED:
                EventDispatcher.postEvent(new PairingResult(PairingResult.PairingState.PAIRING_FAIL, error));
                break;
            default:
                break;
        }
    }

    /** A box answered the pairing while it was awaited. */
    public void onAuthPairing(AuthPairingInfo info) {
        if (pairingState != PairingState.WAITING_FOR_DEVICES) {
            return;
        }
        timer.cancel();
        authPairingInfo = info;
        stopDiscovery();
        setPairingState(PairingState.PAIRED, null);
    }

    /** Ends the pairing as failed: the timer, the search and the local server stop. */
    public void onPairingFailed() {
        timer.cancel();
        stopDiscovery();
        SdkManager.getController().swooshSession.disconnect();
        serverInfo = null;
        setPairingState(PairingState.FAILED, ErrorMapper.lookupError(ErrorMapper.ApiOperation.SWOOSH_CONTENT, null));
    }

    /** Stops a pairing in progress without reporting it. */
    public void resetPairing() {
        timer.cancel();
        if (pairingState == PairingState.WAITING_FOR_DEVICES) {
            stopDiscovery();
            SwooshSessionManager session = SdkManager.getController().swooshSession;
            if (session.connecting.get()) {
                session.disconnect();
            }
        }
        serverInfo = null;
        authPairingInfo = null;
        pairingState = PairingState.OFF;
    }

    // endregion

    /** Fails the pairing when no box answered in time. */
    public static class PairingTimer implements Runnable {
        public final Handler handler = new Handler(Looper.getMainLooper());

        public void start(long timeoutMillis) {
            cancel();
            handler.postDelayed(this, timeoutMillis);
        }

        public void cancel() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            CompanionManager manager = instance;
            if (manager != null && manager.pairingState == PairingState.WAITING_FOR_DEVICES) {
                manager.onPairingFailed();
            }
        }
    }

    /** Brings the device search in line with the enabled modules. */
    public static class Connection {
        public void refresh() {
            if (!active) {
                return;
            }
            CastManager castManager = SdkManager.getController().getChromecastSession();
            if (castReady && SdkManager.supportedModules.contains(Modules.CHROMECAST)) {
                castManager.handler.post(new RouteSyncTask(castManager));
            } else {
                castManager.handler.post(new RouteCallbackRemover(castManager));
                CompanionManager manager = getInstance();
                manager.chromecasts.clear();
                if (CompanionDevice.isChromecast(manager.connectedDevice)) {
                    manager.forceDisconnect();
                } else if (manager.connectedDevice == null) {
                    manager.setConnectionState(ConnectionState.DISCONNECTED);
                }
            }
        }
    }
}
