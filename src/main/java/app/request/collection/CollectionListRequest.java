/*
 * Lists collections either by explicit ids or by count. build posts a CollectionActionRequest to
 * collection/action/list on the configured gateway. When ids are given, it filters by a
 * comma-joined id list; otherwise it filters by pageSize. The reply is parsed into BundleResponse,
 * and the cache key joins the id string and pageSize.
 */
package app.request.collection;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import app.config2.ConfigHolder;
import app.phoenix.model.InitObject;
import app.phoenix.model.ListRequest;
import app.phoenix.model.ResponseCallback;
import com.app.tv.phoenix.api.model.collection.CollectionActionRequest;
import app.phoenix.model.bundle.BundleResponse;
import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import app.util.GsonUtils;
import app.util.AppConfig;

import java.util.List;
import java.util.Map;

public class CollectionListRequest extends ListRequest<BundleResponse> {

    public CollectionListRequest(String url, Map<String, String> params, String postBodyContentType,
                                 byte[] postBody, String cacheKey,
                                 ResponseCallback<BundleResponse> callback,
                                 Response.ErrorListener errorListener) {
        super("collection/action/list", Request.Method.POST, url, null, postBodyContentType, postBody, cacheKey,
                new ClassResponseParser<>(BundleResponse.class), callback, errorListener);
    }

    public static CollectionListRequest build(InitObject initObject, List<String> listIds, int pageSize,
                                              ResponseCallback<BundleResponse> callback,
                                              Response.ErrorListener errorListener) {

        final String baseUrl;

        final Uri.Builder builder = new Uri.Builder();
        final String postUrl;

        final String contentType = AppConfig.ContentType.JSON.getContentType();
        final byte[] postBody;

        baseUrl = ConfigHolder.getProperties().getProperty("PhoenixSessionGateway");

        String[] paramString = "collection/action/list".split("/");

        final Uri baseUri = Uri.parse(baseUrl);
        Uri.Builder baseBuilder = builder.scheme(baseUri.getScheme()).encodedAuthority(baseUri.getAuthority());

        String basePath = baseUri.getPath();
        String baseFragment = baseUri.getFragment();

        if (!TextUtils.isEmpty(basePath) && !TextUtils.isEmpty(baseFragment)) {
            basePath += "#" + baseFragment;
        }

        // The leading slash is stripped from the base path, and the base query is copied only when
        // applyPath returns false.
        if (!MessageBuilder.applyPath(baseBuilder, !TextUtils.isEmpty(basePath) && basePath.startsWith("/") ? basePath.substring(1, basePath.length()) : basePath, baseUri)) {
            builder.encodedQuery(baseUri.getEncodedQuery());
        }

        for (String s : paramString) {
            builder.appendPath(s);
        }
        postUrl = builder.toString();

        final CollectionActionRequest request = new CollectionActionRequest();
        request.applyInit(initObject);

        StringBuilder str =  new StringBuilder();

        // For ids ["a","b","c"], the loop builds "a,b,c," and the trailing comma is then removed
        // to give "a,b,c". The non-empty check guarantees at least one comma exists to remove.
        if (listIds != null && !listIds.isEmpty()) {
            for (String s : listIds) {
                str.append(s);
                str.append(",");
            }
            //remove last comma
            str.replace(str.length()-1, str.length(), "");
            request.filter = new CollectionActionRequest.CollectionIdsFilter(str.toString());
        }
        else {
            // A null or empty id list falls back to a count filter sized by pageSize.
            request.filter = new CollectionActionRequest.CollectionCountFilter(pageSize);
        }
        // In the count case str is empty, so the key is the action, an empty string and pageSize.
        // In the id case pageSize is still part of the key even though the body carries only the
        // ids.
        final String cacheKey = ApiRequest.join("collection/action/list", str.toString(), pageSize);
        postBody = GsonUtils.toJson(request).getBytes();

        return new CollectionListRequest(postUrl, null, contentType, postBody, cacheKey, callback, errorListener);
    }
}
