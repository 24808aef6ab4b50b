package app.common.tv.dashboard;

import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;

import app.dashboard.TabletDashboardFragment;

/**
 * The toolbar callback a dashboard hands its SearchAndSettingActivity while shown, so the toolbar
 * can mark on the dashboard that search was opened from it.
 */
public class DashboardToolbarListener implements SearchAndSettingActivity.ToolbarListener {

    public final TabletDashboardFragment dashboard;

    public DashboardToolbarListener(TabletDashboardFragment dashboard) {
        this.dashboard = dashboard;
    }
}
