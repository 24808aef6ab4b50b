package app.wishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.ixvoza.vtv.nz.R;

import app.access.EventDispatcher;
import app.content.model.CategoryState;
import app.mytv.rails.CategoryListFragment;
import app.mytv.rails.MyTvRailsFragment;
import app.start.SignedIn;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import request.item.AddItemRequest;

/**
 * Wish list: a movie added by its programme info's wish list button is sent to the backend stand-in
 * and listed on My TV's wish list rail.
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
        assertTrue(SignedIn.tap(SignedIn.programmeInfo("media/2001"), R.string.programme_information_button_add_wishlist));
        for (int i = 0; i < 100 && added == null; i++) {
            SignedIn.idle();
        }
        assertTrue(added.success);
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup().get();
        CategoryState wishlist = null;
        for (int i = 0; i < 300 && (wishlist == null || wishlist.getContent().isEmpty()); i++) {
            SignedIn.idle();
            for (Fragment screen : home.getSupportFragmentManager().getFragments()) {
                for (Fragment tab : screen.getChildFragmentManager().getFragments()) {
                    if (tab instanceof MyTvRailsFragment && ((MyTvRailsFragment) tab).playlistViewModel.currentItems != null) {
                        for (CategoryState state : ((MyTvRailsFragment) tab).playlistViewModel.currentItems) {
                            if (((MyTvCategoryUI) state.categoryUi).categoryType == CategoryListFragment.MyTvCategoryType.WISHLIST) {
                                wishlist = state;
                            }
                        }
                    }
                }
            }
        }
        assertEquals(1, wishlist.getContent().size());
        assertEquals(2001, ((Asset) wishlist.getContent().get(0)).id);
    }
}
