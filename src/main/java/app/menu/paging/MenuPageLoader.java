/*
 * Builds a menu page request from a category, item type, content types, pagination context, asset
 * and a string. It chooses between an assets request and a search request by the item type's
 * ordinal. The chosen request is sent through EventDispatcher.dispatchUpdate, and only its session
 * key is returned to the caller.
 */
package app.menu.paging;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuItemType;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.content.merge.BaseRequest;
import app.content.merge.BaseRequest.AuthMode;
import app.external.request.ExternalAssetsRequest;
import app.external.request.ExternalSearchRequest;
import app.menu.loader.MenuPageCallback;
import app.menu.loader.PageLoaderBase;
import app.model2.ContentType2;
import app.model2.MenuCategory2;

import java.util.ArrayList;
import java.util.List;

public class MenuPageLoader extends PageLoaderBase implements MenuPageCallback {
    /**
     * menuItemType and its type field must be non-null, because the ordinal is read before any
     * request is built.
     */
    public final String buildMenuPage(AuthMode authMode, MenuCategory2 menuCategory2, MenuItemType menuItemType, List<ContentType2> list, ContentMergePaginationContext contentMergePaginationContext, Asset asset, String str) {
        // A null list becomes a fresh empty list, so neither request ever receives null for its
        // content types.
        List<ContentType2> arrayList = list == null ? new ArrayList<>() : list;
        BaseRequest externalSearchRequest;
        // the item type at ordinal 3 is served by its own request
        if (menuItemType.type.ordinal() != 3) {
            // Every other ordinal, such as 0 or 4, takes this assets request.
            externalSearchRequest = new ExternalAssetsRequest(AppUtils.getAppKeyName(), authMode, menuCategory2, menuItemType, arrayList, contentMergePaginationContext, asset, str);
        } else {
            externalSearchRequest = new ExternalSearchRequest(AppUtils.getAppKeyName(), authMode, menuCategory2, menuItemType, arrayList, contentMergePaginationContext, asset, str);
        }
        EventDispatcher.dispatchUpdate(externalSearchRequest);
        return externalSearchRequest.sessionKey;
    }
}
