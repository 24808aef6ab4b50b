/*
 * Fetches remote configuration from a given URL as a tagged request whose body is parsed into
 * RemoteConfig.
 */
package app.device.register;

import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.config.RemoteConfig;
import com.android.volley.Response;

public class ConfigRequest extends TaggedApiRequest<RemoteConfig>
{
    public ConfigRequest(String url, ClassResponseParser<RemoteConfig> parser, Response.Listener<RemoteConfig> onResponse, Response.ErrorListener errorListener)
    {
        super(null, 0, url, null, null, null, ApiRequest.join("ConfigRequest"), parser, onResponse, errorListener);
    }

    @Override public String getTag()
    {
        // Returns the literal name, not the tag built by ApiRequest.join in the constructor.
        return "ConfigRequest";
    }
}
