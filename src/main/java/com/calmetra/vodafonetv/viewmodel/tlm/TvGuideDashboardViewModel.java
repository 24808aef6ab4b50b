/*
 * Drives a TV guide screen that shows promotion rows above a list of channel schedules.
 * loadCategories fetches the filter categories and then the lineup of the selected category, while
 * promotions load in parallel. Each channel request and each promotion request clears its own
 * loading flag when it completes. The handler that finishes second fetches subscription folders
 * and then calls publishState, which writes the shared viewState to state. Channel programs load
 * lazily for the visible range after a short debounce. After each publish, timers refresh expired
 * promotions, ended programs and the whole screen once a minute; onPause and onCleared stop these
 * timers.
 */
package com.calmetra.vodafonetv.viewmodel.tlm;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ChannelCategory;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Promotion;

import app.login.ui.BaseRequestViewModel;
import app.config2.ConfigHolder;
import app.access.AccessControlManager;
import app.access.TimeSync;
import app.model2.ContentSource2;
import app.model2.ErrorHolder;
import app.model2.MenuCategory2;
import app.model2.SortPriority;
import app.epg.response.ChannelListResponse;
import app.epg.response.ProgrammeListResponse;
import app.content.merge.BaseRequest;
import app.analytics.bus.AnalyticsBus;
import app.channels.ContentLoader;
import app.content.options.TrackOptionUtils;
import app.channel.provider.ContentSource;
import app.channel.provider.ItemCountSource;
import app.channel.provider.ParentalControlSource;
import app.channel.provider.impl.DefaultParentalControlSource;
import app.channel.provider.impl.DefaultContentSource;
import app.channel.provider.impl.ItemCountLoader;
import app.channel.provider.ProviderRegistry;
import app.kaltura.session.ServiceFactory;
import app.billing.prices.KalturaContentLoader;
import app.analytics.tracking.AppConfig;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.content.model.ChannelPrograms;
import app.content.model.LazyChannelSchedule;
import app.content.model.PromotedChannelPrograms;
import app.tvguide.tasks.TvGuideClearTask;
import app.tvguide.tasks.TvGuideLoadTask;
import app.tvguide.tasks.TvGuideReloadTask;
import app.badge.RailViewUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.BiConsumerSingleObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * View model that keeps one ViewState, mutates it on the main thread and pushes it through state;
 * as a lifecycle observer it refreshes on resume and stops its timers on pause.
 */
public class TvGuideDashboardViewModel extends BaseRequestViewModel implements LifecycleObserver {

    /**
     * Snapshot handed to observers: status starts at LOADING and is later set to ERROR, NO_DATA or
     * HIDE_OVERLAY by onChannelsLoaded and publishState.
     */
    public static class ViewState {
        public List<ChannelPrograms> items;
        public ErrorHolder error;
        public RailViewUtils.OverlayState status = RailViewUtils.OverlayState.LOADING;

        public List<ChannelPrograms> getItems() {
            // While items is still null this returns a new empty list so callers need no null
            // check; that list is not stored.
            return items == null ? new ArrayList<>() : items;
        }
    }

    /**
     * The same instance is sent on every publish, so observers get a reference whose fields change
     * between emissions.
     */
    public final ViewState viewState = new ViewState();
    // Data
    public ArrayList<ChannelCategory> categories = new ArrayList<>();
    public ChannelCategory selectedCategory = null;
    /**
     * Reset to an empty map at the start of each loadChannels and replaced by
     * GdprHelper.mapChannelsByEpgId on a successful lineup, so entries from an older category
     * never survive a reload.
     */
    public Map<Integer, Channel> channelMap = new LinkedHashMap<>();
    /**
     * Final list with one lazy schedule per channel, in the order of the last lineup response; it
     * is cleared and refilled in place rather than replaced.
     */
    public final List<LazyChannelSchedule> channelItems = new ArrayList<>();

    /**
     * Last visible range given to scheduleVisibleRange; -1 means no range has been reported, and
     * onChannelsLoaded only requests schedules once both ends are set.
     */
    public int fromIndex = -1;
    public int toIndex = -1;

    /**
     * Pending debounce timer; cancelDebounce disposes it before a new one starts and whenever
     * channels reload.
     */
    public Disposable debounceDisposable;
    /**
     * Not created in this class; loadCategories and refresh return early while it is null, and
     * publishState writes to it with setValue, which must run on the main thread.
     */
    public MutableLiveData<ViewState> state;
    /**
     * refreshTimer reloads every minute, programEndTimer fires when the earliest current program
     * ends, and promotionTimer fires when the nearest promotion expires; each one is cancelled
     * before it is replaced, and all three are cancelled in onPause.
     */
    public Timer refreshTimer, programEndTimer, promotionTimer;

    /**
     * EPG ids marked INITIALIZING by the latest markPendingEpgIds call; the next settled scroll
     * puts any of them still INITIALIZING back to NOT_INITIALIZED.
     */
    public List<Integer> pendingEpgIds = new ArrayList<>();
    /**
     * Channels of the promoted programs, keyed by EPG id and filled in resolvePromotions;
     * fillPromotionSlots drops any promotion whose channel is missing from this map.
     */
    public Map<Integer, Channel> promotionChannels = new HashMap<>();
    /**
     * Together with promotionsLoading this gates loadSubscriptions and publishState, so nothing is
     * fetched or published until both the channel request and the promotion request have finished.
     */
    public boolean channelsLoading = false;
    public boolean promotionsLoading = false;

    /**
     * At most one or two promotion rows, depending on the MEDIA_LIBRARY feature, placed ahead of
     * channelItems in the published list.
     */
    public final List<PromotedChannelPrograms> promotionItems = new ArrayList<>();

    /**
     * Static wrapper around publishState for callers that hold only a model reference.
     */
    public static void updateState(TvGuideDashboardViewModel model) {
        model.publishState();
    }

    @Override
    public void reload() {
        // A full reload goes through categories first, so the default category is selected again
        // before channels load.
        loadCategories(BaseRequest.AuthMode.NORMAL);
    }

    @Override
    public void observeSources() {
        super.observeSources();
        // Each event on AnalyticsBus.recordEvents triggers a full refresh on the main thread;
        // addDisposable ties the subscription to this view model's lifetime.
        addDisposable(AnalyticsBus.recordEvents.subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> refresh()));
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // The debounce and all three timers are stopped here, because their tasks hold this view
        // model and would otherwise keep firing after it is cleared.
        cancelDebounce();
        onPause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Every resume fetches channels and promotions again; the next publishState restarts the
        // timers that onPause cancelled.
        refresh();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // A cancelled Timer cannot schedule again, which is why publishState always creates new
        // Timer instances.
        if (programEndTimer != null) {
            programEndTimer.cancel();
        }
        if (promotionTimer != null) {
            promotionTimer.cancel();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    /**
     * Fetches the EPG filter categories, picks the default one, then chains loadChannels;
     * loadPromotions starts at once and does not wait for the categories.
     */
    public void loadCategories(BaseRequest.AuthMode authMode) {
        if (state == null) {
            return;
        }

        // Both flags are raised before any request starts, so publishState cannot emit a
        // half-built list while either request is still running.
        promotionsLoading = true;
        channelsLoading = true;
        DefaultParentalControlSource source = (DefaultParentalControlSource) ProviderRegistry.getParentalControlSource();
        addDisposable(source.loadParentalOptions(MenuCategory2.EPG_FILTER_CATEGORIES, null, true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    categories = RailViewUtils.buildChannelCategories(response.categories);
                    selectedCategory = AppConfig.selectDefaultCategory(categories);

                    // Channels are requested only after selectedCategory is known, because the
                    // lineup request is scoped to that category.
                    loadChannels(authMode);
                }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
        loadPromotions();
    }

    public void refresh() {
        if (state == null) {
            return;
        }

        // With the TV guide feature disabled, a refresh does nothing and the last published state
        // remains.
        if (!AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.TVGUIDE)) {
            return;
        }

        // A refresh drops any category picked in the meantime and returns to the default; a null
        // selection is left as it is.
        if (selectedCategory != null && !selectedCategory.equals(AppConfig.selectDefaultCategory(categories))) {
            selectedCategory = AppConfig.selectDefaultCategory(categories);
        }

        loadChannels(BaseRequest.AuthMode.NORMAL);
        loadPromotions();
    }

    /**
     * Clears the channel data, raises the flag and requests the whole lineup of selectedCategory
     * with RETRIEVE_ALL and only parentally shown items; the response goes to onChannelsLoaded.
     */
    public final void loadChannels(BaseRequest.AuthMode authMode) {
        // A pending scroll debounce would otherwise mark items of the list that is about to be
        // cleared.
        cancelDebounce();
        channelMap = new LinkedHashMap<>();
        channelItems.clear();
        channelsLoading = false;
        channelsLoading = true;

        ContentMergePaginationContext paginationContext = new ContentMergePaginationContext(
                ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL,
                ContentMergePaginationContext.MergeRules.NORMAL,
                Collections.singletonList(ParentalValueOption.Option.show));
        addDisposable(ProviderRegistry.getLineupSource().getCategoryLineup(authMode, selectedCategory, paginationContext, true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onChannelsLoaded, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
    }

    /**
     * Maps the response onto the overlay status: a failure sets ERROR with its error, an empty
     * lineup sets NO_DATA, and in both cases channelItems stays as loadChannels cleared it.
     */
    public void onChannelsLoaded(ChannelListResponse response) {
        channelsLoading = false;
        if (!response.success) {
            viewState.status = RailViewUtils.OverlayState.ERROR;
            viewState.error = response.error;
        } else if (response.channels == null || response.channels.isEmpty()) {
            viewState.status = RailViewUtils.OverlayState.NO_DATA;
        } else {
            viewState.status = RailViewUtils.OverlayState.HIDE_OVERLAY;
            viewState.error = null;
            // New items are built in a local list and then copied into the final field, so the
            // field reference never changes.
            ArrayList<LazyChannelSchedule> channelItems = new ArrayList<>();
            for (Channel channel : response.channels) {
                channelItems.add(new LazyChannelSchedule(channel));
            }
            // The map is rebuilt from the channels returned by this response.
            channelMap = GdprHelper.mapChannelsByEpgId(response.channels);
            this.channelItems.clear();
            this.channelItems.addAll(channelItems);

            // Try to populate visible range
            if (fromIndex != -1 && toIndex != -1) {
                // Immediately call for visible range
                scheduleVisibleRange(fromIndex, toIndex, true);
            }
        }
        // Runs on every path, including failures, so the cleared channel flag still leads to a
        // publish once promotions are done.
        loadSubscriptions();
    }

    /**
     * Called by both completion handlers, and only the one that finishes second gets past this
     * check. With PURCHASE enabled it gathers the subscription ids of subscribable channels from
     * promotion and channel rows and fetches their merged content.
     */
    public final void loadSubscriptions() {
        if (channelsLoading || promotionsLoading) {
            return;
        }

        // A set, so a channel that appears both in a promotion and in the lineup is requested only
        // once.
        Set<String> subscriptionIDs = new HashSet<>();
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.PURCHASE)) {
            ArrayList<ChannelPrograms> allItems = new ArrayList<>(promotionItems);
            allItems.addAll(channelItems);
            for (ChannelPrograms content : allItems) {
                if (content.channel != null && content.channel.isSubscribable()) {
                    subscriptionIDs.add(content.channel.subscriptionId);
                }
            }
        }

        // With PURCHASE disabled or no subscribable channel there is nothing to look up, so the
        // state is published immediately.
        if (subscriptionIDs.isEmpty()) {
            publishState();
            return;
        }

        ContentSource source = ProviderRegistry.getContentSource();
        ContentMergePaginationContext paginationContext = new ContentMergePaginationContext(
                ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL,
                ContentMergePaginationContext.MergeRules.NORMAL,
                Collections.singletonList(ParentalValueOption.Option.show));
        addDisposable(((DefaultContentSource) source).loadMergedContent(paginationContext, new ArrayList<>(subscriptionIDs), true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onSubscriptionsLoaded, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
    }

    /**
     * Attaches to each promotion row the Folder whose subscriptionId equals its channel's; if
     * several folders match, the last one wins. Channel rows get no folder, and a failed result
     * skips the matching but still publishes.
     */
    public void onSubscriptionsLoaded(ContentLoader.AssetResult result) {
        if (result.success) {
            for (PromotedChannelPrograms promoEntry : promotionItems) {
                for (Asset asset : result.getAssets()) {
                    if (asset instanceof Folder
                            && promoEntry.channel != null
                            && !TextUtils.isEmpty(promoEntry.channel.subscriptionId)
                            && promoEntry.channel.subscriptionId.equals(((Folder) asset).subscriptionId)) {
                        promoEntry.folder = (Folder) asset;
                    }
                }
            }
        }
        publishState();
    }

    /**
     * Keeps Promotion assets that have a valid priority and are inside their window, and fetches
     * missing programs by promo EPG id. It then keeps only promotions that now have a program,
     * loads their channels into promotionChannels, and emits that promotion list.
     */
    public SingleSource resolvePromotions(ContentLoader.AssetResult result) {
        List<? extends Asset> assets = result.getAssets();
        final ArrayList<Promotion> promotions = new ArrayList<>();
        if (assets != null) {
            for (Asset asset : assets) {
                if (asset instanceof Promotion && ((Promotion) asset).hasValidPriority() && ((Promotion) asset).isInPromotionWindow()) {
                    promotions.add((Promotion) asset);
                }
            }
        }

        if (!promotions.isEmpty()) {
            ContentSource source = ProviderRegistry.getContentSource();

            ContentLoader adapter = TrackOptionUtils.createPlatformAdapter();
            final Single<ContentLoader.AssetResult> promotionsObservable;

            if (promotions.isEmpty()) {
                promotionsObservable = Single.just(new ContentLoader.AssetResult(new ArrayList<>()));
            } else {
                // Collect the EPG ids of the promotions whose program is missing, so it can be loaded
                Set<Integer> programEpgIds = new HashSet<>();
                for (Promotion promotion : promotions) {
                    if (promotion.getProgram() == null) {
                        // An id that is missing or not a number falls back to -1 and is skipped,
                        // so that promotion still has no program and is dropped in the next stage.
                        int promotionEpgId = AppUtils.parseIntOr(promotion.getPromoEpgId(), -1);
                        if (promotionEpgId != -1) {
                            programEpgIds.add(promotionEpgId);
                        }
                    }
                }

                ContentLoader.AssetResult assetResult = new ContentLoader.AssetResult();
                // When every promotion already carries its program, no request is needed and the
                // filtered list passes straight through.
                if (programEpgIds.isEmpty()) {
                    assetResult.assets = promotions;
                    promotionsObservable = Single.just(assetResult);
                } else {
                    // Only the missing programs are fetched; ContentLoader.attachPrograms merges
                    // them into assetResult together with the promotions.
                    promotionsObservable = adapter.fromPromotions(new ArrayList<>(programEpgIds))
                            .map(programsResult -> ContentLoader.attachPrograms(assetResult, promotions, programsResult));
                }
            }

            // Second stage: works on the promotions that have a program and loads the channels
            // those programs belong to.
            return promotionsObservable.flatMap((io.reactivex.functions.Function<ContentLoader.AssetResult, SingleSource<?>>) contentResult -> {

                final ArrayList<Promotion> resolvedPromotions = new ArrayList<>();
                final ArrayList<Integer> channelsEpgIds = new ArrayList<>();
                for (Asset asset : contentResult.getAssets()) {
                    if (asset instanceof Promotion
                            && ((Promotion) asset).getProgram() != null) {
                        resolvedPromotions.add((Promotion) asset);
                        // One entry per promotion, so the same channel id can appear more than
                        // once in the request.
                        channelsEpgIds.add(((Promotion) asset).getProgram().channelEpgId);
                    }
                }
                // Without any program there is no channel to load, so an empty list is emitted and
                // promotionChannels stays as loadPromotions cleared it.
                if (channelsEpgIds.isEmpty()) {
                    return Single.just(new ArrayList<>());
                }

                BaseRequest.AuthMode mode = BaseRequest.AuthMode.NORMAL;
                ContentMergePaginationContext paginationContext = new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL,
                        ContentMergePaginationContext.MergeRules.NORMAL,
                        Collections.singletonList(ParentalValueOption.Option.show));


                return ProviderRegistry.getLineupSource().getLineupWithIds(mode, paginationContext, channelsEpgIds).map(channelsResult -> {
                    // promotionChannels is replaced before the list is emitted, so
                    // fillPromotionSlots in onPromotionsReceived can already look up these
                    // channels.
                    promotionChannels = GdprHelper.mapChannelsByEpgId(channelsResult.channels);
                    return resolvedPromotions;
                });
            });

        } else {
            // No promotion passed the filter, so the source list is emptied and the empty list is
            // emitted.
            result.getAssets().clear();
            return Single.just(promotions);
        }
    }

    // Channels area
    public void onScrollSettled(int fromIndex, int toIndex, Long timeStamp) {
        // Reset the items of the previous range that are still loading
        if (pendingEpgIds != null && !pendingEpgIds.isEmpty()) {
            // Items of the previous batch whose programs never arrived go back to NOT_INITIALIZED
            // so a later range can request them again; items already INITIALIZED keep their
            // programs.
            if (channelItems != null) {
                for (final Integer epgId : pendingEpgIds) {
                    // Every pending id is compared with every item, so the cost grows with the
                    // batch size times the list length.
                    for (LazyChannelSchedule item : channelItems) {
                        if (item.channel != null
                                && item.channel.epgId == epgId
                                && item.state == LazyChannelSchedule.ScheduleState.INITIALIZING) {
                            item.state = LazyChannelSchedule.ScheduleState.NOT_INITIALIZED;
                        }
                    }
                }
            }
        }

        // markPendingEpgIds both marks and requests the new batch; its result becomes the set to
        // revert on the next settled scroll.
        pendingEpgIds = markPendingEpgIds(fromIndex, toIndex);
    }

    /**
     * Stores the range, then starts a main-thread timer that calls onScrollSettled. Each call
     * disposes the previous timer, so during fast scrolling only the last range settles: three
     * calls 30 ms apart fire once, 70 ms after the third.
     */
    public final void scheduleVisibleRange(int fromIndex, int toIndex, boolean skipDebounce) {
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        cancelDebounce();
        // skipDebounce is used by onChannelsLoaded to request the visible range at once after a
        // lineup arrives.
        long delay = skipDebounce ? 0L : 70L;
        TimeUnit unit = TimeUnit.MILLISECONDS;
        io.reactivex.Scheduler scheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(unit, "unit is null");
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        // SingleTimer emits 0L after the delay; that value arrives as the timestamp argument,
        // which onScrollSettled does not use.
        debounceDisposable = new io.reactivex.internal.operators.single.SingleTimer(delay, unit, scheduler)
                .subscribe(timestamp -> onScrollSettled(fromIndex, toIndex, timestamp), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
    }

    /**
     * Resets promotion data, raises the flag and requests promotions for a window starting now.
     * The result is resolved into programs and channels and delivered to onPromotionsReceived on
     * the main thread.
     */
    public final void loadPromotions() {
        promotionItems.clear();
        promotionChannels.clear();
        promotionsLoading = false;
        promotionsLoading = true;

        ContentSource source = ProviderRegistry.getContentSource();
        BaseRequest.AuthMode mode = BaseRequest.AuthMode.NORMAL;
        long minTimestamp = TimeSync.getTimeCache().currentSeconds();
        // Both bounds pass through TimeSync's adjustTime, with true for the lower bound and false
        // for the upper bound.
        minTimestamp = TimeSync.getTimeCache().adjustTime(minTimestamp, true);

        long maxTimestamp = minTimestamp;
        // Promotions refresh time from the app configuration, doubled
        long refreshTime = 2 * AppUtils.parseLongOr(ConfigHolder.getProperties().getProperty("promotionRefresh"), 600);
        maxTimestamp += refreshTime;

        maxTimestamp = TimeSync.getTimeCache().adjustTime(maxTimestamp, false);

        final long minDate = minTimestamp;
        final long maxDate = maxTimestamp;

        ContentLoader adapter = TrackOptionUtils.createPlatformAdapter();
        ContentMergePaginationContext context = new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL,
                ContentMergePaginationContext.MergeRules.NORMAL, Collections.singletonList(ParentalValueOption.Option.show));

        final Single<ContentLoader.AssetResult> promotionsObservable;
        // Three sources: an empty result when the feature is off, the paged auth-provider request
        // when the adapter allows PROMOTIONS, and ContentLoader.loadPromotions otherwise.
        if (!AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.PROMOTIONS_TVGUIDE)) {
            // If promotions are not enabled in config, create an empty response
            promotionsObservable = Single.just(new ContentLoader.AssetResult(new ArrayList<>()));
        } else if (adapter.isAllowed(mode, ContentSource2.PROMOTIONS)) {
            KalturaContentLoader authProvider = (KalturaContentLoader) ServiceFactory.getAuthProvider();
            int pageSize = context.pageSize;
            int pageNumber = context.getPageNumber();
            // Only the first page from the context is requested here; handlePromotionPage receives
            // that page with the same window and sort.
            promotionsObservable = Single.create(resolver -> authProvider.getPromotions(maxDate, minDate, pageSize, pageNumber, SortPriority.PRIORITY_ASC, resolver))
                    .flatMap(page -> adapter.handlePromotionPage(maxDate, minDate, SortPriority.PRIORITY_ASC, (KalturaContentLoader.AssetResult) page));
        } else {
            promotionsObservable = Single.create(resolver -> ContentLoader.loadPromotions(maxDate, minDate, SortPriority.PRIORITY_ASC, resolver));
        }

        // The source request and resolvePromotions run on the io scheduler, and only the final
        // list is switched to the main thread.
        Single promotionsRequest = promotionsObservable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(this::resolvePromotions)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        // The throwable is ignored: on error the list is null, which onPromotionsReceived treats
        // as no promotions, so promotionsLoading is still cleared and the screen can publish.
        io.reactivex.functions.BiConsumer callback = (io.reactivex.functions.BiConsumer<List<Promotion>, Throwable>) (programsByChannel, throwable) -> onPromotionsReceived(programsByChannel);
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(callback, "onCallback is null");
        BiConsumerSingleObserver observer = new BiConsumerSingleObserver<>(callback);
        promotionsRequest.subscribe(observer);
        // The observer is itself the Disposable, so it is tracked like the other subscriptions.
        addDisposable(observer);
    }

    /**
     * Groups promotions that have a program by getPromoPriority, fills the slots group by group,
     * and then makes sure neighbouring rows do not share a colour kind.
     */
    public final void onPromotionsReceived(List<Promotion> promotions) {
        promotionItems.clear();

        // Groups keep the order in which their first promotion appears, and that is the order
        // fillPromotionsByPriority walks through them.
        Map<Integer, List<Promotion>> groupedPromotions = new LinkedHashMap<>();
        if (promotions != null) {
            for (Promotion promotion : promotions) {
                if (promotion.getProgram() != null) {
                    // Group the promotions by their priority
                    List<Promotion> groupedPromotion = groupedPromotions.get(promotion.getPromoPriority());
                    // The first promotion of a priority creates its group; put then stores the
                    // list, whether it is new or existing.
                    if (groupedPromotion == null) {
                        groupedPromotion = new ArrayList<>();
                    }
                    groupedPromotion.add(promotion);
                    groupedPromotions.put(promotion.getPromoPriority(), groupedPromotion);
                }
            }
        }

        // Fill the promotion slots, starting with the first priority group
        fillPromotionsByPriority(groupedPromotions, promotionItems, 0);

        // A row that repeats the previous row's kind is switched: a repeated AQUA becomes RED and
        // any other repeated kind becomes AQUA, so AQUA, AQUA, AQUA becomes AQUA, RED, AQUA.
        PromotedChannelPrograms.PromotionKind lastKind = null;
        for (PromotedChannelPrograms promotedChannelPrograms : promotionItems) {
            if (lastKind != null && promotedChannelPrograms.kind == lastKind) {
                promotedChannelPrograms.kind = lastKind == PromotedChannelPrograms.PromotionKind.VDF_AQUA ?
                        PromotedChannelPrograms.PromotionKind.VDF_RED : PromotedChannelPrograms.PromotionKind.VDF_AQUA;
            }
            lastKind = promotedChannelPrograms.kind;
        }
        promotionsLoading = false;
        // After the flag is cleared, loadSubscriptions proceeds only if the channels have already
        // finished.
        loadSubscriptions();
    }

    /**
     * Walks the priority groups recursively until the limit is reached: 1 slot when MEDIA_LIBRARY
     * is enabled, otherwise 2. Each group is drawn at random, and any capacity left goes to the
     * next group; with a limit of 2, if group A yields 1 slot and group B yields 2, only B's first
     * slot is added.
     */
    public final void fillPromotionsByPriority(Map<Integer, List<Promotion>> groupedPromotions, List<PromotedChannelPrograms> slots, int priorityIndex) {
        int slotsCount = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.MEDIA_LIBRARY) ? 1 : 2;
        if (!groupedPromotions.isEmpty() && slots.size() < slotsCount && priorityIndex < groupedPromotions.size()) {
            // The keys are copied into a list on every call so that the group at priorityIndex can
            // be fetched by position.
            List<Promotion> promos = groupedPromotions.get(new ArrayList<>(groupedPromotions.keySet()).get(priorityIndex));
            if (promos != null) {
                ArrayList<PromotedChannelPrograms> newSlots = new ArrayList<>();
                fillPromotionSlots(new ArrayList<>(promos), newSlots);
                if (!newSlots.isEmpty()) {
                    // Remaining capacity; any extra slots from this group are cut at that count.
                    int entryCount = slotsCount - slots.size();
                    if (newSlots.size() <= entryCount) {
                        slots.addAll(newSlots);
                    } else {
                        slots.addAll(newSlots.subList(0, entryCount));
                    }
                }
                promos.size();
                slots.size();
                newSlots.size();
            }
            fillPromotionsByPriority(groupedPromotions, slots, priorityIndex + 1);
        }
    }

    /**
     * Picks a random promotion and builds a slot from it if its program has not ended, its channel
     * is in promotionChannels and it is not rating-restricted. It then removes that promotion and
     * recurses until promos is empty or the limit is reached.
     */
    public final void fillPromotionSlots(List<Promotion> promos, List<PromotedChannelPrograms> slots) {
        int slotsCount = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.MEDIA_LIBRARY) ? 1 : 2;
        // The limit check uses != and holds because slots grows one at a time here and callers
        // pass an empty list.
        if (!promos.isEmpty() && slots.size() != slotsCount) {
            int index = new Random().nextInt(promos.size());
            Asset asset = promos.get(index);
            PromotedChannelPrograms slot = null;
            if (asset instanceof Promotion) {
                Promotion promo = (Promotion) asset;
                if (promo.getProgram() != null && !AssetRules.isPast(promo.getProgram().endDate) && promotionChannels.containsKey(promo.getProgram().channelEpgId)) {
                    if (!AccessControlManager.isRatingRestricted(asset)) {
                        slot = new PromotedChannelPrograms(promotionChannels.get(promo.getProgram().channelEpgId), Collections.singletonList(promo.getProgram()));
                        // A promo colour of "1" gives AQUA; any other value, including null, gives
                        // RED.
                        if ("1".equals(promo.getPromoColor())) {
                            slot.kind = PromotedChannelPrograms.PromotionKind.VDF_AQUA;
                        } else {
                            slot.kind = PromotedChannelPrograms.PromotionKind.VDF_RED;
                        }
                        slot.promotion = promo;
                        asset.getTitle();
                        ((Promotion) asset).getPromoEpgId();
                        int epgId = ((Promotion) asset).getProgram().epgId;
                        int channelEpgId = slot.channel.epgId;
                        int channelEpgId1 = ((Promotion) asset).getProgram().channelEpgId;
                        String channelName = slot.channel.name;
                    }
                }
            }

            // If we managed to fill a new slot with the program of this specific promotion, we add it.
            // Otherwise, just trash it and continue with the next promotions
            if (slot != null) {
                slots.add(slot);
            }
            // The picked promotion is removed whether or not a slot was built, so each one is
            // tried at most once and the recursion depth is at most the group size.
            promos.remove(index);
            fillPromotionSlots(promos, slots);
        }
    }

    /**
     * Requests schedules again for every channel already INITIALIZED, not only those whose program
     * ended; items in other states are loaded through the scroll path.
     */
    public final void reloadExpiredPrograms() {
        ArrayList<Integer> epgIDs = new ArrayList<>();
        for (LazyChannelSchedule item : channelItems) {
            if (item.state == LazyChannelSchedule.ScheduleState.INITIALIZED && item.channel != null) {
                epgIDs.add(item.channel.epgId);
            }
        }
        epgIDs.size();
        loadProgramsForEpgIds(epgIDs);
    }

    /**
     * Returns an empty list when fromIndex is 0 or less, or toIndex is at or past the end.
     * Otherwise it marks NOT_INITIALIZED items from toIndex up to min(fromIndex + toIndex, size),
     * end exclusive; from 3 and to 10 with 50 items gives indices 10 to 12.
     */
    public final List<Integer> markPendingEpgIds(int fromIndex, int toIndex) {
        List<LazyChannelSchedule> merged = this.channelItems;
        if (fromIndex <= 0 || toIndex >= merged.size()) {
            return new ArrayList<>();
        }

        final ArrayList<Integer> pending = new ArrayList<>();
        final int startIndex = Math.min(fromIndex + toIndex, merged.size());
        for (int i = toIndex; i < startIndex; i++) {
            LazyChannelSchedule item = merged.get(i);
            if (item.state == LazyChannelSchedule.ScheduleState.NOT_INITIALIZED && item.channel != null) {
                // INITIALIZING keeps a later range from requesting the same channel again until it
                // is reverted or loaded.
                item.state = LazyChannelSchedule.ScheduleState.INITIALIZING;
                pending.add(item.channel.epgId);
            }
        }
        if (pending.isEmpty()) {
            return pending;
        }

        pending.size();
        // Load a batch
        loadProgramsForEpgIds(pending);
        return pending;
    }

    public final void loadProgramsForEpgIds(List<Integer> epgIDs) {
        ItemCountSource countSource = ProviderRegistry.getItemCountSource();
        // SKIP merge rules and every parental option are used here, unlike the lineup requests,
        // which show only parentally allowed items.
        ContentMergePaginationContext context = new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, Arrays.asList(ParentalValueOption.Option.values()));
        addDisposable(((ItemCountLoader) countSource).loadItemCount(context, epgIDs, 2)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onProgramsLoaded, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
    }

    /**
     * Each channel in the response gets its program list and is marked INITIALIZED. A failed or
     * null response changes nothing but still publishes, and channels missing from the response
     * stay INITIALIZING until the next settled scroll reverts them.
     */
    public final void onProgramsLoaded(ProgrammeListResponse response) {
        if (response != null && response.success) {
            final Map<Integer, List<Program>> programsByEpgIds = response.programmesByChannel;
            if (programsByEpgIds != null) {
                for (Map.Entry<Integer, List<Program>> entry : programsByEpgIds.entrySet()) {
                    for (LazyChannelSchedule item : channelItems) {
                        if (item.channel != null && item.channel.epgId == entry.getKey()) {
                            item.programs = entry.getValue();
                            item.state = LazyChannelSchedule.ScheduleState.INITIALIZED;
                        }
                    }
                }
            }
        }
        publishState();
    }

    /**
     * The field is not cleared, and disposing a handle that is already disposed has no effect.
     */
    public final void cancelDebounce() {
        if (debounceDisposable != null) {
            debounceDisposable.dispose();
        }
    }

    /**
     * Returns while either request is running. Otherwise it emits an error as it is, or it emits
     * the promotion rows followed by the channel rows and then reschedules the three timers.
     */
    public final void publishState() {
        if (channelsLoading || promotionsLoading) {
            return;
        }

        /*
         * SPECIAL CASE! An error state is published as it is, so that it is not
         * overridden by a NO_DATA state.
         */
        RailViewUtils.OverlayState state = viewState.status;
        int channelsCount = channelMap == null ? 0 : channelMap.size();
        if (viewState.status == RailViewUtils.OverlayState.ERROR) {
            // Empty items list
            viewState.items = new ArrayList<>();
            // The early return skips the timer code, so timers set by an earlier publish keep
            // running in the error state.
            this.state.setValue(viewState);
            return;
        }

        ArrayList<ChannelPrograms> merged = new ArrayList<>(promotionItems);
        merged.addAll(channelItems);
        // HIDE_OVERLAY also overrides a NO_DATA set by onChannelsLoaded when promotion rows exist.
        if (merged.isEmpty()) {
            viewState.status = RailViewUtils.OverlayState.NO_DATA;
        } else {
            viewState.status = RailViewUtils.OverlayState.HIDE_OVERLAY;
        }
        viewState.items = merged;
        this.state.setValue(viewState);

        if (promotionTimer != null) {
            promotionTimer.cancel();
        }

        if (viewState.status == RailViewUtils.OverlayState.HIDE_OVERLAY
                && promotionItems != null
                && !promotionItems.isEmpty()) {
            long now = TimeSync.getTimeCache().currentSeconds();
            long nearestCountdown = -1;
            for (PromotedChannelPrograms promotedEntry : promotionItems) {
                if (promotedEntry.promotion != null) {
                    // A row's countdown is the earliest of the promo end date, the promotion end
                    // time and the program end, minus now. Example: now 1000, promo end 1600,
                    // program end 1300 gives 300 s, so the timer fires after 300000 ms.
                    long countdown = Math.min(promotedEntry.promotion.getPromoEndDate(), promotedEntry.promotion.getPromotionEndTime()) - now;

                    // Consider also the program's end date
                    Program program = promotedEntry.promotion.getProgram();
                    if (program != null) {
                        countdown = Math.min(countdown, program.endDate - now);
                    }

                    // Promotions that have already expired are skipped, and the smallest positive
                    // countdown across rows wins.
                    if (countdown > 0 && (nearestCountdown == -1 || countdown < nearestCountdown)) {
                        nearestCountdown = countdown;
                    }
                }
            }

            if (nearestCountdown > 0) {
                promotionTimer = new Timer();
                promotionTimer.schedule(new TvGuideClearTask(this), 1000 * nearestCountdown);
            }
        }

        if (programEndTimer != null) {
            programEndTimer.cancel();
        }

        if (viewState.status == RailViewUtils.OverlayState.HIDE_OVERLAY
                && channelItems != null
                && !channelItems.isEmpty()) {
            long now = TimeSync.getTimeCache().currentSeconds();
            long nearestCountdown = -1;
            for (ChannelPrograms channelPrograms : channelItems) {
                // The first program of each channel is treated as the one currently airing.
                Program program = channelPrograms.programs != null && !channelPrograms.programs.isEmpty() ? channelPrograms.programs.get(0) : null;
                if (program != null) {
                    // Once any current program has ended, schedules are requested again and
                    // scanning stops, so no end timer is set this round; onProgramsLoaded
                    // publishes again when the reload arrives.
                    if (program.endDate <= now) {
                        reloadExpiredPrograms();
                        break;
                    }
                    long countdown = program.endDate - now;
                    if (nearestCountdown == -1 || countdown < nearestCountdown) {
                        nearestCountdown = countdown;
                    }
                }
            }

            if (nearestCountdown > 0) {
                programEndTimer = new Timer();
                // The countdown is in seconds and is scaled to milliseconds for Timer.
                programEndTimer.schedule(new TvGuideReloadTask(this), 1000 * nearestCountdown);
            }
        }

        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        // && binds tighter than ||, so the periodic reload runs when either list has rows, first
        // after 60 s and then every 60 s.
        if (channelItems != null && !channelItems.isEmpty() || promotionItems != null && !promotionItems.isEmpty()){
            refreshTimer = new Timer();
            refreshTimer.schedule(new TvGuideLoadTask(this), 60000L, 60000L);
        }
    }

}
