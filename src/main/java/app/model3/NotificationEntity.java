package app.model3;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.NotificationObject;

import app.access.AssetNotifier;

import app.realm.NotificationEntityRealmProxyInterface;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm-persisted copy of a notification, keyed by uniqueId and type, so the same uniqueId under
 * two types gives two rows.
 */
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
     * A null type throws here before anything is written, because the key is set first. Version is
     * never set by this copy and keeps its previous value.
     */
    public void copyFrom(NotificationObject notification) {
        // For example, uniqueId 42 with type X gives the key "42_X".
        b(new StringBuilder().append(notification.uniqueId).append("_").append(notification.type.toString()).toString());
        U6(notification.uniqueId);
        z2(notification.identifier);
        n(notification.seriesId);
        o9(notification.sendDate);
        P(notification.type.toString());
        // The name is stored so that valueOf can restore it. Renaming enum constants makes rows
        // that are already stored unreadable.
        J2(notification.notificationType != null ? notification.notificationType.toString() : null);
    }

    /**
     * Returns null instead of throwing when a stored enum name no longer matches a constant or the
     * type is missing.
     */
    public NotificationObject toNotificationObject() {
        try {
            NotificationObject model = new NotificationObject();
            model.uniqueId = u5();
            model.identifier = E2();
            model.seriesId = l();
            model.sendDate = k7();
            model.type = NotificationObject.NotificationKind.valueOf(w());
            // Without this check, an empty or null stored notificationType would make valueOf
            // throw and the whole conversion would return null.
            if (!TextUtils.isEmpty(R2())) {
                model.notificationType = AssetNotifier.NotificationType.valueOf(R2());
            }
            return model;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int E1() {
        return this.version;
    }

    @Override
    public String E2() {
        return this.identifier;
    }

    @Override
    public void J2(String realmGet$notificationType) {
        this.notificationType = realmGet$notificationType;
    }

    @Override
    public void P(String realmGet$type) {
        this.type = realmGet$type;
    }

    @Override
    public String R2() {
        return this.notificationType;
    }

    @Override
    public void U6(int realmGet$uniqueId) {
        this.uniqueId = realmGet$uniqueId;
    }

    @Override
    public void X1(int realmGet$version) {
        this.version = realmGet$version;
    }

    @Override
    public void b(String realmGet$key) {
        this.key = realmGet$key;
    }

    @Override
    public String d() {
        return this.key;
    }

    @Override
    public long k7() {
        return this.sendDate;
    }

    @Override
    public String l() {
        return this.seriesId;
    }

    @Override
    public void n(String realmGet$seriesId) {
        this.seriesId = realmGet$seriesId;
    }

    @Override
    public void o9(long realmGet$sendDate) {
        this.sendDate = realmGet$sendDate;
    }

    @Override
    public int u5() {
        return this.uniqueId;
    }

    @Override
    public String w() {
        return this.type;
    }

    @Override
    public void z2(String realmGet$identifier) {
        this.identifier = realmGet$identifier;
    }
}
