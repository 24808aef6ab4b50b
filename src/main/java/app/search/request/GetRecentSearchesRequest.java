/*
 * Loads a profile's recent searches from storage and posts them as a SearchAssetListResponse.
 * execute reads the JSON list stored under "key_search_profile_id" plus the profile id, which is
 * the same key SaveRecentSearchRequest writes. It restores each entry's asset, merges the assets
 * and applies channel logos before posting. The event handler takes a SearchFilteredAssetsResponse
 * whose message matches searchQuery, stores its assets as the new list for the profile, and posts
 * them the same way.
 */
package app.search.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.utils.SearchAssetDeserializer;
import com.calmetra.vodafonetv.lib.utils.SearchAssetSerializer;

import app.access.StorageHolder;
import app.analytics.tracking.AppPreferences;
import app.content.merge.ChannelLogoMerger;
import app.model2.AssetInfo;
import response.search.SearchAssetListResponse;
import response.search.SearchFilteredAssetsResponse;

import app.util.MessageBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles request for Recent Searches
 */
public class GetRecentSearchesRequest extends ChannelLogoMerger {

    // Identifier of the profile whose recent searches are read
    public String profileId;
    /**
     * Only SearchFilteredAssetsResponse events whose message equals this value are handled; while
     * it is null, every event is ignored.
     */
    public String searchQuery;

    /**
     * Constructor of {@link GetRecentSearchesRequest}
     *
     * @param creatorId Creator identifier
     */
    public GetRecentSearchesRequest(String creatorId, ContentMergePaginationContext mergeContext, String profileId) {
        // The merge context goes to the base merger together with the request name.
        super(creatorId, "GetRecentSearchesRequest", mergeContext);
        this.profileId = profileId;
    }

    @Override
    public void execute() {
        super.execute();
        ArrayList<Asset> assetList = new ArrayList<>();

        LinkedList<AssetInfo> recentSearchesLinkedList = new LinkedList<>();
        // Gson gets the search asset deserializer, registered for LinkedList's runtime class.
        Gson gson = new GsonBuilder().registerTypeAdapter(recentSearchesLinkedList.getClass(), new SearchAssetDeserializer()).create();

        AppPreferences.getMenuLanguageSelected();

        // The storage lookup returns a map, cast without type checks to String keys and values;
        // the entry is then read with the same key again.
        HashMap<String, String> recentSearchesRegistered = (HashMap) StorageHolder.getStorage()
                .getConsentsByKey(MessageBuilder.newBuilder("key_search_profile_id").append(profileId).toString());

        // With an empty map, assetList stays empty, and an empty response is still merged and
        // posted below.
        if (!recentSearchesRegistered.isEmpty()) {
            String searchs = recentSearchesRegistered.get(MessageBuilder.newBuilder("key_search_profile_id").append(profileId).toString());
            // The TypeToken subclass supplies the generic list type that a plain class literal
            // cannot carry.
            recentSearchesLinkedList = gson.fromJson(searchs, new AssetListTypeToken(this).getType());

            for (AssetInfo assetInfo : recentSearchesLinkedList) {
                // Each restored asset is given menu source UNKNOWN before it is returned.
                assetInfo.asset.setMenuSource(MenuItemType.ItemType.UNKNOWN);
                assetList.add(assetInfo.asset);
            }
        }

        ArrayList<Asset> mergedAssetList = new ArrayList<>();
        // Merging writes into a fresh list, and logos are applied to that merged list, not to
        // assetList.
        addMergedAssets(assetList, mergedAssetList);
        applyChannelLogos(mergedAssetList);
        postEvent(new SearchAssetListResponse(mergedAssetList));
    }

    @Override
    public void prepareRequest() {
        ArrayList<Asset> assetList = new ArrayList<>();
        // On a failed preparation, an empty asset list is posted together with lastError.
        postError(new SearchAssetListResponse(assetList), lastError);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(SearchFilteredAssetsResponse assetsResponse) {
        if (assetsResponse.message.equals(searchQuery)) {
            List<Asset> assetList = assetsResponse.assets;
            LinkedList<AssetInfo> recentSearchesLinkedList = new LinkedList<>();
            Gson gson = new GsonBuilder().registerTypeAdapter(recentSearchesLinkedList.getClass(), new SearchAssetSerializer()).registerTypeAdapter(recentSearchesLinkedList.getClass(), new SearchAssetDeserializer()).create();

            for (Asset asset : assetList) {
                AssetInfo assetInfo = new AssetInfo();
                // The runtime class name of each asset is stored next to it in the entry.
                assetInfo.name = asset.getClass().getName();
                assetInfo.asset = asset;
                recentSearchesLinkedList.add(assetInfo);
            }
            // This replaces the stored list with the response's assets; unlike
            // SaveRecentSearchRequest, it neither keeps older entries nor caps the size.
            StorageHolder.getStorage().saveSettingObject(MessageBuilder.newBuilder("key_search_profile_id").append(profileId).toString(), gson.toJson(recentSearchesLinkedList));

            // applying merge
            ArrayList<Asset> mergedAssetList = new ArrayList<>();
            addMergedAssets(assetList, mergedAssetList);
            applyChannelLogos(mergedAssetList);

            postEvent(new SearchAssetListResponse(mergedAssetList));
        }
    }
}
