/*
 * Authenticates by device UDID. build takes the base URL supplied by the caller rather than the
 * configured gateway, appends the authentication/v1/udid segments, and posts a JSON
 * DeviceBrandRequest holding the device brand. The reply is parsed as a login response through
 * AuthRequest.
 */
package app.request.auth;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import domain.model.DeviceBrand;
import app.phoenix.model.ResponseCallback;
import user.DeviceBrandRequest;
import user.LoginResponseListResponse;
import api.request.ApiRequest;
import app.util.GsonUtils;
import app.util.AppConfig;

import java.util.Map;

public class UdidRequest extends AuthRequest {

    public UdidRequest(String url, Map<String, String> params, String postBodyContentType,
                       byte[] postBody, String cacheKey,
                       ResponseCallback<LoginResponseListResponse> callback,
                       Response.ErrorListener errorListener) {
        super("authentication/v1/udid", Request.Method.POST, url, null, postBodyContentType, postBody,
                cacheKey, callback, errorListener);
    }

    public static UdidRequest build(String reqUrl, DeviceBrand deviceBrand, ResponseCallback<LoginResponseListResponse> callback,
                                    Response.ErrorListener errorListener) {

        final String baseUrl;

        final Uri.Builder builder = new Uri.Builder();
        final String postUrl;

        final String contentType = AppConfig.ContentType.JSON.getContentType();
        final byte[] postBody;

        baseUrl = reqUrl;

        String[] splitUrl = "authentication/v1/udid".split("/");

        final Uri baseUri = Uri.parse(baseUrl);
        Uri.Builder baseBuilder = builder.scheme(baseUri.getScheme()).encodedAuthority(baseUri.getAuthority());

        String basePath = baseUri.getPath();
        String baseFragment = baseUri.getFragment();

        if (!TextUtils.isEmpty(basePath) && !TextUtils.isEmpty(baseFragment)) {
            basePath += "#" + baseFragment;
        }

        // The base URL's query is carried over only when applyPath returns false.
        if (!MessageBuilder.applyPath(baseBuilder, !TextUtils.isEmpty(basePath) && basePath.startsWith("/") ? basePath.substring(1, basePath.length()) : basePath, baseUri)) {
            builder.encodedQuery(baseUri.getEncodedQuery());
        }

        // Each of the three action segments is appended separately, so the slashes between them
        // are not encoded.
        for (String s : splitUrl) {
            builder.appendPath(s);
        }
        postUrl = builder.toString();

        final DeviceBrandRequest request = new DeviceBrandRequest();
        request.deviceBrandId = deviceBrand;
        // The key joins the action path with the request object, so the same device brand maps to
        // the same cache key.
        final String cacheKey = ApiRequest.join("authentication/v1/udid", request);
        postBody = GsonUtils.toJson(request).getBytes();

        return new UdidRequest(postUrl, null, contentType, postBody, cacheKey, callback, errorListener);
    }
}
