package app.device.register;

import com.android.volley.VolleyError;

import api.parser.StringResponseParser;
import api.request.TaggedApiRequest;
import f.b.b.l_2;

public class StringRequest extends TaggedApiRequest<String>
{
    public StringRequest(String url, l_2.b_2<String> onResponse, l_2.a errorListener, String tag)
    {
        super(null, 0, url, null, null, null, tag, new StringResponseParser(), onResponse, errorListener);
    }

    /**
     * A null string is delivered as a new VolleyError, so listener only ever receives a non-null
     * value.
     */
    public static void deliverString(l_2.b_2 listener, l_2.a errorListener, String r)
    {
        if (r != null)
            listener.a(r);
        else
            errorListener.b(new VolleyError());
    }

    /**
     * The incoming error is dropped; a new empty VolleyError is passed on instead.
     */
    public static void deliverError(l_2.a errorListener, VolleyError volleyError)
    {
        errorListener.b(new VolleyError());
    }
}
