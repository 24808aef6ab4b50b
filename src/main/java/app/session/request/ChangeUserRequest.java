/*
 * Builds the ChangeUser call to the session gateway. create takes the SessionGateway URL from
 * ConfigHolder, rebuilds it with an added m=ChangeUser query parameter, sends a SiteInfo holding
 * the init object and site GUID as a JSON body, and asks for the reply to be parsed into an
 * AuthToken. The constructor forwards to TaggedApiRequest under the fixed name ChangeUser.
 */
package app.session.request;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import app.config2.ConfigHolder;
import app.session.InitObj2;
import api.model.AuthToken;
import api.model.SiteInfo;
import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.util.AppConfig;
import app.util.GsonUtils;

import com.android.volley.Response;

import java.util.Map;

public class ChangeUserRequest extends TaggedApiRequest<AuthToken> {

    public ChangeUserRequest(String url, Map<String, String> headers, String paramsEncoding, byte[] body, String method, ClassResponseParser<AuthToken> classParser, Response.Listener<AuthToken> listener, Response.ErrorListener listener2) {
        super("ChangeUser",1,url,null,paramsEncoding,body,method,classParser,listener,listener2);
    }

    public static ChangeUserRequest create(InitObj2 initObj2, String siteGuid, Response.Listener<AuthToken> listener, Response.ErrorListener listener2) {
        String url = ConfigHolder.getProperties().getProperty("SessionGateway");
        Uri.Builder builder = new Uri.Builder();
        Uri uri = Uri.parse(url);
        Uri.Builder authorityBuilder = builder.scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());
        String path = uri.getPath();
        String fragment = uri.getFragment();
        // The fragment is kept only when path and fragment are both non-empty, and it is then
        // joined to the path with a '#' separator.
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
            path = MessageBuilder.concat(path, "#", fragment);
        }
        // The leading slash is dropped before applyPath, and the gateway URL's own encoded query
        // is copied onto the builder only when applyPath returns false.
        if (!MessageBuilder.applyPath(authorityBuilder, !TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, uri)) {
            builder.encodedQuery(uri.getEncodedQuery());
        }
        builder.appendQueryParameter("m", "ChangeUser");
        SiteInfo siteInfo = new SiteInfo();
        siteInfo.initObj = initObj2;
        siteInfo.siteGuid = siteGuid;
        // This tag reaches the constructor through its method parameter.
        String tag = ApiRequest.join("ChangeUser",siteGuid);
        return new ChangeUserRequest(builder.toString(), null, AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(siteInfo).getBytes(), tag, new ClassResponseParser<>(AuthToken.class), listener, listener2);
    }
}
