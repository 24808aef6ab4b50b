/*
 * Runs a two-step PIN change screen. A hidden input field takes the typed characters while four
 * digit boxes only show how many have been entered, and the fourth character calls submitPin. The
 * first instance checks the entry with PinManager and, if it passes, opens a new instance of
 * itself with that entry as the PIN to match; the second instance compares against it and
 * dispatches a SetPinRequest. The outcome arrives as a ChangePinResult on the main thread, and its
 * success or error dialog leads back to password settings. Validation failures map integer status
 * codes to titled error dialogs offering Retry, plus Help when a reset URL is configured.
 */
package app.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;

import app.resources.StringResourceIds;
import app.badge.AnalyticsTracker;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.access.ErrorMapper;
import app.access.EventDispatcher;
import app.access.PinManager;
import app.access.StorageHolder;
import app.analytics2.AnalyticsEvent;
import app.auth.login.SetPinRequest;
import app.network.result.kaltura.ChangePinResult;
import app.analytics.tracking.AppUtils;
import app.device.chooser.AlertDialogFragment;
import app.device.chooser.ErrorMessageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InsertPinFragment extends BaseSettingsFragment {

    public TextView pinInput;
    public TextView firstDigitView;
    public TextView secondDigitView;
    public TextView thirdDigitView;
    public TextView fourthDigitView;
    public Button cancelButton;
    public TextView titleView;
    /**
     * Null on the first step. On the confirm step it holds the PIN entered first, read from the
     * fragment arguments in onCreateView, and it decides both the title refreshUi shows and the
     * branch submitPin takes.
     */
    public String pinToMatch;
    /**
     * Takes the changed flag of the last ChangePinResult; while it is true, navigateBack shows the
     * activity's refresh-token error and stays on this screen.
     */
    public boolean loading = false;
    public View rootView;

    public InsertPinFragment() {
    }

    ///////////////////////////////////////////////////////////////////////////
    // Overrides                                                             //
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void refreshUi() {
        // Only the confirm step uses the confirm string for both heading and toolbar; the first
        // step pairs an input-PIN heading with a change-PIN toolbar title.
        if (pinToMatch != null) {
            // Second step: confirming the new pin
            titleView.setText(AppUtils.getStringRes(R.string.settings_confirm_pin));
            RailViewUtils.setupToolbarWithTitle(getAbstractActivity(), rootView, R.id.toolbar, AppUtils.getStringRes(R.string.settings_confirm_pin));
        } else {
            // First step: entering the new pin
            titleView.setText(AppUtils.getStringRes(R.string.settings_input_pin));
            RailViewUtils.setupToolbarWithTitle(getAbstractActivity(), rootView, R.id.toolbar, AppUtils.getStringRes(R.string.settings_change_pin));
        }

        cancelButton.setText(AppUtils.getStringRes(R.string.common_button_text_cancel));
        // All four boxes get the same hint, so empty boxes look alike whatever their position.
        firstDigitView.setHint(AppUtils.getStringRes(R.string.settings_input_pin_hint));
        secondDigitView.setHint(AppUtils.getStringRes(R.string.settings_input_pin_hint));
        thirdDigitView.setHint(AppUtils.getStringRes(R.string.settings_input_pin_hint));
        fourthDigitView.setHint(AppUtils.getStringRes(R.string.settings_input_pin_hint));
    }

    @Override
    public void closeDrawer() {
        // Dismissing the alert here means closing the drawer never leaves a PIN error dialog
        // floating over the next screen.
        super.closeDrawer();
        dismissAlert();
    }

    @Override
    public boolean handleBackPressed() {
        // Returns true to report the press as consumed, because navigateBack has already replaced
        // this fragment with password settings.
        navigateBack();
        return true;
    }

    @Override
    public void handleUpNavigation() {
        // Calls super.closeDrawer and dismissAlert directly, which has the same effect as this
        // class's closeDrawer.
        super.closeDrawer();
        dismissAlert();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Events                                                                //
    ///////////////////////////////////////////////////////////////////////////

    public final View.OnTouchListener digitTouchListener =
            (v, event) -> {
                // The digit boxes only display, so touching any of them brings up the keyboard for
                // the hidden input; returning false lets the box still handle the touch as usual.
                RailViewUtils.showKeyboard(getActivity(), pinInput);
                return false;
            };

    /**
     * Shared by the cancel button and the toolbar set up in onCreateView; views are told apart by
     * id, and any other id is ignored.
     */
    public final View.OnClickListener buttonClickListener =
            (v) -> {
                switch (v.getId()) {
                    case R.id.cb_cancel:
                        navigateBack();
                        break;
                    case R.id.cb_confirm:
                        submitPin();
                        break;

                    case R.id.iv_back_arrow:
                        // The back arrow closes the drawer, which also dismisses any open alert.
                        closeDrawer();
                        break;

                    default:
                        break;
                }
            };

    public final TextWatcher pinTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // onTextChanged receives the whole current text, so the boxes are redrawn from its
            // length rather than from the single edit.
            if (s != null) {
                //show a '1' for each entered digit
                updatePinDigits(s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Process the input pin and update the pin view
     */
    private void updatePinDigits(CharSequence s) {
        // Every case sets all four boxes, so deleting characters clears the later boxes; for
        // example, length 2 marks the first and second and clears the third and fourth. Only the
        // placeholder "1" is shown, never the typed digit. Lengths above 4 match no case and leave
        // the boxes as they were.
        switch (s.length()) {
            case 0:
                fourthDigitView.setText(null);
                thirdDigitView.setText(null);
                secondDigitView.setText(null);
                firstDigitView.setText(null);
                break;
            case 1:
                fourthDigitView.setText(null);
                thirdDigitView.setText(null);
                secondDigitView.setText(null);
                firstDigitView.setText("1");
                break;
            case 2:
                fourthDigitView.setText(null);
                thirdDigitView.setText(null);
                secondDigitView.setText("1");
                firstDigitView.setText("1");
                break;
            case 3:
                fourthDigitView.setText(null);
                thirdDigitView.setText("1");
                secondDigitView.setText("1");
                firstDigitView.setText("1");
                break;
            case 4:
                fourthDigitView.setText("1");
                thirdDigitView.setText("1");
                secondDigitView.setText("1");
                firstDigitView.setText("1");
                // Reaching four characters hides the keyboard and submits straight away, so no
                // separate confirm press is needed.
                RailViewUtils.hideKeyboard(getActivity(), pinInput);
                submitPin();
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Private Helpers                                                       //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Validate the pin and submit it
     */
    public void submitPin() {
        String inputPin = pinInput.getText().toString();

        // On the confirm step the entry must equal the first one, compared ignoring case; a
        // mismatch shows status 5, the no-match dialog.
        if (pinToMatch != null) {
            // Second time inputting pin, check if matches the first one
            if (pinToMatch.equalsIgnoreCase(inputPin)) {
                String newPin = pinInput.getText().toString();
                AbstractActivity activity = getAbstractActivity();
                if (activity != null) {
                    // The loading indicator stays up until onEventMainThread removes it when the
                    // ChangePinResult arrives.
                    activity.errorHandler.showLoading(true);
                }
                // The request carries the app key name and the new PIN, with both boolean flags
                // false. It goes out through EventDispatcher, and its outcome comes back
                // asynchronously as a ChangePinResult event.
                EventDispatcher.dispatchUpdate(new SetPinRequest(AppUtils.getAppKeyName(), newPin, false, false));
            } else {
                showPinError(5);
            }
        } else {
            // First time inputting pin, check that pin is valid
            int pinStatus = PinManager.getInstance().validatePin(inputPin);
            // Any nonzero status goes to showPinError, which has specific dialogs for 2, 3 and 4
            // and treats every other value as a generic change error.
            if (pinStatus != 0) {
                showPinError(pinStatus);
            } else {

                // Pin validated, input pin again to verify equality
                Bundle bundle = new Bundle();
                // The new instance reads this same key in onCreateView, so the string must match
                // in both places or the confirm step would start as a first step.
                bundle.putString(
                        "com.calmetra.vodafonetv.intent.extra.INTENT_EXTRA_PIN_TO_MATCH",
                        inputPin);

                Fragment fragment = new InsertPinFragment();
                fragment.setArguments(bundle);
                SearchAndSettingActivity.TransitionType transitionType = SearchAndSettingActivity.TransitionType.SLIDE_IN;
                AbstractActivity activity = getAbstractActivity();
                if (activity != null) {
                    activity.navigateToFragment(fragment, false, transitionType);
                }
            }
        }
    }

    /**
     * Dismisses the alert dialog if the fragment is added
     */
    public final void dismissAlert() {
        // getParentFragmentManager throws once the fragment is detached, so the dialog is
        // dismissed only while the fragment is added.
        if (isAdded()) {
            AlertDialogFragment.dismissIfShowing(getParentFragmentManager());
        }
    }

    public final void onErrorButtonClick(View v, String pinHelpUrl) {
        // Each dialog button carries its string resource id as its tag, as listed by
        // getErrorButtons, so the tag tells Help apart from Retry.
        int buttonTag = (int) v.getTag();

        if (buttonTag == R.string.common_button_help) {
            Intent intent = IntentFactory.createWebIntent(getContext(), pinHelpUrl, R.string.sign_in_text_recover_password, true);
            AbstractActivity activity = getAbstractActivity();
            if (activity != null) {
                activity.startIntent(intent, true);
            }
        }
        // Help and Retry both end here: the dialog closes, the input is cleared and the keyboard
        // reopens, so the current step starts over.
        dismissAlert();
        // Clearing the text fires pinTextWatcher with length 0, which empties all four boxes.
        pinInput.setText("");
        RailViewUtils.showKeyboard(getActivity(), pinInput);
    }

    public final void showPinError(final int errorCode) {
        // The reset URL is looked up on every error; when it is null or empty, getErrorButtons
        // leaves out Help and the click handler has no URL to open.
        String url = StorageHolder.getStorage().getConsentsByKey("settings.url.password_reset").get("settings.url.password_reset");
        String message;
        AlertDialogFragment dlg;

        // Status 2 means the market default PIN, 3 the current PIN, 4 consecutive digits, and 5 a
        // mismatch set by submitPin; any other code shows the generic HTTP-error message and
        // title.
        switch (errorCode) {
            case 4:
                message = IntentFactory.getErrorMessage(getContext(), ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CHANGE_PIN, ErrorMapper.PinErrorType.consecutivePin), StringResourceIds.class, null);
                dlg = new AlertDialogFragment(AppUtils.getStringRes(R.string.error_title_problem_change_pin_consecutive_digits), message, getErrorButtons(!TextUtils.isEmpty(url)), v -> onErrorButtonClick(v, url));
                break;
            case 3:
                message = IntentFactory.getErrorMessage(getContext(), ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CHANGE_PIN, ErrorMapper.PinErrorType.pinSameAsCurrent), StringResourceIds.class, null);
                dlg = new AlertDialogFragment(AppUtils.getStringRes(R.string.error_title_problem_change_pin_same_as_current), message, getErrorButtons(!TextUtils.isEmpty(url)), v -> onErrorButtonClick(v, url));
                break;
            case 5:
                message = IntentFactory.getErrorMessage(getContext(), ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CHANGE_PIN, ErrorMapper.PinErrorType.pinDoesntMatch), StringResourceIds.class, null);
                dlg = new AlertDialogFragment(AppUtils.getStringRes(R.string.error_title_problem_change_pin_no_match), message, getErrorButtons(!TextUtils.isEmpty(url)), v -> onErrorButtonClick(v, url));
                break;
            case 2:
                message = IntentFactory.getErrorMessage(getContext(), ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CHANGE_PIN, ErrorMapper.PinErrorType.pinSameAsMarketDefault), StringResourceIds.class, null);
                dlg = new AlertDialogFragment(AppUtils.getStringRes(R.string.error_title_problem_change_pin_same_as_market_default), message, getErrorButtons(!TextUtils.isEmpty(url)), v -> onErrorButtonClick(v, url));
                break;
            default:
                message = IntentFactory.getErrorMessage(getContext(), ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CHANGE_PIN, "request_http_error"), StringResourceIds.class, null);
                dlg = new AlertDialogFragment(AppUtils.getStringRes(R.string.error_title_changing_pin), message, getErrorButtons(!TextUtils.isEmpty(url)), v -> onErrorButtonClick(v, url));
                break;
        }
        // All dialogs use the tag "AppAlertDialog".
        dlg.show(getParentFragmentManager(), "AppAlertDialog");
    }

    /**
     * Construct and return array with the buttons that should be presented
     *
     * @return the array
     */
    public final List<Integer> getErrorButtons(boolean showHelpButton) {
        // Help comes first when present, then Retry; with a URL the list is [help, retry], and
        // without one it is just [retry].
        List<Integer> buttons = new ArrayList<>();
        if (showHelpButton) {
            buttons.add(R.string.common_button_help);
        }
        buttons.add(R.string.common_button_retry);
        return buttons;
    }

    /**
     * Navigate back to password settings.
     */
    public final void navigateBack() {
        // While loading is set, the screen is not left; the refresh-token error is shown instead.
        if (loading) {
            ((AbstractActivity)getActivity()).showRefreshTokenError();
            return;
        }

        PasswordSettingsFragment fragment = new PasswordSettingsFragment();
        SearchAndSettingActivity.TransitionType transitionType = SearchAndSettingActivity.TransitionType.SLIDE_OUT;
        AbstractActivity activity = getAbstractActivity();
        if (activity != null) {
            activity.navigateToFragment(fragment, false, transitionType);
        }
        // The keyboard is hidden after navigating, so it does not stay open over password
        // settings.
        RailViewUtils.hideKeyboard(getActivity(), pinInput);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Lifecycle                                                             //
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.settings_insert_pin_fragment, container, false);
        // Only a non-null extra switches this instance to the confirm step; with no arguments
        // pinToMatch stays null.
        if (getArguments() != null && getArguments().getString("com.calmetra.vodafonetv.intent.extra.INTENT_EXTRA_PIN_TO_MATCH") != null) {
            pinToMatch = getArguments().getString("com.calmetra.vodafonetv.intent.extra.INTENT_EXTRA_PIN_TO_MATCH");
        }
        // Toolbar clicks, including the back arrow, are routed to buttonClickListener.
        RailViewUtils.setupToolbarWithListener(getAbstractActivity(), rootView, R.id.toolbar, false, buttonClickListener);

        titleView = rootView.findViewById(R.id.tv_insert_pin_title);
        cancelButton = rootView.findViewById(R.id.cb_cancel);
        cancelButton.setOnClickListener(buttonClickListener);
        pinInput = (EditText) rootView.findViewById(R.id.et_insert_pin);
        pinInput.addTextChangedListener(pinTextWatcher);
        firstDigitView = rootView.findViewById(R.id.et_insert_pin_first);
        firstDigitView.setOnTouchListener(digitTouchListener);
        secondDigitView = rootView.findViewById(R.id.et_insert_pin_second);
        secondDigitView.setOnTouchListener(digitTouchListener);
        thirdDigitView = rootView.findViewById(R.id.et_insert_pin_third);
        thirdDigitView.setOnTouchListener(digitTouchListener);
        fourthDigitView = rootView.findViewById(R.id.et_insert_pin_fourth);
        fourthDigitView.setOnTouchListener(digitTouchListener);
        // Focus goes to the hidden input so the first keypress fills it.
        pinInput.requestFocus();
        return rootView;
    }

    /**
     * Handle pin changed event
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangePinResult result) {
        // loading takes the result's changed flag before the dialogs are built, so the
        // navigateBack calls they make stay on this screen when that flag is true.
        loading = result.changed;
        AbstractActivity activity = getAbstractActivity();
        if (activity != null) {
            // Removes the loading message started in submitPin, whether the request succeeded or
            // failed.
            activity.errorHandler.removeMessage(ErrorMessageManager.ErrorType.NORMAL_LOADING);
        }

        if (result.success) {
            AlertDialogFragment dlg = new AlertDialogFragment(
                    AppUtils.getStringRes(R.string.settings_change_pin),
                    AppUtils.getStringRes((R.string.success_message_changing_pin)),
                    Collections.singletonList(R.string.common_button_ok),
                    view -> {
                        dismissAlert();
                        navigateBack();
                    });

            // commitAllowingStateLoss lets the dialog be added even if the result arrives after
            // the activity saved its state; the dialog is then not restored.
            getFragmentManager()
                    .beginTransaction()
                    .add(dlg, "AppAlertDialog")
                    .commitAllowingStateLoss();

            // Success is tracked with no error code, while a failure passes the error's code when
            // one is present.
            AnalyticsTracker.trackValueChange(AnalyticsEvent.SETTINGS_CHANGE_PIN, null, null, null);
        } else {
            AnalyticsTracker.trackValueChange(AnalyticsEvent.SETTINGS_CHANGE_PIN, null, null, result.error != null ? result.error.errorCode : null);

            // Besides the OK button, both extra dialog callbacks also call navigateBack, so each
            // of them leads back to password settings.
            AlertDialogFragment dlg = new AlertDialogFragment(
                    AppUtils.getStringRes(R.string.error_title_changing_pin),
                    IntentFactory.getErrorMessage(getActivity(), result.error, StringResourceIds.class, null),
                    Collections.singletonList(R.string.common_button_ok),
                    view -> {
                        dismissAlert();
                        navigateBack();
                    },
                    dialog -> navigateBack(),
                    dialog -> navigateBack());

            getFragmentManager()
                    .beginTransaction()
                    .add(dlg, "AppAlertDialog")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause the window keeps the keyboard hidden and pans instead of resizing; onResume
        // switches it back to always visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        RailViewUtils.hideKeyboard(getActivity(), pinInput);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        RailViewUtils.showKeyboard(getActivity(), pinInput);
        // The focus request is guarded against pinInput being null, unlike the showKeyboard call
        // before it.
        if (pinInput != null) {
            pinInput.requestFocus();
        }
    }
}
