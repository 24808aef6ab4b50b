/*
 * Declares a getter and a setter for each of the thirteen stored PromotionInfo fields, and
 * PromotionRealmRealmProxy overrides them to reach the columns of its bound row.
 */
package app.realm;

import app.model3.BasicProgramEntity;

/**
 * The fields of the stored PromotionInfo, as its model class and its generated proxy implement them.
 */
public interface PromotionInfoRealmProxyInterface {
    void realmSet$displayDays(String displayDays);
    void realmSet$startTime(String startTime);
    void realmSet$endTime(String endTime);
    void realmSet$startDate(long startDate);
    void realmSet$endDate(long endDate);
    void realmSet$priority(int priority);
    void realmSet$epgId(String epgId);
    void realmSet$unhandledTags(String unhandledTags);
    void realmSet$color(String color);
    /**
     * program is the only member that refers to another model object, so the proxy keeps it as a
     * link to a row rather than as a plain value.
     */
    void realmSet$program(BasicProgramEntity program);
    void realmSet$id(int id);
    void realmSet$title(String title);
    void realmSet$name(String name);
    long realmGet$endDate();
    String realmGet$displayDays();
    long realmGet$startDate();
    int realmGet$priority();
    String realmGet$unhandledTags();
    String realmGet$epgId();
    String realmGet$startTime();
    String realmGet$endTime();
    String realmGet$color();
    BasicProgramEntity realmGet$program();
    int realmGet$id();
    String realmGet$title();
    String realmGet$name();
}
