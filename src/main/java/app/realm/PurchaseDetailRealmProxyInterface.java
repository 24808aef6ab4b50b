package app.realm;

import app.model3.AdSettings;
import app.model3.ScheduleKey;

import io.realm.RealmList;

/**
 * The fields of the stored PurchaseDetail, as its model class and its generated proxy implement them.
 */
public interface PurchaseDetailRealmProxyInterface {
    void A(int episodeNumber);
    String A0();
    String B();
    int C();
    int C1();
    void D(String provider);
    int E();
    void E0(String instanceType);
    void E7(int currentUses);
    void F(String subscriptionApp);
    String F0();
    void F7(int assetId);
    String H();
    void I(String releaseYear);
    void I1(RealmList<ScheduleKey> genreDesc);
    void J(int seasonNumber);
    void J0(String menuLanguage);
    String K();
    void M(String contentTags);
    String N();
    void N1(int epgId);
    String O();
    long O0();
    void P(String type);
    void Q(int duration);
    void Q4(int maxUses);
    void R(String cast);
    String S();
    void T(String characters);
    RealmList<ScheduleKey> T1();
    String T4();
    void U(String internalId);
    String V();
    String W();
    void Wa(long currentDate);
    void X(String director);
    void Xb(String subscriptionType);
    int a();
    void c(int id);
    void cb(int fileId);
    String e();
    String f();
    void h(String genres);
    String i();
    void j(String ratings);
    void k(String pictures);
    String l();
    void m(long endDate);
    void m0(String genreSummary);
    void n(String seriesId);
    void n0(AdSettings subscription);
    long o();
    void p(String title);
    void p0(String seriesName);
    int p8();
    String q();
    String q0();
    long q5();
    void r(String description);
    AdSettings r0();
    void s1(long purchaseDate);
    String t();
    String t0();
    void u(String unhandledTags);
    int v();
    String v0();
    String w();
    long w1();
    String x();
    void y(String streams);
    void y1(long catalogEndDate);
    int y5();
    int y6();
    int yb();
    String z();
    void z0(String deepLinkInfo);
}
