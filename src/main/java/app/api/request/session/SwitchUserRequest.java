/*
 * Builds the JSON request for the session switchUser endpoint. buildRequest reads the gateway base
 * URL from the PhoenixSessionGateway property and appends the fixed endpoint segments. It then
 * serializes a body that carries the init data and the target user id, and hands the URL, body and
 * callbacks to the constructor. The constructor fixes the endpoint name and a ClassResponseParser,
 * so replies are parsed into UserSwitchListResponse.
 */
package app.api.request.session;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import app.config2.ConfigHolder;
import api.request.ApiRequest;
import api.parser.ClassResponseParser;
import app.phoenix.model.InitObject;
import app.phoenix.model.ListRequest;
import app.phoenix.model.ResponseCallback;
import app.util.AppConfig;
import app.util.GsonUtils;
import com.android.volley.Response;
import tv.ott.client.phoenix.api.model.switchuser.UserSwitchListResponse;

import java.util.Map;

/**
 * Request that switch user to specific user id.
 */

public class SwitchUserRequest extends ListRequest<UserSwitchListResponse> {

	public SwitchUserRequest(String url, Map<String, String> headers, String contentType, byte[] requestBody, String tag, ResponseCallback<UserSwitchListResponse> responseCallback, Response.ErrorListener errorListener) {
		super("session/action/switchUser", 1, url, null, contentType, requestBody, tag, new ClassResponseParser<UserSwitchListResponse>(UserSwitchListResponse.class), responseCallback, errorListener);
	}

	public static SwitchUserRequest buildRequest(InitObject initObject, String userIdToSwitch, ResponseCallback<UserSwitchListResponse> callSession, Response.ErrorListener errorCallback) {

		String siteUrl = ConfigHolder.getProperties().getProperty("PhoenixSessionGateway");
		String[] pathSegments = "session/action/switchUser".split("/");
		Uri.Builder builder = new Uri.Builder();

		Uri uri = Uri.parse(siteUrl);
		// Uri.Builder setters return the same builder, so uriBuilder and builder are one object
		// and every later call shapes the same URL.
		Uri.Builder uriBuilder = builder.scheme(uri.getScheme())
				.encodedAuthority(uri.getAuthority());
		String url0_ = uri.getPath();
		String fragment = uri.getFragment();
		if (!TextUtils.isEmpty(url0_) && !TextUtils.isEmpty(fragment)) {
			url0_ = MessageBuilder.concat(url0_, "#", fragment);
		}
		// The base path loses its leading slash before it reaches applyPath, so "/api/" becomes
		// "api/", and an empty path is passed unchanged. Only when applyPath returns false is the
		// base URL's encoded query copied onto the builder.
		if (!MessageBuilder.applyPath(uriBuilder, TextUtils.isEmpty(url0_) ? url0_ : (url0_.startsWith("/") ? url0_.substring(1, url0_.length()) : url0_), uri)) {
			builder.encodedQuery(uri.getEncodedQuery());
		}
		// appendPath encodes each segment, so "session/action/switchUser" adds three segments
		// after the path set above.
		for (String segment : pathSegments) {
			builder.appendPath(segment);
		}
		// This fully qualified type is the body model, separate from this class of the same simple
		// name. applyInit runs before serialization so that the init data appears in the JSON.
		tv.ott.client.phoenix.api.model.switchuser.SwitchUserRequest request = new tv.ott.client.phoenix.api.model.switchuser.SwitchUserRequest();
		request.applyInit(initObject);
		request.userIdToSwitch = userIdToSwitch;

		String tag = ApiRequest.join("session/action/switchUser");
		SwitchUserRequest switchUserRequest = new SwitchUserRequest(builder.toString(), null, AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(request).getBytes(), tag, callSession, errorCallback);
		return switchUserRequest;

	}

}
