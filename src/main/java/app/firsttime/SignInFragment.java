/*
 * Runs a username and password sign-in screen. onCreateView wires the fields, links and shared
 * listeners, refreshUi fills in localized texts, and attemptSignIn checks the input before
 * dispatching a PasswordLoginRequest through EventDispatcher. The loading flag is set by
 * setProgressVisible and cleared by showError; it gates clicks and switches the progress bar and
 * error zone. isOperationActive stores the username as the last login on LOGIN, while
 * onOperationError shows either an inline error or a generic one. The brand icon collapses and
 * expands through height animators, with its view tag marking a running animation;
 * resetBrandIconSize clears that tag on pause and resume.
 */
package app.firsttime;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.customfont.CustomEditText;

import app.access.AccessControlManager;
import app.access.AuthSessionManager;
import app.access.EventDispatcher;
import app.access.StorageHolder;
import app.analytics.tracking.AppDeviceInfo;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.DorsafenUtils;
import app.analytics2.AnalyticsScreen;
import app.analytics.tracking.AppConfig;
import app.auth.login.PasswordLoginRequest;
import app.badge.AnalyticsTracker;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.badge.SessionManager;
import app.catalog.store.TvDatabase;
import app.catalog.store.sync.RealmHelper;
import app.content.merge.BaseRequest;
import app.content.model.RailType;
import app.device.chooser.ErrorMessageManager;
import app.menu.request.MenuConfigLoader;
import app.model2.ErrorHolder;
import app.resources.StringResourceIds;
import app.settings.CountrySelectionFragment;
import app.device.events.KeyboardVisibilityEvent;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignInFragment extends IntroFlowFragment {
    /**
     * Settings key under which the last signed-in username is saved and then read back to prefill
     * the username field.
     */
    private static final String LAST_LOGIN              = "last_login";

    // Used to save the last sign in request time
    public long lastSignInTime;

    /**
     * Storage used both to look up the forgot-password URL in consents and to save and read the
     * last login.
     */
    public TvDatabase settings = StorageHolder.getStorage();

    public ScrollView scrollArea;

    public EditText usernameInput, passwordInput;
    public LinearLayout errorZone;
    public View errorIcon;
    public Button signInButton;
    public TextView errorMessageText, changeCountryText, forgotPasswordText, termsLinkText, aboutVersionText, aboutDeviceIdText, appNameText;

    public ProgressBar loadingBar;
    public ImageView brandIcon;

    public View rootView;

    /**
     * True from setProgressVisible(true) until showError or setProgressVisible(false); while it is
     * set, clickListener drops every click.
     */
    public boolean loading = false;

    /**
     * Both fields share this listener, so a focus change on either one sets the cursor visibility
     * of both fields to that field's new focus state.
     */
    public final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Toggles the cursor visibility according to the focus state
            if (usernameInput != null) {
                usernameInput.setCursorVisible(hasFocus);
            }
            if (passwordInput != null) {
                passwordInput.setCursorVisible(hasFocus);
            }
        }
    };

    /**
     * Given to both inputs when they are CustomEditText; animateBrandIcon collapses the icon only
     * when navigationIntercepted is true and the icon is VISIBLE.
     */
    public final CustomEditText.ImeBackListener imeBackListener = new CustomEditText.ImeBackListener() {
        @Override
        public void onImeBack(boolean navigationIntercepted) {
            animateBrandIcon(navigationIntercepted);
        }
    };

    /**
     * Keeps the username's text appearance and the sign-in button state in step with each edit.
     */
    public final TextWatcher usernameWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, so the button state matches the current contents of both
            // fields.
            updateSignInButton();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Picks the style from the length; deleting the last character gives length 0 and
            // switches to the Empty appearance.
            if (s.length() == 0) {
                usernameInput.setTextAppearance(getContext(), R.style.Startup_SignIn_InputText_Empty);
            } else {
                usernameInput.setTextAppearance(getContext(), R.style.Startup_SignIn_InputText);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };

    public final TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // Password edits only re-check the button; unlike the username field, no text
            // appearance is switched.
            updateSignInButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    /**
     * Attached only to the password field.
     */
    public final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Sign In from IME
            if (actionId == EditorInfo.IME_ACTION_GO) {
                // Continues only when the activity exists and the fragment is attached, because
                // the input method service is looked up through the activity.
                final Activity activity = getActivity();
                if (activity != null && isAdded()) {
                    final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Sign-in starts before the icon expands; animateBrandIconIn is called
                    // directly, which skips the tag check in animateBrandIcon.
                    attemptSignIn();
                    animateBrandIconIn();
                }
                // GO is consumed even when the fragment is detached; any other action returns
                // false and keeps the default IME handling.
                return true;
            }
            return false;
        }
    };

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Prevents navigation and repeated sign-in while a request is loading.
            if (loading) {
                return;
            }

            // Ids not listed here, including the brand icon's, fall through to default and do
            // nothing.
            switch (v.getId()) {
                case R.id.bv_sign_in:
                    attemptSignIn();
                    break;

                case R.id.tv_forget_password:
                    startPasswordResetActivity();
                    break;

                case R.id.tv_country_selection:
                    startMarketSelection();
                    break;

                case R.id.tv_service_info_link:
                    RailViewUtils.openStoreLink(getAbstractActivity());
                    break;
                case R.id.iv_back_arrow:
                    // With sign-up allowed the back arrow opens the sign-up chooser, otherwise the
                    // landing screen; either fragment goes through notifyFragmentAttached before
                    // the slide transition.
                    if (AssetRules.canShowSignUp()) {
                        SignUpChooserFragment fragment = new SignUpChooserFragment();
                        AbstractActivity activity = getAbstractActivity();
                        if (activity != null) {
                            notifyFragmentAttached(fragment);
                            activity.showFragmentWithSlide(fragment, false);
                        }
                    } else {
                        LandingFragment fragment = new LandingFragment();
                        AbstractActivity activity = getAbstractActivity();
                        if (activity != null) {
                            notifyFragmentAttached(fragment);
                            activity.showFragmentWithSlide(fragment, false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so the session is cleared each time this fragment is
        // created.
        SessionManager.clearSession();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.signin_fragment, container, false);

        // The toolbar is kept only when seamless pairing is on or sign-up can be shown; otherwise
        // it is set to GONE.
        if (!AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.SEAMLESS_PAIRING) && !AssetRules.canShowSignUp()) {
            rootView.findViewById(R.id.toolbar).setVisibility(View.GONE);
        } else {
            RailViewUtils.setupToolbarFull(getAbstractActivity(), rootView, R.id.toolbar, true, clickListener, true);
        }
        scrollArea = rootView.findViewById(R.id.sv_scroll_area);
        usernameInput = rootView.findViewById(R.id.etv_username);
        // Both fields start unfocused with hidden cursors; focusChangeListener turns the cursor on
        // once a field gains focus.
        usernameInput.clearFocus();
        usernameInput.setCursorVisible(false);
        usernameInput.setOnFocusChangeListener(focusChangeListener);
        usernameInput.addTextChangedListener(usernameWatcher);
        if (usernameInput instanceof CustomEditText) {
            ((CustomEditText) usernameInput).setOnEditTextImeBackListener(imeBackListener);
        }

        passwordInput = rootView.findViewById(R.id.etv_password);
        passwordInput.setOnEditorActionListener(editorActionListener);
        passwordInput.clearFocus();
        passwordInput.setCursorVisible(false);
        passwordInput.setOnFocusChangeListener(focusChangeListener);
        passwordInput.addTextChangedListener(passwordWatcher);
        if (passwordInput instanceof CustomEditText) {
            ((CustomEditText) passwordInput).setOnEditTextImeBackListener(imeBackListener);
        }

        // Asks for initial focus on the scroll container instead of an input field.
        scrollArea.requestFocus();

        signInButton = rootView.findViewById(R.id.bv_sign_in);
        signInButton.setOnClickListener(clickListener);

        forgotPasswordText = rootView.findViewById(R.id.tv_forget_password);
        Map<String,String> passwordUrl = settings.getConsentsByKey("settings.url.password_forgot");

        // The link shows only when the consents map holds a non-empty value under the
        // forgot-password key; an empty map or a blank value hides it.
        if (!passwordUrl.isEmpty() && !TextUtils.isEmpty(passwordUrl.get("settings.url.password_forgot"))) {
            forgotPasswordText.setOnClickListener(clickListener);
            forgotPasswordText.setVisibility(View.VISIBLE);
        } else {
            forgotPasswordText.setVisibility(View.GONE);
        }

        termsLinkText = rootView.findViewById(R.id.tv_service_info_link);
        // The terms link needs both a terms URL and a non-empty label string.
        if (DorsafenUtils.hasTermsUrl() && !TextUtils.isEmpty(AppUtils.getStringRes(R.string.sign_in_terms_and_conditions))) {
            termsLinkText.setOnClickListener(clickListener);
            termsLinkText.setVisibility(View.VISIBLE);
        } else {
            termsLinkText.setVisibility(View.GONE);
        }

        changeCountryText = rootView.findViewById(R.id.tv_country_selection);
        changeCountryText.setOnClickListener(clickListener);
        // Hidden at the start; onOperationError shows it when more than one config file is listed.
        changeCountryText.setVisibility(View.GONE);

        brandIcon = rootView.findViewById(R.id.iv_brand_icon);
        brandIcon.setOnClickListener(clickListener);

        errorZone = rootView.findViewById(R.id.ll_error_zone);
        errorMessageText = rootView.findViewById(R.id.tv_error_message);
        errorIcon = rootView.findViewById(R.id.iv_error_icon);
        loadingBar = rootView.findViewById(R.id.pb_loading);
        aboutVersionText = rootView.findViewById(R.id.tv_about_version);
        aboutDeviceIdText = rootView.findViewById(R.id.tv_about_device_id);
        appNameText = rootView.findViewById(R.id.tv_app_name);

        // Reading the stored username is best effort: any exception leaves lastLogin null, and
        // setText(null) then shows an empty field.
        String lastLogin = null;

        if (usernameInput != null) {
            try {
                Map<String,String> usernameMap = settings.getConsentsByKey(LAST_LOGIN);
                lastLogin = usernameMap.get(LAST_LOGIN);
            } catch (Exception e) {
            }
            usernameInput.setText(lastLogin);
        }
        if (passwordInput != null) {
            // The password field is never prefilled.
            passwordInput.setText(null);
        }

        return rootView;
    }

    @Override
    public void refreshUi() {
        // With seamless pairing enabled, the toolbar also gets the sign-in title.
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.SEAMLESS_PAIRING)) {
            RailViewUtils.setupToolbarWithTitle(getAbstractActivity(), rootView, R.id.toolbar, AppUtils.getStringRes(R.string.sign_in_title));
        }

        final String appVersion = AppDeviceInfo.getAppVersionName(getActivity());
        // The version and device id are put into localized templates through
        // IntentFactory.formatString.
        aboutVersionText.setText(IntentFactory.formatString(AppUtils.getStringRes(R.string.about_information_appversion), appVersion));
        aboutDeviceIdText.setText(IntentFactory.formatString(AppUtils.getStringRes(R.string.about_information_deviceid), AuthSessionManager.getInstance().getDeviceId()));

        setTextResource(appNameText, R.string.app_name);
        setTextResource(signInButton, R.string.sign_in_button_sign_in);
        passwordInput.setHint(AppUtils.getStringRes(R.string.sign_in_text_password));
        usernameInput.setHint(AppUtils.getStringRes(R.string.sign_in_text_username));
        setTextResource(changeCountryText, R.string.sign_in_change_your_country);
        setTextResource(forgotPasswordText, R.string.sign_in_text_forgot_password);
        setTextResource(termsLinkText, R.string.sign_in_terms_and_conditions);
    }

    @Override
    public boolean handleBackPressed() {
        // Back always goes to the landing screen, unlike the toolbar back arrow, which may open
        // the sign-up chooser. It returns true, marking the press as handled even when no activity
        // is attached.
        LandingFragment fragment = new LandingFragment();
        AbstractActivity activity = getAbstractActivity();
        if (activity != null) {
            notifyFragmentAttached(fragment);
            activity.showFragmentWithSlide(fragment, false);
        }
        return true;
    }

    @Override
    public void handleUpNavigation() {
    }

    @Override
    public void onOperationError(OperationType type, boolean tokenExpired, ErrorHolder error) {
        // LOGIN failures appear inline under the form, and showError also ends the loading state.
        // Settings and forgot-password failures instead hide the progress bar and raise the
        // activity's generic error.
        switch (type) {
            case LOGIN:
                final long successTime  = System.currentTimeMillis();
                showError(IntentFactory.getErrorMessage(error));
                break;

            case FORGOT_PASSWORD:
            case SAVE_SETTINGS:
            case GET_SETTINGS:
                setProgressVisible(false);
                final AbstractActivity activity = getAbstractActivity();
                if (activity == null) {
                    break;
                }
                // The try-again action only removes the generic message and returns focus to the
                // scroll area; it does not send the request again.
                activity.errorHandler.showGenericError(AppUtils.getStringRes(R.string.error_messages_domain_generic_error), IntentFactory.getErrorMessage(getContext(), error, StringResourceIds.class, null), AppUtils.getStringRes(R.string.common_button_text_try_again), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ErrorMessageManager errorHandler = activity.errorHandler;
                        if (errorHandler == null) {
                            throw null;
                        }
                        errorHandler.removeMessage(ErrorMessageManager.ErrorType.GENERIC);
                        scrollArea.requestFocus();
                    }
                }, false);
                break;
        }
        // Runs after every error type. Two config files give size 2, so the country link appears;
        // nothing here hides it again.
        boolean showChangeCountry = AppConfig.listConfigFiles().size() > 1;
        if (showChangeCountry) {
            changeCountryText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isOperationActive(OperationType type) {
        // For LOGIN the typed username is saved as the last login so onCreateView can prefill it
        // later; a failed save is ignored.
        switch (type) {
            case LOGIN:
                final long successTime  = System.currentTimeMillis();
                try {
                    settings.saveSettingObject(LAST_LOGIN, usernameInput.getText().toString());
                } catch (Exception ignored) {}
                // With sessionFlag cleared, onResume no longer blanks both fields.
                SessionManager.sessionFlag = false;
                break;

            case FORGOT_PASSWORD:
            case SAVE_SETTINGS:
            case GET_SETTINGS:
                break;
        }

        // Returns false for every type.
        return false;
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // One flag drives loading, the clickable state and the progress bar, and any old error
        // text and icon are always cleared. For example, true shows the bar, disables the actions
        // and fades in the error zone with no message.
        loading = visible;
        setActionsClickable(visible);
        loadingBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        errorMessageText.setText(null);
        errorMessageText.setVisibility(View.GONE);
        errorIcon.setVisibility(View.GONE);
        setErrorZoneVisible(visible);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyboardVisibilityEvent event) {
        // Restores the brand icon once the keyboard is hidden.
        if (!event.visible) {
            // Show the brand icon again
            animateBrandIcon(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resetBrandIconSize();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sign-in page view is tracked on every resume.
        AnalyticsTracker.trackPage(AnalyticsScreen.SIGN_IN);
        // While sessionFlag is set, both fields are wiped on resume.
        if (SessionManager.sessionFlag) {
            if (usernameInput != null) {
                usernameInput.setText(null);
            }
            if (passwordInput != null) {
                passwordInput.setText(null);
            }

            if (usernameInput != null) {
                usernameInput.setText(null);
            }
            if (passwordInput != null) {
                passwordInput.setText(null);
            }
        }
        // Undoes any half-finished icon animation and leaves the loading state, so the screen
        // comes back with no progress bar and with its actions clickable.
        resetBrandIconSize();
        setProgressVisible(false);
        scrollArea.requestFocus();
    }

    public final void resetBrandIconSize() {
        // Restores the dimension-based height, visibility and an empty tag. Called on pause and
        // resume, so an interrupted animation does not leave the icon shrunk or the busy tag set.
        brandIcon.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.sign_in_brand_icon_height);
        brandIcon.requestLayout();
        brandIcon.setVisibility(View.VISIBLE);
        brandIcon.setTag(null);
    }

    /**
     * Collapses only when navigation was intercepted and the icon is VISIBLE, and expands only
     * when it was not intercepted and the icon is INVISIBLE; any other combination does nothing.
     * An empty-string tag marks a running animation.
     */
    public final void animateBrandIcon(boolean navigationIntercepted) {
        // Avoid triggering concurrent animations
        if (brandIcon.getTag() != null) {
            return;
        }
        if (navigationIntercepted && brandIcon.getVisibility() == View.VISIBLE) {
            brandIcon.setTag("");
            final View target = brandIcon;
            final int duration = getResources().getInteger(R.integer.branding_animation_duration);

            // Shrinks from the current laid-out height to 0 while an alpha fade of the same
            // duration hides the icon. BrandIconUpdateListener applies each height, and
            // BrandIconCollapseListener receives the animator events.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(target.getHeight(), 0);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new BrandIconUpdateListener(this, target));
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.setDuration(duration);
            valueAnimator.addListener(new BrandIconCollapseListener(this, target));

            Animation fadeOutAnimation = new AlphaAnimation(1f, 0f);
            fadeOutAnimation.setDuration(duration);
            target.startAnimation(fadeOutAnimation);
            valueAnimator.start();

        } else if (!navigationIntercepted && brandIcon.getVisibility() == View.INVISIBLE) {
            brandIcon.setTag("");
            // The tag is set before expanding, and animateBrandIconIn clears it when the animation
            // ends.
            animateBrandIconIn();
        }
    }

    /**
     * Expands from height 0 to the sign_in_brand_icon_height dimension, with a fade-in of the same
     * duration.
     */
    public final void animateBrandIconIn() {
        final View target = brandIcon;
        final int duration = getResources().getInteger(R.integer.branding_animation_duration);

        target.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The height is set to 0 before the icon becomes visible, so the first frame starts
        // collapsed instead of at full size.
        target.getLayoutParams().height = 0;
        target.setVisibility(View.VISIBLE);

        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, getResources().getDimensionPixelSize(R.dimen.sign_in_brand_icon_height));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                target.getLayoutParams().height = (Integer) animator.getAnimatedValue();
                target.requestLayout();
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the tag on end lets animateBrandIcon start the next animation; a cancel
                // leaves the tag set until resetBrandIconSize.
                target.setTag(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        Animation fadeInAnimation = new AlphaAnimation(0f, 1f);
        fadeInAnimation.setDuration(duration);
        target.startAnimation(fadeInAnimation);

        valueAnimator.start();
    }

    /**
     * The parameter means loading is visible: true makes every listed control unclickable, and
     * false makes them clickable again.
     */
    public final void setActionsClickable(boolean visible) {
        signInButton.setClickable(!visible);
        forgotPasswordText.setClickable(!visible);
        changeCountryText.setClickable(!visible);
        brandIcon.setClickable(!visible);
        aboutVersionText.setClickable(!visible);
        aboutDeviceIdText.setClickable(!visible);
    }

    public final void setErrorZoneVisible(boolean visible) {
        // Hiding uses INVISIBLE instead of GONE, so the zone keeps its space in the layout.
        final int codeVisibility = visible ? View.VISIBLE : View.INVISIBLE;
        // Fade-in takes 500 ms and fade-out 250 ms.
        final int duration = visible ? 500 : 250;
        // Skips the animation when both visibility and alpha already match the target, for example
        // when hiding a zone that is already INVISIBLE at alpha 0.
        if (errorZone.getVisibility() != codeVisibility || errorZone.getAlpha() != (visible ? 1 : 0)) {
            if (visible) {
                // Made visible before fading in so the fade can be seen; when hiding, the
                // visibility change waits for onAnimationEnd so the fade-out plays first.
                errorZone.setVisibility(View.VISIBLE);
            }
            errorZone.animate().alpha(visible ? 1 : 0).setDuration(duration)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {}

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            errorZone.setVisibility(codeVisibility);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {}

                        @Override
                        public void onAnimationRepeat(Animator animation) {}
                    }).start();
        }
    }

    public void showError(String message) {
        // Ends the loading state without calling setProgressVisible, which would clear the message
        // being shown.
        loading = false;
        setActionsClickable(false);
        loadingBar.setVisibility(View.GONE);
        errorMessageText.setText(message);
        errorMessageText.setVisibility(View.VISIBLE);
        errorIcon.setVisibility(View.VISIBLE);
        setErrorZoneVisible(true);

    }

    private void startPasswordResetActivity() {
        // Clears the loading state and any error before leaving for the web page.
        loading = false;
        setActionsClickable(false);
        errorMessageText.setText(null);
        errorMessageText.setVisibility(View.GONE);
        errorIcon.setVisibility(View.GONE);
        setErrorZoneVisible(false);
        Map<String, String> passwordUrl = settings.getConsentsByKey("settings.url.password_forgot");
        // Reads the URL from consents again at click time, under the same key used to decide
        // whether the link is shown.
        Intent webIntent = IntentFactory.createWebIntent(getAbstractActivity().getApplicationContext(),passwordUrl.get("settings.url.password_forgot"), R.string.sign_in_text_recover_password, true);
        AbstractActivity activity = getAbstractActivity();
        if (activity != null) {
            activity.startIntent(webIntent, true);
        }
    }

    private void startMarketSelection() {
        // Opens country selection tagged with the sign-in rail type; it uses showFragment instead
        // of the slide transition used by back navigation.
        CountrySelectionFragment fragment = IntentFactory.newCountrySelectionFragment(CountrySelectionFragment.SelectionType.COUNTRY, RailType.SIGN_IN);
        AbstractActivity activity = getAbstractActivity();
        if (activity != null) {
            notifyFragmentAttached(fragment);
            activity.showFragment(fragment,false, true);
        }
    }

    private void updateSignInButton() {
        // Enabled only when both fields have text; "user" with an empty password leaves the button
        // disabled.
        if (usernameInput.getText().toString().isEmpty() || passwordInput.getText().toString().isEmpty()) {
            signInButton.setEnabled(false);
        } else {
            signInButton.setEnabled(true);
        }
    }

    private void attemptSignIn() {
        // The loading state starts before validation; if validation fails, showError undoes it.
        setProgressVisible(true);

        String username = null;
        String password = null;

        if (usernameInput != null) {
            username = usernameInput.getText().toString();
        }

        if (passwordInput != null) {
            password = passwordInput.getText().toString();
        }

        // The username is checked first, so when both fields are empty only the missing-username
        // message appears.
        if (TextUtils.isEmpty(username)) {
            showError(AppUtils.getStringRes(R.string.sign_in_message_no_username_inserted));
        } else if (TextUtils.isEmpty(password)) {
            showError(AppUtils.getStringRes(R.string.sign_in_message_no_password_inserted));
        } else {
            // Only a focused field has its focus cleared and its keyboard hidden.
            if (usernameInput.hasFocus()) {
                usernameInput.clearFocus();
                RailViewUtils.hideKeyboard(getActivity(), usernameInput);
            }

            if (passwordInput.hasFocus()) {

                passwordInput.clearFocus();
                RailViewUtils.hideKeyboard(getActivity(), passwordInput);
            }

            // Save values used in this request
            lastSignInTime = System.currentTimeMillis();

            // Clear analytics CLU last hash set before sign in
            AppPreferences.clearAnalyticsCluLastHashSent();
            // A missing item mapper aborts with a NullPointerException before any request is
            // dispatched.
            MenuConfigLoader repoA = (MenuConfigLoader) RealmHelper.getItemMapper();
            if (repoA == null) {
                throw null;
            }

            // The login request goes out through EventDispatcher and its session key is added to
            // pendingItems. Loading stays on until showError or setProgressVisible(false).
            BaseRequest request = new PasswordLoginRequest(AppUtils.getAppKeyName(), username, password);
            EventDispatcher.dispatchUpdate(request);
            pendingItems.add(request.sessionKey);
        }
    }
}
