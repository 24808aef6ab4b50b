/*
 * Sets an NTP config that is disabled and has a maximum age of 30 minutes (1,800,000 ms).
 */
package app.parental.rules;

import app.access.TimeSync;

public class SessionDefaults extends TimeSync {

    @Override
    public void initConfig() {
        config = new NtpConfig();
        config.enabled = false;
        config.maxAgeMs = 30 * 60 * 1000L;
    }
}
