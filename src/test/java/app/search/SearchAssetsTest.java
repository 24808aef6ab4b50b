package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;

import app.access.EventDispatcher;
import app.model2.ContentFilterField;
import app.model2.ContentType2;
import app.model2.SearchSortOrder;
import app.search.request.SearchAssetsWithPaginationRequest;
import app.start.SignedIn;
import response.search.SearchAssetsByFlagResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Search: the search screen's request (as AbstractSearchActivity.requestNextPage sends it) finds
 * the stand-in's film by its title; a title that matches nothing answers an empty success.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAssetsTest {

    final Map<String, SearchAssetsByFlagResponse> results = new ConcurrentHashMap<>();

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(SearchAssetsByFlagResponse response) {
        results.put(response.message, response);
    }

    String search(String query) {
        Map<ContentFilterField, Object> filters = Collections.singletonMap(ContentFilterField.TITLE, query);
        // the query as the request's key: the hidden-string stand-in gives every app key one name
        SearchAssetsWithPaginationRequest request = new SearchAssetsWithPaginationRequest(query,
                Arrays.asList(ContentType2.Folder, ContentType2.Epg, ContentType2.Live, ContentType2.Movie, ContentType2.Series),
                null, null, filters, SearchSortOrder.RELEVANCY,
                new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.SINGLE_REQUEST,
                        ContentMergePaginationContext.MergeRules.SKIP, Collections.singletonList(ParentalValueOption.Option.show)));
        EventDispatcher.dispatchUpdate(request);
        return request.sessionKey;
    }

    @Test
    public void findsTheFilmAndNothingForAnUnknownTitle() throws Exception {
        SignedIn.signIn();
        EventDispatcher.registerSubscriber(this);
        String found = search("Silent");
        for (int i = 0; i < 100 && !results.containsKey(found); i++) {
            SignedIn.idle();
        }
        String none = search("zzzqqq");
        for (int i = 0; i < 100 && !results.containsKey(none); i++) {
            SignedIn.idle();
        }
        List<String> titles = new ArrayList<>();
        for (Asset asset : results.get(found).assets) {
            titles.add(asset.title);
        }
        assertEquals(Collections.singletonList("Silent Valley"), titles);
        assertTrue(String.valueOf(results.get(none).error), results.get(none).success);
        assertTrue(results.get(none).assets.isEmpty());
    }
}
