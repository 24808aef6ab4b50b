package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calmetra.vodafonetv.lib.model.Profile;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.GdprHelper;
import app.auth.login.ProfileRequest.ProfileSetting;
import app.auth.login.SelectProfilesRequest;
import app.catalog.store.sync.RealmHelper;
import app.menu.request.MenuConfigLoader;
import app.model2.ProfileType;
import app.network.result.kaltura.GenericRequestResult;
import app.network.result.kaltura.UserDataResult;
import app.settings2.ProfileViewModel;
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
 * Settings, Language and accessibility, Audio language: the chosen language is sent as the active
 * profile's dynamic data (as AudioLanguageFragment.applyLanguage sends it) and the profile read back
 * from the backend stand-in carries it.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioLanguageSettingTest {

    final List<GenericRequestResult> sent = new CopyOnWriteArrayList<>();
    final List<UserDataResult> profiles = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void backend() throws Exception {
        Backend.ensureRunning();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(GenericRequestResult result) {
        if (result.requestType == ProfileSetting.PRIMARY_AUDIO_LANGUAGE) {
            sent.add(result);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(UserDataResult result) {
        profiles.add(result);
    }

    @Test
    public void chosenAudioLanguageIsStoredOnTheProfile() throws Exception {
        SignedIn.signIn();
        EventDispatcher.registerSubscriber(this);
        // the profile selection after sign-in: the household's first profile is picked
        String profileId = loadProfiles().get(0).id;
        ProfileViewModel selection = new ProfileViewModel();
        selection.selectProfile(profileId);
        for (int i = 0; i < 100 && selection.profileSelection.getValue() == null; i++) {
            SignedIn.idle();
        }
        assertTrue(selection.profileSelection.getValue().selectedProfile.success);

        ((MenuConfigLoader) RealmHelper.getItemMapper()).loadTemplateMenu(ProfileSetting.PRIMARY_AUDIO_LANGUAGE, "mi-NZ", "mi-NZ");
        for (int i = 0; i < 100 && sent.isEmpty(); i++) {
            SignedIn.idle();
        }
        assertTrue(sent.get(0).success);
        String stored = null;
        for (Profile profile : loadProfiles()) {
            if (profile.id.equals(profileId)) {
                stored = profile.dynamicData.get(DorsafenUtils.getDynamicDataKey(ProfileSetting.PRIMARY_AUDIO_LANGUAGE));
            }
        }
        assertEquals("mi-NZ", stored);
    }

    /** The household's profiles as the backend stand-in answers them. */
    List<Profile> loadProfiles() throws InterruptedException {
        profiles.clear();
        EventDispatcher.dispatchUpdate(new SelectProfilesRequest(AppUtils.getAppKeyName(), Collections.singletonList(ProfileType.APP), false));
        for (int i = 0; i < 100 && profiles.isEmpty(); i++) {
            SignedIn.idle();
        }
        return GdprHelper.filterNonDefaultProfiles(profiles.get(0).profiles);
    }
}
