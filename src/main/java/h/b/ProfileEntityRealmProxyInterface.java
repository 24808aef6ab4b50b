package h.b;

/**
 * Accessor contract that ProfileRealm and its proxy share. Each getter is paired with its setter,
 * and b must not change a managed key.
 */
public interface ProfileEntityRealmProxyInterface {
    public String d();
    public void b(String value);
    public String w0();
    public void K0(String value);
    public int b2();
    public void C2(int value);
    public boolean z6();
    public void s9(boolean value);
    public int oa();
    public void U2(int value);
    public String l0();
    public void c0(String value);
    public String Va();
    public void b5(String value);
    public String S5();
    public void wb(String value);
    public String m4();
    public void C7(String value);
}
