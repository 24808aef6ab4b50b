/*
 * Drives the first-time choice between signing in and signing up. Sign-in either slides in an
 * options overlay or opens a sign-in screen directly, depending on two feature flags. The sign-up
 * button starts disabled and is enabled only after a third-party apps request, sent from onResume,
 * returns an app. That request and any pin login are tracked in pendingItems, so the event bus
 * handlers act only on their own results. A pin stored in the arguments before leaving for the
 * third-party flow is consumed on the next resume to log in.
 */
package app.firsttime;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.VodafoneTVApp;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.views.SignInOptionsLayout;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.CouponsAndPromotions;
import com.calmetra.vodafonetv.lib.model.FTUConfig;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;

import app.access.AccessControlManager;
import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.auth.login.ThirdPartyAppsRequest;
import app.badge.ImageLoader;
import app.badge.IntentFactory;
import app.badge.PlaybackHelper;
import app.badge.RailViewUtils;
import app.catalog.store.sync.RealmHelper;
import app.content.merge.BaseRequest;
import app.content.model.RailType;
import app.device.chooser.ErrorMessageManager;
import app.menu.request.MenuConfigLoader;
import app.model2.ErrorHolder;
import app.network.result.kaltura.PinLoginResult;
import app.network.result.kaltura.ThirdPartyAppsResult;
import app.resources.StringResourceIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignUpChooserFragment extends IntroFlowFragment {

    /**
     * Both flags are read once, when the fragment is constructed, so a later change to the
     * features does not affect this instance.
     */
    public final boolean signInWithUserAndPass = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.SIGN_IN_WITH_USER_AND_PASS);
    public final boolean seamlessPairing = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.SEAMLESS_PAIRING);

    public ImageView backgroundImage;
    public TextView appNameView;
    public TextView signInMessageView;
    public TextView signUpMessageView;
    public Button signUpButton;
    public Button signInButton;
    public TextView firstHeaderView;
    public TextView secondHeaderView;
    public View signInOverlay;
    public View shadowOverlay;
    /**
     * The country overlay doubles as the progress indicator, toggled by setProgressVisible.
     */
    public ConstraintLayout countryOverlay;

    /**
     * This holds the first app of the third-party apps result and stays null until that result
     * arrives; onResume requests it only while it is null.
     */
    public ThirdPartyApp thirdPartyApp;
    /**
     * Besides offering the sign-in choices, this layout's height is the distance the overlay
     * slides down when hidden.
     */
    public SignInOptionsLayout signInOptionsLayout;

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.signup_chooser_fragment, container, false);

        appNameView = view.findViewById(R.id.tv_app_name);
        signUpMessageView = view.findViewById(R.id.ctv_sign_up_message);
        signUpButton = view.findViewById(R.id.cb_sign_up);

        shadowOverlay = view.findViewById(R.id.v_shadow_overlay);
        shadowOverlay.setVisibility(View.GONE);
        shadowOverlay.setAlpha(0);

        signInMessageView = view.findViewById(R.id.ctv_sign_in_message);
        signInButton = view.findViewById(R.id.cb_sign_in);
        backgroundImage = view.findViewById(R.id.iv_background);
        firstHeaderView = view.findViewById(R.id.ctv_first_header);
        secondHeaderView = view.findViewById(R.id.ctv_second_header);
        countryOverlay = view.findViewById(R.id.cl_country_overlay);
        signInOverlay = view.findViewById(R.id.cl_sign_in_overlay);
        final ImageView ivClose = view.findViewById(R.id.iv_close);

        signInOptionsLayout = view.findViewById(R.id.sign_in_options_layout);
        // The overlay's two choices open the same account-details screens that the sign-in button
        // opens directly when only one feature applies.
        signInOptionsLayout.setInterfaceCallback(new SignInOptionsLayout.Callback() {
            @Override
            public void onUseAccount() {
                startIntent(IntentFactory.createAccountDetailsIntent(RailType.SIGN_IN_WITH_ACCOUNT_DETAILS), false);
            }

            @Override
            public void onUseTvbox() {
                startIntent(IntentFactory.createAccountDetailsIntent(RailType.SIGN_IN_WITH_TV_BOX), false);
            }

            @Override
            public void onServiceInfoClick() {
                RailViewUtils.openStoreLink(getAbstractActivity());
            }
        });

        // Close slides the overlay out with the 400 ms animation.
        ivClose.setOnClickListener(v -> animateOverlay(false, false));

        // With both features enabled, the user chooses in the overlay; with pairing only, TV box
        // sign-in opens; with neither or only username and password, account details open.
        signInButton.setOnClickListener(v -> {
            if (seamlessPairing && signInWithUserAndPass) {
                animateOverlay(true, false);
            } else if (seamlessPairing) {
                startIntent(IntentFactory.createAccountDetailsIntent(RailType.SIGN_IN_WITH_TV_BOX), false);
            } else {
                startIntent(IntentFactory.createAccountDetailsIntent(RailType.SIGN_IN_WITH_ACCOUNT_DETAILS), false);
            }
        });

        // The hide offset and the background image size need measured dimensions, so both wait for
        // the first layout with non-zero width and height. The listener then unregisters so that
        // this runs once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (view.getWidth() > 0 && view.getHeight() > 0) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Hiding with immediate set uses zero duration, so the overlay starts
                    // off-screen and transparent without a visible slide.
                    animateOverlay(false, true);
                    loadBackgroundImage();
                }
            }
        });
        // Sign-up stays half transparent, with no click handlers, until a third-party app is
        // known.
        signUpButton.setAlpha(0.5f);
        signUpButton.setClickable(false);
        signUpButton.setOnClickListener(null);
        signUpButton.setOnLongClickListener(null);
        return view;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void refreshUi() {
        // Every label is set from string resources here rather than in the layout, so calling this
        // again applies current string values.
        setTextResource(appNameView, R.string.app_name);
        setTextResource(signInButton, R.string.sign_up_sign_in_button);
        setTextResource(signInMessageView, R.string.sign_up_sign_in_button_header);
        setTextResource(signUpButton, R.string.sign_up_sign_up_button);
        setTextResource(signUpMessageView, R.string.sign_up_sign_up_button_header);
        setTextResource(firstHeaderView, R.string.sign_up_top_header);
        setTextResource(secondHeaderView, R.string.sign_up_bottom_header);
        signInOptionsLayout.updateLabels();
    }

    private void loadBackgroundImage() {
        // With no FTU config, an empty image list is passed, and nothing is loaded when no
        // background URI results.
        FTUConfig config = DorsafenUtils.getFtuConfig();
        Uri backgroundUri = RailViewUtils.getBackgroundPictureUri(config != null ? config.getFirstScreenImages() : new ArrayList<>(),
                backgroundImage.getWidth(), backgroundImage.getHeight());
        if (backgroundUri != null) {
            // The callback shows the image view when loading succeeds and hides it when loading
            // fails.
            ImageLoader.loadUriWithListener(getContext(), backgroundUri, backgroundImage, new SignUpImageCallback(this));
        }
    }

    @Override
    public void setProgressVisible(boolean visible) {
        if (visible) {
            countryOverlay.setVisibility(View.VISIBLE);
        } else {
            countryOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onOperationError(OperationType operationType, boolean unauthorized, ErrorHolder error) {
        // only the operation types at ordinals 2 to 4 report the generic error here
        int ordinal = operationType.ordinal();
        if (ordinal == 2 || ordinal == 3 || ordinal == 4) {
            setProgressVisible(false);
            // The dialog's OK button removes the generic message through dismissErrorDialog.
            final AbstractActivity activity = getAbstractActivity();
            activity.errorHandler.showGenericError(AppUtils.getStringRes(R.string.error_messages_domain_generic_error),
                    IntentFactory.getErrorMessage(getContext(), error, StringResourceIds.class, null),
                    AppUtils.getStringRes(R.string.common_button_ok), view -> dismissErrorDialog(activity, view), false);
        }
    }

    /**
     * Static, so the error-dialog lambda needs only the activity to remove the generic message.
     */
    public static void dismissErrorDialog(AbstractActivity activity, View view) {
        activity.errorHandler.removeMessage(ErrorMessageManager.ErrorType.GENERIC);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ThirdPartyAppsResult result) {
        // remove returns false for results this fragment did not request, so those are ignored; a
        // matched id is removed as well, so each result is handled once.
        if (pendingItems.remove(result.message)) {
            if (result.apps != null) {
                result.apps.size();
            }
            if (result.apps != null && !result.apps.isEmpty()) {
                // Only the first returned app is used.
                thirdPartyApp = result.apps.get(0);
                signUpButton.setAlpha(1.0f);
                signInButton.setClickable(true);
                // The click re-checks thirdPartyApp and hands it to passThirdPartyParams with -1,
                // which calls back into openThirdPartyOrWeb.
                signUpButton.setOnClickListener(v -> {
                    if (thirdPartyApp != null) {
                        AppUtils.passThirdPartyParams(thirdPartyApp, -1, SignUpChooserFragment.this::openThirdPartyOrWeb);
                    }
                });
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PinLoginResult result) {
        if (pendingItems.remove(result.message)) {
            // A successful pin login continues to the ADD_DEVICE operation. A failure hides
            // progress and shows an error dialog only while an activity is still attached.
            if (result.success) {
                startOperation(IntroFlowFragment.OperationType.ADD_DEVICE);
            } else {
                final ErrorHolder errorHolder = result.error;
                setProgressVisible(false);
                AbstractActivity activity = getAbstractActivity();
                if (activity != null) {
                    activity.showErrorDialog(AppUtils.getStringRes(R.string.common_error_msg_title),
                            IntentFactory.getErrorMessage(errorHolder),
                            Collections.singletonList(R.string.common_button_ok), null);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();

        // A pin saved by storePin is removed from the arguments before logging in, so a later
        // resume does not send it again.
        Bundle args = getArguments();
        if (args != null) {
            String pin = args.getString("INTENT_EXTRA_PIN");
            if (!TextUtils.isEmpty(pin)) {
                args.remove("INTENT_EXTRA_PIN");

                setProgressVisible(true);
                pendingItems.add(((MenuConfigLoader) RealmHelper.getItemMapper()).pinLogin(pin));
            }
        }
        // The apps request is sent only when a deeplink app id is configured, and it fetches all
        // results with merging skipped for that single id.
        if (thirdPartyApp == null) {
            CouponsAndPromotions couponsAndPromotions = DorsafenUtils.getCouponsAndPromotions();
            if (couponsAndPromotions != null && couponsAndPromotions.getDeeplinkAppId() != null) {
                ContentMergePaginationContext pagination = new ContentMergePaginationContext(
                        ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL,
                        ContentMergePaginationContext.MergeRules.SKIP,
                        Collections.singletonList(ParentalValueOption.Option.show));

                final BaseRequest request = new ThirdPartyAppsRequest(AppUtils.getAppKeyName(), pagination,
                        Collections.singletonList(couponsAndPromotions.getDeeplinkAppId()),
                        BaseRequest.AuthMode.NORMAL);
                // The session key is tracked before dispatch, so the result handler accepts the
                // reply whenever it arrives.
                pendingItems.add(request.sessionKey);
                EventDispatcher.dispatchUpdate(request);
            }
        }
    }

    /**
     * Opens the third-party app through a deep link when it is flagged for that and its bundle,
     * schema and store link are all set. Otherwise it opens a web view of the weblink, and it does
     * nothing when neither applies. The pin is stored either when the app-open completion runs or
     * right before the web view starts, so onResume can log in with it afterwards.
     */
    public void openThirdPartyOrWeb(List replacements, String pin, boolean containsPin) {
        if (thirdPartyApp.deeplinkOpen && !TextUtils.isEmpty(thirdPartyApp.appBundle)
                && !TextUtils.isEmpty(thirdPartyApp.appSchema) && !TextUtils.isEmpty(thirdPartyApp.appPlaystore)) {
            // The schema is filled from a copy of the replacement values, with containsPin
            // controlling how the pin is treated in the URL.
            final String url = AppUtils.buildUrl(thirdPartyApp.appSchema, new ArrayList<>(replacements), containsPin);
            RailViewUtils.openThirdPartyAppWithPrivacy(VodafoneTVApp.currentActivity, thirdPartyApp, url, R.string.third_party_download_message_signup,
                    null, () -> storePin(pin));
        } else if (!TextUtils.isEmpty(thirdPartyApp.weblink)) {
            // The pin is stored before leaving for the web view, so it is already in the arguments
            // when this fragment resumes.
            storePin(pin);
            String url = AppUtils.buildUrl(thirdPartyApp.weblink, new ArrayList<>(replacements), containsPin);
            final Intent webViewIntent = IntentFactory.createWebIntent(VodafoneTVApp.currentActivity, url, AppUtils.getStringRes(R.string.sign_up_web_view_title), false);
            AbstractActivity activity = getAbstractActivity();
            if (activity != null) {
                activity.startIntent(webViewIntent, true);
            }
        }
    }

    /**
     * The pin is kept under the same argument key that onResume reads, and an arguments bundle is
     * created when the fragment has none.
     */
    public final void storePin(final String pin) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            args.putString("INTENT_EXTRA_PIN", pin);
            setArguments(args);
        } else {
            args.putString("INTENT_EXTRA_PIN", pin);
        }
    }

    @Override
    public boolean isOperationActive(OperationType operationType) {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean handleBackPressed() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleUpNavigation() {
        // nothing to do on this flow
    }

    /**
     * Moves and fades the sign-in overlay and fades the shadow, all at once. With in set, the
     * overlay slides to offset 0 and both fade to opaque. Otherwise it slides down by the options
     * layout height and both fade out. With immediate set, the duration is 0 instead of 400 ms.
     */
    public final void animateOverlay(boolean in, boolean immediate) {
        AnimatorSet set = new AnimatorSet();
        List<Animator> animators;
        if (in) {
            int time = immediate ? 0 : 400;
            animators = Arrays.asList(PlaybackHelper.translateY(signInOverlay, 0, time),
                    PlaybackHelper.fadeAlpha(signInOverlay, 0, 1, time, true), PlaybackHelper.fadeAlpha(shadowOverlay, 0, 1, time, true));
        } else {
            final int time = immediate ? 0 : 400;
            animators = Arrays.asList(PlaybackHelper.translateY(signInOverlay, signInOptionsLayout.getHeight(), time),
                    PlaybackHelper.fadeAlpha(signInOverlay, 1, 0, time, true), PlaybackHelper.fadeAlpha(shadowOverlay, 1, 0, time, true));
        }
        set.playTogether(animators);

        set.removeAllListeners();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        set.start();
    }
}
