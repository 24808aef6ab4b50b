/*
 * Single-key wrapper used in Household's user lists; id decodes to an int.
 */
package user;

import com.google.gson.annotations.SerializedName;

public class UserId {

    @SerializedName("id")
    public int              userId;
}
