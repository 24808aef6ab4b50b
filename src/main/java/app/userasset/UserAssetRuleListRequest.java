/*
 * Builds a list call for user asset rules against the Phoenix session gateway. Static fields
 * combine the service type and action type into a "<service>/action/<action>" path, which the
 * factory splits and appends as path segments after the rebuilt gateway URL. The body is a
 * MultiRequest with the session key and a UserAssetRuleFilter for one asset, serialized to JSON,
 * and the reply is parsed into a UserAssetRuleListResponse.
 */
package app.userasset;

import app.util.AppConfig;

import android.net.Uri;
import android.text.TextUtils;

import api.parser.ClassResponseParser;
import app.config2.ConfigHolder;
import app.filter.UserAssetRuleFilter;
import app.phoenix.MultiRequest;
import app.phoenix.model.ActionType;
import app.phoenix.model.InitObject;
import app.phoenix.model.ListRequest;
import app.phoenix.model.ResponseCallback;
import app.phoenix.model.ServiceType;
import app.phoenix.model.userasset.UserAssetRuleListResponse;
import app.util.GsonUtils;
import com.android.volley.Response;
import app.util.MessageBuilder;

import java.util.Map;

public class UserAssetRuleListRequest extends ListRequest<UserAssetRuleListResponse> {
	/**
	 * These two constants must stay above assetListPath: static fields are initialized in textual
	 * order, and assetListPath reads both.
	 */
	public static final ServiceType assetRuleType = ServiceType.USER_ASSET_RULE;
	public static final ActionType actionType = ActionType.list;
	public static final String assetListPath = MessageBuilder.createBuilder("").append(assetRuleType.getValue())
		.append("/action/").append(actionType.getValue()).toString();

	public UserAssetRuleListRequest(String url, Map<String, String> headers, String contentType, byte[] content,
		String tag, ResponseCallback<UserAssetRuleListResponse> responseListener, Response.ErrorListener errorListener) {
		// The service/action path is passed as the request's name, so each instance carries the
		// same path used to build its URL.
		super(assetListPath, 1, url, null, contentType, content, null,
			new ClassResponseParser<>(UserAssetRuleListResponse.class), responseListener, errorListener);
	}

	/**
	 * Creates a user asset rule list request for the given asset.
	 */
	public static UserAssetRuleListRequest createUserAssetRuleListRequest(InitObject initObj,
		String assetId, String assetType, ResponseCallback<UserAssetRuleListResponse> responseListener,
		Response.ErrorListener errorListener) {
		// Configure request
		final String gateway = ConfigHolder.getProperties().getProperty("PhoenixSessionGateway");
		// A missing PhoenixSessionGateway property yields null, and Uri.parse then throws
		// NullPointerException.
		Uri.Builder builder = new Uri.Builder();

         /*  Rebuild the gateway URL: scheme and authority, then its path (with any '#' fragment appended),
              then the service and action path segments.
         */
		final String[] actions = assetListPath.split("/");
		Uri gatewayUri = Uri.parse(gateway);
		// Uri.Builder setters return this, so builder2 and builder are one object.
		Uri.Builder builder2 = builder.scheme(gatewayUri.getScheme()).encodedAuthority(gatewayUri.getAuthority());
		String basePart = gatewayUri.getPath();
		String fragmentPart = gatewayUri.getFragment();
		// The fragment is joined onto the path only when both are non-empty.
		if (!TextUtils.isEmpty(basePart) && !TextUtils.isEmpty(fragmentPart)) {
			basePart = MessageBuilder.concat(basePart, "#", fragmentPart);
		}
		// A leading slash is removed, so "/gw/api" becomes "gw/api"; the gateway's encoded query
		// is restored only when buildPath returns false.
		if (!MessageBuilder.buildPath(builder2, (TextUtils.isEmpty(basePart) || !basePart.startsWith("/")) ? basePart : basePart.substring(1, basePart.length()), gatewayUri)) {
			// keep the gateway's original query
			builder.encodedQuery(gatewayUri.getEncodedQuery());
		}
		// Each segment is appended on its own and encoded by appendPath, after the gateway path,
		// giving "…/<service>/action/<action>".
		for (String action : actions) {
			builder.appendPath(action);
		}

		// initObj must be non-null, since buildAssetRuleRecord reads its sessionKey.
		MultiRequest msg = buildAssetRuleRecord(initObj, assetId, assetType);
		// The service and action that buildAssetRuleRecord set are cleared here, so the JSON body
		// does not carry the values already placed in the URL path.
		msg.action = null;
		msg.service = null;
		// applyInit runs after the fields are cleared, so anything it sets is kept in the body.
		msg.applyInit(initObj);

		return new UserAssetRuleListRequest(builder.toString(), null, AppConfig.ContentType.JSON.getContentType(),
			GsonUtils.toJson(msg).getBytes(), null, responseListener, errorListener);
	}

	/**
	 * Builds one MultiRequest entry for the asset's rules; it is also used by the factory above,
	 * which then clears service and action.
	 */
	public static MultiRequest buildAssetRuleRecord(InitObject initObj, String assetId, String assetType) {
		MultiRequest entry = new MultiRequest();
		// Dereferences initObj, so a null init object throws NullPointerException here.
		entry.sessionKey = initObj.sessionKey;
		entry.service = assetRuleType;   // user asset rule list
		entry.action = actionType;
		entry.filter = new UserAssetRuleFilter(assetId, assetType);
		return entry;
	}

}
