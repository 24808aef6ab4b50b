package com.calmetra.remotesdk.model;

import java.io.Serializable;

/**
 * Root of the serializable model classes; subclasses share one serial version UID.
 */
public abstract class BaseObject implements Serializable {

    /**
     * The serial version UID of this Serializable object.
     */
    public static final long serialVersionUID = 1L;
}
