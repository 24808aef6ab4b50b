package com.calmetra.vodafonetv.lib.utils.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * Error used to represent a redirect response
 */
public class RedirectError extends VolleyError {
    public RedirectError() {
    }

    public RedirectError(NetworkResponse networkResponse) {
        super(networkResponse);
    }
}
