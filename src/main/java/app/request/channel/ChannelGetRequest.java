/*
 * Fetches one channel by id. build takes the gateway URL from configuration, appends
 * channel/action/get, and posts an IdRequest carrying the InitObject session data, the channel id
 * and the channel type. Replies are parsed into ChannelResponseResult, and the cache key depends
 * only on the action and the channel id.
 */
package app.request.channel;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import app.config2.ConfigHolder;
import app.phoenix.model.IdRequest;
import app.phoenix.model.InitObject;
import app.phoenix.model.ListRequest;
import app.phoenix.model.ResponseCallback;
import app.tv.client.sdk.model.phoenix.channel.ChannelResponseResult;
import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import app.util.GsonUtils;
import app.util.AppConfig;

import java.util.Map;

public class ChannelGetRequest extends ListRequest<ChannelResponseResult> {

    public ChannelGetRequest(String url, Map<String, String> params, String postBodyContentType,
                             byte[] postBody, String cacheKey,
                             ResponseCallback<ChannelResponseResult> callback,
                             Response.ErrorListener errorListener) {
        super("channel/action/get", Request.Method.POST, url, null, postBodyContentType, postBody,
                cacheKey, new ClassResponseParser<>(ChannelResponseResult.class),
                callback, errorListener);
    }

    public static ChannelGetRequest build(InitObject initObject, int channelId,
                                          ResponseCallback<ChannelResponseResult> callback,
                                          Response.ErrorListener errorListener,
                                          String channelType) {

        final String baseUrl;

        final Uri.Builder builder = new Uri.Builder();
        final String postUrl;

        final String contentType = AppConfig.ContentType.JSON.getContentType();
        final byte[] postBody;

        // The configuration is read on each build call, so a changed gateway property takes effect
        // for the next request.
        baseUrl = ConfigHolder.getProperties().getProperty(
                "PhoenixSessionGateway");

        // Splitting on "/" gives the three segments "channel", "action" and "get", each appended
        // separately so the slashes are not encoded.
        String[] paramString = "channel/action/get".split("/");

        final Uri baseUri = Uri.parse(baseUrl);
        Uri.Builder baseBuilder = builder.scheme(
                baseUri.getScheme()).encodedAuthority(baseUri.getAuthority());

        String basePath = baseUri.getPath();
        String baseFragment = baseUri.getFragment();

        // A base fragment is kept by appending it to the path with "#" before the path goes to
        // applyPath.
        if (!TextUtils.isEmpty(basePath) && !TextUtils.isEmpty(baseFragment)) {
            basePath += "#" + baseFragment;
        }

        // The leading slash is stripped from the base path, and the base query is copied only when
        // applyPath returns false.
        if (!MessageBuilder.applyPath(baseBuilder, !TextUtils.isEmpty
                (basePath) && basePath.startsWith("/") ?
                basePath.substring(1, basePath.length()) : basePath, baseUri)) {
            builder.encodedQuery(baseUri.getEncodedQuery());
        }

        for (String s : paramString) {
            builder.appendPath(s);
        }
        postUrl = builder.toString();

        IdRequest request = new IdRequest();
        // applyInit copies the session data into the body before the id and type are set.
        request.applyInit(initObject);
        request.objectId = channelId;
        request.objectType = channelType;

        // Neither channelType nor the session data is part of the key, so calls with the same id
        // but different types share one cache key.
        final String cacheKey = ApiRequest.join("channel/action/get", channelId);
        postBody = GsonUtils.toJson(request).getBytes();

        return new ChannelGetRequest(postUrl, null, contentType,
                postBody, cacheKey, callback, errorListener);
    }
}
