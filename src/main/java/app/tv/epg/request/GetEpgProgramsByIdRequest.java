/*
 * Fetches assets for a list of channel ids through the platform adapter's fromPromotions call on
 * the io scheduler, and posts the outcome as an AssetListResponse. A successful result posts its
 * assets; an unsuccessful result or a stream error posts an empty response with lastError, as
 * prepareRequest also does. execute throws NullPointerException when ProviderRegistry has no
 * content source.
 */
package app.tv.epg.request;

import app.channel.provider.ContentSource;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.DefaultContentSource;
import app.content.options.TrackOptionUtils;
import app.content.merge.TokenRequest;
import app.epg.response.AssetListResponse;

import java.util.List;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GetEpgProgramsByIdRequest extends TokenRequest {
    public Disposable disposable;
    public List<Integer> channelIds;

    public GetEpgProgramsByIdRequest(String sessionKey, List<Integer> channelIds) {
        super(sessionKey, "GetEPGProgramsByIdRequest");
        this.channelIds = channelIds;
    }

    @Override
    public void execute() {
        super.execute();
        ContentSource contentSource = ProviderRegistry.getContentSource();
        List<Integer> channelIds = this.channelIds;
        if ((DefaultContentSource) contentSource == null) {
            throw new NullPointerException();
        }
        disposable = TrackOptionUtils.createPlatformAdapter().fromPromotions(channelIds).subscribeOn(Schedulers.io()).subscribe(result -> {
            if (result.success) {
                postEvent(new AssetListResponse(result.getAssets()));
                // The subscription is disposed after the first result; the null check covers a
                // result that arrives before subscribe has returned and assigned disposable.
                if (disposable != null) {
                    disposable.dispose();
                }
            } else {
                postError(new AssetListResponse(), lastError);
                if (disposable != null) {
                    disposable.dispose();
                }
            }
        }, error -> {
            postError(new AssetListResponse(), lastError);
        });
    }

    @Override
    public void prepareRequest() {
        postError(new AssetListResponse(), lastError);
    }
}
