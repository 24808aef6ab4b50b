package h.b;

/**
 * Accessor contract for a Realm model with string and boolean fields. Some getters and setters
 * appear without their counterparts.
 */
public interface ThirdPartyAppDataRealmProxyInterface {
    public String Ib();
    public void J3(String value);
    public String K5();
    public void P8(String value);
    public void Qc(String value);
    public void R9(String value);
    public String S3();
    public void U9(String value);
    public String V2();
    public String V3();
    public void Z8(String value);
    public String a();
    public void b9(String value);
    public void c0(String value);
    public String c6();
    public boolean eb();
    public String ga();
    public boolean h9();
    public String l0();
    public void o4(boolean value);
    public void q6(boolean value);
    public void ta(String value);
    public void u1(String value);
    public String za();
}
