/*
 * Exception holding a Gson-mapped error body under result.error, with code, message and objectType
 * strings, plus a separate VolleyError field.
 */
package com.calmetra.vodafonetv.kaltura.model;

import com.android.volley.VolleyError;
import com.google.gson.annotations.SerializedName;

public class APIGWException extends Exception {
    @SerializedName("result")
    public ErrorResult result;
    public VolleyError volleyError;

    public class ErrorResult {
        @SerializedName("error")
        public ErrorDetail error;
    }

    public class ErrorDetail {
        @SerializedName("code")
        public String code;

        @SerializedName("message")
        public String message;

        @SerializedName("objectType")
        public String objectType;
    }
}
