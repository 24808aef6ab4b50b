package app.model3;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.DeepLinkInfo;
import com.calmetra.vodafonetv.lib.model.Purchase;

import app.model2.AssetKind;

import app.model2.PurchaseType2;

import app.realm.PurchaseDetailRealmProxyInterface;

import io.realm.RealmList;

import io.realm.RealmObject;

import io.realm.internal.RealmObjectProxy;

import app.util.GsonUtils;

import app.catalog.store.StoreConverters;

import app.sync.convert.AssetMapper;

/**
 * Realm-persisted flattened copy of a purchase. Lists and maps are kept as joined or serialized
 * strings and rebuilt in toPurchase.
 */
public class PurchaseDetail extends RealmObject implements PurchaseDetailRealmProxyInterface {
    /**
     * Rebuilds a Purchase from the stored columns. Any exception returns null instead of a partial
     * object. That includes a type or subscriptionType that no longer matches an enum name, since
     * valueOf throws then, and a null type also throws.
     */
    public Purchase toPurchase() {
        try {
            // The asset kind comes from the stored type name, so the stored string must exactly
            // match an AssetKind constant.
            Purchase access = new Purchase(AssetKind.valueOf(w()));
            access.id = a();
            access.fileId = yb();
            access.assetId = y5();
            access.currentUses = y6();
            access.maxUses = p8();
            access.endDate = o();
            access.currentDate = q5();
            access.purchaseDate = w1();
            // The value stored here went through toSubscriptionType in PurchaseRecord, so it must
            // still parse as a PurchaseType2 name.
            access.subscriptionType = PurchaseType2.valueOf(T4());
            access.setSubscriptionApp(B());
            access.epgId = C1();
            access.provider = K();
            access.catalogEndDate = O0();
            access.title = q();
            access.description = x();
            access.internalId = S();
            access.duration = E();
            access.releaseYear = V();
            access.director = StoreConverters.splitFields(W());
            access.cast = StoreConverters.splitFields(N());
            access.characters = StoreConverters.splitFields(O());
            access.seriesId = l();
            access.episodeNumber = C();
            access.seasonNumber = v();
            access.seriesName = q0();
            access.streams = StoreConverters.deserializeAssetMap(z());
            access.contentTags = StoreConverters.parseFlagMap(H());
            access.unhandledTags = StoreConverters.parseStringMap(t());
            access.menuLanguage = v0();
            access.genres = StoreConverters.splitFields(i());
            access.pictures = StoreConverters.parsePictureMap(e());
            access.ratings = StoreConverters.parseItemPropertyMap(f());
            // Only entitlement ids are restored from the stored keys. The full key objects are not
            // copied back.
            access.genreDesc = AssetMapper.toEntitlementIds(T1());

            // Ad settings are applied last among the scalar fields, so any field they set replaces
            // the value copied above.
            if (r0() != null) {
                r0().applyTo(access);
            }

            // An empty or null deep link is skipped. A parse failure is swallowed so the purchase
            // is still returned without deep-link info.
            if (!TextUtils.isEmpty(F0())) {
                try {
                    access.deepLinkInfo = GsonUtils.fromStringClass(F0(), DeepLinkInfo.class);
                } catch (Exception ignored) {
                }
            }

            return access;
        } catch (Exception ignored) {
            return null;
        }
    }



    public int id;
    public int fileId;
    public int assetId;
    public int currentUses;
    public int maxUses;
    public long endDate;
    public long currentDate;
    public long purchaseDate;
    public String subscriptionType;
    public int epgId;
    public String provider;
    public long catalogEndDate;
    public String instanceType;
    public String type;
    public String title;
    public String description;
    public String internalId;
    public int duration;
    public String releaseYear;
    public String director;
    public String cast;
    public String characters;
    public String seriesId;
    public int episodeNumber;
    public int seasonNumber;
    public String seriesName;
    public String streams;
    public String contentTags;
    public String unhandledTags;
    public String menuLanguage;
    public String genres;
    public String pictures;
    public String ratings;
    /**
     * A Realm list of keys, unlike the string-encoded collections around it.
     */
    public RealmList<ScheduleKey> genreDesc;
    public String deepLink;
    public String subscriptionApp;
    public AdSettings subscription;
    /**
     * Derived from the genres when written and never read back by toPurchase.
     */
    public String genreSummary;



    public PurchaseDetail() {
        // A managed proxy instance binds itself to its Realm context.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }



    @Override
    public void A(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    @Override
    public String A0() {
        return instanceType;
    }

    @Override
    public String B() {
        return subscriptionApp;
    }

    @Override
    public int C() {
        return episodeNumber;
    }

    @Override
    public int C1() {
        return epgId;
    }

    @Override
    public void D(String provider) {
        this.provider = provider;
    }

    @Override
    public int E() {
        return duration;
    }

    @Override
    public void E0(String instanceType) {
        this.instanceType = instanceType;
    }

    @Override
    public void E7(int currentUses) {
        this.currentUses = currentUses;
    }

    @Override
    public void F(String subscriptionApp) {
        this.subscriptionApp = subscriptionApp;
    }

    @Override
    public String F0() {
        return deepLink;
    }

    @Override
    public void F7(int assetId) {
        this.assetId = assetId;
    }

    @Override
    public String H() {
        return contentTags;
    }

    @Override
    public void I(String releaseYear) {
        this.releaseYear = releaseYear;
    }

    @Override
    public void I1(RealmList<ScheduleKey> genreDesc) {
        this.genreDesc = genreDesc;
    }

    @Override
    public void J(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    @Override
    public void J0(String menuLanguage) {
        this.menuLanguage = menuLanguage;
    }

    @Override
    public String K() {
        return provider;
    }

    @Override
    public void M(String contentTags) {
        this.contentTags = contentTags;
    }

    @Override
    public String N() {
        return cast;
    }

    @Override
    public void N1(int epgId) {
        this.epgId = epgId;
    }

    @Override
    public String O() {
        return characters;
    }

    @Override
    public long O0() {
        return catalogEndDate;
    }

    @Override
    public void P(String type) {
        this.type = type;
    }

    @Override
    public void Q(int duration) {
        this.duration = duration;
    }

    @Override
    public void Q4(int maxUses) {
        this.maxUses = maxUses;
    }

    @Override
    public void R(String cast) {
        this.cast = cast;
    }

    @Override
    public String S() {
        return internalId;
    }

    @Override
    public void T(String characters) {
        this.characters = characters;
    }

    @Override
    public RealmList<ScheduleKey> T1() {
        return genreDesc;
    }

    @Override
    public String T4() {
        return subscriptionType;
    }

    @Override
    public void U(String internalId) {
        this.internalId = internalId;
    }

    @Override
    public String V() {
        return releaseYear;
    }

    @Override
    public String W() {
        return director;
    }

    @Override
    public void Wa(long currentDate) {
        this.currentDate = currentDate;
    }

    @Override
    public void X(String director) {
        this.director = director;
    }

    @Override
    public void Xb(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    @Override
    public int a() {
        return id;
    }

    @Override
    public void c(int id) {
        this.id = id;
    }

    @Override
    public void cb(int fileId) {
        this.fileId = fileId;
    }

    @Override
    public String e() {
        return pictures;
    }

    @Override
    public String f() {
        return ratings;
    }

    @Override
    public void h(String genres) {
        this.genres = genres;
    }

    @Override
    public String i() {
        return genres;
    }

    @Override
    public void j(String ratings) {
        this.ratings = ratings;
    }

    @Override
    public void k(String pictures) {
        this.pictures = pictures;
    }

    @Override
    public String l() {
        return seriesId;
    }

    @Override
    public void m(long endDate) {
        this.endDate = endDate;
    }

    @Override
    public void m0(String genreSummary) {
        this.genreSummary = genreSummary;
    }

    @Override
    public void n(String seriesId) {
        this.seriesId = seriesId;
    }

    @Override
    public void n0(AdSettings subscription) {
        this.subscription = subscription;
    }

    @Override
    public long o() {
        return endDate;
    }

    @Override
    public void p(String title) {
        this.title = title;
    }

    @Override
    public void p0(String seriesName) {
        this.seriesName = seriesName;
    }

    @Override
    public int p8() {
        return maxUses;
    }

    @Override
    public String q() {
        return title;
    }

    @Override
    public String q0() {
        return seriesName;
    }

    @Override
    public long q5() {
        return currentDate;
    }

    @Override
    public void r(String description) {
        this.description = description;
    }

    @Override
    public AdSettings r0() {
        return subscription;
    }

    @Override
    public void s1(long purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    @Override
    public String t() {
        return unhandledTags;
    }

    @Override
    public String t0() {
        return genreSummary;
    }

    @Override
    public void u(String unhandledTags) {
        this.unhandledTags = unhandledTags;
    }

    @Override
    public int v() {
        return seasonNumber;
    }

    @Override
    public String v0() {
        return menuLanguage;
    }

    @Override
    public String w() {
        return type;
    }

    @Override
    public long w1() {
        return purchaseDate;
    }

    @Override
    public String x() {
        return description;
    }

    @Override
    public void y(String streams) {
        this.streams = streams;
    }

    @Override
    public void y1(long catalogEndDate) {
        this.catalogEndDate = catalogEndDate;
    }

    @Override
    public int y5() {
        return assetId;
    }

    @Override
    public int y6() {
        return currentUses;
    }

    @Override
    public int yb() {
        return fileId;
    }

    @Override
    public String z() {
        return streams;
    }

    /**
     * Writes the deepLink field. The parameter name differs from the field it sets.
     */
    @Override
    public void z0(String deepLinkInfo) {
        this.deepLink = deepLinkInfo;
    }
}
