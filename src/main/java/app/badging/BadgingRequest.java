/*
 * Computes badge flags for a list of assets and posts them together as one
 * AssetDownloadStatusResponse. The flags cover bookmarks, catch-up, expiring purchases,
 * recordings, downloads, restart, wishlist, recordable and protected. execute indexes the assets
 * into key maps, then calls applyBadges either at once or after fetching the channel lineup on the
 * io scheduler. applyBadges runs each requested badge type in turn and posts a single event at the
 * end. The maps filled by execute are read by applyBadges, addRecordingStatuses and
 * isParentallyHidden, so execute has to run before them. prepareRequest posts a failed response
 * and cancels any pending lineup fetch.
 */
package app.badging;

import android.text.TextUtils;
import android.util.Pair;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Bookmark;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.DownloadProgram;
import com.calmetra.vodafonetv.lib.model.DownloadVod;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Purchase;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.access.AccessControlManager;
import app.access.StorageHolder;
import app.access.TimeSync;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.asset.list.AssetDownloadStatusResponse;
import app.catalog.store.TvDatabase;
import app.channel.provider.ProviderRegistry;
import app.content.merge.BaseRequest;
import app.content.merge.ContentMerger;
import app.model2.AssetKind;
import app.model2.ContentEntry;
import app.model2.FavoriteSortOrder;
import app.model2.ProgramAttribute;
import app.model2.PurchaseType;
import app.model2.PurchaseType2;
import app.model2.RecordingType;
import app.sync.convert.AssetMapper;
import app.util.StringUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BadgingRequest extends ContentMerger {

    /**
     * Copied in the constructor and left null when null is passed; execute iterates it directly,
     * so it must be set before execute runs.
     */
    public List<? extends Asset> assets;

    /**
     * Replaced by applyBadges with whatever list it receives, null included; isParentallyHidden
     * scans it to find a program's channel by EPG id.
     */
    public List<Channel> channels;

    /**
     * Merged parental options read at construction; an asset counts as hidden when its channel's
     * option is not in this list, and the list is also handed to configure before merging.
     */
    public List<ParentalValueOption.Option> parentalValues;

    /**
     * Requested badge types; applyBadges handles them in this list's order and iterates it without
     * a null guard, so it must be non-null by then.
     */
    public List<ProgramAttribute> badgeTypes;

    /**
     * Pending lineup fetch started by execute; both applyBadges and prepareRequest dispose it.
     */
    public Disposable subscription;

    public boolean seriesEnabled = true;

    public TvDatabase repository = StorageHolder.getStorage();

    /**
     * VOD and downloaded-VOD assets keyed by id, used for the EXPIRING purchase lookup; an asset
     * with a repeated id replaces the earlier one.
     */
    public Map<Integer, Asset> vodAssetsById = new HashMap<>();

    /**
     * Program and downloaded-program assets keyed by DorsafenUtils.getAssetKey; this is the map
     * that RECORDINGS processing walks.
     */
    public Map<String, Asset> programsByKey = new HashMap<>();

    /**
     * Every non-dummy asset with a non-empty GdprHelper key; bookmarks are matched back to assets
     * through it by media id.
     */
    public Map<String, Asset> assetsByKey = new HashMap<>();

    /**
     * Per-EPG-id visibility memo; a concurrent map because applyBadges, and therefore
     * isParentallyHidden, can run on the io-scheduler thread from the lineup callback.
     */
    public Map<Integer, ParentalValueOption.Option> epgVisibilityCache = new ConcurrentHashMap<>();

    /**
     * @param requestId         Request id
     * @param assets            Assets to be processed
     * @param channels          Channels of the assets
     * @param programAttrs      Badge types that should be loaded for given assets
     * @param seriesEnabled     Whether or not series badging is enabled on this request
     * @param inheritedPriority Request priority
     * @param authMode          Request auth mode
     */
    public BadgingRequest(String requestId, List<? extends Asset> assets, List<Channel> channels, List<ProgramAttribute> programAttrs, boolean seriesEnabled, BaseRequest.Priority inheritedPriority, BaseRequest.AuthMode authMode) {
        // The operation name "GetBadgingRequest" and a null final argument are passed to
        // ContentMerger; each list argument is copied only when it is non-null.
        super(requestId, inheritedPriority, authMode, "GetBadgingRequest", null);
        if (assets != null)
            this.assets = new ArrayList<>(assets);
        if (channels != null)
            this.channels = new ArrayList<>(channels);
        if(programAttrs != null)
            this.badgeTypes = new ArrayList<>(programAttrs);
        this.seriesEnabled = seriesEnabled;
        // Parental options are fixed here through the inherited context and are not refreshed
        // later in the request.
        this.parentalValues = AccessControlManager.getInstance().getMergedOptions(context);
    }

    @Override
    public void execute() {
        // The superclass setup runs before any indexing or badge work.
        super.execute();

        for (Asset a : assets) {
            // Null and Dummy entries get no index entry and no EPG id, but the later badge loops
            // still walk the full assets list.
            if ((a == null) || (a.type == AssetKind.Dummy)) {
                continue;
            }
            String key = GdprHelper.getAssetKey(a);
            // Assets without a key cannot receive a bookmark badge because bookmarks are matched
            // only through this map.
            if (!TextUtils.isEmpty(key))
                assetsByKey.put(key, a);

            if (a instanceof VodAsset || a instanceof DownloadVod) {
                vodAssetsById.put(a.id, a);
            } else if (a instanceof Program || a instanceof DownloadProgram) {
                // Programs are keyed by DorsafenUtils.getAssetKey so that addRecordingStatuses can
                // match recordings back to them by the same key. Assets with the same key
                // overwrite each other, and the last one wins.
                programsByKey.put(DorsafenUtils.getAssetKey(a), a);
            }
        }

        // One EPG id is collected per indexed program, so a channel id can repeat; -1 is read as
        // "no channel".
        List<Integer> eids = new ArrayList<>();
        for (Asset a : programsByKey.values()) {
            int eid = -1;
            if (a instanceof Program) {
                eid = ((Program) a).channelEpgId;
            } else if (a instanceof DownloadProgram) {
                eid = ((DownloadProgram) a).channelEpgId;
            }
            if (eid != -1) {
                eids.add(eid);
            }
        }
        // Without any program channel there is nothing to look up, so badges are applied
        // synchronously with no channels, and RECORDABLE is then skipped.
        if (eids.isEmpty()) {
            applyBadges(null);
        } else {
            // Channels supplied by the caller are used as they are, with no lineup fetch.
            if (channels != null && !channels.isEmpty()) {
                applyBadges(channels);
            } else {
                // Fetches the full lineup filtered by these parental values, with SKIP merge
                // rules, restricted to the collected EPG ids.
                ContentMergePaginationContext paginationContext = new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, parentalValues);
                // The callback runs on the io scheduler, so badges are applied off the calling
                // thread; a failed, empty or erroring fetch still calls applyBadges(null), so an
                // event is always posted.
                subscription = ProviderRegistry.getCachedLineupSource()
                        .getLineupWithFilters(BaseRequest.AuthMode.NORMAL, paginationContext, new ArrayList<>(eids), null)
                        .subscribeOn(Schedulers.io())
                        .subscribe(t -> {
                            if (t.success && t.channels != null && !t.channels.isEmpty()) {
                                applyBadges(t.channels);
                            } else {
                                applyBadges(null);
                            }
                        }, e -> applyBadges(null));
            }
        }
    }

    @Override
    public void prepareRequest() {
        // Posts a failed response carrying lastError first, then cancels the lineup fetch so its
        // callback cannot post a second result later.
        postError(new AssetDownloadStatusResponse(false), lastError);

        if (subscription != null) {
            subscription.dispose();
        }
    }

    public final void applyBadges(List<Channel> channelList) {
        // Stored so that isParentallyHidden, called from addRecordingStatuses, sees the same
        // channel list used here.
        channels = channelList;
        // One response collects every badge for this call and is posted once after the loop.
        AssetDownloadStatusResponse assetDownloadStatusResponse = new AssetDownloadStatusResponse(assets);

        for (ProgramAttribute badgeType : badgeTypes) {
            // The clock is read before and after each badge type; every read gives a fresh value,
            // so checks against the current time are current for every type.
            TimeSync.getTimeCache().currentMillis();
            switch (badgeType) {
                case BOOKMARK:
                    Map<String, Asset> assetIds = assetsByKey;
                    List<String> ids = new ArrayList<>(assetIds.keySet());
                    if (!ids.isEmpty()) {
                        // Bookmarks are looked up only when the profile id parses as an integer; a
                        // missing or non-numeric id parses to the -1 default and skips this badge,
                        // as does the literal "-1".
                        final String profileId = AppUtils.getProfileSiteGuid();
                        // Bookmarks are requested with the profile id
                        if (StringUtils.parseInt(profileId, -1) != -1) {
                            final List<Bookmark> bookmarks = repository.getBookmarksByProfile(ids, profileId);
                            for (Bookmark b : bookmarks) {
                                // Bookmarks whose mediaId is not a key in assetsByKey are dropped.
                                Asset a = assetIds.get(b.mediaId);
                                if (a != null) {
                                    // The badge value is the stored playback position.
                                    assetDownloadStatusResponse.put2(a, ProgramAttribute.BOOKMARK, b.position);
                                }
                            }
                        }
                    }
                    break;
                case CATCHUP:
                    if (assets != null && !assets.isEmpty()) {
                        for (Asset asset : assets)
                            if (asset instanceof Program && AssetRules.hasNoRestrictions((Program) asset, true))
                                assetDownloadStatusResponse.put2(asset, ProgramAttribute.CATCHUP, true);
                    }
                    break;
                case EXPIRING:
                    if (!vodAssetsById.isEmpty()) {
                        // Purchases are fetched for the ids of VOD and downloaded-VOD assets only.
                        final List<Purchase> purchases = repository.getPurchasesById(new ArrayList<>(vodAssetsById.keySet()), null);
                        // Sets merging to parental filtering with SKIP rules, so addMergedAssets
                        // fills list with the purchases that pass; only Purchase entries from that
                        // result are checked.
                        configure(true, ContentMergePaginationContext.MergeRules.SKIP, parentalValues);
                        ArrayList<Asset> list = new ArrayList<>();
                        addMergedAssets(purchases, list);
                        for (Asset a : list) {
                            if (a instanceof Purchase) {
                                Purchase p = (Purchase) a;
                                boolean expiring;
                                // Only the PURCHASE subscription type uses the purchase expiry
                                // rule; every other type falls to the rental rule.
                                if (p.subscriptionType == PurchaseType2.PURCHASE) {
                                    // Here we see if we need to warn about Purchase expiration
                                    expiring = GdprHelper.isAboutToExpire(PurchaseType.PURCHASE, -1, p.endDate);
                                } else {
                                    // Here we see if we need to warn about Rental expiration
                                    expiring = GdprHelper.isAboutToExpire(PurchaseType.RENTAL, -1, p.endDate);
                                }
                                if (expiring) {
                                    // The badge is keyed on the purchase object, which is also the
                                    // value, not on the original VOD asset.
                                    assetDownloadStatusResponse.put2(a, ProgramAttribute.EXPIRING, a);
                                }
                            }
                        }
                    }
                    break;
                case RECORDINGS:
                    // Recording badges come from programsByKey, so VOD assets never get them.
                    addRecordingStatuses(programsByKey, seriesEnabled, assetDownloadStatusResponse);
                    break;
                case DOWNLOAD:
                    if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.DOWNLOAD)) {
                        if (assets != null && !assets.isEmpty()) {
                            HashSet<String> keys = new HashSet<>();
                            int domain = DorsafenUtils.getDomainId();
                            for (Asset a : assets) {
                                // Download ids are built per asset and domain; the set drops
                                // duplicates before the repository call.
                                keys.add(DownloadAsset.getDownloadAssetId(a, domain));
                            }
                            if (!keys.isEmpty()) {
                                // Downloads are queried with the statuses from
                                // GdprHelper.getFailedStatuses as the second argument.
                                List<DownloadAsset> downloads = repository.getDownloads(new ArrayList<>(keys), GdprHelper.getFailedStatuses());
                                HashMap<String, DownloadAsset> downloadsById = new HashMap<>();
                                if (!downloads.isEmpty()) {
                                    for (DownloadAsset da : downloads) {
                                        // If two records share a download id, the last one wins.
                                        downloadsById.put(da.getDownloadAssetId(), da);
                                    }
                                }
                                for (Asset a : assets) {
                                    DownloadAsset da = downloadsById.get(DownloadAsset.getDownloadAssetId(a, domain));
                                    // With no record, or a record without a state, the asset only
                                    // gets an offer-to-download badge with an empty value, and
                                    // only if AssetRules.canDownload allows it.
                                    if (da == null || da.getState() == null) {
                                        if (AssetRules.canDownload(a)) {
                                            assetDownloadStatusResponse.put2(a, ProgramAttribute.DOWNLOAD, "");
                                        }
                                    } else {
                                        // The state badge is keyed on the download record, while
                                        // the expiry badges below are keyed on the original asset.
                                        assetDownloadStatusResponse.put2(da, ProgramAttribute.DOWNLOAD, da.getState());

                                        // -1 means no expiry timestamp, so no download-expiry
                                        // check is made.
                                        long rentExpirationTime = GdprHelper.getExpiryTimestamp(da);
                                        if (rentExpirationTime != -1 && GdprHelper.isAboutToExpire(PurchaseType.DOWNLOAD, -1, rentExpirationTime)) {
                                            assetDownloadStatusResponse.put2(a, ProgramAttribute.EXPIRING, a);
                                        }
                                        // Hitting the play-count limit also sets the EXPIRING
                                        // badge, even when the timestamp is not close.
                                        if (da.isBlockedByPlayCount()){
                                            assetDownloadStatusResponse.put2(a, ProgramAttribute.EXPIRING, a);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                case RESTART:
                    if (assets != null && !assets.isEmpty()) {
                        for (Asset asset : assets) {
                            // Only Program instances that AssetRules.canPlayLiveStream accepts get
                            // the restart badge.
                            if (asset instanceof Program && AssetRules.canPlayLiveStream(((Program) asset))) {
                                assetDownloadStatusResponse.put2(asset, ProgramAttribute.RESTART, true);
                            }
                        }
                    }
                    break;
                case WISHLIST:
                    addWishlistStatus(assetDownloadStatusResponse);
                    break;
                case RECORDABLE:
                    // Needs channels, so when execute found no EPG ids, or the lineup fetch failed
                    // or returned none, no asset is marked recordable.
                    if (assets != null && !assets.isEmpty() && channelList != null && !channelList.isEmpty()) {
                        Asset asset;
                        HashMap<Integer, Channel> map = new HashMap<>();
                        for (Channel channel : channelList) {
                            // Channels indexed by EPG id; with duplicate ids the later channel
                            // wins.
                            map.put(channel.epgId, channel);
                        }
                        for (Iterator<? extends Asset> it = assets.iterator(); it.hasNext(); ) {
                            asset = it.next();
                            if (asset instanceof Program) {
                                Program p = (Program) asset;
                                // A program must be in the future or airing now, recordable
                                // itself, and on a recordable channel; the lookup yields null for
                                // a channel missing from the lineup, and that null goes to
                                // canRecordChannel.
                                if ((AssetRules.isInFuture(p.startDate) || AssetRules.isAiringNow(asset.getStartDate(), ((Program) asset).duration)) && AssetRules.canRecord(asset) && AssetRules.canRecordChannel(map.get(p.channelEpgId))) {
                                    assetDownloadStatusResponse.put2(asset, ProgramAttribute.RECORDABLE, true);
                                }
                            }
                        }
                    }
                    break;
                case PROTECTED:
                    markProtectedRecordings(assetDownloadStatusResponse);
                    break;
                default:
                    break;
            }
            TimeSync.getTimeCache().currentMillis();
        }
        // Disposing here ends the lineup subscription once its result has been used.
        if (subscription != null) {
            subscription.dispose();
        }
        // Exactly one event is posted per applyBadges call, holding every badge set above.
        postEvent(assetDownloadStatusResponse);
    }

    /**
     * Marks Recording assets protected, checking the recording itself first and then its series;
     * when a recording is individually protected, its series status is not checked.
     */
    public void markProtectedRecordings(AssetDownloadStatusResponse assetDownloadStatusResponse) {
        if (assets == null || assets.isEmpty()) {
            return;
        }

        List<String> recordingIds = new ArrayList<>();
        List<String> seriesIds = new ArrayList<>();
        for (Asset asset : assets) {
            if (asset instanceof Recording) {
                Recording recording = (Recording) asset;
                recordingIds.add(recording.recordingID);
                String seriesId = recording.getSeriesId();
                // Recordings with an empty series id contribute no series lookup.
                if (!TextUtils.isEmpty(seriesId)) {
                    seriesIds.add(seriesId);
                }
            }
        }

        //Apply protected badges for recordings
        Map<String, Boolean> protectedRecordings = new HashMap<>();
        // Each repository query is skipped when there are no ids, leaving an empty map.
        if (!recordingIds.isEmpty()) {
            protectedRecordings = repository.getRecordingsProtectedStatus(recordingIds);
        }
        Map<String, Boolean> protectedSeries = new HashMap<>();
        if (!seriesIds.isEmpty()) {
            protectedSeries = repository.getSeriesRecordingsProtectedStatus(seriesIds);
        }

        if (!protectedRecordings.isEmpty() || !protectedSeries.isEmpty()) {
            for (Asset asset : assets) {
                if (asset instanceof Recording) {
                    Recording recording = (Recording) asset;
                    Boolean isAssetProtected = protectedRecordings.get(recording.recordingID);
                    // A recording absent from the map, or mapped to false, counts as unprotected.
                    if (isAssetProtected != null && isAssetProtected) {
                        // The value stored here is the enum's string form, while
                        // addRecordingStatuses stores the RecordingType value itself under the
                        // same badge.
                        assetDownloadStatusResponse.put2(asset, ProgramAttribute.PROTECTED, RecordingType.SINGLE.toString());
                        continue;
                    }

                    final String seriesId = recording.getSeriesId();
                    if (!TextUtils.isEmpty(seriesId)) {
                        isAssetProtected = protectedSeries.get(seriesId);
                        if (isAssetProtected != null && isAssetProtected) {
                            // Series-level protection is reported as UNKNOWN, not SERIES.
                            assetDownloadStatusResponse.put2(asset, ProgramAttribute.PROTECTED, RecordingType.UNKNOWN.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Answers whether an asset's channel option is outside the allowed parental values;
     * non-programs are never hidden. Results per EPG id are memoized in epgVisibilityCache.
     */
    public final boolean isParentallyHidden(Asset asset) {
        if (!(asset instanceof Program)) {
            return false;
        }

        final int epgId = ((Program) asset).channelEpgId;
        ParentalValueOption.Option channelOption;

        if (epgVisibilityCache.containsKey(epgId)) {
            channelOption = epgVisibilityCache.get(epgId);
        } else {
            Channel channel = null;
            if (channels != null) {
                for (Channel ch : channels) {
                    if (ch.epgId == epgId) {
                        channel = ch;
                        break;
                    }
                }
            }
            if (channel != null) {
                Collections.singletonList(channel);
            }

            channelOption = null;
            boolean goAhead = true;
            // Parental values are loaded on demand when app properties exist; without them
            // channelOption stays null.
            if (!AccessControlManager.getInstance().parentalState.loaded) {
                if (AppUtils.getAppProperties() != null)
                    AccessControlManager.getInstance().loadParentalValues(AppUtils.getAppProperties());
                else {
                    goAhead = false;
                }
            }
            if (goAhead) {
                // With the adult filter off, every channel counts as shown.
                if (!AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ADULT_CONTENT_FILTER)) {
                    channelOption = ParentalValueOption.Option.show;
                } else {
                    // Any rating other than hide maps to show; for example, an unrated channel is
                    // treated as shown.
                    channelOption = (AccessControlManager.getChannelRating(epgId) != ParentalValueOption.Option.hide) ? ParentalValueOption.Option.show : ParentalValueOption.Option.hide;
                }
            }
            // The cache cannot hold null values
            if (channelOption != null) {
                epgVisibilityCache.put(epgId, channelOption);
            }
        }

        // Hidden when the option is missing from parentalValues. For example, option hide with
        // parentalValues [show] returns true. A null option (properties unavailable) is not
        // cached, so the next call retries; it yields true unless parentalValues holds null.
        return !parentalValues.contains(channelOption);
    }

    /**
     * The assets parameter is a keyed map that shadows the field; the final pass below reads the
     * field list instead.
     */
    public void addRecordingStatuses(Map<String, Asset> assets, boolean seriesEnabled, AssetDownloadStatusResponse assetDownloadStatusResponse) {
        if (assets == null || assets.isEmpty())
            return;

        // One timestamp in seconds is used for every future-recording check in this call.
        final long now = TimeSync.getTimeCache().currentSeconds();
        final List<Pair<Integer, String>> programKeys = new ArrayList<>();
        final List<Pair<Integer, String>> seriesKeys = new ArrayList<>();
        final List<String> onlySeries = new ArrayList<>();
        final HashMap<String, List<Asset>> assetsBySeriesId = new HashMap<>();
        // With seriesEnabled, series programs are keyed by (EPG id, series id) and grouped by
        // series id; all other programs, and all programs when series badging is off, are keyed by
        // (EPG id, internal id).
        for (Asset asset : assets.values()) {
            if (asset instanceof Program) {
                if (seriesEnabled && asset.isSeries()) {
                    if (seriesEnabled) {
                        Program p = (Program) asset;
                        seriesKeys.add(new Pair<>(p.channelEpgId, p.seriesId));
                        onlySeries.add(p.seriesId);
                        if (assetsBySeriesId.get(p.seriesId) == null) {
                            assetsBySeriesId.put(p.seriesId, new ArrayList<>());
                        }
                        assetsBySeriesId.get(p.seriesId).add(asset);
                    }
                    continue;
                }
                Program p = (Program) asset;
                programKeys.add(new Pair<>(p.channelEpgId, p.internalId));
            } else if (asset instanceof DownloadProgram) {
                if (seriesEnabled && asset.isSeries()) {
                    if (seriesEnabled) {
                        DownloadProgram p = (DownloadProgram) asset;
                        seriesKeys.add(new Pair<>(p.channelEpgId, p.seriesId));
                        onlySeries.add(p.seriesId);
                        if (assetsBySeriesId.get(p.seriesId) == null) {
                            assetsBySeriesId.put(p.seriesId, new ArrayList<>());
                        }
                        assetsBySeriesId.get(p.seriesId).add(asset);
                    }
                    continue;
                }
                DownloadProgram p = (DownloadProgram) asset;
                programKeys.add(new Pair<>(p.channelEpgId, p.internalId));
            }
        }

        // Series recording rules keyed by series id; a series id in this map turns its assets'
        // recording type into SERIES.
        final Map<String, SeriesRecording> seriesRecordings = repository.getSeriesRecordingsByIds(onlySeries);
        // The boolean flag selects single-program versus series lookup for the same repository
        // call.
        final List<Recording> programs = AssetMapper.toRecordings(repository.getProgramsByKeys(programKeys, false));
        final List<Recording> seriesProgram = AssetMapper.toRecordings(repository.getProgramsByKeys(seriesKeys, true));
        if (!programs.isEmpty()) {
            for (Recording recording : programs) {
                // Recordings are matched back by the same DorsafenUtils key used for
                // programsByKey; unmatched ones are skipped.
                final Asset asset = assets.get(DorsafenUtils.getAssetKey(recording));
                // The parental check runs on the recording, not on the matched asset.
                final boolean isParentalLocked = isParentallyHidden(recording);
                if (asset != null) {
                    if (AssetRules.isGreaterThan(recording.startDate, now)) {
                        assetDownloadStatusResponse.put2(asset, ProgramAttribute.FUTURE_RECORDING, RecordingType.SINGLE);
                    }
                    if (recording.isAssetProtected) {
                        assetDownloadStatusResponse.put2(asset, ProgramAttribute.PROTECTED, RecordingType.SINGLE);
                    }
                    // Every matched single recording gets RECORDINGS SINGLE, whether past or
                    // future.
                    assetDownloadStatusResponse.put2(asset, ProgramAttribute.RECORDINGS, RecordingType.SINGLE);

                    if (isParentalLocked) {
                        assetDownloadStatusResponse.put2(asset, ProgramAttribute.RECORDABLE_SINGLE_DISABLED, true);
                    }
                }
            }
        }
        // Series recordings
        if (!seriesProgram.isEmpty()) {
            for (Recording recording : seriesProgram) {
                if (TextUtils.isEmpty(recording.seriesId))
                    continue;
                // A series recording badges every indexed asset that shares its series id.
                final List<Asset> targetAssets = assetsBySeriesId.get(recording.seriesId);
                if (targetAssets != null) {
                    for (Asset asset : targetAssets) {
                        if (asset != null) {
                            final boolean isParentalLocked = isParentallyHidden(recording);
                            RecordingType type = RecordingType.SINGLE;
                            final String seriesId = asset.seriesId;
                            boolean isBlocked = false;
                            // The type is SERIES only when a series rule exists for the asset's
                            // series id; otherwise it stays SINGLE.
                            if (!TextUtils.isEmpty(seriesId) && seriesRecordings.containsKey(seriesId)) {
                                type = RecordingType.SERIES;
                                // isBlocked is true when isContentBlocked returns false for the
                                // series rule, and it drives RECORDABLE_SERIES_DISABLED below.
                                isBlocked = !AccessControlManager.isContentBlocked(seriesRecordings.get(seriesId), parentalValues);
                            }
                            if (AssetRules.isGreaterThan(recording.startDate, now)) {
                                assetDownloadStatusResponse.put2(asset, ProgramAttribute.FUTURE_RECORDING, type);
                            }
                            // PROTECTED is set here only for the SINGLE type.
                            if (recording.isAssetProtected && type != RecordingType.SERIES) {
                                assetDownloadStatusResponse.put2(asset, ProgramAttribute.PROTECTED, type);
                            }
                            assetDownloadStatusResponse.put2(asset, ProgramAttribute.RECORDINGS, type);

                            if (isParentalLocked) {
                                assetDownloadStatusResponse.put2(asset, ProgramAttribute.RECORDABLE_SINGLE_DISABLED, true);
                            }
                            if (isBlocked) {
                                assetDownloadStatusResponse.put2(asset, ProgramAttribute.RECORDABLE_SERIES_DISABLED, true);
                            }
                        }
                    }
                }
            }
        }
        // A second pass over the whole field list gives SERIES recording badges to any program
        // whose series has a rule, even when no episode recording was found.
        for (Asset asset : this.assets) {
            if (asset instanceof Program || asset instanceof DownloadProgram) {
                final String seriesId = asset.seriesId;
                if (!TextUtils.isEmpty(seriesId) && seriesRecordings.containsKey(seriesId)) {
                    // Program and DownloadProgram expose startDate separately, so each is cast
                    // before the future check.
                    if (asset instanceof Program && AssetRules.isGreaterThan(((Program) asset).startDate, now)) {
                        assetDownloadStatusResponse.put2(asset, ProgramAttribute.FUTURE_RECORDING, RecordingType.SERIES);
                    } else if (asset instanceof DownloadProgram && AssetRules.isGreaterThan(((DownloadProgram) asset).startDate, now)) {
                        assetDownloadStatusResponse.put2(asset, ProgramAttribute.FUTURE_RECORDING, RecordingType.SERIES);
                    }

                    assetDownloadStatusResponse.put2(asset, ProgramAttribute.RECORDINGS, RecordingType.SERIES);
                    //If the series rule disabled
                    final boolean isBlocked = AccessControlManager.isContentBlocked(seriesRecordings.get(seriesId), parentalValues);
                    if (!isBlocked) {
                        // Set when isContentBlocked returns false, the same condition used in the
                        // series branch above.
                        assetDownloadStatusResponse.put2(asset, ProgramAttribute.RECORDABLE_SERIES_DISABLED, true);
                    }
                }
            }

        }
    }

    /**
     * Marks assets found on the wishlist, matching them by ids collected from the parentally
     * filtered wishlist contents.
     */
    public void addWishlistStatus(AssetDownloadStatusResponse assetDownloadStatusResponse) {
        if (assets == null || assets.isEmpty()) {
            return;
        }

        // Wishlist entries are fetched through a new session for these assets, ordered by
        // ascending insert date; an empty result ends the method.
        final List<ContentEntry> wishlistEntries = GdprHelper.fetchAssets(createSession(false), assets, FavoriteSortOrder.INSERT_DATE_ASC);
        if (wishlistEntries.isEmpty()) {
            return;
        }

        final List<Asset> wishlistAssets = GdprHelper.extractAssets(wishlistEntries, false);

        // The same filtering setup as the EXPIRING branch, so hidden wishlist items cannot badge
        // an asset.
        configure(true, ContentMergePaginationContext.MergeRules.SKIP, parentalValues);

        // This local list shadows the field; it receives the merged wishlist assets, while the
        // loop below walks the request's own assets.
        ArrayList<Asset> assets = new ArrayList<>();
        addMergedAssets(wishlistAssets, assets);
        if (!assets.isEmpty()) {
            final ArrayList<String> wdids = new ArrayList<>();
            final ArrayList<Integer> wipids = new ArrayList<>();
            final ArrayList<Integer> weids = new ArrayList<>();
            final ArrayList<String> wnids = new ArrayList<>();
            // Splits the merged wishlist assets into four id lists, which matchesAsset then checks
            // each request asset against.
            GdprHelper.collectIds(assets, wdids, wipids, weids, wnids);
            for (Asset asset : this.assets) {
                if (asset != null && GdprHelper.matchesAsset(asset, wipids, weids, wdids, wnids)) {
                    assetDownloadStatusResponse.put2(asset, ProgramAttribute.WISHLIST, true);
                }
            }
        }
    }
}
