/*
 * Routes app events and background work through one process-wide event bus and one job queue, both
 * reached through a lazily built singleton. Callers post results and register subscribers on the
 * bus. dispatchUpdate sends a request to the queue unless SyncManager reports its batch type as
 * already refreshing; in that case it posts a newly built placeholder result on the main thread
 * instead. Most entry points do nothing while the static enabled flag is false, and shutdown
 * discards the job manager but keeps the bus and its subscribers.
 */
package app.access;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.TagConstraint;
import com.birbit.android.jobqueue.config.Configuration;
import app.content.merge.BaseRequest;
import app.badging.LocalContinueWatchingRequest;
import app.badging.PurchaseAndBundlesRequest;
import app.purchase.check.PurchasesRequest;
import app.recording.request.GetAllRecordingsRequest;
import app.recording.request.GetAllSeriesRecordingRequest;
import app.recording.request.IsSeriesRecordingRequest;
import app.recording.request.RecordingLookupRequest;
import app.recording.request.RecordingsByQueryRequest;
import app.recording.request.RecordingsRequest;
import app.content.subscriptions.SubscriptionsRequest;
import app.wishlist.request.AreAssetsWishlistedRequest;
import app.wishlist.request.GetWishlistedItemsRequest;
import app.network.result.BaseResult;
import app.asset.list.AssetsCollectionResponse;
import app.asset.list.AssetsPageResponse;
import response.vod.VodMergedAssetsResponse;
import app.recording.request2.PaginatedAssetsResult;
import app.recording.request2.RecordingAssetsResult;
import app.recording.request2.RecordingMapResult;
import app.recording.request2.SeriesRecordingBatchResult;
import app.recording.request2.SeriesRecordingListResult;
import response.catalog.CatalogEmptyResponse;
import request.item.ItemAssetsRequest;
import request.item.MergeItemRequest;
import app.model2.BatchRequestType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

/**
 * Posts events to the event bus and runs update requests through the job queue.
 */
@Deprecated
public class EventDispatcher {

    /**
     * Lazily created by getInstance and cleared by shutdown; the next getInstance after a shutdown
     * builds a fresh dispatcher with a new job manager.
     */
    public static EventDispatcher instance;
    /**
     * Gates cancelJobs, postEvent, registerSubscriber, unregisterSubscriber and dispatchUpdate;
     * while it is false they return without touching the bus or the queue. clearJobs does not
     * check it.
     */
    public static boolean enabled;
    /** The one bus of the process: a dispatcher built after shutdown keeps its subscribers. */
    public static EventBus bus;

    public final EventBus eventBus;
    /**
     * Replaced on every construction, so each dispatcher owns its own queue, and shutdown destroys
     * that queue.
     */
    public JobManager jobManager;

    public EventDispatcher() {
        Context context = VodafoneTVLibApp.getContext();

        //job configuration
        Configuration jobConfig = new Configuration.Builder(context)
                .id("npq")
                .maxConsumerCount(10)
                .minConsumerCount(1)
                .loadFactor(10)
                .consumerKeepAlive(60)
                .build();
        // The queue runs between one and ten consumer threads and adds a consumer for about every
        // ten waiting jobs. Idle consumers are kept for 60 seconds before they exit.
        jobManager = new JobManager(jobConfig);

        //event bus config
        EventBusBuilder busBuilder = EventBus.builder();
        // These four settings keep the bus quiet: events with no subscriber and exceptions thrown
        // in subscribers are neither logged nor re-posted as events.
        busBuilder.logNoSubscriberMessages(false);
        busBuilder.sendNoSubscriberEvent(false);
        busBuilder.logSubscriberExceptions(false);
        busBuilder.sendSubscriberExceptionEvent(false);
        // The builder settings only take effect when no bus exists yet; when the static bus is
        // reused, it keeps the settings it was first built with.
        eventBus = bus != null ? bus : (bus = busBuilder.build());
    }

    /**
     * Synchronized so that concurrent first calls build just one dispatcher; the constructor runs
     * while this lock is held.
     */
    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    /**
     * Cancels in background all jobs tagged with the given tag.
     */
    public static void cancelJobs(String tag) {
        if (enabled) {
            JobManager jobManager = getInstance().jobManager;
            CancelCallback cancelCallback = new CancelCallback(tag);
            // ALL combined with a single tag matches every job that carries that tag; the cancel
            // runs in the background and reports to the callback.
            TagConstraint constraint = TagConstraint.ALL;
            String[] tags = {tag};
            jobManager.cancelJobsInBackground(cancelCallback, constraint, tags);
        }
    }

    /**
     * Tears the dispatcher down: the instance is dropped first, so the next getInstance builds a
     * new job manager on the same bus, then the old job manager is destroyed.
     */
    public static void shutdown() {
        EventDispatcher dispatcher = instance;
        instance = null;
        if (dispatcher != null) {
            dispatcher.jobManager.destroy();
        }
    }

    public static void clearJobs() {
        // Unlike the other entry points this ignores enabled and builds a dispatcher if none
        // exists. It then drops every queued job.
        JobManager jobManager = getInstance().jobManager;
        jobManager.clear();
    }

    public static void dispatchResult(BaseResult result, BaseRequest request, BatchRequestType requestType) {
        // Copies the request's session key into message before posting, so subscribers receive it
        // with the result; the post itself is skipped while disabled.
        result.message = request.sessionKey;
        postEvent(result);
        result.getClass();
    }

    @Deprecated
    public static void postEvent(Object object) {
        if (enabled) {
            EventDispatcher.getInstance().eventBus.post(object);
        }
    }

    @Deprecated
    public static void registerSubscriber(Object subscriber) {
        if (enabled) {
            try {
                EventBus eventBus = EventDispatcher.getInstance().eventBus;
                boolean registered;
                // The registration check runs under the bus's monitor. An already registered
                // subscriber returns early, so register is not called twice for it.
                synchronized (eventBus) {
                    registered = eventBus.isRegistered(subscriber);
                }

                //no need to register subscriber again
                if (registered) {
                    return;
                }

                EventDispatcher.getInstance().eventBus.register(subscriber);
            } catch (Exception e) {
                // A failure from register, such as a subscriber class with no @Subscribe methods,
                // is swallowed and leaves the subscriber unregistered.
                e.getMessage();
            }
        }
    }

    public static void dispatchUpdate(BaseRequest request) {
        if (!EventDispatcher.enabled) {
            return;
        }
        BatchRequestType type;
        // Maps request classes onto batch types: for example, a RecordingLookupRequest maps to
        // GET_RECORDINGS and an AreAssetsWishlistedRequest to GET_WISHLIST. Any unlisted class
        // falls to UNDEFINED.
        if (request instanceof RecordingsRequest || request instanceof GetAllRecordingsRequest
                || request instanceof RecordingLookupRequest || request instanceof RecordingsByQueryRequest) {
            type = BatchRequestType.GET_RECORDINGS;
        } else if (request instanceof GetAllSeriesRecordingRequest
                || request instanceof IsSeriesRecordingRequest) {
            type = BatchRequestType.GET_SERIES_RECORDINGS;
        } else if (request instanceof PurchasesRequest) {
            type = BatchRequestType.GET_PURCHASES_RENTALS;
        } else if (request instanceof SubscriptionsRequest) {
            type = BatchRequestType.GET_SUBSCRIPTIONS;
        } else if (request instanceof GetWishlistedItemsRequest
                || request instanceof AreAssetsWishlistedRequest) {
            type = BatchRequestType.GET_WISHLIST;
        } else if (request instanceof PurchaseAndBundlesRequest) {
            type = BatchRequestType.GET_PURCHASE_RAIL;
        } else if (request instanceof LocalContinueWatchingRequest) {
            type = BatchRequestType.GET_LOCAL_CONTINUE_WATCHING;
        } else {
            type = BatchRequestType.UNDEFINED;
        }
        //check if request is already in progress
        final boolean inProgress = SyncManager.getInstance().isInProgress(type);
        if (!inProgress) {
            // Start job to get data
            JobManager jobManager = EventDispatcher.getInstance().jobManager;
            // The request itself is the queued job and runs on one of the queue's consumer
            // threads.
            jobManager.addJobInBackground(request);
        } else {
            BaseResult response;
            // While a refresh of the same type is running, a result object chosen by request class
            // is posted instead of queueing. For example, a RecordingsByQueryRequest during
            // GET_RECORDINGS yields a RecordingAssetsResult.
            switch (type) {
                case GET_RECORDINGS:
                    if (request instanceof RecordingLookupRequest) {
                        response = new RecordingMapResult();
                    } else if (request instanceof RecordingsByQueryRequest) {
                        response = new RecordingAssetsResult();
                    } else {
                        response = new PaginatedAssetsResult(true);
                    }
                    break;
                case GET_SERIES_RECORDINGS:
                    if (request instanceof IsSeriesRecordingRequest) {
                        response = new SeriesRecordingBatchResult();
                    } else {
                        response = new SeriesRecordingListResult();
                    }
                    break;
                case GET_PURCHASES_RENTALS:
                    response = new VodMergedAssetsResponse(true);
                    break;
                case GET_SUBSCRIPTIONS:
                    response = new CatalogEmptyResponse();
                    break;
                case GET_WISHLIST:
                    if (request instanceof AreAssetsWishlistedRequest) {
                        response = new ItemAssetsRequest();
                    } else {
                        response = new MergeItemRequest();
                    }
                    break;
                case GET_PURCHASE_RAIL:
                    response = new AssetsPageResponse();
                    break;
                case GET_LOCAL_CONTINUE_WATCHING:
                    response = new AssetsCollectionResponse();
                    break;
                default:
                    response = null;
                    break;
            }
            if (response != null) {
                // These placeholder results reach subscribers with the batch type in state and
                // retried set to true.
                response.state = type;
                response.retried = true;
            }
            if (null != response) {
                final BaseResult result = response;
                final BatchRequestType localType = type;
                // Delivery is deferred to the main looper, so dispatchResult and the bus post run
                // on the main thread after this method returns, not on the caller's thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    dispatchResult(result, request, localType);
                });
            } else {
                // Types with no placeholder class get neither a queued job nor a posted result.
                request.getClass();
            }
        }
    }

    public static void unregisterSubscriber(Object unregister) {
        if (enabled) {
            // A null subscriber is ignored, and any exception from unregister is swallowed.
            if (unregister != null) {
                try {
                    EventBus eventBus = EventDispatcher.getInstance().eventBus;
                    eventBus.unregister(unregister);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
    }
}
