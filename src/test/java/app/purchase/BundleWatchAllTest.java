/*
 * Opens the household's Comedy Club bundle from home's Bundles rail and taps Watch all. It builds
 * the VideoActivity from the started intent, polls until the player view model reports "PLAYING",
 * and checks the asset title.
 */
package app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.calmetra.vodafonetv.category.MobileOnDemandCategoryActivity;
import com.calmetra.vodafonetv.player.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.badge.AssetActions.ButtonType;
import app.start.SignedIn;
import app.start.StartApp;

/**
 * A bundle that the household holds (the stand-in's Comedy Club, opened from home's Bundles rail) plays
 * its film from its Watch all.
 */
@RunWith(RobolectricTestRunner.class)
public class BundleWatchAllTest {

	@Test
	public void anOwnedBundlesWatchAllPlaysItsFilm() throws Exception {
		MobileOnDemandCategoryActivity screen = BundleBuyTest.bundle("Comedy Club");
		// Waits until the WATCH_ALL button is laid out; the returned text view is not used.
		BundleBuyTest.button(screen, ButtonType.WATCH_ALL);
		SignedIn.tap(SignedIn.scrolledTo(screen.optionGroups.get(ButtonType.WATCH_ALL)));
		Intent started = SignedIn.started(VideoActivity.class);
		assertNotNull(StartApp.describe(screen), started);
		VideoActivity player = Robolectric.buildActivity(VideoActivity.class, started).setup().get();
		// Up to 100 idle rounds; the assertion after the loop fails if playback never starts.
		for (int i = 0; i < 100 && !"PLAYING".equals(player.playerViewModel.getCurrentState()); i++) {
			SignedIn.idle();
		}
		assertEquals("PLAYING", player.playerViewModel.getCurrentState());
		assertEquals("Paper Moons", player.asset.title);
	}
}
