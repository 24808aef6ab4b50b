/*
 * Lets the user choose the default audio language from LocaleManager's audio locales.
 * loadLanguages turns each non-null locale into a row with a capitalized name and marks the one
 * matching the current audio locale. applyLanguage applies the choice locally at once when
 * AppUtils.isSyncEnabled() is true. Otherwise it sends a PRIMARY_AUDIO_LANGUAGE profile request
 * and keeps the request's value in pendingItems. The matching GenericRequestResult then either
 * commits the selection or restores the previous one and shows an error dialog. No loading overlay
 * or menu reload is involved here.
 */
package app.settings;

import android.text.TextUtils;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;

import app.resources.StringResourceIds;
import app.badge.AnalyticsTracker;
import app.badge.IntentFactory;
import app.device.chooser.AlertDialogFragment;
import app.catalog.store.sync.RealmHelper;
import app.auth.login.ProfileRequest.ProfileSetting;
import app.menu.request.MenuConfigLoader;
import app.access.LocaleManager;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.AppUtils;
import app.content.model.LocalizedKey;
import app.analytics2.AnalyticsEvent;
import app.analytics2.AnalyticsScreen;
import app.network.result.kaltura.GenericRequestResult;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Class that controls the UI and logic of the Audio Language settings
 */
public class AudioLanguageFragment extends LanguageListFragment {

    @Override
    public void refreshUi() {
        super.refreshUi();
    }

    @Override
    public boolean handleBackPressed() {
        // Back always returns to accessibility settings and reports the press as consumed.
        AccessibilitySettingsFragment fragment = new AccessibilitySettingsFragment();
        SearchAndSettingActivity.TransitionType transition = SearchAndSettingActivity.TransitionType.SLIDE_OUT;
        AbstractActivity activity = getAbstractActivity();
        if (activity != null) {
            activity.navigateToFragment(fragment, false, transition);
        }
        return true;
    }

    @Override
    public void handleUpNavigation() {
        closeDrawer();
    }

    @Override
    public void onLanguageSelected(LocalizedKey locale) {
        // Set the new default audio locale
        LocaleManager localeManager = LocaleManager.getInstance();
        // Only the LocaleManager audio locale changes here; the list is not rebuilt.
        localeManager.setAudioLocale(locale.locale);
    }

    @Override
    public String getConfirmMessage(LocalizedKey locale) {
        return IntentFactory.formatString(AppUtils.getStringRes(R.string.settings_language_audio_selection_confirmation_message), locale.key);
    }

    @Override
    public String getDialogTitle() {
        return AppUtils.getStringRes(R.string.settings_language_audio_language);
    }

    @Override
    public String getToolbarTitle() {
        return AppUtils.getStringRes(R.string.settings_language_audio_language);
    }

    @Override
    public void loadLanguages() {
        // Get the current audio language
        LocaleManager localeManager = LocaleManager.getInstance();
        Map<String, Locale> localeMap = localeManager.audioLocales;
        Locale currentLocale = localeManager.audioLocale;
        // The stored audio locale is passed through GdprHelper.findLocaleForLocale with the
        // supported map, and the result is what each row is matched against by equals.
        currentLocale = GdprHelper.findLocaleForLocale(currentLocale, localeMap);

        languageOptions.clear();

        // Create the UI items for each supported locale
        for (Map.Entry<String, Locale> entry : localeMap.entrySet()) {
            Locale locale = entry.getValue();

            // Null map values are skipped and produce no row.
            if (locale != null) {
                String language = GdprHelper.getLanguageName(locale);
                // The empty check keeps substring(0, 1) from throwing; for example "english"
                // becomes "English", while an empty name stays empty.
                if (!TextUtils.isEmpty(language)) {
                    language = language.substring(0, 1).toUpperCase() + language.substring(1);
                }

                boolean isSelected = locale.equals(currentLocale);
                LocalizedKey data = new LocalizedKey(locale, language, isSelected);
                languageOptions.add(data);

                // selectedOption changes only on a match; if none matches it keeps its earlier
                // value.
                if(isSelected) {
                    selectedOption = data;
                }
            }
        }

    }

    @Override
    public void applyLanguage(LocalizedKey locale) {
        // Set the preference on backend or locally
        AnalyticsTracker.trackLocaleChange(AnalyticsEvent.SETTINGS_LANGUAGE_AUDIO, selectedOption, locale);

        // With sync enabled the change takes effect locally and immediately; no request is sent
        // and no result event follows.
        if (AppUtils.isSyncEnabled()) {
            LocaleManager localeManager = LocaleManager.getInstance();
            localeManager.setAudioLocale(locale.locale);
            setSelectedLanguage(locale);
        } else {
            // The request's returned value is kept in pendingItems so the result handler below can
            // recognise its own response.
            pendingItems.add(((MenuConfigLoader) RealmHelper.getItemMapper()).setProfileDynamicData(ProfileSetting.PRIMARY_AUDIO_LANGUAGE, GdprHelper.toLanguageTagOrNull(locale.locale), locale));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GenericRequestResult event) {
        // remove both tests and consumes the pending entry, so each response is processed at most
        // once and unrelated results are ignored.
        if (event.requestType == ProfileSetting.PRIMARY_AUDIO_LANGUAGE && pendingItems.remove(event.message)) {
            // If not successful, show the error dialog and rollback to the previous selection
            boolean success = event.success;
            if (success) {
                // A payload that fails the cast, or any exception from setSelectedLanguage, is
                // handled the same way as a failed request.
                try {
                    // Set the new selected language
                    LocalizedKey locale = (LocalizedKey)event.payload;
                    setSelectedLanguage(locale);
                    return;
                } catch (Exception ignored) {
                }
            }
            restoreSelection();

            // Only show the error dialog if the request was not successful
            // Here the user will be back in the previous selected item in audio list

            AlertDialogFragment dialog = new AlertDialogFragment(
                    AppUtils.getStringRes(R.string.common_error_msg_title),
                    IntentFactory.getErrorMessage(getActivity().getApplicationContext(), event.error, StringResourceIds.class, null),
                    Collections.singletonList(R.string.common_button_close),
                    v -> AlertDialogFragment.dismissIfShowing(getFragmentManager()));

            // Added with commitAllowingStateLoss so it still shows if the result arrives after the
            // activity saved its state; the close button dismisses it.
            getFragmentManager()
                    .beginTransaction()
                    .add(dialog, "AppAlertDialog")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsTracker.trackPage(AnalyticsScreen.SETTINGS_LANGUAGE_AUDIO);
    }
}
