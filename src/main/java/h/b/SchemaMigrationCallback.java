/*
 * Upgrades a stored Realm schema step by step when the version on disk is older than expected. The
 * callback keeps the RealmMigration handed to its constructor. onMigrationNeeded wraps the shared
 * realm in a DynamicRealm, casts the migration to SchemaMigration, and then walks a chain of
 * version blocks. Each block for versions 1 through 10 changes the schema and raises oldVersion by
 * one, so one call carries an old database through every later block in order. Several blocks rely
 * on classes an earlier block created, so the order of the blocks, and of the classes inside them,
 * matters.
 */
package h.b;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import app.storage.schema.SchemaMigration;
import app.util.MessageBuilder;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Table;

import java.util.Objects;

/**
 * Runs the app migration steps when the schema version on disk is older than the expected one.
 */
public class SchemaMigrationCallback implements OsSharedRealm.MigrationCallback {

    /**
     * Read only by onMigrationNeeded, which needs it to be a SchemaMigration when a migration
     * actually runs. It is public and final, so it is fixed once the callback is built.
     */
    public final RealmMigration migration;

    /**
     * Only stores the reference; the constructor checks nothing. A null migration passes the later
     * cast, but the version-1 step then throws NullPointerException when it calls defineSchema.
     */
    public SchemaMigrationCallback(RealmMigration migration) {
        this.migration = migration;
    }

    /**
     * The blocks are separate if statements, not else-if branches, and each raises the local
     * oldVersion. For example, oldVersion 4 runs step 4 and becomes 5, then step 5 runs, and so on
     * up to step 11, all in one call.
     */
    @Override
    public void onMigrationNeeded(OsSharedRealm realm, long oldVersion, long newVersion) {
        // Copied into a local once, so every step in this call uses the same migration object.
        RealmMigration migration = this.migration;
        // A DynamicRealm refers to classes and fields by name strings, not by model classes. Every
        // step below therefore names its classes as literals, and a misspelled name is not caught
        // when the code is compiled.
        DynamicRealm dynamicRealm = new DynamicRealm(realm);
        // Any RealmMigration that is not a SchemaMigration fails this cast with
        // ClassCastException.
        SchemaMigration appMigration = (SchemaMigration) migration;
        // These three attribute constants are kept in locals and passed as trailing arguments to
        // the field definitions in the steps below.
        FieldAttribute required = FieldAttribute.REQUIRED;
        FieldAttribute indexed = FieldAttribute.INDEXED;
        FieldAttribute primaryKey = FieldAttribute.PRIMARY_KEY;
        // Each step upgrades the schema by one version until the current one is reached.
        if (oldVersion == 1L) {
            // Version 1 hands the whole schema to the app migration's defineSchema instead of
            // listing fields here. Raising oldVersion to 2 then lets step 2 run in the same call.
            appMigration.defineSchema(dynamicRealm);
            oldVersion += 1L;
        }
        if (oldVersion == 2L) {
            RealmSchema schema = dynamicRealm.n;
            // PromotionProgramRealm is created first because PromotionRealm's "program" field
            // looks it up. requireNonNull throws NullPointerException if that lookup returns null.
            schema.c("PromotionProgramRealm").a("primaryKey", String.class, primaryKey, required).a("id", int.class)
                    .a("epgId", int.class).a("internalId", String.class).a("externalId", String.class)
                    .a("channelEpgId", int.class, indexed).a("title", String.class).a("description", String.class)
                    .a("pictures", String.class).a("startDate", long.class, indexed).a("endDate", long.class, indexed)
                    .a("duration", int.class).a("releaseYear", String.class).a("episodeName", String.class)
                    .a("episodeNumber", int.class).a("director", String.class).a("cast", String.class)
                    .a("characters", String.class).a("genres", String.class).a("seasonNumber", int.class)
                    .a("seasonEpisodes", int.class).a("seasonId", String.class).a("seriesId", String.class)
                    .a("contentTags", String.class).a("ratings", String.class).a("internalChannelEpgId", String.class)
                    .a("expirationDate", long.class).a("country", String.class).a("unhandledTags", String.class);
            // Unlike PromotionProgramRealm, which has a required String primaryKey, PromotionRealm
            // is keyed by an int id. Its three promo date and priority fields are indexed.
            schema.c("PromotionRealm").a("id", int.class, primaryKey).a("title", String.class).a("type", String.class)
                    .a("promoStartDate", long.class, indexed).a("promoEndDate", long.class, indexed)
                    .a("promoPriority", long.class, indexed).a("promoStartTime", String.class)
                    .a("promoEndTime", String.class).a("promoDisplayDays", String.class).a("promoColor", String.class)
                    .a("promoEpgId", String.class).a("unhandledTags", String.class)
                    .d("program", Objects.requireNonNull(schema.d("PromotionProgramRealm")));
            // After this, oldVersion is 3, so the field additions of step 3 apply to the same
            // database.
            oldVersion += 1L;
        }
        if (oldVersion == 3L) {
            RealmSchema schema = dynamicRealm.n;
            // This step skips missing classes and existing fields. It never fails on a partial
            // schema or on a field that is already present.
            RealmObjectSchema purchase = schema.d("PurchaseRealm");
            if (purchase != null) {
                if (!purchase.j("subscriptionApp")) {
                    purchase.a("subscriptionApp", String.class);
                }
                if (!purchase.j("ppvEpgId")) {
                    purchase.a("ppvEpgId", int.class);
                }
            }
            // WishListRealm gets the same two fields as PurchaseRealm, subscriptionApp and
            // ppvEpgId. Each field is guarded on its own, so a class that already has one of them
            // still gets the other.
            RealmObjectSchema wishList = schema.d("WishListRealm");
            if (wishList != null) {
                if (!wishList.j("subscriptionApp")) {
                    wishList.a("subscriptionApp", String.class);
                }
                if (!wishList.j("ppvEpgId")) {
                    wishList.a("ppvEpgId", int.class);
                }
            }
            oldVersion += 1L;
        }
        if (oldVersion == 4L) {
            // Step 4 makes a single call naming RegionsRealm and touches no other class.
            dynamicRealm.n.j("RegionsRealm");
            oldVersion += 1L;
        }
        // Step 5 adds startPadding and endPadding as String fields to ChannelRealm, ProgramRealm
        // and PromotionProgramRealm. Every class and every field is guarded, so this step never
        // throws on a missing class or an existing field.
        if (oldVersion == 5L) {
            RealmSchema schema = dynamicRealm.n;
            RealmObjectSchema channel = schema.d("ChannelRealm");
            if (channel != null) {
                if (!channel.j("startPadding")) {
                    channel.a("startPadding", String.class);
                }
                if (!channel.j("endPadding")) {
                    channel.a("endPadding", String.class);
                }
            }
            RealmObjectSchema program = schema.d("ProgramRealm");
            if (program != null) {
                if (!program.j("startPadding")) {
                    program.a("startPadding", String.class);
                }
                if (!program.j("endPadding")) {
                    program.a("endPadding", String.class);
                }
            }
            // PromotionProgramRealm exists here only if step 2 ran or the version-1 schema defined
            // it; otherwise this part is skipped.
            RealmObjectSchema promotionProgram = schema.d("PromotionProgramRealm");
            if (promotionProgram != null) {
                if (!promotionProgram.j("startPadding")) {
                    promotionProgram.a("startPadding", String.class);
                }
                if (!promotionProgram.j("endPadding")) {
                    promotionProgram.a("endPadding", String.class);
                }
            }
            oldVersion += 1L;
        }
        if (oldVersion == 6L) {
            RealmSchema schema = dynamicRealm.n;
            // Both Gdpr classes use a String id as primary key. Nothing checks whether they
            // already exist, unlike the guarded table checks in steps 8 and 11.
            schema.c("GdprRealm").a("id", String.class, primaryKey).a("appId", String.class)
                    .a("gdprTexts", String.class).a("version", int.class).a("type", int.class)
                    .a("isNoticeFallback", boolean.class);
            schema.c("GdprUserDataRealm").a("id", String.class, primaryKey).a("appId", String.class)
                    .a("profileId", String.class).a("key", String.class).a("value", String.class);
            // The genreDesc link targets the class under its name RecordingsGenreDescriptionRealm.
            // If PurchaseRealm exists but that class does not, requireNonNull throws.
            RealmObjectSchema purchase = dynamicRealm.n.d("PurchaseRealm");
            if (purchase != null) {
                purchase.c("genreDesc", Objects.requireNonNull(dynamicRealm.n.d("RecordingsGenreDescriptionRealm")));
            }
            // The class is looked up again after the genreDesc link is made. The new indexed
            // genreSource field is given SchemaMigration::addGenreSourceDefault before the name
            // change to GenreDescriptionRealm.
            RealmObjectSchema genreDescription = dynamicRealm.n.d("RecordingsGenreDescriptionRealm");
            if (genreDescription != null) {
                genreDescription.a("genreSource", int.class, indexed).p(SchemaMigration::addGenreSourceDefault);
                // From here on, later steps, such as SyncAssetRealm's genreDesc in step 7, look
                // the class up as GenreDescriptionRealm, not RecordingsGenreDescriptionRealm.
                dynamicRealm.n.k("RecordingsGenreDescriptionRealm", "GenreDescriptionRealm");
            } else {
                // Unlike the skip-if-missing checks elsewhere, a missing
                // RecordingsGenreDescriptionRealm stops the whole migration here. The
                // NullPointerException message is built from the prefix text and the class name.
                throw new NullPointerException(MessageBuilder.concat("Could not get the schema:", "RecordingsGenreDescriptionRealm"));
            }
            RealmObjectSchema thirdPartyApp = dynamicRealm.n.d("ThirdPartyAppRealm");
            if (thirdPartyApp != null) {
                // The field name is used exactly as spelled, privacyNotiveGDPR. The call is made
                // only when ThirdPartyAppRealm exists.
                thirdPartyApp.k("privacyNotiveGDPR");
            }
            oldVersion += 1L;
        }
        if (oldVersion == 7L) {
            RealmSchema schema = dynamicRealm.n;
            // SyncAssetRealm links to GenreDescriptionRealm, so that class must exist by this step
            // or requireNonNull throws. BackgroundSyncRealm is created last because it links to
            // both Sync classes.
            schema.c("SyncAssetRealm").a("primaryKey", String.class, primaryKey, required).a("id", int.class)
                    .a("instanceType", String.class).a("type", String.class).a("title", String.class)
                    .a("epgId", int.class).a("description", String.class).a("internalId", String.class)
                    .a("duration", int.class).a("releaseYear", String.class).a("director", String.class)
                    .a("characters", String.class).a("cast", String.class).a("seriesId", String.class, indexed)
                    .a("episodeNumber", int.class).a("seasonNumber", int.class).a("seriesName", String.class)
                    .a("streams", String.class).a("contentTags", String.class).a("unhandledTags", String.class)
                    .a("deepLinkInfo", String.class).a("menuLanguage", String.class).a("genres", String.class)
                    .a("genresHash", String.class).a("pictures", String.class).a("ratings", String.class)
                    .a("requestId", String.class).a("externalId", String.class).a("channelEpgId", int.class)
                    .a("internalChannelEpgId", String.class).a("startDate", long.class).a("endDate", long.class)
                    .a("seasonEpisodes", int.class).a("seasonId", String.class).a("episodeName", String.class)
                    .a("expirationDate", long.class).a("channelName", String.class)
                    .c("genreDesc", Objects.requireNonNull(schema.d("GenreDescriptionRealm")))
                    .a("isAssetProtected", boolean.class).a("recordingSource", String.class)
                    .a("recordingID", String.class).a("alreadyWatched", int.class).a("actualStartTime", long.class)
                    .a("actualEndTime", long.class).a("languages", String.class).a("provider", String.class)
                    .a("catalogEndDate", long.class).a("subscriptionApp", String.class).a("ppvEpgId", int.class)
                    .a("pAssetId", int.class).a("pFileId", int.class).a("pMaxUses", int.class)
                    .a("pCurrentUses", int.class).a("pEndDate", long.class).a("pCurrentDate", long.class)
                    .a("pPurchaseDate", long.class).a("pSubscriptionType", String.class).a("fFolderType", String.class)
                    .a("fChannels", String.class).a("fBackgroundSound", String.class).a("fBackgroundType", String.class)
                    .a("fCollectionId", String.class).a("fBundlePricePurchaseType", String.class)
                    .a("fBundlePricePricePrice", double.class).a("fBundlePricePriceCurrencyId", int.class)
                    .a("fBundlePricePriceCurrencyName", String.class)
                    .a("fBundlePricePriceCurrencyAlternativeName", String.class)
                    .a("fBundlePricePriceCurrencySign", String.class).a("fBundlePriceProductId", String.class)
                    .a("fSubscriptionId", String.class).a("fSubscriptionType", String.class)
                    .a("fSubscriptionPriceSubscriptionId", String.class)
                    .a("fSubscriptionPricePurchaseType", String.class).a("fSubscriptionPricePricePrice", double.class)
                    .a("fSubscriptionPricePriceCurrencyId", int.class)
                    .a("fSubscriptionPricePriceCurrencyName", String.class)
                    .a("fSubscriptionPricePriceCurrencyAlternativeName", String.class)
                    .a("fSubscriptionPricePriceCurrencySign", String.class).a("folderDisclaimerInfo", String.class)
                    .a("fEndDate", long.class).a("fPurchaseDate", long.class).a("pbPurchaseType", String.class);
            // SyncChannelRealm is keyed by an int id, with indexes on number, epgId, cacheDate and
            // provider. It is created before BackgroundSyncRealm, which looks it up next.
            schema.c("SyncChannelRealm").a("id", int.class, primaryKey).a("name", String.class)
                    .a("number", int.class, indexed).a("epgId", int.class, indexed).a("streams", String.class)
                    .a("pictures", String.class).a("types", String.class).a("cacheDate", long.class, indexed)
                    .a("genres", String.class).a("provider", String.class, indexed).a("isSubscribed", boolean.class)
                    .a("subscriptionId", String.class).a("hideUnsubscribed", boolean.class)
                    .a("subscriptionApp", String.class).a("postSubscriptionApp", String.class)
                    .a("ratings", String.class).a("source", String.class).a("isRadio", boolean.class)
                    .a("isRecordable", boolean.class).a("startPadding", String.class).a("endPadding", String.class);
            // Unlike SyncAssetRealm's primaryKey, this String primary key is not marked REQUIRED.
            // Both Sync lookups pass through requireNonNull, so they throw if either class is
            // missing.
            schema.c("BackgroundSyncRealm").a("primaryKey", String.class, primaryKey)
                    .c("assetContent", Objects.requireNonNull(schema.d("SyncAssetRealm")))
                    .c("channelContent", Objects.requireNonNull(schema.d("SyncChannelRealm")))
                    .a("totalItems", int.class);
            // Step 8 follows in the same call, and it adds baseContent to the two Sync classes
            // just created.
            oldVersion += 1L;
        }
        if (oldVersion == 8L) {
            RealmSchema schema = dynamicRealm.n;
            // BaseContentRealm is created only when its table is missing. Each of the six classes
            // below gets the baseContent field only if the class exists and lacks that field.
            if (!schema.e.h_4.hasTable(Table.k("BaseContentRealm"))) {
                // The four ad-related fields are declared only on first creation. If the table
                // already exists, its fields are left as they are.
                schema.c("BaseContentRealm").a("adType", String.class).a("adOptInAppIds", String.class)
                        .a("personalizedAdOptInAppIds", String.class).a("adsSkipMode", int.class);
            }
            // Looked up once and shared by all six checks below. requireNonNull throws only when a
            // class that needs the field exists and this lookup returned null.
            RealmObjectSchema baseContent = schema.d("BaseContentRealm");
            RealmObjectSchema wishList = schema.d("WishListRealm");
            if (wishList != null && !wishList.j("baseContent")) {
                wishList.d("baseContent", Objects.requireNonNull(baseContent));
            }
            RealmObjectSchema purchase = schema.d("PurchaseRealm");
            if (purchase != null && !purchase.j("baseContent")) {
                purchase.d("baseContent", Objects.requireNonNull(baseContent));
            }
            RealmObjectSchema topChannel = schema.d("TopChannelRealm");
            if (topChannel != null && !topChannel.j("baseContent")) {
                topChannel.d("baseContent", Objects.requireNonNull(baseContent));
            }
            RealmObjectSchema syncChannel = schema.d("SyncChannelRealm");
            if (syncChannel != null && !syncChannel.j("baseContent")) {
                syncChannel.d("baseContent", Objects.requireNonNull(baseContent));
            }
            RealmObjectSchema syncAsset = schema.d("SyncAssetRealm");
            if (syncAsset != null && !syncAsset.j("baseContent")) {
                syncAsset.d("baseContent", Objects.requireNonNull(baseContent));
            }
            RealmObjectSchema channel = schema.d("ChannelRealm");
            if (channel != null && !channel.j("baseContent")) {
                channel.d("baseContent", Objects.requireNonNull(baseContent));
            }
            oldVersion += 1L;
        }
        if (oldVersion == 9L) {
            // Step 9 gives DownloadRealm two long fields, totalSizeDownload and totalSizeEstimate.
            // Each is added only if missing, and the step is skipped if the class is absent.
            RealmObjectSchema download = dynamicRealm.n.d("DownloadRealm");
            if (download != null) {
                if (!download.j("totalSizeDownload")) {
                    download.a("totalSizeDownload", long.class);
                }
                if (!download.j("totalSizeEstimate")) {
                    download.a("totalSizeEstimate", long.class);
                }
            }
            oldVersion += 1L;
        }
        if (oldVersion == 10L) {
            RealmObjectSchema gdpr = dynamicRealm.n.d("GdprRealm");
            if (gdpr != null) {
                // The same sequence is applied to "appId" and then "type". gdpr.b runs only when
                // the table check on that column fails.
                RealmObjectSchema.f("appId");
                gdpr.e("appId");
                // c_3 is read after each e call, once per column, instead of being cached between
                // "appId" and "type".
                Table appIdTable = gdpr.c_3;
                if (!appIdTable.n(appIdTable.g("appId"))) {
                    gdpr.b("appId");
                }
                RealmObjectSchema.f("type");
                gdpr.e("type");
                Table typeTable = gdpr.c_3;
                if (!typeTable.n(typeTable.g("type"))) {
                    gdpr.b("type");
                }
            }
            oldVersion += 1L;
        }
        // Step 11 is the last step and does not raise oldVersion. A database that starts below 1,
        // or at 12 or above, matches no block, and the method returns without changing the schema.
        if (oldVersion == 11L) {
            RealmSchema schema = dynamicRealm.n;
            // ChannelProfileInfoRealm is created only when its table is missing, linking its
            // channel field to ChannelRealm.
            if (!schema.e.h_4.hasTable(Table.k("ChannelProfileInfoRealm"))) {
                // The ChannelRealm lookup is used as the target of the channel field. The four
                // fields after it are all indexed, and a String id is the primary key.
                RealmObjectSchema channel = schema.d("ChannelRealm");
                schema.c("ChannelProfileInfoRealm").a("id", String.class, primaryKey).d("channel", channel)
                        .a("profileId", String.class, indexed).a("visible", boolean.class, indexed)
                        .a("channelId", int.class, indexed).a("position", int.class, indexed);
            }
        }
    }
}
