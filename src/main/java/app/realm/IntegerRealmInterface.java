package app.realm;

/**
 * The fields of the stored IntegerRealm, as its model class and its generated proxy implement them.
 */
public interface IntegerRealmInterface {
    Integer getIntegerValue();
    void setIntegerValue(Integer integerValue);
}
