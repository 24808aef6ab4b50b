/*
 * Builds a request that sends a list of integer ids to the session gateway under m=GetUsersData
 * and parses the reply into an EntityIdList. create derives the URL from the "SessionGateway"
 * configuration property. It packs the session object and the ids into a SiteGuidResult serialised
 * as JSON and tags the request with both.
 */
package session.request;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Response;
import app.util.MessageBuilder;
import app.config2.ConfigHolder;
import app.session.InitObj2;
import f.l.e.l.d.e.session.EntityIdList;
import f.l.e.l.d.e.session.SiteGuidResult;
import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.util.GsonUtils;
import app.util.AppConfig;

import java.util.List;
import java.util.Map;

public class GetUsersDataRequest extends TaggedApiRequest<EntityIdList> {
    public GetUsersDataRequest(String url, Map<String, String> headers, String bodyContentType, byte[] body, String tag,
                               ClassResponseParser<EntityIdList> parser,
                               Response.Listener<EntityIdList> successListener,
                               Response.ErrorListener errorListener) {
        // Callers' headers are not forwarded; null goes to the base request.
        super("GetUsersData", 1, url, null, bodyContentType, body, tag, parser, successListener, errorListener);
    }

    public static GetUsersDataRequest create(InitObj2 initObj,
                                             List<Integer> blackList,
                                             Response.Listener<EntityIdList> successListener,
                                             Response.ErrorListener errorListener) {

        // Rebuild the gateway URL from its scheme, authority, path, fragment and query
        String path = ConfigHolder.getProperties().getProperty("SessionGateway");
        Uri.Builder builder = new Uri.Builder();
        Uri uri = Uri.parse(path);
        Uri.Builder scheme = builder.scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());

        String uriPath = uri.getPath();
        String fragment = uri.getFragment();
        // The builder is never given a fragment, so a non-empty fragment survives only by being
        // folded into a non-empty path here.
        if (!TextUtils.isEmpty(uriPath) && !TextUtils.isEmpty(fragment)) {
            uriPath = MessageBuilder.appendFragment(uriPath, "#", fragment);
        }
        // Strips the leading slash before applyPath, e.g. "/gw/service.svc" becomes
        // "gw/service.svc"; if applyPath returns false, the original encoded query is kept.
        if (!MessageBuilder.applyPath(scheme, !TextUtils.isEmpty(uriPath) && uriPath.startsWith("/") ? uriPath.substring(1, uriPath.length()) : uriPath, uri)) {
            builder.encodedQuery(uri.getEncodedQuery());
        }

        builder.appendQueryParameter("m", "GetUsersData");

        final SiteGuidResult blackListResult = new SiteGuidResult();

        blackListResult.initObj = initObj;
        // The ids travel as one semicolon-separated string, e.g. [3, 7, 12] becomes "3;7;12"; an
        // empty list gives an empty string.
        blackListResult.siteGuid = TextUtils.join(";", blackList);

        // The tag is joined from the operation name, the session object and the id list.
        final String tag = ApiRequest.join("GetUsersData", initObj, blackList);
        return new GetUsersDataRequest(builder.toString(), null, AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(blackListResult).getBytes(), tag,
                new ClassResponseParser<>(EntityIdList.class),
                successListener,
                errorListener);

    }
}
