package com.calmetra.vodafonetv.lib.exception;

/**
 * Indicates a invalid operation on the API.
 */
public class InvalidArgsException extends Exception {

    /**
     * Checked exception, so callers have to handle or declare it.
     */
    public InvalidArgsException(String message) {
        super(message);
    }
}
