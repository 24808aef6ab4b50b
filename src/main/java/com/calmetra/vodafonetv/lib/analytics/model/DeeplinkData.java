/*
 * Records the result of handling a deeplink for analytics. All four shorter constructors delegate
 * to the five-argument one. The two without a fail code mark the link valid, and the two with an
 * int fail code mark it invalid. The path is null whenever it is not given. The main constructor
 * turns the boolean status and the numeric code into text, and every field can still be
 * overwritten through its setter.
 */
package com.calmetra.vodafonetv.lib.analytics.model;

import app.model2.SerializableModel;

public class DeeplinkData extends SerializableModel {
    public String deepLinkPath;
    public String deeplinkAppOrigin;
    public String deeplinkSource;
    public String deeplinkStatus;
    public String deeplinkFailReason;

    public DeeplinkData(String deeplinkAppOrigin, String deeplinkSource) {
        this(deeplinkAppOrigin, deeplinkSource, true, 0, null);
    }

    public DeeplinkData(String deeplinkAppOrigin, String deeplinkSource, String deepLinkPath) {
        this(deeplinkAppOrigin, deeplinkSource, true, 0, deepLinkPath);
    }

    /**
     * The int argument is what separates this overload from the three-argument String one; it
     * records an invalid link with no path.
     */
    public DeeplinkData(String deeplinkAppOrigin, String deeplinkSource, int deeplinkFailReason) {
        this(deeplinkAppOrigin, deeplinkSource, false, deeplinkFailReason, null);
    }

    public DeeplinkData(String deeplinkAppOrigin, String deeplinkSource, int deeplinkFailReason, String deepLinkPath) {
        this(deeplinkAppOrigin, deeplinkSource, false, deeplinkFailReason, deepLinkPath);
    }

    /**
     * The status is stored as the text "Valid" or "Invalid". The fail code is only translated for
     * invalid links, so the 0 passed by the valid-link constructors is ignored. Code 1 gives
     * "Invalid URL format" and code 2 gives "Content not found". Any other code leaves the reason
     * null; for example, new DeeplinkData(origin, source, 3) gives status "Invalid" with a null
     * reason.
     */
    public DeeplinkData(String deeplinkAppOrigin, String deeplinkSource, boolean deeplinkStatus, int deeplinkFailReason, String deepLinkPath) {
        this.deeplinkAppOrigin = deeplinkAppOrigin;
        this.deeplinkSource = deeplinkSource;
        this.deeplinkStatus = deeplinkStatus ? "Valid" : "Invalid";
        this.deepLinkPath = deepLinkPath;

        if(!deeplinkStatus){
            switch (deeplinkFailReason){
                case 1:
                    this.deeplinkFailReason = "Invalid URL format";
                    break;
                case 2:
                    this.deeplinkFailReason = "Content not found";
                    break;
            }
        }
    }

    public String getDeepLinkPath() {
        return deepLinkPath;
    }

    public void setDeepLinkPath(String deepLinkPath) {
        this.deepLinkPath = deepLinkPath;
    }

    public String getDeeplinkAppOrigin() {
        return deeplinkAppOrigin;
    }

    public void setDeeplinkAppOrigin(String deeplinkAppOrigin) {
        this.deeplinkAppOrigin = deeplinkAppOrigin;
    }

    public String getDeeplinkSource() {
        return deeplinkSource;
    }

    public void setDeeplinkSource(String deeplinkSource) {
        this.deeplinkSource = deeplinkSource;
    }

    public String getDeeplinkStatus() {
        return deeplinkStatus;
    }

    public void setDeeplinkStatus(String deeplinkStatus) {
        this.deeplinkStatus = deeplinkStatus;
    }

    public String getDeeplinkFailReason() {
        return deeplinkFailReason;
    }

    public void setDeeplinkFailReason(String deeplinkFailReason) {
        this.deeplinkFailReason = deeplinkFailReason;
    }
}
