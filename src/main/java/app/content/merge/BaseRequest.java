/*
 * Base job for network requests run on a job queue. The constructor builds queue params keyed by
 * the session key, and onRun calls execute. Subclasses build a Volley request and pass it to
 * executeRequest or executeRequestPaginated, which may broadcast its cache key before handing it
 * to dispatchRequest. dispatchRequest tags the request, adds signed headers for gateway URLs and
 * dispatches it through ServiceRegistry. Results and errors are posted through EventDispatcher
 * with the session key as their message, and any throwable cancels the job, so onCancel stores it
 * and calls prepareRequest.
 */
package app.content.merge;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.vodafonetv.kaltura.model.APIGWException;

import api.request.ApiRequest;
import app.access.AccessControlManager;
import app.access.AuthSessionManager;
import app.access.EventDispatcher;
import app.access.ServiceRegistry;
import app.analytics.tracking.AppUtils;
import app.config2.ConfigHolder;
import app.model2.ContentSource2;
import f.l.e.n.network.VideoProvider;
import app.network.result.BaseResult;
import app.network.result.SessionResult;
import app.request.auth.AuthRequest;
import com.android.volley.Request;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;

@Deprecated

public abstract class BaseRequest extends Job {
    /**
     * URL of the last request passed to dispatchRequest; it is compared against the gateway
     * prefixes there.
     */
    public String requestUrl;
    /**
     * Used as the job group and tag, inside the request tag built by buildKey, and as the message
     * of posted results.
     */
    public String sessionKey;
    public AuthMode authMode;
    public long startTime;
    public Throwable lastError;

    public BaseRequest(@NonNull String key, String tag) {
        this(key, Priority.NORMAL, AuthMode.NORMAL, tag);
    }

    public BaseRequest(@NonNull String sessionKey, @NonNull Priority priority, @NonNull AuthMode authMode, String tag) {

        super(createConfig(sessionKey, priority));
        this.sessionKey = sessionKey;
        this.authMode = authMode;
    }

    /**
     * Builds queue params from the priority's numeric value (0, 100 or 200); the job is not
     * persisted and does not wait for network. Jobs sharing the session key as group id run one
     * after another, and the same key as a tag lets them be cancelled together.
     */
    private static Params createConfig(String sessionKey, Priority priority) {
        Params config = new Params(priority.getPriority());
        config.setPersistent(false);
        config.setRequiresNetwork(false);
        config.setGroupId(sessionKey);
        String[] cancelAll = new String[]{sessionKey};
        // addTags keeps the tags already in the set.
        config.addTags(cancelAll);
        return config;
    }

    public VideoProvider getDefaultType() {
        return VideoProvider.UNDEFINED;
    }

    /**
     * Swaps in a fresh SessionResult only when authMode is UPDATE, because the overloaded
     * AuthMode.equals falls back to identity for UPDATE and so no other mode matches.
     */
    public BaseResult adjustResult(BaseResult result) {
        if (this.authMode != null && this.authMode.equals(AuthMode.UPDATE)) {
            result = new SessionResult();
        }

        return result;
    }

    /**
     * Runs the request; subclasses override it and call it first, so startTime marks the start of
     * the run.
     */
    public void execute() {
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void onAdded() {
        // Queueing starts nothing; the run begins in onRun.
    }

    @Override
    public void onRun() {
        execute();
    }

    /**
     * A failed or cancelled run keeps its error in lastError and reports it through
     * prepareRequest.
     */
    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        this.lastError = throwable;
        prepareRequest();
    }

    /**
     * No run is retried: any throwable cancels the job, which leads to onCancel and from there to
     * prepareRequest.
     */
    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        return RetryConstraint.CANCEL;
    }

    /**
     * Sets the result's message to the session key before posting it on the event bus.
     */
    public void postEvent(BaseResult result) {
        result.message = this.sessionKey;
        EventDispatcher.postEvent(result);
        result.getClass().getSimpleName();
        System.currentTimeMillis();
    }

    public void postObject(Object object) {
        EventDispatcher.postEvent(object);
        object.getClass().getSimpleName();
        System.currentTimeMillis();
    }

    public abstract void prepareRequest();

    /**
     * Marks the result failed and attaches the throwable. applyErrorFallback runs for every
     * throwable except an APIGWException, including a null one.
     */
    public void postError(BaseResult result, @Nullable Throwable throwable) {
        result.message = this.sessionKey;
        result.success = false;
        result.throwable = throwable;

        if (!(throwable instanceof APIGWException)) {
            result.applyErrorFallback();
        }
        EventDispatcher.postEvent(result);
        result.getClass().getSimpleName();
        System.currentTimeMillis();
    }

    /**
     * Delegates to AppUtils.needsForcedSync with the session key and auth mode; the execute
     * methods broadcast a cache key only when this returns true.
     */
    public boolean isSessionValid() {
        return AppUtils.needsForcedSync(this.sessionKey, this.authMode);
    }

    public boolean isSessionValidFor(ContentSource2 contentSource2) {
        return AppUtils.needsSync(this.sessionKey, this.authMode, contentSource2);
    }

    /**
     * Broadcasts the cache key only for a cacheable request with a positive TTL, a non-empty key
     * and isSessionValid true. A key containing "_paginated:" also needs a page index of 0 or
     * less, so page 2 is dispatched without a broadcast and page 0 with one. Token update is
     * always on.
     */
    public <T> void executeRequestPaginated(Request<T> request, long cacheTtl, int currentPageIndex) {
        if (request.shouldCache() && cacheTtl > 0 && !TextUtils.isEmpty(request.getCacheKey()) && this.isSessionValid
                () && (!request.getCacheKey().contains("_paginated:") || currentPageIndex <= 0)) {
            ServiceRegistry.broadcast(request.getCacheKey());
        }
        this.dispatchRequest(this.getDefaultType(), request, true);
    }

    public <T> void executeRequest(Request<T> request, long cacheTtl, boolean updateTokens) {

        if(request.shouldCache() && cacheTtl > 0 && !TextUtils.isEmpty(request.getCacheKey()) && this.isSessionValid()) {
            ServiceRegistry.broadcast(request.getCacheKey());
        }

        this.dispatchRequest(this.getDefaultType(), request, updateTokens);
    }

    /**
     * Tags the request with buildKey(sessionKey), that is sessionKey + '_' + the app key name.
     * With the API gateway feature on and a request that is not an AuthRequest, the URL is checked
     * against the SessionGateway, PhoenixSessionGateway and EPGGW prefixes in that order, stopping
     * at the first match.
     */
    public final <T> void dispatchRequest(VideoProvider type, Request<T> request, boolean updateTokens) {
        this.requestUrl = request.getUrl();
        request.setTag(this.buildKey(new String[]{this.sessionKey}));
        boolean match = false;
        if(AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VTV_API_GATEWAY) && !(request instanceof AuthRequest)) {
            Properties prop = ConfigHolder.getProperties();
            String tmpprop = prop.getProperty("SessionGateway");
            if(tmpprop != null) {
                match = this.requestUrl.startsWith(tmpprop);
            }

            if(!match) {
                tmpprop = prop.getProperty("PhoenixSessionGateway");
                if(tmpprop != null) {
                    match = this.requestUrl.startsWith(tmpprop);
                }
            }

            if(!match) {
                tmpprop = prop.getProperty("EPGGW");
                if(tmpprop != null) {
                    match = this.requestUrl.startsWith(tmpprop);
                }
            }

            try {
                // gateway requests get signed authentication headers
                if(match && request instanceof ApiRequest) {
                    ApiRequest apiRequest = (ApiRequest) request;
                    Map authMap = AuthSessionManager.getInstance().buildSignedHeaders(apiRequest.getBody(), updateTokens);
                    apiRequest.addHeaders(authMap);
                }
            } catch (Exception ex) {
                // A signing failure is only logged; the request is still dispatched, without the
                // signed headers.
                android.util.Log.w("BaseRequest", "Signed gateway headers could not be built for " + this.requestUrl, ex);
            }
        }

        ServiceRegistry.dispatch(type, request);
    }

    public enum Priority {
        LOW(0),
        NORMAL(100),
        HIGH(200);

        public int priority;

        Priority(int priority) {
            this.priority = priority;
        }

        public int getPriority() {
            return this.priority;
        }
    }

    public enum AuthMode {
        UPDATE,
        NORMAL,
        INTERNAL,
        DIRTY,
        DIRTY_UPDATE,
        NORMAL_WITH_UPDATE;

        AuthMode() {
        }

        /**
         * Overloads rather than overrides equals(Object). Calls with an AuthMode argument treat
         * NORMAL and NORMAL_WITH_UPDATE as equal, and DIRTY and DIRTY_UPDATE as equal, while
         * UPDATE and INTERNAL match only themselves.
         */
        public boolean equals(AuthMode authMode) {
            switch (this) {
                case NORMAL: {
                    return authMode == NORMAL || authMode == NORMAL_WITH_UPDATE;
                }
                case DIRTY_UPDATE:  //  intentional
                case DIRTY: {
                    return authMode == DIRTY || authMode == DIRTY_UPDATE;
                }
                case NORMAL_WITH_UPDATE: {
                    return authMode == NORMAL || authMode == NORMAL_WITH_UPDATE;
                }
                default: {
                    return super.equals(authMode);
                }
            }
        }

        /**
         * True for UPDATE, INTERNAL, DIRTY_UPDATE and NORMAL_WITH_UPDATE; NORMAL and DIRTY give
         * false.
         */
        public boolean shouldForceUpdate() {
            return this == UPDATE || this == INTERNAL || this == DIRTY_UPDATE || this == NORMAL_WITH_UPDATE;
        }
    }

    /**
     * With no arguments returns the app key name alone; otherwise returns the first argument
     * joined by '_' to it, and any further arguments are ignored.
     */
    public String buildKey(String ... accountId) {
        String key;
        if (accountId.length == 0) {
            key = AppUtils.getAppKeyName();
        } else {
            key = accountId[0] + '_' + AppUtils.getAppKeyName();
        }
        return key;
    }
}
