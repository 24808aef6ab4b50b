/*
 * Holds a request id set from AppUtils.getAppKeyName() on construction.
 */
package app.content.merge;

import app.analytics.tracking.AppUtils;

public class RequestIdHolder {

    public String requestId = AppUtils.getAppKeyName();
}
