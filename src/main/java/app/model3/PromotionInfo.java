package app.model3;

import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Promotion;

import app.model2.AssetKind;

import app.catalog.store.StoreConverters;

import app.realm.PromotionInfoRealmProxyInterface;

import io.realm.RealmObject;

import io.realm.internal.RealmObjectProxy;

/**
 * Realm-persisted snapshot of a promotion. Fields are written through the accessor methods of the
 * interface it implements rather than assigned directly, so a managed proxy can route every write
 * to the Realm.
 */
public class PromotionInfo extends RealmObject implements PromotionInfoRealmProxyInterface {
    public String title;
    public String name;
    public String startTime;
    public String endTime;
    public String displayDays;
    public String unhandledTags;
    public long startDate;
    public long endDate;

    public String epgId;
    public String color;
    public int priority;
    public BasicProgramEntity program;
    public int id;



    public PromotionInfo() {
        // A managed proxy instance binds itself to its Realm context.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }



    /**
     * Overwrites this record from a promotion, one field at a time. The name field is never set
     * here, so it keeps whatever value it already had.
     */
    public void copyFrom(Promotion promo) {
        c(promo.id);

        P(promo.title);
        // The promotion type is kept in the name slot. A null type falls back to the Promotion
        // asset kind's name.
        p(promo.type == null ? AssetKind.Promotion.toString() : promo.type.toString());
        K9(promo.getPromoStartDate());
        i3(promo.getPromoEndDate());
        Zc(promo.getPromoEpgId());
        D5(promo.getPromoPriority());
        // The tag map is stored as a single string so it fits a plain Realm column.
        u(StoreConverters.serializeStringMap(promo.unhandledTags));
        P9(promo.getPromoStartTime());
        f3(promo.getPromoEndTime());
        b8(promo.getPromoDisplayDays());

        // The program is optional. When it is null, the previous program reference is left
        // untouched rather than cleared.
        Program thisProgram = promo.getProgram();
        if (thisProgram != null) {
            // If building or copying the program entity throws, the exception is swallowed and no
            // program is attached. The rest of the copy still completes, and the color below is
            // still written.
            try {
                BasicProgramEntity entity = new BasicProgramEntity();
                entity.copyFrom(thisProgram);
                V7(entity);
            } catch (Exception ignored) {
            }
        }

        W4(promo.getPromoColor());
    }



    @Override
    public void b8(String displayDays) {
        this.displayDays = displayDays;
    }

    @Override
    public void P9(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public void f3(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public void K9(long startDate) {
        this.startDate = startDate;
    }

    @Override
    public void i3(long endDate) {
        this.endDate = endDate;
    }

    @Override
    public void D5(int priority) {
        this.priority = priority;
    }

    @Override
    public void Zc(String epgId) {
        this.epgId = epgId;
    }

    @Override
    public void u(String unhandledTags) {
        this.unhandledTags = unhandledTags;
    }

    @Override
    public void W4(String color) {
        this.color = color;
    }

    @Override
    public void V7(BasicProgramEntity program) {
        this.program = program;
    }

    @Override
    public void c(int id) {
        this.id = id;
    }

    @Override
    public void P(String title) {
        this.title = title;
    }

    @Override
    public void p(String name) {
        this.name = name;
    }



    @Override
    public long A8() {
        return endDate;
    }

    @Override
    public String G5() {
        return displayDays;
    }

    @Override
    public long p9() {
        return startDate;
    }

    @Override
    public int kc() {
        return priority;
    }

    @Override
    public String t() {
        return unhandledTags;
    }

    @Override
    public String ob() {
        return epgId;
    }

    @Override
    public String ua() {
        return startTime;
    }

    @Override
    public String M6() {
        return endTime;
    }

    @Override
    public String Z5() {
        return color;
    }

    @Override
    public BasicProgramEntity w6() {
        return program;
    }

    @Override
    public int a() {
        return id;
    }

    @Override
    public String w() {
        return title;
    }

    @Override
    public String q() {
        return name;
    }
}
