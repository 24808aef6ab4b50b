/*
 * Runs one batch load of programmes for a list of channels after a token refresh, on behalf of an
 * EpgLoadRequest. onSuccess builds a GetEPGMultiChannelProgramRequest from the owner's current
 * hour and time unit plus this batch's offset and limit, and hands the response to
 * owner.onProgramsLoaded. A null response marks those channels as failed instead. On a token error
 * the batch error is recorded and onProgramsLoaded still receives this batch with a null result.
 */
package app.tv.epg.request;

import android.text.TextUtils;

import app.content.merge.TokenRequest.TokenRefresher;
import app.content.merge.TokenRequest.TokenResultListener;
import app.access.CacheValidity;
import app.session.InitObj2;
import app.asset.GetEPGMultiChannelProgramRequest;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Fetches a batch of channel programmes once the token request has finished.
 */
public class ProgrammeFetchCallback implements TokenResultListener {

    public final EpgLoadRequest owner;
    public final InitObj2 connection;
    /**
     * Raw list of channel ids, passed unchanged to the backend call and back to the owner on
     * success and on failure.
     */
    public final List channelIds;
    public final int offset;
    public final int limit;

    public ProgrammeFetchCallback(final EpgLoadRequest owner, final InitObj2 connection,
                                  final List channelIds, final int offset, final int limit) {

        this.owner = owner;
        this.connection = connection;
        this.channelIds = channelIds;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public void onSuccess(final TokenRefresher resultListener) {

        // Whole hours of the owner's nowSeconds; for example, 7,200 seconds gives 2.
        final int hour = (int) TimeUnit.SECONDS.toHours(owner.nowSeconds);
        final GetEPGMultiChannelProgramRequest mappedRequest = GetEPGMultiChannelProgramRequest
                .build(connection,
                        channelIds,
                        "full",
                        hour,
                        owner.timeUnit,
                        offset,
                        limit,
                        programResponse -> {

                            if (programResponse == null) {
                                owner.failChannels(channelIds, null);
                                return;
                            }

                            TextUtils.join(",", channelIds);
                            programResponse.size();

                            owner.onProgramsLoaded(programResponse, channelIds, offset, limit);
                        },
                        resultListener);

        // apply target cache duration
        mappedRequest.setCacheTtl(CacheValidity.getConfigInt(mappedRequest.tag));

        // The TTL is read from a config value keyed by the built request's tag.
        owner.executeRequest(mappedRequest, mappedRequest.cacheTtl, true);
    }

    @Override
    public void onError(final Exception ex) {

        EpgLoadRequest.recordBatchError(owner);

        owner.onProgramsLoaded(null, channelIds, offset, limit);
    }
}
