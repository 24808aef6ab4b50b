/*
 * Handles one Phoenix page in the fetchAssetPages chain. It appends the page's mapped,
 * GDPR-filtered assets to the shared list, then either asks the loader for the next page or
 * delivers the filtered list. A page of 50 or more objects triggers another fetchAssetPages call
 * with offset plus one and no emission. The emitter therefore receives only the final page's
 * result or an error.
 */
package app.billing.prices;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;

import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.GdprHelper;
import app.config.loader.ContentMapper;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.PagedResult;
import app.phoenix.model.ObjectResponse;
import app.phoenix.model.ResponseCallback;
import app.phoenix.model.assets.PhoenixAssetListResponse;
import app.phoenix.model.assets.ResponsePage;

import java.util.ArrayList;
import java.util.Iterator;

public class AssetPageResponseListener extends ResponseCallback {
    public final AssetPageCallback parent;

    public AssetPageResponseListener(AssetPageCallback parent, Class responseType) {
        super(responseType);
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object response) {
        ObjectResponse result = (PhoenixAssetListResponse) response;
        if (result != null &&
                result.result != null) {
            ArrayList pageAssets = new ArrayList<>();
            PagedResult page = (ResponsePage) result.result;
            if (page != null) {
                // Appends to parent.assets, which persists across pages. Folder types are not
                // applied here.
                parent.assets.addAll(GdprHelper.filterAssetObjects(ContentMapper.contentList(page.getObjects(), null, null, AppPreferences.getMenuLanguageSelected(), parent.cacheEnabled)));
            }

            // The exclusion pass runs over every asset gathered so far, not just this page, and
            // rebuilds pageAssets from scratch each time.
            Iterator iterator = parent.assets.iterator();
            while (iterator.hasNext()) {
                BaseContentObject eventAsset = (Asset) iterator.next();
                // Apply the exclusion settings of the search params
                if ((eventAsset == null || parent.params.excludeId != 0) && (eventAsset == null || parent.params.excludeAll)) {
                    if (eventAsset == null) {
                        continue;
                    }
                    int excludeId = parent.params.excludeId;
                    if (excludeId == 0 || excludeId == eventAsset.id) {
                        continue;
                    }
                }
                pageAssets.add(eventAsset);
            }

            // Deliver the result once the last page was reached
            int size = ((ResponsePage) result.result).getObjects().size();
            // Pages of 50, 50 and 12 objects lead to two follow-up fetches. The third page
            // delivers all the filtered assets with a total of 12, which is the last page's size.
            if (size < 50) {
                parent.result.setResult(size, pageAssets);
            } else {
                // Fetch the next page, keeping the assets gathered so far
                parent.loader.fetchAssetPages(parent.callback, parent.params, parent.offset + 1, parent.assets);
                return;
            }
        } else {
            InvalidResponseException invalidResponseException = new InvalidResponseException("null response");
            parent.result.succeeded = false;
            parent.result.error = invalidResponseException;
            parent.result.response = null;
        }

        parent.callback.onSuccess(parent.result);
    }

    @Override
    public void onError(PhoenixErrorResponse error) {
        // Deliver the error response to the callback
        String code = error.code;
        // The Phoenix message becomes an InvalidResponseException in an unsuccessful result.
        InvalidResponseException invalidResponseException = new InvalidResponseException(error.message);
        parent.result.succeeded = false;
        parent.result.error = invalidResponseException;
        parent.result.response = null;
        parent.callback.onSuccess(parent.result);
    }
}
