package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calmetra.vodafonetv.player.VideoActivity;
import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;
import com.ixvoza.vtv.nz.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.badge.AssetActions;
import app.start.Backend;
import app.settings.SettingsDrawer;
import app.start.SignedIn;

/**
 * A pay-per-view event (the stand-in's Title Fight Live, its subscription app "ppv", of the household's
 * Basic): programme info's Watch (Yes on mobile data) plays it, and a drag of the player's seek bar to its
 * middle doesn't seek: the player refuses it (as it refuses trick modes) and plays on from its start.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPerViewPlaybackTest {

	@BeforeClass
	public static void backend() throws Exception {
		Backend.ensureRunning();
	}

	@Test
	public void aPayPerViewEventPlaysWithoutSeeking() throws Exception {
		SignedIn.signIn();
		MobileProgrammeInfoActivity info = (MobileProgrammeInfoActivity) SignedIn.programmeInfo("media/2502");
		SignedIn.tap(SignedIn.scrolledTo(SignedIn.rested(() -> {
			View button = info.episodeListFragment == null ? null : info.episodeListFragment.buttonViews.get(AssetActions.ButtonType.WATCH);
			return button == null ? null : button.findViewById(R.id.bt_button);
		})));
		for (int i = 0; i < 10 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			SignedIn.idle();
		}
		SignedIn.tap(SignedIn.shown(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "Common button yes"));
		ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class, SignedIn.started(VideoActivity.class)).setup();
		VideoActivity player = screen.get();
		for (int i = 0; i < 100 && !"PLAYING".equals(player.playerViewModel.getCurrentState()); i++) {
			SignedIn.idle();
		}
		assertEquals(2502, player.asset.id);
		PlayerScreenTest.showControls(player);
		PlayerScreenTest.drag(player.controlsOverlay.transportControls.seekBar, 0f, 0.5f);
		for (int i = 0; i < 20; i++) {
			SignedIn.idle();
		}
		// the player refuses the seek as it refuses trick modes, and plays on from about its start
		View refusal = SignedIn.shown(SettingsDrawer.dialog(player, "AppAlertDialog"), player.getString(R.string.error_title_play_trick_modes));
		long at = player.playerViewModel.getPlaybackPosition();
		assertTrue(at + " s", refusal != null && at < 60);
		screen.pause().stop().destroy();
	}
}
