package com.calmetra.vodafonetv.lib.exception;

/**
 * Exception used when a data couldn't be found.
 */
public class NotFoundException extends Exception {

    /**
     * Constructor.
     */
    public NotFoundException() {
        // Leaves the message null.
        super();
    }

    /**
     * Constructor.
     *
     * @param message The message.
     */
    public NotFoundException(String message) {
        super(message);
    }
}
