/*
 * Persists a NotificationObject as a Realm row and rebuilds it on demand. copyFrom stores the two
 * enum fields as their string forms and builds the key from uniqueId and type, and
 * toNotificationObject turns those strings back into enum constants with valueOf. The version
 * column is not written by copyFrom or read by toNotificationObject.
 */
package app.model3;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.NotificationObject;

import app.access.AssetNotifier;

import app.realm.NotificationEntityRealmProxyInterface;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class NotificationEntity extends RealmObject implements NotificationEntityRealmProxyInterface {

    public String key;

    public int uniqueId;
    public String identifier;
    public String seriesId;
    public long sendDate;
    public int version;
    public String type;
    public String notificationType;

    public NotificationEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Requires a non-null notification with a non-null type, since type.toString() is called
     * unguarded; notificationType may be null and is then stored as null. It goes through
     * realmSet$ accessors, so a managed row needs an open write transaction.
     */
    public void copyFrom(NotificationObject notification) {
        // Example: uniqueId 7 yields a key of "7_" followed by the type's string form, so one
        // uniqueId can hold one row per kind.
        realmSet$key(new StringBuilder().append(notification.uniqueId).append("_").append(notification.type.toString()).toString());
        realmSet$uniqueId(notification.uniqueId);
        realmSet$identifier(notification.identifier);
        realmSet$seriesId(notification.seriesId);
        realmSet$sendDate(notification.sendDate);
        realmSet$type(notification.type.toString());
        realmSet$notificationType(notification.notificationType != null ? notification.notificationType.toString() : null);
    }

    /**
     * Returns null instead of throwing when conversion fails: valueOf throws if the stored type
     * string is null or not the name of a NotificationKind constant, and the catch maps that to
     * null. The round trip works only while toString on these enums returns the constant name,
     * which is Java's default.
     */
    public NotificationObject toNotificationObject() {
        try {
            NotificationObject model = new NotificationObject();
            model.uniqueId = realmGet$uniqueId();
            model.identifier = realmGet$identifier();
            model.seriesId = realmGet$seriesId();
            model.sendDate = realmGet$sendDate();
            model.type = NotificationObject.NotificationKind.valueOf(realmGet$type());
            // A null or empty stored value leaves model.notificationType unset rather than
            // reaching valueOf, which would throw.
            if (!TextUtils.isEmpty(realmGet$notificationType())) {
                model.notificationType = AssetNotifier.NotificationType.valueOf(realmGet$notificationType());
            }
            return model;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Read and written only through these accessors; the conversion methods ignore it.
     */
    @Override
    public int realmGet$version() {
        return this.version;
    }

    @Override
    public String realmGet$identifier() {
        return this.identifier;
    }

    @Override
    public void realmSet$notificationType(String realmGet$notificationType) {
        this.notificationType = realmGet$notificationType;
    }

    @Override
    public void realmSet$type(String realmGet$type) {
        this.type = realmGet$type;
    }

    @Override
    public String realmGet$notificationType() {
        return this.notificationType;
    }

    @Override
    public void realmSet$uniqueId(int realmGet$uniqueId) {
        this.uniqueId = realmGet$uniqueId;
    }

    @Override
    public void realmSet$version(int realmGet$version) {
        this.version = realmGet$version;
    }

    @Override
    public void realmSet$key(String realmGet$key) {
        this.key = realmGet$key;
    }

    @Override
    public String realmGet$key() {
        return this.key;
    }

    @Override
    public long realmGet$sendDate() {
        return this.sendDate;
    }

    @Override
    public String realmGet$seriesId() {
        return this.seriesId;
    }

    @Override
    public void realmSet$seriesId(String realmGet$seriesId) {
        this.seriesId = realmGet$seriesId;
    }

    @Override
    public void realmSet$sendDate(long realmGet$sendDate) {
        this.sendDate = realmGet$sendDate;
    }

    @Override
    public int realmGet$uniqueId() {
        return this.uniqueId;
    }

    @Override
    public String realmGet$type() {
        return this.type;
    }

    @Override
    public void realmSet$identifier(String realmGet$identifier) {
        this.identifier = realmGet$identifier;
    }
}
