/*
 * Declares a realmGet$ and realmSet$ pair for each of nine ProfileEntity fields: six String, two
 * int and one boolean. ProfileRealmRealmProxy implements these pairs, reading and writing each
 * field in its own table column.
 */
package h.b;

public interface ProfileEntityRealmProxyInterface {
    /**
     * ProfileRealmRealmProxy stores key in the primaryKey column, and its setter throws whenever
     * its k.a is false.
     */
    public String realmGet$key();
    public void realmSet$key(String value);
    public String realmGet$profileId();
    public void realmSet$profileId(String value);
    public int realmGet$householdId();
    public void realmSet$householdId(int value);
    public boolean realmGet$householdMaster();
    public void realmSet$householdMaster(boolean value);
    public int realmGet$defaultFlag();
    public void realmSet$defaultFlag(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$username();
    public void realmSet$username(String value);
    public String realmGet$dynamicData();
    public void realmSet$dynamicData(String value);
    public String realmGet$searchName();
    public void realmSet$searchName(String value);
}
