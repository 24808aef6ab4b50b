/*
 * Builds the accessibility and language settings screen, with three rows that open sub-screens and
 * two switches for audio description and closed captions. Row clicks go through one shared click
 * listener that opens the matching fragment with a slide-in transition. The subtitle and language
 * rows are hidden, with their dividers, when too few locales exist. A switch flip either writes a
 * local preference at once or, when AppUtils.isSyncEnabled() is false, disables the switch and
 * records a profile request in pendingItems. onEventMainThread later matches each result against
 * pendingItems and hands it to updateSwitch, which stores the value or reverts the switch and
 * shows an error.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;

import app.resources.StringResourceIds;
import app.badge.RailViewUtils;
import app.badge.AnalyticsTracker;
import app.badge.IntentFactory;
import app.device.chooser.AlertDialogFragment;
import app.analytics2.AnalyticsScreen;
import app.catalog.store.sync.RealmHelper;
import app.auth.login.ProfileRequest.ProfileSetting;
import app.network.result.kaltura.GenericRequestResult;
import app.menu.request.MenuConfigLoader;
import app.access.LocaleManager;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AppPreferences;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccessibilitySettingsFragment extends BaseSettingsFragment {

    /**
     * Set in onCreateView and reused by refreshUi for the toolbar; the text and switch fields
     * below are children of its rows and are also only set in onCreateView.
     */
    public View rootView;

    public TextView subtitlesText;

    public TextView audioDescriptionText;

    public TextView closedCaptionText;

    public TextView appLanguageText;

    public TextView audioLanguageText;

    public SwitchCompat audioDescriptionSwitch;

    public SwitchCompat closedCaptionSwitch;

    /**
     * Dispatches on the clicked view's id. It is attached to the toolbar and to whichever of the
     * three entry rows stay visible, and any other id is ignored.
     */
    public final View.OnClickListener clickListener = view -> {
        switch (view.getId()) {
            case R.id.iv_back_arrow:
                closeDrawer();
                break;
            case R.id.settings_subtitles_entry:
                showFragmentWithListener(new SubtitleLanguageFragment(), false, SearchAndSettingActivity.TransitionType.SLIDE_IN);
                break;
            case R.id.settings_app_language_entry:
                showFragmentWithListener(new AppLanguageFragment(), false, SearchAndSettingActivity.TransitionType.SLIDE_IN);
                break;
            case R.id.settings_audio_language_entry:
                showFragmentWithListener(new AudioLanguageFragment(), false, SearchAndSettingActivity.TransitionType.SLIDE_IN);
                break;
            default:
                break;
        }
    };

    /**
     * Both switches share this listener and are told apart by the row id stored as their tag in
     * onCreateView; a switch with no tag would throw on the int cast.
     */
    public final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            switch ((int) compoundButton.getTag()) {
                case R.id.settings_playback_entry_audio_description:
                    // With sync enabled the choice is saved locally at once. Otherwise the switch
                    // is disabled and the result of setProfileDynamicData waits in pendingItems
                    // until onEventMainThread sees a matching result. For example, turning it on
                    // with sync disabled leaves the switch on but disabled until success stores
                    // true or failure flips it back to off.
                    if (isAudioDescriptionAvailable(AccessibilitySettingsFragment.this)) {
                        IntentFactory.putBooleanPreference("key_playback_mobile_audio_description_active", isChecked);
                    } else {
                        audioDescriptionSwitch.setEnabled(false);
                        pendingItems.add(((MenuConfigLoader) RealmHelper.getItemMapper()).setProfileDynamicData(ProfileSetting.AUDIO_DESCRIPTION_ACTIVE, String.valueOf(isChecked), isChecked));
                    }
                    break;
                // Same flow as audio description, with the closed caption preference key and
                // profile setting.
                case R.id.settings_closed_caption_entry:
                    if (isClosedCaptionAvailable(AccessibilitySettingsFragment.this)) {
                        IntentFactory.putBooleanPreference("key_playback_closed_caption_active", isChecked);
                    } else {
                        closedCaptionSwitch.setEnabled(false);
                        pendingItems.add(((MenuConfigLoader) RealmHelper.getItemMapper()).setProfileDynamicData(ProfileSetting.CLOSE_CAPTION_ACTIVE, String.valueOf(isChecked), isChecked));
                    }
                    break;
                // Any other tag is ignored.
                default:
            }
        }
    };

    /**
     * Returns AppUtils.isSyncEnabled() whatever fragment is passed; isClosedCaptionAvailable does
     * the same.
     */
    public static boolean isAudioDescriptionAvailable(AccessibilitySettingsFragment accessibility) {
        return AppUtils.isSyncEnabled();
    }

    public static boolean isClosedCaptionAvailable(AccessibilitySettingsFragment accessibility) {
        return AppUtils.isSyncEnabled();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.settings_language_fragment, container, false);

        RailViewUtils.setupToolbarWithListener(getAbstractActivity(), rootView, R.id.toolbar, !DorsafenUtils.isTablet(), clickListener);

        LinearLayout subtitlesEntry = (LinearLayout) rootView.findViewById(R.id.settings_subtitles_entry);
        subtitlesText = (TextView) subtitlesEntry.findViewById(R.id.tv_settings_entry);
        // The subtitle row depends on audioLocales: it stays only when at least one audio locale
        // exists, otherwise it and its divider are removed from the layout.
        if (!LocaleManager.getInstance().audioLocales.isEmpty()) {
            subtitlesEntry.setOnClickListener(clickListener);
        } else {
            subtitlesEntry.setVisibility(View.GONE);
            rootView.findViewById(R.id.settings_subtitles_divider).setVisibility(View.GONE);
        }

        LinearLayout audioDescriptionEntry = (LinearLayout) rootView.findViewById(R.id.settings_playback_entry_audio_description);
        audioDescriptionText = (TextView) audioDescriptionEntry.findViewById(R.id.tv_settings_entry);
        audioDescriptionSwitch = (SwitchCompat) audioDescriptionEntry.findViewById(R.id.sw_settings_switch);
        // The stored value is applied before the listener is attached, so setting the initial
        // state sends no request and writes no preference.
        audioDescriptionSwitch.setChecked(AppPreferences.isPlaybackMobileAudioDescriptionActive());
        audioDescriptionSwitch.setOnCheckedChangeListener(checkedChangeListener);
        audioDescriptionSwitch.setTag(R.id.settings_playback_entry_audio_description);

        LinearLayout closedCaptionEntry = (LinearLayout) rootView.findViewById(R.id.settings_closed_caption_entry);
        closedCaptionText = (TextView) closedCaptionEntry.findViewById(R.id.tv_settings_entry);
        closedCaptionSwitch = (SwitchCompat) closedCaptionEntry.findViewById(R.id.sw_settings_switch);
        closedCaptionSwitch.setChecked(AppPreferences.isPlaybackClosedCaptionActive());
        closedCaptionSwitch.setOnCheckedChangeListener(checkedChangeListener);
        closedCaptionSwitch.setTag(R.id.settings_closed_caption_entry);

        LinearLayout localizationEntry = (LinearLayout) rootView.findViewById(R.id.settings_app_language_entry);
        appLanguageText = (TextView) localizationEntry.findViewById(R.id.tv_settings_entry);
        Map<String, Locale> uiLocales = LocaleManager.getInstance().uiLocales;
        // The app language row needs at least two UI locales; with a null map or a single locale
        // the row and its divider are hidden.
        if (uiLocales != null && uiLocales.size() > 1) {
            localizationEntry.setOnClickListener(clickListener);
            applyLockedState(localizationEntry, true);
        } else {
            localizationEntry.setVisibility(View.GONE);
            rootView.findViewById(R.id.settings_app_language_divider).setVisibility(View.GONE);
        }

        LinearLayout audioLanguageEntry = (LinearLayout) rootView.findViewById(R.id.settings_audio_language_entry);
        audioLanguageText = (TextView) audioLanguageEntry.findViewById(R.id.tv_settings_entry);
        // This row needs two or more audio locales, so with exactly one audio locale the subtitle
        // row shows while this row is hidden.
        if (LocaleManager.getInstance().audioLocales.size() > 1) {
            audioLanguageEntry.setOnClickListener(clickListener);
        } else {
            audioLanguageEntry.setVisibility(View.GONE);
            rootView.findViewById(R.id.settings_audio_language_divider).setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void refreshUi() {
        // Applies the current strings to the toolbar title and to every row label, using the views
        // found in onCreateView.
        RailViewUtils.setupToolbarWithTitle(getAbstractActivity(), rootView, R.id.toolbar, AppUtils.getStringRes(R.string.settings_language_accessibility));
        setTextResource(subtitlesText, R.string.settings_subtitles);
        setTextResource(audioDescriptionText, R.string.settings_audio_description);
        setTextResource(closedCaptionText, R.string.settings_closed_caption);
        setTextResource(appLanguageText, R.string.settings_language_app_language);
        setTextResource(audioLanguageText, R.string.settings_audio_languages);
    }

    /**
     * Back always goes to a fresh SettingsFragment with a slide-out transition and reports the
     * press as handled, returning true even when no activity is attached and nothing is navigated.
     */
    @Override
    public boolean handleBackPressed() {
        SettingsFragment settingsFragment = new SettingsFragment();
        SearchAndSettingActivity.TransitionType transitionType = SearchAndSettingActivity.TransitionType.SLIDE_OUT;
        AbstractActivity activity = getAbstractActivity();
        if (activity != null) {
            activity.navigateToFragment(settingsFragment, false, transitionType);
        }
        return true;
    }

    @Override
    public void handleUpNavigation() {
        closeDrawer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page view on every resume, not only on first creation.
        AnalyticsTracker.trackPage(AnalyticsScreen.SETTINGS_LANGUAGE);
    }

    /**
     * Delivered on the main thread, so the switches can be changed directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GenericRequestResult result) {
        // Only results whose message is still held in pendingItems are handled. The remove call
        // both checks and consumes the entry, so results of requests not made here are ignored and
        // a handled entry is not processed again. The request type then picks which switch and
        // preference key to update.
        if (pendingItems.remove(result.message)) {
            if (result.requestType == ProfileSetting.AUDIO_DESCRIPTION_ACTIVE) {
                updateSwitch(audioDescriptionSwitch, result, "key_playback_mobile_audio_description_active");
            } else if (result.requestType == ProfileSetting.CLOSE_CAPTION_ACTIVE) {
                updateSwitch(closedCaptionSwitch, result, "key_playback_closed_caption_active");
            }
        }
    }

    /**
     * On success the payload is stored under the key s. On failure the switch is set back to the
     * opposite of the payload without firing the listener, so no new request is sent, and an error dialog is
     * shown. The switch is re-enabled in both cases.
     */
    public final void updateSwitch(SwitchCompat switchCompat, GenericRequestResult result, String s) {
        if (result.success) {
            // The payload is unboxed as a boolean, so it must be a non-null Boolean or this cast
            // throws.
            IntentFactory.putBooleanPreference(s, (boolean) result.payload);
            switchCompat.setEnabled(true);
        } else {
            switchCompat.setOnCheckedChangeListener(null);
            switchCompat.setChecked(!(Boolean) result.payload);
            switchCompat.setOnCheckedChangeListener(checkedChangeListener);

            AlertDialogFragment dialog = new AlertDialogFragment(AppUtils.getStringRes(R.string.common_error_msg_title), IntentFactory.getErrorMessage(getActivity().getApplicationContext(), result.error, StringResourceIds.class, null), Collections.singletonList(R.string.common_button_close), v -> AlertDialogFragment.dismissIfShowing(getFragmentManager()));
            // commitAllowingStateLoss lets the dialog be added even after the fragment's state was
            // saved, and requireNonNull throws if no fragment manager is available.
            Objects.requireNonNull(getFragmentManager()).beginTransaction().add(dialog, "AppAlertDialog").commitAllowingStateLoss();
            switchCompat.setEnabled(true);
        }
    }
}
