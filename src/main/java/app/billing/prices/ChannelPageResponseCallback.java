/*
 * Handles the Phoenix asset search reply for one channel page. Assets are mapped to content in the
 * selected menu language, passed through GdprHelper.filterChannels and appended to the holder's
 * shared channel list. A short page completes the load; a full page asks the loader for the next
 * page index. A null response or payload, and any Phoenix error, end the load with a failed result
 * emitted through onSuccess.
 */
package app.billing.prices;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;
import com.calmetra.vodafonetv.lib.model.Channel;

import app.config.loader.ContentMapper;
import app.player.result.LoadResult;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.GdprHelper;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ObjectResponse;
import app.phoenix.model.PagedResult;
import app.phoenix.model.ResponseCallback;
import app.phoenix.model.assets.ResponsePage;
import app.phoenix.model.assets.PhoenixAssetListResponse;

import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ChannelPageResponseCallback extends ResponseCallback {
    public final ChannelPageCallback holder;
    // Read from AssetRules when the request was built and handed to the content mapper for every
    // asset on the page.
    public final boolean includeDeactivated;

    public ChannelPageResponseCallback(ChannelPageCallback holder, Class<PhoenixAssetListResponse> cb, boolean includeDeactivated) {
        super(cb);
        this.holder = holder;
        this.includeDeactivated = includeDeactivated;
    }

    @Override
    public void onSuccess(Object o) {
        ObjectResponse response = (PhoenixAssetListResponse) o;
        if (response != null) {
            ObjectResponse.ResultBase payload = response.result;
            if (payload != null) {
                ChannelPageCallback pageHolder = holder;
                PagedResult page = (ResponsePage) payload;
                List<Channel> channels = pageHolder.channels;
                String preferredLocale = AppPreferences.getMenuLanguageSelected();
                // Mapping and filtering can return fewer channels than the page held.
                channels.addAll(GdprHelper.filterChannels(ContentMapper.contentList(page.getObjects(), null, null, preferredLocale, includeDeactivated)));
                // a page with fewer than 50 entries is the last one
                if (((ResponsePage) response.result).getObjects().size() < 50) {
                    VodListLoader.ChannelListResult result = holder.result;
                    result.succeeded = true;
                    result.channels = holder.channels;
                    holder.callback.onSuccess(result);
                    return;
                }
                // Continuing keeps the same emitter and list; only the page index moves on.
                holder.loader.fetchChannelPage(holder.callback, holder.channelId, holder.pageIndex + 1, holder.channels);
                return;
            }
        }
        // Reached only when the response or its payload is null; channels gathered on earlier
        // pages are discarded from the reported result.
        LoadResult result = holder.result;
        InvalidResponseException failure = new InvalidResponseException("Empty response");
        result.succeeded = false;
        result.error = failure;
        result.response = null;
        holder.callback.onSuccess(holder.result);
    }

    @Override
    public void onError(PhoenixErrorResponse phoenixErrorResponse) {
        String code = phoenixErrorResponse.code;
        LoadResult result = holder.result;
        // The Phoenix error message becomes the message of the reported exception.
        InvalidResponseException failure = new InvalidResponseException(phoenixErrorResponse.message);
        result.succeeded = false;
        result.error = failure;
        result.response = null;
        holder.callback.onSuccess(holder.result);
    }
}
