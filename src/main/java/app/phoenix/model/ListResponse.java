package app.phoenix.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import app.phoenix.PhoenixErrorResponse;
import app.phoenix.ResponseBase;

import java.util.ArrayList;

public class ListResponse<T extends ObjectResponse.ResultBase> extends ResponseBase {

    /** Result field in the Json response */
    @SerializedName("result")
    public ArrayList<T> result;

    /** Error of the response; not serialized. */
    public transient PhoenixErrorResponse error;

    /** Grants non null access to the result field from the response json. */
    @NonNull
    public ArrayList<T> getResult() {
        // When the result is null, this returns a new empty list on each call. The field itself
        // stays null.
        return result == null ? new ArrayList<T>() : result;
    }
}
