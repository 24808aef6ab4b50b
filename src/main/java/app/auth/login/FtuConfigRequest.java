/*
 * Holds the request for first-time-user configuration text, plus static helpers that turn that
 * text into an FTUConfig. fetchFtuConfig drops the cached entry, parses the text, caches the
 * parsed config as JSON and passes it to the response listener. Null input or any exception along
 * the way ends in a bare VolleyError.
 */
package app.auth.login;

import com.android.volley.VolleyError;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.FTUConfig;

import com.android.volley.Response;
import api.parser.StringResponseParser;
import api.request.TaggedApiRequest;
import app.access.StorageHolder;
import app.config.loader.FtuConfigParser;
import app.ftu.parse.FtuDefaultParser;
import app.ftu.parse.FtuJsonParser;
import app.model2.BatchRequestType;
import app.model2.ProfileType;
import app.util.GsonUtils;

public class FtuConfigRequest extends TaggedApiRequest<String> {

    public FtuConfigRequest(
            String ftuUrl, Response.Listener<String> responseListener,
            Response.ErrorListener errorListener, String payload) {
        super(
                "FTUConfigRequest", 0, ftuUrl, null,
                null, null, payload, new StringResponseParser(),
                responseListener, errorListener);
    }

    public static void fetchFtuConfig(
            String ftuUrl, Response.Listener responseListener,
            Response.ErrorListener errorListener, String ftuResponse) {
        if (ftuResponse != null) {
            try {
                // The cached entry is removed before parsing, so a failed parse leaves no cached
                // config.
                StorageHolder.getStorage().removeSettings("first_time_user_cached");

                if (FtuConfigParser.instance == null) {
                    // The parser is kept in a shared static field, so the device type seen on the
                    // first call decides it for later calls.
                    FtuConfigParser.instance = ProfileType.TV.equals(VodafoneTVLibApp.deviceType) ?
                            new FtuDefaultParser() : new FtuJsonParser();
                }
                FTUConfig config = FtuConfigParser.instance.parseFtuConfig(ftuResponse);
                config.setUrl(ftuUrl);

                BatchRequestType type = BatchRequestType.UNDEFINED;

                StorageHolder.getStorage().saveSettingObject("first_time_user_cached",
                        GsonUtils.toJson(config));

                responseListener.onResponse(config);
                return;
            } catch (Exception ignored) {
            }
        }
        // This line is reached on null input or after any caught exception, including a null
        // config failing at setUrl.
        errorListener.onErrorResponse(new VolleyError());
    }

    /**
     * The given error is ignored; the listener gets a fresh VolleyError without details.
     */
    public static void onErrorResponse(Response.ErrorListener errorListener, VolleyError error) {
        errorListener.onErrorResponse(new VolleyError());
    }
}
