/*
 * Builds the GetItemFromList call to the session gateway. create derives the URL from the
 * SessionGateway property the same way ChangeUserRequest.create does, adds m=GetItemFromList, and
 * sends an ItemList holding the init object, item orders, item type and list type as a JSON body.
 * The reply is parsed into an ItemListCollection, and the constructor forwards to TaggedApiRequest
 * under the name GetItemFromList.
 */
package app.session.request;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import app.config2.ConfigHolder;
import app.session.InitObj2;
import api.model.ItemList;
import api.model.ItemListCollection;
import api.model.ItemOrder;
import api.model.ItemType;
import api.model.ListType;
import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.util.AppConfig;
import app.util.GsonUtils;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.Map;

public class GetItemFromListRequest extends TaggedApiRequest<ItemListCollection> {

    public GetItemFromListRequest(String url, Map<String, String> headers, String paramsEncoding, byte[] body, String method, ClassResponseParser<ItemListCollection> classParser, Response.Listener<ItemListCollection> listener, Response.ErrorListener listener2) {
        super("GetItemFromList",1,url,null,paramsEncoding,body,method,classParser,listener,listener2);
    }

    public static GetItemFromListRequest create(InitObj2 initObj2, ArrayList<ItemOrder> itemOrders, ItemType itemType, ListType listType, Response.Listener<ItemListCollection> listener, Response.ErrorListener listener2) {
        String url = ConfigHolder.getProperties().getProperty("SessionGateway");
        Uri.Builder builder = new Uri.Builder();
        Uri uri = Uri.parse(url);
        Uri.Builder authorityBuilder = builder.scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());
        String path = uri.getPath();
        String fragment = uri.getFragment();
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
            path = MessageBuilder.concat(path, "#", fragment);
        }
        // A path such as /gw becomes gw before applyPath; a null, empty or slash-less path is
        // passed as is.
        if (!MessageBuilder.applyPath(authorityBuilder, !TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, uri)) {
            builder.encodedQuery(uri.getEncodedQuery());
        }
        builder.appendQueryParameter("m", "GetItemFromList");
        ItemList itemList = new ItemList();
        itemList.initObj = initObj2;
        // The caller's list is stored by reference, but the body is serialized within create, so
        // later changes to the list do not alter the sent body.
        itemList.items = itemOrders;
        itemList.itemType = itemType;
        itemList.listType = listType;
        // The tag combines the call name with the three query arguments and is passed as the
        // constructor's method argument.
        String tag = ApiRequest.join("GetItemFromList",itemOrders,itemType,listType);
        return new GetItemFromListRequest(builder.toString(), null, AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(itemList).getBytes(), tag, new ClassResponseParser<>(ItemListCollection.class), listener, listener2);
    }
}
