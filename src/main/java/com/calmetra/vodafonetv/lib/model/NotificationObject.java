package com.calmetra.vodafonetv.lib.model;

import app.model2.SerializableModel;
import app.access.AssetNotifier;

/**
 * Model class used to store a notification or alarm information
 */
public class NotificationObject extends SerializableModel {

    /** Notification kind */
    public NotificationKind type;
    /** Notification type */
    public AssetNotifier.NotificationType notificationType;
    /** Notification unique identifier */
    public int uniqueId;
    /** Notification domain identifier */
    public int domainId;
    /** Notification send date */
    public long sendDate;
    /** Notification message identifier */
    public String identifier;
    /** Notification series identifier */
    public String seriesId;

    /**
     * Empty constructor leaves type and identifiers null and numbers at 0, for filling in after
     * creation.
     */
    public NotificationObject() {
    }

    /**
     * Constructor for the model class NotificationObject
     *
     * @param type              notification kind {@link NotificationKind}
     * @param notificationType  notification type enum {@link AssetNotifier.NotificationType}
     * @param uniqueId          notification unique identifier
     * @param domainId          notification domain identifier
     * @param sendDate          notification send date
     * @param identifier        notification identifier
     * @param seriesId          notification series identifier
     */
    public NotificationObject(NotificationKind type, AssetNotifier.NotificationType notificationType, int uniqueId, int domainId, long sendDate, String identifier, String seriesId) {
        // No value is checked; nulls and any numbers are stored as given.
        this.type = type;
        this.notificationType = notificationType;
        this.uniqueId = uniqueId;
        this.domainId = domainId;
        this.sendDate = sendDate;
        this.identifier = identifier;
        this.seriesId = seriesId;
    }

    /**
     * Notification kind enumerator
     */
    public enum NotificationKind {
        /**
         * Lower-case constant names are used as they stand; their names are what valueOf and
         * serialized text would match.
         */
        alarm, notification
    }
}
