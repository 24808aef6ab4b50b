package app.wishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.content.merge.BaseRequest;
import app.model2.FavoriteSortOrder;
import app.start.SignedIn;
import app.util.GsonUtils;
import app.wishlist.request.AddToWishlistRequest;
import app.wishlist.request.GetWishlistedItemsRequest;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import request.item.AddItemRequest;
import request.item.MergeItemRequest;

/**
 * Wish list: a movie added through the app's add request is sent to the backend stand-in and
 * listed by the app's wish list request.
 */
@RunWith(RobolectricTestRunner.class)
public class WishlistAddTest {

    volatile AddItemRequest added;
    volatile MergeItemRequest listed;

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(AddItemRequest result) {
        added = result;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(MergeItemRequest result) {
        listed = result;
    }

    @Test
    public void anAddedMovieIsListed() throws Exception {
        SignedIn.signIn();
        EventDispatcher.registerSubscriber(this);
        VodAsset movie = GsonUtils.fromStringClass("{\"id\":2001,\"name\":\"Silent Valley\",\"internalId\":\"2001\",\"instanceType\":\"VOD\",\"type\":\"VodMovie\"}", VodAsset.class);
        EventDispatcher.dispatchUpdate(new AddToWishlistRequest(AppUtils.getAppKeyName(), movie));
        for (int i = 0; i < 100 && added == null; i++) {
            SignedIn.idle();
        }
        assertTrue(added.success);
        EventDispatcher.dispatchUpdate(new GetWishlistedItemsRequest(AppUtils.getAppKeyName(), null,
                new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL,
                        ContentMergePaginationContext.MergeRules.SKIP, Arrays.asList(ParentalValueOption.Option.values())),
                FavoriteSortOrder.ORDER_NUM_DESC, BaseRequest.AuthMode.NORMAL, true));
        for (int i = 0; i < 100 && listed == null; i++) {
            SignedIn.idle();
        }
        assertEquals(1, listed.assets.size());
        assertEquals(2001, listed.assets.get(0).id);
    }
}
