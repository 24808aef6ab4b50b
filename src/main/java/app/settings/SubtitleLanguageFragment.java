/*
 * Subtitle version of the settings language list. loadLanguages builds an Off entry followed by
 * one entry per available subtitle locale and marks the active one. With sync enabled,
 * applyLanguage writes the choice locally at once. Without sync, it sends profile updates whose
 * request ids go into pendingItems, and onEventMainThread consumes each id as its result arrives.
 * It stores the subtitles-active flag and commits the selection once none remain, or restores the
 * old selection and shows an error on failure. Back navigation returns to accessibility settings.
 */
package app.settings;

import android.text.TextUtils;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;

import app.resources.StringResourceIds;
import app.badge.AnalyticsTracker;
import app.badge.IntentFactory;
import app.content.model.LocalizedKey;
import app.access.LocaleManager;
import app.analytics2.AnalyticsEvent;
import app.analytics2.AnalyticsScreen;
import app.menu.request.MenuConfigLoader;
import app.auth.login.ProfileRequest;
import app.network.result.kaltura.GenericRequestResult;
import app.catalog.store.sync.RealmHelper;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.device.chooser.AlertDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubtitleLanguageFragment extends LanguageListFragment {

    @Override
    public String getDialogTitle() {
        return AppUtils.getStringRes(R.string.settings_subtitles);
    }

    @Override
    public void handleUpNavigation() {
        closeDrawer();
    }

    @Override
    public boolean handleBackPressed() {
        // Back always goes to accessibility settings with a slide-out transition, and returns true
        // to consume the press.
        AccessibilitySettingsFragment fragment = new AccessibilitySettingsFragment();
        SearchAndSettingActivity.TransitionType transitionType = SearchAndSettingActivity.TransitionType.SLIDE_OUT;
        AbstractActivity activity = getAbstractActivity();
        if (activity != null) {
            activity.navigateToFragment(fragment, false, transitionType);
        }
        return true;
    }

    /**
     * Updates the subtitles language in LocaleManager.
     * @param selectedOption The selected subtitles language option.
     */
    @Override
    public void onLanguageSelected(LocalizedKey selectedOption) {
        // Writes the chosen locale straight to LocaleManager, without the profile requests that
        // applyLanguage may send.
        LocaleManager.getInstance().setSubtitleLocale(selectedOption.locale);
    }

    @Override
    public String getConfirmMessage(LocalizedKey lk) {
        String text = AppUtils.getStringRes(R.string.settings_language_subtitle_selection_confirmation_message);
        // The confirmation text is formatted with the option's key, the display name shown in the
        // list.
        return IntentFactory.formatString(text, lk.key);
    }

    @Override
    public String getToolbarTitle() {
        return AppUtils.getStringRes(R.string.settings_subtitles);
    }

    @Override
    public void loadLanguages() {
        final Map<String, Locale> subtitleLocales = LocaleManager.getInstance().subtitleLocales;

        // The active locale is the stored subtitle locale's match in the map; if none matches, the
        // first entry in key-set order is used, so it stays null only when the map is empty.
        Locale activeLocale = GdprHelper.findLocaleForLocale(LocaleManager.getInstance().subtitleLocale, subtitleLocales);
        if (activeLocale == null && !subtitleLocales.isEmpty()) {
            activeLocale = subtitleLocales.get(new ArrayList<>(subtitleLocales.keySet()).get(0));
        }

        // The list is rebuilt from scratch on each call, so repeated loads do not duplicate
        // entries.
        languageOptions.clear();

        boolean active = AppPreferences.isPlaybackMobileSubtitlesActive();
        LocalizedKey offOption = new LocalizedKey(AppUtils.getStringRes(R.string.common_text_off), !active, true);
        languageOptions.add(offOption);
        // Off is the selected option exactly when subtitles are inactive; the language entries
        // below can be selected only while they are active.
        if (!active) {
            selectedOption = offOption;
        }

        for (Map.Entry<String, Locale> entry : subtitleLocales.entrySet()) {
            final Locale locale = entry.getValue();
            // Validate locale
            if (locale == null) {
                // Entries whose locale is null are left out of the list.
                continue;
            }
            // Add all the available languages to the list
            String localized = GdprHelper.getLanguageName(locale);
            if (!TextUtils.isEmpty(localized)) {
                // Capitalises only the first character; for example, "english" becomes "English".
                // Null or empty names are left as they are.
                localized = localized.substring(0, 1).toUpperCase() + localized.substring(1);
            }

            boolean selected = active && locale.equals(activeLocale);
            LocalizedKey lk = new LocalizedKey(locale, localized, selected);
            languageOptions.add(lk);
            if (selected) {
                selectedOption = lk;
            }
        }
    }

    @Override
    public void applyLanguage(LocalizedKey lk) {
        boolean subtitlesActive = AppPreferences.isPlaybackMobileSubtitlesActive();

        // Choosing the flagged Off entry only turns subtitles off and leaves the language
        // unchanged. Choosing a language first turns subtitles on if they were off, then sets the
        // language. Without sync, that can add two ids to pendingItems that must both succeed.
        if (lk.flag) {
            setSubtitlesActive(false, lk);
        } else {
            if (!subtitlesActive) {
                setSubtitlesActive(true, lk);
            }
            if (!AppUtils.isSyncEnabled()) {
                String langCode = GdprHelper.toLanguageTagOrNull(lk.locale);
                // Each request id is added to pendingItems. The selection is committed only
                // after every one has succeeded, in onEventMainThread.
                pendingItems.add(((MenuConfigLoader) RealmHelper.getItemMapper()).setProfileDynamicData(ProfileRequest.ProfileSetting.PRIMARY_SUBTITLE_LANGUAGE, langCode, lk));
            } else {
                LocaleManager.getInstance().setSubtitleLocale(lk.locale);
            }
        }

        // Tracked before selectedOption changes, so the event records both the old and the new
        // option.
        AnalyticsTracker.trackLocaleChange(AnalyticsEvent.SETTINGS_PLAYBACK_SUBTITLES, selectedOption, lk);

        // With sync the selection is committed at once; without it, setSelectedLanguage waits for
        // onEventMainThread.
        if (AppUtils.isSyncEnabled()) {
            setSelectedLanguage(lk);
        }
    }

    public final void setSubtitlesActive(boolean active, LocalizedKey lk) {
        // Without sync the active flag is sent as a profile update with lk as its payload and
        // stored only once the update succeeds; with sync it is written to preferences directly.
        if (!AppUtils.isSyncEnabled()) {
            pendingItems.add(((MenuConfigLoader) RealmHelper.getItemMapper()).setProfileDynamicData(ProfileRequest.ProfileSetting.SUBTITLES_ACTIVE, String.valueOf(active), lk));
        } else {
            IntentFactory.putBooleanPreference("key_playback_mobile_subtitles_active", active);
        }
    }

    /**
     * Updates the current selected language in settings once the ProfileRequest is processed
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GenericRequestResult result) {
        // Results whose message is not a pending id belong to other requests and are ignored;
        // remove also consumes the id, so a repeated result is ignored too.
        if (!pendingItems.remove(result.message)) {
            return;
        }

        if (result.success) {
            if (result.requestType == ProfileRequest.ProfileSetting.SUBTITLES_ACTIVE) {
                LocalizedKey option = (LocalizedKey) result.payload;

                // Stores the negation of the payload's flag, so the Off entry stores false and a
                // language stores true, matching the value sent in setSubtitlesActive.
                IntentFactory.putBooleanPreference("key_playback_mobile_subtitles_active", !option.flag);
            }

            // The selection is committed only when the last pending id succeeds, using that
            // result's payload; any exception from setSelectedLanguage is swallowed.
            if (pendingItems.isEmpty()) {
                try {
                    setSelectedLanguage((LocalizedKey) result.payload);
                } catch (Exception ignore) {
                }
            }
        } else {
            // On any failure the previous selection is restored and a close-only error dialog is
            // shown; ids still pending stay in pendingItems.
            restoreSelection();

            final AlertDialogFragment dlg = new AlertDialogFragment(
                    AppUtils.getStringRes(R.string.common_error_msg_title),
                    IntentFactory.getErrorMessage(getActivity().getApplicationContext(), result.error, StringResourceIds.class, null),
                    Collections.singletonList(R.string.common_button_close),
                    view -> AlertDialogFragment.dismissIfShowing(getFragmentManager()));

            getFragmentManager()
                    .beginTransaction()
                    .add(dlg, "AppAlertDialog")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume records a page view for the subtitle language screen.
        AnalyticsTracker.trackPage(AnalyticsScreen.SETTINGS_LANGUAGE_SUBTITLE);
    }
}
