package app.phoenix.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Base class that encapsulates a typed collection of objects.
 *
 * @param <T> The type of the objects list.
 */
public abstract class PagedResult<T> extends ObjectResponse.ResultBase {

    @SerializedName("totalCount")
    public int totalCount;

    @SerializedName("objects")
    public ArrayList<T> objects;

    @NonNull
    public ArrayList<T> getObjects() {
        // When the list is null, this returns a new empty list on each call. Adding to that list
        // does not change the field.
        return objects == null ? new ArrayList<T>() : objects;
    }

    public int getObjectCount() {
        return getObjects().size();
    }
}
