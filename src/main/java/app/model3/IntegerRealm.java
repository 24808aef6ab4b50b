/*
 * Wraps one nullable Integer in a Realm object with plain accessors.
 */
package app.model3;

import io.realm.RealmObject;
import app.realm.IntegerRealmInterface;
import io.realm.internal.RealmObjectProxy;

public class IntegerRealm extends RealmObject implements IntegerRealmInterface {

    /**
     * Boxed, so the stored value may be null.
     */
    public Integer integerValue;

    public IntegerRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public Integer getIntegerValue() {
        return integerValue;
    }

    @Override
    public void setIntegerValue( Integer integerValue ) {
        this.integerValue = integerValue;
    }
}
