package app.tvguide.tasks;

import com.calmetra.vodafonetv.viewmodel.tlm.TvGuideDashboardViewModel;

import h.a.e_2;
import h.a.m.b.a;

import java.util.TimerTask;

public class TvGuideLoadTask extends TimerTask {
    public final TvGuideDashboardViewModel model;

    public TvGuideLoadTask(TvGuideDashboardViewModel tvGuideDashboardViewModel) {
        this.model = tvGuideDashboardViewModel;
    }

    @Override
    public void run() {
        // Emits a single TRUE and refreshes the model's state on the scheduler from h.a.j.a.a.a();
        // tracked via addDisposable so it can be cleared with the model.
        this.model.addDisposable(e_2.b(emitter -> {
            Boolean valueOf = Boolean.TRUE;
            ((h.a.m.e.b.a.a_2) emitter).c(valueOf);
        }).g(h.a.j.a.a.a()).i(result -> TvGuideDashboardViewModel.refreshState(this.model), a.d));
    }
}
