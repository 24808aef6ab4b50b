package h.b;

/**
 * Accessor contract for a Realm model with string fields and one int field.
 */
public interface AdSettingsRealmProxyInterface {
    public void B5(String value);
    public void E5(String value);
    public String Vc();
    public void e5(int value);
    public int h8();
    public String oc();
    public String p4();
    public void y7(String value);
}
