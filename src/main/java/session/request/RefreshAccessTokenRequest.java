/*
 * Builds the token-refresh call. create targets the "SessionGateway" URL with m=RefreshAccessToken
 * and sends the session object and refresh token as a JSON TokenRefreshRequest. The reply is
 * parsed into a TokenResponse. The request raises its own queue priority, so a refresh is not left
 * waiting behind ordinary calls.
 */
package session.request;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request.Priority;
import com.android.volley.Response;
import app.util.MessageBuilder;
import app.config2.ConfigHolder;
import app.session.InitObj2;
import f.l.e.l.d.e.session.TokenRefreshRequest;
import f.l.e.l.d.e.session.TokenResponse;
import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.util.GsonUtils;
import app.util.AppConfig;

import java.util.Map;

public class RefreshAccessTokenRequest extends TaggedApiRequest<TokenResponse> {
    public RefreshAccessTokenRequest(String url, Map<String, String> headers, String bodyContentType, byte[] body, String tag,
                                     ClassResponseParser<TokenResponse> parser,
                                     Response.Listener<TokenResponse> successListener,
                                     Response.ErrorListener errorListener) {
        // Callers' headers are not forwarded; null goes to the base request.
        super("RefreshAccessToken", 1, url, null, bodyContentType, body, tag, parser, successListener, errorListener);
    }

    /**
     * Volley's request queue takes IMMEDIATE ahead of HIGH, NORMAL and LOW, so a queued refresh is
     * dispatched before other waiting requests.
     */
    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

    public static RefreshAccessTokenRequest create(InitObj2 initObj,
                                                   String refreshToken,
                                                   Response.Listener<TokenResponse> successListener,
                                                   Response.ErrorListener errorListener) {

        // Rebuild the gateway URL from its scheme, authority, path, fragment and query
        String path = ConfigHolder.getProperties().getProperty("SessionGateway");
        Uri.Builder builder = new Uri.Builder();
        Uri uri = Uri.parse(path);
        Uri.Builder scheme = builder.scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());

        String uriPath = uri.getPath();
        String fragment = uri.getFragment();
        // A non-empty fragment reaches the final URL only by being folded into a non-empty path,
        // since the builder is never given one.
        if (!TextUtils.isEmpty(uriPath) && !TextUtils.isEmpty(fragment)) {
            uriPath = MessageBuilder.appendFragment(uriPath, "#", fragment);
        }
        // The leading slash is stripped before applyPath, e.g. "/gw/service.svc" becomes
        // "gw/service.svc"; when applyPath returns false, the original encoded query is copied.
        if (!MessageBuilder.applyPath(scheme, !TextUtils.isEmpty(uriPath) && uriPath.startsWith("/") ? uriPath.substring(1, uriPath.length()) : uriPath, uri)) {
            builder.encodedQuery(uri.getEncodedQuery());
        }

        builder.appendQueryParameter("m", "RefreshAccessToken");

        final TokenRefreshRequest tokenRefreshRequest = new TokenRefreshRequest();
        tokenRefreshRequest.initObj = initObj;
        // The refresh token travels in the JSON body alongside the session object, not in the URL.
        tokenRefreshRequest.refreshToken = refreshToken;

        // The tag is built from the operation name alone, so it does not vary with the session or
        // the token being sent.
        final String tag = ApiRequest.join("RefreshAccessToken");
        return new RefreshAccessTokenRequest(builder.toString(), null, AppConfig.ContentType.JSON.getContentType(),
                GsonUtils.toJson(tokenRefreshRequest).getBytes(), tag,
                new ClassResponseParser<>(TokenResponse.class),
                successListener,
                errorListener);

    }
}
