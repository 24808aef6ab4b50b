package app.access;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.ixvoza.vtv.nz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.tracking.AppUtils;
import app.settings.DownloadSettingsFragment;
import app.settings.SettingsDrawer;
import app.settings.StorageUsageFragment;
import app.start.SignedIn;

/**
 * Downloads are on when the configuration that the app loads at start carries valid download
 * settings (the backend stand-in's downloadSettings) and the player SDK's DRM is there: Settings
 * lists Downloads, whose Storage usage, tapped, shows the device's storage.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadFeatureTest {

    @Test
    public void theConfigurationsDownloadSettingsTurnDownloadsOn() throws Exception {
        // the player SDK's library, as the app loads it before a player session
        AppUtils.initContext(RuntimeEnvironment.getApplication());
        SignedIn.signIn();
        assertTrue(AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.DOWNLOAD));

        FragmentActivity home = SettingsDrawer.open();
        SettingsDrawer.open(home, R.id.settings_default_entry_download_to_play, DownloadSettingsFragment.class);
        StorageUsageFragment usage = SettingsDrawer.open(home, R.id.settings_storage_usage_entry, StorageUsageFragment.class);
        assertTrue(usage.maxStorageText.isShown() && usage.maxStorageText.getText().length() > 0);
    }
}
