/*
 * Adds one asset to the front of a profile's stored recent-search list and then posts an empty
 * SearchPlaceholderResponse. execute loads the JSON list from the same per-profile key that
 * GetRecentSearchesRequest reads. It removes the first earlier entry that matches the asset, puts
 * the new entry first and trims the list to 45 entries before writing it back. A null asset or a
 * Folder asset is rejected with an InvalidArgsException error instead.
 */
package app.search.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calmetra.vodafonetv.lib.exception.InvalidArgsException;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.VodAsset;
import com.calmetra.vodafonetv.lib.utils.SearchAssetDeserializer;
import com.calmetra.vodafonetv.lib.utils.SearchAssetSerializer;

import app.access.StorageHolder;
import app.content.merge.LegacyRequest;
import app.model2.AssetInfo;
import app.model2.AssetKind;
import response.search.SearchPlaceholderResponse;

import app.util.MessageBuilder;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * This Request handles the saving/storing Search History
 */
public class SaveRecentSearchRequest extends LegacyRequest {

    // Asset to be saved
    public Asset asset;
    // Identifier of the profile whose recent searches are saved
    public String profileId;

    /**
     * Simple Constructor of {@link SaveRecentSearchRequest}
     *
     * @param creatorId Creator identifier
     */
    public SaveRecentSearchRequest(String creatorId, Asset asset, String profileId) {
        super(creatorId, "SaveRecentSearchRequest");
        this.asset = asset;
        this.profileId = profileId;
    }

    @Override
    public void execute() {
        super.execute();

        // A null asset or an asset of kind Folder skips storage entirely and goes to the error
        // branch.
        boolean isValidAsset = asset != null && asset.type != AssetKind.Folder;
        if (isValidAsset) {
            if (asset != null) {
                LinkedList<AssetInfo> RecentSearchesAssets = new LinkedList<>();
                Gson gson = new GsonBuilder().registerTypeAdapter(RecentSearchesAssets.getClass(), new SearchAssetSerializer()).registerTypeAdapter(RecentSearchesAssets.getClass(), new SearchAssetDeserializer()).create();
                HashMap<String, String> recentSearchesRegistered = (HashMap) StorageHolder.getStorage()
                        .getConsentsByKey(MessageBuilder.newBuilder("key_search_profile_id").append(profileId).toString());
                if (!recentSearchesRegistered.isEmpty()) {
                    String value = recentSearchesRegistered.get(MessageBuilder.newBuilder("key_search_profile_id").append(profileId).toString());
                    try {
                        // Any parse failure is swallowed, so the list keeps its empty value and
                        // the stored history is overwritten below.
                        RecentSearchesAssets = gson.fromJson(value, new RecentSearchListTypeToken(this).getType());
                    }
                    catch (Exception e){
                        //Ignored
                    }
                }

                // Gson returns null for a null or empty JSON string, so this guard gives the later
                // steps a list to work on.
                if (RecentSearchesAssets == null) {
                    RecentSearchesAssets = new LinkedList<>();
                }
                AssetInfo assetInfo = new AssetInfo();
                assetInfo.name = asset.getClass().getName();
                assetInfo.asset = asset;

                // removing occurrences
                for (AssetInfo recentSearch : RecentSearchesAssets) {
                    // An entry counts as a duplicate when the new asset is a series with the same
                    // seriesId, or a VodAsset with the same id, or a Program with the same
                    // non-empty internalId.
                    boolean baseConditionValid = (asset.isSeries() && asset.seriesId.equals(recentSearch.asset.seriesId)) ||
                            (asset instanceof VodAsset && asset.id == recentSearch.asset.id);
                    if (baseConditionValid || (asset instanceof Program && !TextUtils.isEmpty(asset.internalId) && asset.internalId.equals(recentSearch.asset.internalId))) {
                        // Only the first match is removed; the break is needed, since continuing
                        // the for-each after remove would throw ConcurrentModificationException.
                        RecentSearchesAssets.remove(recentSearch);
                        break;
                    }
                }

                // Index 0 holds the newest search, so trimming from the tail drops the oldest.
                RecentSearchesAssets.add(0, assetInfo);
                int maximumSize = 45;
                int currentSize = RecentSearchesAssets.size();
                // For example, 45 stored entries plus the new one give 46, so one removeLast
                // brings the list back to 45.
                while (currentSize > maximumSize) {
                    RecentSearchesAssets.removeLast();
                    currentSize = RecentSearchesAssets.size();
                }

                // The whole list is written back as JSON under the per-profile key, replacing the
                // previous value.
                StorageHolder.getStorage().saveSettingObject(MessageBuilder.newBuilder("key_search_profile_id").append(profileId).toString(), gson.toJson(RecentSearchesAssets));
                // On success, an empty placeholder response is posted, without the list.
                postEvent(new SearchPlaceholderResponse());
            }
        } else {
            // If the passed in asset is null or asset is of type FOLDER then fire error
            postError(new SearchPlaceholderResponse(), new InvalidArgsException("Invalid asset parameter"));
        }
    }

    @Override
    public void prepareRequest() {
        // A failed preparation posts an empty placeholder response together with lastError.
        postError(new SearchPlaceholderResponse(), lastError);
    }

}
