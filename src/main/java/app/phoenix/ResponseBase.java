package app.phoenix;

import java.util.HashMap;
import java.util.Map;

/**
 * ResponseBase is used as the base type for all structures which need to cast responses into
 * their own classes. E.g. ObjectResponse{T extends ResultBase} extends ResponseBase.
 */
public class ResponseBase {

    /**
     * Map for the custom headers of the response.
     */
    public transient Map<String, String> customHeaders = new HashMap<>();

}
