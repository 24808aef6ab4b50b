package app.ondemand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.calmetra.vodafonetv.category.MobileOnDemandCategoryActivity;
import com.ixvoza.vtv.nz.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Supplier;

import app.purchase.SubscribeUnpaidTest;
import app.start.Backend;
import app.start.SignedIn;
import dorsafen.nmp.sdk.NMPVideoView;

/**
 * A folder's header video: the stand-in's Cinema Pack has a "Video" background and its stream; its
 * screen plays it in the header, the player's video view shown in fl_video, on the phone (the tablet: TabletFolderHeaderVideoTest).
 */
@RunWith(RobolectricTestRunner.class)
public class FolderHeaderVideoTest {

	@BeforeClass
	public static void backend() throws Exception {
		Backend.ensureRunning();
	}

	@Test
	public void theFolderPlaysItsHeaderVideo() throws Exception {
		MobileOnDemandCategoryActivity screen = SubscribeUnpaidTest.cinemaPack();
		playsIn(() -> screen.bottomBarLayout);
	}

	/** The header's first view is the player's video view, shown and playing the folder's stream. */
	public static void playsIn(Supplier<ViewGroup> header) throws InterruptedException {
		NMPVideoView video = null;
		for (int i = 0; i < 200 && (video == null || !video.isPlaying()); i++) {
			SignedIn.idle();
			View child = header.get() == null ? null : header.get().getChildAt(0);
			video = child instanceof NMPVideoView ? (NMPVideoView) child : null;
		}
		assertEquals(R.id.fl_video, header.get().getId());
		assertTrue(video.isPlaying() && video.isShown());
		assertEquals("http://127.0.0.1:8480/play/folder/4001.m3u8", String.valueOf(video.mUri));
	}
}
