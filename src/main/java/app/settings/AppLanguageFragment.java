/*
 * Lets the user pick the app's display language from LocaleManager's UI locales and saves the
 * choice to the backend profile. applyLanguage blocks the screen, sends the APP_LANGUAGE profile
 * request and keeps its returned value in pendingItems. The matching GenericRequestResult then
 * either commits the choice and starts a menu reload, or rolls back and shows an error. The
 * loading overlay is cleared when the menu reload's MenuResult arrives, or at once on failure.
 * Results whose message is not in pendingItems are ignored, so each request is handled at most
 * once.
 */
package app.settings;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;

import app.resources.StringResourceIds;
import app.badge.AnalyticsTracker;
import app.badge.IntentFactory;
import app.device.chooser.AlertDialogFragment;
import app.device.chooser.ErrorMessageManager;
import app.catalog.store.sync.RealmHelper;
import app.auth.login.ProfileRequest.ProfileSetting;
import app.menu.request.MenuConfigLoader;
import app.access.LocaleManager;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.AppUtils;
import app.content.model.LocalizedKey;
import app.analytics2.AnalyticsEvent;
import app.analytics2.AnalyticsScreen;
import app.device.register.GetMenuRequest;
import app.network.result.kaltura.GenericRequestResult;
import app.result.kaltura.MenuResult;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Class that controls the UI and logic of the App Language settings
 */
public class AppLanguageFragment extends LanguageListFragment {

    @Override
    public void refreshUi() {
        super.refreshUi();
    }

    @Override
    public boolean handleBackPressed() {
        // Back always returns to the accessibility settings screen and reports the press as
        // consumed, even when no activity is attached to navigate with.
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
        // Apply the new app language
        LocaleManager localeManager = LocaleManager.getInstance();
        localeManager.setLocale(locale.locale, true);

        // Rebuild the list labels
        loadLanguages();
    }

    @Override
    public String getConfirmMessage(LocalizedKey locale) {
        return IntentFactory.formatString(AppUtils.getStringRes(R.string.settings_language_selection_confirmation_message), locale.key);
    }

    @Override
    public String getDialogTitle() {
        return AppUtils.getStringRes(R.string.settings_language_app_language);
    }

    @Override
    public String getToolbarTitle() {
        return AppUtils.getStringRes(R.string.settings_language_app_language);
    }

    @Override
    public void loadLanguages() {
        // Get the current app language
        LocaleManager localeManager = LocaleManager.getInstance();
        // Each map entry becomes one list row; the row whose locale equals
        // GdprHelper.getCurrentLocale() is marked selected and stored in selectedOption.
        Map<String, Locale> localeMap = localeManager.uiLocales;
        Locale currentLocale = GdprHelper.getCurrentLocale();

        languageOptions.clear();

        for (Map.Entry<String, Locale> entry : localeMap.entrySet()) {
            Locale locale = entry.getValue();

            String language = GdprHelper.getLanguageName(locale);

            boolean isSelected = locale.equals(currentLocale);
            LocalizedKey data = new LocalizedKey(locale, language, isSelected);
            languageOptions.add(data);

            // selectedOption is only overwritten on a match, so if no UI locale equals the current
            // one it keeps its earlier value; with several equal locales the last one wins.
            if(isSelected) {
                selectedOption = data;
            }
        }
    }

    @Override
    public void applyLanguage(LocalizedKey locale) {
        // Do not allow the user to make any changes while this request is ongoing
        setLoadingState(true);

        // Logged before the request, with the old selectedOption and the new choice, so the event
        // is recorded even if the backend later rejects the change.
        AnalyticsTracker.trackLocaleChange(AnalyticsEvent.SETTINGS_LANGUAGE_SYSTEM, selectedOption, locale);


        // Set the preference on backend
        pendingItems.add(((MenuConfigLoader) RealmHelper.getItemMapper()).setProfileDynamicData(ProfileSetting.APP_LANGUAGE, GdprHelper.toLanguageTagOrNull(locale.locale), locale));
    }

    /**
     * Sets the loading state (block user while syncing the change)
     */
    public final void setLoadingState(boolean active) {
        AbstractActivity activity = getAbstractActivity();
        if (activity != null) {
            // True shows the overlay and false removes the NORMAL_LOADING message; nothing happens
            // while the fragment has no AbstractActivity.
            if (active) {
                activity.errorHandler.showLoading(false);
            } else {
                activity.errorHandler.removeMessage(ErrorMessageManager.ErrorType.NORMAL_LOADING);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GenericRequestResult event) {
        // Only app-language results whose message is still pending are handled; remove both checks
        // membership and consumes the entry, so a repeated or foreign result does nothing.
        if (event.requestType == ProfileSetting.APP_LANGUAGE && pendingItems.remove(event.message)) {
            // If not successful, show the error dialog and rollback to the previous selection
            boolean success = event.success;
            if (success) {
                // Any exception here, such as a payload that is not a LocalizedKey, falls through
                // to the same rollback and error dialog as a failed request.
                try {
                    // Set the new selected language
                    LocalizedKey locale = (LocalizedKey)event.payload;
                    locale.primary = true;
                    setSelectedLanguage(locale);

                    // Loading stays on: the menu reload's value takes the profile request's place
                    // in pendingItems, and the MenuResult handler below clears the overlay.
                    pendingItems.add(((MenuConfigLoader) RealmHelper.getItemMapper()).loadTypeMenu(null, GetMenuRequest.MenuTrigger.CHANGE_LANGUAGE));
                    return;
                } catch (Exception ignored) {
                }
            }
            // Reached on failure or after an exception above; the overlay is removed here because
            // no menu reload was started.
            restoreSelection();
            setLoadingState(false);

            // Only show the error dialog if the request was not successful
            // Here the user will be back in the previous selected item in language list

            AlertDialogFragment dialog = new AlertDialogFragment(
                    AppUtils.getStringRes(R.string.common_error_msg_title),
                    IntentFactory.getErrorMessage(Objects.requireNonNull(getActivity()).getApplicationContext(), event.error, StringResourceIds.class, null),
                    Collections.singletonList(R.string.common_button_close),
                    v -> AlertDialogFragment.dismissIfShowing(getFragmentManager()));

            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state; getActivity and getFragmentManager must be non-null or requireNonNull
            // throws.
            Objects.requireNonNull(getFragmentManager())
                    .beginTransaction()
                    .add(dialog, "AppAlertDialog")
                    .commitAllowingStateLoss();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        AnalyticsTracker.trackPage(AnalyticsScreen.SETTINGS_LANGUAGE_SYSTEM);
    }

    /**
     * Handles the menu response
     *
     * @param event menu response
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MenuResult event) {
        // Clears the overlay only for the menu reload this screen started; other menu results
        // leave it untouched.
        if(pendingItems.remove(event.message)) {
            setLoadingState(false);
        }
    }
}
