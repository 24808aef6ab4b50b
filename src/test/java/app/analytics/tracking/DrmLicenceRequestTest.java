package app.analytics.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.calmetra.vodafonetv.player.DownloaderDorsafen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import app.access.RemoteListener;
import app.badge.IntentFactory;
import app.drm.status.DrmStage;
import app.videoplayer.drm.DrmResponse;
import dorsafen.nmp.sdk.download.Download;
import drm.ssp.operation.DefaultSspClient;
import drm.ssp.operation.DrmErrorCode;
import drm.ssp.operation.DrmHandler;
import drm.ssp.operation.DrmRequest;
import drm.ssp.operation.SspDrmOperation;
import f.l.e.drm.model.DownloadItem;

/**
 * DRM licence requests of the player and the downloader: the request each DRM stage builds from
 * the engine configuration, and the refusal path when no licence can be asked for (the device's DRM
 * agent, the host's stand-in app.host.ShadowPakCore, is ready, but the download has no SSP token) or the
 * server refuses the licence.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "dorsafen.cpak.api")
public class DrmLicenceRequestTest {

	private static JSONObject privateData(DrmRequest request) throws Exception {
		return new JSONObject(new String(Base64.decode(request.privateData, Base64.NO_WRAP)));
	}

	@Test
	public void theDownloaderAsksForAnOfflineLicenceForTheAccountUserAndDevice() throws Exception {
		// as DownloadManager2 builds it without SSP: no entitlement server, no SSP token
		Properties config = IntentFactory.buildEngineProperties(new Properties(), "guid-1", "acc-7",
				"https://ls.localhost/lic", null, "udid-9", "tok-a", null, null);

		DrmRequest init = DorsafenUtils.buildSspRequest(DrmStage.INIT_D2P, config, null);
		assertTrue(init.offline);
		assertEquals("https://ls.localhost/lic", init.ces);
		assertNull(init.sspToken);
		JSONObject data = privateData(init);
		assertEquals("OTT", data.getString("ca_system"));
		assertEquals("acc-7", data.getString("account_id"));
		assertEquals("guid-1", data.getString("user_id"));
		assertEquals("tok-a", data.getString("user_token"));
		assertEquals("udid-9", data.getString("udid"));

		Map<String, String> drmInfo = new HashMap<>();
		drmInfo.put("tk", "tok-b");
		drmInfo.put("fid", "file-1");
		drmInfo.put("cid", "content-1");
		drmInfo.put("ipd", "true");
		// the token of the content wins over the configured one
		assertEquals("tok-b", privateData(DorsafenUtils.buildSspRequest(DrmStage.INIT_D2P, config, drmInfo)).getString("user_token"));

		DrmRequest licence = DorsafenUtils.buildSspRequest(DrmStage.DRM_D2P, config, drmInfo);
		assertTrue(licence.offline);
		// the entitlement server falls back to the licence server
		assertEquals("https://ls.localhost/lic", licence.ces);
		assertEquals("content-1", licence.contentId);
		assertTrue(licence.premiumContent);
		data = privateData(licence);
		assertEquals("tok-b", data.getString("user_token"));
		assertEquals("file-1", data.getString("files"));
		assertEquals("download", data.getString("session_type"));
		// a missing recording id is sent empty, never as "null"
		assertEquals("", data.getString("recording_id"));

		// a renewal names the stored download: its title, licenseUrl and id are the file, recording and content
		DownloadItem stored = new DownloadItem("content-2", 0L, 0L, 0L, "file-2", "rec-2");
		data = privateData(DorsafenUtils.buildSspRequestInfo(DrmStage.DRM_D2P, config, drmInfo, stored));
		assertEquals("file-2", data.getString("files"));
		assertEquals("rec-2", data.getString("recording_id"));
		assertEquals("content-2", data.getString("content_id"));

		// with an SSP token name the licence server is asked, not the entitlement server
		Properties ssp = IntentFactory.buildEngineProperties(config, null, null, null, "https://ces.localhost", null, null, "ssp-n", "ssp-z");
		DrmRequest sspLicence = DorsafenUtils.buildSspRequest(DrmStage.DRM_D2P, ssp, drmInfo);
		assertEquals("https://ls.localhost/lic", sspLicence.ces);
		assertEquals("ssp-z", sspLicence.sspToken);
		assertEquals("https://ces.localhost", DorsafenUtils.buildSspRequest(DrmStage.DRM_D2P,
				IntentFactory.buildEngineProperties(config, null, null, null, "https://ces.localhost", null, null, null, null), drmInfo).ces);

		assertFalse(DorsafenUtils.buildSspRequest(null, config, drmInfo).offline);
		assertNull(DorsafenUtils.buildSspRequest(DrmStage.DRM_D2P, null, drmInfo).privateData);
	}

	@Test
	public void thePlayerAsksForAStreamingLicenceWithTheTokenOfTheContent() throws Exception {
		// as PlaybackSessionManager builds it: no user token in the configuration
		Properties config = IntentFactory.buildConfig(new Properties(), "https://ps.localhost", "guid-1", "acc-7",
				"https://ls.localhost/lic", "https://ces.localhost", "udid-9", null, null, "eng", "eng", false, false, false);
		Map<String, String> drmInfo = new HashMap<>();
		drmInfo.put("tk", "tok-play");
		drmInfo.put("fid", "file-1");

		DrmRequest init = DorsafenUtils.buildSspRequest(DrmStage.INIT_PLAYER, config, drmInfo);
		assertFalse(init.offline);
		assertEquals("https://ls.localhost/lic", init.ces);
		assertEquals("tok-play", privateData(init).getString("user_token"));

		DrmRequest licence = DorsafenUtils.buildSspRequest(DrmStage.DRM_PLAYER, config, drmInfo);
		assertFalse(licence.offline);
		assertTrue(licence.premiumContent);
		assertEquals("https://ces.localhost", licence.ces);
		JSONObject data = privateData(licence);
		assertEquals("acc-7", data.getString("account_id"));
		assertEquals("guid-1", data.getString("user_id"));
		assertEquals("udid-9", data.getString("udid"));
		assertEquals("tok-play", data.getString("user_token"));
		assertEquals("file-1", data.getString("files"));
		assertEquals("stream", data.getString("session_type"));
	}

	@Test
	public void aLicenceAnswerThatIsNoJsonReadsAsNoAnswer() {
		// a status 200 whose body is an HTML page, as a proxy may send: no answer, so the refusal is reported
		assertNull(SspDrmOperation.parseJson(new SspDrmOperation(), "<html>Bad gateway</html>".getBytes(), DrmResponse.class));
	}

	@Test
	public void aRefusedLicenceIsReportedToTheDownload() {
		Properties config = IntentFactory.buildEngineProperties(new Properties(), "guid-1", "acc-7",
				"https://ls.localhost/lic", null, "udid-9", "tok-a", "ssp-n", null);
		assertTrue(DorsafenUtils.createSspClient(config) instanceof DefaultSspClient);
		config.setProperty("dorsafen_ssp_enabled", "true");
		SspDrmOperation ssp = (SspDrmOperation) DorsafenUtils.createSspClient(config);

		// the device's DRM agent: the handler registers with it; without a callback no licence is asked for
		assertNotNull(new DrmHandler().setup(null, ssp, null, false));
		DrmRequest request = DorsafenUtils.buildSspRequest(DrmStage.DRM_D2P, config, null);
		assertFalse(new DefaultSspClient().acquireLicense(request, null));
		assertFalse(new DefaultSspClient().initialize(request, null, true));

		final List<String> errors = new ArrayList<>();
		DownloaderDorsafen downloader = new DownloaderDorsafen();
		downloader.properties = config;
		downloader.errorListener = (uid, type, desc) -> errors.add(uid + " " + type + " " + desc);
		downloader.progressReporter = new RemoteListener();	// as DownloadManager2 builds it
		downloader.currentDownload = new Download("dl-1", "https://cdn.localhost/a.mpd");
		downloader.licenseManager = new DrmHandler();
		downloader.licenseManager.operation = ssp;
		downloader.licenseReady.set(true);
		downloader.drmPending.set(true);
		// no SSP token to ask with
		DownloaderDorsafen.tryAcquireLicense(downloader);
		assertFalse(downloader.drmPending.get());
		assertEquals("[dl-1 DRM_ERROR null]", errors.toString());

		// the licence server's refusal, as SspDrmOperation reports it to the downloader
		errors.clear();
		ssp.reportResult(downloader.licenseListener, DrmErrorCode.LICENSE_XXX, null);
		assertFalse(downloader.licenseReady.get());
		ssp.reportResult(downloader.licenseListener, DrmErrorCode.LICENSE_XXX, "Compromised");
		assertEquals("[dl-1 NO_LICENSE LICENSE_XXX, dl-1 ROOTED Compromised]", errors.toString());
	}
}
