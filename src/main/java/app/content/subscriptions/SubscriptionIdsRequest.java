package app.content.subscriptions;

import android.util.Pair;

import com.calmetra.vodafonetv.lib.model.Asset;

import app.analytics.tracking.GdprHelper;
import app.content.merge.TokenRequest;
import response.catalog.CatalogLanguagesResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class to retrieve subscriptionIds from a list of assets.
 *
 *
 */
public class SubscriptionIdsRequest extends TokenRequest {

    /** The List of assets to determine the subscription. */
    public List<Asset> assets;

    /** Map containing the results and its corresponding subscriptionIds. */
    public Map<String, List<String>> resultsByKey;

    /** Pending results to arrive. */
    public List<String> pendingKeys;

    /**
     * Class constructor.
     *
     * @param sessionToken the session token
     * @param assets       the list of assets
     */
    public SubscriptionIdsRequest(String sessionToken, List<Asset> assets) {
        super(sessionToken, "GetSubscriptionIDsRequest");
        this.assets = assets;
        pendingKeys = new ArrayList<>();
        resultsByKey = new HashMap<>();
    }

    /**
     * Helper method called by the listener to notify this request about the completion of a subscriptionIds query.
     *
     * @param request the current request
     * @param id the mediaId queried
     * @param mediaId the fileId queried
     * @param subscriptionIds the resulting subscriptionIds
     */
    public static synchronized void storeResult(SubscriptionIdsRequest request, int id, int mediaId, String[] subscriptionIds) {
        // Ids are joined with no separator; this key must match the one
        // ContentSubscriptionsRequest builds for lookups.
        String key = "" + id + mediaId;
        request.pendingKeys.remove(key);
        if(subscriptionIds != null && subscriptionIds.length > 0)
        {
            // Empty or failed results store nothing, so the key is missing from the final map
            // rather than mapped to an empty list.
            request.resultsByKey.put(key, Arrays.asList(subscriptionIds));
        }

        // The response is posted only once every distinct pair has answered, whether or not it
        // succeeded.
        if(request.pendingKeys.isEmpty())
        {
            request.postEvent(new CatalogLanguagesResponse(request.resultsByKey));
        }
    }

    @Override
    public void execute() {
        super.execute();
        List<Pair<Integer, Integer>> pendingAssetIds = new ArrayList<>();
        for (Asset asset : assets) {
            List<Pair<Integer, Integer>> ids = GdprHelper.getAssetFileIds(asset);
            for (Pair<Integer, Integer> idsPair : ids) {
                // Duplicate id pairs across assets are queried once. All keys are added before any
                // listener starts, so an early answer cannot empty the pending list too soon.
                if (!pendingKeys.contains("" + idsPair.first + idsPair.second)) {
                    pendingKeys.add("" + idsPair.first + idsPair.second);
                    pendingAssetIds.add(idsPair);
                }
            }
        }

        if (!pendingAssetIds.isEmpty()) {
            for (Pair<Integer, Integer> idsPair : pendingAssetIds) {
                new TokenRequest.TokenRefresher(true, new SubscriptionIdsListener(this, idsPair.first, idsPair.second)).start();
            }
        } else {
            // Post SubscriptionIdsResponse event to dispatch the current stored results
            postEvent(new CatalogLanguagesResponse());
        }
    }

    @Override
    public void prepareRequest() {
        postError(new CatalogLanguagesResponse(), lastError);
    }
}
