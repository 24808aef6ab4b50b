package app.phoenix.model;

import com.google.gson.annotations.SerializedName;

import app.phoenix.PhoenixErrorResponse;
import app.phoenix.ResponseBase;

/**
 * The base structure for a response from Phoenix which has an error or a generic object.
 */
public class ObjectResponse<T extends ObjectResponse.ResultBase> extends ResponseBase {

    public static abstract class ResultBase {
        /**
         * The error comes inside the result object, which is where ListResponseListener looks for
         * it.
         */
        @SerializedName("error")
        public PhoenixErrorResponse error;
    }

    /** Result field in the Json response */
    @SerializedName("result")
    public T result;

}
