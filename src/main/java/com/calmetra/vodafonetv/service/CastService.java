/*
 * Keeps a floating remote-control bar for the connected cast device drawn over other apps, with a
 * full-screen gray area behind it. Event-bus results (device, cast status, cast session, control,
 * finish, volume) and three Rx streams update currentDevice and a set of flags. Those flags decide
 * whether showRemoteBar, hideRemoteBar or tearDownRemoteBar runs. addWindowViews creates the two
 * views when they are missing and attaches them to the WindowManager only when overlay permission
 * is granted; tearDownRemoteBar detaches them and drops them, so the next call builds new ones.
 * Actions on the bar return through CastServiceHandler as requests dispatched to the device, and
 * errors or end-of-cast choices appear as dialogs on the current activity.
 */
package com.calmetra.vodafonetv.service;

import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.ixvoza.vtv.nz.R;
import com.calmetra.remotesdk.model.Box;
import com.calmetra.remotesdk.model.Chromecast;
import com.calmetra.remotesdk.model.CompanionDevice;
import com.calmetra.remotesdk.model.VolumeInfo;
import com.calmetra.vodafonetv.VodafoneTVApp;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.views.RemoteBarView;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.DownloadProgram;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.player.VideoActivity;

import app.resources.StringResourceIds;
import app.cast2.CastServiceCallbacks;
import app.content.model.PlayableItem;
import app.model.AppBackgroundEvent;
import app.model.AppForegroundEvent;
import app.catchup.time.PlaybackActionRequest;
import app.remote.request.PinInsertedActionRequest;
import app.remote.request.StatusRequest;
import app.remote.request.StopCastContentRequest;
import app.remote.request.VolumeActionRequest;
import app.remote.request.PauseActionRequest;
import app.remote.request.PlayActionRequest;
import app.remote.request.SeekActionRequest;
import app.remote.request.SelectAudioTrackRequest;
import app.remote.request.SelectSubtitleRequest;
import app.remote.request.SetAudioDescriptionRequest;
import app.remote.request.StartOverActionRequest;
import f.l.e.drm.model.TrackSelection;
import app.result.cast.CastStatusResult;
import app.result.cast.CastSessionResult;
import app.result.cast.DeviceResult;
import app.analytics2.AnalyticsEvent;
import app.analytics.bus.AnalyticsBus;
import app.channel.provider.ProviderRegistry;
import app.catalog.store.sync.RealmHelper;
import app.analytics.tracking.AnalyticsHelper;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.access.AccessControlManager;
import app.access.CompanionManager;
import app.access.EventDispatcher;
import app.access.TimeSync;
import app.device.chooser.AlertDialogFragment;
import app.device.chooser.ErrorMessageManager;
import app.device.event.ControlEvent;
import app.device.events.FinishEvent;
import app.client.core.ui.events.MediaEndedEvent;
import app.device.event.RemoteBarHeightEvent;
import app.ui.scroll.CategorySelectionHandler;
import app.badge.AnalyticsTracker;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** This service manages the remote bar overlay of the connected cast device. */
public class CastService extends Service {

    /*
     * Variables
     */

    public boolean overlayRequested = false;
    /**
     * True while the bar is meant to be on screen; showRemoteBar requires it and hideRemoteBar
     * acts only when it is set. Only tearDownRemoteBar sets it back to false.
     */
    public boolean remoteBarShown = false;
    /**
     * Static, so it can be read without a service instance; true from onCreate until onDestroy.
     */
    public static boolean isRunning;
    /**
     * Allows only one close dialog at a time: showCloseDialog sets it, and its Close button or
     * onContinueDialogCancelled clears it. While it is set, showSingleButtonDialog shows nothing.
     */
    public final AtomicBoolean modalShowing = new AtomicBoolean(false);
    /**
     * Set while a single-button alert tagged "AppAlertDialog_Alert" is up and cleared by that
     * alert's dismiss callback; the other dialogs dismiss that alert first when this is set.
     */
    public final AtomicBoolean alertShowing = new AtomicBoolean(false);
    /**
     * Atomic because the MediaEndedEvent handler writes it on a background thread while the main
     * thread reads it; while true, showRemoteBar does nothing.
     */
    public final AtomicBoolean mediaActive = new AtomicBoolean(false);
    /**
     * Set by an app background event and cleared by the next foreground event; while set,
     * showRemoteBar refuses to show the bar.
     */
    public boolean sessionEnded = false;
    /**
     * Last device reported by a device, status or session result; it can become null on a failed
     * status result.
     */
    public CompanionDevice currentDevice = null;

    /**
     * Holds every Rx subscription the service makes, including the one-shot PIN check, so
     * onDestroy can dispose them all at once.
     */
    public final CompositeDisposable subscriptions = new CompositeDisposable();

    /*
     * Views
     */
    public RemoteBarView remoteBar;
    /**
     * Full-screen gray layer attached as its own overlay window and passed to RemoteBarView; null
     * between a teardown and the next addWindowViews.
     */
    public RelativeLayout modalArea;

    // Remote bar listener that forwards the bar's actions to the device
    public final CategorySelectionHandler remoteBarListener = new CastServiceHandler();

    /**
     * Registers with the event bus and subscribes to three streams, each observed on the main
     * thread so the handlers can touch views: foreground app events show the bar, the adEvents
     * stream (typed as background events) hides it, and device-list changes refresh the bar's
     * info.
     */
    @Override
    public void onCreate() {
        EventDispatcher.registerSubscriber(this);
        super.onCreate();

        isRunning = true;
        // Subscribe for app events
        Disposable subscription = AnalyticsBus.appEvents
            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(this::onSessionStarted);
        subscriptions.add(subscription);

        subscription = AnalyticsBus.adEvents
            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(this::onSessionEnded);
        subscriptions.add(subscription);
        subscription = AnalyticsBus.listOfDevicesEvents.subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(event -> {
                // The bar may not have been created yet or may have been torn down, so in that
                // case the refresh is skipped.
                if (remoteBar != null) {
                    remoteBar.updateInfo();
                }
            });
        subscriptions.add(subscription);
    }

    /**
     * Detaches the overlay windows through tearDownRemoteBar, disposes all Rx subscriptions and
     * leaves the event bus, so no handler reaches the service after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        tearDownRemoteBar();
        subscriptions.dispose();
        EventDispatcher.unregisterSubscriber(this);
        isRunning = false;
    }

    /**
     * Not sticky: if the system kills the service, it is not recreated unless new start intents
     * are pending.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    /**
     * Binding is not supported; the service is used only in started form.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * sessionEnded is cleared first because showRemoteBar refuses to run while it is set.
     */
    public final void onSessionStarted(AppForegroundEvent event) {
        sessionEnded = false;
        showRemoteBar();
    }

    /**
     * Only hides the bar; the windows stay attached, so the next foreground event can show it
     * again without rebuilding.
     */
    public final void onSessionEnded(AppBackgroundEvent aActionSessionEnded) {
        sessionEnded = true;
        hideRemoteBar();
    }

    /**
     * Resets the bar's button states; used after a dialog closes so the controls disabled while it
     * was shown work again.
     */
    public final void clearRemoteBarState() {
        if (remoteBar != null) {
            remoteBar.updateButtonsState();
        }
    }

    /*
     * Cast Session Events
     */
    /*
     * Clears the remote bar when the connection failed or no device was given.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResult aDeviceResult) {
        // On a successful connection keep the device and track the Chromecast connections
        if (aDeviceResult.success && aDeviceResult.device != null) {
            // Only Chromecast devices report a connect event to analytics; other device types are
            // kept without tracking.
            currentDevice = aDeviceResult.device;
            if (currentDevice instanceof Chromecast) {
                AnalyticsTracker.trackTargetDevice(currentDevice.getId(), currentDevice.getIp(),
                    currentDevice.getName(), AnalyticsEvent.CAST_CONNECT);
            }
        } else { // No device or connect/disconnect error so clear the remote bar
            // A failed result, or one without a device, drops both the device and the overlay
            // windows.
            currentDevice = null;
            tearDownRemoteBar();
        }
    }

    /**
     * currentDevice is replaced even on failure, possibly by null. On success the result goes to
     * handleCastEvent. On failure the dialog title depends on whether the device is a Box or a
     * Chromecast, other device types get no dialog, and the bar is torn down in every failure
     * case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CastStatusResult aCastResult) {
        currentDevice = aCastResult.device;
        if (aCastResult.success) {
            handleCastEvent(aCastResult);
        } else {
            if (aCastResult.device != null) {
                if (aCastResult.device instanceof Box) {
                    showCloseDialog(AppUtils.getStringRes(R.string.modal_title_swoosh_to_tv),
                        IntentFactory.getErrorMessage(getApplicationContext(),
                            aCastResult.error, StringResourceIds.class, null), aCastResult);
                } else if (aCastResult.device instanceof Chromecast) {
                    showCloseDialog(AppUtils.getStringRes(R.string.intro_second_page_title),
                        IntentFactory.getErrorMessage(getApplicationContext(),
                            aCastResult.error, StringResourceIds.class, null), aCastResult);
                }
            }
            tearDownRemoteBar();
        }
    }

    /**
     * Session results take the same path as successful status results.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CastSessionResult aSessionResult) {
        handleCastEvent(aSessionResult);
    }

    /**
     * Explicit show/hide request; showing still depends on the flags checked in showRemoteBar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ControlEvent aEvent) {
        if (aEvent.show) {
            showRemoteBar();
        } else {
            hideRemoteBar();
        }
    }

    /**
     * finish=true marks media as active and hides the bar; finish=false clears it and tries to
     * show the bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEvent aEvent) {
        mediaActive.set(aEvent.finish);
        if (!aEvent.finish) {
            showRemoteBar();
        } else {
            hideRemoteBar();
        }
    }

    /**
     * Runs on a background thread despite its name, so it only writes the atomic flag and the
     * boolean and touches no views; clearing overlayRequested lets the overlay permission prompt
     * appear again.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMainThread(MediaEndedEvent aEvent) {
        mediaActive.set(false);
        overlayRequested = false;
    }

    /**
     * Volume changes from the device are passed to the bar only while it exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VolumeInfo aEvent) {
        if (remoteBar != null) {
            remoteBar.updateVolume(aEvent, true);
        }
    }

    /*
    ================================================================
    IMPLEMENTATION
    ================================================================
     */

    public final void handleCastEvent(CastSessionResult aSessionResult) {
        // Results without a status or a device are ignored and leave the current state unchanged.
        if (aSessionResult == null || aSessionResult.castStatus == null ||
            aSessionResult.device == null) {
            return;
        }

        currentDevice = aSessionResult.device;
        Enum<?> castStatus = aSessionResult.castStatus;
        castStatus.toString();
        // Handled by the position of the cast status
        switch (castStatus.ordinal()) {
            // Positions 0 and 3 remove the overlay completely.
            case 0:
            case 3:
                tearDownRemoteBar();
                break;
            // Position 4 shows the close dialog with the result's error before removing the
            // overlay.
            case 4:
                showCloseDialog(AppUtils.getStringRes(R.string.intro_second_page_title),
                    IntentFactory.getErrorMessage(getApplicationContext(),
                        aSessionResult.error, StringResourceIds.class, null), aSessionResult);
                tearDownRemoteBar();
                break;
            // Position 8 pauses the bar if it is playing and disables its controls, then checks
            // whether a parental PIN entered earlier is still valid.
            case 8:
                if (remoteBar != null) {
                    if (!remoteBar.isPaused) {
                        remoteBar.pause(false);
                    }

                    remoteBar.disableControls();
                }
                // Verify if cast should be avoided
                if (ProviderRegistry.getParentalLockManager() == null) {
                    throw null;
                }
                // The PIN counts as valid only if both the unlock time and the timeout are
                // non-zero and unlock time plus timeout lies after the synced current date. For
                // example, an unlock at 1,000,000 ms with a 600,000 ms timeout stays valid until
                // 1,600,000 ms; at 1,200,000 ms the result is true. With the default unlock time
                // of 0 it is false.
                long pinValidityDuration = AccessControlManager.getParentalTimeout();
                long pinInsertedTimestamp = AccessControlManager.getParentalUnlockTime(0L);
                boolean pinStillValid = pinInsertedTimestamp != 0L && pinValidityDuration != 0L
                    && new Date(pinInsertedTimestamp + pinValidityDuration)
                        .after(TimeSync.getTimeCache().getCurrentDate());
                // The already computed flag is delivered through a Single on the main thread, so
                // onCastToggled runs later on the main thread and not inside this handler.
                Disposable disposable = io.reactivex.Single.just(pinStillValid)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onCastToggled,
                        io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
                subscriptions.add(disposable);
                break;
            // Positions 1, 2, 6 and 7 create or update the bar for active content.
            case 1:
            case 2:
            case 6:
            case 7:
                // Check for correct data
                boolean isApplicationContent =
                    CompanionManager.ContentType2.APPLICATION_CONTENT.equals(
                        aSessionResult.contentType);
                // Application content needs no asset, but other content without an asset is
                // dropped.
                if ((!isApplicationContent && aSessionResult.asset == null) ||
                    aSessionResult.device == null) {
                    // No need to handle invalid data
                    return;
                }
                // If UI wasn't already created add it
                if (remoteBar == null) {
                    // Marked as shown before the views are built, so the showRemoteBar call below
                    // passes its remoteBarShown check.
                    remoteBarShown = true;
                    addWindowViews();
                }
                // If a new session started, or the device or asset/application name has
                // changed so do a bind. Otherwise just update the current state as all views
                // are already populated with the data.
                if (remoteBar.getCurrentDevice() == null ||
                    !remoteBar.getCurrentDevice().equals(aSessionResult.device) ||
                    remoteBar.getCurrentCastState() == null ||
                    !remoteBar.getCurrentCastState().equals(aSessionResult.playState) ||
                    (isApplicationContent && (TextUtils.isEmpty(
                        remoteBar.getCurrentApplicationName()) ||
                        !remoteBar.getCurrentApplicationName().equals(aSessionResult.label))) ||
                    (!isApplicationContent && (remoteBar.getCurrentAsset() == null ||
                        !remoteBar.getCurrentAsset().equals(aSessionResult.asset)))) {
                    remoteBar.bindSession(aSessionResult);
                    // A bar that is not attached (for example because permission was missing)
                    // resets overlayRequested, so the permission prompt can appear again.
                    if (remoteBar == null || !ViewCompat.isAttachedToWindow(remoteBar)) {
                        // When the UI is reset, allow to show the overlay permission message again
                        overlayRequested = false;
                        remoteBarShown = true;
                    }
                    // Use the existing rules to show/hide the new view properly
                    showRemoteBar();
                } else if (!isApplicationContent) {
                    // Same content as before, so only the playback state shown on the bar is
                    // refreshed.
                    remoteBar.updateState(aSessionResult);
                }
                break;
            default:
                break;
        }
    }

    /*
    ================================================================
    VIEWS
    ================================================================
     */

    public final void showRemoteBar() {
        // Shows the bar only when there is a current activity that is active, the bar is
        // requested, the app session has not ended and no media is active.
        AbstractActivity activity = VodafoneTVApp.currentActivity;
        if (activity != null && remoteBarShown && !sessionEnded && !mediaActive.get() &&
            activity.isActive) {
            boolean hasPermission = true;
            // From API 23 on, drawing over other apps needs runtime permission. Without it the bar
            // stays hidden, and the prompt is shown only once until overlayRequested is cleared.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity = VodafoneTVApp.currentActivity;
                if (!Settings.canDrawOverlays(this)) {
                    hasPermission = false;
                    if (!overlayRequested) {
                        overlayRequested = true;
                        // Opens this package's own overlay permission screen when the prompt's
                        // button is pressed.
                        final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                        // Show permission alert
                        if (activity != null) {
                            activity.errorHandler.showGenericErrorWithOptions(AppUtils
                                .getStringRes(R.string.modal_title_swoosh_to_tv), AppUtils
                                .getStringRes(R.string.push_to_tv_message_permission), AppUtils
                                .getStringRes(R.string.open_settings_bt), v -> {
                                launchOverlaySettings(intent, v);
                            }, true, true);
                        }
                    }
                }
            }
            // addWindowViews makes sure both views exist and are attached before they are made
            // visible. The height is published after the bar is visible, because
            // setRemoteBarHeight ignores non-zero heights while the bar is hidden.
            if (hasPermission) {
                addWindowViews();
                remoteBar.setVisibility(View.VISIBLE);
                remoteBarShown = true;
                // get the current height of the view
                setRemoteBarHeight(remoteBar.getCurrentHeight());
            }
        }
    }

    /**
     * Can be called again safely: it creates only missing views and attaches only detached ones.
     * Without permission the views are still created but left off the window. Synchronized, so two
     * calls cannot both create or attach the same view.
     */
    public final synchronized void addWindowViews() {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            hasPermission = false;
        }

        // The gray area is created first because the RemoteBarView constructor receives it; if no
        // inflater is available, modalArea stays null and the bar gets null.
        if (modalArea == null) {
            LayoutInflater inflater =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Create the gray area
            if (inflater != null) {
                modalArea = (RelativeLayout) inflater.inflate(R.layout.cast_service_modal_area,
                    null);
                modalArea.setVisibility(View.GONE);
            }
        }

        // Create RemoteBarView if not already instantiated
        if (remoteBar == null) {
            remoteBar =
                new RemoteBarView(getApplicationContext(), remoteBarListener, modalArea);
            remoteBar.setVisibility(View.GONE);
        }

        // Check for overlay permission and finally add bar view to the window
        if (remoteBar != null && hasPermission) {
            // Add the view to the window if he's not already displayed
            if (!ViewCompat.isAttachedToWindow(remoteBar)) {
                // The bar window sits at the bottom, is as wide as the screen and only as tall as
                // its content.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.gravity = Gravity.BOTTOM; // Position is Bottom
                params.x = 0;
                params.y = 0;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                // Below API 26 the bar uses TYPE_PHONE; from API 26 on, overlays must use
                // TYPE_APPLICATION_OVERLAY.
                params.type = (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) ? WindowManager
                    .LayoutParams.TYPE_PHONE : WindowManager.LayoutParams
                    .TYPE_APPLICATION_OVERLAY;
                // Not focusable, so key input stays with the app underneath. No-limits lets the
                // window extend past the screen bounds, and watch-outside-touch reports taps
                // outside the bar.
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
                params.format = PixelFormat.TRANSLUCENT;
                // If addView fails, the view stays detached and a later call to this method tries
                // again.
                try {
                    ((WindowManager) Objects.requireNonNull(getSystemService(WINDOW_SERVICE))).addView(remoteBar,
                        params);
                } catch (Exception e) {
                    // ignored
                }
            }
        }

        // Finally, add the modal area to the window
        if (modalArea != null && hasPermission) {
            // Add the view to the window if he's not already displayed
            if (!ViewCompat.isAttachedToWindow(modalArea)) {
                // The gray area covers the whole screen and is not focusable.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.x = 0;
                params.y = 0;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.type = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ?
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                    WindowManager.LayoutParams.TYPE_PHONE;
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                params.format = PixelFormat.TRANSLUCENT;
                try {
                    ((WindowManager) Objects.requireNonNull(getSystemService(WINDOW_SERVICE))).addView(modalArea,
                        params);
                    // The gray area stays hidden after attaching; only hideTouchIntercept shows
                    // it, while the bar is expanded.
                    modalArea.setVisibility(View.GONE);
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }

    /**
     * Removes the generic error message, which is how the overlay permission prompt was shown.
     * Limited to API 23+, where that prompt can exist.
     */
    public final void setGenericErrorState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AbstractActivity activity = VodafoneTVApp.currentActivity;
            if (activity != null) {
                activity.errorHandler.removeMessage(ErrorMessageManager.ErrorType.GENERIC);
            }
        }
    }

    /**
     * Hides the bar but keeps its windows attached; addWindowViews guarantees that remoteBar is
     * not null before its visibility changes, and the published height drops to 0.
     */
    public final void hideRemoteBar() {
        if (remoteBarShown) {
            addWindowViews();
            remoteBar.setVisibility(View.GONE);
            remoteBarShown = true;
            // clear the height of the view
            setRemoteBarHeight(0);
        }
    }

    public final void tearDownRemoteBar() {
        // Remove all views from the RemoteBar and set it to visibility GONE so it's not
        // redrawn in the next UI tick
        if (remoteBar != null) {
            // Hidden and reset before removal, so it is not drawn again in the next frame.
            remoteBar.setVisibility(View.GONE);
            remoteBar.reset();
            try {
                ((WindowManager) Objects.requireNonNull(getSystemService(WINDOW_SERVICE)))
                    .removeView(remoteBar);
                ((WindowManager) Objects.requireNonNull(getSystemService(WINDOW_SERVICE)))
                    .removeView(modalArea);
            } catch (Exception e) {
                // ignored
            }

            // Dropping both references makes the next addWindowViews build fresh views.
            remoteBar = null;
            modalArea = null;
        }

        // After teardown the bar is not shown until a session result marks it as requested again;
        // a height of 0 is always published.
        remoteBarShown = false;
        setRemoteBarHeight(0);
    }

    /**
     * A height of 0 is always stored and announced. A non-zero height is stored only while the bar
     * is visible and announced only when the current activity is active. For example, 180 while
     * the bar is hidden is ignored, and 0 with no activity is still posted. The event carries no
     * value, so listeners read VodafoneTVApp.remoteBarHeight.
     */
    public final void setRemoteBarHeight(int height) {
        // Only update when clearing the height or when the bar is visible
        if ((height == 0) || (remoteBar != null && remoteBar.getVisibility() == View.VISIBLE)) {
            // Save the current state of the view
            VodafoneTVApp.remoteBarHeight = height;
            AbstractActivity activity = VodafoneTVApp.currentActivity;
            if (height == 0 || (activity != null && activity.isActive)) {
                EventDispatcher.postEvent(new RemoteBarHeightEvent());
            }
        }
    }

    /**
     * Removes the permission prompt, then opens the overlay settings screen from the current
     * activity, expecting a result.
     */
    public void launchOverlaySettings(Intent intent, View v) {
        setGenericErrorState();
        AbstractActivity activity = VodafoneTVApp.currentActivity;
        activity.startActivityForResult(intent, 1234);
    }

    /**
     * Cancelling the close dialog resets the bar's buttons, asks the device to stop its content
     * and clears modalShowing, so a later close dialog can appear.
     */
    public void onContinueDialogCancelled(DialogInterface dialog) {
        clearRemoteBarState();
        // Stop the cast session and hide the bar
        if (RealmHelper.getMenuDataLoader() == null) {
            throw null;
        }
        EventDispatcher.dispatchUpdate(new StopCastContentRequest(AppUtils.getAppKeyName(), false));
        modalShowing.set(false);
    }

    /**
     * true means the earlier PIN is still valid, so the device is told the PIN was inserted. false
     * shows the PIN change dialog, which then leads to fullscreen PIN entry whose outcome goes to
     * CastServiceCallbacks. The bar's controls stay disabled in the meantime.
     */
    public void onCastToggled(Boolean restricted) {
        if (restricted) {
            if (RealmHelper.getMenuDataLoader() == null) {
                throw null;
            }
            EventDispatcher.dispatchUpdate(new PinInsertedActionRequest(AppUtils.getAppKeyName(), true));
        } else {
            AbstractActivity activity = VodafoneTVApp.currentActivity;
            if (activity != null && activity.isActive) {
                RailViewUtils.showDefaultPinChangeDialog(
                    activity.getSupportFragmentManager(),
                    () -> RailViewUtils.showInsertPinFullscreen(
                        activity.getSupportFragmentManager(),
                        new CastServiceCallbacks(CastService.this),
                        null),
                    null);
                // Disable the main cast control inside the cast
                if (remoteBar != null) {
                    remoteBar.disableControls();
                }
            }
        }
    }

    /**
     * Asks the device for its current status; the answer arrives as a cast status or session
     * event.
     */
    public void requestCastStatus() {
        if (RealmHelper.getMenuDataLoader() == null) {
            throw null;
        }
        EventDispatcher.dispatchUpdate(new StatusRequest(AppUtils.getAppKeyName()));
    }

    /**
     * Builds watch options from the given lists and filters them; the first one becomes the item
     * to resume on the phone unless it is rating restricted. The message tells the user whether
     * playback will continue on the phone or just stop on the TV.
     */
    public void showContinuePlaybackDialog(List aList, List vodList, List pvrList) {
        // Retrieve the playable item if possible
        ArrayList<PlayableItem> playableItems = (ArrayList) f.f.a.b.d.l.s.WatchOptions.filterOptions(
            f.f.a.b.d.l.s.WatchOptions.optionsOfAssets(aList, vodList, null, pvrList, null, null, null, null), true, false);
        final PlayableItem playableItem = playableItems.isEmpty() ? null :
            !AccessControlManager.isRatingRestricted(playableItems.get(0).asset) ? playableItems.get(0) :
                null;
        // Show alert only if we have a context to launch the modal
        final CompanionDevice device = currentDevice;
        AbstractActivity activity = VodafoneTVApp.currentActivity;
        if (activity != null) {
            // Dismiss the error dialog
            if (alertShowing.get()) {
                // Any open single-button alert is dismissed first, so only this dialog remains.
                AlertDialogFragment.dismissByTag(activity.getSupportFragmentManager(),
                    "AppAlertDialog_Alert");
            }
            String message = playableItem != null ? AppUtils.getStringRes(
                R.string.push_to_tv_continue_playback_mobile) : AppUtils.getStringRes(
                R.string.push_to_tv_stop_playback_tv);
            // The buttons are cancel and disconnect; the clicked view's tag holds the string
            // resource id of its label, which decides the branch.
            AlertDialogFragment dialog = new AlertDialogFragment(
                AppUtils.getStringRes(R.string.intro_second_page_title), message,
                Arrays.asList(R.string.common_button_text_cancel,
                    R.string.common_button_disconnect), v -> {
                int tag = (int) v.getTag();
                if (tag == R.string.common_button_disconnect) {
                    // disconnect and possibly resume with the device
                    if (device != null) {
                        // The device is captured when the dialog is built, but the Chromecast
                        // check that picks the analytics event reads currentDevice at click time.
                        AnalyticsTracker.trackTargetDevice(device.getId(),
                            device.getIp(), device.getName(),
                            (currentDevice instanceof Chromecast) ?
                                AnalyticsEvent.CAST_DISCONNECT : AnalyticsEvent.SWOOSH_DISCONNECT);
                    }
                    if (remoteBar != null) {
                        remoteBar.sendAction(AnalyticsEvent.TRANSPORT_CONTROL_CAST_DISCONNECT);
                    }
                    RealmHelper.getMenuDataLoader().stopCastContent(false);
                    // With a resumable item, a play request is posted and the item is played
                    // locally, marked as coming from cast and set to autoplay, through the
                    // activity's consent flow.
                    if (playableItem != null) {
                        EventDispatcher.postEvent(new PlaybackActionRequest(
                            PlaybackActionRequest.PlaybackStatus.ClickedPlay,
                            playableItem.type,
                            playableItem.asset,
                            null));
                        playableItem.playerSource = VideoActivity.PlaybackSource.CAST;
                        playableItem.autoPlay = true;
                        activity.playAfterConsent(playableItem);
                    }

                    // Disconnecting always removes the overlay, whether or not playback resumes on
                    // the phone.
                    tearDownRemoteBar();
                } else {
                    // only clear the remote bar state
                    clearRemoteBarState();
                }
                // Dismissal errors are ignored, so a dialog that is already gone does not break
                // the click handling.
                try {
                    AlertDialogFragment.dismissIfShowing(activity.getSupportFragmentManager());
                } catch (Exception ignored) {
                    // ignored
                }
            }, dialog1 -> clearRemoteBarState());
            // Committed allowing state loss, so adding the dialog after the activity has saved its
            // state does not throw.
            activity.getSupportFragmentManager().beginTransaction().add(dialog,
                    "AppAlertDialog")
                .commitAllowingStateLoss();
            // Disable the main cast control inside the cast
            if (remoteBar != null) {
                remoteBar.disableControls();
            }
        }
    }

    /**
     * Skipped when there is no activity, a close dialog is open, or another single-button alert is
     * already showing.
     */
    public void showSingleButtonDialog(String title, String message, Integer buttonText,
                                       String errorCode) {
        FragmentActivity activity = VodafoneTVApp.currentActivity;

        // Show error alert only if we have a context to launch the modal
        if (activity == null || modalShowing.get()) {
            return;
        }
        if (alertShowing.get()) {
            return;
        }
        alertShowing.set(true);
        // The only button dismisses the alert by its tag; the dismiss callback resets the bar's
        // buttons and clears alertShowing.
        AlertDialogFragment dialog = new AlertDialogFragment(title, message,
            Collections.singletonList(buttonText), v -> AlertDialogFragment.dismissByTag(
            activity.getSupportFragmentManager(), "AppAlertDialog_Alert"),
            dialog1 -> {
                clearRemoteBarState();
                alertShowing.set(false);
            });
        activity.getSupportFragmentManager().beginTransaction().add(dialog,
                "AppAlertDialog_Alert")
            .commitAllowingStateLoss();
        // Disable the main cast control inside the cast
        if (remoteBar != null) {
            remoteBar.disableControls();
        }
        // Send track error events
        if (remoteBar != null) {
            // Disable the main cast control TAP inside the cast
            remoteBar.disableControls();
            // The playout error is tracked with the bar's asset and channel only for
            // non-application content, along with whether the content is live.
            AnalyticsHelper.trackPlayoutError(errorCode,
                (!remoteBar.isApplicationContent() ? remoteBar.getCurrentAsset() : null),
                (!remoteBar.isApplicationContent() ? remoteBar.getCurrentChannel() : null),
                remoteBar.isLive());
        }
    }

    /**
     * Shows a close dialog with the error and tracks it as a playout error; the dialog needs an
     * active activity.
     */
    public final void showCloseDialog(String title, String message, CastSessionResult result) {
        AbstractActivity activity = VodafoneTVApp.currentActivity;
        // Show error alert only if we have a context to launch the modal
        if (activity == null || !activity.isActive) {
            return;
        }
        // Remove all simple alerts
        if (alertShowing.get()) {
            AlertDialogFragment.dismissByTag(activity.getSupportFragmentManager(),
                "AppAlertDialog_Alert");
        }
        // Only one close modal is shown at a time. modalShowing is cleared by the Close button
        // or through onContinueDialogCancelled.
        if (modalShowing.get()) {
            return;
        }
        modalShowing.set(true);
        // Close clears modalShowing and dismisses the dialog; cancelling goes to
        // onContinueDialogCancelled, which also stops the cast content.
        AlertDialogFragment dialog = new AlertDialogFragment(title, message, Collections
            .singletonList(R.string.common_button_close), v -> {
                modalShowing.set(false);
                AlertDialogFragment.dismissIfShowing(activity.getSupportFragmentManager());
            },
            dialog1 -> {},
            this::onContinueDialogCancelled);
        activity.getSupportFragmentManager().beginTransaction().add(dialog,
                "AppAlertDialog")
            .commitAllowingStateLoss();
        // Obtain the asset and channel from current CompanionDevice status
        Asset asset = result.contentType.equals(
            CompanionManager.ContentType2.NORMAL_CONTENT) ? result.asset : null;
        Channel channel = result.contentType.equals(
            CompanionManager.ContentType2.NORMAL_CONTENT) ? result.channel : null;
        // The asset and channel come from the result only for NORMAL_CONTENT; when they are
        // missing, the bar's current ones are used unless it shows application content.
        boolean isLive = false;
        // Disable the main cast control TAP inside the cast
        if (remoteBar != null) {
            remoteBar.disableControls();
            isLive = remoteBar.isLive();
            if (asset == null) {
                asset = !remoteBar.isApplicationContent() ? remoteBar.getCurrentAsset() : null;
            }
            if (channel == null) {
                channel = !remoteBar.isApplicationContent() ? remoteBar.getCurrentChannel() : null;
            }
        } else { // Check if asset exists and if is airing now to know if its live
            // Without a bar, content counts as live only if it is a Program or DownloadProgram
            // airing now and the result is marked restricted. For example, a Program that started
            // 10 minutes ago with a 60-minute duration and restricted=true is tracked as live.
            if ((asset instanceof Program || asset instanceof DownloadProgram) &&
                AssetRules.isAiringNow(asset.getRealStartDate(), asset.duration) &&
                result.restricted) {
                isLive = true;
            }
        }
        // Send track error events
        AnalyticsHelper.trackPlayoutError((result.error != null) ? result.error.errorCode : null,
            asset, channel, isLive);
    }

    /**
     * What the remote bar asks of the service: each playback action is dispatched as a request
     * for the connected device, dialogs go through the service.
     */
    public class CastServiceHandler implements CategorySelectionHandler {

        /** Keep-alive of the bar: asks the device for its status. */
        public void startCastRequest() {
            requestCastStatus();
        }

        /**
         * The level is passed to the device unchanged.
         */
        public void setVolumeLevel(double volume) {
            EventDispatcher.dispatchUpdate(new VolumeActionRequest(AppUtils.getAppKeyName(), volume));
        }

        /**
         * Play resumes from the given position.
         */
        public void playCastRequest(int position) {
            EventDispatcher.dispatchUpdate(new PlayActionRequest(AppUtils.getAppKeyName(), position));
        }

        /**
         * Pause also sends the bar's current position.
         */
        public void pauseCastRequest(int position) {
            EventDispatcher.dispatchUpdate(new PauseActionRequest(AppUtils.getAppKeyName(), position));
        }

        /** Position in seconds. */
        public void seekToRequest(int position) {
            EventDispatcher.dispatchUpdate(new SeekActionRequest(AppUtils.getAppKeyName(), position));
        }

        /** SeekActionRequest's -1 position is the live point. */
        public void seekToLiveRequest() {
            EventDispatcher.dispatchUpdate(new SeekActionRequest(AppUtils.getAppKeyName(), -1));
        }

        /**
         * Asks the device to play the current content from its start.
         */
        public void startOverRequest() {
            EventDispatcher.dispatchUpdate(new StartOverActionRequest(AppUtils.getAppKeyName()));
        }

        /**
         * The fallback track goes with the requested one to the device, along with whether the
         * content is live.
         */
        public void setAudioDescription(TrackSelection track, TrackSelection fallbackTrack, boolean isLive) {
            EventDispatcher.dispatchUpdate(new SetAudioDescriptionRequest(AppUtils.getAppKeyName(), track, fallbackTrack, isLive));
        }

        public void subtitleOptionChange(TrackSelection track, boolean isLive) {
            EventDispatcher.dispatchUpdate(new SelectSubtitleRequest(AppUtils.getAppKeyName(), track, isLive));
        }

        public void changeAudioTracks(TrackSelection track, boolean isLive) {
            EventDispatcher.dispatchUpdate(new SelectAudioTrackRequest(AppUtils.getAppKeyName(), track, isLive));
        }

        /**
         * Delegates to the service so the dialog can use the current device and activity.
         */
        public void showContinuePlaybackDialog(List assetList, List channelList, List relatedAssets) {
            CastService.this.showContinuePlaybackDialog(assetList, channelList, relatedAssets);
        }

        /**
         * Delegates to the service, which enforces the one-alert-at-a-time rule.
         */
        public void showSingleButtonDialog(String title, String message, Integer buttonText, String errorCode) {
            CastService.this.showSingleButtonDialog(title, message, buttonText, errorCode);
        }

        /**
         * The bar's new height is published, and the gray area behind it is shown only while the
         * bar is expanded.
         */
        public void hideTouchIntercept(int barHeight, boolean isExpanded) {
            setRemoteBarHeight(barHeight);
            // The gray area is null after a teardown, so the visibility change is skipped then.
            if (modalArea != null) {
                modalArea.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            }
        }
    }
}
