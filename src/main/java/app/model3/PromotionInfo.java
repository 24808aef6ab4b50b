/*
 * Holds one promotion as a Realm-persisted row and fills it from a library Promotion. copyFrom
 * reads the promotion's getters and writes each value through the realmSet$ accessors. Because of
 * this, the same code works on a plain instance and on a managed proxy that overrides those
 * accessors. The program attached to the promotion is copied into its own embedded
 * BasicProgramEntity rather than kept as the library object.
 */
package app.model3;

import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Promotion;

import app.model2.AssetKind;

import app.catalog.store.StoreConverters;

import app.realm.PromotionInfoRealmProxyInterface;

import io.realm.RealmObject;

import io.realm.internal.RealmObjectProxy;

public class PromotionInfo extends RealmObject implements PromotionInfoRealmProxyInterface {
    public String title;
    public String name;
    /**
     * startTime and endTime are strings from getPromoStartTime and getPromoEndTime, stored
     * separately from the startDate and endDate longs below, which come from their own getters.
     */
    public String startTime;
    public String endTime;
    public String displayDays;
    /**
     * Holds the promotion's unhandled tags as one string produced by
     * StoreConverters.serializeStringMap, not as a map.
     */
    public String unhandledTags;
    public long startDate;
    public long endDate;

    public String epgId;
    public String color;
    public int priority;
    /**
     * Embedded program copy. It is null until a promotion with a program has been copied in
     * successfully.
     */
    public BasicProgramEntity program;
    public int id;



    public PromotionInfo() {
        // A managed proxy instance binds itself to its Realm context.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }



    /**
     * Overwrites every stored field from promo except program. Program is replaced only when promo
     * has a program and building its copy succeeds; otherwise any program set earlier is kept.
     * Throws if promo is null, because its fields are read directly.
     */
    public void copyFrom(Promotion promo) {
        realmSet$id(promo.id);

        realmSet$title(promo.title);
        // The promotion type is kept in the name slot. A null type falls back to the Promotion
        // asset kind's name.
        realmSet$name(promo.type == null ? AssetKind.Promotion.toString() : promo.type.toString());
        realmSet$startDate(promo.getPromoStartDate());
        realmSet$endDate(promo.getPromoEndDate());
        realmSet$epgId(promo.getPromoEpgId());
        realmSet$priority(promo.getPromoPriority());
        realmSet$unhandledTags(StoreConverters.serializeStringMap(promo.unhandledTags));
        realmSet$startTime(promo.getPromoStartTime());
        realmSet$endTime(promo.getPromoEndTime());
        realmSet$displayDays(promo.getPromoDisplayDays());

        // The program is read once into a local so the null check and the copy use the same
        // object.
        Program thisProgram = promo.getProgram();
        if (thisProgram != null) {
            // Any exception while building the entity is swallowed. Program is left as it was, and
            // the rest of the copy, including color below, still runs.
            try {
                BasicProgramEntity entity = new BasicProgramEntity();
                entity.copyFrom(thisProgram);
                realmSet$program(entity);
            } catch (Exception ignored) {
            }
        }

        realmSet$color(promo.getPromoColor());
    }



    /**
     * On an unmanaged instance these accessors only read or write the matching field. Realm's
     * generated proxy subclass overrides them for managed objects.
     */
    @Override
    public void realmSet$displayDays(String displayDays) {
        this.displayDays = displayDays;
    }

    @Override
    public void realmSet$startTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public void realmSet$endTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public void realmSet$startDate(long startDate) {
        this.startDate = startDate;
    }

    @Override
    public void realmSet$endDate(long endDate) {
        this.endDate = endDate;
    }

    @Override
    public void realmSet$priority(int priority) {
        this.priority = priority;
    }

    @Override
    public void realmSet$epgId(String epgId) {
        this.epgId = epgId;
    }

    @Override
    public void realmSet$unhandledTags(String unhandledTags) {
        this.unhandledTags = unhandledTags;
    }

    @Override
    public void realmSet$color(String color) {
        this.color = color;
    }

    @Override
    public void realmSet$program(BasicProgramEntity program) {
        this.program = program;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }



    @Override
    public long realmGet$endDate() {
        return endDate;
    }

    @Override
    public String realmGet$displayDays() {
        return displayDays;
    }

    @Override
    public long realmGet$startDate() {
        return startDate;
    }

    @Override
    public int realmGet$priority() {
        return priority;
    }

    @Override
    public String realmGet$unhandledTags() {
        return unhandledTags;
    }

    @Override
    public String realmGet$epgId() {
        return epgId;
    }

    @Override
    public String realmGet$startTime() {
        return startTime;
    }

    @Override
    public String realmGet$endTime() {
        return endTime;
    }

    @Override
    public String realmGet$color() {
        return color;
    }

    @Override
    public BasicProgramEntity realmGet$program() {
        return program;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$name() {
        return name;
    }
}
