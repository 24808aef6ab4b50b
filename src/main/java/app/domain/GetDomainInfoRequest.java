/*
 * Builds the GetDomainInfo call to the session gateway, which posts only the session object and
 * parses the reply into DomainCopy. build derives the URL from the "SessionGateway" property and
 * adds the call name as "m". The body is a BasicResponse with initObj set, serialised to JSON.
 */
package app.domain;

import android.net.Uri;
import android.text.TextUtils;

import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.config2.ConfigHolder;
import app.session.InitObj2;
import app.session.InitObjRequest;
import app.util.GsonUtils;
import app.util.AppConfig;
import app.util.MessageBuilder;
import domain.model.BasicResponse;
import domain.model.DomainCopy;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;
import java.util.Properties;

public class GetDomainInfoRequest extends TaggedApiRequest<DomainCopy> {

    public GetDomainInfoRequest(String url, Map<String, String> headers, String contentType, byte[] content,
                                 String tag, ClassResponseParser<DomainCopy> responseParser,
                                 Response.Listener<DomainCopy> responseListener,
                                 Response.ErrorListener errorListener) {
        super("GetDomainInfo", Request.Method.POST, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
    }

    /**
     * Returns the request without queuing it; the session object is the only input besides the
     * listeners.
     */
    public static GetDomainInfoRequest build(InitObj2 initObj,
                                              Response.Listener<DomainCopy> responseListener,
                                              Response.ErrorListener errorListener) {
        final Properties properties = ConfigHolder.getProperties();
        final String apiUrl = properties.getProperty("SessionGateway");

        final Uri.Builder uriBuilder = new Uri.Builder();
        final Uri uri = Uri.parse(apiUrl);

        // Uri.Builder setters return the builder they were called on, so apiBuilder is uriBuilder.
        final Uri.Builder apiBuilder = uriBuilder.scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());

        String path = uri.getPath();
        final String fragment = uri.getFragment();

        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
            // A fragment is re-attached to the path with "#" only when both are present.
            path = MessageBuilder.appendFragment(path, "#", fragment);
        }

        // The leading slash is dropped before applyPath; a false result copies the gateway's
        // encoded query.
        if (!MessageBuilder.applyPath(apiBuilder, !TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, uri)) {
            uriBuilder.encodedQuery(uri.getEncodedQuery());
        }

        // Must come after encodedQuery, which would otherwise replace this parameter.
        uriBuilder.appendQueryParameter("m", "GetDomainInfo");

        // Only initObj is set on the BasicResponse body.
        InitObjRequest requestObject = new BasicResponse();
        requestObject.initObj = initObj;

        // The tag is joined from the call name and the session object; the body is encoded with
        // the default charset, UTF-8 on Android.
        final String requestTag = ApiRequest.join("GetDomainInfo", initObj);
        return new GetDomainInfoRequest(uriBuilder.toString(), null, AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(requestObject).getBytes(), requestTag, new ClassResponseParser<>(DomainCopy.class), responseListener, errorListener);
    }
}
