/*
 * Builds the GetDeviceDomains call to the session gateway, which sends only the session object and
 * expects a DomainDeviceList. build copies the gateway URL's scheme, authority, path and fragment,
 * and its query when applyPath returns false. It adds the call name as "m" and posts a
 * LegacyResponse holding the session object as JSON.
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
import domain.model.DomainDeviceList;
import domain.model.LegacyResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;
import java.util.Properties;

public class GetDeviceDomainsRequest extends TaggedApiRequest<DomainDeviceList> {

    public GetDeviceDomainsRequest(String url, Map<String, String> headers, String contentType, byte[] content,
                                    String tag, ClassResponseParser<DomainDeviceList> responseParser,
                                    Response.Listener<DomainDeviceList> responseListener,
                                    Response.ErrorListener errorListener) {
        super("GetDeviceDomains", Request.Method.POST, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
    }


    /**
     * The session object is the only input; it fills both the body and the tag.
     */
    public static GetDeviceDomainsRequest build(InitObj2 initObj,
                                                 Response.Listener<DomainDeviceList> responseListener,
                                                 Response.ErrorListener errorListener) {

        final Properties properties = ConfigHolder.getProperties();
        String apiUrl = properties.getProperty("SessionGateway");

        // Replacing a missing property with an empty string keeps Uri.parse from being given null.
        // An empty URL yields no scheme or authority.
        if (apiUrl == null) {
            apiUrl = "";
        }

        final Uri.Builder uriBuilder = new Uri.Builder();
        final Uri uri = Uri.parse(apiUrl);

        // The setters return uriBuilder itself, so apiBuilder and uriBuilder are one builder.
        final Uri.Builder apiBuilder = uriBuilder.scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());

        String path = uri.getPath();
        final String fragment = uri.getFragment();

        // The fragment is joined onto the path with "#" only when both are non-empty.
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
            path = MessageBuilder.appendFragment(path, "#", fragment);
        }

        // The path is passed without its leading slash ("/gw" becomes "gw"). On a false return the
        // gateway's encoded query is copied.
        if (!MessageBuilder.applyPath(apiBuilder, !TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, uri)) {
            uriBuilder.encodedQuery(uri.getEncodedQuery());
        }

        // Added after the copied query; encodedQuery replaces the whole query and would drop it.
        uriBuilder.appendQueryParameter("m", "GetDeviceDomains");

        // A LegacyResponse is used as the body, and only its initObj field is set.
        final InitObjRequest requestObject = new LegacyResponse();
        requestObject.initObj = initObj;

        // The tag is joined from the call name and the session object.
        final String requestTag = ApiRequest.join("GetDeviceDomains", initObj);
        return new GetDeviceDomainsRequest(uriBuilder.toString(), null, AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(requestObject).getBytes(), requestTag, new ClassResponseParser<>(DomainDeviceList.class), responseListener, errorListener);
    }
}
