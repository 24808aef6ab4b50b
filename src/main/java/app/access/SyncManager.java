/*
 * Tracks which batch data types are being refreshed and drives those refreshes. startUpdates adds
 * a type to the shared pendingJobs list and starts its reactive load. On success or error the load
 * removes the type and calls postUpdateEvents, which announces the type on the event bus and the
 * analytics session-state stream; once their sources are idle it also announces the purchase rail
 * and continue-watching aggregates. isInProgress answers for both direct and aggregate types, and
 * withUpdates holds a Single back until its type stops refreshing.
 */
package app.access;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import app.entitlement.EntitlementType;
import app.model.ChannelHolder;
import app.content.merge.BaseRequest;
import app.model2.BatchRequestType;
import app.analytics.bus.AnalyticsBus;
import app.channels.ContinueWatchingLoader;
import app.content.options.TrackOptionUtils;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.PurchaseManager;
import app.channels.WishlistSync;
import app.recordings.series.RecordingsSeriesProvider;
import app.channel.provider.impl.SeriesRecordingsLoader;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Tracks which data refreshes are currently running and coordinates updating them.
 */
public class SyncManager {

    public static SyncManager instance;
    /**
     * Holds each type whose load has started and not yet finished. startUpdates adds a type only
     * after isInProgress reports it idle, and each load removes it on success or on error. The
     * list is synchronized per call, not across a check followed by an add.
     */
    public final List<BatchRequestType> pendingJobs = Collections.synchronizedList(new ArrayList<>());
    /**
     * While false, isInProgress always reports false, startUpdates does nothing and withUpdates
     * fails at once.
     */
    public static boolean enabled;
    /**
     * Holds the per-type load subscriptions; reset disposes this composite and replaces it.
     */
    public CompositeDisposable updateSubscriptions = new CompositeDisposable();
    /**
     * Holds the content-provider load started in startUpdates' default branch; reset leaves it
     * running.
     */
    public CompositeDisposable pollSubscriptions = new CompositeDisposable();

    /**
     * Each of these is set to the current time when its load starts. lastRequestTime is shared by
     * the wishlist load and the content-provider load.
     */
    public long updateStartTime, subscribeStartTime, ppvStartTime, collectionStartTime, subscriptionStartTime, lastRequestTime;

    public static synchronized SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    public boolean isInProgress(BatchRequestType type) {
        if (!enabled) {
            return false;
        }
        boolean isInProgress = false;
        // Aggregate types have no load of their own, so they count as in progress while any source
        // that feeds them is pending; all other types are checked directly.
        switch (type) {
            case GET_LOCAL_CONTINUE_WATCHING:
                // Worked case: with enabled entry types BOOKMARK and WATCHLIST and only
                // GET_WISHLIST pending, BOOKMARK finds nothing and WATCHLIST sets the flag, so the
                // result is true. Entry types not named in the switch add nothing.
                for (ContinueWatchingLoader.EntryType entryType : ContinueWatchingLoader.enabledTypes) {
                    switch (entryType) {
                        case BOOKMARK:
                        case UNWATCHED:
                            // Bookmark and unwatched entries share this check, so either source
                            // still pending blocks both.
                            if (pendingJobs.contains(BatchRequestType.GET_PURCHASES_RENTALS) || pendingJobs.contains(BatchRequestType.GET_RECORDINGS)) {
                                isInProgress = true;
                            }
                            break;
                        case WATCHLIST:
                            if (pendingJobs.contains(BatchRequestType.GET_WISHLIST)) {
                                isInProgress = true;
                            }
                            break;
                    }
                }
                break;
            case GET_PURCHASE_RAIL:
                // The purchase rail is fed by both bundles and purchases, so either one still
                // loading keeps the rail in progress.
                if (pendingJobs.contains(BatchRequestType.GET_BUNDLES) || pendingJobs.contains(BatchRequestType.GET_PURCHASES_RENTALS)) {
                    isInProgress = true;
                }
                break;
            default:
                isInProgress = pendingJobs.contains(type);
                break;
        }
        if (isInProgress) {
            type.name();
        }
        return isInProgress;
    }

    /**
     * Once the type is no longer being refreshed, subscribes to the source and stops listening for update events.
     */
    public void handleResult(BatchRequestType type, Single source, SingleEmitter callback, CompositeDisposable subscriptions, ChannelHolder event) {
        BatchRequestType channelType = event.channel;
        // Runs for every session-state event while the wait is active. The event is not compared
        // with type, so any announcement triggers a fresh isInProgress check.
        if (!isInProgress(type)) {
            // Per RxJava, setDisposable disposes the listener composite set in withUpdates. The
            // source then runs on the io scheduler, and its value or error is forwarded to the
            // waiting Single.
            callback.setDisposable(source.subscribeOn(Schedulers.io()).subscribe(response -> {
                if (response != null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(new Exception());
                }
            }, error -> callback.onError((Throwable) error)));
            // Also disposes the listener explicitly, so a later event cannot re-enter and
            // subscribe the source a second time.
            subscriptions.dispose();
        }
    }

    /**
     * Callers remove type from pendingJobs before calling this, which lets the isInProgress checks
     * below see the finished type as idle.
     */
    public final void postUpdateEvents(BatchRequestType type) {
        EventDispatcher.postEvent(new ChannelHolder(type));
        // The analytics stream event is what wakes Singles waiting in withUpdates; the event-bus
        // post above only reaches subscribers while EventDispatcher is enabled.
        AnalyticsBus.sessionStateEvents.onNext(new ChannelHolder(type));
        boolean recordings, bundles, purchases, wishlist;
        recordings = bundles = purchases = wishlist = false;
        switch (type) {
            case GET_BUNDLES:
                bundles = true;
                break;
            case GET_PURCHASES_RENTALS:
                purchases = true;
                break;
            case GET_RECORDINGS:
                recordings = true;
                break;
            case GET_WISHLIST:
                wishlist = true;
                break;
        }
        //post purchase rail events only once everything has finished updating
        if ((bundles || purchases) && !isInProgress(BatchRequestType.GET_PURCHASES_RENTALS) && !isInProgress(BatchRequestType.GET_BUNDLES)) {
            EventDispatcher.postEvent(new ChannelHolder(BatchRequestType.GET_PURCHASE_RAIL));
            BatchRequestType.GET_PURCHASE_RAIL.name();
        }
        // Continue watching is announced when purchases, wishlist or recordings finish and all
        // three are idle, whichever entry types are enabled.
        if ((purchases || wishlist || recordings) && !isInProgress(BatchRequestType.GET_PURCHASES_RENTALS) && !isInProgress(BatchRequestType.GET_RECORDINGS) && !isInProgress(BatchRequestType.GET_WISHLIST)) {
            EventDispatcher.postEvent(new ChannelHolder(BatchRequestType.GET_LOCAL_CONTINUE_WATCHING));
            BatchRequestType.GET_LOCAL_CONTINUE_WATCHING.name();
        }
    }

    public <T> Single<T> withUpdates(final BatchRequestType type, final Single<T> source) {
        // When disabled, the returned Single errors with a plain Exception as soon as it is
        // subscribed.
        if (!enabled) {
            return Single.create(callback -> {
                Exception ex = new Exception();
                callback.onError(ex);
            });
        }
        // The source is only subscribed from handleResult in response to a session-state event, so
        // completion depends on such an event arriving.
        return Single.create(callback -> {
            final CompositeDisposable subscriptions = new CompositeDisposable();
            // Setting the composite first ties disposal of the returned Single to removal of the
            // event listener.
            callback.setDisposable(subscriptions);
            subscriptions.add(AnalyticsBus.sessionStateEvents.subscribe(event -> handleResult(type, source, callback, subscriptions, event)));
        });
    }

    /**
     * Starts a refresh for every type in the list that is not already in progress.
     */
    public void startUpdates(List<BatchRequestType> types) {
        if (!enabled) {
            return;
        }
        // A null or empty list starts nothing.
        if (types != null && !types.isEmpty()) {
            for (final BatchRequestType type : types) {
                // Types already loading, directly or through an aggregate's sources, are skipped,
                // so a repeated call does not start a second load of the same type.
                if (!isInProgress(type)) {
                    switch (type) {
                        case GET_RECORDINGS:
                            updateStartTime = System.currentTimeMillis();
                            // The type is added before subscribing, so isInProgress, and
                            // dispatchUpdate through it, see the refresh as running from the
                            // start.
                            pendingJobs.add(type);
                            RecordingsSeriesProvider service = new RecordingsSeriesProvider();
                            // Loads on the io scheduler and handles completion on the computation
                            // scheduler, so the removal and the event posting run on a computation
                            // thread.
                            updateSubscriptions.add(service.loadRecordingRecords(BaseRequest.AuthMode.UPDATE).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(response -> {
                                // Success and error follow the same path, so a failed load still
                                // clears its pending entry and announces its type. Removal comes
                                // first so that postUpdateEvents sees the type as idle.
                                pendingJobs.remove(type);
                                postUpdateEvents(type);
                            }, error -> {
                                pendingJobs.remove(type);
                                postUpdateEvents(type);
                            }));
                            break;
                        case GET_SERIES_RECORDINGS:
                            subscribeStartTime = System.currentTimeMillis();
                            pendingJobs.add(type);
                            SeriesRecordingsLoader rentalSource = (SeriesRecordingsLoader) ProviderRegistry.getSeriesRecordingsSource();
                            updateSubscriptions.add(rentalSource.loadSeriesRecordings().subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(response -> {
                                pendingJobs.remove(type);
                                postUpdateEvents(type);
                            }, error -> { pendingJobs.remove(type); postUpdateEvents(type); }));
                            break;
                        case GET_BUNDLES:
                            collectionStartTime = System.currentTimeMillis();
                            pendingJobs.add(type);
                            // Bundles, purchases and subscriptions all load through the page
                            // source and differ only in the entitlement type requested.
                            PurchaseManager bundleManager = (PurchaseManager) ProviderRegistry.getPageSource();
                            updateSubscriptions.add(bundleManager.fetchPurchaseOptions(EntitlementType.collection).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(response -> {
                                pendingJobs.remove(type);
                                postUpdateEvents(type);
                            }, error -> { pendingJobs.remove(type); postUpdateEvents(type); }));
                            break;
                        case GET_PURCHASES_RENTALS:
                            ppvStartTime = System.currentTimeMillis();
                            pendingJobs.add(type);
                            PurchaseManager purchaseManager = (PurchaseManager) ProviderRegistry.getPageSource();
                            updateSubscriptions.add(purchaseManager.fetchPurchaseOptions(EntitlementType.ppv).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(response -> {
                                pendingJobs.remove(type);
                                postUpdateEvents(type);
                            }, error -> { pendingJobs.remove(type); postUpdateEvents(type); }));
                            break;
                        case GET_SUBSCRIPTIONS:
                            subscriptionStartTime = System.currentTimeMillis();
                            pendingJobs.add(type);
                            PurchaseManager subscriptionManager = (PurchaseManager) ProviderRegistry.getPageSource();
                            updateSubscriptions.add(subscriptionManager.fetchPurchaseOptions(EntitlementType.subscription).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(response -> {
                                pendingJobs.remove(type);
                                postUpdateEvents(type);
                            }, error -> { pendingJobs.remove(type); postUpdateEvents(type); }));
                            break;
                        case GET_WISHLIST:
                            lastRequestTime = System.currentTimeMillis();
                            pendingJobs.add(type);
                            WishlistSync service2 = new WishlistSync();
                            updateSubscriptions.add(service2.fetchWishlist(BaseRequest.AuthMode.UPDATE).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(response -> {
                                pendingJobs.remove(type);
                                postUpdateEvents(type);
                            }, error -> { pendingJobs.remove(type); postUpdateEvents(type); }));
                            break;
                        default:
                            // the type declared after GET_LOCAL_CONTINUE_WATCHING is loaded through the content provider
                            if (type.ordinal() == 9) {
                                lastRequestTime = System.currentTimeMillis();
                                pendingJobs.add(type);
                                // Unlike the other loads this one has no subscribeOn, so the
                                // source's own scheduling applies. It is kept in
                                // pollSubscriptions, which reset does not dispose.
                                pollSubscriptions.add(TrackOptionUtils.createContentProvider().fetchChannels()
                                        .observeOn(Schedulers.computation()).subscribe(response -> {
                                            pendingJobs.remove(type);
                                            postUpdateEvents(type);
                                        }, error -> { pendingJobs.remove(type); postUpdateEvents(type); }));
                            }
                            // A type reaching the default branch with any other ordinal starts
                            // nothing.
                            break;
                    }
                }
            }
        }
    }

    /**
     * Starts a refresh of every data type (after leaving offline mode); types already in progress
     * and the aggregate types, which load nothing themselves, are skipped by startUpdates.
     */
    public void startSync() {
        startUpdates(Arrays.asList(BatchRequestType.values()));
    }

    public void reset() {
        // Lists the six loaded types and the two aggregates; pendingJobs loses only these, and
        // pollSubscriptions is left untouched.
        BatchRequestType[] requests = new BatchRequestType[]{BatchRequestType.GET_RECORDINGS, BatchRequestType.GET_SERIES_RECORDINGS, BatchRequestType.GET_BUNDLES, BatchRequestType.GET_PURCHASES_RENTALS, BatchRequestType.GET_SUBSCRIPTIONS, BatchRequestType.GET_WISHLIST, BatchRequestType.GET_PURCHASE_RAIL, BatchRequestType.GET_LOCAL_CONTINUE_WATCHING};
        pendingJobs.removeAll(Arrays.asList(requests));
        // Disposing stops the pending callbacks, so cancelled loads never remove their types or
        // post events. A new composite is needed because a disposed CompositeDisposable
        // immediately disposes anything added to it later.
        updateSubscriptions.dispose();
        updateSubscriptions = new CompositeDisposable();
    }
}
