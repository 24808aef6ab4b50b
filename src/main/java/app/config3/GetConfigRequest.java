/*
 * Builds the getconfig POST that sends the device's credentials and identity as URL query
 * parameters and parses the reply into AuthRequest. build uses the given API URL with "getconfig"
 * appended, or falls back to default host and API properties. It then adds the fixed parameters
 * and, when present, the device name and partner id. The client version and platform name come
 * from configuration properties.
 */
package app.config3;

import android.text.TextUtils;

import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.config2.ConfigHolder;
import app.url.ApiUrl;
import app.url.UrlBuilder;
import auth.model.AuthRequest;
import auth.model.DeviceType;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Properties;

public class GetConfigRequest extends TaggedApiRequest<AuthRequest> {

    public GetConfigRequest(String url, String tag, ClassResponseParser<AuthRequest> responseParser,
                             Response.Listener<AuthRequest> responseListener, Response.ErrorListener errorListener) {
        // This superclass constructor takes no content type or body, so everything the server
        // needs is in the URL.
        super("getconfig", Request.Method.POST, url, tag, responseParser, responseListener, errorListener);
    }

    /**
     * deviceType is mapped to the "appname" value through DeviceType.toAppName.
     */
    public static GetConfigRequest build(String apiUrl, String authToken, String authRequestToken,
                                          DeviceType deviceType, String deviceId, String deviceName,
                                          String partnerId,
                                          Response.Listener<AuthRequest> responseListener,
                                          Response.ErrorListener errorListener) {
        final Properties properties = ConfigHolder.getProperties();
        final String clientName = DeviceType.toAppName(deviceType);
        final String clientVersion = properties.getProperty("k.s.cv");
        // An empty or null deviceId is passed through unchanged; anything else is lower-cased, so
        // "AB12" is sent as "ab12".
        final String clientUdid = TextUtils.isEmpty(deviceId) ? deviceId : deviceId.toLowerCase();
        final String applicationName = properties.getProperty("k.s.p");

        UrlBuilder urlBuilder = null;
        if (!TextUtils.isEmpty(apiUrl)) {
            // "getconfig" is appended with exactly one slash: "api/v1" becomes "api/v1/getconfig",
            // and "api/v1/" becomes "api/v1/getconfig".
            if (apiUrl.endsWith("/")) apiUrl = apiUrl.concat("getconfig");
            else apiUrl = apiUrl.concat("/getconfig");
            urlBuilder = new ApiUrl(apiUrl);
        } else {
            // With no API URL given, the host and API path come from configuration and the command
            // is fixed to "getconfig".
            final String defaultHost = properties.getProperty("k.s.d.s");
            final String defaultApi = properties.getProperty("k.s.d.a");
            final String defaultCommand = "getconfig";
            urlBuilder = new ApiUrl(defaultHost, defaultApi, defaultCommand);
        }

        // The six fixed parameters are always added, even when a value is null or empty.
        urlBuilder.uriBuilder.appendQueryParameter("username", authToken);
        urlBuilder.uriBuilder.appendQueryParameter("password", authRequestToken);
        urlBuilder.uriBuilder.appendQueryParameter("appname", clientName);
        urlBuilder.uriBuilder.appendQueryParameter("cver", clientVersion);
        urlBuilder.uriBuilder.appendQueryParameter("udid", clientUdid);
        urlBuilder.uriBuilder.appendQueryParameter("platform", applicationName);

        // "Tag" and "partnerID" are added only when their values are non-empty.
        if (!TextUtils.isEmpty(deviceName)) urlBuilder.uriBuilder.appendQueryParameter("Tag", deviceName);
        if (!TextUtils.isEmpty(partnerId)) urlBuilder.uriBuilder.appendQueryParameter("partnerID", partnerId);

        // The tag includes deviceName and partnerId whether or not they were added to the URL. The
        // two tokens are not included.
        final String tag = ApiRequest.join("getconfig", clientName, clientVersion, clientUdid, deviceName, partnerId);
        return new GetConfigRequest(urlBuilder.buildUrl(), tag, new ClassResponseParser<>(AuthRequest.class), responseListener, errorListener);
    }
}
