/*
 * Shared helpers for repositories. They build request parameters from the current access token and
 * the configured API version, and mark results as failed. They also decide whether maintenance or
 * a sync applies for an auth mode. No state is kept here.
 */
package app.channels;

import com.android.volley.VolleyError;

import app.access.AccessControlManager;
import app.access.TokenManager;
import app.model2.ContentSource2;
import app.model2.ErrorHolder;
import app.content.merge.BaseRequest;
import app.network.result.BaseResult;
import app.analytics.tracking.AppUtils;
import app.config2.ConfigHolder;
import app.session.InitObj2;
import app.phoenix.model.InitObject;

public abstract class BaseRepository {

    @Deprecated
    public InitObj2 getLogger(boolean debug) {
        return AppUtils.buildApiConfig(debug, "BaseRepository", true);
    }

    /**
     * Builds the base parameters with the session key and the API version
     *
     * @return InitObject object with the base properties
     */
    public InitObject buildBaseParams() {
        final InitObject baseParams = new InitObject();
        try {
            // If the wait for a valid token is interrupted, sessionKey stays unset and the
            // interrupt flag is restored so callers can still see it.
            baseParams.sessionKey = TokenManager.getInstance().getValidAccessToken(true);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
        baseParams.apiVersion = ConfigHolder.getProperties().getProperty("apiVersion");
        return baseParams;
    }

    /**
     * Marks the result as failed with the given cause and error.
     */
    public void setError(BaseResult result, Throwable volleyError, ErrorHolder error2) {
        result.throwable = volleyError;
        result.error = error2;
        result.success = false;

        // Only Volley failures trigger the result's fallback handling; any other throwable keeps
        // error2 as given.
        if (volleyError instanceof VolleyError) {
            result.applyErrorFallback();
        }
    }

    public boolean shouldShowMaintenance(BaseRequest.AuthMode mode) {
        final boolean isMaintenanceEnabledByCloudcontrol = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.MAINTENANCE_WINDOW);
        // True only when the maintenance feature is on and the mode is DIRTY, or the mode is
        // NORMAL and asks for a forced update.
        return isMaintenanceEnabledByCloudcontrol && (BaseRequest.AuthMode.DIRTY.equals(mode)
            || (BaseRequest.AuthMode.NORMAL.equals(mode) && mode.shouldForceUpdate()));
    }


    public boolean isAllowed(BaseRequest.AuthMode authMode, ContentSource2 value) {
        return AppUtils.needsSync("BaseRepository", authMode, value);
    }
}
