/*
 * Mobile category screen that inflates the category layout and shows its loading screen at once.
 * It also caches a rail view for the selected category in categoryViews. When loading ends,
 * onLoadFinished marks the data as loaded and hands the assets or the error to onPageLoaded.
 */
package com.calmetra.vodafonetv.category;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.Asset;

import java.util.List;

public abstract class MobileCategoryActivity extends MobileCategories {

    public boolean dataLoaded = false;

    public void onLoadFinished(boolean forceRefresh, List<? extends Asset> assets, final Throwable error) {
        // The flag is set before onPageLoaded runs, so it is already true during that call.
        dataLoaded = true;
        onPageLoaded(assets, forceRefresh, error);
    }

    @Override
    public void refreshContent() {
        super.refreshContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The category layout goes into the stub before the toolbar, recycler view and sheet
        // behaviour are set up.
        viewStub.setLayoutResource(R.layout.category_activity);
        viewStub.inflate();
        setToolbarTitle();
        setupRecyclerView();
        clearSheetBehavior();

        // Show loading asap
        showLoadingScreen(false);

        // Inflate the rail view for the selected category and cache it
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against the content view with attachToRoot false, so it gets layout params but
        // is not added; it is only stored under the selected category.
        View celebrityIconHolder = inflater.inflate(R.layout.rail_list, getContentView(), false);
        categoryViews.put(getSelectedCategory(), celebrityIconHolder);

        // do not display title in rail
        TextView categoryTitle = celebrityIconHolder.findViewById(R.id.tv_category);
        categoryTitle.setVisibility(View.GONE);

        // The loading screen is requested again once the rail view is built.
        showLoadingScreen(false);
    }
}
