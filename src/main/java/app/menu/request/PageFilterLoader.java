/*
 * Dispatches channel listing requests. One gets channel assets for a menu item type with a
 * grouping mode; the other builds a programme-by-day request from five ints. Each request is keyed
 * by the app key name, and each method returns its session key.
 */
package app.menu.request;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuItemType;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.content.merge.BaseRequest;
import app.content.merge.BaseRequest.AuthMode;
import app.menu.loader.ListLoader;
import app.menu.loader.PageLoaderBase;
import app.tv.epg.request.ChannelAssetsRequest;
import app.tv.epg.request.ChannelAssetsRequest.GroupingMode;
import app.tv.epg.request.ChannelProgrammeByDayRequest;

public class PageFilterLoader extends PageLoaderBase implements ListLoader {
    public String loadChannelAssets(AuthMode authMode, MenuItemType menuItemType, ContentMergePaginationContext contentMergePaginationContext, GroupingMode groupingMode, boolean z) {
        BaseRequest request = new ChannelAssetsRequest(AppUtils.getAppKeyName(), authMode, menuItemType, contentMergePaginationContext, groupingMode, z);
        EventDispatcher.dispatchUpdate(request);
        return request.sessionKey;
    }

    public String loadChannelProgrammeByDay(ContentMergePaginationContext contentMergePaginationContext, int i, int i2, int i3, int i4, int i5, boolean z) {
        // The five ints and z are passed in the order received, followed by a last argument fixed
        // to true that callers cannot change.
        BaseRequest channelProgrammeByDayRequest = new ChannelProgrammeByDayRequest(AppUtils.getAppKeyName(), contentMergePaginationContext, i, i2, i3, i4, i5, z, true);
        EventDispatcher.dispatchUpdate(channelProgrammeByDayRequest);
        return channelProgrammeByDayRequest.sessionKey;
    }
}
