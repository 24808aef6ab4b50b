/*
 * Builds a Realm row keyed by an id, a RecordType and a start time. The constructor joins them
 * with underscores into key and also stores startTime and the type's numeric id as separate
 * columns.
 */
package app.model3;

import app.realm.ScheduleKeyRealmProxyInterface;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ScheduleKey extends RealmObject implements ScheduleKeyRealmProxyInterface {

    public String key;

    public long startTime;
    public long typeId;

    public ScheduleKey() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * A null type throws NullPointerException when type.id is read.
     */
    public ScheduleKey(RecordType type, String id, long startTime) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Example: RECORDING, id "abc" and startTime 5000 give "abc_0_5000"; the int type id
        // widens to long for typeId.
        realmSet$key(new StringBuilder().append(id).append("_").append(type.id).append("_").append(startTime).toString());
        realmSet$startTime(startTime);
        realmSet$typeId(type.id);
    }

    @Override
    public long realmGet$startTime() {
        return this.startTime;
    }

    @Override
    public void realmSet$startTime(long realmGet$startTime) {
        this.startTime = realmGet$startTime;
    }

    @Override
    public void realmSet$typeId(long realmGet$typeId) {
        this.typeId = realmGet$typeId;
    }

    @Override
    public long realmGet$typeId() {
        return this.typeId;
    }

    @Override
    public void realmSet$key(String realmGet$key) {
        this.key = realmGet$key;
    }

    @Override
    public String realmGet$key() {
        return this.key;
    }

    /**
     * Only the numeric id is persisted, so existing rows depend on RECORDING staying 0 and
     * PURCHASE staying 1.
     */
    public enum RecordType {
        RECORDING(0),
        PURCHASE(1),
        ;

        public int id;

        RecordType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
