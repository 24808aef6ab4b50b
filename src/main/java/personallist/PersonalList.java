/*
 * Gson-mapped personal list, wrapped by PersonalListResponse and paged by PersonalListList; it
 * carries the same name, ksql and partnerListType keys that PersonalListInput sends, plus id and
 * createDate.
 */
package personallist;

import com.google.gson.annotations.SerializedName;

import app.phoenix.model.ObjectResponse;

@SuppressWarnings("unused")
public class PersonalList extends ObjectResponse.ResultBase {

    @SerializedName("id")
    public long             personalListId;

    @SerializedName("name")
    public String           name;

    @SerializedName("createDate")
    public long             createDate;

    @SerializedName("ksql")
    public String           ksql;

    @SerializedName("partnerListType")
    public int              partnerListType;

}
