/*
 * Carries bookmark lists grouped under string keys, plus a single key string, as a result object.
 */
package app.asset.list;

import com.calmetra.vodafonetv.lib.model.Bookmark;

import app.network.result.BaseResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookmarkResponse extends BaseResult {

    public String                         key;
    public Map<String, List<Bookmark>>    bookmarksByKey = new HashMap<>();

    /**
     * Replaces the default empty map with the argument, so a null map leaves bookmarksByKey null.
     */
    public BookmarkResponse(String key, Map<String, List<Bookmark>> bookmarksByKey) {
        this.key              = key;
        this.bookmarksByKey   = bookmarksByKey;
    }

    public BookmarkResponse() {

    }
}
