/*
 * Request for the GetEPGProgramsByIds call whose response is parsed into a ProgramEntityList. It
 * has no build helper, so the caller must assemble the URL, JSON body and tag before constructing
 * it.
 */
package app.asset;

import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;
import app.model.api.ProgramEntityList;
import com.android.volley.Response;

import java.util.Map;

public class GetEPGProgramsByIdsRequest extends TaggedApiRequest<ProgramEntityList> {

    public GetEPGProgramsByIdsRequest(String url, Map<String, String> headers, String contentType, byte[] content,
                                       String tag, ClassResponseParser<ProgramEntityList> responseParser,
                                       Response.Listener<ProgramEntityList> responseListener,
                                       Response.ErrorListener errorListener) {
        // Method code 1 is Volley's POST, so the content bytes are sent as the request body.
        super("GetEPGProgramsByIds", 1, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
    }
}
