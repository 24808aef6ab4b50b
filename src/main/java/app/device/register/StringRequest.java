/*
 * Runs plain-text requests with a string parser and a caller-chosen tag, plus helpers that route a
 * result to the success or error listener.
 */
package app.device.register;

import com.android.volley.VolleyError;

import api.parser.StringResponseParser;
import api.request.TaggedApiRequest;
import com.android.volley.Response;

public class StringRequest extends TaggedApiRequest<String>
{
    public StringRequest(String url, Response.Listener<String> onResponse, Response.ErrorListener errorListener, String tag)
    {
        super(null, 0, url, null, null, null, tag, new StringResponseParser(), onResponse, errorListener);
    }

    public static void deliverString(Response.Listener listener, Response.ErrorListener errorListener, String r)
    {
        // A null string goes to errorListener as a new VolleyError, so listener gets only non-null
        // text from this helper.
        if (r != null)
            listener.onResponse(r);
        else
            errorListener.onErrorResponse(new VolleyError());
    }

    public static void deliverError(Response.ErrorListener errorListener, VolleyError volleyError)
    {
        errorListener.onErrorResponse(new VolleyError());
    }
}
