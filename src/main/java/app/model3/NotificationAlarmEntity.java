package app.model3;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.NotificationAlarm;

import app.access.AssetNotifier;

import io.realm.RealmObject;
import app.realm.NotificationAlarmEntityRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class NotificationAlarmEntity extends RealmObject implements NotificationAlarmEntityRealmProxyInterface {

    public NotificationAlarmEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).R7();
        }
    }

    public String identifier;

    public boolean sent;

    public long expireTS;

    public String reason;

    public int index;

    public String type;

    public String primaryKey;

    /**
     * The primary key is identifier, "_", type, then reason. For example, identifier "A1" with
     * type T and reason R gives "A1_TR". With both null it gives "A1_". A null identifier becomes
     * "null_" through string concatenation. Two alarms with the same identifier, type and reason
     * share one key.
     */
    public void copyFromAlarm(NotificationAlarm alarm, int index) {
        String key = alarm.getIdentifier() + "_";
        key += (alarm.getType() != null) ? alarm.getType().toString() : "";
        key += (alarm.getReason() != null) ? alarm.getReason().toString() : "";
        // The key is set first, before the other fields are copied.
        b(key);
        X1(index);
        z2(alarm.getIdentifier());
        Y6(alarm.getExpireTS());
        j9(alarm.isSent());
        // Reason and type are stored as toString text. They are read back with valueOf in toAlarm,
        // so they only round-trip when toString matches the constant name.
        B4((alarm.getReason() != null) ? alarm.getReason().toString() : null );
        J2((alarm.getType() != null) ? alarm.getType().toString() : null );
    }

    /**
     * Rebuilds a NotificationAlarm from the stored fields. Empty or null reason and type are left
     * unset. An unknown enum name makes valueOf throw, and then the whole method returns null
     * rather than a partial alarm.
     */
    public NotificationAlarm toAlarm() {
        try{
            NotificationAlarm alarm = new NotificationAlarm();
            alarm.setIdentifier(E2());
            alarm.setExpireTS(X7());
            alarm.setSent(s6());
            if (!TextUtils.isEmpty(g4())) {
                alarm.setReason(NotificationAlarm.ExpireReason.valueOf(g4()));
            }
            if (!TextUtils.isEmpty(R2())) {
                alarm.setType(AssetNotifier.NotificationType.valueOf(R2()));
            }
            return alarm;
        } catch (Exception e) {
           return null;
        }
    }

    // Realm accessors for the fields above

    @Override
    public void B4(String reason) {
        this.reason = reason;
    }

    @Override
    public int E1() {
        return index;
    }

    @Override
    public String E2() {
        return identifier;
    }

    @Override
    public void J2(String type) {
        this.type = type;
    }

    @Override
    public String R2() {
        return type;
    }

    @Override
    public void X1(int index) {
        this.index = index;
    }

    @Override
    public long X7() {
        return expireTS;
    }

    @Override
    public void Y6(long expireTS) {
        this.expireTS = expireTS;
    }

    @Override
    public void b(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    @Override
    public String d() {
        return primaryKey;
    }

    @Override
    public String g4() {
        return reason;
    }

    @Override
    public void j9(boolean sent) {
        this.sent = sent;
    }

    @Override
    public boolean s6() {
        return sent;
    }

    @Override
    public void z2(String identifier) {
        this.identifier = identifier;
    }
}
