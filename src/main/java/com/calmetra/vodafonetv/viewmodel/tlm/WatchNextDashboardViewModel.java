/*
 * Drives a content rail's display state by fetching items and turning each outcome into an overlay
 * state on one shared CategoryState, which is pushed to observers through stateLiveData. Loading
 * starts from reload(), from a resume while content is shown, or from direct loadContent() calls,
 * and does nothing until stateLiveData has been assigned. loadContent() requests parental options,
 * then uses the resulting menu to fetch the rail source on the io scheduler, delivering to
 * onContentLoaded() on the main thread, where LiveData.setValue may be called.
 */
package com.calmetra.vodafonetv.viewmodel.tlm;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;

import app.model2.AssetKind;
import app.model2.MenuCategory2;
import app.model2.ProgramAttribute;
import app.channels.ContinueWatchingLoader;
import app.content.options.TrackOptionUtils;
import app.channel.provider.CategoryContentSource;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.CategoryContentLoader;
import app.channel.provider.impl.DefaultParentalControlSource;
import app.content.merge.BaseRequest;
import app.network.result.MenuResult;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.badge.RailViewUtils;
import app.content.model.CategoryState;
import app.login.ui.BaseRequestViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WatchNextDashboardViewModel extends BaseRequestViewModel implements LifecycleObserver {

    // MVVM Variables
    public MutableLiveData<CategoryState> stateLiveData = null;
    /**
     * A single instance is mutated and re-posted on every load, so observers receive the same
     * object each time.
     */
    public final CategoryState state = new CategoryState();

    /**
     * Recomputed from every response before the state is chosen; it decides whether the
     * GDPR_OPT_IN branch can apply.
     */
    public boolean isExternal = false;

    /**
     * A rail left in ERROR, NO_DATA or GDPR_OPT_IN is not refreshed on resume.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // If the content is already being shown, load it again
        if (stateLiveData != null && state.loadState == RailViewUtils.OverlayState.HIDE_OVERLAY) {
            loadContent(BaseRequest.AuthMode.NORMAL);
        }
    }

    @Override
    public void reload() {
        loadContent(BaseRequest.AuthMode.NORMAL);
    }

    public void setVisible(boolean enabled) {
        this.enabled = enabled;
        observeResults();
        super.observeSources();
    }

    /**
     * Checks run in order, so an external success with recommendations unavailable yields
     * GDPR_OPT_IN even with assets; for example 5 external assets with recommendations off add no
     * content. Otherwise non-empty assets give HIDE_OVERLAY, an empty success NO_DATA, a failure
     * ERROR.
     */
    public void onContentLoaded(ContinueWatchingLoader.SourcedResult response) {
        isExternal = response.source == ContinueWatchingLoader.Source.EXTERNAL;

        if (response.success && !AssetRules.isRecommendationsAvailable() && isExternal) {
            state.loadState = RailViewUtils.OverlayState.GDPR_OPT_IN;
            stateLiveData.setValue(state);
        } else if (response.success && !response.getAssets().isEmpty()) {
            state.loadState = RailViewUtils.OverlayState.HIDE_OVERLAY;
            state.addContent(new ArrayList<>(response.getAssets()));
            stateLiveData.setValue(state);
            submitRequest(AppUtils.getAppKeyName(), response.getAssets(), Arrays.asList(ProgramAttribute.values()));
        } else if (response.success) {
            state.loadState = RailViewUtils.OverlayState.NO_DATA;
            stateLiveData.setValue(state);
        } else {
            state.loadState = RailViewUtils.OverlayState.ERROR;
            stateLiveData.setValue(state);
        }
    }

    public void loadContent(BaseRequest.AuthMode authMode) {
        if (stateLiveData == null) {
            return;
        }

        // Clearing happens before the fetch, so earlier items are gone even if the request later
        // fails.
        state.getContent().clear();

        final ContentMergePaginationContext itemLimitPaginationContext = new ContentMergePaginationContext(
                ContentMergePaginationContext.PaginationMode.PAGESIZE,
                ContentMergePaginationContext.MergeRules.SKIP,
                Arrays.asList(ParentalValueOption.Option.values())
        );

        final CategoryContentSource source = ProviderRegistry.getCategoryContentSource();
        final List<AssetKind> assetTypeList = Collections.singletonList(AssetKind.Folder);
        // The EPG source has to be a category content loader
        if ((CategoryContentLoader) source == null) {
            throw null;
        }

        ContinueWatchingLoader guideLoader = TrackOptionUtils.createGuideProvider();
        // Parental options for MYTV_CATEGORIES with only the show option load first; their menu
        // result feeds the source fetch.
        addDisposable(
                ((DefaultParentalControlSource) ProviderRegistry.getParentalControlSource())
                        .loadParentalOptions(MenuCategory2.MYTV_CATEGORIES, Collections.singletonList(ParentalValueOption.Option.show), true)
                        .flatMap(menu -> guideLoader.fetchSource(itemLimitPaginationContext, 50, authMode, 20, assetTypeList, (MenuResult) menu))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::onContentLoaded, throwable -> {
                            // Errors from either the parental-option load or the source fetch land
                            // here, not in onContentLoaded.
                            state.loadState = RailViewUtils.OverlayState.ERROR;
                            stateLiveData.setValue(state);
                        })
        );

    }
}
