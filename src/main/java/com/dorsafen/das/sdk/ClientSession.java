package com.dorsafen.das.sdk;

/**
 * Handle of a DRM session as callers see it; two handles are equal when they name the same session.
 */
public interface ClientSession {

    String getId();
}
