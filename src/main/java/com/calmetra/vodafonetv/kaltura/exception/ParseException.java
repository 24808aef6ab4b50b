/*
 * Checked exception that only wraps the throwable given as its cause.
 */
package com.calmetra.vodafonetv.kaltura.exception;

public class ParseException extends Exception {

    public ParseException(Throwable throwable) {
        super(throwable);
    }

}
