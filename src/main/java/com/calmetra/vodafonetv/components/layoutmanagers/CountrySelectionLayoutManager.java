package com.calmetra.vodafonetv.components.layoutmanagers;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Linear layout manager of the country selection list (phones).
 */
public class CountrySelectionLayoutManager extends LinearLayoutManager {

    public CountrySelectionLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
