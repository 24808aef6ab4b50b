package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.VodAsset;
import com.calmetra.vodafonetv.player.VideoActivity;
import com.ixvoza.vtv.nz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.badge.IntentFactory;
import app.catchup.time.ParentalCheckRequest;
import app.content.model.DownloadItem;
import app.model2.AssetAccessType;
import app.model2.PlaybackParams;
import app.start.SignedIn;
import app.util.GsonUtils;

/**
 * The player and the parental control: with the control on at the lowest level (as the settings
 * store it once the PIN is accepted), an episode rated above it asks for the parental PIN before
 * anything is requested; the demo user's PIN 1234 lets the stand-in's stream play.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentalPinPlaybackTest {

	@Test
	public void aRatedEpisodeAsksForThePinAndPlaysOnceItIsEntered() throws Exception {
		SignedIn.signIn();
		// the sign-in goes on until the household's profile is active, which sets its parental state
		for (int i = 0; i < 100 && (!VodafoneTVLibApp.isReady() || AppUtils.getProfileSiteGuid().isEmpty()); i++) {
			SignedIn.idle();
		}
		AppPreferences.setParentalControlActive(true, false);
		AppPreferences.applyParentalLevel(1, false);
		VodAsset episode = GsonUtils.fromStringClass("{\"id\":30011,\"internalId\":\"30011\",\"type\":\"VodEpisode\",\"instanceType\":\"VOD\",\"ratings\":{\"PARENTAL_RATING\":\"M\"}}", VodAsset.class);
		AssetFile file = GsonUtils.fromStringClass("{\"id\":300111,\"format\":\"HD\"}", AssetFile.class);
		Intent intent = IntentFactory.createPlaybackIntent(RuntimeEnvironment.getApplication(), new DownloadItem(episode, file, AssetAccessType.SUBSCRIPTION), VideoActivity.PlaybackSource.PROGRAMME_INFO, false, null, -1);
		VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		DialogFragment pin = null;
		for (int i = 0; i < 50 && (pin == null || pin.getDialog() == null); i++) {
			SignedIn.idle();
			pin = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("InsertPinDialog");
		}
		assertNotNull(pin);
		assertNull(activity.playbackUrl);
		View dialog = pin.getDialog().getWindow().getDecorView();
		((EditText) dialog.findViewById(R.id.et_insert_pin)).setText("1234");
		SignedIn.tap(dialog.findViewById(R.id.bt_confirm_button));
		for (int i = 0; i < 100 && activity.playbackUrl == null; i++) {
			SignedIn.idle();
		}
		assertEquals("http://127.0.0.1:8480/play/playback/30011.m3u8", activity.playbackUrl);
	}

	/** Playback that needs no parental check passes it: the playback request is posted. */
	@Test
	public void playbackThatNeedsNoParentalCheckPassesIt() {
		PlaybackParams params = new PlaybackParams();
		assertTrue(new ParentalCheckRequest(AppUtils.getAppKeyName(), params).requestPlayback(params));
	}
}
