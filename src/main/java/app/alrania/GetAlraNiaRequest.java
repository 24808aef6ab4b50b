package app.alrania;

import android.net.Uri;
import android.text.TextUtils;

import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import app.config2.ConfigHolder;
import app.phoenix.model.InitObject;
import app.phoenix.model.ListRequest;
import app.phoenix.model.PhoenixRequest;
import app.phoenix.model.ResponseCallback;
import app.util.GsonUtils;
import app.util.AppConfig;
import device.playback.DeviceListResponse;
import com.android.volley.Response;
import app.util.MessageBuilder;

import java.util.Map;

/**
 * Request for the "alrania/action/get" service action; the response body is parsed into a
 * DeviceListResponse.
 */
public class GetAlraNiaRequest extends ListRequest<DeviceListResponse> {
	public GetAlraNiaRequest(String url, Map<String, String> headers, String contentType, byte[] content,
		String tag, ResponseCallback<DeviceListResponse> responseListener, Response.ErrorListener errorListener) {
		// The headers argument is ignored: null is always passed up, so callers cannot add headers
		// through this constructor.
		super("alrania/action/get", 1, url, null, contentType, content, tag,
			new ClassResponseParser<>(DeviceListResponse.class), responseListener, errorListener);
	}

	/**
	 * Builds the request against the configured "PhoenixSessionGateway" URL; the body is a
	 * PhoenixRequest carrying only the init object's fields.
	 */
	public static GetAlraNiaRequest createAlraNiaRequest(InitObject initObj,
		ResponseCallback<DeviceListResponse> responseListener, Response.ErrorListener errorListener) {
		final String gateway = ConfigHolder.getProperties().getProperty("PhoenixSessionGateway");

		Uri.Builder builder = new Uri.Builder();

         /*  Rebuild the gateway URL: scheme and authority, then its path (with any '#' fragment appended),
              then the service and action path segments.
         */

		final String[] actions = "alrania/action/get".split("/");
		Uri gatewayUri = Uri.parse(gateway);
		Uri.Builder builder2 = builder.scheme(gatewayUri.getScheme()).encodedAuthority(gatewayUri.getAuthority());
		String basePart = gatewayUri.getPath();
		String fragmentPart = gatewayUri.getFragment();
		// The fragment is folded back into the path only when both are non-empty, so a gateway URL
		// holding a '#' keeps it in the rebuilt URL.
		if (!TextUtils.isEmpty(basePart) && !TextUtils.isEmpty(fragmentPart)) {
			basePart = MessageBuilder.concat(basePart, "#", fragmentPart);
		}
		// A leading '/' is stripped before the path is handed on, e.g. "/api/p" becomes "api/p";
		// an empty or relative path passes through unchanged.
		if (!MessageBuilder.buildPath(builder2, (TextUtils.isEmpty(basePart) || !basePart.startsWith("/")) ? basePart : basePart.substring(1, basePart.length()), gatewayUri)) {
			// keep the gateway's original query
			builder.encodedQuery(gatewayUri.getEncodedQuery());
		}
		// Each segment of "alrania/action/get" is appended separately, after the gateway
		// path, so the action always follows the base path.
		for (String action : actions) {
			builder.appendPath(action);
		}
		PhoenixRequest msg = new PhoenixRequest();
		msg.applyInit(initObj);
		String tag = ApiRequest.join("alrania/action/get");
		return new GetAlraNiaRequest(builder.toString(), null, AppConfig.ContentType.JSON.getContentType(),
			GsonUtils.toJson(msg).getBytes(), tag, responseListener, errorListener);
	}
}
