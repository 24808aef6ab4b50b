package app.wishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.ixvoza.vtv.nz.R;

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

/**
 * Wish list: a movie added by its programme info's wish list button (opened over home's My TV tab) is sent
 * to the backend stand-in and listed on My TV's Wish list rail when the user is back on the same home.
 */
@RunWith(RobolectricTestRunner.class)
public class WishlistAddTest {

    volatile AddItemRequest added;

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(AddItemRequest result) {
        added = result;
    }

    @Test
    public void anAddedMovieIsListed() throws Exception {
        SignedIn.signIn();
        EventDispatcher.registerSubscriber(this);
        // home shows My TV with its wish list rail (without the film) before the user adds the film
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup();
        assertTrue(SignedIn.tap(home.get(), R.string.mytv_screen_title));
        List<String> wishlist = SignedIn.myTvRail(home.get(), R.string.mytv_category_wishlist);
        assertNotNull("no Wish list rail shows on My TV", wishlist);
        assertFalse(String.valueOf(wishlist), wishlist.contains("Silent Valley"));
        // programme info opened over home, the wish list button tapped, then back to the same home
        home.pause().stop();
        ActivityController<MobileProgrammeInfoActivity> info = Robolectric.buildActivity(MobileProgrammeInfoActivity.class, link("media/2001")).setup();
        tap(info.get(), R.string.programme_information_button_add_wishlist);
        for (int i = 0; i < 100 && added == null; i++) {
            SignedIn.idle();
        }
        assertTrue(added.success);
        info.get().onBackPressed();
        info.pause().stop();
        home.restart().start().resume();
        info.destroy();
        wishlist = SignedIn.myTvRail(home.get(), R.string.mytv_category_wishlist, "Silent Valley", true);
        assertEquals(1, wishlist.stream().filter("Silent Valley"::equals).count());
    }

    /**
     * Taps programme info's button of that text, scrolled into sight first as a user swipes to it (the screen
     * lays its buttons out anew while the film's details load, so the button is found again until it shows).
     */
    public static void tap(Activity info, int text) throws InterruptedException {
        View button = SignedIn.button(info, text);
        Rect seen = new Rect();
        for (int i = 0; i < 50 && !(button.getGlobalVisibleRect(seen) && seen.height() == button.getHeight()); i++) {
            button = SignedIn.button(info, text);
            button.requestRectangleOnScreen(new Rect(0, 0, button.getWidth(), button.getHeight()), true);
        }
        SignedIn.tap(button);
    }

    static Intent link(String link) throws InterruptedException {
        SignedIn.openLink("https://tv.example/programInfoScreen/" + link);
        return SignedIn.started(MobileProgrammeInfoActivity.class);
    }
}
