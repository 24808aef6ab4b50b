/*
 * Sends one channel info request for the given list of integers via EventDispatcher.dispatchUpdate
 * and returns its session key. The list is handed over with no check for null or empty.
 */
package app.menu.request;

import remote.kaltura.channel.KalturaChannelInfoRequest;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.content.merge.BaseRequest;
import app.menu.loader.PageCallback;
import app.menu.loader.PageLoaderBase;

import java.util.List;

public class ChannelListLoader extends PageLoaderBase implements PageCallback {
    public String loadChannelInfo(List<Integer> list) {
        BaseRequest kalturaChannelInfoRequest = new KalturaChannelInfoRequest(AppUtils.getAppKeyName(), list);
        EventDispatcher.dispatchUpdate(kalturaChannelInfoRequest);
        return kalturaChannelInfoRequest.sessionKey;
    }
}
