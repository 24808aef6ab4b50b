// Stand-in for Realm (io.realm), written for this build: what a managed object knows of its Realm and row.
package io.realm;

import java.util.List;

import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

public final class ProxyState<E extends RealmModel> {
    private final E model;
    // each generated proxy uses one of the two names of every field; the accessors read either
    public boolean a = true;
    public boolean underConstruction = true;
    public Row b;
    public Row row;
    public BaseRealm c;
    public BaseRealm realm;
    public boolean d;
    public boolean acceptDefaultValue;
    public List<String> e;
    public List<String> excludeFields;

    public ProxyState(E model) {
        this.model = model;
    }

    public Row getRow$realm() { return b != null ? b : row; }
    public void setRow$realm(Row value) { b = value; row = value; }
    public BaseRealm getRealm$realm() { return c != null ? c : realm; }
    public void setRealm$realm(BaseRealm value) { c = value; realm = value; }
    public boolean getAcceptDefaultValue$realm() { return d || acceptDefaultValue; }
    public void setAcceptDefaultValue$realm(boolean value) { d = value; acceptDefaultValue = value; }
    public List<String> getExcludeFields$realm() { return e != null ? e : excludeFields; }
    public void setExcludeFields$realm(List<String> value) { e = value; excludeFields = value; }
    public boolean isUnderConstruction() { return a && underConstruction; }

    public void setConstructionFinished() {
        a = false;
        underConstruction = false;
        e = null;
        excludeFields = null;
    }

    public void b() {
        setConstructionFinished();
    }

    /** A value linked from this object must be a valid object of the same Realm. */
    public void checkValidObject(RealmModel value) {
        if (!RealmObject.isValid(value) || !RealmObject.isManaged(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        BaseRealm other = ((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm();
        if (other != getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
    }

    public void a(RealmModel value) {
        checkValidObject(value);
    }

    public boolean isLoaded() {
        return true;
    }
}
