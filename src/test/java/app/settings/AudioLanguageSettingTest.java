/*
 * Walks the settings drawer by taps to the audio and subtitle language lists, and finds a
 * language's switch through the LocalizedKey tag on each row. A choice is confirmed or cancelled
 * in the AppAlertDialog. To read choices back, the first test registers itself as an event
 * subscriber and dispatches SelectProfilesRequest. The UserDataResult answers are collected in
 * profiles, which activeProfile clears before each request. The second test makes Off the chosen
 * subtitle language, then checks that cancelling a new choice leaves Off checked.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.lib.model.Profile;
import com.ixvoza.vtv.nz.R;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.auth.login.ProfileRequest.ProfileSetting;
import app.auth.login.SelectProfilesRequest;
import app.content.model.LocalizedKey;
import app.model2.ProfileType;
import app.network.result.kaltura.UserDataResult;
import app.start.Backend;
import app.start.SignedIn;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings, Language and accessibility, by taps: Audio languages, the Maori row's switch, Confirm;
 * back, Subtitles, the same: the active profile read back from the backend stand-in carries both.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioLanguageSettingTest {

    /**
     * A copy-on-write list, because on() adds to it on a background thread while the test thread
     * reads and clears it.
     */
    final List<UserDataResult> profiles = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void backend() throws Exception {
        Backend.ensureRunning();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(UserDataResult result) {
        profiles.add(result);
    }

    @Test
    public void chosenAudioAndSubtitleLanguagesAreStoredOnTheProfile() throws Exception {
        SignedIn.signIn();
        FragmentActivity home = SettingsDrawer.open();
        SettingsDrawer.open(home, R.id.settings_default_entry_language_selection, AccessibilitySettingsFragment.class);
        choose(home, SettingsDrawer.open(home, R.id.settings_audio_language_entry, AudioLanguageFragment.class), "mi-NZ");
        // Back returns to the accessibility list, which must show again before its subtitles entry
        // is opened.
        home.onBackPressed();
        SettingsDrawer.shown(home, AccessibilitySettingsFragment.class);
        choose(home, SettingsDrawer.open(home, R.id.settings_subtitles_entry, SubtitleLanguageFragment.class), "mi-NZ");

        // Subscribing only now means results produced before this line are not collected.
        EventDispatcher.registerSubscriber(this);
        String audio = null;
        String subtitles = null;
        // Reads the profile again, up to 20 times, until both settings read mi-NZ, so that values
        // which reach the profile late still pass.
        for (int i = 0; i < 20 && !("mi-NZ".equals(audio) && "mi-NZ".equals(subtitles)); i++) {
            Profile profile = activeProfile();
            // The dynamic-data keys come from ProfileSetting through DorsafenUtils, for audio here
            // and for subtitles on the next line.
            audio = profile.dynamicData.get(DorsafenUtils.getDynamicDataKey(ProfileSetting.PRIMARY_AUDIO_LANGUAGE));
            subtitles = profile.dynamicData.get(DorsafenUtils.getDynamicDataKey(ProfileSetting.PRIMARY_SUBTITLE_LANGUAGE));
        }
        assertEquals("mi-NZ", audio);
        assertEquals("mi-NZ", subtitles);
    }

    @Test
    public void cancelledSubtitleChoiceShowsOffChosenAgain() throws Exception {
        SignedIn.signIn();
        FragmentActivity home = SettingsDrawer.open();
        SettingsDrawer.open(home, R.id.settings_default_entry_language_selection, AccessibilitySettingsFragment.class);
        RecyclerView list = SettingsDrawer.open(home, R.id.settings_subtitles_entry, SubtitleLanguageFragment.class).recyclerView;
        // The starting subtitle choice depends on earlier state, so Off is tapped and confirmed
        // only if it is not already checked. The test then waits up to 100 idles for the switch to
        // show it.
        if (!toggle(list, null).isChecked()) {
            SettingsDrawer.tap(toggle(list, null));
            SettingsDrawer.tapText(SettingsDrawer.dialog(home, "AppAlertDialog"), R.string.common_button_confirm);
            for (int i = 0; i < 100 && !toggle(list, null).isChecked(); i++) {
                SignedIn.idle();
            }
        }
        assertTrue("Off is not the chosen subtitles", toggle(list, null).isChecked());
        // Tapping mi-NZ raises the confirmation dialog; Cancel must leave Off chosen.
        SettingsDrawer.tap(toggle(list, "mi-NZ"));
        SettingsDrawer.tapText(SettingsDrawer.dialog(home, "AppAlertDialog"), R.string.common_button_text_cancel);
        SignedIn.idle();
        assertTrue("after Cancel, Off is not shown chosen", toggle(list, null).isChecked());
    }

    /** The switch of the language's row, or of the Off row for null, once the list shows it. */
    static CompoundButton toggle(RecyclerView list, String language) throws InterruptedException {
        // Up to 50 passes over the rows currently laid out, idling after each pass that finds no
        // match.
        for (int i = 0; i < 50; i++) {
            for (int row = 0; row < list.getChildCount(); row++) {
                View candidate = list.getChildAt(row).findViewById(R.id.sw_settings_switch);
                LocalizedKey key = (LocalizedKey) candidate.getTag();
                // A null language matches only the row whose key has no locale, the Off row.
                // Otherwise the locale's language tag must equal the argument, so "mi-NZ" matches
                // a locale tagged mi-NZ.
                if (key.locale == null ? language == null : language != null && language.equals(key.locale.toLanguageTag())) {
                    return (CompoundButton) candidate;
                }
            }
            SignedIn.idle();
        }
        // The message names the language, or "Off" for null.
        throw new AssertionError((language != null ? language : "Off") + " did not show");
    }

    /** Taps the switch of the language's row and confirms the choice. */
    static void choose(FragmentActivity home, LanguageListFragment screen, String language) throws InterruptedException {
        RecyclerView list = screen.recyclerView;
        View toggle = null;
        // This scan idles before each pass and only considers rows with a locale, so it can never
        // pick the Off row.
        for (int i = 0; i < 50 && toggle == null; i++) {
            SignedIn.idle();
            for (int row = 0; row < list.getChildCount(); row++) {
                View candidate = list.getChildAt(row).findViewById(R.id.sw_settings_switch);
                LocalizedKey key = (LocalizedKey) candidate.getTag();
                if (key.locale != null && language.equals(key.locale.toLanguageTag())) {
                    toggle = candidate;
                }
            }
        }
        SettingsDrawer.tap(toggle);
        SettingsDrawer.tapText(SettingsDrawer.dialog(home, "AppAlertDialog"), R.string.common_button_confirm);
    }

    /** The active profile as the backend stand-in answers it. */
    Profile activeProfile() throws InterruptedException {
        // Clearing first makes profiles.get(0) an answer that arrived after this request was
        // dispatched.
        profiles.clear();
        EventDispatcher.dispatchUpdate(new SelectProfilesRequest(AppUtils.getAppKeyName(), Collections.singletonList(ProfileType.APP), false));
        for (int i = 0; i < 100 && profiles.isEmpty(); i++) {
            SignedIn.idle();
        }
        // If no answer arrives within 100 idles, get(0) throws IndexOutOfBoundsException.
        for (Profile profile : profiles.get(0).profiles) {
            // The active profile is the one whose id equals AppUtils.getProfileSiteGuid().
            if (profile.id.equals(AppUtils.getProfileSiteGuid())) {
                return profile;
            }
        }
        throw new AssertionError("no active profile");
    }
}
