package app.access;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.evernote.android.job.JobConfig;
import com.evernote.android.job.JobManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import app.access.DownloadManager2.DownloadGate;
import app.analytics.tracking.AppPreferences.DownloadSetting;
import app.analytics.tracking.CacheStorage;
import app.catalog.store.sync.RealmHelper;
import app.model2.ProfileType;

/**
 * Downloads: the gate DownloadManager2 checks before each download, on the device's network (Wi-Fi
 * or the mobile generation the user allows, RESTRICT_WWAN) and the storage left.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {

	private ConnectivityManager connectivity;

	@Before
	public void startApp() {
		VodafoneTVLibApp.instance = new VodafoneTVLibApp() {
			{
				attachBaseContext(RuntimeEnvironment.getApplication());
			}

			@Override
			public void setUpPlatform() {
			}
		};
		VodafoneTVLibApp.deviceType = ProfileType.TV;
		try {
			RealmHelper.initRealm();
		} catch (NullPointerException noLibApp) {
			// the last step asks the library app, which this plain Application is not
		}
		// the download manager's jobs run on alarms here: no job service is declared under Robolectric
		JobConfig.setForceAllowApi14(true);
		JobManager.create(RuntimeEnvironment.getApplication());
		connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowStatFs.registerStats(CacheStorage.getCurrentStorageLocation().directory, 1024, 1024, 1024);
	}

	@After
	public void stopApp() {
		DownloadManager2.instance = null;
		JobConfig.reset();
	}

	private DownloadGate gateOn(int type, int subtype, String restriction) {
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, subtype, true, NetworkInfo.State.CONNECTED));
		DownloadSetting.RESTRICT_WWAN.setValue(restriction);
		return DownloadManager2.getInstance().checkDownloadAllowed();
	}

	@Test
	public void aDownloadWaitsForTheNetworkAndStorageTheUserAllows() {
		int mobile = ConnectivityManager.TYPE_MOBILE;
		// no restriction chosen
		assertEquals(DownloadGate.CAN_DOWNLOAD, gateOn(mobile, TelephonyManager.NETWORK_TYPE_HSPA, "false"));
		// 3G+ connection: 3G and 3G+ (in any case) pass, 4G is asked for
		assertEquals(DownloadGate.CAN_DOWNLOAD, gateOn(mobile, TelephonyManager.NETWORK_TYPE_HSPA, "3G"));
		assertEquals(DownloadGate.CAN_DOWNLOAD, gateOn(mobile, TelephonyManager.NETWORK_TYPE_HSPA, "3g+"));
		assertEquals(DownloadGate.WITHOUT_WWAN_SELECTED, gateOn(mobile, TelephonyManager.NETWORK_TYPE_HSPA, "4G"));
		assertEquals(DownloadGate.CAN_DOWNLOAD, gateOn(mobile, TelephonyManager.NETWORK_TYPE_LTE, "4G"));
		assertEquals(DownloadGate.WITHOUT_WWAN_SELECTED, gateOn(mobile, TelephonyManager.NETWORK_TYPE_LTE, "5G"));
		// a 2G or unknown connection meets no chosen generation
		assertEquals(DownloadGate.WITHOUT_WWAN_SELECTED, gateOn(mobile, TelephonyManager.NETWORK_TYPE_EDGE, "3G"));
		// Wi-Fi is never held back by the mobile restriction
		assertEquals(DownloadGate.CAN_DOWNLOAD, gateOn(ConnectivityManager.TYPE_WIFI, 0, "5G"));

		DownloadSetting.WIFI_ONLY.setValue(true);
		assertEquals(DownloadGate.WITHOUT_WIFI, gateOn(mobile, TelephonyManager.NETWORK_TYPE_LTE, "false"));
		DownloadSetting.WIFI_ONLY.setValue(false);

		// a storage cap of 0 MB leaves no room
		DownloadSetting.MAX_STORAGE.setVisibility(true);
		DownloadSetting.MAX_STORAGE.setValue("0");
		assertEquals(DownloadGate.WITHOUT_STORAGE_AVAILABLE, gateOn(mobile, TelephonyManager.NETWORK_TYPE_LTE, "false"));
		DownloadSetting.MAX_STORAGE.setVisibility(false);

		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(DownloadGate.WITHOUT_CONNECTION, DownloadManager2.getInstance().checkDownloadAllowed());
	}
}
