/*
 * Volley error that wraps an exception and carries a public error code.
 */
package com.calmetra.vodafonetv.kaltura.request;

import com.android.volley.VolleyError;

public class RequestException extends VolleyError {

    public int errorCode;

    public RequestException(Exception ex) {
        super(ex);
    }
}
