/*
 * TimerTask that calls loadPromotions on the view model given at construction, on the timer's
 * thread, each time it runs.
 */
package app.tvguide.tasks;

import com.calmetra.vodafonetv.viewmodel.tlm.TvGuideDashboardViewModel;

import java.util.TimerTask;

public class TvGuideClearTask extends TimerTask {
    public final TvGuideDashboardViewModel model;

    public TvGuideClearTask(TvGuideDashboardViewModel tvGuideDashboardViewModel) {
        this.model = tvGuideDashboardViewModel;
    }

    @Override
    public void run() {
        this.model.loadPromotions();
    }
}
