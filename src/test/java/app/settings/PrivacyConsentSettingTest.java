package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calmetra.vodafonetv.lib.model.GDPR;
import com.calmetra.vodafonetv.lib.model.Profile;
import com.calmetra.vodafonetv.lib.model.SettingGdpr;

import app.access.EventDispatcher;
import app.ads.gdpr.SettingGdprResponse;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.auth.login.SelectProfilesRequest;
import app.channels.GdprConsentManager;
import app.model2.ProfileType;
import app.network.result.kaltura.UserDataResult;
import app.settings2.SettingsPrivacyViewModel;
import app.start.Backend;
import app.start.SignedIn;

import io.reactivex.Single;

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
 * Settings, Privacy, the consent, Disagree: the consent agreed at first start is withdrawn on the
 * household's default user at the backend stand-in (SetUserDynamicData), as the consent screen's
 * view model sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentSettingTest {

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
        EventDispatcher.registerSubscriber(this);
        assertEquals("1", storedConsentVersion());

        // the privacy screen's list, its consent entry opened
        SettingGdprResponse settings = (SettingGdprResponse) Single.create(GdprConsentManager::loadGdprSettings).blockingGet();
        SettingGdpr consent = settings.settings.stream().filter(SettingGdpr::isConsent).findFirst().get();
        assertTrue(consent.isOptIn());
        SettingsPrivacyViewModel model = new SettingsPrivacyViewModel();
        model.bindSetting(consent, consent.getOptions(), new SettingGdpr(settings.settings));
        model.saveOptions();
        for (int i = 0; i < 100 && model.doneLiveData.getValue() == null; i++) {
            SignedIn.idle();
        }
        assertTrue(model.doneLiveData.getValue());
        assertFalse(consent.isOptIn());
        assertEquals("null", storedConsentVersion());
    }

    /** The consent version on the household's default user, as the backend stand-in answers it. */
    String storedConsentVersion() throws InterruptedException {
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
        return null;
    }
}
