/*
 * Search filter that passes KalturaPersonalListSearchFilter to BaseFilter.
 */
package personallist;

import com.google.gson.annotations.SerializedName;

import app.filter.BaseFilter;

@SuppressWarnings("unused")
public class PersonalListSearchFilter extends BaseFilter {

    public enum  SearchOrder {
        NAME_ASC,
        NAME_DESC
    }

    @SerializedName("kSql")
    public String               kSql;

    /**
     * Boxed Integer, so it stays null until set, unlike the int partnerListType elsewhere.
     */
    @SerializedName("partnerListTypeIn")
    public Integer              partnerListTypeIn;

    /**
     * Starts at NAME_ASC; SearchOrder constants serialize under their own names.
     */
    @SerializedName("orderBy")
    public SearchOrder          orderBy = SearchOrder.NAME_ASC;

    public PersonalListSearchFilter() {
        super("KalturaPersonalListSearchFilter");
    }
}
