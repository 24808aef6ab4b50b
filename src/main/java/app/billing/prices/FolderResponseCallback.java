/*
 * Turns a Phoenix asset search page into the folder result held by FolderFetchCallback and emits
 * it. A non-empty page sets count from the page's object count and total from its totalCount. It
 * then maps each KalturaAsset using the holder's types and the selected menu language. An empty or
 * missing page still succeeds, with no items. A Phoenix error gives a failed result carrying its
 * message, and each path emits exactly once.
 */
package app.billing.prices;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;

import app.config.loader.ContentMapper;
import app.model2.AssetKind;
import app.player.result.LoadResult;
import app.analytics.tracking.AppPreferences;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ObjectResponse;
import app.phoenix.model.PagedResult;
import app.phoenix.model.ResponseCallback;
import app.phoenix.model.assets.ResponsePage;
import app.phoenix.model.assets.PhoenixAssetListResponse;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaAsset;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class FolderResponseCallback extends ResponseCallback {
    public final FolderFetchCallback holder;
    public final boolean includeDeactivated;

    public FolderResponseCallback(FolderFetchCallback holder, Class<PhoenixAssetListResponse> type, boolean includeDeactivated) {
        super(type);
        this.holder = holder;
        this.includeDeactivated = includeDeactivated;
    }

    @Override
    public void onError(PhoenixErrorResponse failedRequest) {
        String code = failedRequest.code;
        LoadResult result = holder.result;
        // The error message becomes the message of the reported exception, and no items are set.
        InvalidResponseException failure = new InvalidResponseException(failedRequest.message);
        result.succeeded = false;
        result.error = failure;
        result.response = null;
        holder.callback.onSuccess(holder.result);
    }

    @Override
    public void onSuccess(Object o) {
        ObjectResponse response = (PhoenixAssetListResponse) o;
        ObjectResponse.ResultBase payload;
        // Only a page that has at least one object takes this branch; an empty page, even past the
        // end of a non-empty folder, goes to the else branch.
        if (response != null && (payload = response.result) != null && !((ResponsePage) payload).getObjects().isEmpty()) {
            // count is the server's object count, so it can be larger than items.size() once
            // records are dropped below.
            holder.result.count = ((ResponsePage) response.result).getObjectCount();
            FolderFetchCallback fc = holder;
            VodListLoader.ContentListResult result = fc.result;
            PagedResult page = (ResponsePage) response.result;
            result.total = page.totalCount;
            List types = fc.types;
            List groups = fc.groups;
            boolean flag = includeDeactivated;
            ArrayList<BaseContentObject> items = new ArrayList<>();
            if (page != null) {
                String preferredLocale = AppPreferences.getMenuLanguageSelected();
                for (KalturaAsset item : (ArrayList<KalturaAsset>) page.getObjects()) {
                    // Records the mapper cannot turn into content come back as null and are
                    // skipped.
                    BaseContentObject object = ContentMapper.contentFromRecord(item, types, null, preferredLocale, flag);
                    if (object != null) {
                        if (object instanceof Asset) {
                            Asset asset = (Asset) object;
                            // Assets of Unknown kind, or of a kind listed in groups, are left out;
                            // content that is not an Asset is added without these checks. Example:
                            // three assets, one Unknown and one of an excluded kind, add a single
                            // item.
                            if (!asset.type.equals(AssetKind.Unknown) && (groups == null || !groups.contains(asset.type))) {
                                items.add(object);
                            }
                            continue;
                        }
                        items.add(object);
                    }
                }
            }
            result.succeeded = true;
            result.items = items;
        } else {
            // Example: pageSize 10, pageIndex 5 and totalCount 40 give an empty page, so count is
            // 0 and total is 40; this lets the caller see it paged past the end. A null response
            // or payload leaves total at 0.
            VodListLoader.PagedResult paged = holder.result;
            int total = 0;
            paged.count = 0;
            if (response != null) {
                ObjectResponse.ResultBase emptyPayload = response.result;
                if (emptyPayload != null) {
                    total = ((ResponsePage) emptyPayload).totalCount;
                }
            }
            paged.total = total;
            VodListLoader.ContentListResult result = holder.result;
            ArrayList<BaseContentObject> items = new ArrayList<>();
            result.succeeded = true;
            result.items = items;
        }
        holder.callback.onSuccess(holder.result);
    }
}
