/*
 * Drives the launch screen: a Lottie mnemonic animation plays while startup work runs, and
 * videoPhase records whether it has not started, is playing or has ended. UI steps such as showing
 * fragments, starting intents or retry prompts go through runOrDefer, which parks one Action in
 * pendingAction while the animation plays and runs it from onAnimationEnd. onPreFlowStart resolves
 * the country from a stored selection or a single config file, then starts login or registration,
 * or opens country selection once the animation has ended. The progress bar only changes after the
 * animation has ended or been cancelled.
 */
package app.launch;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.authentication.AuthenticationActivity;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Country;

import app.access.AccessControlManager;
import app.access.CountrySelection;
import app.analytics.tracking.AppConfig;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.badge.IntentFactory;
import app.catalog.store.sync.RealmHelper;
import app.content.model.RailType;
import app.device.chooser.ErrorMessageManager;
import app.firsttime.IntroFlowFragment;
import app.menu.request.MenuConfigLoader;
import app.model2.ErrorHolder;
import app.resources.StringResourceIds;
import app.settings.CountrySelectionFragment;

import java.util.ArrayList;

public class LaunchFragment extends IntroFlowFragment {

    /**
     * Assigned in onCreateView; setProgressVisible only toggles it once videoPhase is
     * POST_MNEMONIC_VIDEO.
     */
    public ProgressBar progressBar;

    /**
     * Describes the phase of the video animation.
     */
    public enum VideoPhase {
        /**
         * Initial state, restored by onPause; the animation has not started yet.
         */
        PRE_MNEMONIC_VIDEO,
        /**
         * Set by onAnimationStart; runOrDefer parks actions in this phase.
         */
        DURING_MNEMONIC_VIDEO,
        /**
         * Set when the animation ends or is cancelled; from here deferred work runs at once and
         * the progress bar may change.
         */
        POST_MNEMONIC_VIDEO
    }

    /**
     * The action to run once the video phase allows it.
     */
    public Action pendingAction;

    /**
     * The current phase of the video animation.
     */
    public VideoPhase videoPhase = VideoPhase.PRE_MNEMONIC_VIDEO;

    /**
     * Whether the country selection FTU has already been shown.
     */
    public boolean ftuShown = false;

    /**
     * Keeps the progress bar and hooks animatorListener to the animation view so its callbacks
     * move videoPhase.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.launch_activity, container, false);
        progressBar = view.findViewById(R.id.pb_loading);
        final LottieAnimationView mnemonicVideo = view.findViewById(R.id.lav_sleep_animation);
        mnemonicVideo.addAnimatorListener(animatorListener);
        return view;
    }

    /**
     * Hides the progress bar before resetting the phase, because the hide is a no-op once the
     * phase is PRE; after resuming, the bar stays untouched until the animation ends again.
     */
    @Override
    public void onPause() {
        super.onPause();

        setProgressVisible(false);
        videoPhase = VideoPhase.PRE_MNEMONIC_VIDEO;
    }

    @Override
    public void onResume() {
        super.onResume();

        setProgressVisible(true);
    }

    /**
     * Returns false for every back press.
     */
    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void handleUpNavigation() {

    }

    @Override
    public void refreshUi() {

    }

    @Override
    public void onPreFlowStart() {
        // A country counts as resolved whenever a stored or single configured country exists.
        final boolean countryResolved = resolveCountry();
        // Example: no stored country and two config files while the animation plays returns here;
        // onAnimationEnd later calls this method again.
        if (!countryResolved && videoPhase != VideoPhase.POST_MNEMONIC_VIDEO) {
            return; // Wait for the animation to finish before proceeding to country selection.
        }
        if (countryResolved) {
            // When the library is ready, the login request chosen by the VTV_API_GATEWAY feature
            // flag is queued on pendingItems instead of registering.
            if (VodafoneTVLibApp.isReady()) {
                if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VTV_API_GATEWAY)) {
                    pendingItems.add(((MenuConfigLoader) RealmHelper.getItemMapper()).udidLogin());
                } else {
                    pendingItems.add(((MenuConfigLoader) RealmHelper.getItemMapper()).validateLogin());
                }
                return;
            }
            // Library not ready, so a REGISTER operation is started instead.
            startOperation(OperationType.REGISTER);
        } else if (!ftuShown) {
            // ftuShown is set before showing, so later calls, including the one from
            // onAnimationEnd, open country selection at most once.
            ftuShown = true;
            final Fragment fragment = IntentFactory.newCountrySelectionFragment(CountrySelectionFragment.SelectionType.COUNTRY, RailType.FTU);
            runOrDefer(() -> showFragmentNow(this, fragment, false, true));
        }
    }

    /**
     * REGISTER failures hide the progress bar and either queue a ResumeCallback, when retryable,
     * or show an init error; other failures may send the activity home and then show the FTU or
     * sign-in.
     */
    @Override
    public void onOperationError(final OperationType type, final boolean canRetry, final ErrorHolder errorHolder) {
        if (type == OperationType.REGISTER) {
            setProgressVisible(false);
            if (canRetry) {
                final Action retry = new ResumeCallback(this, type);
                // canRunNow(true) is true before and during the animation, so the retry waits for
                // onAnimationEnd unless the animation has already ended.
                if (canRunNow(true)) {
                    pendingAction = retry;
                } else {
                    pendingAction = null;
                    retry.run();
                }
                return;
            }
            runOrDefer(() -> showInitError(errorHolder, type));
        } else {
            // goHome runs only when AppPreferences.getConfigLoopCounter(1) returns a value other
            // than 1.
            if (AppPreferences.getConfigLoopCounter(1) != 1) {
                final AbstractActivity activity = getAbstractActivity();
                if (activity != null) {
                    activity.goHome(false);
                }
            }
            // Navigates to sign-in only when showFtuIfNeeded(false, false) returns false.
            if (showFtuIfNeeded(false, false) == false) {
                navigateTo(AuthenticationActivity.AuthScreenType.SIGN_IN);
            }
        }
    }

    /**
     * Only PRELOAD_OPERATIONS is answered through showFtuIfNeeded(true, false); every other type
     * returns false.
     */
    @Override
    public boolean isOperationActive(final OperationType type) {
        if (type == OperationType.PRELOAD_OPERATIONS) {
            return showFtuIfNeeded(true, false);
        }
        return false;
    }

    /**
     * Ignores calls until the animation has ended or been cancelled, which keeps the bar hidden
     * behind the animation.
     */
    @Override
    public void setProgressVisible(final boolean visible) {
        if (videoPhase == VideoPhase.POST_MNEMONIC_VIDEO) {
            if (visible) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true if the country was resolved successfully, false otherwise.
     */
    public final boolean resolveCountry() {
        // A stored country with a non-empty code applies its config and takes precedence over the
        // config-file list.
        final Country selection = CountrySelection.getSelectedCountry();
        if (selection != null && !TextUtils.isEmpty(selection.code)) {
            ((MenuConfigLoader) RealmHelper.getItemMapper()).applyOpcoConfig(selection.code);
            return true;
        }
        final ArrayList<String> opcos = (ArrayList<String>) AppConfig.listConfigFiles();
        // Exactly one config file with a non-empty name becomes the stored country; zero or
        // several files return false, e.g. two files leave the choice to country selection.
        if (opcos.size() == 1) {
            final String opco = opcos.get(0);
            if (!TextUtils.isEmpty(opco)) {
                final Country country = AppConfig.loadCountry(opco);
                CountrySelection.setSelectedCountry(country);
                return true;
            }
        }
        return false;
    }

    /**
     * With allowDuringVideo true, returns true before and during the animation; with false, only
     * during it. Callers defer the action when this returns true.
     */
    public boolean canRunNow(final boolean allowDuringVideo) {
        if (allowDuringVideo) {
            return videoPhase != VideoPhase.POST_MNEMONIC_VIDEO;
        }
        return videoPhase == VideoPhase.DURING_MNEMONIC_VIDEO;
    }

    /**
     * Parks the action during the animation, replacing any earlier parked one; before or after it,
     * the action runs at once and pendingAction is cleared.
     */
    public final void runOrDefer(final Action action) {
        if (canRunNow(false)) {
            pendingAction = action;
        } else {
            pendingAction = null;
            action.run();
        }
    }

    /**
     * Dismisses shown errors up to HIGH priority; the callback then shows progress and restarts
     * the operation.
     */
    public void retryOperation(final OperationType operationType, final View clickedView) {
        final ErrorMessageManager.DismissListener callback = () -> {
            setProgressVisible(true);
            startOperation(operationType);
        };
        getConnectivityTracker().dismissUpTo(callback, ErrorMessageManager.Priority.HIGH);
    }

    /**
     * Shows the connection-lost message; its callback shows progress and restarts the operation.
     */
    public void performOperation(final OperationType operationType) {
        getConnectivityTracker().showConnectionLost(() -> {
            setProgressVisible(true);
            startOperation(operationType);
        }, null);
    }

    /**
     * Builds a generic error from string resources and errorHolder whose try-again button calls
     * retryOperation with the same operation type.
     */
    public void showInitError(final ErrorHolder errorHolder, final OperationType opType) {
        final String title = AppUtils.getStringRes(R.string.error_messages_title_init_failure);
        final String message = IntentFactory.getErrorMessage(getContext(), errorHolder, StringResourceIds.class, null);
        final String retry = AppUtils.getStringRes(R.string.common_button_text_try_again);
        final View.OnClickListener callback = clickedView -> retryOperation(opType, clickedView);
        getConnectivityTracker().showGenericError(title, message, retry, callback, false);
    }

    /**
     * Static so deferred lambdas can call it later; when the fragment has no activity by then,
     * nothing is shown.
     */
    public static void showFragmentNow(final LaunchFragment fragment, final Fragment show, final boolean h,
            final boolean g) {
        final AbstractActivity a = fragment.getAbstractActivity();
        if (a != null) {
            fragment.notifyFragmentAttached(show);
            a.showFragment(show, h, g);
        }
    }

    /**
     * Routes fragment pushes through runOrDefer, so they are held while the animation plays.
     */
    @Override
    public void pushFragment(final Fragment fragment, final boolean a, final boolean b) {
        runOrDefer(() -> showFragmentNow(this, fragment, a, b));
    }

    /**
     * Does nothing when the fragment has no activity at run time.
     */
    public static void startIntentNow(final LaunchFragment f, final Intent intent, final boolean b) {
        final AbstractActivity a = f.getAbstractActivity();
        if (a != null) {
            a.startIntent(intent, b);
        }
    }

    /**
     * Like pushFragment, held while the animation plays.
     */
    @Override
    public void startIntent(final Intent intent, final boolean finishActivity) {
        runOrDefer(() -> startIntentNow(this, intent, finishActivity));
    }

    /**
     * Single unit of deferred work stored in pendingAction.
     */
    public interface Action {
        void run();
    }

    /**
     * Moves videoPhase through the animation and releases deferred work at the end.
     */
    public final Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(final Animator animation) {
            videoPhase = VideoPhase.DURING_MNEMONIC_VIDEO;
        }

        @Override
        public void onAnimationEnd(final Animator animation) {
            videoPhase = VideoPhase.POST_MNEMONIC_VIDEO;

            // The pending action runs before being cleared, then progress shows; country
            // resolution is skipped on this path.
            if (pendingAction != null) {
                pendingAction.run();
                pendingAction = null;
                setProgressVisible(true);
                return;
            }

            // Without a pending action, a resolvable country ends here; otherwise onPreFlowStart
            // runs again, now in the post phase, and opens country selection.
            final boolean handled = resolveCountry();
            if (handled) return;
            if (!ftuShown) {
                onPreFlowStart();
            }
        }

        @Override
        public void onAnimationCancel(final Animator animation) {
            // Sets the post phase and shows progress without running pendingAction in this
            // callback.
            videoPhase = VideoPhase.POST_MNEMONIC_VIDEO;

            setProgressVisible(true);
        }

        @Override
        public void onAnimationRepeat(final Animator animation) {

        }
    };
}
