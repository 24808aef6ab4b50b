package com.calmetra.vodafonetv.programinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calmetra.vodafonetv.VodafoneTVApp;
import com.calmetra.vodafonetv.category.TabletFolderCategoryActivity;
import com.calmetra.vodafonetv.player.VideoActivity;
import com.ixvoza.vtv.nz.R;

import app.badge.AssetActions;
import app.badge.RailViewUtils;
import app.programme.info.ProgrammeDetailsFragment;
import app.purchase.SubscribeUnpaidTest;
import app.start.SignedIn;
import app.tvguide.GuideCatchupTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Programme information on a tablet: a film's link opens the tablet screen, whose details show the
 * film's description with its buttons laid out in the tablet's button area, shown with a size. A button
 * with options (Subscribe, a series' Watch) shows them by touch, and an option does its job.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-w1280dp-h720dp-land")
public class TabletProgrammeInfoTest {

    @Test
    public void aFilmShowsItsDetails() throws Exception {
        SignedIn.signIn();
        SignedIn.openLink("https://tv.example/programInfoScreen/media/2001");
        Intent opened = SignedIn.started(TabletProgrammeInfoActivity.class);
        assertNotNull("kept " + RailViewUtils.getStoredDeepLinkResult() + ", error " + VodafoneTVApp.crashlyticsCallback, opened);
        TabletProgrammeInfoActivity screen = Robolectric.buildActivity(TabletProgrammeInfoActivity.class, opened).setup().get();
        ProgrammeDetailsFragment details = null;
        for (int i = 0; i < 100 && (details == null || details.getView() == null); i++) {
            SignedIn.idle();
            for (Fragment shown : screen.getSupportFragmentManager().getFragments()) {
                details = shown instanceof ProgrammeDetailsFragment ? (ProgrammeDetailsFragment) shown : details;
            }
        }
        assertEquals("A teacher returns to the valley of her childhood.",
                ((TextView) details.getView().findViewById(R.id.tv_description)).getText().toString());
        // the details and the buttons show with a size, where a finger reaches them
        assertTrue(SignedIn.laidOut(details.getView().findViewById(R.id.tv_description)));
        assertTrue(SignedIn.laidOut(SignedIn.button(screen, R.string.programme_information_button_add_wishlist)));
    }

    @Test
    public void subscribeToItsPackSellsItOnTheSubscriptionScreen() throws Exception {
        TabletProgrammeInfoActivity screen = opened("media/2004");
        assertTrue(SignedIn.tap(screen, R.string.programme_information_button_subscribe));
        View pack = null;
        for (int i = 0; i < 50 && pack == null; i++) {
            SignedIn.idle();
            pack = SignedIn.shown(screen.getWindow().getDecorView(), screen.getString(R.string.programme_information_button_subscribe_to, "Cinema Pack"));
        }
        SignedIn.tap(pack);
        TabletFolderCategoryActivity subscription = Robolectric.buildActivity(TabletFolderCategoryActivity.class,
                SignedIn.started(TabletFolderCategoryActivity.class)).setup().get();
        View button = null;
        for (int i = 0; i < 100 && !SignedIn.laidOut(button); i++) {
            SignedIn.idle();
            button = subscription.buttonViews.get(AssetActions.ButtonType.SUBSCRIBE);
        }
        // the subscription screen's Subscribe asks for the PIN and sends the purchase
        SignedIn.tap(SignedIn.scrolledTo(button));
        SubscribeUnpaidTest.unpaid(subscription);
    }

    @Test
    public void aSeriesWatchOptionPlays() throws Exception {
        TabletProgrammeInfoActivity screen = opened("media/3001");
        assertTrue(SignedIn.tap(screen, R.string.programme_information_watch_options));
        assertTrue(SignedIn.tap(screen, R.string.programme_information_button_watch_subscription));
        View yes = null;
        for (int i = 0; i < 50 && yes == null; i++) {
            SignedIn.idle();
            yes = GuideCatchupTest.yes(screen.getSupportFragmentManager());
        }
        SignedIn.tap(yes);
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, SignedIn.started(VideoActivity.class)).setup().get();
        for (int i = 0; i < 100 && !"PLAYING".equals(player.playerViewModel.getCurrentState()); i++) {
            SignedIn.idle();
        }
        assertEquals("PLAYING", player.playerViewModel.getCurrentState());
    }

    /** The tablet programme info that a link opens, signed in. */
    static TabletProgrammeInfoActivity opened(String link) throws Exception {
        SignedIn.signIn();
        SignedIn.openLink("https://tv.example/programInfoScreen/" + link);
        return Robolectric.buildActivity(TabletProgrammeInfoActivity.class, SignedIn.started(TabletProgrammeInfoActivity.class)).setup().get();
    }
}
