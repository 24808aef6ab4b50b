/*
 * Looks up the PPV usage module for one module id and records its purchase type in the owner's
 * purchaseTypes map. After a token refresh it sends a PpvListRequest and reads the usage module of
 * the first returned item. It then stores PurchaseType2.determineType of that module's full life
 * cycle under the module id. Each of the three outcomes (success, service error, token failure)
 * calls onItemDone exactly once, so a failed lookup still lets the owner finish, just without a
 * type for that id.
 */
package app.purchase.check;

import app.access.CacheValidity;
import app.content.merge.TokenRequest;
import app.model2.PurchaseType2;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ResponseCallback;
import app.ppv.PpvListRequest;
import ppv.usage.PpvUsageItem;
import ppv.usage.PpvUsageListResponse;
import ppv.usage.PpvUsageModule;
import ppv.usage.PpvUsagePagedResponse;

public class PurchaseTypeCallback implements TokenRequest.TokenResultListener {
    public final String key;
    public final PurchaseCheckRequest owner;

    public PurchaseTypeCallback(PurchaseCheckRequest owner, String lat) {
        this.owner = owner;
        this.key = lat;
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher tokenContext) {
        PpvListRequest request = PpvListRequest.buildRequest(this.owner.defaultSession(), key, new ResponseCallback<PpvUsageListResponse>(PpvUsageListResponse.class) {
            @Override
            public void onSuccess(PpvUsageListResponse response) {
                // A missing or empty result stores nothing; when several items come back, only the
                // first is read.
                if (!(response == null || response.result == null || ((PpvUsagePagedResponse) response.result).getObjects() == null || ((PpvUsagePagedResponse) response.result).getObjects().isEmpty())) {
                    PpvUsageModule module = ((PpvUsageItem) ((PpvUsagePagedResponse) response.result).getObjects().get(0)).usageModule;
                    // A full life cycle of 0 leaves no entry for this id, just as a missing module
                    // does.
                    if (!(module == null || module.fullLifeCycle == 0)) {
                        PurchaseType2 type = PurchaseType2.determineType(module.fullLifeCycle);
                        PurchaseTypeCallback.this.owner.purchaseTypes.put(String.valueOf(PurchaseTypeCallback.this.key), type);
                    }
                }
                PurchaseCheckRequest.onItemDone(PurchaseTypeCallback.this.owner);
            }

            @Override
            public void onError(PhoenixErrorResponse phoenixErrorResponse) {
                PurchaseCheckRequest.onItemDone(PurchaseTypeCallback.this.owner);
            }
        }, tokenContext);
        // The cache lifetime comes from configuration for the request tag.
        request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
        this.owner.executeRequest(request, request.cacheTtl, true);
    }

    @Override
    public void onError(Exception e) {
        PurchaseCheckRequest.onItemDone(this.owner);
    }
}
