/*
 * Error kinds; only a pairing timeout, with no JSON name mapping.
 */
package com.calmetra.remotesdk.model.swoosh.enums;

public enum ErrorSwoosh {
    PAIR_TIMEOUT;
}
