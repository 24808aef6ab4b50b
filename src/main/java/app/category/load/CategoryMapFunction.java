/*
 * Applies an emitted list to a fixed category list through GdprHelper.applyChannelMenu with true.
 * It then returns the map given at construction rather than anything derived from the input.
 */
package app.category.load;

import app.analytics.tracking.GdprHelper;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

public final class CategoryMapFunction implements Function {
    public final List categories;
    public final Map categoryMap;

    @Override
    public final Object apply(Object obj) {
        List categories = this.categories;
        Map categoryMap = this.categoryMap;
        GdprHelper.applyChannelMenu(categories, (List) obj, true);
        return categoryMap;
    }

    public CategoryMapFunction(List list, Map map) {
        this.categories = list;
        this.categoryMap = map;
    }
}
