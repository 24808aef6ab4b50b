/*
 * Counts the media-library menu categories each time the observing lifecycle resumes and publishes
 * the count through categoryCount. The menu is fetched on an io thread and may be passed through a
 * second channel request. The final size is written on the main thread.
 */
package com.calmetra.vodafonetv.viewmodel.tlm;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.calmetra.vodafonetv.lib.model.ParentalValueOption;

import app.login.ui.BaseRequestViewModel;
import app.tvguide.tasks.DashboardListApplier;
import app.network.result.MenuResult;
import app.access.AccessControlManager;
import app.model2.MenuCategory2;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.ContentListGateway;
import app.channel.provider.impl.DefaultParentalControlSource;
import app.analytics.tracking.GdprHelper;

import io.reactivex.Single;
import io.reactivex.internal.functions.Functions;

import java.util.Collections;
import java.util.List;

public class MediaLibraryDashboardViewModel extends BaseRequestViewModel implements LifecycleObserver {

    /**
     * Starts at 0 and keeps its value until a resume with the feature enabled delivers a result. A
     * failed or category-less menu resets it to 0.
     */
    public final MutableLiveData<Integer> categoryCount = new MutableLiveData<>(0);

    /**
     * Applies GdprHelper.applyChannelMenu to the result's categories with the given list and
     * false, then returns the same MenuResult instance so it can serve as a mapping step.
     */
    public static MenuResult withChannelLogos(MenuResult result, List list) {
        GdprHelper.applyChannelMenu(result.categories, list, false);
        return result;
    }

    @Override
    public void reload() {

    }

    @Override
    public void observeSources() {
        // Result observation is set up before the base class wires its sources.
        observeResults();

        super.observeSources();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // While the MEDIA_LIBRARY feature is disabled, nothing is requested and categoryCount
        // keeps its last value.
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.MEDIA_LIBRARY)) {
            addDisposable(((DefaultParentalControlSource) ProviderRegistry.getParentalControlSource())
                    .loadParentalOptions(MenuCategory2.MEDIA_LIBRARY_CATEGORIES,
                            Collections.singletonList(ParentalValueOption.Option.show),
                            true)

                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .flatMap(result -> {
                        List<Integer> ids = GdprHelper.getKalturaMenuIds(result.categories);
                        // The channel request is made only when the menu yields Kaltura menu ids.
                        // With none, the parental-options result flows on unchanged.
                        if (!ids.isEmpty()) {
                            return ((ContentListGateway) ProviderRegistry.getLineupSource()).loadKalturaChannels(ids)
                                    .map(new DashboardListApplier(result));
                        }
                        return Single.just(result);
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(loaded -> {
                        MenuResult menu = (MenuResult) loaded;
                        if (!menu.success || menu.categories == null) {
                            categoryCount.setValue(0);
                        } else {
                            categoryCount.setValue(menu.categories.size());
                        }
                    }, Functions.ON_ERROR_MISSING));
        }
    }
}
