/*
 * Token handling shared by token-based requests. TokenRefresher drives one attempt: start hands
 * itself to a TokenResultListener, whose onSuccess issues the call, and onErrorResponse either
 * reports the error or runs one refresh and retry. refreshAndRetry locks TokenManager with the
 * refresher's nonce, refreshes gateways or tokens when the current token is found in
 * TokenManager's cache, and ends in retry or onFailure, both of which unlock. SessionHolder
 * carries the callback and the enclosing request for listeners such as TokenLoadListener, and
 * GatewayRedirector decides when a login request is redirected to another gateway.
 */
package app.content.merge;

import android.text.TextUtils;
import android.util.Pair;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.calmetra.vodafonetv.kaltura.model.APIGWException;
import com.calmetra.vodafonetv.kaltura.request.RequestException;

import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.access.EventDispatcher;
import app.access.RegionManager;
import app.access.TokenManager;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.auth.login.LoginRequest;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.DefaultGatewayProvider;
import app.config2.ConfigHolder;
import app.model.TokenHolder;
import app.model2.AuthError;
import app.phoenix.model.InitObject;
import user.LoginSession;
import app.session.InitObj2;
import f.l.e.l.d.e.session.TokenResponse;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import session.request.RefreshAccessTokenRequest;

import java.util.List;
import java.util.Map;

@Deprecated
public abstract class TokenRequest extends LegacyRequest {

    public TokenRequest(String sessionKey, String tag) {
        super(sessionKey, tag);
    }

    public TokenRequest(String sessionKey, BaseRequest.Priority priority, BaseRequest.AuthMode authMode, String tag) {
        super(sessionKey, priority, authMode, tag);
    }

    public TokenRequest(@NonNull String sessionKey, BaseRequest.AuthMode authMode, String tag) {
        super(sessionKey, Priority.NORMAL, authMode, tag);
    }

    /**
     * Returns a pair whose first value is the map's "access_token" entry and second its
     * "refresh_token" entry, or null for a null map.
     */
    @Nullable
    public Pair<String, String> tokensFromMap(@Nullable Map<String, String> tokenMap) {
        if(tokenMap != null) {
            String refreshToken = tokenMap.get("access_token");
            String accessToken = tokenMap.get("refresh_token");
            return new Pair(refreshToken, accessToken);
        } else {
            return null;
        }
    }

    /**
     * Reduces an exception to a status code. An APIGWException uses its wrapped Volley error, a
     * VolleyError uses itself, and anything else yields 500 via statusCodeOf(null).
     */
    public int errorCodeOf(Exception exception) {
        return exception instanceof APIGWException ? this.statusCodeOf(((APIGWException)exception).volleyError) :
                (exception instanceof VolleyError ? this.statusCodeOf((VolleyError)exception) : this.statusCodeOf((VolleyError)null));
    }

    public InitObj2 createSession(boolean force) {
        return AppUtils.buildApiConfig(force, this.sessionKey, true);
    }

    public InitObject defaultSession() {
        return this.buildSession(true);
    }

    /**
     * Builds an InitObject from TokenManager's access token, forced when force is true, plus the
     * apiVersion property. If the wait for the token is interrupted, sessionKey stays unset and
     * the object is still returned.
     */
    public InitObject buildSession(boolean force) {
        InitObject result = new InitObject();

        try {
            String authToken = TokenManager.getInstance().getValidAccessToken(force);
            result.sessionKey = authToken;
        } catch (InterruptedException e) {
        }

        result.apiVersion = ConfigHolder.getProperties().getProperty("apiVersion");
        return result;
    }

    /**
     * Defaults to 500 for a null error or one without a network response. A RequestException
     * supplies its own errorCode; otherwise the HTTP status is used, so a 401 response gives 401.
     */
    public int statusCodeOf(VolleyError error) {
        int result = 500;
        if(error != null) {
            if(!(error instanceof RequestException)) {
                NetworkResponse response = error.networkResponse;
                if(response != null) {
                    result = response.statusCode;
                }
            } else {
                result = ((RequestException)error).errorCode;
            }
        }

        return result;
    }

    public void registerListener(LoginSession session) {
        TokenManager.getInstance().saveTokens(session);
    }

    public void saveTokens(String accToken, String refToken) {
        TokenManager.getInstance().saveTokensFromString(accToken, refToken);
    }

    public interface TokenResultListener {

        void onSuccess(TokenRefresher refresher);

        void onError(Exception exception);
    }

    /**
     * One token-protected attempt with at most one refresh and retry. retryCount is never reset,
     * so after the first retry any further error goes straight to the listener.
     */
    public class TokenRefresher implements Response.ErrorListener {
        public InitObj2 request;
        public int retryCount;
        /**
         * Passed to TokenManager.lock and to every matching unlock, so the same value takes and
         * releases the lock.
         */
        public final String nonce;
        public final boolean allowRetry;
        public final TokenResultListener listener;

        public TokenRefresher(boolean allowRetry, @NonNull TokenResultListener listener) {
            this.retryCount = 0;
            this.nonce = AppUtils.getAppKeyName();
            this.listener = listener;
            this.request = TokenRequest.this.createSession(true);
            this.allowRetry = allowRetry;
        }

        /**
         * The listener's onSuccess issues the actual call; an exception thrown while doing so is
         * reported through onError instead.
         */
        public void start() {
            try {
                this.listener.onSuccess(this);
            } catch (Exception exception) {
                this.listener.onError(exception);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            int code = TokenRequest.this.errorCodeOf(error);
            String key = TokenRequest.this.sessionKey;
            APIGWException apiException;
            // In gateway mode the error is parsed into an APIGWException, and only a detail whose
            // objectType is "APIGWException" may lead to a retry. Other errors are reported as the
            // parsed exception when there is one, else as the raw Volley error.
            if(AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VTV_API_GATEWAY)) {
                apiException = GdprHelper.parseApiError(error);
                APIGWException.ErrorDetail detail = null;
                if(apiException != null && apiException.result != null) {
                    detail = apiException.result.error;
                }

                key = TokenRequest.this.sessionKey;
                if(detail != null && "APIGWException".equals(detail.objectType)) {
                    // A second failure, or any failure when allowRetry is false, is reported
                    // without retrying.
                    if(this.retryCount > 0 || !this.allowRetry) {
                        this.listener.onError(apiException);
                        return;
                    }

                    ++this.retryCount;

                    try {
                        this.refreshAndRetry();
                    } catch (InterruptedException exception) {
                        this.listener.onError(error);
                    }
                } else {
                    if(apiException != null) {
                        this.listener.onError(apiException);
                    } else {
                        this.listener.onError(error);
                    }
                }
            } else {
                if(this.retryCount > 0 || !this.allowRetry) {
                    this.listener.onError(error);
                    return;
                }

                // Outside gateway mode only a 401 with stored tokens is retried. For example, a
                // first 401 with tokens raises retryCount from 0 to 1 and refreshes; a second 401
                // is then caught by the check above and reported.
                if(code == 401) {
                    if(TokenManager.getInstance().hasTokens()) {
                        key = TokenRequest.this.sessionKey;

                        try {
                            ++this.retryCount;
                            this.refreshAndRetry();
                        } catch (InterruptedException exception) {
                            this.listener.onError(error);
                        }
                    } else {
                        key = TokenRequest.this.sessionKey;
                        this.listener.onError(error);
                    }
                } else {
                    key = TokenRequest.this.sessionKey;
                    this.listener.onError(error);
                }
            }
        }

        /**
         * Records the failed request's access token in TokenManager's cache, then takes the lock
         * before reading the current token without forcing it. If that token is in the cache, a
         * refresh runs before the retry; otherwise the request is retried at once.
         */
        public final void refreshAndRetry() throws InterruptedException {
            String key = TokenRequest.this.sessionKey;
            TokenManager tokenManager = TokenManager.getInstance();
            String suffix = this.request.accessToken;
            if (!tokenManager.isCached(suffix) && suffix != null) {
                tokenManager.cache.size();
                tokenManager.cache.put(suffix, suffix);
            }
            TokenManager.getInstance().lock(this.nonce);
            String token;
            try {
                token = TokenManager.getInstance().getValidAccessToken(false);
            } catch (InterruptedException exception) {
                // The lock is released here before rethrowing, since neither retry nor onFailure
                // runs on this path.
                TokenManager.getInstance().unlock(this.nonce);
                throw exception;
            }
            boolean serialTokenMatch = false;
            if(token != null && TokenManager.getInstance().isCached(token)) {
                serialTokenMatch = true;
            }

            key = TokenRequest.this.sessionKey;
            if(serialTokenMatch) {
                // In gateway mode the gateways are reloaded, and the result's success flag decides
                // between retry and onFailure. The disposable is disposed once that result
                // arrives.
                if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VTV_API_GATEWAY)) {
                    final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

                    if (ProviderRegistry.gatewayProvider == null) {
                        ProviderRegistry.gatewayProvider = new DefaultGatewayProvider();
                    }
                    disposables.add(((DefaultGatewayProvider) ProviderRegistry.gatewayProvider).loadGateways(false, true)
                            .subscribe(result -> {
                        if (result.success) {
                            this.retry();
                        } else {
                            final Exception exception = result.throwable instanceof Exception ? (Exception) result.throwable : null;
                            this.onFailure(exception);
                        }
                        disposables.dispose();
                    }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));

                } else {
                    // Otherwise a RefreshAccessTokenRequest carrying the stored refresh token is
                    // sent; its response goes to onTokensReceived and its error to onFailure.
                    String refToken = TokenManager.getInstance().getRefreshToken();
                    final RefreshAccessTokenRequest refreshRequest = RefreshAccessTokenRequest.create(
                            this.request, refToken,
                            response -> onTokensReceived(response),
                            error -> this.onFailure(error));

                    refreshRequest.setCacheTtl(CacheValidity.getConfigInt(refreshRequest.tag));
                    TokenRequest.this.executeRequest(
                            refreshRequest,
                            refreshRequest.cacheTtl,
                            true);
                }
            } else {
                this.retry();
            }
        }

        /**
         * Stores the new access and refresh tokens and retries. A null response becomes a
         * VolleyError, which maps to code 500 and so to AuthError.UNKNWON.
         */
        public void onTokensReceived(TokenResponse tokens) {
            if (tokens != null) {
                TokenRequest.this.saveTokens(tokens.accessToken, tokens.refreshToken);
                this.retry();
            } else {
                this.onFailure(new VolleyError("no tokens"));
            }
        }

        /**
         * Releases the lock and posts a TokenHolder event: UNAUTHORIZED for 401, FORBIDDEN for 403
         * and UNKNWON otherwise. It then reports the exception to the listener.
         */
        public final void onFailure(Exception exception) {
            int code = TokenRequest.this.errorCodeOf(exception);
            String key = TokenRequest.this.sessionKey;
            TokenManager.getInstance().unlock(nonce);
            EventDispatcher.postEvent(new TokenHolder(
                    code == 401
                            ? AuthError.UNAUTHORIZED
                            : code == 403 ? AuthError.FORBIDDEN : AuthError.UNKNWON));
            this.listener.onError(exception);
        }

        /**
         * Releases the lock, rebuilds the session with a forced token and runs start again.
         * retryCount is kept, so this attempt cannot retry a second time.
         */
        public final void retry() {
            String key = TokenRequest.this.sessionKey;
            TokenManager.getInstance().unlock(nonce);
            this.request = TokenRequest.this.createSession(true);
            this.start();
        }
    }

    public abstract class GatewayRedirector<T> implements Response.ErrorListener, Response.Listener<T> {
        public TokenRequest.GatewayRedirectListener redirectListener;

        public GatewayRedirector(TokenRequest.GatewayRedirectListener redirectListener) {
            this.redirectListener = redirectListener;
        }

        public void onErrorResponse(VolleyError error) {
        }

        /**
         * Redirects only when the gateway feature is off, the login is not silent, and the login
         * type is among the pairing types after the first; with pairing types [A, B, C], B and C
         * qualify but A does not. The request URL must then equal AuthGW, AuthGW must differ from
         * JsonGW, and JsonGW must be an HTTPS URL; if all hold, the listener receives JsonGW and
         * the method returns true.
         */
        public boolean tryRedirect(LoginRequest.LoginType loginType, String requestUrl) {
            boolean gatewayEnabled = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VTV_API_GATEWAY);
            String res = null;
            if (!gatewayEnabled && loginType != LoginRequest.LoginType.silentLogin) {
                List<LoginRequest.LoginType> pairingTypes = GdprHelper.getPairingTypes();
                if (pairingTypes != null && pairingTypes.size() > 1 ? pairingTypes.subList(1, pairingTypes.size()).contains(loginType) : false) {
                    String mainGateway = ConfigHolder.getProperties().getProperty("AuthGW");
                    String apiGateway = ConfigHolder.getProperties().getProperty("JsonGW");
                    if(!TextUtils.isEmpty(requestUrl) && requestUrl.equals(mainGateway) && !mainGateway.equals
                            (apiGateway) && URLUtil.isHttpsUrl(apiGateway)) {
                        res = apiGateway;
                    }
                }
            }

            if(!TextUtils.isEmpty(res)) {
                this.redirectListener.onRedirect(res);
                return true;
            } else {
                return false;
            }
        }
    }

    public class SessionHolder {
        @NonNull
        public SessionCallback callback;

        // enclosing request, used by listeners declared outside this class
        public final TokenRequest tokenRequest = TokenRequest.this;

        public SessionHolder(@NonNull SessionCallback callback) {
            this.callback = callback;
        }

        /**
         * Releases the region lock through RegionManager; TokenLoadListener calls this before
         * handing the request back to prepareRequest.
         */
        public void reset() {
            RegionManager.getInstance().unlockRegion();
        }
    }

    public interface SessionCallback {

    }

    public interface TokenCallback {

    }

    public interface GatewayRedirectListener {
        void onRedirect(String url);
    }
}
