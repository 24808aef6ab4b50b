package app.wishlist;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.ixvoza.vtv.nz.R;

import app.access.AccessControlManager;
import app.access.EventDispatcher;
import app.start.SignedIn;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import request.item.AddItemRequest;
import request.item.RemoveItemRequest;

/**
 * Wish list: a movie added by its programme info's wish list button is removed by the same button
 * from the backend stand-in's personal list.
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
        // the wish list is the Phoenix personal list once the configuration read at sign-in says so;
        // the profile's menu, loaded before home, reloads the stored wish list
        SignedIn.started(HomeActivity.class);
        for (int i = 0; i < 150 && !AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX_WISHLIST); i++) {
            SignedIn.idle();
        }
        Activity info = SignedIn.programmeInfo("media/2001");
        assertTrue(SignedIn.tap(info, R.string.programme_information_button_add_wishlist));
        for (int i = 0; i < 100 && added == null; i++) {
            SignedIn.idle();
        }
        assertTrue(added.success);
        assertTrue(SignedIn.tap(info, R.string.programme_information_button_remove_wishlist));
        for (int i = 0; i < 100 && removed == null; i++) {
            SignedIn.idle();
        }
        assertTrue(removed.flag);
    }
}
