/*
 * Two plain constants naming modules, with no serialised names.
 */
package com.calmetra.remotesdk.model.enums;

public enum  Modules {
    BOXES, CHROMECAST
}
