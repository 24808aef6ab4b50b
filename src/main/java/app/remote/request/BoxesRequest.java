/*
 * Fetches domain information with a session from createSession(true) and hands the response to
 * BoxesResponseListener. The result is cached for a time read from configuration.
 */
package app.remote.request;

import app.access.CacheValidity;
import app.content.merge.TokenRequest;
import app.domain.GetDomainInfoRequest;
import app.session.InitObj2;

public class BoxesRequest extends TokenRequest
{
    public BoxesRequest(String tag) {
        super(tag, "GetBoxesOnDomain");
    }
    
    @Override
    public void execute() {
        super.execute();
        
        final InitObj2 session = createSession(true);
        final GetDomainInfoRequest request = GetDomainInfoRequest.build(session, new BoxesResponseListener(this), null);
        // The cache lifetime is looked up by the built request's own tag, and the same value is
        // then passed to executeRequest.
        request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
        executeRequest(request, request.cacheTtl, true);
    }
    
    @Override
    public void prepareRequest() {
    
    }
}
