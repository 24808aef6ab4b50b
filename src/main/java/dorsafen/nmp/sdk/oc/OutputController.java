/*
 * Watches Android MediaRouter live-video routes and native usage-rule updates, and relays both to
 * the player and to an app-supplied OutputControlListener. Route callbacks hand a route to
 * notifyDeviceConnectedAndDisConnected. It classifies the route's presentation display by name
 * into an OUTPUT_DEVICE_* category, records it in mOutputDeviceArray, tells the player through
 * routerStatusChanged, and posts a connect or disconnect callback on mHandler. Usage-rule updates
 * from the player replace mControlInfo and are posted to the listener as access-state and capping
 * callbacks. startDetection registers both sources, and stopDetection detaches them and clears the
 * recorded state.
 */
package dorsafen.nmp.sdk.oc;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaRouter;
import android.os.Handler;

import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.PlayerInterface;

@TargetApi(17)
public class OutputController {
    public static final String TAG = "OutputController";

    /**
     * Device categories double as indices into mOutputDeviceArray, so they must stay within 0..5.
     */
    public static final int OUTPUT_DEVICE_LOCAL = 0;
    public static final int OUTPUT_DEVICE_DIGITAL = 1;
    public static final int OUTPUT_DEVICE_ANALOG = 2;
    public static final int OUTPUT_DEVICE_MIRROR = 3;
    public static final int OUTPUT_DEVICE_COMPROMISED = 4;
    public static final int OUTPUT_DEVICE_UNKNOWN = 5;

    /**
     * ControlInfo compares against these values to decide which limit its four-argument
     * constructor stores.
     */
    public static final int ACCESS_STATE_NO_LIMITATION = 0;
    public static final int ACCESS_STATE_BITRATE_LIMIT = 1;
    public static final int ACCESS_STATE_RESOLUTION_LIMIT = 2;
    public static final int ACCESS_STATE_RESTRICTIVE = 3;
    public static final int ACCESS_STATE_BLOCKED = 4;

    public static final String COMPROMISED_NAME = "Compromised";

    public PlayerInterface mOcPlayer;
    public ControlInfo mControlInfo;
    public MediaRouter mMediaRouter = null;
    /**
     * Built on the constructing thread, so that thread needs a Looper; the five-argument
     * constructor replaces it with the supplied handler.
     */
    public Handler mHandler = new Handler();
    public OutputControlListener mOutputControlListener;
    /**
     * One connected flag per OUTPUT_DEVICE_* value. A flag stays set until a disconnect or a
     * null-display event clears it, which suppresses repeated notifications for the same category.
     */
    public boolean [] mOutputDeviceArray = new boolean[6];
    public boolean mDetectionEnabled = false;

    /**
    * helper that reads the presentation display details of a route
    */
    public RouteInfo mRouteInfoHelper = new RouteInfo();


    public MediaRouter.Callback mMediaRouterCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteAdded(MediaRouter xRouter, MediaRouter.RouteInfo xRoute) {
            NMPLog.d(TAG, "Enter");

            NMPLog.d(TAG, "Leave");
        }

        @Override
        public void onRouteChanged(MediaRouter xRouter, MediaRouter.RouteInfo xRoute) {
            NMPLog.d(TAG, "Enter");

            NMPLog.d(TAG, "Leave");
        }

        @Override
        public void onRouteGrouped(MediaRouter xRouter, MediaRouter.RouteInfo xRoute,
                MediaRouter.RouteGroup xRouteGroup, int xIndex) {
            NMPLog.d(TAG, "Enter");

            NMPLog.d(TAG, "Leave");
        }

        // A presentation-display change is treated as a connection; if the route now has no
        // display, the null-name path reports each flagged category as gone.
        @Override
        public void onRoutePresentationDisplayChanged(MediaRouter xRouter, MediaRouter.RouteInfo xRoute) {
            NMPLog.d(TAG, "Enter");
            if (xRoute != null) {
                notifyDeviceConnectedAndDisConnected(xRoute, true);
            }
            NMPLog.d(TAG, "Leave");
        }

        // Removal is the only route event reported as a disconnection.
        @Override
        public void onRouteRemoved(MediaRouter xRouter, MediaRouter.RouteInfo xRoute) {
            NMPLog.d(TAG, "Enter");
            if (xRoute != null) {
                notifyDeviceConnectedAndDisConnected(xRoute, false);
            }
            NMPLog.d(TAG, "Leave");
        }

        @Override
        public void onRouteSelected(MediaRouter xRouter, int xType, MediaRouter.RouteInfo xRoute) {
            NMPLog.d(TAG, "Enter");

            NMPLog.d(TAG, "Leave");
        }

        @Override
        public void onRouteUngrouped(MediaRouter xRouter, MediaRouter.RouteInfo xRoute,
                MediaRouter.RouteGroup xRouteGroup) {
            NMPLog.d(TAG, "Enter");

            NMPLog.d(TAG, "Leave");
        }

        @Override
        public void onRouteUnselected(MediaRouter xRouter, int xType, MediaRouter.RouteInfo xRoute) {
            NMPLog.d(TAG, "Enter");

            NMPLog.d(TAG, "Leave");
        }

        @Override
        public void onRouteVolumeChanged(MediaRouter xRouter, MediaRouter.RouteInfo xRoute) {
            NMPLog.d(TAG, "Enter");

            NMPLog.d(TAG, "Leave");
        }
    };

    public OnUsageRulesListener mOnUsageRulesListener = new OnUsageRulesListener() {
        @Override
        public void onNativeOutputControlAccessStatusChanged(final ControlInfo xControlInfo) {
            // Storing the received object first means getAccessState reflects the latest update
            // even when no listener is set.
            mControlInfo = xControlInfo;
            // The listener is checked when the update arrives, but its callbacks run later on
            // mHandler's thread. onAccessStateChanged always comes first, followed by a capping
            // callback only for the bitrate or resolution states.
            if (mOutputControlListener != null) {
                mHandler.post(new Runnable() {
                    public void run() {
                        mOutputControlListener.onAccessStateChanged(xControlInfo.getAccessState());
                        if (xControlInfo.getAccessState() == OutputController.ACCESS_STATE_BITRATE_LIMIT) {
                            NMPLog.d(TAG, "bitrate Capping " + xControlInfo.getBitrateLimit());
                            mOutputControlListener.onBitrateLimitCapped(xControlInfo.getBitrateLimit());
                        } else if (xControlInfo.getAccessState() == OutputController.ACCESS_STATE_RESOLUTION_LIMIT) {
                            NMPLog.d(TAG, "Resolution Capping " + xControlInfo.getResolutionLimitW() + "x"
                                    + xControlInfo.getResolutionLimitH());
                            mOutputControlListener.onResolutionLimitCapped(xControlInfo.getResolutionLimitW(), xControlInfo.getResolutionLimitH());
                        }
                    }
                });
            }
        }
    };

    /**
     * Matches the display name in a fixed order: exact "Compromised" first, then the "type HDMI",
     * "VGA", and "type WIFI" or "type VIRTUAL" substrings. A name containing both HDMI and VGA
     * counts as digital. Anything else is OUTPUT_DEVICE_UNKNOWN, and OUTPUT_DEVICE_LOCAL is never
     * returned. xName must be non-null.
     */
    private int getOutputDeviceCategory(String xName) {

        int xCategory = OUTPUT_DEVICE_UNKNOWN;
        NMPLog.d(TAG, "Enter with : " + xName);
        if (xName.equals(COMPROMISED_NAME)) {
            xCategory = OUTPUT_DEVICE_COMPROMISED;
        } else if (xName.contains("type HDMI")) {
            xCategory = OUTPUT_DEVICE_DIGITAL; //digital
        } else if (xName.contains("VGA")) {
            xCategory = OUTPUT_DEVICE_ANALOG; //analog
        } else if (xName.contains("type WIFI") || xName.contains("type VIRTUAL")) {
            xCategory = OUTPUT_DEVICE_MIRROR;
        }
        NMPLog.d(TAG, "Leave with category: " + xCategory);
        return xCategory;
    }

    private void notifyDeviceConnectedAndDisConnected(
            MediaRouter.RouteInfo xRoute, boolean xConnection) {
        NMPLog.d(TAG, "Enter");
        // Get the display.
        String xDisplayName = mRouteInfoHelper.getPresentationDisplay(xRoute);
        boolean xIsSecure = mRouteInfoHelper.isDisplaySecure(xRoute);
        // Without a display name the route cannot be classified, so xConnection is ignored; each
        // flagged category is cleared and reported, with the security flag read from this route.
        if (xDisplayName == null) {
            // No presentation display: every connected device is reported as disconnected
            for (int i = 0; i < mOutputDeviceArray.length; i++) {
                if (mOutputDeviceArray[i] == true) {
                    mOcPlayer.routerStatusChanged(i, false, xIsSecure);
                    mOutputDeviceArray[i] = false;
                    NMPLog.d(TAG, "output device changed ...");
                    notifyOutputDeviceChanged(false, i);
                }
            }
        } else {
            NMPLog.d(TAG, "get secure display ...");
            int xDeviceType = getOutputDeviceCategory(xDisplayName);

            // Only a change of state is acted on: connecting an already-flagged category or
            // disconnecting an unflagged one does nothing. For example, two HDMI connect events in
            // a row produce one routerStatusChanged(1, true, ...) and one onDeviceConnected(1).
            if (xConnection == true && mOutputDeviceArray[xDeviceType] == false) {
                mOutputDeviceArray[xDeviceType] = true;
                mOcPlayer.routerStatusChanged(xDeviceType, true, xIsSecure);
                NMPLog.d(TAG, "output device changed ...");
                notifyOutputDeviceChanged(true, xDeviceType);
            } else if (xConnection == false && mOutputDeviceArray[xDeviceType] == true) {
                mOcPlayer.routerStatusChanged(xDeviceType, false, xIsSecure);
                mOutputDeviceArray[xDeviceType] = false;
                NMPLog.d(TAG, "output device changed ...");
                notifyOutputDeviceChanged(false, xDeviceType);
            }
        }
        NMPLog.d(TAG, "Leave");
    }

    /**
     * The listener is read inside the posted task, so the listener in place when the task runs is
     * the one that is called, or none if it is null then.
     */
    private void notifyOutputDeviceChanged(
            final boolean xConnect, final int xDeviceType) {
        NMPLog.d(TAG, "Enter");

        mHandler.post(new Runnable() {
            public void run() {
                if (mOutputControlListener != null) {
                    if (xConnect == true) {
                        NMPLog.i(TAG, "device connected to " + xDeviceType);
                        mOutputControlListener.onDeviceConnected(xDeviceType);
                    } else {
                        NMPLog.i(TAG, "device disconnected:" + xDeviceType);
                        mOutputControlListener.onDeviceDisconnected(xDeviceType);
                    }
                }
            }
        });

        NMPLog.d(TAG, "Leave");
    }

    /**
     * Clears the current ControlInfo's access states and limits, keeping its restriction, and
     * marks every category disconnected without notifying the player or listener.
     */
    private void resetOutputController() {
        mControlInfo.resetControlInfo();
        for (int i = 0; i < mOutputDeviceArray.length; i++) {
            mOutputDeviceArray[i] = false;
        }
    }

    /**
     * Reads whichever ControlInfo was stored last, initially the one built by the constructor.
     */
    public int getAccessState() {
        return mControlInfo.getAccessState();
    }
    @TargetApi(17)
    public void setOutputControlListener(OutputControlListener xOutputControlListener) {
        mOutputControlListener = xOutputControlListener;
    }

    public void startDetection() {
        NMPLog.d(TAG, "Enter");
        // The flag keeps repeated calls from registering the callback twice. State is reset after
        // registering, and then the selected live-video route is reported as a connection so that
        // a display attached before detection started is not missed.
        if (mDetectionEnabled == false) {
            mMediaRouter.addCallback(MediaRouter.ROUTE_TYPE_LIVE_VIDEO,
                    mMediaRouterCallback);
            mOcPlayer.setOnUsageRulesListener(mOnUsageRulesListener);
            resetOutputController();
            MediaRouter.RouteInfo xRoute = mMediaRouter.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
            if (xRoute != null) {
                notifyDeviceConnectedAndDisConnected(xRoute, true);
            }
            mDetectionEnabled = true;
        }
        NMPLog.d(TAG, "Leave");
    }

    /**
     * Runs even when detection is off. It unregisters the route callback, passes null as the
     * usage-rules listener, and clears the flags without sending disconnect callbacks.
     */
    public void stopDetection() {
        NMPLog.d(TAG, "Enter");
        mMediaRouter.removeCallback(mMediaRouterCallback);
        mOcPlayer.setOnUsageRulesListener(null);
        resetOutputController();
        mDetectionEnabled = false;
        NMPLog.d(TAG, "Leave");
    }

    /**
     * Takes every collaborator from the caller, including the handler and route helper, in place
     * of the field defaults.
     */
    public OutputController(Context xContext, PlayerInterface xOcPlayer, MediaRouter xMediaRouter,
            Handler xHandler, RouteInfo xRouteInfo) {
        mMediaRouter = xMediaRouter;
        mOcPlayer = xOcPlayer;
        mHandler = xHandler;
        mRouteInfoHelper = xRouteInfo;
        mControlInfo = new ControlInfo();
    }

    /**
     * Gets the MediaRouter from the application context and keeps the default Handler and
     * RouteInfo helper, so it must run on a thread with a Looper.
     */
    public OutputController(Context xContext, PlayerInterface xOcPlayer) {
        NMPLog.d(TAG, "Enter");
        mMediaRouter = (MediaRouter) (xContext.getApplicationContext()).
                getSystemService(Context.MEDIA_ROUTER_SERVICE);
        mControlInfo = new ControlInfo();
        mOcPlayer = xOcPlayer;
        NMPLog.d(TAG, "Leave");
    }
}
