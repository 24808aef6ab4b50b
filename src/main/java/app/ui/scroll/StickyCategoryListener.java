/*
 * Runs on each scroll of the view tree and computes a sticky line at the anchor view's on-screen
 * top plus a margin, plus the top bar height when hasTopBar is set. Category headers at or above
 * that line have their title hidden, and the others have it shown. The last header past the line,
 * in the map's iteration order, is reported to the filter view as selected. If none has passed,
 * the map's first key is reported instead.
 */
package app.ui.scroll;

import android.view.View;
import android.view.ViewTreeObserver;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.model.CategoryUI;

import app.filterpanel.CategoryFilterView;

import java.util.Iterator;
import java.util.Map;

public class StickyCategoryListener implements ViewTreeObserver.OnScrollChangedListener {

    public View anchorView;
    public CategoryFilterView selectionListener;
    public Map<CategoryUI, View> categoryViews;

    public static float railCategoryMarginTop = VodafoneTVLibApp.getContext().getResources().getDimension(R.dimen.rail_category_margin_top);
    public static float topBarHeight = VodafoneTVLibApp.getContext().getResources().getDimension(R.dimen.topbar_height);
    /**
     * Recomputed on every scroll change; it holds -1 only until the first call.
     */
    public float stickyTop = -1;
    public boolean hasTopBar = false;

    public StickyCategoryListener(CategoryFilterView selectionListener, View anchorView, Map<CategoryUI, View> views) {
        this.selectionListener = selectionListener;
        this.categoryViews = views;
        this.anchorView = anchorView;
    }

    public StickyCategoryListener(CategoryFilterView selectionListener, View anchorView, Map<CategoryUI, View> views, boolean hasTopBar) {
        this(selectionListener, anchorView, views);
        this.hasTopBar = hasTopBar;
    }

    @Override
    public void onScrollChanged() {
        int topLoc[] = new int[2];
        anchorView.getLocationOnScreen(topLoc);
        stickyTop = topLoc[1];
        // With the anchor at y=100, a margin of 16 and a top bar of 56, the line is at 172 when
        // hasTopBar is true and 116 otherwise.
        stickyTop += railCategoryMarginTop + (hasTopBar ? topBarHeight : 0);

        View selectedCategoryView = null;
        CategoryUI selectedCategoryUI = null;
        Iterator<CategoryUI> categories = this.categoryViews.keySet().iterator();
        while (categories.hasNext()) {
            CategoryUI category = categories.next();
            View categoryView = this.categoryViews.get(category);

            View textView = categoryView.findViewById(R.id.tv_category);

            int location[] = new int[2];
            categoryView.getLocationOnScreen(location);
            // INVISIBLE keeps the header's layout space, and titles already GONE are left alone.
            // Each match overwrites the previous one, so the last matching entry in map order
            // wins.
            if (location[1] <= stickyTop) {
                if(textView.getVisibility() != View.GONE) {
                    textView.setVisibility(View.INVISIBLE);
                }

                selectedCategoryView = categoryView;
                selectedCategoryUI = category;
            } else {
                if(textView.getVisibility() != View.GONE) {
                    textView.setVisibility(View.VISIBLE);
                }
            }
        }
        if (selectedCategoryView != null && selectedCategoryUI != null) {
            this.selectionListener.setSelectedCategory(selectedCategoryUI);
        } else {
            /*
            * If selectedCategoryView is null we need to select a default one:
            * the first category of the map
            * */
            Iterator<CategoryUI> iterator = this.categoryViews.keySet().iterator();
            // Selects only the first key and then breaks; an empty map selects nothing.
            while (iterator.hasNext()) {
                CategoryUI categoryUI = iterator.next();
                this.selectionListener.setSelectedCategory(categoryUI);
                break;
            }
        }
    }

}
