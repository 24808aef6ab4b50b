/*
 * Token callback that holds a reference to the session refresh job that created it.
 */
package app.jobs;

import app.content.merge.TokenRequest;

public class SessionRefreshListener implements TokenRequest.TokenCallback {
    public final KalturaSessionRefreshJob job;

    public SessionRefreshListener(KalturaSessionRefreshJob job) {
        this.job = job;
    }
}
