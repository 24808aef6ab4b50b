/*
 * Paging filter holding a page size and index under a fixed object type name.
 */
package app.filter;

import com.google.gson.annotations.SerializedName;

public class PagerFilter extends BaseFilter {

    @SerializedName("pageSize") public int pageSize;

    @SerializedName("pageIndex") public int pageIndex;

    /**
     * Leaves both ints at 0, and because they are primitives Gson still writes 0 for each.
     */
    public PagerFilter() {
        super("KalturaFilterPager");
    }

    public PagerFilter(int pageSize, int pageIndex) {
        super("KalturaFilterPager");
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }
}
