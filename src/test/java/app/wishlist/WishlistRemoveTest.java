package app.wishlist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.ixvoza.vtv.nz.R;

import app.access.AccessControlManager;
import app.access.EventDispatcher;
import app.start.SignedIn;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import request.item.AddItemRequest;
import request.item.RemoveItemRequest;

/**
 * Wish list: a movie on My TV's Wish list rail is removed by its programme info's wish list button from the
 * backend stand-in's personal list, and leaves the rail of the same home the user returns to.
 */
@RunWith(RobolectricTestRunner.class)
public class WishlistRemoveTest {

    volatile AddItemRequest added;
    volatile RemoveItemRequest removed;

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(AddItemRequest result) {
        added = result;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(RemoveItemRequest result) {
        removed = result;
    }

    @Test
    public void anAddedMovieIsRemoved() throws Exception {
        SignedIn.signIn();
        EventDispatcher.registerSubscriber(this);
        // the wish list is the Phoenix personal list once the configuration read at sign-in says so
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup();
        for (int i = 0; i < 150 && !AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX_WISHLIST); i++) {
            SignedIn.idle();
        }
        assertTrue(SignedIn.tap(home.get(), R.string.mytv_screen_title));
        SignedIn.myTvRail(home.get(), R.string.mytv_category_wishlist);
        home.pause().stop();
        ActivityController<MobileProgrammeInfoActivity> info = Robolectric.buildActivity(MobileProgrammeInfoActivity.class, WishlistAddTest.link("media/2001")).setup();
        WishlistAddTest.tap(info.get(), R.string.programme_information_button_add_wishlist);
        for (int i = 0; i < 100 && added == null; i++) {
            SignedIn.idle();
        }
        assertTrue(added.success);
        back(info, home);
        assertTrue(SignedIn.myTvRail(home.get(), R.string.mytv_category_wishlist, "Silent Valley", true).contains("Silent Valley"));
        // the film opened from the rail, its wish list button (now Remove) tapped, back to the same home
        SignedIn.tap(SignedIn.shown(SignedIn.myTvRailView(home.get(), R.string.mytv_category_wishlist), "Silent Valley"));
        home.pause().stop();
        info = Robolectric.buildActivity(MobileProgrammeInfoActivity.class, SignedIn.started(MobileProgrammeInfoActivity.class)).setup();
        WishlistAddTest.tap(info.get(), R.string.programme_information_button_remove_wishlist);
        for (int i = 0; i < 100 && removed == null; i++) {
            SignedIn.idle();
        }
        assertTrue(removed.flag);
        back(info, home);
        List<String> wishlist = SignedIn.myTvRail(home.get(), R.string.mytv_category_wishlist, "Silent Valley", false);
        assertFalse(String.valueOf(wishlist), wishlist.contains("Silent Valley"));
    }

    static void back(ActivityController<MobileProgrammeInfoActivity> info, ActivityController<HomeActivity> home) {
        info.get().onBackPressed();
        info.pause().stop();
        home.restart().start().resume();
        info.destroy();
    }
}
