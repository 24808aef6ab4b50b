package app.wishlist;

import static org.junit.Assert.assertTrue;

import com.calmetra.vodafonetv.lib.model.VodAsset;
import com.calmetra.vodafonetv.toplevel.HomeActivity;

import app.access.AccessControlManager;
import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.start.SignedIn;
import app.util.GsonUtils;
import app.wishlist.request.AddToWishlistRequest;
import app.wishlist.request.RemoveAssetFromWishlistRequest;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import request.item.AddItemRequest;
import request.item.RemoveItemRequest;

/**
 * Wish list: a movie added to the wish list is removed through the app's remove request (as
 * programme info's wish list button sends it) from the backend stand-in's personal list.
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
        VodAsset movie = GsonUtils.fromStringClass("{\"id\":2001,\"name\":\"Silent Valley\",\"internalId\":\"2001\",\"instanceType\":\"VOD\",\"type\":\"VodMovie\"}", VodAsset.class);
        EventDispatcher.dispatchUpdate(new AddToWishlistRequest(AppUtils.getAppKeyName(), movie));
        for (int i = 0; i < 100 && added == null; i++) {
            SignedIn.idle();
        }
        assertTrue(added.success);
        EventDispatcher.dispatchUpdate(new RemoveAssetFromWishlistRequest(AppUtils.getAppKeyName(), movie, null));
        for (int i = 0; i < 100 && removed == null; i++) {
            SignedIn.idle();
        }
        assertTrue(removed.flag);
    }
}
