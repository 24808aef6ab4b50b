/*
 * Rx mapping function that passes each emitted value, cast to a List, with the MenuResult given at
 * construction to MediaLibraryDashboardViewModel.withChannelLogos, then emits that same
 * MenuResult.
 */
package app.tvguide.tasks;

import app.network.result.MenuResult;

import com.calmetra.vodafonetv.viewmodel.tlm.MediaLibraryDashboardViewModel;

import io.reactivex.functions.Function;

import java.util.List;

public final class DashboardListApplier implements Function {
    public final MenuResult viewModel;

    @Override
    public final Object apply(Object obj) {
        MenuResult menuResult = this.viewModel;
        MediaLibraryDashboardViewModel.withChannelLogos(menuResult, (List) obj);
        return menuResult;
    }

    public DashboardListApplier(MenuResult menuResult) {
        this.viewModel = menuResult;
    }
}
