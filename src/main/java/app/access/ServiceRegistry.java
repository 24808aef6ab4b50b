package app.access;

import android.content.Context;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

import com.android.volley.Request;
import f.l.e.n.network.RequestManager;
import f.l.e.n.network.SslRequestManager;
import f.l.e.n.network.VideoProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Dispatches access-layer requests to the backend implementation
 * (Kaltura) registered for a {@link VideoProvider}.
 */
public class ServiceRegistry {

    /**
     * Written by registerDefaults without the lock that dispatch, stopAll and broadcast take, so
     * registration must finish before requests are dispatched from other threads.
     */
    public static final Map<VideoProvider, RequestManager> handlers =
            new HashMap<>();

    /**
     * Registers all supported backend handlers.
     */
    public static void registerDefaults() {
        System.currentTimeMillis();

        Context ctx = VodafoneTVLibApp.getContext();
        handlers.put(VideoProvider.KALTURA, new SslRequestManager(ctx));

        System.currentTimeMillis();
    }

    /**
     * Dispatches a {@link Request} to the handler registered for the given provider.
     * If no handler is registered, the request is silently dropped.
     */
    public static void dispatch(VideoProvider provider, Request request) {
        RequestManager handler;

        // The handler is looked up and given the request under one lock, so stopAll or broadcast
        // cannot interleave between lookup and enqueue.
        synchronized (handlers) {
            handler = handlers.get(provider);
            if (handler == null) {
                return;
            }

            handler.getClass().getSimpleName();

            handler.addRequest(request);
        }
    }

    /**
     * Clears every registered handler.
     */
    public static void stopAll() {
        synchronized (handlers) {
            // Only clears each handler's cache; handlers stay registered and keep accepting
            // requests.
            for (RequestManager handler : handlers.values()) {
                handler.clearCache();
            }
        }
    }

    /**
     * Cancels the requests identified by the given tag on every registered handler.
     */
    public static void broadcast(String tag) {
        synchronized (handlers) {
            for (RequestManager handler : handlers.values()) {
                handler.cancelRequests(tag);
            }
        }
    }
}
