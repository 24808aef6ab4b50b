/*
 * Sends the pay-per-view usage list action to the session gateway and parses the reply into a
 * PpvUsageListResponse. buildRequest reads the configured gateway, rebuilds it on a Uri.Builder
 * and appends the action path. It then places the given ids string in a PpvUsageFilter inside a
 * FilterRequest that also carries the init data. That request is the JSON body, and the same ids
 * string goes into the cache key. The constructor forwards everything to ListRequest with a
 * class-based parser and ignores the headers argument.
 */
package app.ppv;

import app.util.AppConfig;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Response;
import app.phoenix.model.ListRequest;
import app.phoenix.model.InitObject;
import app.phoenix.model.ResponseCallback;
import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import app.util.GsonUtils;
import app.config2.ConfigHolder;
import app.filter.FilterRequest;
import ppv.usage.PpvUsageFilter;
import ppv.usage.PpvUsageListResponse;

import java.util.Map;

public class PpvListRequest
        extends ListRequest<PpvUsageListResponse> {


    public PpvListRequest(
            String url,
            Map<String, String> headers,
            String cType,
            final byte[] body,
            final String cacheKey,
            ResponseCallback<PpvUsageListResponse> callback,
            Response.ErrorListener errorCallBack
    ) {
        // headers are not passed on
        super("ppv/action/list",
                1,
                url, null, cType, body,
                cacheKey,
                new ClassResponseParser<>(PpvUsageListResponse.class),
                callback, errorCallBack);
    }


    public static PpvListRequest buildRequest(
            InitObject initObject,
            String epgIds,
            ResponseCallback<PpvUsageListResponse> responseCallback,
            Response.ErrorListener errorCallBack
    ) {
        String gateway = ConfigHolder.getProperties().getProperty("PhoenixSessionGateway");
        String[] pathSeg = "ppv/action/list".split("\\/");
        Uri.Builder uriBuilder = new Uri.Builder();
        Uri uri = Uri.parse(gateway);
        // builder is the same object as uriBuilder, because Uri.Builder setters return the builder
        // itself.
        Uri.Builder builder = uriBuilder
                .scheme(uri.getScheme())
                .encodedAuthority(uri.getAuthority());

        String urlPath = uri.getPath();
        String urlFragment = uri.getFragment();
        // A gateway path with a fragment becomes path#fragment here, so the fragment travels
        // inside the path handed to applyPath.
        if (!TextUtils.isEmpty(urlPath) && !TextUtils.isEmpty(urlFragment))
            urlPath = urlPath.concat("#").concat(urlFragment);

        // the gateway's base path goes in without its leading slash
        if (!TextUtils.isEmpty(urlPath) && urlPath.startsWith("/"))
            urlPath = urlPath.substring(1);

        // If applyPath returns false, the gateway's encoded query is kept on the URL.
        if (!MessageBuilder.applyPath(builder, urlPath, uri))
            uriBuilder.encodedQuery(uri.getEncodedQuery());

        // The segments ppv, action and list follow the gateway base path in that order.
        for (String segment : pathSeg) {
            uriBuilder.appendPath(segment);
        }

        PpvListRequest listRequest;
        {
            FilterRequest requestBody = new FilterRequest();
            requestBody.applyInit(initObject);

            PpvUsageFilter filter = new PpvUsageFilter();
            // epgIds is sent as one string, exactly as given, and this code does not split or
            // check it.
            filter.ids = epgIds;
            requestBody.filter = filter;

            // The same epgIds string that goes into the filter also goes into the key, alongside
            // the action path.
            String cacheKey = ApiRequest.join("ppv/action/list", epgIds);
            // The JSON body comes from requestBody via getBytes with the platform default charset,
            // which is UTF-8 on Android.
            listRequest = new PpvListRequest(
                    uriBuilder.toString(),
                    null,
                    AppConfig.ContentType.JSON.getContentType(),
                    GsonUtils.toJson(requestBody).getBytes(),
                    cacheKey,
                    responseCallback,
                    errorCallBack
            );
        }

        return listRequest;
    }
}
