/*
 * Identifies a DRM session by its external id, with equality and hashing by that id alone.
 */
package com.dorsafen.das.sdk;

/**
 * A session handle named by its external id.
 */
public class ClientSessionImpl implements ClientSession {

    private final String id;

    public ClientSessionImpl(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Matches any ClientSession implementation with an equal id; a null id matches nothing but
        // this same object.
        return (o instanceof ClientSession) && id != null && id.equals(((ClientSession) o).getId());
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return id;
    }
}
