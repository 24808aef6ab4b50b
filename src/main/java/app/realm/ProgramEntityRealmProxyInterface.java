package app.realm;

import com.calmetra.vodafonetv.lib.model.Program;

/**
 * The fields of the stored ProgramEntity, as its model class and its generated proxy implement them.
 */
public interface ProgramEntityRealmProxyInterface {
    Program getProgram();
    void A(int realmGet$episodeNumber);
    int C();
    String D2();
    int E();
    long G();
    String H();
    void I(String realmGet$releaseYear);
    void J(int realmGet$seasonNumber);
    void L(String realmGet$seasonId);
    String L0();
    void M(String realmGet$contentTags);
    String N();
    String O();
    void O2(String realmGet$country);
    void Q(int realmGet$duration);
    void R(String realmGet$cast);
    String S();
    void S0(String realmGet$endPadding);
    void T(String realmGet$characters);
    void T0(String realmGet$startPadding);
    void U(String realmGet$internalId);
    String V();
    String W();
    void X(String realmGet$director);
    String Y();
    String Z();
    void Z1(String realmGet$timeZone);
    int a();
    void a0(int realmGet$channelEpgId);
    void b(String realmGet$key);
    long b0();
    void c(int realmGet$id);
    String d();
    String d0();
    String e();
    void e0(long realmGet$expirationDate);
    String f();
    int f0();
    int g();
    void g0(int realmGet$seasonEpisodes);
    void h(String realmGet$genres);
    int h0();
    String i();
    void i0(long realmGet$startDate);
    void j(String realmGet$ratings);
    void j0(String realmGet$externalId);
    void k(String realmGet$pictures);
    void k0(String realmGet$episodeName);
    String l();
    String l2();
    void m(long realmGet$endDate);
    void n(String realmGet$seriesId);
    long o();
    String o0();
    void p(String realmGet$title);
    String q();
    void r(String realmGet$description);
    void s(int realmGet$epgId);
    void s0(String realmGet$internalChannelEpgId);
    String t();
    String t1();
    void u(String realmGet$unhandledTags);
    int v();
    String x();
}
