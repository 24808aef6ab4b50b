/*
 * Holds one scheduled notification alarm: which item it concerns, when it expires, what kind of
 * notification it raises, why it expires, and whether it has already been sent. The fields are
 * public, and plain getters and setters mirror them.
 */
package com.calmetra.vodafonetv.lib.model;

import app.model2.SerializableModel;
import app.access.AssetNotifier;

public class NotificationAlarm extends SerializableModel {

    public enum ExpireReason {
        EXPIRE_BEFORE, EXPIRE_AFTER, EXPIRE_LICENSE
    }

    public String identifier;
    public long expireTS;
    /**
     * Starts false and changes only through setSent or direct field access; the constructors never
     * set it.
     */
    public boolean sent = false;
    public AssetNotifier.NotificationType type;
    public ExpireReason reason;

    /**
     * Leaves every field at its default, so identifier, type and reason are null and expireTS is
     * zero.
     */
    public NotificationAlarm() {

    }

    /**
     * Takes every field except the sent flag, so a new alarm always starts unsent.
     */
    public NotificationAlarm(String identifier, long expireTS, AssetNotifier.NotificationType type, ExpireReason reason) {
        this.identifier = identifier;
        this.expireTS = expireTS;
        this.type = type;
        this.reason = reason;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public AssetNotifier.NotificationType getType() {
        return type;
    }

    public void setType(AssetNotifier.NotificationType type) {
        this.type = type;
    }

    public long getExpireTS() {
        return expireTS;
    }

    public void setExpireTS(long expireTS) {
        this.expireTS = expireTS;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public ExpireReason getReason() {
        return reason;
    }

    public void setReason(ExpireReason reason) {
        this.reason = reason;
    }
}
