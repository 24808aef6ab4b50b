/*
 * Body nested in PersonalListItemRequest; same keys as PersonalList, without id or createDate.
 */
package personallist;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class PersonalListInput {

    @SerializedName("name")
    public String name;

    @SerializedName("ksql")
    public String ksql;

    @SerializedName("partnerListType")
    public int partnerListType;

}
