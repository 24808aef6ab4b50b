package app.content.model;

import androidx.annotation.Nullable;

import com.calmetra.vodafonetv.category.CategoryActivity;

import java.io.Serializable;

public class CategoryTab implements Serializable {

    public CategoryActivity.CategoryGrouping tab;

    public String title;

    public CategoryTab(CategoryActivity.CategoryGrouping tab, String title) {
        this.tab = tab;
        this.title = title;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Equality ignores title; two tabs with the same grouping are equal. hashCode is
        // likewise based on the grouping only.
        if (obj instanceof CategoryTab) {
            return tab == ((CategoryTab) obj).tab;
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return tab != null ? tab.hashCode() : 0;
    }
}
