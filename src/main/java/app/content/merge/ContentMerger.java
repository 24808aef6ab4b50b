package app.content.merge;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext.MergeRules;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Purchase;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.access.AccessControlManager;
import app.access.TimeSync;
import app.analytics.tracking.GdprHelper;
import app.content.merge.BaseRequest.AuthMode;
import app.content.merge.BaseRequest.Priority;
import app.model2.AssetKind;
import app.model2.ProfileType;

import java.util.Iterator;
import java.util.List;

/**
 * Abstract class to help implementing the merging of content.
 */
public abstract class ContentMerger extends TokenRequest {

	/**
	 * Criteria used to find an asset that is already present in the merged list
	 */
	public enum MergeKey {
		SERIES_INTERNAL_IDS,
		SERIES_ID,
		INTERNAL_ID
	}

    public ContentMergePaginationContext context;

	public ContentMerger(String restEndpoint, String mainProperties) {
        this(restEndpoint, Priority.NORMAL, AuthMode.NORMAL, mainProperties, null);
	}

    public ContentMerger(String restEndpoint, String mainProperties, ContentMergePaginationContext context) {
        this(restEndpoint, Priority.NORMAL, AuthMode.NORMAL, mainProperties, context);
    }

    public ContentMerger(String restEndpoint, AuthMode mode, String mainProperties, ContentMergePaginationContext context) {
        this(restEndpoint, Priority.NORMAL, mode, mainProperties, context);
    }

	/**
	 * Every overload ends here. A null context is replaced by a fresh one, so the rest of the
	 * class can read context without a null check.
	 */
	public ContentMerger(String restEndpoint, Priority priority, AuthMode mode, String mainProperties, ContentMergePaginationContext context) {
		super(restEndpoint, priority, mode, mainProperties);

        if (context != null) {
            this.context = context;
        } else {
            this.context = new ContentMergePaginationContext();
        }

        // A page size of 0 is treated as unset and becomes 50. Any other value, negative ones
        // included, is kept.
        if (this.context.pageSize == 0) {
            this.context.pageSize = 50;
        }
	}

	/**
	 * Get the series identification string based on an asset, taking the current
	 * merge rule into account
	 * @param asset asset
	 * @return String used to identify in the list of merged series
	 */
	public String seriesKey(Asset asset) {
		String result;
		final MergeRules mergeRules = context.mergeRules;

		// Under SERIES_NUMBER each season of a series is merged on its own. For example, seriesId
		// "s1" with season 2 gives "s1_2", so season 3 is not merged into it. Other rules group on
		// seriesId alone.
		if (mergeRules == MergeRules.SERIES_NUMBER && asset.isSeries()) {
			result = asset.seriesId + "_" + asset.seasonNumber;
		} else {
			result = asset.seriesId;
		}

		return result;
	}

    /**
     * Add the provided asset list to the merged list, ignoring items which should be replaced
     *
     * @param list inserted asset list
     * @param mergedList list to be merged
     */
    public void addMergedAssets(List<? extends Asset> list, List<Asset> mergedList) {

        // Filtering runs before the null check, so filterByParental has to cope with a null list.
        // It also moves context.index back by the number of removed items before this method adds
        // the remaining count.
        filterByParental(list);

		if (list == null) {
			return;
		}

        // Under SKIP every item is appended with no duplicate check. Both counters grow by the
        // list size, and the unmerged list is not filled here.
        if (context == null || context.mergeRules == MergeRules.SKIP) {
            if (context != null) {
                context.index = context.index + list.size();
                context.addedAssetsSize = context.addedAssetsSize + list.size();
            }

            mergedList.addAll(list);
        } else {
            for (Asset asset : list) {

                // The index counts every item that is looked at, whether it ends up added,
                // replaced or dropped as a duplicate.
                ++context.index;

                String seriesKey;
                String internalId;

                // asset kinds 0-4 are VOD or download assets; 5, 7 and 8 are keyed the same way
                switch (asset.type.ordinal()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        seriesKey = seriesKey(asset);

                        if (asset instanceof DownloadAsset) {
                            internalId = asset.internalId;
                        } else {
                            VodAsset vodAsset = (VodAsset) asset;
                            internalId = asset.internalId;
                        }

                        break;
                    case 5:
                    case 7:
                    case 8:
						seriesKey = seriesKey(asset);
						internalId = asset.internalId;

						break;
                    // Other asset kinds are never de-duplicated and are always appended.
                    default:
                        addAsset(asset, mergedList);
                        continue;
                }

                boolean seriesIdAvailable  = !TextUtils.isEmpty(seriesKey);
                boolean internalIdAvailable = !TextUtils.isEmpty(internalId);

                // When both keys exist, the asset is added only if both are unseen. If either one
                // was seen before, it counts as a duplicate, and neither key is recorded.
                if (seriesIdAvailable && internalIdAvailable) {

                    if (!context.mergedSeries.contains(seriesKey) && !context.mergedItems.contains(internalId)) {
                        context.mergedSeries.add(seriesKey);
                        context.mergedItems.add(internalId);
                        addAsset(asset, mergedList);
                    } else {
                        handleDuplicate(mergedList, asset, MergeKey.SERIES_INTERNAL_IDS);
                    }
                } else if (seriesIdAvailable) {

                    if (!context.mergedSeries.contains(seriesKey)) {
                        context.mergedSeries.add(seriesKey);
                        addAsset(asset, mergedList);
                    } else {
                        handleDuplicate(mergedList, asset, MergeKey.SERIES_ID);
                    }
                } else if (internalIdAvailable) {
                    if (!context.mergedItems.contains(internalId)) {
                        context.mergedItems.add(internalId);
                        addAsset(asset, mergedList);
                    } else {
                        handleDuplicate(mergedList, asset, MergeKey.INTERNAL_ID);
                    }
                } else {
                    // ignore duplicates for contents without series identifier
                    addAsset(asset, mergedList);
                }
            }
        }
    }

    /**
     * The list is changed in place. Removed items are taken off context.index so it reflects only
     * the items that are kept. For example, index 100 with 10 items of which 3 are removed gives
     * 97.
     */
    public void filterByParental(List<? extends BaseContentObject> list) {

        boolean mustFilterByParentalOption = !context.allowsAllParentalOptions();
        boolean mustFilterByKidsProfile = ProfileType.KIDS.equals(VodafoneTVLibApp.deviceType);

        // Nothing is filtered when every parental option is allowed and the profile is not a kids
        // profile.
        if (!mustFilterByParentalOption && !mustFilterByKidsProfile) {
            return;
        }

        int index = context.index;
        int size = (list != null) ? list.size() : 0;

        List<ParentalValueOption.Option> allowedParentalRatings = context.allowedParental;

        int before = (list != null) ? list.size() : 0;

        if (list != null) {
            boolean hasParentalRatingOptions = allowedParentalRatings !=  null && !allowedParentalRatings.isEmpty();

            Iterator<? extends BaseContentObject> iterator = list.iterator();
            while (iterator.hasNext()) {
                BaseContentObject baseContentObject = iterator.next();
                // Null entries and Dummy assets are never removed.
                if (baseContentObject == null || (baseContentObject instanceof Asset && ((Asset) baseContentObject).type == AssetKind.Dummy)) {
                    // Not filtering by parental rating the dummy programs
                    continue;
                }

                boolean shouldBeRemoved = false;

                if (hasParentalRatingOptions) {
                    ParentalValueOption.Option parentalRating = AccessControlManager.getRatingOption(baseContentObject);
                    // Items whose rating cannot be resolved are kept.
                    shouldBeRemoved = parentalRating != null && allowedParentalRatings != null && !allowedParentalRatings.contains(parentalRating);
                }

                // on kids profiles, advertisements are removed unless one of their opt-in apps has a valid consent
                if (!shouldBeRemoved && mustFilterByKidsProfile) {
                    if (baseContentObject.isAdvertisement()) {
                        shouldBeRemoved = true;

                        String adId = null;

                        if (baseContentObject.isAdvertisement()) {
                            for (String id : baseContentObject.getAdOptInAppIds()) {
                                if (GdprHelper.hasConsentVersion(id) && !GdprHelper.isConsentExpired(id)) {
                                    adId = id;
                                    break;
                                }
                            }
                        }

                        if (adId != null) {
                            shouldBeRemoved = false;
                        }
                    }
                }

                if (shouldBeRemoved) {
                    iterator.remove();
                }
            }

            list.size();
        }

        // With a null list the size is 0 and the index is left unchanged.
        context.index = index + size - (list != null ? list.size() : 0);
    }

    public boolean hasNextPage(int before, int after) {
        // context mode ordinals: 0 never has a next page, 1 pages while before < after, others always
        switch (context.contextMode.ordinal()) {
            case 0:
                return false;
            case 1:
                return before < after;
            default:
                return true;
        }
    }

    /**
     * Replace the purchase in the merged list if necessary, based on the merge key
     * @param mergedList list being merged
     * @param asset asset to be added to the list
     * @param key merge key used for checking the replacement
     */
    public void replacePurchase(List<Asset> mergedList, Asset asset, MergeKey key) {
        if(asset instanceof Purchase) {
            Asset assetToReplace = findExisting(mergedList, asset, key);
            if(assetToReplace!=null && !(assetToReplace instanceof Purchase)) {
                replaceAsset(mergedList, assetToReplace, asset);
            } else if(assetToReplace!=null && Purchase.class.cast(asset).endDate > Purchase.class.cast(assetToReplace).endDate) {
                replaceAsset(mergedList, assetToReplace, asset);
            }
        }
    }

    /**
     * If assetToReplace is not in the list, indexOf returns -1 and set throws, so the list is left
     * unchanged.
     */
    public void replaceAsset(List<Asset> list, Asset assetToReplace, Asset newAsset){
        try {
            int indexOf = list.indexOf(assetToReplace);
            list.set(indexOf, newAsset);
        } catch (IndexOutOfBoundsException e) {
            // ignore
        }
    }

    /**
     * Change the content merger configuration
     * @param clearPreviousContext indicate if the previous context should be cleared
     * @param mergeRules indicate how the asset list should be merged
     * @param allowedParental parental ratings allowed to be displayed
     */
    public void configure(boolean clearPreviousContext, MergeRules mergeRules, List<ParentalValueOption.Option> allowedParental) {
        if (clearPreviousContext) {
            context.clearContext();
        }

        if(mergeRules != null){
            context.setMergeRules(mergeRules);
        }

        if (allowedParental != null && !allowedParental.isEmpty()) {
            context.setAllowedParental(allowedParental);
        }
    }

    /**
     * Add an asset to the current list, and the current unmerged list if the context
     * is configured for that
     * @param asset asset to be added
     * @param mergedList list being merged
     */
    public void addAsset(Asset asset, List<Asset> mergedList) {
        // addedAssetsSize counts only items added through here, not duplicates.
        mergedList.add(asset);
        ++context.addedAssetsSize;
        if (context.storeAllContent) {
            context.unmergedList.add(asset);
        }
    }


    /**
     * Handle an asset that is already present in the merged list, replacing the existing
     * one when the merge rule prefers the new asset.
     *
     * @param mergedList list with merged assets
     * @param asset asset to be inserted
     * @param key criteria used to identify that two assets are the same
     */
    public void handleDuplicate(List<Asset> mergedList, Asset asset, MergeKey key) {
        if (context.storeAllContent) {
			context.unmergedList.add(asset);
		}

		boolean replaceAsset = false;

        // merge rule ordinal 2 prefers the program closest to now, ordinal 3 the latest episode
        switch (context.mergeRules.ordinal()) {
            case 2:
                if(asset instanceof Program){
                    Asset existingAsset = findExisting(mergedList, asset, key);
                    // A live Program always replaces a VOD entry.
                    if(existingAsset!=null && existingAsset instanceof VodAsset){
                        replaceAsset(mergedList, existingAsset, asset);
                    } else if(existingAsset !=null && existingAsset instanceof Program) {
                        long assetStartDate = ((Program) asset).startDate;
                        long existingAssetStartDate = ((Program) existingAsset).startDate;
                        long currentTime = TimeSync.getTimeCache().currentMillis();

                        // current time is nearer to new asset than existing asset? Replace it.
                        replaceAsset = Math.abs(currentTime - assetStartDate) < Math.abs(currentTime - existingAssetStartDate);
                        if (replaceAsset) {
                            replaceAsset(mergedList, existingAsset, asset);
                        }
                    }
                }
                // A Purchase can still replace the entry after the Program check.
                replacePurchase(mergedList, asset, key);
                break;
            case 3:
                if(asset.isSeries()) {
                    Asset existingAsset = findExisting(mergedList, asset, key);
                    // A series episode always replaces a non-series entry.
                    if (existingAsset != null && !(existingAsset.isSeries())) {
                        replaceAsset(mergedList, existingAsset, asset);
                        break;
                    }
                    if(existingAsset != null) {
                        // The replacement has to have a strictly higher episode number, and both
                        // conditions are checked together. So season 1 episode 5 does not replace
                        // season 2 episode 1, and season 3 episode 1 does not replace season 2
                        // episode 4.
                        replaceAsset = existingAsset.seasonNumber <= asset.seasonNumber 
                        	&& existingAsset.episodeNumber < asset.episodeNumber;
                        if(replaceAsset) {
                            replaceAsset(mergedList, existingAsset, asset);
                        }
                    }
                }
                break;
            default:
                replacePurchase(mergedList, asset, key);
                break;
        }
    }

    /**
     * Returns the first match in list order, or null. The compared ids of item have to be
     * non-null.
     */
    public Asset findExisting(List<Asset> mergedList, Asset item, MergeKey key) {
        switch (key) {
            case SERIES_INTERNAL_IDS:
                for(Asset existingAsset : mergedList) {
                    if(item.internalId.equals(existingAsset.internalId) &&
                            item.seriesId.equals(existingAsset.seriesId))
                        return existingAsset;
                }
                break;
            case SERIES_ID:
                for(Asset existingAsset : mergedList) {
                    if(item.seriesId.equals(existingAsset.seriesId))
                        return existingAsset;
                }
                break;
            // INTERNAL_ID and any other key compare only internalId.
            case INTERNAL_ID:
            default:
                for(Asset existingAsset : mergedList) {
                    if(item.internalId.equals(existingAsset.internalId))
                        return existingAsset;
                }
        }
        return null;
    }
}
