/*
 * Sends the household get action to the session gateway and parses the reply into a
 * HouseholdListResponse. buildRequest rebuilds the configured gateway URL on a Uri.Builder and
 * appends the action path segments after the gateway's base path. It then serializes a
 * PhoenixRequest holding only the init data as the JSON body. The constructor passes the action
 * name and a class-based parser to ListRequest and leaves the headers argument unused.
 */
package app.household;

import app.util.AppConfig;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Response;
import app.phoenix.model.ListRequest;
import app.phoenix.model.InitObject;
import app.phoenix.model.ResponseCallback;
import app.phoenix.model.PhoenixRequest;
import app.util.GsonUtils;
import app.config2.ConfigHolder;
import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import household.HouseholdListResponse;

import java.util.Map;

public class HouseholdGetRequest
        extends ListRequest<HouseholdListResponse> {


    public HouseholdGetRequest(
            String url,
            Map<String, String> headers,
            String cType,
            final byte[] bodyJson,
            final String cacheKey,
            ResponseCallback<HouseholdListResponse> callback,
            Response.ErrorListener errorCallBack
    ) {
        // headers are not passed on
        super("household/action/get",
                1,
                url, null, cType, bodyJson,
                cacheKey,
                new ClassResponseParser<>(HouseholdListResponse.class),
                callback, errorCallBack);
    }


    public static HouseholdGetRequest buildRequest(
            InitObject initObject,
            ResponseCallback<HouseholdListResponse> responseCallback,
            Response.ErrorListener errorCallBack
    ) {
        String gateway = ConfigHolder.getProperties().getProperty("PhoenixSessionGateway");
        String[] pathSeg = "household/action/get".split("/");
        Uri.Builder uriBuilder = new Uri.Builder();
        Uri uri = Uri.parse(gateway);
        // Both names refer to one Uri.Builder, since its setters return the same instance.
        Uri.Builder builder = uriBuilder
                .scheme(uri.getScheme())
                .encodedAuthority(uri.getAuthority());

        String urlPath = uri.getPath();
        String urlFragment = uri.getFragment();
        // When the gateway has both a path and a fragment, the fragment is joined onto the path as
        // path#fragment before it goes to applyPath.
        if (!TextUtils.isEmpty(urlPath) && !TextUtils.isEmpty(urlFragment))
            urlPath = urlPath.concat("#").concat(urlFragment);

        // the gateway's base path goes in without its leading slash
        if (!TextUtils.isEmpty(urlPath) && urlPath.startsWith("/"))
            urlPath = urlPath.substring(1);

        // When applyPath returns false, the gateway's encoded query is carried over. Otherwise
        // this code sets no query.
        if ( ! MessageBuilder.applyPath(builder, urlPath, uri))
            uriBuilder.encodedQuery(uri.getEncodedQuery());

        // split("/") yields household, action and get, which are appended in that order after the
        // base path.
        for (String segment : pathSeg) {
            uriBuilder.appendPath(segment);
        }

        HouseholdGetRequest listRequest;
        {
            // This body has no filter or parameters of its own and carries only what applyInit
            // copies from initObject.
            PhoenixRequest request = new PhoenixRequest();
            request.applyInit(initObject);

            // Only the constant action path goes into the key, so every request built here gets
            // the same cache key whatever initObject holds.
            String cacheKey = ApiRequest.join("household/action/get");
            listRequest = new HouseholdGetRequest(
                    uriBuilder.toString(),
                    null,
                    AppConfig.ContentType.JSON.getContentType(),
                    GsonUtils.toJson(request).getBytes(),
                    cacheKey,
                    responseCallback,
                    errorCallBack
            );
        }

        return listRequest;
    }
}
