/*
 * Reacts to the outcome of a token step by loading the region list and choosing the selected
 * region. It then releases the region lock via SessionHolder.reset and calls
 * BaseExternalRequest.prepareRequest on the request held by the session callback. Every path,
 * success or error, runs reset before prepareRequest. The callback must be a RequestReference,
 * since each path casts it.
 */
package app.content.merge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.access.CacheValidity;
import app.access.RegionManager;
import app.external.request.BaseExternalRequest;
import app.external.request.RequestReference;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ResponseCallback;
import region.channel.Region;
import region.channel.RegionListResponse;
import region.channel.RegionPagedResponse;
import app.region.action.RegionListRequest;

import java.util.Iterator;
import java.util.List;

public class TokenLoadListener implements TokenRequest.TokenResultListener {

    public final TokenRequest.SessionHolder sessionHolder;
    /**
     * Region id filter; when non-empty, its first element must be an Integer and names the region
     * to select.
     */
    public final List typeFilter;
    public final RegionManager selector;

    public TokenLoadListener(TokenRequest.SessionHolder sessionHolder, List typeFilter, RegionManager selector) {
        this.sessionHolder = sessionHolder;
        this.typeFilter = typeFilter;
        this.selector = selector;
    }

    @Override
    public void onError(Exception error) {
        this.sessionHolder.reset();
        BaseExternalRequest.prepareRequest(((RequestReference)this.sessionHolder.callback).request);
    }

    @Override
    public void onSuccess(@NonNull TokenRequest.TokenRefresher refresher) {
        // Builds the region request with a session from defaultSession, which asks TokenManager
        // for a valid access token with force set.
        final RegionListRequest request = RegionListRequest.buildRequest(this.sessionHolder.tokenRequest
                        .defaultSession(),
                this.typeFilter, new ResponseCallback<RegionListResponse>(RegionListResponse.class) {
            @Override
            public void onSuccess(@Nullable RegionListResponse regionsResponse) {
                if(regionsResponse != null && regionsResponse.result != null) {
                    RegionPagedResponse response = (RegionPagedResponse) regionsResponse.result;
                    List regionsList = response.getObjects();
                    if(TokenLoadListener.this.typeFilter != null && !TokenLoadListener.this.typeFilter.isEmpty
                            ()) {
                        // Only the first filter entry is used. With filter [7, 9], the region
                        // whose regionId is 7 is selected, and if none matches, the selection
                        // stays as it was.
                        Integer defaultRegion = (Integer)TokenLoadListener.this.typeFilter.get(0);
                        Iterator regionIterator = regionsList.iterator();

                        while(regionIterator.hasNext()) {
                            Region region = (Region)regionIterator.next();
                            if(region.regionId == defaultRegion.intValue()) {
                                TokenLoadListener.this.selector.setSelectedRegion(region);
                                break;
                            }
                        }
                    } else {
                        // Without a filter, the first region is selected, provided the list is
                        // non-empty and that entry is not null.
                        if(!regionsList.isEmpty() && regionsList.get(0) != null) {
                            TokenLoadListener.this.selector.setSelectedRegion((Region) regionsList.get
                                    (0));
                        }
                    }
                }

                TokenLoadListener.this.sessionHolder.reset();
                TokenRequest.SessionCallback callback = TokenLoadListener.this.sessionHolder.callback;
                RegionPagedResponse response = null;
                if(regionsResponse != null) {
                    response = (RegionPagedResponse) regionsResponse.result;
                }

                BaseExternalRequest.prepareRequest(((RequestReference)callback).request);
            }

            @Override
            public void onError(@Nullable PhoenixErrorResponse reponse) {
                String msg;
                // A null error response yields no code; the lock is still released below.
                msg = reponse != null ? reponse.code : null;

                TokenLoadListener.this.sessionHolder.reset();
                BaseExternalRequest externalRequest = ((RequestReference) TokenLoadListener.this.sessionHolder.callback).request;
                String key = externalRequest.sessionKey;
                BaseExternalRequest.prepareRequest(externalRequest);
            }
        }, refresher);
        // The cache TTL comes from the CacheValidity setting for the request tag, and the request
        // runs through the enclosing TokenRequest with token update on.
        request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
        this.sessionHolder.tokenRequest
                .executeRequest(request, request.cacheTtl, true);
    }
}
