/*
 * Asks the user for a four-digit PIN in a dialog, either as a normal alert dialog or as a
 * fullscreen dialog, and turns backend events into calls on a PinDialogListener. show() either
 * displays the dialog at once or first dispatches an IsPinOnCooldownRequest and waits for a
 * FlagResult to decide. Typed digits go into a hidden EditText whose watcher fills four digit
 * views and enables confirm at four characters. submitPin dispatches a ValidatePinRequest, and a
 * MasterPinResult then either finishes the dialog or shows an error. PinManager holds the
 * failed-attempt count and penalty time shared across dialogs, and a CountDownTimer drives the
 * lockout view until the penalty time passes.
 */
package app.device.chooser;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;

import app.resources.StringResourceIds;
import app.badge.IntentFactory;
import app.badge.DurationFormatter;
import app.badge.RailViewUtils;
import com.calmetra.vodafonetv.player.VideoActivity;
import app.auth.login.SetPinOnCooldownRequest;
import app.auth.login.ValidatePinRequest;
import app.auth.login.IsPinOnCooldownRequest;
import app.network.result.kaltura.FlagResult;
import app.network.result.kaltura.PinStateResult;
import app.network.result.kaltura.MasterPinResult;
import app.access.StorageHolder;
import app.access.EventDispatcher;
import app.access.TimeSync;
import app.access.PinManager;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.device.events.FinishEvent;
import app.device.event.ControlEvent;
import app.model.ItemState;
import app.model2.ErrorHolder;
import app.login.ui.BaseDialogFragment;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class InsertPinDialog extends BaseDialogFragment {

    /**
     * Tag that showDialogIfNeeded and onResume look up in the FragmentManager. It is also the
     * object that showDialogIfNeeded synchronizes on.
     */
    private static final String FRAGMENT_TAG = "InsertPinDialog";
    public View rootView;

    /*  Data members    */
    // Normal view
    public TextView titleView;
    public TextView cancelButton;
    public TextView okButton;
    public TextView leftButton;
    public TextView rightButton;
    // Fullscreen view
    public Button confirmButton;
    // Shared
    public LinearLayout contentHolder;
    public LinearLayout errorHolder;
    public TextView errorText;
    public RelativeLayout pinLayout;
    public LinearLayout loadingLayout;

    public EditText pinInput;
    public TextView digitFirst;
    public TextView digitSecond;
    public TextView digitThird;
    public TextView digitFourth;

    /**
     * Receives the success, failure, cancel, dismiss and shown callbacks. The handlers call it
     * without a null check, so every constructor except the no-arg one must supply it.
     */
    public PinDialogListener listener;
    /**
     * Chooses the boolean passed in IsPinOnCooldownRequest and SetPinOnCooldownRequest.
     */
    public boolean alternateMode;
    /**
     * When true, show() displays the dialog immediately. When false, show() first dispatches a
     * cooldown request, and the dialog appears only after a FlagResult with flag false arrives.
     */
    public boolean pendingShow = false;
    /**
     * When true, a successful PIN skips storing the event expiry and skips the
     * SetPinOnCooldownRequest.
     */
    public boolean settingsUpdateDisabled = false;
    /**
     * Set in onCreateDialog. Views that belong only to the other layout stay null, which is why
     * the setters check for null.
     */
    public boolean fullscreen = false;
    /**
     * Title resource that overrides the default master and penalty titles wherever setTitle is
     * called with a fallback.
     */
    public Integer masterTitleRes = null;
    /**
     * Captured in show() so that showDialogIfNeeded can display the dialog later, after an
     * asynchronous FlagResult.
     */
    public FragmentManager fragmentManager;
    public String dialogTag;
    /**
     * True while the lockout view is on screen. The left button then opens password reset instead
     * of retrying, and refreshContent labels cancel as Close.
     */
    public boolean penaltyActive = false;
    public Asset asset;
    // fullscreen buttons
    public LinearLayout buttonsLayout;
    public Button fullscreenLeftButton;
    public Button fullscreenRightButton;
    public TextView errorMessage;
    /**
     * Kept so onDismiss can stop the countdown. Only the most recently started timer is held here.
     */
    private CountDownTimer penaltyTimer;

    /**
     * No-argument constructor used by the fragment framework when it recreates the dialog. All
     * fields then keep their default values.
     */
    public InsertPinDialog() {}

    @SuppressLint("ValidFragment")
    public InsertPinDialog(PinDialogListener listener, boolean alternateMode, boolean fullscreen, Asset asset) {
        EventDispatcher.registerSubscriber(this);
        this.alternateMode = alternateMode;
        this.listener = listener;
        this.pendingShow = false;
        this.asset = asset;
    }

    @SuppressLint("ValidFragment")
    public InsertPinDialog(PinDialogListener listener, boolean updDisabled) {
        EventDispatcher.registerSubscriber(this);
        this.listener = listener;
        this.pendingShow = true; // Dialog should be opened as soon as its created
        this.settingsUpdateDisabled = updDisabled;
    }

    @SuppressLint("ValidFragment")
    public InsertPinDialog(PinDialogListener listener, boolean updDisabled, Asset asset) {
        EventDispatcher.registerSubscriber(this);
        this.listener = listener;
        this.pendingShow = true; // Dialog should be opened as soon as its created
        this.settingsUpdateDisabled = updDisabled;
        this.asset = asset;
    }

    @SuppressLint("ValidFragment")
    public InsertPinDialog(PinDialogListener listener, int masterTitle, boolean updDisabled, boolean pendingShow, Asset asset) {
        EventDispatcher.registerSubscriber(this);
        this.masterTitleRes = masterTitle;
        this.alternateMode = updDisabled;
        this.listener = listener;
        this.pendingShow = pendingShow;
        this.asset = asset;
    }

    @SuppressLint("ValidFragment")
    public InsertPinDialog(PinDialogListener listener, Integer masterTitle, Asset asset) {
        EventDispatcher.registerSubscriber(this);
        this.listener = listener;
        this.pendingShow = true; // Dialog should be opened as soon as its created
        this.masterTitleRes = masterTitle;
        this.asset = asset;
    }

    /**
     * Every text change in the hidden EditText redraws the four digit boxes and, at three or four
     * characters, sets whether confirm is enabled.
     */
    public final TextWatcher pinTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null) {
                updateDigitViews(InsertPinDialog.this, s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @SuppressLint("ClickableViewAccessibility")
    public final View.OnTouchListener focusTouchListener = (v, event) -> {
        pinInput.requestFocus();
        RailViewUtils.showKeyboard(getActivity(), pinInput);

        return false;
    };

    // Listener for click events
    public final View.OnClickListener clickListener = this::onButtonClicked;

    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Check if there's an existing penalty
        PinManager dataLayer = PinManager.getInstance();
        boolean showPenaltyInit = false;
        // Example: with 3 failed attempts, a current time of 1000 and a stored penalty time of
        // 5000, the lockout is shown. With a current time of 6000, storePenaltyState is called and
        // the normal view is built instead.
        if (dataLayer.getFailedAttempts() >= 3) {
            if (TimeSync.getTimeCache().currentMillis() <= dataLayer.getPenaltyStart())
                showPenaltyInit = true;
            else
                dataLayer.storePenaltyState();
        }
        penaltyActive = showPenaltyInit;
        Dialog dialog;
        // Set the visual to load on fullscreen or normal dialog depending on the device used
        if (!DorsafenUtils.isTablet() && getActivity() instanceof VideoActivity) {
            fullscreen = true;
            // Create the dialog for Fullscreen
            LayoutInflater inflater = LayoutInflater.from(getContext());
            ViewGroup container = getRootContainer();
            rootView = inflater.inflate(R.layout.insert_pin_fullscreen, container, false);
            dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootView);
            Window window = dialog.getWindow();
            if (window != null) {
                // The transparent window background lets the fullscreen layout supply its own
                // background across the whole screen.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
            // Initializing views here for Fullscreen prior to bindPinViews since they are used for both the fullscreen and normal view
            titleView = (TextView) rootView.findViewById(R.id.ctv_dialog_title);

            // Error message for Fullscreen
            errorMessage = (TextView) rootView.findViewById(R.id.tv_error_msg);

            contentHolder = (LinearLayout) rootView.findViewById(R.id.ll_dialog_content_holder);
            contentHolder.setOnTouchListener(focusTouchListener);
            errorHolder = (LinearLayout) rootView.findViewById(R.id.ll_dialog_error_holder);
            errorText = (TextView) rootView.findViewById(R.id.ctv_dialog_error);

            // OK button for Fullscreen
            confirmButton = (Button) rootView.findViewById(R.id.bt_confirm_button);
            buttonsLayout = (LinearLayout) rootView.findViewById(R.id.ll_buttons);
            fullscreenRightButton = (Button) rootView.findViewById(R.id.bt_right_button);
            fullscreenRightButton.setOnClickListener(clickListener);
            fullscreenLeftButton = (Button) rootView.findViewById(R.id.bt_left_button);
            fullscreenLeftButton.setOnClickListener(clickListener);
            pinLayout = (RelativeLayout) rootView.findViewById(R.id.rl_insert_pin);
            loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading);

            // confirmButton has just been found, so setConfirmEnabled acts on it and confirm
            // starts disabled. okButton stays null in this layout.
            setConfirmEnabled(false);

            // Check if a penalty state exists
            if (penaltyActive)
                showPenaltyLayout();
            else
                bindPinViews(rootView);
        } else {
            // Create the dialog for Normal view
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            final ViewGroup container = getRootContainer();
            rootView = inflater.inflate(R.layout.insert_pin_dialog_fragment, container, false);

            AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
            builder.setView(rootView);
            // The normal view is a plain AlertDialog with the inflated layout as its only content,
            // so every button comes from the layout.
            dialog = builder.create();

            titleView = (TextView) rootView.findViewById(R.id.ctv_dialog_title);
            contentHolder = (LinearLayout) rootView.findViewById(R.id.ll_dialog_content_holder);
            contentHolder.setOnTouchListener(focusTouchListener);
            errorHolder = (LinearLayout) rootView.findViewById(R.id.ll_dialog_error_holder);
            errorText = (TextView) rootView.findViewById(R.id.ctv_dialog_error);

            cancelButton = (TextView) rootView.findViewById(R.id.ctv_dialog_button_cancel);
            cancelButton.setOnClickListener(clickListener);
            okButton = (TextView) rootView.findViewById(R.id.ctv_dialog_button_ok);
            // okButton must be found before this call. Since confirmButton is null in this layout,
            // setConfirmEnabled falls through to okButton and disables it.
            setConfirmEnabled(false);

            leftButton = (TextView) rootView.findViewById(R.id.ctv_dialog_button_left);
            leftButton.setOnClickListener(clickListener);
            rightButton = (TextView) rootView.findViewById(R.id.ctv_dialog_button_right);
            rightButton.setOnClickListener(clickListener);
            pinLayout = (RelativeLayout) rootView.findViewById(R.id.rl_insert_pin);
            loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading);

            // Check if a penalty state exists
            if (penaltyActive)
                showPenaltyLayout();
            else
                bindPinViews(rootView);
        }

        return dialog;
    }

    /**
     * Initialize the views for PIN input and title labels since they are shared for Fullscreen and normal view
     */
    public final void bindPinViews(View rootView) {
        pinInput = (EditText) rootView.findViewById(R.id.et_insert_pin);
        pinInput.addTextChangedListener(pinTextWatcher);
        pinInput.requestFocus();
        // Title
        setTitle(masterTitleRes != null ? masterTitleRes : R.string.insert_pin_dialog_master_title);
        // Digits
        digitFirst = (TextView) rootView.findViewById(R.id.et_insert_pin_first);
        digitFirst.setOnTouchListener(focusTouchListener);
        digitSecond = (TextView) rootView.findViewById(R.id.et_insert_pin_second);
        digitSecond.setOnTouchListener(focusTouchListener);
        digitThird = (TextView) rootView.findViewById(R.id.et_insert_pin_third);
        digitThird.setOnTouchListener(focusTouchListener);
        digitFourth = (TextView) rootView.findViewById(R.id.et_insert_pin_fourth);
        digitFourth.setOnTouchListener(focusTouchListener);

        setHintText(digitFirst, R.string.settings_input_pin_hint);
        setHintText(digitSecond, R.string.settings_input_pin_hint);
        setHintText(digitThird, R.string.settings_input_pin_hint);
        setHintText(digitFourth, R.string.settings_input_pin_hint);
    }

    /**
     * Confirm and OK submit the PIN. Right and Cancel hide the keyboard and cancel the dialog.
     * Left means help during a penalty and try again otherwise.
     */
    public void onButtonClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_confirm_button:
                submitPin();
                break;
            case R.id.bt_right_button:
                RailViewUtils.hideKeyboard(getActivity(), pinInput);
                dismissDialog();
                break;
            case R.id.ctv_dialog_button_ok:
                submitPin();
                break;
            case R.id.ctv_dialog_button_cancel:
            case R.id.ctv_dialog_button_right:
                RailViewUtils.hideKeyboard(getActivity(), pinInput);
                dismissDialog();
                break;
            case R.id.bt_left_button:
            case R.id.ctv_dialog_button_left:
                // During a penalty the dialog is cancelled before the password reset page opens,
                // so onCancelled and onDismissed reach the listener first.
                if (penaltyActive) {
                    RailViewUtils.hideKeyboard(getActivity(), pinInput);
                    //Open webView with password reset url
                    dismissDialog();
                    // The URL is read from the consents map under the same key. If the map is
                    // null, the dialog simply closes and nothing opens.
                    Map<String, String> externalLinks = StorageHolder.getStorage().getConsentsByKey("settings.url.password_reset");
                    if (externalLinks != null) {
                        Intent intent = IntentFactory.createWebIntent(VodafoneTVLibApp.getContext(),
                                externalLinks.get("settings.url.password_reset"),
                                R.string.settings_password_reset, true);
                        AbstractActivity debAbsActivity = getAbstractActivity();
                        if (debAbsActivity != null) {
                            debAbsActivity.startIntent(intent, true);
                        }
                    }
                } else {
                    // otherwise clear pin after showing the error
                    clearPin();
                    // Undoes the error layout of the failed-attempt branch for the current mode,
                    // then refocuses the input so the user can type again.
                    if (fullscreen) {
                        contentHolder.setVisibility(View.VISIBLE);
                        errorHolder.setVisibility(View.GONE);
                        buttonsLayout.setVisibility(View.GONE);
                        confirmButton.setVisibility(View.VISIBLE);
                    } else {
                        contentHolder.setVisibility(View.VISIBLE);
                        errorHolder.setVisibility(View.GONE);
                        setTitle(masterTitleRes != null ? masterTitleRes :
                                R.string.insert_pin_dialog_master_title);
                        cancelButton.setVisibility(View.VISIBLE);
                        okButton.setVisibility(View.VISIBLE);
                        leftButton.setVisibility(View.GONE);
                        rightButton.setVisibility(View.GONE);
                    }
                    pinInput.requestFocus();
                    RailViewUtils.showKeyboard(getActivity(), pinInput);
                }
                break;
        }
    }

    /**
     * Shows a fixed "1" in each box for each character typed, never the digit itself. For example,
     * "58" fills the first two boxes and clears the other two. Only length 4 enables confirm, and
     * length 3 disables it again so that deleting a digit locks it. Lengths 0 to 2 leave confirm
     * alone, and lengths above 4 match no case and change nothing.
     */
    public static void updateDigitViews(InsertPinDialog dialog, @NonNull CharSequence value) {
        switch (value.length()) {
            case 0: {
                dialog.digitFirst.setText(null);
                dialog.digitSecond.setText(null);
                dialog.digitThird.setText(null);
                dialog.digitFourth.setText(null);
                break;
            }
            case 1: {
                dialog.digitFirst.setText("1");
                dialog.digitSecond.setText(null);
                dialog.digitThird.setText(null);
                dialog.digitFourth.setText(null);
                break;
            }
            case 2: {
                dialog.digitFirst.setText("1");
                dialog.digitSecond.setText("1");
                dialog.digitThird.setText(null);
                dialog.digitFourth.setText(null);
                break;
            }
            case 3: {
                dialog.digitFirst.setText("1");
                dialog.digitSecond.setText("1");
                dialog.digitThird.setText("1");
                dialog.digitFourth.setText(null);
                dialog.setConfirmEnabled(false);
                break;
            }
            case 4: {
                dialog.digitFirst.setText("1");
                dialog.digitSecond.setText("1");
                dialog.digitThird.setText("1");
                dialog.digitFourth.setText("1");
                dialog.setConfirmEnabled(true);
                break;
            }
        }
    }

    /**
     * Uses cancel rather than dismiss, so onCancel runs before onDismiss and the listener receives
     * both onCancelled and onDismissed.
     */
    public final void dismissDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.cancel();
        }
    }

    /**
     * Acts on confirmButton when it exists (fullscreen) and otherwise on okButton. The click
     * listener is set again on each call. A disabled button gets the primary_color1_40 text color.
     */
    public final void setConfirmEnabled(boolean enabled) {
        if (this.confirmButton != null) {
            this.confirmButton.setOnClickListener(clickListener);
            this.confirmButton.setClickable(enabled);
            this.confirmButton.setEnabled(enabled);
            int color = enabled ? ContextCompat.getColor(VodafoneTVLibApp.getContext(),
                    R.color.primary_color1) : ContextCompat
                    .getColor(VodafoneTVLibApp.getContext(), R.color.primary_color1_40);
            confirmButton.setTextColor(color);
        } else if (okButton != null) {
            okButton.setOnClickListener(clickListener);
            okButton.setClickable(enabled);
            okButton.setEnabled(enabled);
            int color = enabled ? ContextCompat.getColor(VodafoneTVLibApp.getContext(),
                    R.color.primary_color1) : ContextCompat
                    .getColor(VodafoneTVLibApp.getContext(), R.color.primary_color1_40);
            okButton.setTextColor(color);
        }
    }

    /**
     * Shows a layout Alert
     * Trying to enter the pin too many times.
     * Please come back later.
     */
    public final void showPenaltyLayout() {
        setTitle(masterTitleRes != null ? masterTitleRes : R.string.penalty_pin_title);
        setVisibilityAll(View.GONE, contentHolder, okButton, leftButton);
        setVisibilityAll(View.VISIBLE, errorHolder, cancelButton);
        // Start a countdown
        startPenaltyCountdown();
    }

    /**
     * Confirm is disabled in both directions, so after loading ends it stays off until four
     * characters are typed again.
     */
    public final void showLoading(boolean visible) {
        if (this.pinLayout != null && this.loadingLayout != null) {
            setConfirmEnabled(false);
            if (visible) {
                this.pinLayout.setVisibility(View.GONE);
                this.loadingLayout.setVisibility(View.VISIBLE);
            } else {
                this.loadingLayout.setVisibility(View.GONE);
                this.pinLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Callbacks from communication with the back end.
     *
     * @param result Result from the validation request.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MasterPinResult result) {
        showLoading(false);
        if (result.masterPinFound) {
            if (isAdded())
                dismissAllowingStateLoss();

            RailViewUtils.hideKeyboard(getActivity(), pinInput);

            if (!settingsUpdateDisabled) {
                // Since the pin succeeded, store an expiration point if the pin is event-based
                PinManager dataLayer = PinManager.getInstance();
                dataLayer.storePinEventExpiry(asset);
                // alternateMode selects the same boolean that show() used in its
                // IsPinOnCooldownRequest.
                if (!alternateMode) {
                    EventDispatcher.dispatchUpdate(new SetPinOnCooldownRequest(AppUtils.getAppKeyName(), false));
                } else {
                    EventDispatcher.dispatchUpdate(new SetPinOnCooldownRequest(AppUtils.getAppKeyName(), true));
                }
            }

            // Return the callback
            listener.onPinSucceeded();
        } else {
            // Pin was not accepted
            int attempts = result.attempts;
            final ErrorHolder error = result.error;

            // Only a reported attempt count of exactly 7 switches to the lockout view. Any other
            // count takes the normal error branch.
            if (attempts == 7) {
                // Penalty
                penaltyActive = true;
                setTitle(masterTitleRes != null ? masterTitleRes : R.string.insert_pin_dialog_master_title);
                setVisibilityAll(View.GONE, contentHolder, okButton, leftButton, rightButton);
                setTextAndVisibility(leftButton, R.string.common_button_help, View.VISIBLE);
                setVisibilityAll(View.VISIBLE, errorHolder);
                setTextAndVisibility(cancelButton, R.string.common_button_close, View.VISIBLE);
                // Countdown
                startPenaltyCountdown();
            } else {
                // Normal failed attempt
                errorText.setText(IntentFactory.getErrorMessage(getContext(), error, StringResourceIds.class, null));
                if (fullscreen) {
                    setVisibilityAll(View.INVISIBLE, contentHolder);
                    setVisibilityAll(View.GONE, confirmButton);
                    setVisibilityAll(View.VISIBLE, buttonsLayout, errorHolder);
                } else {
                    setVisibilityAll(View.GONE, contentHolder, cancelButton, okButton);
                    setVisibilityAll(View.VISIBLE, errorHolder, rightButton);
                    setTextAndVisibility(leftButton, R.string.common_button_text_try_again, View.VISIBLE);
                    setTitle(R.string.insert_pin_dialog_title_error);
                }
            }

            // clearPin raises the keyboard, and the hideKeyboard call after it then lowers it, so
            // this order leaves the keyboard hidden while the error is shown.
            clearPin();
            listener.onPinFailed();

            RailViewUtils.hideKeyboard(getActivity(), pinInput);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagResult flagResult) {
        if (flagResult.flag) {
            EventDispatcher.unregisterSubscriber(this);
            listener.onPinSucceeded();
        } else {
            showDialogIfNeeded();
        }
    }

    /**
     * Callbacks for watching the flag states
     * If the flag becomes unlocked the dialog is cancelled
     *
     * @param flagState Result containing the flag state.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemState flagState) {
        if (!flagState.locked) {
            dismissDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEvent finishEvent) {
        AbstractActivity absActivity = getAbstractActivity();
        if (finishEvent.finish && absActivity != null && !absActivity.isFinishing()) {
            // Dismiss the dialog
            dismissDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PinStateResult pinStateResult) {
        if (pinStateResult.pinSet && isAdded())
            dismissAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        this.fragmentManager = manager;
        this.dialogTag = tag;

        if (this.pendingShow) {
            // Show the visual
            showDialogIfNeeded();
        } else {
            // Start a request to see if the pin state is valid.
            if (!alternateMode) {
                EventDispatcher.dispatchUpdate(new IsPinOnCooldownRequest(AppUtils.getAppKeyName(), false));
            } else {
                EventDispatcher.dispatchUpdate(new IsPinOnCooldownRequest(AppUtils.getAppKeyName(), true));
            }
        }
    }

    /**
     * Shows the dialog only when nothing is registered under FRAGMENT_TAG.
     * executePendingTransactions runs the show transaction immediately, so the fragment is
     * attached before onPinShown is called.
     */
    public final void showDialogIfNeeded() {
        synchronized (FRAGMENT_TAG) {
            if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
                super.show(fragmentManager, dialogTag);
                fragmentManager.executePendingTransactions();
                listener.onPinShown();
            }
        }
    }

    /**
     * The remaining time is the stored penalty time minus now, ticking once per second. For
     * example, 90000 ms left gives about 90 ticks, and a tick at 75000 ms formats 75 seconds into
     * the message.
     */
    public final void startPenaltyCountdown() {
        PinManager dataLayer = PinManager.getInstance();
        long timeLeft = dataLayer.getPenaltyStart() - TimeSync.getTimeCache().currentMillis();
        CountDownTimer countDownTimer = new CountDownTimer(timeLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                errorText.setText(Html.fromHtml(IntentFactory.formatString(AppUtils.getStringRes(R.string.penalty_pin_message),
                                DurationFormatter.formatDurationShort(millisUntilFinished / 1000, GdprHelper.getCurrentLocale()))));
            }

            @Override
            public void onFinish() {
                // At the end of the countdown restore the normal view
                PinManager dataLayer = PinManager.getInstance();
                // The penalty has passed, so the stored penalty state is updated and the entry
                // view is restored with Cancel relabelled and confirm disabled.
                dataLayer.storePenaltyState();
                penaltyActive = false;
                setVisibilityAll(View.VISIBLE, contentHolder, okButton);
                setVisibilityAll(View.GONE, errorHolder, leftButton);
                setTextAndVisibility(cancelButton, R.string.common_button_text_cancel, View.VISIBLE);
                setTextResource(okButton, R.string.common_button_ok);
                setConfirmEnabled(false);
                // The PIN views are bound here because a dialog that opened in penalty never bound
                // them. Without a root view there is nothing to restore, so the dialog is
                // cancelled.
                if (rootView != null) {
                    bindPinViews(rootView);
                    if (pinInput != null) {
                        pinInput.requestFocus();
                        RailViewUtils.showKeyboard(getActivity(), pinInput);
                    }
                } else {
                    RailViewUtils.hideKeyboard(getActivity(), pinInput);
                    dismissDialog();
                }
            }
        };
        countDownTimer.start();
        // Stored so that onDismiss can cancel the timer and onFinish cannot touch the views after
        // the dialog is gone.
        penaltyTimer = countDownTimer;
    }

    @Override
    public void onResume() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                if (!fullscreen) {
                    WindowManager.LayoutParams windowParams = window.getAttributes();
                    windowParams.width = getResources().getDimensionPixelSize(R.dimen.dialog_pin_entry_dialog_width);
                    windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(windowParams);
                }

                if (contentHolder.getVisibility() == View.VISIBLE) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    RailViewUtils.showKeyboard(getActivity(), pinInput);
                } else {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            }
        }

        EventDispatcher.registerSubscriber(this);
        super.onResume();
        EventDispatcher.postEvent(new ControlEvent(false));
        if (fragmentManager != null && fragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
            setTitle(masterTitleRes != null ? masterTitleRes : R.string.insert_pin_dialog_master_title);
        }

        // If the loading view is still up, for example after leaving during validation, the entry
        // is cleared and the PIN layout is shown again instead of waiting on it.
        boolean clear = loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE;

        if (clear) {
            clearPin();
            showLoading(false);
        } else {
            if (pinInput != null) {
                pinInput.requestFocus();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventDispatcher.unregisterSubscriber(this);
        EventDispatcher.postEvent(new ControlEvent(true));
    }

    /**
     * Sends whatever the EditText holds. Confirm is enabled only at four characters, but this
     * method itself checks neither length nor content. The loading view stays until
     * showLoading(false) runs, which happens on a MasterPinResult or in onResume.
     */
    public final void submitPin() {
        String pin = pinInput.getText().toString();
        showLoading(true);
        // Start the service call to validate the entered PIN.
        EventDispatcher.dispatchUpdate(new ValidatePinRequest(AppUtils.getAppKeyName(), pin));
    }

    /**
     * Each digit box and the input are null-checked because clearPin can run before bindPinViews,
     * for instance from a penalty onResume. Clearing the input makes the watcher see length 0 and
     * blank all four boxes.
     */
    public final void clearPin() {
        if (this.digitFirst != null) {
            this.digitFirst.setText("");
        }
        if (this.digitSecond != null) {
            this.digitSecond.setText("");
        }
        if (this.digitThird != null) {
            this.digitThird.setText("");
        }
        if (this.digitFourth != null) {
            this.digitFourth.setText("");
        }
        if (this.pinInput != null) {
            this.pinInput.setText(null);
            this.pinInput.requestFocus();
        }
        setConfirmEnabled(false);
        RailViewUtils.showKeyboard(getActivity(), pinInput);
    }

    /**
     * Titles are rendered as HTML, so the string resources may carry markup.
     */
    public final void setTitle(Integer stringRes) {
        if (titleView != null) {
            titleView.setText(Html.fromHtml(AppUtils.getStringRes(stringRes)));
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancelled();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (penaltyTimer != null) {
            penaltyTimer.cancel();
            penaltyTimer = null;
        }
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    public void refreshContent() {
        if (errorMessage != null) {
            errorMessage.setText(Html.fromHtml(AppUtils.getStringRes(R.string.insert_pin_fullscreen_transport_controls_title)));
        }
        setButtonText(confirmButton, R.string.common_button_confirm);
        setButtonText(fullscreenLeftButton, R.string.common_button_text_try_again);
        setButtonText(fullscreenRightButton, R.string.common_button_text_cancel);

        setTextResource(okButton, R.string.common_button_ok);
        setTextResource(leftButton, R.string.insert_pin_dialog_button_try_again);
        if (penaltyActive) {
            setTextResource(cancelButton, R.string.common_button_close);
        } else {
            setTextResource(cancelButton, R.string.common_button_text_cancel);
        }
        setTextResource(rightButton, R.string.insert_pin_dialog_button_cancel);

        setHintText(digitFirst, R.string.settings_input_pin_hint);
        setHintText(digitSecond, R.string.settings_input_pin_hint);
        setHintText(digitThird, R.string.settings_input_pin_hint);
        setHintText(digitFourth, R.string.settings_input_pin_hint);
    }

    /**
     * Callback listener for PIN events.
     */
    public interface PinDialogListener {
        /**
         * Called when the pin is successfully verified.
         */
        void onPinSucceeded();

        /**
         * Called when a pin failure occurs.
         */
        void onPinFailed();

        /**
         * Called when the dialog is cancelled.
         */
        void onCancelled();

        /**
         * Called when the dialog is dismissed regardless how.
         */
        void onDismissed();

        /**
         * Called when the dialog is showed.
         */
        void onPinShown();
    }
}
