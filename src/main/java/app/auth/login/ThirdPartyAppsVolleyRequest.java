/*
 * Volley GET request for the third-party apps list at a given URL. create() wraps the caller's
 * listeners: it parses the raw string response through RealmHelper into a ThirdPartyAppList. A
 * null body, a parse exception or a network error each reach the error listener as a new, empty
 * VolleyError.
 */
package app.auth.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import api.parser.StringResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;

import app.catalog.store.sync.RealmHelper;
import app.model2.ThirdPartyAppList;

/**
 * Volley request that loads the 3rd party apps list from a URL
 */
public class ThirdPartyAppsVolleyRequest extends TaggedApiRequest<String> {

    //region Constructor
    public ThirdPartyAppsVolleyRequest(String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener, String tag) {
        // 0: GET
        super("ThirdPartyAppsRequest", 0, url, null, null, null, tag, new StringResponseParser(), responseListener, errorListener);
    }

    public static ThirdPartyAppsVolleyRequest create(String url, Response.Listener<ThirdPartyAppList> listener, Response.ErrorListener errorListener) {
        // The tag combines the request name and URL, so requests for different URLs get different
        // tags.
        String tag = ApiRequest.join("ThirdPartyAppsRequest", url);

        return new ThirdPartyAppsVolleyRequest(url,
                response -> {
                    // A null body is treated like a failed request.
                    if (response != null) {
                        try {
                            // Exceptions from parsing and from the caller's listener both go to
                            // the error listener.
                            listener.onResponse(RealmHelper.parseThirdPartyApps(response));
                        } catch (Exception ex) {
                            errorListener.onErrorResponse(new VolleyError());
                        }
                    } else {
                        errorListener.onErrorResponse(new VolleyError());
                    }
                },
                error -> {
                    // The original error is replaced, so callers cannot see status codes or
                    // causes.
                    errorListener.onErrorResponse(new VolleyError());
                },
                tag);
    }
    //endregion
}
