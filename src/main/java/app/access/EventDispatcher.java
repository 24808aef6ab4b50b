package app.access;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.birbit.android.jobqueue.WrongThreadException;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

import f.c.a.a.i_2;
import f.c.a.a.o;
import f.c.a.a.q.a;
import f.c.a.a.s.b_2;
import f.c.a.a.t.i.h_2;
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
import app.recording.request2.PaginatedAssetsRequest;
import app.recording.request2.RecordingAssetsRequest;
import app.recording.request2.RecordingMapRequest;
import app.recording.request2.SeriesRecordingBatchRequest;
import app.recording.request2.SeriesRecordingListRequest;
import response.catalog.CatalogEmptyResponse;
import request.item.ItemAssetsRequest;
import request.item.MergeItemRequest;
import app.model2.BatchRequestType;

import java.util.Set;
import java.util.regex.Pattern;

import n.b.a.c;
import n.b.a.d_2;

/**
 * Posts events to the event bus and runs update requests through the job queue.
 */
@Deprecated
public class EventDispatcher {

    public static EventDispatcher instance;
    public static boolean enabled;

    public final c eventBus;
    public i_2 jobManager;

    public EventDispatcher() {
        Context context = VodafoneTVLibApp.getContext();

        //job configuration
        Pattern idPattern = Pattern.compile("^([A-Za-z]|[0-9]|_|-)+$");
        a jobConfig = new a(null);
        jobConfig.f = context.getApplicationContext();
        if (!idPattern.matcher("npq").matches()) {
            throw new IllegalArgumentException("id cannot be null or empty and can only include alphanumeric characters, - or _ .");
        }
        jobConfig.a = "npq";
        jobConfig.m = 10;
        jobConfig.c = 1;
        jobConfig.b = 10;
        jobConfig.d = 60;
        if (jobConfig.g == null) {
            jobConfig.g = new f.c.a.a.f_2();
        }
        if (jobConfig.h == null) {
            Context appContext = jobConfig.f;
            jobConfig.h = new f.c.a.a.u.c(appContext);
        }
        if (jobConfig.j == null) {
            jobConfig.j = new f.c.a.a.x.a();
        }
        jobManager = new i_2(jobConfig);

        //event bus config
        d_2 busBuilder = c.b();
        busBuilder.b = false;
        busBuilder.d = false;
        busBuilder.a = false;
        busBuilder.c = false;
        eventBus = new c(busBuilder);
    }

    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    /**
     * Cancels in background all jobs tagged with the given tag.
     */
    public static void cancelJobs(String tag) {
        // Cancelling runs through a message posted to the job manager, and nothing is cancelled
        // while disabled.
        if (enabled) {
            i_2 jobManager = getInstance().jobManager;
            CancelCallback cancelCallback = new CancelCallback(tag);
            o constraint = o.ALL;
            String[] tags = {tag};
            f.c.a.a.t.i.c cancelMessage = jobManager.c.a(f.c.a.a.t.i.c.class);
            cancelMessage.f_4 = cancelCallback;
            cancelMessage.d = constraint;
            cancelMessage.e = tags;
            jobManager.b.post(cancelMessage);
        }
    }

    public static void clearJobs() {
        i_2 jobManager = getInstance().jobManager;
        // This call blocks until the clear finishes, so it must not run on the main thread or on
        // the job manager's own thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new WrongThreadException("Cannot call this method on main thread.");
        }
        if (Thread.currentThread() == jobManager.d) {
            throw new WrongThreadException("Cannot call clear on JobManager's thread");
        }
        h_2 clearMessage = jobManager.c.a(h_2.class);
        clearMessage.d = null;
        clearMessage.e = 5;
        i_2.a future = new i_2.a<>(jobManager.b, clearMessage);
        try {
            future.d.post(future.g);
            // Any failure while waiting is logged and thrown again as a RuntimeException.
            future.f.await();
        } catch (Throwable e) {
            Object[] args = new Object[0];
            b_2.a.e(e, "message is not complete", args);
            throw new RuntimeException("cannot get the result of the JobManager query");
        }
    }

    public static void dispatchResult(BaseResult result, BaseRequest request, BatchRequestType requestType) {
        // The request's session key travels in the result's message field to subscribers.
        result.message = request.sessionKey;
        postEvent(result);
        result.getClass();
    }

    @Deprecated
    public static void postEvent(Object object) {
        if (enabled) {
            EventDispatcher.getInstance().eventBus.f(object);
        }
    }

    @Deprecated
    public static void registerSubscriber(Object subscriber) {
        if (enabled) {
            try {
                c eventBus = EventDispatcher.getInstance().eventBus;
                boolean registered;
                synchronized (eventBus) {
                    // A subscriber that is already registered is skipped, so calling this twice is
                    // harmless. Exceptions from registering are swallowed.
                    registered = eventBus.b.containsKey(subscriber);
                }

                //no need to register subscriber again
                if (registered) {
                    return;
                }

                EventDispatcher.getInstance().eventBus.j(subscriber);
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    public static void dispatchUpdate(BaseRequest request) {
        if (!EventDispatcher.enabled) {
            return;
        }
        BatchRequestType type;
        // Each request class is mapped to the refresh type it reads. Unknown classes map to
        // UNDEFINED.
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
        // When the type is idle the request is queued as a job. When it is busy, a placeholder
        // result is posted instead of starting a duplicate load.
        if (!inProgress) {
            // Start job to get data
            Set<String> keys = request.keys;
            String logMsg = request.getClass().getSimpleName();
            i_2 jobManager = EventDispatcher.getInstance().jobManager;
            f.c.a.a.t.i.a addJobMessage = jobManager.c.a(f.c.a.a.t.i.a.class);
            addJobMessage.d = request;
            jobManager.b.post(addJobMessage);
        } else {
            BaseResult response;
            switch (type) {
                case GET_RECORDINGS:
                    if (request instanceof RecordingLookupRequest) {
                        response = new RecordingMapRequest();
                    } else if (request instanceof RecordingsByQueryRequest) {
                        response = new RecordingAssetsRequest();
                    } else {
                        response = new PaginatedAssetsRequest(true);
                    }
                    break;
                case GET_SERIES_RECORDINGS:
                    if (request instanceof IsSeriesRecordingRequest) {
                        response = new SeriesRecordingBatchRequest();
                    } else {
                        response = new SeriesRecordingListRequest();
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
                // Placeholders carry the type and are flagged as retried, so subscribers can tell
                // them from real results.
                response.state = type;
                response.retried = true;
            }
            if (null != response) {
                final BaseResult result = response;
                final BatchRequestType localType = type;
                // The placeholder is posted from the main looper, so subscribers receive it later,
                // never during this call.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    dispatchResult(result, request, localType);
                });
            } else {
                // A type with no placeholder, such as UNDEFINED while it is pending, is dropped
                // without any event.
                Set<String> keys = request.keys;
                request.getClass();
            }
        }
    }

    public static void unregisterSubscriber(Object unregister) {
        if (enabled) {
            if (unregister != null) {
                try {
                    c eventBus = EventDispatcher.getInstance().eventBus;
                    eventBus.l(unregister);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
    }
}
