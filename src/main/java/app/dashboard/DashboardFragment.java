/*
 * Shows the dashboard as a ViewPager of top-level screens, with a TabLayout that mirrors it and an
 * analytics page view for the page on screen. onCreate reads an optional focused category, and
 * onCreateView inflates the layout and wires the adapter and page listener. refreshUi then
 * rebuilds the tab list from the enabled features and picks the start page, so it relies on the
 * fields that onCreateView sets. Each tab is stored under a fixed key (0 My TV, 1 TV guide, 2 on
 * demand, 5 media library) next to its pager index, and the listener maps the index back to that
 * key.
 */
package app.dashboard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;

import app.analytics.tracking.AppConfig;
import app.analytics.tracking.AppUtils;
import app.access.AccessControlManager;
import app.analytics2.AnalyticsScreen;
import app.badge.AnalyticsTracker;
import app.badge.RailViewUtils;
import app.mytv.rails.MyTvRailsFragment;
import app.ondemand.rail.CategoryRailFragment;
import app.ondemand.rail2.OnDemandRailFragment;
import app.tvguide.TvGuideFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class DashboardFragment extends BaseDashboardFragment {

    public View rootView;
    public ViewPager viewPager;
    public DashboardPagerAdapter pagerAdapter;
    /**
     * Last screen reported by the page listener, sent again on each resume; null until a page with
     * a known key has been selected.
     */
    public AnalyticsScreen currentTab = null;
    /**
     * Passed on to MyTvRailsFragment; when non-empty it also makes the RailViewUtils screen count
     * in refreshUi.
     */
    public String focusedCategory;
    /**
     * Pager index of the current page, set by swipes in the listener and by refreshUi's start-page
     * choice.
     */
    public int currentPage = 0;

    @Override
    public void refreshUi() {
        // Stays null unless some tab matches the wanted screen; it then holds that tab's pager
        // index.
        Integer defaultTabPosition = null;
        TopLevelActivity.TopLevelScreen defaultTopLevelScreen = null;

        // If the sync is enabled or there is a category to focus application should start on the selected
        // top level screen
        if (AppUtils.isSyncEnabled() || (focusedCategory != null && focusedCategory.isEmpty() == false)) {
            // This screen outranks the config page: every later check accepts a screen match even
            // when an earlier tab was already chosen.
            defaultTopLevelScreen = RailViewUtils.getSelectedTopLevelScreen();
        }

        String defaultTopLevelPage = null;
        if (AppConfig.configProperties != null) {
            // A missing "l.p" key gives tvguide, and unknown names are mapped to tvguide below. An
            // empty value is kept, so it matches no tab and only the RailViewUtils screen can
            // choose one.
            defaultTopLevelPage = AppConfig.configProperties.getProperty("l.p", "tvguide");

            if (!TextUtils.isEmpty(defaultTopLevelPage) && !"mytv".equals(defaultTopLevelPage) &&
                    !"tvguide".equals(defaultTopLevelPage) && !"ondemand".equals(defaultTopLevelPage) &&
                    !"media_library".equals(defaultTopLevelPage)) {

                // Unknown values fall back to the tv guide
                defaultTopLevelPage = "tvguide";
            }
        }

        // Pager index for the next tab added, which is also the count of My TV, TV guide and on
        // demand tabs added so far.
        int pos = 0;

        // All three adapter collections are emptied together before rebuilding, so repeated calls
        // don't stack tabs. getCount reads the map while getItem and getPageTitle index the lists,
        // so the three must stay in step.
        pagerAdapter.tabIds.clear();
        pagerAdapter.fragmentsById.clear();
        pagerAdapter.tabPositions.clear();
        pagerAdapter.notifyDataSetChanged();

        // Fragments are keyed by a fixed id per top level screen
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.MYTV)) {
            Fragment myTvFragment = new MyTvRailsFragment();
            Bundle arguments = new Bundle();
            // My TV receives the focused category so that it can act on it itself.
            arguments.putString("extra_focused_category", focusedCategory);
            myTvFragment.setArguments(arguments);
            pagerAdapter.addTab(R.string.mytv_screen_title, myTvFragment, 0);
            // My TV is tested first and has no null guard, because no earlier tab can have claimed
            // the position.
            if ((defaultTopLevelScreen != null && defaultTopLevelScreen.equals(TopLevelActivity.TopLevelScreen.MYTV))
                    || "mytv".equals(defaultTopLevelPage)) {
                defaultTabPosition = pos;
            }

            pos++;
        }

        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.TVGUIDE)) {
            pagerAdapter.addTab(R.string.tvguide_screen_title, new TvGuideFragment(), 1);
            // The config name applies here only while no tab is chosen. For example, with "mytv"
            // configured and My TV enabled, position 0 stays unless the RailViewUtils screen is TV
            // guide.
            if ((defaultTopLevelScreen != null && defaultTopLevelScreen.equals(TopLevelActivity.TopLevelScreen.TVGUIDE))
                    || ((defaultTabPosition == null) && "tvguide".equals(defaultTopLevelPage))) {
                defaultTabPosition = pos;
            }

            pos++;

            // The TV guide page view is sent whenever this tab is added, whichever tab becomes
            // current.
            AnalyticsTracker.trackPage(AnalyticsScreen.TV_GUIDE);
        }

        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND)) {
            pagerAdapter.addTab(R.string.ondemand_screen_title, new OnDemandRailFragment(), 2);
            if ((defaultTopLevelScreen != null && defaultTopLevelScreen.equals(TopLevelActivity.TopLevelScreen.ONDEMAND))
                    || ((defaultTabPosition == null) && "ondemand".equals(defaultTopLevelPage))) {
                defaultTabPosition = pos;
            }

            pos++;
        }

        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.MEDIA_LIBRARY)) {
            // Media library uses key 5 and does not advance pos, so it is left out of the pos > 1
            // test below.
            pagerAdapter.addTab(R.string.media_library_screen_title, new CategoryRailFragment(), 5);
            if ((defaultTopLevelScreen != null && defaultTopLevelScreen.equals(TopLevelActivity.TopLevelScreen.MEDIA_LIBRARY))
                    || ((defaultTabPosition == null) && "media_library".equals(defaultTopLevelPage))) {
                defaultTabPosition = pos;
            }
        } else {
            // If the default focused screen is media library and it is not enabled, set the default to tv guide
            if ("media_library".equals(defaultTopLevelPage)) {
                // indexOf looks up the pager index of key 1. It gives -1 when TV guide is
                // disabled, and Math.max turns that into 0, the first tab.
                defaultTabPosition = Math.max(pagerAdapter.tabPositions.indexOf(Integer.valueOf(1)), 0);
            }
        }

        // Set default page if defined: mytv, tv guide, ondemand, media library
        if (defaultTabPosition != null && pos > 1) {
            // Runs only when at least two of My TV, TV guide and on demand were added. With just
            // TV guide and media library, pos is 1 and the pager stays on its page.
            currentPage = defaultTabPosition;
            viewPager.setCurrentItem(defaultTabPosition);
        }

        // Refresh the tab titles
        TabLayout tabLayout = TabLayout.class.cast(rootView.findViewById(R.id.tab_layout));
        // Tab i takes the title of pager page i, which is read from tabIds.
        if (tabLayout != null) {
            for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setText(pagerAdapter.getPageTitle(i));
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key check leaves focusedCategory unchanged when the argument is absent. A present
        // key holding null sets it to null.
        if(getArguments() != null && getArguments().containsKey("extra_focused_category")) {
            focusedCategory = getArguments().getString("extra_focused_category", null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.dashboard_fragment, container, false);
        // If inflation fails or either required view is missing, the activity is finished and no
        // view is returned. pagerAdapter is then never created, and refreshUi reads it.
        if (rootView == null) {
            getActivity().finish();
            return null;
        }

        viewPager = ViewPager.class.cast(rootView.findViewById(R.id.pager));
        final TabLayout tabLayout = TabLayout.class.cast(rootView.findViewById(R.id.tab_layout));

        if (viewPager == null || tabLayout == null) {
            getActivity().finish();
            return null;
        }

        // Set up view pager
        pagerAdapter = new DashboardPagerAdapter(getChildFragmentManager());
        // The child fragment manager makes the page fragments belong to this fragment. Two pages
        // are kept alive on each side of the shown one, so with up to four tabs most neighbours
        // keep their fragments while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        // Creates one tab per adapter page from getPageTitle; refreshUi sets the texts again after
        // a rebuild.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Keeps the tab strip in step with swipes; select is skipped when the tab is
                // already selected.
                final TabLayout.Tab tab = tabLayout.getTabAt(position);
                if (tab != null) {
                    if (!tab.isSelected()) {
                        tab.select();
                    }
                }

                // Positions are pager indexes, so they are turned into tab keys before the
                // screen name is picked.
                switch (pagerAdapter.tabPositions.get(position)) {
                    case 0:
                        currentTab = AnalyticsScreen.MY_TV;
                        break;
                    case 1:
                        currentTab = AnalyticsScreen.TV_GUIDE;
                        break;
                    case 2:
                        currentTab = AnalyticsScreen.ON_DEMAND;
                        break;
                    case 5:
                        currentTab = AnalyticsScreen.MEDIA_LIB;
                        break;
                    default:
                        // An unknown key returns before tracking, leaving currentTab as it was.
                        return;
                }
                AnalyticsTracker.trackPage(currentTab);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sends the last shown screen again unless the library app has flagged a shutdown or no
        // page has been selected yet.
        if (!VodafoneTVLibApp.shutdownRequested && currentTab != null) {
            AnalyticsTracker.trackPage(currentTab);
        }
    }

    /**
     * Keeps the tabs in three structures: tabIds holds the title resource per pager index,
     * tabPositions the fixed key per pager index, and fragmentsById the fragment per key. Its own
     * OnPageChangeListener methods are empty, and page tracking is done by the fragment's
     * listener.
     */
    public static class DashboardPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        public final HashMap<Integer, Fragment> fragmentsById = new HashMap<>();
        public final ArrayList<Integer> tabPositions = new ArrayList<>();
        public final ArrayList<Integer> tabIds = new ArrayList<>();

        public DashboardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Adding a key a second time replaces its map entry but still appends to both lists, so
         * getCount then counts distinct keys, not list entries.
         */
        public void addTab(Integer id, Fragment fragment, int position) {
            tabIds.add(id);
            fragmentsById.put(position, fragment);
            tabPositions.add(position);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The count comes from the map size, so it equals the number of distinct keys added
            // since the last clear.
            return fragmentsById.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Goes from pager index to key through tabPositions, then from key to fragment through
            // fragmentsById. For example, with My TV disabled, index 0 gives key 1, the TV guide
            // fragment.
            return fragmentsById.get(tabPositions.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Resolves the string resource stored at the same pager index.
            return AppUtils.getStringRes(tabIds.get(position));
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
