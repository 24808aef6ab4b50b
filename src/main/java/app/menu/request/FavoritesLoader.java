/*
 * Dispatches a search for asset occurrences filtered by content types, a string, a field-to-value
 * map, recording statuses and parental options. It returns the request's session key.
 */
package app.menu.request;

import com.calmetra.vodafonetv.lib.model.ParentalValueOption;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.access.EventDispatcher;
import app.content.merge.BaseRequest;
import app.menu.loader.FilterLoader;
import app.menu.loader.PageLoaderBase;
import app.model2.ContentFilterField;
import app.model2.ContentType2;
import app.model2.RecordingStatus;
import app.search.request.SearchAssetOccurrencesRequest;

public class FavoritesLoader extends PageLoaderBase implements FilterLoader {
    public String searchAssetOccurrences(List<ContentType2> list, String str, Map<ContentFilterField, Object> map, List<RecordingStatus> list2, List<ParentalValueOption.Option> list3) {
        // Unlike most loaders here, the first argument is a fresh random UUID string rather than
        // the app key name, so each call gets its own value.
        BaseRequest searchAssetOccurrencesRequest = new SearchAssetOccurrencesRequest(UUID.randomUUID().toString(), list, str, map, list2, list3);
        EventDispatcher.dispatchUpdate(searchAssetOccurrencesRequest);
        return searchAssetOccurrencesRequest.sessionKey;
    }
}
