/*
 * Builds a request that stores one key/value pair for the user. create targets the
 * "SessionGateway" URL with m=SetUserDynamicData and sends the session object, key and value as a
 * JSON KeyValueRequest. The reply is parsed as a Boolean for the success listener.
 */
package session.request;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Response;
import app.util.MessageBuilder;
import app.config2.ConfigHolder;
import app.session.InitObj2;
import f.l.e.l.d.e.session.KeyValueRequest;
import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.util.GsonUtils;
import app.util.AppConfig;

import java.util.Map;

public class SetUserDynamicDataRequest extends TaggedApiRequest<Boolean> {
    public SetUserDynamicDataRequest(String url, Map<String, String> headers, String bodyContentType, byte[] body, String tag,
                                     ClassResponseParser<Boolean> parser,
                                     Response.Listener<Boolean> successListener,
                                     Response.ErrorListener errorListener) {
        // Callers' headers are not forwarded; null goes to the base request.
        super("SetUserDynamicData", 1, url, null, bodyContentType, body, tag, parser, successListener, errorListener);
    }

    public static SetUserDynamicDataRequest create(InitObj2 initObj,
                                                   String key,
                                                   String data,
                                                   Response.Listener<Boolean> successListener,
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
        // Strips the leading slash before applyPath, e.g. "/gw/service.svc" becomes
        // "gw/service.svc"; if applyPath returns false, the original encoded query is copied.
        if (!MessageBuilder.applyPath(scheme, !TextUtils.isEmpty(uriPath) && uriPath.startsWith("/") ? uriPath.substring(1, uriPath.length()) : uriPath, uri)) {
            builder.encodedQuery(uri.getEncodedQuery());
        }

        builder.appendQueryParameter("m", "SetUserDynamicData");

        final KeyValueRequest keyValueRequest = new KeyValueRequest();
        keyValueRequest.initObj = initObj;
        keyValueRequest.key = key;
        // The caller's data argument is stored as the request's value field.
        keyValueRequest.value = data;


        // The tag combines the operation name, the session object, the key and the value.
        final String tag = ApiRequest.join("SetUserDynamicData", initObj, key, data);
        // Calling getBytes() with no charset encodes the JSON text in the platform default
        // encoding.
        return new SetUserDynamicDataRequest(builder.toString(), null, AppConfig.ContentType.JSON.getContentType(),
                GsonUtils.toJson(keyValueRequest).getBytes(), tag,
                new ClassResponseParser<>(Boolean.class),
                successListener,
                errorListener);

    }
}
