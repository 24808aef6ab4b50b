/*
 * Builds a request for one menu. create reads the "SessionGateway" URL from configuration and
 * rebuilds it with an added m=GetMenu query parameter. It serialises the session object and menu
 * id as a JSON EntityIdResult body and tags the request with the menu id. The reply is parsed into
 * a MenuGroup for the success listener.
 */
package session.request;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Response;
import app.util.MessageBuilder;
import app.config2.ConfigHolder;
import app.session.InitObj2;
import f.l.e.l.d.e.session.EntityIdResult;
import f.l.e.l.d.e.session.MenuGroup;
import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.util.GsonUtils;
import app.util.AppConfig;

import java.util.Map;

public class GetMenuRequest extends TaggedApiRequest<MenuGroup> {
    public GetMenuRequest(String url, Map<String, String> headers, String bodyContentType, byte[] body, String tag,
                          ClassResponseParser<MenuGroup> parser,
                          Response.Listener<MenuGroup> successListener,
                          Response.ErrorListener errorListener) {
        // Callers' headers are not forwarded; null goes to the base request.
        super("GetMenu", 1, url, null, bodyContentType, body, tag, parser, successListener, errorListener);
    }

    public static GetMenuRequest create(InitObj2 initObj, int menuId,
                                        Response.Listener<MenuGroup> successListener,
                                        Response.ErrorListener errorListener) {

        // Rebuild the gateway URL from its scheme, authority, path, fragment and query
        String path = ConfigHolder.getProperties().getProperty("SessionGateway");
        Uri.Builder builder = new Uri.Builder();
        Uri uri = Uri.parse(path);
        Uri.Builder scheme = builder.scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());

        String uriPath = uri.getPath();
        String fragment = uri.getFragment();
        // The builder is never given a fragment, so a non-empty fragment reaches the final URL
        // only by being folded into a non-empty path here.
        if (!TextUtils.isEmpty(uriPath) && !TextUtils.isEmpty(fragment)) {
            uriPath = MessageBuilder.appendFragment(uriPath, "#", fragment);
        }
        // The leading slash is stripped before applyPath, e.g. "/gw/service.svc" becomes
        // "gw/service.svc"; when applyPath returns false, the original encoded query is copied
        // over unchanged.
        if (!MessageBuilder.applyPath(scheme, !TextUtils.isEmpty(uriPath) && uriPath.startsWith("/") ? uriPath.substring(1, uriPath.length()) : uriPath, uri)) {
            builder.encodedQuery(uri.getEncodedQuery());
        }

        builder.appendQueryParameter("m", "GetMenu");

        final EntityIdResult belongResult = new EntityIdResult();
        belongResult.initObj = initObj;
        belongResult.entityId = menuId;

        // The tag joins the operation name with the menu id, so requests for different menus are
        // tagged differently.
        final String tag = ApiRequest.join("GetMenu", menuId);
        return new GetMenuRequest(builder.toString(), null, AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(belongResult).getBytes(), tag,
                new ClassResponseParser<>(MenuGroup.class),
                successListener,
                errorListener);

    }
}
