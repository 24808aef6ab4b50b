package com.calmetra.vodafonetv.lib.exception;

import com.android.volley.VolleyError;

/**
 * Volley error used for SSL failures.
 */
public class SSLExceptionError extends VolleyError {
}
