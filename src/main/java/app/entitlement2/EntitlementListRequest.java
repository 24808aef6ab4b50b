/*
 * Sends the entitlement list action to the session gateway and parses the reply into an
 * EntitlementList. buildRequest reads the gateway URL from configuration, rebuilds its scheme,
 * authority and base path on a Uri.Builder, and appends the action path after it. It then
 * serializes a FilterRequest, carrying the init data and an optional product type, as the JSON
 * body. The constructor hands all of this to ListRequest together with the action name and a
 * class-based parser.
 */
package app.entitlement2;

import app.util.AppConfig;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Response;
import app.phoenix.model.ListRequest;
import app.phoenix.model.InitObject;
import app.phoenix.model.ResponseCallback;
import app.entitlement.EntitlementList;
import app.entitlement.EntitlementFilter;
import app.entitlement.EntitlementType;
import app.filter.FilterRequest;
import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import app.util.GsonUtils;
import app.config2.ConfigHolder;

import java.util.Map;

public class EntitlementListRequest
        extends ListRequest<EntitlementList> {


    public EntitlementListRequest(
            String url,
            Map<String, String> headers,
            String cType,
            final byte[] body,
            final String cacheKey,
            ResponseCallback<EntitlementList> callback,
            Response.ErrorListener errorCallBack
    ) {
        // headers are not passed on
        super("entitlement/action/list",
                1,
                url, null, cType, body,
                cacheKey,
                new ClassResponseParser<>(EntitlementList.class),
                callback, errorCallBack);
    }


    public static EntitlementListRequest buildRequest(
            InitObject initObject,
            EntitlementType productType,
            ResponseCallback<EntitlementList> responseCallback,
            Response.ErrorListener errorCallBack
    ) {
        String gateway = ConfigHolder.getProperties().getProperty("PhoenixSessionGateway");
        String[] pathSeg = "entitlement/action/list".split("\\/");
        Uri.Builder uriBuilder = new Uri.Builder();
        Uri uri = Uri.parse(gateway);
        // builder and uriBuilder are the same object, because Uri.Builder setters return the
        // builder itself, so everything set through either one ends up in a single URL.
        Uri.Builder builder = uriBuilder
                .scheme(uri.getScheme())
                .encodedAuthority(uri.getAuthority());

        String urlPath = uri.getPath();
        String urlFragment = uri.getFragment();
        if (!TextUtils.isEmpty(urlPath) && !TextUtils.isEmpty(urlFragment))
            urlPath = urlPath.concat("#").concat(urlFragment);

        // the gateway's base path goes in without its leading slash
        if (!TextUtils.isEmpty(urlPath) && urlPath.startsWith("/"))
            urlPath = urlPath.substring(1);

        // The gateway's own encoded query is copied onto the URL only when applyPath returns
        // false.
        if (!MessageBuilder.applyPath(builder, urlPath, uri))
            uriBuilder.encodedQuery(uri.getEncodedQuery());

        // The split yields entitlement, action and list. They are appended after the gateway base
        // path, so the URL ends in /entitlement/action/list.
        for (String segment : pathSeg) {
            uriBuilder.appendPath(segment);
        }

        EntitlementListRequest listRequest;
        {
            FilterRequest requestBody = new FilterRequest();
            requestBody.applyInit(initObject);

            EntitlementFilter filter = new EntitlementFilter();
            // A null product type leaves filter.productType at the filter's own default, so no
            // product type value is set in the body.
            if (productType != null)
                filter.productType = productType.toString();
            requestBody.filter = filter;

            // Built from the action path and the product type, which may be null at this point.
            String cacheKey = ApiRequest.join("entitlement/action/list", productType);
            // Headers are null and the content type is JSON. getBytes uses the platform default
            // charset, which on Android is UTF-8.
            listRequest = new EntitlementListRequest(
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
