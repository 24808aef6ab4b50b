/*
 * Describes the layout of the app's local Realm database and connects it to Realm's migration
 * hook. migrate passes each version upgrade to SchemaMigrationCallback, along with the realm's
 * sharedRealm handle, the two version numbers and this object. defineSchema reads the RealmSchema
 * from the DynamicRealm it is given and runs one call chain per entry name. Each chain pairs field
 * names with Java types and optional FieldAttribute flags. The class keeps no fields; all state
 * lives in the DynamicRealm and its schema, so the order of chains inside defineSchema is the only
 * ordering the class itself imposes. addGenreSourceDefault is a separate static helper that writes
 * one int into a dynamic object.
 */
package app.storage.schema;

import androidx.annotation.NonNull;

import app.model3.ScheduleKey;

import h.b.SchemaMigrationCallback;

import io.realm.RealmMigration;
import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;
import io.realm.FieldAttribute;
import io.realm.RealmSchema;

import java.util.Objects;

/**
 * As a RealmMigration, this class is invoked by Realm when a file on disk carries an older schema
 * version than the configuration asks for.
 */
public class SchemaMigration implements RealmMigration {

    /**
     * Runs the version steps (h.b.SchemaMigrationCallback) from oldVersion up to the current schema.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // oldVersion and newVersion are forwarded unchanged with no filtering here; for example, a
        // file at version 3 opened with version 5 hands 3 and 5 straight through. The callback
        // gets realm.sharedRealm rather than the DynamicRealm itself. A fresh callback instance is
        // built on every migrate call, so no callback object is reused between migrations.
        new SchemaMigrationCallback(this).onMigrationNeeded(realm.sharedRealm, oldVersion, newVersion);
    }

    /**
     * Create realm schema
     */
    public void defineSchema(@NonNull DynamicRealm featureFlags){
        // Local aliases for the three Realm FieldAttribute values. PRIMARY_KEY marks the unique
        // key field, REQUIRED forbids null, and INDEXED asks Realm to keep an index on that field
        // for faster queries. Each chain below marks exactly one field with PRIMARY_KEY, and a
        // field may carry several flags at once.
        final FieldAttribute fieldAttributeRequired = FieldAttribute.REQUIRED;
        final FieldAttribute fieldAttributePK = FieldAttribute.PRIMARY_KEY;
        final FieldAttribute fieldAttributeIndexed = FieldAttribute.INDEXED;

        // The parameter named featureFlags is the DynamicRealm whose schema every chain reads
        // from. getSchema is called once, and this same RealmSchema object is reused for every
        // chain and for the lookups made through d.
        final RealmSchema realmSchema = featureFlags.getSchema();

        // The DownloadQueueRealm chain lists only downloadId, which is both PRIMARY_KEY and
        // REQUIRED, so its one field is a non-null unique String.
        realmSchema.c("DownloadQueueRealm")
                .a("downloadId", String.class, fieldAttributePK, fieldAttributeRequired);

        // RegionsRealm keys on a primitive int id, which cannot hold null, so no REQUIRED flag is
        // passed for it; the other four names carry no attributes.
        realmSchema.c("RegionsRealm")
                .a("id", int.class, fieldAttributePK)
                .a("name", String.class)
                .a("externalId", String.class)
                .a("isDefault", boolean.class)
                .a("channels", String.class);

        // ImageFailedRealm keys on the String imageKey with PRIMARY_KEY only. Most String keys in
        // this method also get REQUIRED; the four that do not are this one, ProfileRealm's
        // primaryKey, BundleRealm's collectionId and PurchaseAndBundleRealm's primaryKey.
        realmSchema.c("ImageFailedRealm")
                .a("imageKey", String.class, fieldAttributePK)
                .a("url", String.class)
                .a("assetIdentifier", String.class)
                .a("retryCount", int.class);

        // NotificationRealm is keyed by a required String primaryKey, separate from the int
        // uniqueId and domainId it also lists. No other field in this chain carries INDEXED,
        // sendDate included.
        realmSchema.c("NotificationRealm")
                .a("primaryKey", String.class, fieldAttributePK, fieldAttributeRequired)
                .a("uniqueId", int.class)
                .a("domainId", int.class)
                .a("identifier", String.class)
                .a("seriesId", String.class)
                .a("sendDate", long.class)
                .a("type", String.class)
                .a("notificationType", String.class);

        // FolderBgVideoPlayedRealm lists only id, passed as the boxed Integer.class rather than
        // int.class and flagged both PRIMARY_KEY and INDEXED. The only other boxed Integer.class
        // in this method is SeriesRecordingRealm's seasonNumber.
        realmSchema.c("FolderBgVideoPlayedRealm")
                .a("id", Integer.class, fieldAttributePK, fieldAttributeIndexed);

        // Besides the key, AlarmRealm flags identifier, domainId and expirationTS as INDEXED;
        // notificationType, expiredReason and sent carry no attribute.
        realmSchema.c("AlarmRealm")
                .a("primaryKey", String.class, fieldAttributePK, fieldAttributeRequired)
                .a("identifier", String.class, fieldAttributeIndexed)
                .a("notificationType", String.class)
                .a("domainId", int.class, fieldAttributeIndexed)
                .a("expiredReason", String.class)
                .a("expirationTS", long.class, fieldAttributeIndexed)
                .a("sent", boolean.class);

        // This chain has to come before RecordingRealm. That chain looks this name up through
        // realmSchema.d and wraps the result in Objects.requireNonNull, which throws
        // NullPointerException on a null result and stops defineSchema before any later chain
        // runs. Its genre entry is an indexed long.
        realmSchema.c("RecordingsGenreDescriptionRealm")
                .a("primaryKey", String.class, fieldAttributePK, fieldAttributeRequired)
                .a("genre", long .class, fieldAttributeIndexed);

        // RecordingRealm indexes its identifiers recordingId, internalId, seriesId and
        // channelEpgId. Every long it lists (startDate, endDate, expirationDate, actualStartTime,
        // actualEndTime) is indexed too. genreDesc is the one entry given a looked-up schema
        // object instead of a Java class. Field names are case-sensitive strings: recordingId here
        // is a different name from the recordingID used in BookmarksRealm, DownloadRealm and
        // WishListRealm.
        realmSchema.c("RecordingRealm")
                .a("primaryKey", String.class, fieldAttributePK, fieldAttributeRequired)
                .a("epgId", int.class)
                .a("recordingId", String.class, fieldAttributeIndexed)
                .a("internalId", String.class, fieldAttributeIndexed)
                .a("seriesId", String.class, fieldAttributeIndexed)
                .a("channelEpgId", int.class, fieldAttributeIndexed)
                .a("startDate", long.class, fieldAttributeIndexed)
                .a("endDate", long.class, fieldAttributeIndexed)
                .a("expirationDate", long.class, fieldAttributeIndexed)
                .a("recordingSource", String.class)
                .a("title", String.class)
                .a("genres", String.class)
                .a("genresHash", String.class)
                .a("id", int.class)
                .a("externalId", String.class)
                .a("description", String.class)
                .a("pictures", String.class)
                .a("duration", int.class)
                .a("releaseYear", String.class)
                .a("episodeName", String.class)
                .a("episodeNumber", int.class)
                .a("director", String.class)
                .a("cast", String.class)
                .a("characters", String.class)
                .a("seasonNumber", int.class)
                .a("seasonEpisodes", int.class)
                .a("seasonId", String.class)
                .a("contentTags", String.class)
                .a("ratings", String.class)
                .a("internalChannelEpgId", String.class)
                .a("isAssetProtected", boolean.class)
                .a("channelName", String.class)
                .c("genreDesc", Objects.requireNonNull(realmSchema.d("RecordingsGenreDescriptionRealm")))
                .a("charNameValue", int.class, fieldAttributeIndexed)
                .a("alreadyWatched", int.class, fieldAttributeIndexed)
                .a("actualStartTime", long.class, fieldAttributeIndexed)
                .a("actualEndTime", long.class, fieldAttributeIndexed)
                .a("unhandledTags", String.class);

        // ProgramRealm shares many names with RecordingRealm but indexes fewer of them. Only
        // channelEpgId, startDate, endDate and timeZone carry INDEXED, and its expirationDate is a
        // plain long, unlike RecordingRealm's indexed one.
        realmSchema.c("ProgramRealm")
                .a("primaryKey", String.class, fieldAttributePK, fieldAttributeRequired)
                .a("id", int.class)
                .a("epgId", int.class)
                .a("internalId", String.class)
                .a("externalId", String.class)
                .a("channelEpgId", int.class, fieldAttributeIndexed)
                .a("title", String.class)
                .a("description", String.class)
                .a("pictures", String.class)
                .a("startDate", long.class, fieldAttributeIndexed)
                .a("endDate", long.class, fieldAttributeIndexed)
                .a("duration", int.class)
                .a("releaseYear", String.class)
                .a("episodeName", String.class)
                .a("episodeNumber", int.class)
                .a("director", String.class)
                .a("cast", String.class)
                .a("characters", String.class)
                .a("genres", String.class)
                .a("seasonNumber", int.class)
                .a("seasonEpisodes", int.class)
                .a("seasonId", String.class)
                .a("seriesId", String.class)
                .a("contentTags", String.class)
                .a("ratings", String.class)
                .a("internalChannelEpgId", String.class)
                .a("expirationDate", long.class)
                .a("timeZone", String.class, fieldAttributeIndexed)
                .a("country", String.class)
                .a("unhandledTags", String.class);

        // SeriesRecordingRealm is the only chain whose key carries all three attributes.
        // seasonNumber is the boxed Integer.class. The indexed int here is named epgChannelId, not
        // the channelEpgId used by RecordingRealm and ProgramRealm, and reads by name must use
        // this exact spelling.
        realmSchema.c("SeriesRecordingRealm")
                .a("recordingId", String.class, fieldAttributePK, fieldAttributeRequired, fieldAttributeIndexed)
                .a("seriesId", String.class, fieldAttributeIndexed)
                .a("seriesName", String.class)
                .a("seasonNumber", Integer.class)
                .a("epgChannelId", int.class, fieldAttributeIndexed);

        // SubscriptionsRealm keys on a required String subscriptionId and has no indexed field.
        // endDate, purchaseDate and insertTimestamp are longs, and each folder-prefixed entry is a
        // String.
        realmSchema.c("SubscriptionsRealm")
                .a("subscriptionId", String.class, fieldAttributePK, fieldAttributeRequired)
                .a("mediaId", int.class)
                .a("endDate", long.class)
                .a("purchaseDate", long.class)
                .a("folderName", String.class)
                .a("folderPictures", String.class)
                .a("folderDescription", String.class)
                .a("folderChannels", String.class)
                .a("folderSubscriptionType", String.class)
                .a("subscriptionApp", String.class)
                .a("postSubscriptionApp", String.class)
                .a("subscriptionRating", String.class)
                .a("insertTimestamp", long.class)
                .a("folderStreams", String.class)
                .a("folderBackgroundSound", String.class)
                .a("folderBackgroundType", String.class);

        // TopChannelRealm keys on an int id and indexes number, epgId, cacheDate and provider; the
        // remaining entries carry no attributes.
        realmSchema.c("TopChannelRealm")
                .a("id", int.class, fieldAttributePK)
                .a("name", String.class)
                .a("number", int.class, fieldAttributeIndexed)
                .a("epgId", int.class, fieldAttributeIndexed)
                .a("streams", String.class)
                .a("pictures", String.class)
                .a("types", String.class)
                .a("cacheDate", long.class, fieldAttributeIndexed)
                .a("genres", String.class)
                .a("provider", String.class, fieldAttributeIndexed)
                .a("isSubscribed", boolean.class)
                .a("subscriptionId", String.class)
                .a("hideUnsubscribed", boolean.class)
                .a("subscriptionApp", String.class)
                .a("postSubscriptionApp", String.class)
                .a("ratings", String.class)
                .a("source", String.class)
                .a("isRadio", boolean.class)
                .a("isRecordable", boolean.class);

        // ChannelRealm repeats TopChannelRealm name for name, type for type and flag for flag,
        // across all nineteen entries. A change meant for both lists has to be made in both
        // chains, because editing one leaves the other as it was.
        realmSchema.c("ChannelRealm")
                .a("id", int.class, fieldAttributePK)
                .a("name", String.class)
                .a("number", int.class, fieldAttributeIndexed)
                .a("epgId", int.class, fieldAttributeIndexed)
                .a("streams", String.class)
                .a("pictures", String.class)
                .a("types", String.class)
                .a("cacheDate", long.class, fieldAttributeIndexed)
                .a("genres", String.class)
                .a("provider", String.class, fieldAttributeIndexed)
                .a("isSubscribed", boolean.class)
                .a("subscriptionId", String.class)
                .a("hideUnsubscribed", boolean.class)
                .a("subscriptionApp", String.class)
                .a("postSubscriptionApp", String.class)
                .a("ratings", String.class)
                .a("source", String.class)
                .a("isRadio", boolean.class)
                .a("isRecordable", boolean.class);

        // ProgramCacheRealm indexes channelId, startDate and timeZone. Its startDate is int.class,
        // while ProgramRealm and RecordingRealm pass long.class for theirs, so the same name is
        // 32-bit here and 64-bit there.
        realmSchema.c("ProgramCacheRealm")
                .a("primaryKey", String.class, fieldAttributePK, fieldAttributeRequired)
                .a("channelId", int.class, fieldAttributeIndexed)
                .a("startDate", int.class, fieldAttributeIndexed)
                .a("cacheDate", long.class)
                .a("hasResults", boolean.class)
                .a("timeZone", String.class, fieldAttributeIndexed);

        // ThirdPartyAppRealm is keyed by a required String id and has no indexed field. Apart from
        // the two booleans deeplinkOpen and refreshOnClose, every entry is a String.
        realmSchema.c("ThirdPartyAppRealm")
                .a("id", String.class, fieldAttributePK, fieldAttributeRequired)
                .a("deeplinkOpen", boolean.class)
                .a("refreshOnClose", boolean.class)
                .a("appBundle", String.class)
                .a("appSchema", String.class)
                .a("appPlaystore", String.class)
                .a("weblink", String.class)
                .a("name", String.class)
                .a("profile", String.class)
                .a("dataFields", String.class)
                .a("beData", String.class)
                .a("parentalRating", String.class)
                .a("privacyNotiveGDPR", String.class);

        // ProfileRealm indexes profileId and householdId. defaultUser is an int, while
        // householdMaster is a boolean.
        realmSchema.c("ProfileRealm")
                .a("primaryKey", String.class, fieldAttributePK)
                .a("profileId", String.class, fieldAttributeIndexed)
                .a("householdId", int.class, fieldAttributeIndexed)
                .a("householdMaster", boolean.class)
                .a("defaultUser", int.class)
                .a("name", String.class)
                .a("userName", String.class)
                .a("dynamicData", String.class)
                .a("lowerCaseName", String.class);

        // BundleRealm's key collectionId is flagged PRIMARY_KEY and INDEXED, and purchaseDate and
        // title are its other indexed entries. PurchaseAndBundleRealm looks this name up further
        // down, so this chain sits above it.
        realmSchema.c("BundleRealm")
                .a("collectionId", String.class, fieldAttributePK, fieldAttributeIndexed)
                .a("id", int.class)
                .a("endDate", long.class)
                .a("purchaseDate", long.class, fieldAttributeIndexed)
                .a("title", String.class, fieldAttributeIndexed)
                .a("pictures", String.class)
                .a("description", String.class)
                .a("purchaseType", String.class)
                .a("subscriptionApp", String.class)
                .a("postPurchaseAction", String.class)
                .a("ratings", String.class)
                .a("cacheDate", long.class)
                .a("streams", String.class)
                .a("genres", String.class)
                .a("genresHash", String.class)
                .a("backgroundSound", String.class)
                .a("backgroundType", String.class);

        // PurchaseRealm keys on the int fileId, with id and assetId as separate plain ints, and
        // endDate and purchaseDate are indexed longs. Like BundleRealm, it is looked up by name
        // from the PurchaseAndBundleRealm chain below.
        realmSchema.c("PurchaseRealm")
                .a("fileId", int.class, fieldAttributePK)
                .a("assetId", int.class)
                .a("id", int.class)
                .a("currentUses", int.class)
                .a("maxUses", int.class)
                .a("endDate", long.class, fieldAttributeIndexed)
                .a("currentDate", long.class)
                .a("purchaseDate", long.class, fieldAttributeIndexed)
                .a("subscriptionType", String.class)
                .a("provider", String.class)
                .a("catalogEndDate", long.class)
                .a("instanceType", String.class)
                .a("type", String.class)
                .a("title", String.class)
                .a("description", String.class)
                .a("internalId", String.class)
                .a("duration", int.class)
                .a("releaseYear", String.class)
                .a("director", String.class)
                .a("cast", String.class)
                .a("characters", String.class)
                .a("seriesId", String.class)
                .a("episodeNumber", int.class)
                .a("seasonNumber", int.class)
                .a("seriesName", String.class)
                .a("streams", String.class)
                .a("contentTags", String.class)
                .a("unhandledTags", String.class)
                .a("menuLanguage", String.class)
                .a("genres", String.class)
                .a("genresHash", String.class)
                .a("pictures", String.class)
                .a("ratings", String.class)
                .a("deepLinkInfo", String.class);

        // Apart from the key, every field in this chain is indexed. The chain ends with two d
        // calls whose arguments are the BundleRealm and PurchaseRealm entries fetched through
        // realmSchema.d, both names taken from earlier chains. Objects.requireNonNull throws
        // NullPointerException if either fetch returns null, which aborts the rest of
        // defineSchema.
        realmSchema.c("PurchaseAndBundleRealm")
                .a("primaryKey", String.class, fieldAttributePK)
                .a("type", String.class, fieldAttributeIndexed)
                .a("name", String.class, fieldAttributeIndexed)
                .a("purchaseDate", long.class, fieldAttributeIndexed)
                .a("endDate", long.class, fieldAttributeIndexed)
                .d("bundleRealm", Objects.requireNonNull(realmSchema.d("BundleRealm")))
                .d("purchaseRealm", Objects.requireNonNull(realmSchema.d("PurchaseRealm")));

        // BookmarksRealm indexes nothing besides its key. It ends with the same eight p-prefixed
        // entries, pAssetId through pSubscriptionType (four ints, three longs, one String), that
        // close DownloadRealm and WishListRealm. A change to that shared run in one chain leaves
        // the other two as they were.
        realmSchema.c("BookmarksRealm")
                .a("primaryKey", String.class, fieldAttributePK, fieldAttributeRequired)
                .a("mediaId", String.class)
                .a("mediaType", String.class)
                .a("profileId", String.class)
                .a("subscriptionIds", String.class)
                .a("position", long.class)
                .a("timestamp", long.class)
                .a("insertDate", long.class)
                .a("id", int.class)
                .a("instanceType", String.class)
                .a("type", String.class)
                .a("title", String.class)
                .a("description", String.class)
                .a("internalId", String.class)
                .a("duration", int.class)
                .a("releaseYear", String.class)
                .a("director", String.class)
                .a("characters", String.class)
                .a("cast", String.class)
                .a("seriesId", String.class)
                .a("episodeNumber", int.class)
                .a("seasonNumber", int.class)
                .a("seriesName", String.class)
                .a("streams", String.class)
                .a("contentTags", String.class)
                .a("unhandledTags", String.class)
                .a("deepLinkInfo", String.class)
                .a("menuLanguage", String.class)
                .a("genres", String.class)
                .a("genresHash", String.class)
                .a("pictures", String.class)
                .a("ratings", String.class)
                .a("requestId", String.class)
                .a("externalId", String.class)
                .a("epgId", int.class)
                .a("channelEpgId", int.class)
                .a("internalChannelEpgId", String.class)
                .a("startDate", long.class)
                .a("endDate", long.class)
                .a("seasonEpisodes", int.class)
                .a("seasonId", String.class)
                .a("episodeName", String.class)
                .a("expirationDate", long.class)
                .a("channelName", String.class)
                .a("isAssetProtected", boolean.class)
                .a("recordingSource", String.class)
                .a("recordingID", String.class)
                .a("alreadyWatched", int.class)
                .a("actualStartTime", long.class)
                .a("actualEndTime", long.class)
                .a("languages", String.class)
                .a("provider", String.class)
                .a("catalogEndDate", long.class)
                .a("pAssetId", int.class)
                .a("pFileId", int.class)
                .a("pMaxUses", int.class)
                .a("pCurrentUses", int.class)
                .a("pEndDate", long.class)
                .a("pCurrentDate", long.class)
                .a("pPurchaseDate", long.class)
                .a("pSubscriptionType", String.class);

        // DownloadRealm keys on a required downloadId, the same name DownloadQueueRealm uses for
        // its key. Its only indexed entries are the four longs from nextRenewalTimeStamp to
        // playResetTimeStamp. Both spellings TimeStamp and Timestamp appear among its names, and
        // each must be matched exactly when a field is read by name.
        realmSchema.c("DownloadRealm")
                .a("downloadId", String.class, fieldAttributePK, fieldAttributeRequired)
                .a("domainId", int.class)
                .a("profileId", String.class)
                .a("state", String.class)
                .a("filePath", String.class)
                .a("watchState", String.class)
                .a("cachedTime", long.class)
                .a("expireTimeStamp", long.class)
                .a("name", String.class)
                .a("seriesId", String.class)
                .a("internalId", String.class)
                .a("transferId", String.class)
                .a("downloadedSegments", long.class)
                .a("removedTimeStamp", long.class)
                .a("contentId", String.class)
                .a("nextRenewalTimeStamp", long.class, fieldAttributeIndexed)
                .a("lastRenewalTimeStamp", long.class, fieldAttributeIndexed)
                .a("licenseExpirationTimestamp", long.class, fieldAttributeIndexed)
                .a("playResetTimeStamp", long.class, fieldAttributeIndexed)
                .a("numberOfPlays", int.class)
                .a("id", int.class)
                .a("instanceType", String.class)
                .a("type", String.class)
                .a("title", String.class)
                .a("seriesName", String.class)
                .a("description", String.class)
                .a("duration", int.class)
                .a("releaseYear", String.class)
                .a("director", String.class)
                .a("characters", String.class)
                .a("cast", String.class)
                .a("episodeNumber", int.class)
                .a("seasonNumber", int.class)
                .a("streams", String.class)
                .a("contentTags", String.class)
                .a("unhandledTags", String.class)
                .a("deepLinkInfo", String.class)
                .a("menuLanguage", String.class)
                .a("genres", String.class)
                .a("pictures", String.class)
                .a("ratings", String.class)
                .a("requestId", String.class)
                .a("removedReason", String.class)
                .a("fileDir", String.class)
                .a("fileUrl", String.class)
                .a("progress", int.class)
                .a("finishedDownloadTS", long.class)
                .a("assetFileId", int.class)
                .a("assetFileFormat", String.class)
                .a("assetFileProvidedFormat", String.class)
                .a("assetFilePath", String.class)
                .a("assetFileDuration", int.class)
                .a("assetFileCoguid", String.class)
                .a("externalId", String.class)
                .a("epgId", int.class)
                .a("channelEpgId", int.class)
                .a("startDate", long.class)
                .a("endDate", long.class)
                .a("expirationDate", long.class)
                .a("seasonEpisodes", int.class)
                .a("seasonId", String.class)
                .a("episodeName", String.class)
                .a("recordingID", String.class)
                .a("isAssetProtected", boolean.class)
                .a("actualStartTime", long.class)
                .a("actualEndTime", long.class)
                .a("provider", String.class)
                .a("pAssetId", int.class)
                .a("pFileId", int.class)
                .a("pMaxUses", int.class)
                .a("pCurrentUses", int.class)
                .a("pEndDate", long.class)
                .a("pCurrentDate", long.class)
                .a("pPurchaseDate", long.class)
                .a("pSubscriptionType", String.class);

        // WishListRealm's w-prefixed entries come first; wishlistID, wMediaId, wEpgId,
        // wCreationDate and wProfileId are indexed. wishlistID, wMediaId and wEpgId are longs,
        // while the id and epgId further down are ints. After wSeries the chain lists the same
        // names, types and order as BookmarksRealm from id onward. The only difference is that
        // seriesId is indexed here.
        realmSchema.c("WishListRealm")
                .a("primaryKey", String.class, fieldAttributePK, fieldAttributeRequired)
                .a("wishlistID", long.class, fieldAttributeIndexed)
                .a("wOrderNum", int.class)
                .a("wMediaId", long.class, fieldAttributeIndexed)
                .a("wEpgId", long.class, fieldAttributeIndexed)
                .a("wCreationDate", long.class, fieldAttributeIndexed)
                .a("wKsql", String.class)
                .a("wProfileId", String.class, fieldAttributeIndexed)
                .a("wSeries", int.class)
                .a("id", int.class)
                .a("instanceType", String.class)
                .a("type", String.class)
                .a("title", String.class)
                .a("description", String.class)
                .a("internalId", String.class)
                .a("duration", int.class)
                .a("releaseYear", String.class)
                .a("director", String.class)
                .a("characters", String.class)
                .a("cast", String.class)
                .a("seriesId", String.class, fieldAttributeIndexed)
                .a("episodeNumber", int.class)
                .a("seasonNumber", int.class)
                .a("seriesName", String.class)
                .a("streams", String.class)
                .a("contentTags", String.class)
                .a("unhandledTags", String.class)
                .a("deepLinkInfo", String.class)
                .a("menuLanguage", String.class)
                .a("genres", String.class)
                .a("genresHash", String.class)
                .a("pictures", String.class)
                .a("ratings", String.class)
                .a("requestId", String.class)
                .a("externalId", String.class)
                .a("epgId", int.class)
                .a("channelEpgId", int.class)
                .a("internalChannelEpgId", String.class)
                .a("startDate", long.class)
                .a("endDate", long.class)
                .a("seasonEpisodes", int.class)
                .a("seasonId", String.class)
                .a("episodeName", String.class)
                .a("expirationDate", long.class)
                .a("channelName", String.class)
                .a("isAssetProtected", boolean.class)
                .a("recordingSource", String.class)
                .a("recordingID", String.class)
                .a("alreadyWatched", int.class)
                .a("actualStartTime", long.class)
                .a("actualEndTime", long.class)
                .a("languages", String.class)
                .a("provider", String.class)
                .a("catalogEndDate", long.class)
                .a("pAssetId", int.class)
                .a("pFileId", int.class)
                .a("pMaxUses", int.class)
                .a("pCurrentUses", int.class)
                .a("pEndDate", long.class)
                .a("pCurrentDate", long.class)
                .a("pPurchaseDate", long.class)
                .a("pSubscriptionType", String.class);
    }

    /**
     * Writes the id of ScheduleKey.RecordType.RECORDING into the int field named genreSource of
     * the object passed in, and reads nothing else from it. Calling it twice on one object leaves
     * the same value. Being static, it needs no SchemaMigration instance and works on whatever
     * DynamicRealmObject a caller supplies.
     */
    public static void addGenreSourceDefault(DynamicRealmObject realmObject){
        realmObject.setInt("genreSource", ScheduleKey.RecordType.RECORDING.getId());
    }
}
