/*
 * Sends the personal list add action to the session gateway and parses the reply into a
 * PersonalListResponse. buildRequest rebuilds the configured gateway URL and appends the action
 * path after its base path. It then wraps the list name, the ksql text and a partner list type in
 * a PersonalListInput inside a PersonalListItemRequest carrying the init data. That request
 * becomes the JSON body, and it also feeds the cache key. The constructor forwards all of this to
 * ListRequest with a class-based parser and drops the headers argument.
 */
package app.personallist;

import app.util.AppConfig;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Response;
import personallist.PersonalListInput;
import personallist.PersonalListItemRequest;
import personallist.PersonalListResponse;
import app.phoenix.model.ListRequest;
import app.phoenix.model.InitObject;
import app.phoenix.model.ResponseCallback;
import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import app.util.GsonUtils;
import app.config2.ConfigHolder;

import java.util.Map;

public class PersonalListAddRequest
        extends ListRequest<PersonalListResponse> {


    public PersonalListAddRequest(
            String url,
            Map<String, String> headers,
            String cType,
            final byte[] bodyJson,
            final String cacheKey,
            ResponseCallback<PersonalListResponse> callback,
            Response.ErrorListener errorCallBack
    ) {
        // headers are not passed on
        super("personalList/action/add",
                1,
                url, null, cType, bodyJson,
                cacheKey,
                new ClassResponseParser<>(PersonalListResponse.class),
                callback, errorCallBack);
    }


    public static PersonalListAddRequest buildRequest(
            InitObject initObject,
            String listName,
            String ksql,
            boolean partnerBackend,
            ResponseCallback<PersonalListResponse> responseCallback,
            Response.ErrorListener errorCallBack
    ) {
        String gateway = ConfigHolder.getProperties().getProperty("PhoenixSessionGateway");
        String[] pathSeg = "personalList/action/add".split("\\/");
        Uri.Builder uriBuilder = new Uri.Builder();
        Uri uri = Uri.parse(gateway);
        // uriBuilder and builder are one instance, because Uri.Builder setters return themselves.
        Uri.Builder builder = uriBuilder
                .scheme(uri.getScheme())
                .encodedAuthority(uri.getAuthority());

        String urlPath = uri.getPath();
        String urlFragment = uri.getFragment();
        // A gateway with both a path and a fragment gets the fragment folded into the path string,
        // so base#frag reaches applyPath as a single path.
        if (!TextUtils.isEmpty(urlPath) && !TextUtils.isEmpty(urlFragment))
            urlPath = urlPath.concat("#").concat(urlFragment);

        // the gateway's base path goes in without its leading slash
        if (!TextUtils.isEmpty(urlPath) && urlPath.startsWith("/"))
            urlPath = urlPath.substring(1);

        // The gateway's encoded query is set only when applyPath returns false.
        if (!MessageBuilder.applyPath(builder, urlPath, uri))
            uriBuilder.encodedQuery(uri.getEncodedQuery());

        // These run after applyPath so the action segments follow the gateway base path, giving a
        // URL that ends in /personalList/action/add.
        for (String segment : pathSeg) {
            uriBuilder.appendPath(segment);
        }

        PersonalListAddRequest listRequest;
        {
            PersonalListItemRequest requestBody = new PersonalListItemRequest();
            requestBody.applyInit(initObject);

            PersonalListInput item = new PersonalListInput();
            item.name = listName;
            item.ksql = ksql;
            // partnerBackend true sends list type 2, and false sends 1.
            item.partnerListType = partnerBackend ? 2 : 1;
            requestBody.personalList = item;

            // The key is built from the whole request body, including the init data, and not just
            // from the list name and ksql.
            String cacheKey = ApiRequest.join("personalList/action/add", requestBody);
            // The same requestBody object that fed the cache key is serialized here as the JSON
            // body, using the platform default charset, which is UTF-8 on Android.
            listRequest = new PersonalListAddRequest(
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
