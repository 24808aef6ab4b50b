/*
 * Adds one Swoosh error value to RemoteStatus; the constructor sets it, and the public field or
 * its accessors read and replace it later.
 */
package com.calmetra.remotesdk.model.swoosh;

import com.calmetra.remotesdk.model.RemoteStatus;
import com.calmetra.remotesdk.model.swoosh.enums.ErrorSwoosh;

public class RemoteStatusSwoosh extends RemoteStatus {

    public ErrorSwoosh error;

    public RemoteStatusSwoosh(ErrorSwoosh error) {
        this.error = error;
    }


    /* Getters and Setters */

    public ErrorSwoosh getError() {
        return error;
    }

    public void setError(ErrorSwoosh error) {
        this.error = error;
    }
}
