package app.analytics.manager;

import android.content.Context;
import android.text.TextUtils;

import net.jalvovia.okhttp.OkHttpStack;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Handles request addition/execution to the internal request queues.
 *
 */
public class AnalyticsRequestManager implements RequestManager {

    // Default request tag
    private final static String TAG = "AnalyticsRequestManager";

    /**
     * The manager created by AnalyticsManager when it starts; analytics requests are added to it.
     */
    public static AnalyticsRequestManager instance;

    /**
     * Requests whose priority is IMMEDIATE go to immediateQueue, everything else to normalQueue;
     * both are built once in the constructor.
     */
    public RequestQueue normalQueue;
    public RequestQueue immediateQueue;

    private DiskBasedCache cache;
    private final List<ExecutorService> executors = new ArrayList<ExecutorService>();

    /**
     * Constructor
     *
     */
    public AnalyticsRequestManager(Context context) {
        // The normal queue gets five worker threads and the immediate queue one, so immediate
        // requests never wait behind a backlog of normal ones.
        normalQueue = createQueue(context, 5);
        immediateQueue = createQueue(context, 1);
    }

    public <T> void addRequest(Request<T> request) {
        // Set data
        request.setTag(request.getTag() == null || TextUtils.isEmpty(String.valueOf(request.getTag())) ? TAG : request.getTag());
        // Every request is given the same retry settings here, overwriting anything set before it
        // was added.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        Object[] args = {request.getTag(), request.getUrl()};
        MessageFormat.format("Adding request to queue [{0}]: {1}", Arrays.copyOf(args, 2));

        // Add request to internal queue
        if (request.getPriority() == Request.Priority.IMMEDIATE) {
            immediateQueue.add(request);
        } else {
            normalQueue.add(request);
        }
    }

    /**
     * Stops both queues, as the app's other request managers do on shutdown.
     */
    public void shutdown() {
        normalQueue.stop();
        immediateQueue.stop();
        for (ExecutorService executor : executors) {
            executor.shutdown();
        }
    }

    /**
     * Both queues share one cache in a directory under the app cache dir; the queue is started
     * before it is returned, so callers can add requests at once. A response that arrives after
     * shutdown is delivered on the dispatcher's own thread rather than rejected.
     */
    public final RequestQueue createQueue(Context context, int threadSize) {
        if (cache == null) {
            File cacheDir = new File(context.getCacheDir(), "analyticsnetworkcache");
            cache = new DiskBasedCache(cacheDir);
        }
        ExecutorService executor = new ThreadPoolExecutor(threadSize, threadSize, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), (r, e) -> r.run());
        executors.add(executor);
        RequestQueue queue = new RequestQueue(cache,
                new BasicNetwork(new OkHttpStack(null, null)),
                threadSize,
                new ExecutorDelivery(executor));
        queue.start();
        return queue;
    }

}
