/*
 * Stores a NotificationAlarm as a Realm object, with its type and reason kept as strings.
 * copyFromAlarm fills every field from an alarm and builds a composite primary key, and toAlarm
 * rebuilds an alarm from them. The realmGet$ and realmSet$ accessors read and write the public
 * fields directly.
 */
package app.model3;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.NotificationAlarm;

import app.access.AssetNotifier;

import io.realm.RealmObject;
import app.realm.NotificationAlarmEntityRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class NotificationAlarmEntity extends RealmObject implements NotificationAlarmEntityRealmProxyInterface {

    public NotificationAlarmEntity() {
        // Only Realm-generated proxy subclasses take this branch; a plain instance created with
        // new skips the context injection.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String identifier;

    public boolean sent;

    public long expireTS;

    public String reason;

    public int index;

    public String type;

    public String primaryKey;

    public void copyFromAlarm(NotificationAlarm alarm, int index) {
        // The key is identifier, underscore, type text, then reason text, with null parts left
        // out: identifier "a1" with both type and reason null gives "a1_". A null identifier
        // yields "null_" through string concatenation.
        String key = alarm.getIdentifier() + "_";
        key += (alarm.getType() != null) ? alarm.getType().toString() : "";
        key += (alarm.getReason() != null) ? alarm.getReason().toString() : "";
        realmSet$primaryKey(key);
        realmSet$index(index);
        realmSet$identifier(alarm.getIdentifier());
        realmSet$expireTS(alarm.getExpireTS());
        realmSet$sent(alarm.isSent());
        // A null reason or type is stored as null rather than an empty string, and toAlarm treats
        // both as absent.
        realmSet$reason((alarm.getReason() != null) ? alarm.getReason().toString() : null );
        realmSet$type((alarm.getType() != null) ? alarm.getType().toString() : null );
    }

    public NotificationAlarm toAlarm() {
        try{
            NotificationAlarm alarm = new NotificationAlarm();
            alarm.setIdentifier(realmGet$identifier());
            alarm.setExpireTS(realmGet$expireTS());
            alarm.setSent(realmGet$sent());
            // Parsing uses valueOf, so the stored text must equal an enum constant's name. The
            // index field is not copied back into the alarm.
            if (!TextUtils.isEmpty(realmGet$reason())) {
                alarm.setReason(NotificationAlarm.ExpireReason.valueOf(realmGet$reason()));
            }
            if (!TextUtils.isEmpty(realmGet$type())) {
                alarm.setType(AssetNotifier.NotificationType.valueOf(realmGet$type()));
            }
            return alarm;
        } catch (Exception e) {
           // Any failure, such as an unmatched enum name, makes the whole conversion return null
           // instead of a partial alarm.
           return null;
        }
    }

    // Realm accessors for the fields above

    @Override
    public void realmSet$reason(String reason) {
        this.reason = reason;
    }

    @Override
    public int realmGet$index() {
        return index;
    }

    @Override
    public String realmGet$identifier() {
        return identifier;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$index(int index) {
        this.index = index;
    }

    @Override
    public long realmGet$expireTS() {
        return expireTS;
    }

    @Override
    public void realmSet$expireTS(long expireTS) {
        this.expireTS = expireTS;
    }

    @Override
    public void realmSet$primaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    @Override
    public String realmGet$primaryKey() {
        return primaryKey;
    }

    @Override
    public String realmGet$reason() {
        return reason;
    }

    @Override
    public void realmSet$sent(boolean sent) {
        this.sent = sent;
    }

    @Override
    public boolean realmGet$sent() {
        return sent;
    }

    @Override
    public void realmSet$identifier(String identifier) {
        this.identifier = identifier;
    }
}
