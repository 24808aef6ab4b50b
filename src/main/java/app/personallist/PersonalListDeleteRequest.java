/*
 * Builds the request that removes one personal list, identified by its numeric id, through the
 * session gateway. buildRequest reads the gateway from configuration, reproduces its scheme,
 * authority and base path, and then appends the delete action path. It puts the id into a
 * PersonalListIdRequest together with the init data and serializes that as the JSON body. The id
 * also goes into the cache key. The constructor fixes the action name and parser and leaves the
 * headers argument out.
 */
package app.personallist;

import app.util.AppConfig;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Response;
import personallist.PersonalListIdRequest;
import personallist.VoidResponse;
import app.phoenix.model.ListRequest;
import app.phoenix.model.InitObject;
import app.phoenix.model.ResponseCallback;
import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import app.util.GsonUtils;
import app.config2.ConfigHolder;

import java.util.Map;

/**
 * Request for the personal list delete action; the response is parsed into a
 * VoidResponse.
 */
public class PersonalListDeleteRequest
        extends ListRequest<VoidResponse> {


    public PersonalListDeleteRequest(
            String url,
            Map<String, String> headers,
            String cType,
            final byte[] body,
            final String cacheKey,
            ResponseCallback<VoidResponse> callback,
            Response.ErrorListener errorCallBack
    ) {
        // headers are not passed on
        super("personalList/action/delete",
                1,
                url, null, cType, body,
                cacheKey,
                new ClassResponseParser<>(VoidResponse.class),
                callback, errorCallBack);
    }


    public static PersonalListDeleteRequest buildRequest(
            InitObject initObject,
            long personalListId,
            ResponseCallback<VoidResponse> responseCallback,
            Response.ErrorListener errorCallBack
    ) {
        String gateway = ConfigHolder.getProperties().getProperty("PhoenixSessionGateway");
        String[] pathSeg = "personalList/action/delete".split("\\/");
        Uri.Builder uriBuilder = new Uri.Builder();
        Uri uri = Uri.parse(gateway);
        // This is the same Uri.Builder as uriBuilder, since each setter returns the builder it was
        // called on.
        Uri.Builder builder = uriBuilder
                .scheme(uri.getScheme())
                .encodedAuthority(uri.getAuthority());

        String urlPath = uri.getPath();
        String urlFragment = uri.getFragment();
        // The gateway's fragment survives only by being appended to the path text as #fragment,
        // and only when the path is non-empty.
        if (!TextUtils.isEmpty(urlPath) && !TextUtils.isEmpty(urlFragment))
            urlPath = urlPath.concat("#").concat(urlFragment);

        // the gateway's base path goes in without its leading slash
        if (!TextUtils.isEmpty(urlPath) && urlPath.startsWith("/"))
            urlPath = urlPath.substring(1);

        // Only when applyPath returns false is the gateway's encoded query copied over.
        if (!MessageBuilder.applyPath(builder, urlPath, uri))
            uriBuilder.encodedQuery(uri.getEncodedQuery());

        // The three segments from the split are appended after the base path, so the URL ends in
        // /personalList/action/delete.
        for (String segment : pathSeg) {
            uriBuilder.appendPath(segment);
        }

        PersonalListDeleteRequest listRequest;
        {
            PersonalListIdRequest requestBody = new PersonalListIdRequest();
            requestBody.applyInit(initObject);
            // Set after applyInit, so the id is written onto the body after the init data has been
            // applied.
            requestBody.personalListId = personalListId;

            // The key combines the action path with the list id, so deletes for different ids are
            // keyed apart.
            String cacheKey = ApiRequest.join("personalList/action/delete", personalListId);
            // The body is serialized to JSON bytes with the platform default charset, which is
            // UTF-8 on Android.
            listRequest = new PersonalListDeleteRequest(
                    uriBuilder.toString(),
                    null,
                    AppConfig.ContentType.JSON.getContentType(),
                    GsonUtils.toJson(requestBody).getBytes(),
                    cacheKey,
                    responseCallback,
                    errorCallBack
            );
        }

        return listRequest;
    }
}
