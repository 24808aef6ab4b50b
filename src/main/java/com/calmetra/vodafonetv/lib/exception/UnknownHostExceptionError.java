package com.calmetra.vodafonetv.lib.exception;

import com.android.volley.VolleyError;

/**
 * Volley error used when the host is unknown.
 */
public class UnknownHostExceptionError extends VolleyError {
}
