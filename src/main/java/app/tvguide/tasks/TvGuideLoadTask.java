package app.tvguide.tasks;

import com.calmetra.vodafonetv.viewmodel.tlm.TvGuideDashboardViewModel;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

import java.util.TimerTask;

public class TvGuideLoadTask extends TimerTask {
    public final TvGuideDashboardViewModel model;

    public TvGuideLoadTask(TvGuideDashboardViewModel tvGuideDashboardViewModel) {
        this.model = tvGuideDashboardViewModel;
    }

    @Override
    public void run() {
        // Emits a single TRUE and refreshes the model's state on the main thread;
        // tracked via addDisposable so it can be cleared with the model.
        this.model.addDisposable(Single.create(emitter -> {
            Boolean valueOf = Boolean.TRUE;
            emitter.onSuccess(valueOf);
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> TvGuideDashboardViewModel.updateState(this.model), Functions.ON_ERROR_MISSING));
    }
}
