/*
 * Drives a top-level screen where a bar of up to four buttons swaps the fragment shown in the
 * content area, and the last choice is kept in preferences as an enum ordinal. onCreate sets the
 * layout, toolbar items and drawer, and reads an optional category title from the intent. It then
 * calls initButtons, which binds the buttons, hides the containers of disabled features and opens
 * the stored screen. Each show method replaces the content only when a tag lookup by the fragment
 * class's canonical name finds nothing. register persists a new selection and re-highlights the
 * buttons.
 */
package com.calmetra.vodafonetv.toplevel;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;
import com.calmetra.vodafonetv.model.SecondLevelScreen;

import app.tvguide.TvGuideFragment;
import app.badge.AnalyticsTracker;
import app.badge.RailViewUtils;
import app.ui.scroll.TopLevelListenerRegistry;
import app.analytics2.AnalyticsScreen;
import app.access.AccessControlManager;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.ondemand.rail.MediaLibraryFragment;
import app.mytv.rails.RailFragment;
import app.ondemand.rail2.OnDemandRailsFragment;

import java.util.Arrays;

/**
 * Class used to manage Top Level screen. Handles menu button selection,
 * retain last screen selection in preferences and highlight menu bar
 * buttons as needed.
 */

public class TopLevelActivity extends SearchAndSettingActivity implements TopLevelListenerRegistry {

    /**
     * Constants are persisted by ordinal and initButtons indexes values() with the stored number,
     * so reordering or inserting entries changes which screen a stored value restores.
     */
    public enum TopLevelScreen {
        MYTV,
        TVGUIDE,
        ONDEMAND,
        SEARCH,
        UNDEFINED,
        MEDIA_LIBRARY
    }

    /**
     * Launch extras handed to the next TvGuideFragment created; showTvGuide clears this after use
     * so the extras are applied to one guide only.
     */
    public Bundle screenArguments;

    /**
     * Ensures initButtons copies the intent extras into screenArguments at most once, even though
     * refreshContent runs initButtons again.
     */
    private boolean launchExtrasRead;

    public Button mytvButton;
    public Button tvguideButton;
    public Button ondemandButton;
    public Button mediaLibraryButton;

    /**
     * Category title from the launch intent; when non-empty and My TV is the restored screen,
     * initButtons opens My TV at it.
     */
    public String selectedCategoryTitle;

    /**
     * Shared monitor held by buttonClickListener for the whole navigation call of a click.
     */
    public Object lock = new Object();

    /**
     * One listener serves all four buttons and dispatches on the view id; an id not listed does
     * nothing.
     */
    public final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            synchronized (lock) {
                switch (view.getId()) {
                    case R.id.bv_mytv_button:
                        showMyTvFragment(null);
                        break;
                    case R.id.bv_tvguide_button:
                        showTvGuide();
                        break;
                    case R.id.bv_ondemand_button:
                        showOnDemand();
                        break;
                    case R.id.bv_media_library_button:
                        showMediaLibrary();
                        break;
                }
            }
        }
    };

    @Override
    public void initScreen() {
        // Sets the tablet-tab layer before the buttons are re-highlighted from the selection
        // RailViewUtils reports.
        SecondLevelScreen.updateFirstLevelScreen(SecondLevelScreen.FirstLevelLayer.TABLET_TABS);
        updateButtonStates(RailViewUtils.getSelectedTopLevelScreen());
    }

    @Override
    public void refreshContent() {
        // Reapplies the toolbar title and the four button labels, then initButtons rebinds
        // listeners and visibility and reopens the stored screen; a show method whose fragment tag
        // is already present makes no replacement.
        RailViewUtils.setupToolbarTitle(this, R.id.toolbar, AppUtils.getStringRes(R.string.app_name));
        setTextResource(mytvButton, R.string.mytv_screen_title);
        setTextResource(tvguideButton, R.string.tvguide_screen_title);
        setTextResource(ondemandButton, R.string.ondemand_screen_title);
        setTextResource(mediaLibraryButton, R.string.media_library_screen_title);
        initButtons();
    }

    /**
     * Method used to update the TV button states whenever the user presses on
     * a new one.
     *
     * @param selectedScreen TopLevelScreen object containing the last button
     *                       that was pressed by the user.
     */
    public final void updateButtonStates(TopLevelScreen selectedScreen) {
        // Null checks let this run before initButtons has looked the buttons up. For a given
        // screen at most one button is activated; SEARCH and UNDEFINED deactivate all four.
        if (mytvButton != null) {
            mytvButton.setActivated(selectedScreen == TopLevelScreen.MYTV);
        }
        if (tvguideButton != null) {
            tvguideButton.setActivated(selectedScreen == TopLevelScreen.TVGUIDE);
        }
        if (ondemandButton != null) {
            ondemandButton.setActivated(selectedScreen == TopLevelScreen.ONDEMAND);
        }
        if (mediaLibraryButton != null) {
            mediaLibraryButton.setActivated(selectedScreen == TopLevelScreen.MEDIA_LIBRARY);
        }
    }

    /**
     * Method used to highlight the last selected button in the Top Level screen when entering
     * the application. The default screen selected is My TV section. Only the enabled
     * sections are shown.
     */
    public final void initButtons() {
        TopLevelScreen selectedScreen = TopLevelScreen.MYTV;

        // The default 0 maps to MYTV when nothing has been stored, and a stored -1 keeps the MYTV
        // default.
        int index = AppUtils.getPrefInt("key_toplevel_selected_screen", 0);

        if (index != -1) {
            // For example, a stored 2 selects ONDEMAND and a stored 5 selects MEDIA_LIBRARY.
            selectedScreen = TopLevelScreen.values()[index];
        }

        // The button fields are assigned here; container visibility follows feature access while
        // the listener is set on every button regardless.
        mytvButton = findViewById(R.id.bv_mytv_button);
        mytvButton.setOnClickListener(buttonClickListener);
        (findViewById(R.id.mytv_container)).setVisibility(AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.MYTV) ? View.VISIBLE : View.GONE);

        tvguideButton = findViewById(R.id.bv_tvguide_button);
        tvguideButton.setOnClickListener(buttonClickListener);
        (findViewById(R.id.tvguide_container)).setVisibility(AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.TVGUIDE) ? View.VISIBLE : View.GONE);

        ondemandButton = findViewById(R.id.bv_ondemand_button);
        ondemandButton.setOnClickListener(buttonClickListener);
        (findViewById(R.id.ondemand_container)).setVisibility(AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND) ? View.VISIBLE : View.GONE);

        mediaLibraryButton = findViewById(R.id.bv_media_library_button);
        mediaLibraryButton.setOnClickListener(buttonClickListener);
        (findViewById(R.id.media_library_container)).setVisibility(AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.MEDIA_LIBRARY) ? View.VISIBLE : View.GONE);

        // keep any extras so they can be passed to the TV guide fragment
        if (!launchExtrasRead && getIntent() != null && getIntent().getExtras() != null) {
            screenArguments = getIntent().getExtras();
            launchExtrasRead = true;
        }

        // and open the selected fragment
        switch (selectedScreen) {
            // SEARCH and UNDEFINED match no case, so no fragment is opened for them.
            case MYTV:
                // A non-empty title opens My TV at that category; a null or empty title opens it
                // without one.
                if (selectedCategoryTitle != null && !selectedCategoryTitle.isEmpty()) {
                    showMyTvFragment(selectedCategoryTitle);
                } else {
                    showMyTvFragment(null);
                }
                break;

            case TVGUIDE:
                showTvGuide();
                break;

            case ONDEMAND:
                showOnDemand();
                break;

            case MEDIA_LIBRARY:
                // The stored ordinal is not checked against feature access earlier, so a disabled
                // media library falls back to My TV here.
                if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.MEDIA_LIBRARY)) {
                    showMediaLibrary();
                } else {
                    showMyTvFragment(null);
                }
                break;
        }
    }

    public final void showOnDemand() {
        // When the on-demand fragment is already present, neither the page event nor the
        // replacement happens.
        if (getSupportFragmentManager().findFragmentByTag(OnDemandRailsFragment.class.getCanonicalName()) == null) {
            AnalyticsTracker.trackPage(AnalyticsScreen.ON_DEMAND);
            replaceFragment(new OnDemandRailsFragment(), R.id.content_root_view, false, forwardAnimations.get(0),
                    forwardAnimations.get(1));
        }
    }

    public final void showTvGuide() {
        // Repeated taps on the guide button make no new fragment, so screenArguments stays
        // untouched until a guide is actually created.
        if (getSupportFragmentManager().findFragmentByTag(TvGuideFragment.class.getCanonicalName()) == null) {
            TvGuideFragment fragment = new TvGuideFragment();
            fragment.setArguments(screenArguments);
            // Uses forward animations when the My TV RailFragment is present and back animations
            // otherwise.
            if (getSupportFragmentManager().findFragmentByTag(RailFragment.class.getCanonicalName()) != null) {
                replaceFragment(fragment, R.id.content_root_view, false, forwardAnimations.get(0),
                        forwardAnimations.get(1));
            } else {
                replaceFragment(fragment, R.id.content_root_view, false, backAnimations.get(0),
                        backAnimations.get(1));
            }
            // Cleared so later guide openings do not reuse the launch extras.
            screenArguments = null;
        }
    }

    public final void showMediaLibrary() {
        if (getSupportFragmentManager().findFragmentByTag(MediaLibraryFragment.class.getCanonicalName()) == null) {
            // The page is tracked only when the media library fragment is actually created.
            AnalyticsTracker.trackPage(AnalyticsScreen.MEDIA_LIB);
            replaceFragment(new MediaLibraryFragment(), R.id.content_root_view, false, forwardAnimations.get(0),
                    forwardAnimations.get(1));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the toolbar setup and initButtons, since both look up
        // views in it.
        setContentView(R.layout.toplevel_activity);
        SecondLevelScreen.updateFirstLevelScreen(SecondLevelScreen.FirstLevelLayer.TABLET_TABS);
        RailViewUtils.setupToolbar(this, R.id.toolbar, false);

        // choose the toolbar items for the device type and platform
        if (DorsafenUtils.isTablet()) {
            // Tablets put the logo first; the platform flag adds the cast item before search and
            // settings. For example, a phone without the flag shows only search and settings.
            if (AssetRules.isPlatformFlagSet()) {
                setToolbarItems(Arrays.asList(SearchAndSettingActivity.ToolbarItem.VDF_LOGO,
                        SearchAndSettingActivity.ToolbarItem.CHROMECAST, SearchAndSettingActivity.ToolbarItem.SEARCH,
                        SearchAndSettingActivity.ToolbarItem.SETTINGS));
            } else {
                setToolbarItems(Arrays.asList(SearchAndSettingActivity.ToolbarItem.VDF_LOGO,
                        SearchAndSettingActivity.ToolbarItem.SEARCH, SearchAndSettingActivity.ToolbarItem.SETTINGS));
            }
        } else {
            if (AssetRules.isPlatformFlagSet()) {
                setToolbarItems(Arrays.asList(SearchAndSettingActivity.ToolbarItem.CHROMECAST,
                        SearchAndSettingActivity.ToolbarItem.SEARCH, SearchAndSettingActivity.ToolbarItem.SETTINGS));
            } else {
                setToolbarItems(Arrays.asList(SearchAndSettingActivity.ToolbarItem.SEARCH,
                        SearchAndSettingActivity.ToolbarItem.SETTINGS));
            }
        }

        // retrieve the selected category title, if any, from the intent
        if (getIntent() != null) {
            // Null when the extra is absent; it is read before initButtons so that a launch into
            // My TV can open at the category.
            selectedCategoryTitle = getIntent().getStringExtra(
                    "com.calmetra.vodafonetv.intent.extra.OPEN_MYTV_RAIL_SELECTED_CATEGORY_TITLE");
        }

        setupDrawer();
        // Runs after the drawer setup and restores the stored screen as the first content.
        initButtons();
    }

    /**
     * A network change triggers nothing on this screen.
     */
    @Override
    public void onNetworkChanged() {}

    /**
     * Implementation of topLevelListener interface. Method called whenever
     * the selected top level screen changes.
     *
     * @param selectedScreen Indicates the last top level screen in the current session.
     */
    @Override
    public void register(TopLevelScreen selectedScreen) {
        // retains the selection in the preferences
        AppUtils.setPrefInt("key_toplevel_selected_screen", selectedScreen.ordinal());
        // The stored ordinal, for example 1 for TVGUIDE, is what initButtons restores on the next
        // entry; the buttons are then re-highlighted at once.
        updateButtonStates(selectedScreen);
    }
}
