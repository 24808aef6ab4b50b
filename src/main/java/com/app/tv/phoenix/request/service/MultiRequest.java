/*
 * Batches several request entries into one POST to the multirequest endpoint on the configured
 * gateway. build puts apiVersion and the session key at the top level of a JSON object, then adds
 * each entry under its position key, counting from "1". That object becomes the request body. The
 * reply is parsed by a ResultResponseParser built from the list of response types.
 */
package com.app.tv.phoenix.request.service;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import com.android.volley.Request;
import com.android.volley.Response;
import app.config2.ConfigHolder;
import app.phoenix.model.InitObject;
import app.phoenix.model.ObjectRequest;
import app.phoenix.model.ResponseCallback;
import api.parser.ResultResponseParser;
import api.request.ApiRequest;
import app.util.GsonUtils;
import app.util.AppConfig;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class MultiRequest extends ObjectRequest {

    public MultiRequest(String url, Map<String, String> params, String postBodyContentType, byte[] postBody, String cacheKey, List<Type> responseType,
                        ResponseCallback callback, Response.ErrorListener errorListener) {
        super("multirequest", Request.Method.POST, url, null, postBodyContentType, postBody, cacheKey, new ResultResponseParser(responseType), callback, errorListener);
    }

    public static MultiRequest build(InitObject initObject, List<app.phoenix.MultiRequest> requests, List<Type> responseType,
                                     ResponseCallback callback, Response.ErrorListener errorListener) {
        String action = "multirequest";
        String baseUrl = ConfigHolder.getProperties().getProperty("PhoenixSessionGateway");

        // "multirequest" contains no slash, so the split yields a single path segment.
        String[] splitUrl = action.split("/");
        final Uri.Builder builder = new Uri.Builder();
        final Uri baseUri = Uri.parse(baseUrl);
        Uri.Builder baseBuilder = builder.scheme(baseUri.getScheme()).encodedAuthority(baseUri.getAuthority());
        String basePath = baseUri.getPath();
        String baseFragment = baseUri.getFragment();

        // keep the base fragment as part of the path
        if (!TextUtils.isEmpty(basePath) && !TextUtils.isEmpty(baseFragment)) {
            basePath += "#" + baseFragment;
        }
        // The leading slash is stripped from the base path, and the base query is copied only when
        // applyPath returns false.
        if (!MessageBuilder.applyPath(baseBuilder, !TextUtils.isEmpty(basePath) && basePath.startsWith("/") ? basePath.substring(1, basePath.length()) : basePath, baseUri)) {
            builder.encodedQuery(baseUri.getEncodedQuery());
        }
        final String postUrl;
        for (String s : splitUrl) {
            builder.appendPath(s);
        }
        postUrl = builder.toString();

        JsonObject params = new JsonObject();
        params.addProperty("apiVersion", initObject.apiVersion);
        params.addProperty("ks", initObject.sessionKey);

        // Keys count from one in list order: three entries give "1", "2" and "3" alongside
        // apiVersion and ks.
        int i = 1;
        for(app.phoenix.MultiRequest request : requests) {
            params.add(MessageBuilder.newBuilder("").append(i).toString(), GsonUtils.toJsonTree(request));
            ++i;
        }

        // The key is joined from the action name and the whole parameter object, session key
        // included, so the same batch under a different session gets a different key.
        final String cacheKey = ApiRequest.join(action, params);
        final String contentType = AppConfig.ContentType.JSON.getContentType();
        final byte[] postBody = params.toString().getBytes();

        return new MultiRequest(postUrl, null, contentType, postBody, cacheKey, responseType, callback, errorListener);
    }
}
