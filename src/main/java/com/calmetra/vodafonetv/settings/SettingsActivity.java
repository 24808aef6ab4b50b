package com.calmetra.vodafonetv.settings;

import android.os.Bundle;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;

import app.analytics.tracking.AppUtils;
import app.badge.RailViewUtils;

/**
 * Defines a structure for all Settings Activity's and add them
 * the same behaviour. Concrete implementations can override
 * some methods to modify default behaviour
 */
public abstract class SettingsActivity extends AbstractActivity {

    // ---------------------------------------------------
    //
    // ATTRIBUTES
    //
    // ---------------------------------------------------

    /**
     * Defines the settings activity's title
     * as a string resource id
     */
    public Integer settingsTitleId = -1;

    /**
     * Defines the settings activity's title
     * as a raw string. Its null by default
     */
    public String settingsTitleString;

    // ---------------------------------------------------
    //
    // CONCRETE METHODS
    //
    // ---------------------------------------------------

    /**
     * Refreshes the content of the Activity.
     */
    @Override
    public void refreshContent() {
        // Toolbar title is recomputed on every refresh, so changes to either title field show up
        // on the next refreshContent call.
        RailViewUtils.setupToolbarWithTitle(this, null, R.id.toolbar, getTitleText());
    }

    /**
     * Defines the text to show in the toolbar's title
     *
     * @return title text
     */
    public String getTitleText() {
        // A title id of -1 means no resource was given, so the raw string is used; that string may
        // itself be null when neither extra was set.
        return settingsTitleId != -1 ? AppUtils.getStringRes(settingsTitleId) : settingsTitleString;
    }

    // ---------------------------------------------------
    //
    // OVERRIDE METHODS
    //
    // ---------------------------------------------------

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Getting the title of the settings
        // activity from the intent
        if (getIntent() != null) {
            // Both extras are read once on create; a missing id extra falls back to -1, which
            // makes getTitleText use the string extra.
            settingsTitleId = getIntent().getIntExtra("com.calmetra.vodafonetv.intent.extra.SETTINGS_TITLE_ID", -1);
            settingsTitleString = getIntent().getStringExtra("com.calmetra.vodafonetv.intent.extra.SETTINGS_TITLE_STRING");
        }

        // Setting up the toolbar
        RailViewUtils.setupToolbarWithChromecast(this, R.id.toolbar, true, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the string is released here; the title id stays as it was.
        settingsTitleString = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initScreen() {}

    /**
     * Defines this Activity reacts (or not) when it detects a back press
     */
    @Override
    public boolean consumeBackPress() {
        // Returning false leaves back handling to the default behaviour.
        return false;
    }
}
