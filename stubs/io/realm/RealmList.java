// Stand-in for Realm (io.realm), written for this build: a list field of a model class.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        for (E object : objects) {
            add(object);
        }
    }

    public RealmList(Collection<? extends E> objects) {
        super(objects);
    }

    /** Deletes every managed object of the list from its Realm and empties the list. */
    public boolean deleteAllFromRealm() {
        boolean any = false;
        for (E object : this) {
            if (object instanceof RealmModel && RealmObject.isManaged((RealmModel) object)) {
                RealmObject.deleteFromRealm((RealmModel) object);
                any = true;
            }
        }
        clear();
        return any;
    }

    public boolean isManaged() {
        return false;
    }

    public boolean isValid() {
        return true;
    }
}
