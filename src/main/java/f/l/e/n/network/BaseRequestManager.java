package f.l.e.n.network;

import android.content.Context;
import android.text.TextUtils;

import app.cache.disk.DiskCache;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

/**
 * Provides the request queues used by the application.
 */
public abstract class BaseRequestManager implements RequestManager {

    /**
     * Regular priority queue.
     */
    public RequestQueue normalQueue;

    /**
     * High priority queue.
     */
    public RequestQueue immediateQueue;

    private DiskCache cache;
    private final List<ExecutorService> executors = new ArrayList<ExecutorService>();

    /**
     * Constructor.
     *
     * @param context the underlying context.
     */
    public BaseRequestManager(Context context) {
        // Normal traffic gets five threads; immediate traffic gets one queue of its own so it does
        // not wait behind them.
        normalQueue = createQueue(context, 5);
        immediateQueue = createQueue(context, 1);
    }

    @Override
    public <T> void addRequest(Request<T> request) {
        Object tag = request.getTag();
        // String.valueOf turns a null tag into "null", which is not empty, so a null tag is kept
        // rather than replaced.
        if (TextUtils.isEmpty(String.valueOf(tag))) {
            tag = "RequestManager";
            request.setTag(tag);
        }
        // Every request gets the same retry policy, overriding any it set; the 30000 is taken as
        // milliseconds.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0F));
        // Only IMMEDIATE priority goes to the single-thread queue; every other priority goes to
        // the normal one.
        if (request.getPriority() == Request.Priority.IMMEDIATE) {
            immediateQueue.add(request);
        } else {
            normalQueue.add(request);
        }
    }

    @Override
    public void clearCache() {
        if (normalQueue != null) {
            normalQueue.getCache().clear();
        }
        if (immediateQueue != null) {
            immediateQueue.getCache().clear();
        }
    }

    @Override
    public void invalidateCache(String key) {
        if (normalQueue != null) {
            // Only a DiskCache supports invalidation by key; other caches are left untouched.
            Cache cache = normalQueue.getCache();
            if (cache instanceof DiskCache) {
                ((DiskCache) cache).invalidate(key, true);
            }
        }
        if (immediateQueue != null) {
            Cache cache = immediateQueue.getCache();
            if (cache instanceof DiskCache) {
                ((DiskCache) cache).invalidate(key, true);
            }
        }
    }

    @Override
    public void cancelRequests(String tag) {
        if (normalQueue != null) {
            // The tag is passed to the cache of each queue, not to the queue itself.
            normalQueue.getCache().remove(tag);
        }
        if (immediateQueue != null) {
            immediateQueue.getCache().remove(tag);
        }
    }

    /**
     * Create and start a new request queue.
     *
     * @param context      the underlying context.
     * @param threadAmount the number of threads to allocate to the queue.
     * @return a new, started request queue.
     */
    public final RequestQueue createQueue(Context context, int threadAmount) {
        // Both queues share one cache over this directory, so clearing or invalidating via one
        // affects the other.
        if (cache == null) {
            cache = new DiskCache(new File(context.getCacheDir(), "networkcache"));
        }
        HurlStack stack;
        // Any failure building the SSL context falls back to the default socket factory instead of
        // failing the queue.
        try {
            SSLContext sslContext = getSslContext(context);
            stack = sslContext != null ? new HurlStack(null, sslContext.getSocketFactory()) : new HurlStack(null, null);
        } catch (Exception e) {
            stack = new HurlStack(null, null);
        }
        BasicNetwork network = new BasicNetwork(stack);
        // A response that arrives after shutdown is delivered on the dispatcher's own thread rather
        // than rejected.
        ExecutorService executor = new ThreadPoolExecutor(threadAmount, threadAmount, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), (r, e) -> r.run());
        executors.add(executor);
        ExecutorDelivery delivery = new ExecutorDelivery(executor);
        RequestQueue requestQueue = new RequestQueue(cache, network, threadAmount, delivery);
        // The queue is started before it is returned, so requests added later are processed at
        // once.
        requestQueue.start();
        return requestQueue;
    }

    /**
     * Returns the {@link SSLContext} whose socket factory the HTTP stack uses, or null for the default one.
     *
     * @param context the underlying context.
     * @return the {@link SSLContext} to use, or null.
     */
    public abstract SSLContext getSslContext(Context context);

    @Override
    public void shutdown() {
        // No null check: this fails if construction did not complete.
        normalQueue.stop();
        immediateQueue.stop();
        for (ExecutorService executor : executors) {
            executor.shutdown();
        }
    }

}
