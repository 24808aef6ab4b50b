package com.telritro.quickmark;

import androidx.annotation.Keep;

/**
 * ErrorID enumerate different errors than can be returned by QuickMarkView.
 */
@Keep
public enum ErrorID {
    /**
     * The ordinals equal the ids, so JsInterface can index values() by the page's numeric id.
     */
    NoError(0),
    InvalidToken(1),
    InvalidURL(2),
    CannotContactServer(3),
    InvalidServerAnswer(4);


    public final int id;

    /**
     * Sets the id of the error. This is the 'id' used for 'getValue()'.
     *
     * @param id = id of the error
     */
    private ErrorID(int id) {
        this.id = id;
    }

    /**
     * Gets a numerical representation of the error.
     *
     * @return the numerical representation of the code.
     */
    public int getValue() {
        return id;
    }
}
