/*
 * Base for the video player screen that turns connectivity changes and dialog button presses into
 * playback actions on its VideoActivity subclass, which every cast here assumes it is. Connection
 * states arrive on the main thread through onEventMainThread; a changed, disabled state pauses
 * playback, may clear the alert and connectivity errors, and may route through handleNetworkType
 * to refreshPlayback. The dialog helpers share the dialogShowing flag, so at most one alert is
 * started until a button, cancel or dismiss callback resets it. Each of them adds its fragment
 * under ALERT_DIALOG_TAG, and dismissAlertDialog removes it by that tag.
 */
package com.calmetra.vodafonetv.player;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;

import app.analytics2.AnalyticsScreen;
import app.content.options.TrackOptionUtils;
import app.model.ItemState;
import app.access.HomeNetworkMonitor;
import app.access.StorageHolder;
import app.catalog.store.TvDatabase;
import app.model2.ContentSource;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.device.chooser.AlertDialogFragment;
import app.device.chooser.ErrorMessageManager;
import app.ui.scroll.cast.VisibilityListener;
import app.badge.AnalyticsTracker;
import app.badge.IntentFactory;
import app.badge.PlaybackHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply onButtonAction and handleMobileDataOff, and must be VideoActivity because the
 * listeners and event handling cast this to it.
 */
public abstract class BasicVideoActivity extends AbstractActivity {

    //Constants
    private static final String ALERT_DIALOG_TAG = "AppAlertDialog";
    /**
     * Tag passed to dismissByTag before a new dialog is shown; it differs from ALERT_DIALOG_TAG,
     * the tag fragments are actually added with.
     */
    private static final String DEFAULT_DIALOG_TAG = ALERT_DIALOG_TAG + "_Alert";

    //Handler
    public final Handler handler = new Handler();

    //Storage
    public final TvDatabase database = StorageHolder.getStorage();

    //Network type seen at the last check
    public HomeNetworkMonitor.NetworkType currentNetworkType;

    //Last item state received from the event bus
    public ItemState lastItemState;

    //Whether an alert dialog is currently shown by this Activity
    public volatile boolean dialogShowing = false;

    /**
     * Reset to false by onAlertDismissed.
     */
    public volatile boolean dismissHandled = false;

    public volatile boolean refreshPending = false;

    /**
     * handleNetworkType is only reached from a connected state while this is 0, so any other value
     * skips the mobile-data checks and the playback refresh there.
     */
    public long clockSyncTime = 0L;

    //Show a mobile data notification
    public boolean showMobileDataNotification = true;

    //Cancel listener
    public final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        // Shared cancel behaviour: cancelling during a live program or recording puts the player
        // into the ERROR state, while any other content ends or moves to the next item.
        @Override
        public void onCancel(final DialogInterface dialog) {
            VideoActivity activity = (VideoActivity) BasicVideoActivity.this;

            // A program needs a real, non-dummy asset whose instance type is PROGRAM or RECORDING;
            // a null asset goes straight to finishOrPlayNext.
            boolean isProgram = activity.asset != null &&
                    !TrackOptionUtils.isDummyAsset(activity.asset) &&
                    DorsafenUtils.containsItem(activity.asset.instanceType, new ContentSource[]{ContentSource.PROGRAM, ContentSource.RECORDING});
            boolean isRecording = PlaybackHelper.isNotOnAir(activity.asset);

            // Example: a PROGRAM asset for which isNotOnAir returns false sets ERROR; the same
            // asset with isNotOnAir true calls finishOrPlayNext.
            if (isProgram && !isRecording) {
                activity.setPlayerStateName("ERROR");
            } else {
                activity.finishOrPlayNext();
            }
        }
    };

    //Maps the tag of the clicked dialog button to a button action
    public final View.OnClickListener buttonClickListener = v -> {
        // The dialog is dismissed before the action runs, so onButtonAction can open a new dialog
        // without the old one still attached.
        AlertDialogFragment.dismissIfShowing(getSupportFragmentManager());

        // Button views carry their string resource id as the tag, which is unboxed here; ids
        // outside the six listed fall to default and do nothing.
        switch ((int) v.getTag()) {
            case R.string.common_button_close:
                onButtonAction(ButtonAction.CLOSE);
                break;
            case R.string.common_button_text_cancel:
                onButtonAction(ButtonAction.CANCEL);
                break;
            case R.string.common_button_no:
                onButtonAction(ButtonAction.NO);
                break;
            case R.string.common_button_ok:
                onButtonAction(ButtonAction.OK);
                break;
            case R.string.common_button_retry:
                onButtonAction(ButtonAction.RETRY);
                break;
            case R.string.common_button_yes:
                onButtonAction(ButtonAction.YES);
                break;
            default:
                break;
        }
    };

    /**
     * Decides whether playback may go on over the given network: non-mobile networks and mobile
     * networks with the notification off call show at once, and mobile with playback data disabled
     * calls handleMobileDataOff and hide.
     */
    public void handleNetworkType(HomeNetworkMonitor.NetworkType type,
                                     final VisibilityListener visibilityListener) {
        if (type.equals(HomeNetworkMonitor.NetworkType.MOBILE)) {
            if (!AppPreferences.isPlaybackMobileDataActive()) {
                handleMobileDataOff();
                visibilityListener.hide();
            } else if (AppPreferences.isPlaybackMobileDataNotificationActive()) {
                // This branch runs only while the notification preference is active, so the field
                // always becomes false here and the checkbox starts unchecked.
                showMobileDataNotification = !AppPreferences.isPlaybackMobileDataNotificationActive();
                String title = AppUtils.getStringRes(R.string.error_title_mobile_data_notification);
                String message = AppUtils.getStringRes(R.string.error_message_mobile_data_notification);
                String checkboxText = AppUtils.getStringRes(R.string.common_option_dont_show_again);

                boolean isChecked = showMobileDataNotification;
                List<Integer> buttons = Arrays.asList(R.string.common_button_no, R.string.common_button_yes);
                android.view.View.OnClickListener onButtonClickListener = v -> {
                    // Any button other than Yes, here No, closes the Activity; Yes stores the
                    // inverse of the checkbox, so ticking "don't show again" saves false, and then
                    // resumes through show.
                    if ((int) v.getTag() != R.string.common_button_yes) {
                        finish();
                    } else {
                        IntentFactory.putBooleanPreference("key_playback_mobile_data_notification_active", !showMobileDataNotification);
                        visibilityListener.show();
                    }
                };
                DialogInterface.OnCancelListener onCancelListener = cancelListener;
                // Keeps the field in step with the checkbox so the Yes handler reads its latest
                // value.
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (buttonView, isChecked1) -> showMobileDataNotification = isChecked1;
                // Same single-dialog guard as the other show methods; the flag is set before the
                // fragment is built so a second call is blocked right away.
                if (!dialogShowing && !isFinishing()) {
                    AlertDialogFragment dialog;
                    dialogShowing = true;
                    dialog = new AlertDialogFragment(title, message, checkboxText, isChecked, buttons == null ?
                            Collections.singletonList(R.string.common_button_ok) : buttons, view -> {
                        dialogShowing = false;
                        AlertDialogFragment.dismissIfShowing(getSupportFragmentManager());
                        if (onButtonClickListener != null) {
                            onButtonClickListener.onClick(view);
                        }
                    }, dialog1 -> {
                        dialogShowing = false;
                        AlertDialogFragment.dismissIfShowing(getSupportFragmentManager());
                        if (onCancelListener != null) {
                            onCancelListener.onCancel(dialog1);
                        }
                    }, dialog1 -> {
                        dialogShowing = false;
                        AlertDialogFragment.dismissIfShowing(getSupportFragmentManager());
                    }, (buttonView, isChecked1) -> {
                        if (onCheckedChangeListener != null) {
                            onCheckedChangeListener.onCheckedChanged(buttonView, isChecked1);
                        }
                    });
                    // The fragment is only added while no item state is known or the last one is
                    // connected; commitAllowingStateLoss lets the add go through even after the
                    // state has been saved.
                    if (canShowDialog()) {
                        getSupportFragmentManager().beginTransaction().add(dialog, ALERT_DIALOG_TAG).commitAllowingStateLoss();
                    }
                }
            } else {
                visibilityListener.show();
            }
        } else {
            visibilityListener.show();
        }
    }

    /**
     * A network type different from the one last seen triggers a full loadContent and records the
     * new type; the same type only resumes the current playback, passing force on.
     */
    public void refreshPlayback(boolean itemsChanged, boolean force) {
        HomeNetworkMonitor.NetworkType type = HomeNetworkMonitor.getNetworkType();
        if (currentNetworkType != type) {
            currentNetworkType = type;
            ((VideoActivity) this).loadContent();
        } else {
            ((VideoActivity) this).resumePlayback(force);
        }
    }

    /**
     * Removes whatever fragment is under ALERT_DIALOG_TAG, the tag every show method uses; when
     * none is attached nothing happens.
     */
    public void dismissAlertDialog() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ALERT_DIALOG_TAG);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Returns true if no item state was received yet or the last one is connected
     */
    public boolean canShowDialog() {
        // Shared gate for every show method in this class.
        return lastItemState == null || lastItemState.connected;
    }

    public void onSettingsClick(android.view.View v) {
        // Only the settings button opens the launch Activity on a cleared task with the privacy
        // settings extra set; other tags are ignored.
        if ((int) v.getTag() == R.string.common_button_settings) {
            Intent intent = IntentFactory.launchIntent(this);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("com.calmetra.vodafonetv.intent.extra.OPEN_PRIVACY_SETTINGS",true);
            startIntentWithTransition(intent, false, true, true);
        }
    }

    public void onDismissAlertClick(android.view.View v) {
        // Removes only a dialog tagged DEFAULT_DIALOG_TAG, not those added under ALERT_DIALOG_TAG.
        AlertDialogFragment.dismissByTag(getSupportFragmentManager(), DEFAULT_DIALOG_TAG);
    }

    public void onAlertDismissed(DialogInterface dialog) {
        dismissHandled = false;
    }

    public enum ButtonAction {
        CANCEL, CLOSE, YES, NO, OK, RETRY
    }

    public enum RequestType {PLAYBACK, CHANNELS, PROGRAMS, BOOKMARK, REFRESH_CURRENT_CHANNEL, CHECK_SUBSCRIPTION, REFRESH_CHANNEL_EPG, DOWNLOAD, RECOMMENDATIONS, GET_RECOMMENDATION_CHANNEL}

    public abstract void onButtonAction(ButtonAction action);

    public abstract void handleMobileDataOff();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Seeds the network type so the first refreshPlayback compares against the type seen at
        // launch.
        currentNetworkType = HomeNetworkMonitor.getNetworkType();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(final ItemState itemState) {
        // True when the new state reports a connection.
        boolean newIsLocked = itemState.connected;

        // The first state is only recorded, with no pause or dialog handling.
        if (lastItemState == null) { //lastState is null
            lastItemState = itemState;
            super.onEventMainThread(itemState);
            return;
        }
        if (lastItemState.equals(itemState)) { //lastState is equal to current
            super.onEventMainThread(itemState);
            return;
        }

        // Stored before any check below, so later reads of lastItemState see this new state.
        lastItemState = itemState;
        boolean isOfflineLibraryActive = AppUtils.isSyncEnabled();
        VideoActivity activity = (VideoActivity) this;

        //Ignore states that are not enabled and do not fit the current library mode
        if (!itemState.enabled) {
            // Disabled states are dropped, without reaching super, when the offline library is on
            // and the device is connected, or when it is off, the device is disconnected and a
            // downloaded asset is playing.
            if (isOfflineLibraryActive && newIsLocked) {
                return;
            } else if (!isOfflineLibraryActive && !newIsLocked && activity.asset instanceof DownloadAsset) {
                return;
            }
        }

        //Pause and keep the seek position if the network type changed
        if (!itemState.enabled) {
            activity.pausePlayback(false, false, false);
            // The seek position is kept only when the network type differs from the one last
            // recorded, so the reload from refreshPlayback can restart at the same point;
            // otherwise -1 is stored.
            if (activity.currentNetworkType != HomeNetworkMonitor.getNetworkType()) {
                activity.lastSeekPosition = activity.player.getPosition(activity.asset);
            } else {
                activity.lastSeekPosition = -1;
            }

            // Reads the state already stored on line 256, so this tests the new state's connection
            // and network kind; the alert is removed only while playback is not stopped or
            // stopping and the new kind is not mobile.
            if (activity.lastItemState.connected && !"STOPPED".equals(activity.playerViewModel.getCurrentState())
                    && !"STOPPING".equals(activity.playerViewModel.getCurrentState())
                    && !activity.lastItemState.kind.equals(HomeNetworkMonitor.NetworkType.MOBILE)) {
                this.dismissAlertDialog();
            }

            // Once connected again the connectivity and clock sync errors are cleared, and with
            // clockSyncTime still 0 the new network is checked; allowing playback refreshes it,
            // while hide does nothing.
            if (itemState.connected) {
                activity.errorHandler.removeMessage(ErrorMessageManager.ErrorType.NO_CONNECTIVITY);
                activity.errorHandler.removeMessage(ErrorMessageManager.ErrorType.CLOCK_SYNC_LOADING);
                if (clockSyncTime == 0) {
                    handleNetworkType(itemState.kind, new VisibilityListener() {
                        @Override
                        public void show() {
                            refreshPlayback(false, false);
                        }

                        @Override
                        public void hide() {
                        }
                    });
                }
            }
        }
        // Only disabled states that pass the filter, plus all enabled states, reach this call;
        // enabled states skip every step above.
        super.onEventMainThread(itemState);
    }

    @Override
    public boolean shouldInterceptIntent(Context context, Intent intent) {
        // No intent is intercepted by this Activity.
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //Workaround for bug 19917
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        // The entry is put before calling super so it goes into the same saved bundle.
        super.onSaveInstanceState(outState);
    }

    public void showTrackedDialog(final String title,
                                     final String message,
                                     final List<Integer> actionsMap,
                                     final View.OnClickListener onButtonClickListener,
                                     final DialogInterface.OnCancelListener onCancelListener,
                                     final DialogInterface.OnDismissListener onDismissListener,
                                     final String dialogTag) {

        // The playout event is sent only when a dialog can start, the same condition
        // showAlertDialog checks next.
        if (!dialogShowing && !isFinishing()) {
            ((VideoActivity) this).playerViewModel.sendPlayoutEvent(dialogTag);
        }
        showAlertDialog(title, message, actionsMap, onButtonClickListener, onCancelListener, onDismissListener);
    }

    //call showTrackedDialog with DismissListener = null
    public void showTrackedDialogWithoutDismiss(final String title,
                                                   final String message,
                                                   final List<Integer> actionsMap,
                                                   final View.OnClickListener onButtonClickListener,
                                                   final DialogInterface.OnCancelListener onCancelListener,
                                                   final String dialogTag) {

        // Passes null as the dismiss listener, so closing the dialog only resets the flag.
        showTrackedDialog(title, message, actionsMap, onButtonClickListener, onCancelListener, null, dialogTag);
    }

    public void showRetryDialog(final String title,
                                   final String message,
                                   List<Integer> actionsMap,
                                   final View.OnClickListener onButtonClickListener) {

        // Closing the dialog through the button callback given here resets dialogShowing; a null
        // list gives a single Retry button.
        if (!dialogShowing && !isFinishing()) {
            AlertDialogFragment.dismissByTag(getSupportFragmentManager(), DEFAULT_DIALOG_TAG);
            dialogShowing = true;
            AlertDialogFragment dialog = new AlertDialogFragment(title, message, actionsMap == null ? Collections.singletonList(R.string.common_button_retry) : actionsMap, view -> {
                dialogShowing = false;
                AlertDialogFragment.dismissIfShowing(getSupportFragmentManager());
                if (onButtonClickListener != null) onButtonClickListener.onClick(view);
            });
            if (canShowDialog()) getSupportFragmentManager().beginTransaction().add(dialog, ALERT_DIALOG_TAG).commitAllowingStateLoss();
        }
    }

    public void showInfoDialog(final String title, final String message, final List<Integer> actionsMap, final View.OnClickListener onButtonClickListener) {
        // Null actions give a single OK button; the fragment gets null as its message text and a
        // trailing true flag.
        if (!dialogShowing && !isFinishing()) {
            AlertDialogFragment.dismissByTag(getSupportFragmentManager(), DEFAULT_DIALOG_TAG);
            dialogShowing = true;
            AlertDialogFragment dialog;
            dialog = new AlertDialogFragment(title, null, actionsMap == null ? Collections.singletonList(R.string.common_button_ok) : actionsMap, view -> {
                dialogShowing = false;
                AlertDialogFragment.dismissIfShowing(getSupportFragmentManager());
                if (onButtonClickListener != null) onButtonClickListener.onClick(view);
            }, true);
            if (canShowDialog()) getSupportFragmentManager().beginTransaction().add(dialog, ALERT_DIALOG_TAG).commitAllowingStateLoss();
        }
    }

    @Override
    public void onNetworkChanged() {
        // Each network change records a page view for the player screen.
        AnalyticsTracker.trackPage(AnalyticsScreen.PLAYER);
    }

    public void showAlertDialog(final String title,
                                 final String message,
                                 final List<Integer> actionsMap,
                                 final View.OnClickListener onButtonClickListener,
                                 final DialogInterface.OnCancelListener onCancelListener,
                                 final DialogInterface.OnDismissListener onDismissListener) {

        // Core dialog path: checks the guard, clears any DEFAULT_DIALOG_TAG dialog, sets the flag,
        // then wraps each callback so it resets the flag and dismisses before forwarding to the
        // caller's listener if one was given.
        if (!dialogShowing && !isFinishing()) {
            AlertDialogFragment.dismissByTag(getSupportFragmentManager(), DEFAULT_DIALOG_TAG);
            dialogShowing = true;
            AlertDialogFragment dialog;
            // A null action list falls back to a single OK button.
            dialog = new AlertDialogFragment(title, message, actionsMap == null ? Collections.singletonList(R.string.common_button_ok) : actionsMap,
                    view -> {
                        dialogShowing = false;
                        AlertDialogFragment.dismissIfShowing(getSupportFragmentManager());
                        if (onButtonClickListener != null) onButtonClickListener.onClick(view);
                    },
                    dialog12 -> {
                        dialogShowing = false;
                        AlertDialogFragment.dismissIfShowing(getSupportFragmentManager());
                        if (onCancelListener != null) onCancelListener.onCancel(dialog12);
                    },
                    dialog1 -> {
                        dialogShowing = false;
                        AlertDialogFragment.dismissIfShowing(getSupportFragmentManager());
                        if (onDismissListener != null) onDismissListener.onDismiss(dialog1);
                    }
            );
            if (canShowDialog()) getSupportFragmentManager().beginTransaction().add(dialog, ALERT_DIALOG_TAG).commitAllowingStateLoss();
        }
    }

    @Override
    public void setOrientationForDevice() {
        // Sensor landscape lets the player turn to either landscape side but never portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }


    public void showSimpleAlertDialog(final String title,
                                         final String message,
                                         final List<Integer> actionsMap,
                                         final View.OnClickListener onButtonClickListener,
                                         final DialogInterface.OnCancelListener onCancelListener,
                                         final String dialogTag) {

        // Unlike showTrackedDialog, no playout event is sent and dialogTag is not forwarded.
        showAlertDialog(title, message, actionsMap, onButtonClickListener, onCancelListener, null);
    }

    /**
     * Static no-op that can be passed as a method reference wherever a cancel or dismiss listener
     * is needed.
     */
    public static void noOpDialogAction(DialogInterface dialog) {
        //No-Op
    }
}
