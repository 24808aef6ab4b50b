package com.calmetra.vodafonetv.programinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.ixvoza.vtv.nz.R;

import app.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Programme information of a series on a tablet: the arrows beside its title show with a finger's size and,
 * touched, go to the previous episode and back to the next.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw720dp-w1280dp-h720dp-land")
public class TabletEpisodeArrowsTest {

    @Test
    public void arrowsGoToThePreviousAndNextEpisode() throws Exception {
        TabletProgrammeInfoActivity screen = TabletProgrammeInfoTest.opened("media/3001");
        SignedIn.button(screen, R.string.programme_information_watch_options);
        int page = screen.pager.getCurrentItem();
        String shown = screen.episodeInfoText.getText().toString();
        SignedIn.tap(SignedIn.rested(() -> screen.findViewById(R.id.iv_previous_arrow)));
        assertEquals(page - 1, screen.pager.getCurrentItem());
        assertNotEquals(shown, screen.episodeInfoText.getText().toString());
        SignedIn.tap(SignedIn.rested(() -> screen.findViewById(R.id.iv_forward_arrow)));
        assertEquals(page, screen.pager.getCurrentItem());
        assertEquals(shown, screen.episodeInfoText.getText().toString());
    }
}
