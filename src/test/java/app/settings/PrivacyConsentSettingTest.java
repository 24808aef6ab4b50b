/*
 * Checks that tapping Disagree on the privacy consent screen clears the consent version stored on
 * the household's default user at the backend. The test signs in and registers itself on the event
 * bus, so each UserDataResult lands in users. It reads the version as "1", taps through the
 * settings drawer to the consent screen and taps Disagree, then polls until the version reads
 * "null". storedConsentVersion needs that registration first.
 */
package app.settings;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.calmetra.vodafonetv.lib.model.GDPR;
import com.calmetra.vodafonetv.lib.model.Profile;
import com.ixvoza.vtv.nz.R;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.auth.login.SelectProfilesRequest;
import app.channels.GdprConsentManager;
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
 * Settings, Privacy, the consent, Disagree, by taps: the consent agreed at first start is withdrawn on
 * the household's default user at the backend stand-in (SetUserDynamicData), and the screen goes back
 * to the privacy list.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentSettingTest {

    /**
     * The subscriber adds on a background thread while the test thread reads and clears, hence the
     * copy-on-write list.
     */
    final List<UserDataResult> users = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void backend() throws Exception {
        Backend.ensureRunning();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(UserDataResult result) {
        users.add(result);
    }

    @Test
    public void disagreeReachesTheBackend() throws Exception {
        SignedIn.signIn();
        // Registering before the first storedConsentVersion call matters: without it users stays
        // empty and users.get(0) throws.
        EventDispatcher.registerSubscriber(this);
        assertEquals("1", storedConsentVersion());

        FragmentActivity home = SettingsDrawer.open();
        GdprSettingsFragment privacy = SettingsDrawer.open(home, R.id.settings_default_entry_privacy, GdprSettingsFragment.class);
        SettingsDrawer.tapText(privacy.gdprList, R.string.settings_privacy_consent);
        PrivacyConsentFragment consent = SettingsDrawer.shown(home, PrivacyConsentFragment.class);
        SettingsDrawer.tapText(consent.getView(), R.string.common_button_disagree);
        // Each pass sends a fresh profile request; the expected value is the text "null", not a
        // Java null.
        for (int i = 0; i < 20 && !"null".equals(storedConsentVersion()); i++) {
            SignedIn.idle();
        }
        assertEquals("null", storedConsentVersion());
    }

    /** The consent version on the household's default user, as the backend stand-in answers it. */
    String storedConsentVersion() throws InterruptedException {
        // Clearing first makes users.get(0) the answer to this request rather than an earlier one.
        users.clear();
        EventDispatcher.dispatchUpdate(new SelectProfilesRequest(AppUtils.getAppKeyName(), Collections.singletonList(ProfileType.APP), false));
        for (int i = 0; i < 100 && users.isEmpty(); i++) {
            SignedIn.idle();
        }
        for (Profile profile : users.get(0).profiles) {
            if (profile.id.equals(DorsafenUtils.getDefaultSiteGuid())) {
                return profile.dynamicData.get(GdprConsentManager.getGdprVersionKey(GDPR.GdprType.CONSENT, ""));
            }
        }
        // No profile matching the default user's id gives null, which fails either assertion.
        return null;
    }
}
