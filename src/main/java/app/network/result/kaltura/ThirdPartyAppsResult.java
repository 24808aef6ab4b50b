/*
 * Carries a list of third-party apps beside the inherited result fields.
 */
package app.network.result.kaltura;

import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;

import app.network.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Result wrapper for third-party application list fetches.
 */
public class ThirdPartyAppsResult extends BaseResult
{
    /**
     * Starts as an empty list, so the no-argument constructor never leaves apps null.
     */
    public List<ThirdPartyApp> apps = new ArrayList<>();

    public ThirdPartyAppsResult()
    {
    }

    public ThirdPartyAppsResult(List<ThirdPartyApp> apps)
    {
        this.apps = apps;
    }
}
