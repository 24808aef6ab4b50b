package app.realm;

import app.model3.BasicProgramEntity;

/**
 * The fields of the stored PromotionInfo, as its model class and its generated proxy implement them.
 */
public interface PromotionInfoRealmProxyInterface {
    void b8(String displayDays);
    void P9(String startTime);
    void f3(String endTime);
    void K9(long startDate);
    void i3(long endDate);
    void D5(int priority);
    void Zc(String epgId);
    void u(String unhandledTags);
    void W4(String color);
    void V7(BasicProgramEntity program);
    void c(int id);
    void P(String title);
    void p(String name);
    long A8();
    String G5();
    long p9();
    int kc();
    String t();
    String ob();
    String ua();
    String M6();
    String Z5();
    BasicProgramEntity w6();
    int a();
    String w();
    String q();
}
