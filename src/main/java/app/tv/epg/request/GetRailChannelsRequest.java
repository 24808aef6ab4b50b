/*
 * Collects channels for a rail menu from paged asset results and delivers them as one
 * ChannelMenuResponse carrying the context's page number. Both input paths, multifilter pages and
 * VOD asset lists, map assets to Channel objects and pass them to mergeChannels. mergeChannels
 * removes duplicates across pages through the shared pagination context and appends to channels.
 * getAssetCount reports how many channels have been gathered so far, and deliverResult posts the
 * result built from them.
 */
package app.tv.epg.request;

import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuItemType;

import app.access.StorageHolder;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.ChannelFilterType;
import app.analytics.tracking.GdprHelper;
import app.config.loader.ContentMapper;
import app.content.merge.BaseRequest;
import app.epg.response.ChannelMenuResponse;
import app.model.api.MediaAsset;
import app.model.api.MediaAssetList;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaAsset;
import app.phoenix.model.assets.ResponsePage;
import app.network.result.BaseResult;
import app.purchase.check.VodAssetsRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GetRailChannelsRequest extends VodAssetsRequest {
    /**
     * Grows with every mergeChannels call for this request; buildResult and getAssetCount read it.
     */
    public List<Channel> channels = new ArrayList<>();

    public GetRailChannelsRequest(String sessionKey, BaseRequest.AuthMode authMode, MenuItemType menuItemType, ContentMergePaginationContext context) {
        super("GetRailChannelsRequest", sessionKey, authMode, menuItemType, context, null, null);
    }

    @Override
    public int getAssetCount() {
        return this.channels.size();
    }

    @Override
    public BaseResult buildResult() {
        return new ChannelMenuResponse(this.menuItem, this.context.getPageNumber(), this.channels);
    }

    @Override
    public void addMultifilterAssets(ResponsePage responsePage, boolean mapperFlag) {
        // A null or empty page adds nothing; the mapper gets the menu item's type (null when there
        // is no menu item), the selected menu language and mapperFlag.
        if (responsePage == null || responsePage.getObjects().isEmpty()) {
            return;
        }
        ArrayList<KalturaAsset> assets = responsePage.getObjects();
        MenuItemType menuItem = this.menuItem;
        mergeChannels(GdprHelper.filterChannels(ContentMapper.contentList(assets, null, menuItem != null ? menuItem.type : null, AppPreferences.getMenuLanguageSelected(), mapperFlag)));
    }

    @Override
    public void addVodAssets(MediaAssetList mediaAssetList) {
        mediaAssetList.size();
        ArrayList<Channel> channels = new ArrayList<>();
        // Null assets, and assets the mapper cannot turn into a channel, are skipped.
        for (MediaAsset asset : mediaAssetList) {
            if (asset != null) {
                Channel channelFromRecord = ContentMapper.channelFromRecord(asset, MenuItemType.ItemType.KALTURA);
                if (channelFromRecord != null) {
                    channels.add(channelFromRecord);
                }
            }
        }
        mergeChannels(channels);
    }

    @Override
    public void deliverResult() {
        postEvent(buildResult());
    }

    /**
     * Drops channels the parental options exclude (as addMergedAssets does for assets), records
     * each channel once in the pagination context unless merge rules say SKIP, then swaps
     * in the stored copy of each channel where storage has an equal one, and keeps only rail
     * channel types.
     */
    public final void mergeChannels(List<Channel> result) {
        List<Channel> mergedChannels = new ArrayList<>();
        filterByParental(result);
        if (!(this.context == null || this.context.mergeRules == ContentMergePaginationContext.MergeRules.SKIP)) {
            // index counts every channel seen, duplicates included, while addedAssetsSize and
            // mergedChannels grow only for epgIds not seen on earlier pages or earlier in this
            // list. Example: with 7 and 9 already merged, a list of 7, 9, 12 raises index by 3 and
            // addedAssetsSize by 1, and keeps only 12.
            for (Channel channel : result) {
                this.context.index++;
                if (!this.context.mergedChannels.contains(channel.epgId)) {
                    mergedChannels.add(channel);
                    this.context.addedAssetsSize++;
                    this.context.mergedChannels.add(Integer.valueOf(channel.epgId));
                }
            }
        } else {
            // With no context, or with SKIP rules, every channel is kept, and index advances by
            // the list size when a context exists.
            if (this.context != null) {
                ContentMergePaginationContext contentMergePaginationContext = this.context;
                contentMergePaginationContext.index += result.size();
            }
            mergedChannels.addAll(result);
        }
        // Storage is queried by id, whereas the deduplication above uses epgId.
        HashSet channelIdSet = new HashSet<>();
        for (Channel channel : mergedChannels) {
            channelIdSet.add(channel.id);
        }
        if (!channelIdSet.isEmpty()) {
            // prefer the stored copy of each channel when there is one
            List<Channel> storedChannels = StorageHolder.getStorage().getChannelsById(new ArrayList(channelIdSet));
            List<Channel> resolvedChannels = new ArrayList<>();
            // The order of mergedChannels is kept; each channel is replaced by the first stored
            // channel equal to it, or kept as it is.
            for (Channel channel : mergedChannels) {
                boolean found = false;
                for (Channel storedChannel : storedChannels) {
                    if (channel.equals(storedChannel)) {
                        resolvedChannels.add(storedChannel);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    resolvedChannels.add(channel);
                }
            }
            List<Channel> filteredChannel = GdprHelper.filterChannelsByType(resolvedChannels, ChannelFilterType.RAIL_CHANNELS);
            // The rail type filter runs after resolution, so a stored copy's type is the one
            // checked.
            if (!filteredChannel.isEmpty()) {
                this.channels.addAll(filteredChannel);
            }
        }
    }
}
