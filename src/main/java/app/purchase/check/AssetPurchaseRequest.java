/*
 * Checks which files of a list of assets, or of channels, carry prices and entitlements, then
 * posts a VodAssetsChannelsResponse. execute gathers the file ids, splits them into batches and
 * starts one token-refreshed PurchaseBatchCallback per batch. Each batch's prices come back
 * through applyPrices, which attaches them to the matching files and ends with onBatchFinished.
 * When the last batch has counted down, the request may first refresh purchases over the event bus
 * and wait for the matching SessionResult. It then runs the inherited purchase-type checks or goes
 * straight to onChecksDone; the batch counter is only decremented under the object's lock.
 */
package app.purchase.check;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ItemPrice;
import com.calmetra.vodafonetv.lib.model.Purchase;

import app.access.EventDispatcher;
import app.access.StorageHolder;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.catalog.store.TvDatabase;
import app.content.merge.BaseRequest;
import app.model2.EntitlementState;
import app.model2.VideoQuality;
import app.network.result.SessionResult;
import response.vod.VodAssetsChannelsResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AssetPurchaseRequest extends PurchaseCheckRequest {
    /**
     * Set by the first constructor; applyPrices treats a null or empty list as channel mode.
     */
    public List<Asset> assets;
    public List<Channel> channels;
    /**
     * Filled only in channel mode by execute. It maps each file id to every channel whose
     * non-trailer, non-NPVR streams contain that file, so applyPrices reaches the channels of a
     * priced file without scanning all of them.
     */
    public Map<Integer, List<Channel>> channelsByFileId = new HashMap<>();
    /**
     * Unique ids of every file to price; an id that appears in several assets or channels
     * collapses here, so it is priced once.
     */
    public Set<Integer> fileIds = new HashSet<>();
    /**
     * Filled by applyPrices in asset mode from each price's purchase type: ordinal 1 goes here,
     * any other non-null type into forPurchaseFileIds. hasPendingPurchases compares both sets with
     * the local database.
     */
    public Set<Integer> purchasedFileIds = new HashSet<>();
    public Set<Integer> forPurchaseFileIds = new HashSet<>();
    /**
     * Stays -1 for the asset constructor, which makes execute send all ids as a single batch.
     */
    public int batchSize = -1;
    /**
     * Batches still awaiting applyPrices; set in execute before any batch starts and counted down
     * by onBatchFinished.
     */
    public int pendingBatches;
    /**
     * Session key of the PurchasesRequest sent when stored purchases are out of date.
     * onEventBackgroundThread only reacts to a SessionResult whose message equals it.
     */
    public String pendingRequestId = "";
    /**
     * When false, the purchase-type lookups of startChecks are skipped and onChecksDone runs
     * directly.
     */
    public boolean useChannelCheck = true;

    public AssetPurchaseRequest(String sessionKey, List<Asset> assets) {
        super(sessionKey, "IsAssetPurchasedRequest");
        this.assets = assets;
    }

    public AssetPurchaseRequest(String sessionKey, List<Channel> channels, int batchSize) {
        super(sessionKey, "IsAssetPurchasedRequest");
        this.channels = channels;
        this.batchSize = batchSize;
    }

    /**
     * Handles the prices of one batch. Every call ends by counting that batch down, even when the
     * list is empty or every entry is null.
     */
    public static void applyPrices(AssetPurchaseRequest owner, List prices) {
        List<Channel> channels;
        Iterator it = prices.iterator();
        while (it.hasNext()) {
            ItemPrice price = (ItemPrice) it.next();
            if (price != null) {
                int fileId = price.fileId;
                channels = owner.channelsByFileId.get(fileId);
                // Channel mode: only the files of channels mapped to this file id are touched. A
                // channel becomes subscribed once any of its priced files has a purchase right,
                // and is never reset to unsubscribed here.
                if (owner.assets == null || owner.assets.isEmpty()) {
                    if (channels != null) {
                        for (Channel channel : channels) {
                            for (List<AssetFile> files : channel.streams.values()) {
                                if (files != null) {
                                    for (AssetFile file : files) {
                                        if (file != null && file.id == fileId) {
                                            file.addItemPrice(price);
                                            if (!channel.isSubscribed) {
                                                channel.isSubscribed = GdprHelper.getPurchaseRight(price) != null;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Asset mode: the PPV module code of a purchasable or purchased price is
                    // queued for the lookup in startChecks. A code that does not parse as an
                    // integer gives -1 and is skipped.
                    if (price.purchaseType == EntitlementState.FOR_PURCHASE || price.purchaseType == EntitlementState.PURCHASED) {
                        int moduleId = AppUtils.parseIntOr(price.ppvModuleCode, -1);
                        if (moduleId != -1) {
                            owner.pendingFileIds.add(moduleId);
                        }
                    }
                    // Every file with this id in every asset gets the price, so a file shared by
                    // several assets is updated in each of them.
                    for (Asset asset : owner.assets) {
                        if (asset.streams == null) {
                            continue;
                        }
                        for (List<AssetFile> files : asset.streams.values()) {
                            if (files != null) {
                                for (AssetFile file : files) {
                                    if (file != null && file.id == fileId) {
                                        file.addItemPrice(price);
                                        // A price without a purchase type is still attached to the
                                        // file but enters neither id set.
                                        if (price.purchaseType != null) {
                                            if (price.purchaseType.ordinal() == 1) {
                                                owner.purchasedFileIds.add(file.id);
                                            } else {
                                                owner.forPurchaseFileIds.add(file.id);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        owner.onBatchFinished();
    }

    /**
     * Runs once per batch; it is synchronized because batch callbacks can finish on different
     * threads. Only the call that brings the counter to zero moves on, choosing between a
     * purchases refresh, the purchase-type checks or the final response.
     */
    public final synchronized void onBatchFinished() {
        this.pendingBatches--;
        if (this.pendingBatches == 0) {
            if (hasPendingPurchases()) {
                // Registered before dispatching, so the subscriber is in place before the
                // SessionResult for this request can be posted. It is removed again in
                // onEventBackgroundThread.
                EventDispatcher.registerSubscriber(this);

                BaseRequest request = new PurchasesRequest(buildKey(this.sessionKey), AuthMode.UPDATE);
                this.pendingRequestId = request.sessionKey;
                EventDispatcher.dispatchUpdate(request);
            } else if (this.useChannelCheck) {
                startChecks();
            } else {
                onChecksDone();
            }
        }
    }

    /**
     * Reports whether the local purchase records disagree with the prices just received. Example:
     * three ids priced as purchased but only two stored purchases gives a size mismatch and true.
     * Any stored purchase for an id priced as for purchase also gives true. Both sets empty
     * returns false without touching the database.
     */
    public final boolean hasPendingPurchases() {
        if (this.purchasedFileIds.isEmpty() && this.forPurchaseFileIds.isEmpty()) {
            return false;
        }
        TvDatabase db = StorageHolder.getStorage();
        boolean purchased = false;
        boolean forPurchase = false;
        if (!this.purchasedFileIds.isEmpty()) {
            List<Purchase> dbPurchases = db.getPurchasesByFileId(new ArrayList<>(this.purchasedFileIds));
            purchased = this.purchasedFileIds.size() != dbPurchases.size();
            this.purchasedFileIds.size();
            dbPurchases.size();
        }
        if (!this.forPurchaseFileIds.isEmpty()) {
            List<Purchase> notPurchased = db.getPurchasesByFileId(new ArrayList<>(this.forPurchaseFileIds));
            forPurchase = notPurchased.size() != 0;
            notPurchased.size();
        }
        return purchased || forPurchase;
    }

    @Override
    public void execute() {
        super.execute();
        // Asset mode wins when both lists are set; trailer streams are left out.
        if (this.assets != null) {
            for (Asset asset : this.assets) {
                if (asset.streams != null) {
                    for (Map.Entry single : asset.streams.entrySet()) {
                        if (!(single == null || single.getKey() == VideoQuality.TRAILER)) {
                            for (AssetFile file : (List<AssetFile>) single.getValue()) {
                                this.fileIds.add(file.id);
                            }
                        }
                    }
                }
            }
        } else if (this.channels != null) {
            for (Channel channel : this.channels) {
                if (channel.streams != null) {
                    for (Map.Entry single2 : channel.streams.entrySet()) {
                        if (!(single2 == null || single2.getKey() == VideoQuality.TRAILER || single2.getKey() == VideoQuality.NPVR)) {
                            for (AssetFile file2 : (List<AssetFile>) single2.getValue()) {
                                if (!this.channelsByFileId.containsKey(file2.id)) {
                                    this.channelsByFileId.put(file2.id, new ArrayList<>());
                                }
                                this.channelsByFileId.get(file2.id).add(channel);
                                this.fileIds.add(file2.id);
                            }
                        }
                    }
                }
            }
        }
        // With no files to price, an empty asset list and the channels as given (or an empty list)
        // are posted at once, and no batch is started.
        if (this.fileIds == null || this.fileIds.isEmpty()) {
            postEvent(new VodAssetsChannelsResponse(new ArrayList(), this.channels != null ? this.channels : new ArrayList()));
            return;
        }
        if (this.fileIds != null) {
            this.fileIds.size();
        }
        // Integer division plus one batch; a surplus empty batch just counts down
        if (this.batchSize > 0) {
            // Example: 25 ids with batchSize 10 gives 25/10 = 2, and 2.5 rounds up to 3 batches of
            // 10, 10 and 5. 20 ids also gives 3, the third being empty.
            this.pendingBatches = (int) Math.ceil(this.fileIds.size() / this.batchSize + 0.5d);
        } else {
            this.pendingBatches = 1;
        }
        int numofBatches = this.pendingBatches;
        ArrayList allFileIds = new ArrayList(this.fileIds);
        int index = 0;
        int i = 0;
        while (i < numofBatches) {
            List batch;
            // With a single batch the whole id list is sent without slicing, whatever batchSize
            // is.
            if (numofBatches == 1) {
                batch = allFileIds;
            } else {
                // subList is a view of allFileIds. The callback gets a copy as its batch and this
                // view as its ids.
                batch = allFileIds.subList(index, Math.min(allFileIds.size(), this.batchSize + index));
            }
            batch.size();
            // An empty slice only counts down, which finishes the request if the batches started
            // before it have already reported.
            if (batch.isEmpty()) {
                onBatchFinished();
            } else {
                ArrayList batchCopy = new ArrayList(batch);
                new TokenRefresher(true, new PurchaseBatchCallback(this, batchCopy, batch)).start();
                index += this.batchSize;
            }
            i++;
        }
    }

    @Override
    public void prepareRequest() {
        // Reports the last recorded error with an empty asset list and the channels, the same
        // shape as the empty result in execute.
        postError(new VodAssetsChannelsResponse(new ArrayList(), this.channels != null ? this.channels : new ArrayList()), this.lastError);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(SessionResult result) {
        // Session results of other requests are ignored. The matching one ends the wait begun in
        // onBatchFinished by unregistering and continuing with the checks.
        if (this.pendingRequestId.equals(result.message)) {
            EventDispatcher.unregisterSubscriber(this);
            if (this.useChannelCheck) {
                startChecks();
            } else {
                onChecksDone();
            }
        }
    }

    @Override
    public void onChecksDone() {
        // Price types are only filled in asset mode and when at least one module lookup stored a
        // type. A price whose module code has no entry then gets a null type.
        if (!(this.assets == null || this.purchaseTypes.isEmpty())) {
            for (Asset asset : this.assets) {
                if (asset.streams == null) {
                    continue;
                }
                for (List<AssetFile> files : asset.streams.values()) {
                    if (files != null) {
                        for (AssetFile file : files) {
                            if (!(file == null || file.getItemPrices() == null)) {
                                for (ItemPrice price : file.getItemPrices()) {
                                    if (!TextUtils.isEmpty(price.ppvModuleCode)) {
                                        price.type = this.purchaseTypes.get(price.ppvModuleCode);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Posts the assets and channels as they are; either may be null, depending on the
        // constructor used.
        postEvent(new VodAssetsChannelsResponse(this.assets, this.channels));
    }
}
