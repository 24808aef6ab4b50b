/*
 * Checked exception that only wraps an underlying cause, passed to the superclass constructor.
 */
package com.calmetra.remotesdk.exception;

public class ParseException extends Exception {
    public ParseException(final Throwable cause) {
        super(cause);
    }
}
