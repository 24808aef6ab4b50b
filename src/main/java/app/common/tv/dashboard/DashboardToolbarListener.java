package app.common.tv.dashboard;

import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;

import app.dashboard.DashboardFragment2;

/**
 * The toolbar callback a dashboard hands its SearchAndSettingActivity while shown, so the toolbar
 * can mark on the dashboard that search was opened from it.
 */
public class DashboardToolbarListener implements SearchAndSettingActivity.ToolbarListener {

    public final DashboardFragment2 dashboard;

    public DashboardToolbarListener(DashboardFragment2 dashboard) {
        this.dashboard = dashboard;
    }
}
