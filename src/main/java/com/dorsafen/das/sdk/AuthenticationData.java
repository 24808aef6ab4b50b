package com.dorsafen.das.sdk;

/**
 * The session handle, the DRM system name and the challenge to send to the key server.
 */
public class AuthenticationData {

    private final ClientSession session;
    private final String drmSystem;
    private final String challenge;

    public AuthenticationData(ClientSession session, String drmSystem, String challenge) {
        this.session = session;
        this.drmSystem = drmSystem;
        this.challenge = challenge;
    }

    public ClientSession getSession() {
        return session;
    }

    public String getDrmSystem() {
        return drmSystem;
    }

    public String getChallenge() {
        return challenge;
    }
}
