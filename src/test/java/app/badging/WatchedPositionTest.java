package app.badging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.asset.list.BookmarkResponse;
import app.catchup.time.UpdatePlayerStatusRequest;
import app.content.merge.BaseRequest;
import app.epg.request.EpgItemRequest;
import app.model2.AssetAccessType;
import app.model2.AssetKind;
import app.model2.PlaybackEvent;
import app.start.SignedIn;
import app.util.GsonUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Continue watching: the position that the player sends for a movie (the app's bookmark request)
 * comes back from the backend stand-in as the movie's watched position, which the rail and the
 * programme info read.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchedPositionTest {

    volatile EpgItemRequest sent;
    volatile BookmarkResponse positions;

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(EpgItemRequest result) {
        sent = result;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(BookmarkResponse result) {
        positions = result;
    }

    @Test
    public void thePlayersPositionComesBack() throws Exception {
        SignedIn.signIn();
        EventDispatcher.registerSubscriber(this);
        VodAsset movie = GsonUtils.fromStringClass("{\"id\":2001,\"name\":\"Silent Valley\",\"internalId\":\"2001\"}", VodAsset.class);
        EventDispatcher.dispatchUpdate(new UpdatePlayerStatusRequest(AppUtils.getAppKeyName(), PlaybackEvent.Stop,
                AssetAccessType.SUBSCRIPTION, new ArrayList<>(), AssetKind.VodMovie, movie, null, 0, 600, false));
        for (int i = 0; i < 100 && sent == null; i++) {
            SignedIn.idle();
        }
        EventDispatcher.dispatchUpdate(new WatchedPositionsRequest(AppUtils.getAppKeyName(), Collections.singletonList(movie),
                AppUtils.getProfileSiteGuid(), BaseRequest.AuthMode.UPDATE));
        for (int i = 0; i < 100 && positions == null; i++) {
            SignedIn.idle();
        }
        assertNotNull(positions.bookmarksByKey.get("2001"));
        assertEquals(600, positions.bookmarksByKey.get("2001").get(0).position);
    }
}
