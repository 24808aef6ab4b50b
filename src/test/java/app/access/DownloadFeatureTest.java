package app.access;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.tracking.AppUtils;
import app.start.SignedIn;

/**
 * Downloads are on when the configuration that the app loads at start carries valid download
 * settings (the backend stand-in's downloadSettings) and the player SDK's DRM is there.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadFeatureTest {

    @Test
    public void theConfigurationsDownloadSettingsTurnDownloadsOn() throws Exception {
        // the player SDK's library, as the app loads it before a player session
        AppUtils.initContext(RuntimeEnvironment.getApplication());
        SignedIn.signIn();
        assertTrue(AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.DOWNLOAD));
    }
}
