/*
 * List filter whose constructor passes KalturaPersonalListFilter to BaseFilter.
 */
package personallist;

import com.google.gson.annotations.SerializedName;

import app.filter.BaseFilter;

@SuppressWarnings("unused")
public class PersonalListFilter extends BaseFilter {
    @SerializedName("orderBy")
    public PersonalListOrder        orderBy;

    public PersonalListFilter() {
        super("KalturaPersonalListFilter");
    }
}
