package app.analytics.manager;

import android.content.Context;
import android.text.TextUtils;

import app.analytics.sdk.network.http.BasicNetwork;
import net.jalvovia.okhttp.OkHttpStack;

import f.b.b.d_2;
import f.b.b.e_2;
import f.b.b.j_2;
import f.b.b.k_2;
import f.b.b.o.c;

import java.io.File;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.concurrent.Executors;

/**
 * Handles request addition/execution to the internal request queues.
 *
 */
public class AnalyticsRequestManager implements RequestManager {

    // Default request tag
    private final static String TAG = "AnalyticsRequestManager";

    /**
     * Requests whose priority is IMMEDIATE go to immediateQueue, everything else to normalQueue;
     * both are built once in the constructor.
     */
    public k_2 normalQueue;
    public k_2 immediateQueue;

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

    public <T> void addRequest(j_2<T> request) {
        // Set data
        request.q = request.q == null || TextUtils.isEmpty(String.valueOf(request.q)) ? TAG : request.q;
        // Every request is given the same retry settings here, overwriting anything set before it
        // was added.
        request.o = new d_2(30000, 0, 1.0f);
        Object[] args = {request.q, request.f_4};
        MessageFormat.format("Adding request to queue [{0}]: {1}", Arrays.copyOf(args, 2));

        // Add request to internal queue
        if (request.p() == j_2.c.IMMEDIATE) {
            immediateQueue.a(request);
        } else {
            normalQueue.a(request);
        }
    }

    /**
     * Both queues share one cache directory under the app cache dir; the queue is started before
     * it is returned, so callers can add requests at once.
     */
    public final k_2 createQueue(Context context, int threadSize) {
        File cacheDir = new File(context.getCacheDir(), "analyticsnetworkcache");
        k_2 queue = new k_2(new c(cacheDir),
                new BasicNetwork(new OkHttpStack(null, null)),
                threadSize,
                new e_2(Executors.newFixedThreadPool(threadSize)));
        queue.b();
        return queue;
    }

}
