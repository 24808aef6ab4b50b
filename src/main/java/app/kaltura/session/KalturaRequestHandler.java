/*
 * Sends requests through a shared dispatcher and, when a call fails on authentication, refreshes
 * the session once and replays it. A RetryingRequest hands itself to a RequestCallback, which
 * builds and submits the real request. Volley failures come back to onErrorResponse, which may
 * call refreshSession. refreshSession takes the TokenManager lock keyed by requestId, then either
 * reloads gateways or sends a token refresh. finish and fail release that lock, then finish
 * replays through execute while fail reports to the callback. submit and submitPaginated may
 * broadcast a cache key before dispatch, which adds signed headers to gateway-bound requests when
 * the gateway feature is on.
 */
package app.kaltura.session;

import io.reactivex.internal.functions.Functions;

import io.reactivex.disposables.CompositeDisposable;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calmetra.vodafonetv.kaltura.model.APIGWException;
import com.calmetra.vodafonetv.kaltura.request.RequestException;

import java.net.HttpURLConnection;

import app.config2.ConfigHolder;
import app.phoenix.model.InitObject;
import app.session.InitObj2;
import f.l.e.l.d.e.session.TokenResponse;
import api.request.ApiRequest;
import app.request.auth.AuthRequest;
import session.request.RefreshAccessTokenRequest;
import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.access.RegionManager;
import app.access.AuthSessionManager;
import app.access.TokenManager;
import app.access.EventDispatcher;
import app.access.ServiceRegistry;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.AppUtils;
import app.model.TokenHolder;
import app.content.merge.BaseRequest;
import app.model2.AuthError;
import f.l.e.n.network.VideoProvider;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.GatewayProvider;
import app.channel.provider.impl.DefaultGatewayProvider;
import region.channel.RegionPagedResponse;

/**
 * Represents a Kaltura request handler.
 */
public class KalturaRequestHandler {

	/**
	 * Final receiver of a region lookup; ListItemCallback calls onRegionsLoaded, possibly with
	 * null, or onError.
	 */
	public interface RequestTag {
		void onRegionsLoaded(RegionPagedResponse listResponse);
		void onError(Exception exception);
	}

	/**
	 * Passed with the request name to AppUtils.needsForcedSync, which decides whether submit and
	 * submitPaginated broadcast a request's cache key.
	 */
	public BaseRequest.AuthMode settings;

	/**
	 * Callback that runs a request or receives the error that stopped it
	 */
	public interface RequestCallback {
		/**
		 * Receives the RetryingRequest itself, so the same object can be replayed after a session
		 * refresh.
		 */
		void onRequest(RetryingRequest request);
		void onError(Exception exception);
	}

	/**
	 * Pairs the outer listener with this handler so callbacks can reach both createDefaultParams
	 * and submit.
	 */
	public class RequestHolder {
		public RequestTag listener;

		/**
		 * The handler that owns this holder
		 */
		public final KalturaRequestHandler handler = KalturaRequestHandler.this;

		public RequestHolder(@NonNull final RequestTag listener) {
			this.listener = listener;
		}

		/**
		 * Releases the region lock in the RegionManager singleton; ListItemCallback calls it
		 * before every listener notification.
		 */
		public void clearCache() {
			RegionManager.getInstance().unlockRegion();
		}
	}

	/**
	 * Represents a Request which can be retried once
	 */
	public class RetryingRequest implements Response.ErrorListener {

		/**
		 * The callback object specific for the request
		 */
		public final RequestCallback callback;

		/**
		 * Lock owner key passed to TokenManager.lock and unlock during a refresh.
		 */
		public final java.lang.String requestId;

		/**
		 * The retry count for the current request
		 */
		public int retryCount;

		/**
		 * The latest authentication information
		 */
		public InitObj2 lastResult;

		/**
		 * Flag indicating if the request can be retried
		 */
		public final boolean retryEnabled;

		/**
		 * Creates a new {@link RetryingRequest} instance
		 *
		 * @param retryEnabled Flag indicating if the request can be retried
		 * @param callback     The callback object specific for the request
		 */
		public RetryingRequest(final boolean retryEnabled, @NonNull final RequestCallback callback) {
			// Delegates with legacy set to true.
			this(retryEnabled, callback, true);
		}

		/**
		 * lastResult is built up front so refreshSession can read the access token this request
		 * was sent with before any response arrives.
		 */
		public RetryingRequest(final boolean retryEnabled, @NonNull final RequestCallback callback, final boolean legacy) {
			this.retryCount = 0;
			this.requestId = AppUtils.getAppKeyName();
			this.callback = callback;
			this.lastResult = buildConfigLegacy(true, legacy);
            this.retryEnabled = retryEnabled;
		}

		/**
		 * Passed as the first argument to loadGateways when a gateway refresh runs.
		 */
		public boolean shouldRetry() {
            return true;
        }

		/**
		 * Runs on the first attempt and again from finish; an exception thrown synchronously by
		 * onRequest goes to onError, so the caller sees a single failure path.
		 */
		public void execute() {
			try {
				callback.onRequest(this);
			} catch (Exception e) {
				callback.onError(e);
			}
		}

		@Override
		public void onErrorResponse(final VolleyError error) {
			// With the gateway feature on, only a parsed error whose objectType is
			// "APIGWException" can trigger a refresh, and another parsed error is reported as is.
			// An unparseable body falls through to the raw error at the end. With the feature off,
			// the status code decides instead.
			final int errorCode = resolveStatusCode(KalturaRequestHandler.this, error);
			getRequestName();
			if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VTV_API_GATEWAY)) {
				final APIGWException apiError = GdprHelper.parseApiError(error);
				final APIGWException.ErrorDetail errorDetail = apiError != null && apiError.result != null ? apiError.result.error : null;
				getRequestName();
				if (errorDetail != null && "APIGWException".equals(errorDetail.objectType)) {
					// retryCount is raised before refreshing, so a failure of the replayed request
					// skips this branch and is reported, allowing at most one refresh per
					// RetryingRequest.
					if (retryCount <= 0 && retryEnabled) {
						try {
							retryCount++;
							refreshSession();
						} catch (final InterruptedException ignored) {
							callback.onError(error);
						}
					} else {
						callback.onError(apiError);
					}
					return;
				}
				if (apiError != null) {
					callback.onError(apiError);
					return;
				}
			} else {
				// Example: a first 401 while TokenManager holds tokens triggers a refresh; a 403,
				// or a 401 with no tokens, is reported at once.
				if (retryCount <= 0 && retryEnabled) {
					if (errorCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
						if (TokenManager.getInstance().hasTokens()) {
							getRequestName();
							try {
								retryCount++;
								refreshSession();
							} catch (final InterruptedException ignored) {
								callback.onError(error);
							}
						} else {
							getRequestName();
							callback.onError(error);
						}
					} else {
						getRequestName();
						callback.onError(error);
					}
					return;
				}
			}
			// Reached after the single retry is spent, or in gateway mode when the error body
			// could not be parsed.
			callback.onError(error);
		}

		/**
		 * Records the token this request used in the TokenManager cache, then compares the current
		 * valid token against that cache under the lock. If the current token is already recorded,
		 * such as the one that just failed, a refresh runs. Otherwise finish replays immediately
		 * with a freshly built config.
		 */
		public final void refreshSession() throws InterruptedException {
			getRequestName();
			final TokenManager tokenManager = TokenManager.getInstance();
			final String previousToken = lastResult.accessToken;

			if (!tokenManager.isCached(previousToken) && previousToken != null) {
				tokenManager.cache.size();
				tokenManager.cache.put(previousToken, previousToken);
			}

			// finish and fail both unlock with the same requestId.
			TokenManager.getInstance().lock(requestId);
			boolean gotToken = false;
			final String accessToken = TokenManager.getInstance().getValidAccessToken(false);
			if (accessToken != null && TokenManager.getInstance().isCached(accessToken)) {
				getRequestName();
				gotToken = true;
			}else {
				getRequestName();
			}

			if (gotToken) {
				final boolean gatewayEnabled = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VTV_API_GATEWAY);
				getRequestName();
				if (gatewayEnabled) {
					// Holds the gateway subscription and is disposed inside its result handler
					// once finish or fail has run.
					final CompositeDisposable compositeDisposable = new CompositeDisposable();
					// Lazily creates the shared provider in ProviderRegistry the first time a
					// gateway refresh is needed.
					if (ProviderRegistry.gatewayProvider == null) {
						ProviderRegistry.gatewayProvider = new DefaultGatewayProvider();
					}
					final GatewayProvider gatewayProvider = ProviderRegistry.gatewayProvider;
					compositeDisposable.add(((DefaultGatewayProvider) gatewayProvider).loadGateways(shouldRetry(), true).subscribe((result) -> {
						if (result.success) {
							finish();
						} else {
							final Throwable error = result.throwable;
							// A Throwable that is not an Exception becomes null, which
							// resolveStatusCode maps to 500 and fail reports as AuthError.UNKNWON.
							fail(error instanceof Exception ? (Exception) error : null);
						}
						compositeDisposable.dispose();
					}, Functions.ON_ERROR_MISSING));
				} else {
					// Without the gateway, the refresh token is exchanged through
					// RefreshAccessTokenRequest; its result goes to onTokens or fail, with a cache
					// lifetime read from configuration by the request tag.
					final String refreshToken = TokenManager.getInstance().getRefreshToken();
					final RefreshAccessTokenRequest request = RefreshAccessTokenRequest.create(lastResult, refreshToken, this::onTokens, this::fail);
					request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
					submit(request, request.cacheTtl, true);
				}
			} else {
				finish();
			}
		}

		/**
		 * Stores both new tokens before finish rebuilds lastResult from them. A null response
		 * fails with a VolleyError that has no network response, so it resolves to 500.
		 */
		public void onTokens(final TokenResponse tokenResponse) {
			if (tokenResponse != null) {
				TokenManager.getInstance().saveTokensFromString(tokenResponse.accessToken, tokenResponse.refreshToken);
				finish();
			} else {
				fail(new VolleyError("no tokens"));
			}
		}

		/**
		 * Releases the lock, then posts an auth event: 401 maps to UNAUTHORIZED, 403 to FORBIDDEN,
		 * anything else to UNKNWON; finally the callback gets the exception.
		 */
		public final void fail(final Exception exception) {
			final int errorCode = resolveStatusCode(KalturaRequestHandler.this, exception);
			getRequestName();
			TokenManager.getInstance().unlock(requestId);
			EventDispatcher.postEvent(new TokenHolder(errorCode == HttpURLConnection.HTTP_UNAUTHORIZED ? AuthError.UNAUTHORIZED : (errorCode == HttpURLConnection.HTTP_FORBIDDEN ? AuthError.FORBIDDEN : AuthError.UNKNWON)));
			callback.onError(exception);
		}

		/**
		 * Unlocks before replaying, and rebuilds lastResult so the replayed request and any later
		 * refresh use the new session; retryCount is kept, so the replay cannot refresh again.
		 */
		public final void finish() {
			getRequestName();
			TokenManager.getInstance().unlock(requestId);
			lastResult = buildConfig(true);
			execute();
		}
	}

	/**
	 * Creates the default init object.
	 */
	public InitObject createDefaultParams() {
		return createParams(true);
	}

	/**
	 * If the token lookup is interrupted, sessionKey is left unassigned and the object still gets
	 * apiVersion from the configuration properties.
	 */
	public InitObject createParams(final boolean isRefresh) {
		final InitObject initObject = new InitObject();
		try {
			final String token = TokenManager.getInstance().getValidAccessToken(isRefresh);
			initObject.sessionKey = token;
		} catch (InterruptedException ignored) {}
		initObject.apiVersion = ConfigHolder.getProperties().getProperty("apiVersion");
		return initObject;
	}

	/**
	 * An APIGWException is unwrapped to its inner VolleyError; any other non-Volley exception, or
	 * null, resolves through statusCodeOf(null) to 500.
	 */
	public static int resolveStatusCode(final KalturaRequestHandler inst, final Exception error) {
		return error instanceof APIGWException ? inst.statusCodeOf(((APIGWException) error).volleyError) : (error instanceof VolleyError ? inst.statusCodeOf(((VolleyError) error)) : inst.statusCodeOf(null));
	}

	/**
	 * A RequestException's own errorCode takes priority; otherwise the HTTP status is used, and an
	 * error without a network response, or no error at all, yields 500.
	 */
	public final int statusCodeOf(final VolleyError volleyError) {
		if (volleyError != null) {
			if (volleyError instanceof RequestException) {
				return ((RequestException)volleyError).errorCode;
			}else {
				return volleyError.networkResponse != null ? volleyError.networkResponse.statusCode : HttpURLConnection.HTTP_INTERNAL_ERROR;
			}
		}
		return HttpURLConnection.HTTP_INTERNAL_ERROR;
	}

	public <T> void submitPaginated(final Request<T> request, final long cacheTtl, final int pageIndex) {
		// For keys containing "_paginated:", only pageIndex 0 or below broadcasts, e.g. page 0
		// broadcasts and page 2 does not, so one broadcast per paginated series.
		if (request.shouldCache() && cacheTtl > 0 && !TextUtils.isEmpty(request.getCacheKey()) && AppUtils.needsForcedSync(getRequestName(), settings) && (!request.getCacheKey().contains("_paginated:") || pageIndex <= 0)) {
			ServiceRegistry.broadcast(request.getCacheKey());
		}
		// Dispatch happens whether or not the broadcast ran, always with cacheResponse true.
		dispatch(VideoProvider.KALTURA, request, true);
	}

	public <T> void submit(final Request<T> request, final long cacheTtl, final boolean cacheResponse) {
		// Same broadcast conditions as submitPaginated without the page check; cacheResponse is
		// forwarded unchanged.
		if (request.shouldCache() && cacheTtl > 0 && !TextUtils.isEmpty(request.getCacheKey()) && AppUtils.needsForcedSync(getRequestName(), settings)) {
			ServiceRegistry.broadcast(request.getCacheKey());
		}
		dispatch(VideoProvider.KALTURA, request, cacheResponse);
	}

	/**
	 * Signing applies only when the gateway feature is on and the request is not an AuthRequest.
	 * The URL is checked in turn against the SessionGateway, PhoenixSessionGateway and EPGGW
	 * prefixes, skipping unset properties and stopping at the first match.
	 */
	public final <T> void dispatch(final VideoProvider provider, final Request<T> request, final boolean cacheResponse) {
		String endpoint = request.getUrl();
		boolean isGateway = false;
		if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VTV_API_GATEWAY)) {
			if (!(request instanceof AuthRequest)) {
				final String sgEndpoint = ConfigHolder.getProperties().getProperty("SessionGateway");
				if (sgEndpoint != null) {
					isGateway = endpoint.startsWith(sgEndpoint);
				}
				if (!isGateway) {
					final String phoenixSgEndpoint = ConfigHolder.getProperties().getProperty("PhoenixSessionGateway");
					if (phoenixSgEndpoint != null) {
						isGateway = endpoint.startsWith(phoenixSgEndpoint);
					}
				}
				if (!isGateway) {
					final String epgGwEndpoint = ConfigHolder.getProperties().getProperty("EPGGW");
					if (epgGwEndpoint != null) {
						isGateway = endpoint.startsWith(epgGwEndpoint);
					}
				}
				// Signed headers are added only to ApiRequest instances; if building them throws,
				// the failure is logged and the request is still dispatched without them.
				try {
					if (isGateway && request instanceof ApiRequest) {
						final ApiRequest<T> apiRequest = (ApiRequest<T>) request;
						apiRequest.addHeaders(AuthSessionManager.getInstance().buildSignedHeaders(apiRequest.getBody(), cacheResponse));
					}
				} catch (Exception ex) {
					android.util.Log.w("KalturaRequestHandler", "Signed gateway headers could not be built for " + endpoint, ex);
				}
			}
		}
		ServiceRegistry.dispatch(provider, request);
	}

    public InitObj2 buildConfig(final boolean regen) {
		// Same as buildConfigLegacy with legacy fixed to true.
		return AppUtils.buildApiConfig(regen, getRequestName(), true);
	}

	@Deprecated
	public InitObj2 buildConfigLegacy(final boolean regen, final boolean legacy) {
		return AppUtils.buildApiConfig(regen, getRequestName(), legacy);
	}

	/**
	 * Constant name given to needsForcedSync and buildApiConfig.
	 */
	public java.lang.String getRequestName() {
		return "KalturaRequest";
	}

}
