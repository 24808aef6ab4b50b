package app.tv.epg.request;

import app.channel.provider.ContentSource;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.DefaultContentSource;
import app.channel.remote.EpgProgramService;
import app.content.merge.TokenRequest;
import app.epg.response.AssetListResponse;

import java.util.List;

public class GetEpgProgramsByIdRequest extends TokenRequest {
    public h.a.k.b_2 disposable;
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
        // Results are handed to the caller through postEvent or postError, and the subscription is
        // disposed once either arrives.
        disposable = EpgProgramService.getInstance().getProgramsByIds(channelIds).k(h.a.n.a.b).i(result -> {
            if (result.success) {
                postEvent(new AssetListResponse(result.getAssets()));
                disposable.g();
            } else {
                postError(new AssetListResponse(), lastError);
                disposable.g();
            }
        }, h.a.m.b.a.d);
    }

    @Override
    public void prepareRequest() {
        postError(new AssetListResponse(), lastError);
    }
}
