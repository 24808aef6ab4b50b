/*
 * Builds an asset list request from list parameters. It fills an AssetFilter with the types, the
 * query, an optional key/value pair and an optional sort order, and puts the paging values in a
 * PagerFilter. Both then go to AssetRequest.build, which turns them into a POST to the asset list
 * action. The caller's page index counts from zero and is shifted by one before it is sent.
 */
package app.request.asset;

import android.text.TextUtils;

import com.android.volley.Response;
import app.phoenix.model.ActionType;
import app.phoenix.model.InitObject;
import app.phoenix.model.ResponseCallback;
import com.app.tv.phoenix.api.model.asset.AssetFilter;
import app.phoenix.model.assets.PhoenixAssetListResponse;
import com.app.tv.phoenix.api.model.asset.KeyValueFilter;
import app.phoenix.model.assets.SortOrder;
import app.filter.PagerFilter;

public class AssetListRequest extends AssetRequest {

    protected AssetListRequest() {
        super(null, null, null, null, null, null, null);
    }

    /**
     * boUtid is passed as the asset types and orderBy as the kSql query; the key/value filter is
     * added only when key is non-empty.
     */
    public static AssetRequest listAssets(InitObject initObject,String boUtid, String orderBy, int pageSize, int pageIndex, String key, String value, SortOrder sortOrder, boolean isImages,
                                          ResponseCallback<PhoenixAssetListResponse> callback,
                                          Response.ErrorListener errorListener) {

        AssetFilter assetFilter = new AssetFilter();
        assetFilter.typeIn = boUtid;
        assetFilter.kSql = orderBy;

        // A null or empty key skips the key/value filter entirely, so value is ignored in that
        // case.
        if (!TextUtils.isEmpty(key)) {
            KeyValueFilter keyValueFilter = new KeyValueFilter();
            keyValueFilter.key = key;
            keyValueFilter.value = value;
            assetFilter.keyValue = keyValueFilter;
        }

        // A null sortOrder leaves whatever default the new AssetFilter already holds.
        if (sortOrder != null) {
            assetFilter.sortOrder = sortOrder;
        }

        PagerFilter pagerFilter = new PagerFilter();
        pagerFilter.pageSize = pageSize;
        // The caller counts pages from zero but the pager that is sent counts from one, so
        // pageIndex 0 becomes 1 and pageIndex 2 becomes 3.
        pagerFilter.pageIndex = pageIndex + 1;

        return build(initObject, ActionType.list, assetFilter, pagerFilter, callback, errorListener, isImages);
    }
}
