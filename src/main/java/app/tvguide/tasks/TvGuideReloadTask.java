/*
 * TimerTask that calls reloadExpiredPrograms on the view model given at construction, on the
 * timer's thread, every time the timer fires.
 */
package app.tvguide.tasks;

import com.calmetra.vodafonetv.viewmodel.tlm.TvGuideDashboardViewModel;

import java.util.TimerTask;

public class TvGuideReloadTask extends TimerTask {
    public final TvGuideDashboardViewModel model;

    public TvGuideReloadTask(TvGuideDashboardViewModel tvGuideDashboardViewModel) {
        this.model = tvGuideDashboardViewModel;
    }

    @Override
    public void run() {
        this.model.reloadExpiredPrograms();
    }
}
