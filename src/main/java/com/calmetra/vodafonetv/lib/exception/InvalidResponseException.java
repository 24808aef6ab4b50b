package com.calmetra.vodafonetv.lib.exception;

/**
 * Indicates a invalid response, i.e., weird data in response.
 */
public class InvalidResponseException extends Exception {

    /**
     * Constructor.
     */
    public InvalidResponseException() {
        // The no-argument form is meant for a missing response and always carries the message
        // "Null response".
        super("Null response");
    }

    /**
     * Contructor.
     *
     * @param message The message.
     */
    public InvalidResponseException(String message) {
        super(message);
    }
}
