package app.realm;

import io.realm.BaseRealm;
import io.realm.internal.OsList;

/**
 * Common super class for the list operations of {@link app.realm.RealmList} classes for different element types.
 */
public abstract class RealmListBase<T> {

    /**
     * Element type of the list, as passed to the constructor.
     */
    public final Class<T> clazz;
    public final BaseRealm realm;
    /** The Object Store List. */
    public final OsList osList;

    /**
     * All three fields are final and set only here. Subclasses pass them straight through.
     */
    public RealmListBase(BaseRealm realm, OsList osList, Class<T> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.osList = osList;
    }

    /**
     * Validates if the given object is of the correct type for this {@link app.realm.RealmList}.
     *
     * @param object Object to check.
     * @throws IllegalArgumentException if the object is not of the correct type for this {@link app.realm.RealmList}.
     */
    public abstract void validate(Object object);

    /**
     * Returns the element at the specified position.
     *
     * @param index index of the element to return.
     * @return the element at the specified position in this {@link app.realm.RealmList}.
     */
    public abstract T get(int index);

    /**
     * Replaces the element at the specified position in this {@link app.realm.RealmList} with the specified element.
     *
     * @param location index of the element to replace.
     * @param object element to be stored at the specified position.
     */
    public abstract void set(int location, Object object);

    /**
     * Appends the specified element to the end of this {@link app.realm.RealmList}.
     *
     * @param object element to be appended to this {@link app.realm.RealmList}.
     */
    public abstract void add(Object object);

    /**
     * Inserts the specified element at the specified position in this {@link app.realm.RealmList}.
     *
     * @param index index at which the specified element is to be inserted.
     * @param object element to be inserted.
     */
    public abstract void insert(int index, Object object);

    // Sets the element at the given index to null.
    public void setNull(int index) {
        // The null is written without a call to validate, so it works for any element type this
        // base serves.
        OsList.nativeSetNull(osList.d, index);
    }

    // Inserts a null element at the given index.
    public void insertNull(int index) {
        OsList.nativeInsertNull(osList.d, index);
    }

    /**
     * Any size of zero or below counts as empty.
     */
    public final boolean isEmpty() {
        return OsList.nativeSize(osList.d) <= 0;
    }
}
