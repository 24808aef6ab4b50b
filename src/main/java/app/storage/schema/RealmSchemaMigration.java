/*
 * Runs one fixed pass over a DynamicRealm's schema, with a chain of calls for each model name that
 * pairs string field names with Java types and Realm FieldAttribute constants. It also supplies
 * migratePrimaryKey, which the WishlistRealm chain receives as a method reference. Statements run
 * top to bottom, and three later lookups depend on names passed to schema.c earlier in the same
 * method. Each of those lookups sits inside Objects.requireNonNull, so a null result ends the pass
 * with a NullPointerException. migratePrimaryKey reads an object's "id" as a long and writes it,
 * narrowed to int, into "tmp_id". If the column holds another type, it throws an
 * IllegalArgumentException that names both types.
 */
package app.storage.schema;

import androidx.annotation.NonNull;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;
import io.realm.FieldAttribute;
import io.realm.RealmSchema;

import io.realm.RealmFieldType;

import java.util.Locale;
import java.util.Objects;

/**
 * Defines the Realm schema changes applied by this migration.
 */
public class RealmSchemaMigration extends SchemaMigration {

    /**
     * Contains no branches: every chain runs in source order on each call. A later chain that
     * looks up a name only works when the statement naming it sits above it.
     */
    @Override
    public void defineSchema(@NonNull DynamicRealm realm) {
        // Local aliases for three Realm FieldAttribute constants. Every a call below that carries
        // attributes passes one or more of these.
        FieldAttribute required = FieldAttribute.REQUIRED;
        FieldAttribute primaryKey = FieldAttribute.PRIMARY_KEY;
        FieldAttribute indexed = FieldAttribute.INDEXED;
        // Every chain below starts from this single RealmSchema, taken from the realm passed in.
        RealmSchema schema = realm.getSchema();
        // DownloadQueueRealm has one entry, "downloadId", marked primaryKey and required.
        // DownloadRealm further down repeats the same name with the same two attributes.
        schema.c("DownloadQueueRealm")
                .a("downloadId", String.class, primaryKey, required);
        // RegionsRealm is keyed by a primitive int "id" that has primaryKey only. "channels" is
        // paired with String.class.
        schema.c("RegionsRealm")
                .a("id", int.class, primaryKey)
                .a("name", String.class)
                .a("externalId", String.class)
                .a("isDefault", boolean.class)
                .a("channels", String.class);
        // ImageFailedRealm puts primaryKey on the String "imageKey" without required and keeps an
        // int "retryCount".
        schema.c("ImageFailedRealm")
                .a("imageKey", String.class, primaryKey)
                .a("url", String.class)
                .a("assetIdentifier", String.class)
                .a("retryCount", int.class);
        // NotificationRealm and AlarmRealm below both use a String "primaryKey" entry with
        // primaryKey and required. Both also carry an int "domainId" and a String
        // "notificationType". Here "sendDate" is a long.
        schema.c("NotificationRealm")
                .a("primaryKey", String.class, primaryKey, required)
                .a("uniqueId", int.class)
                .a("domainId", int.class)
                .a("identifier", String.class)
                .a("seriesId", String.class)
                .a("sendDate", long.class)
                .a("type", String.class)
                .a("notificationType", String.class);
        // This is the only entry here, and it passes the boxed Integer.class with primaryKey and
        // indexed. The other int keys, in RegionsRealm and PurchaseRealm, use int.class.
        schema.c("FolderBgVideoPlayedRealm")
                .a("id", Integer.class, primaryKey, indexed);
        // Three of AlarmRealm's seven entries carry indexed: "identifier", "domainId" and
        // "expirationTS".
        schema.c("AlarmRealm")
                .a("primaryKey", String.class, primaryKey, required)
                .a("identifier", String.class, indexed)
                .a("notificationType", String.class)
                .a("domainId", int.class, indexed)
                .a("expiredReason", String.class)
                .a("expirationTS", long.class, indexed)
                .a("sent", boolean.class);
        // This name must reach schema.c before the RecordingRealm chain runs. That chain fetches
        // it again with schema.d inside Objects.requireNonNull, which throws NullPointerException
        // on a null result.
        schema.c("RecordingsGenreDescriptionRealm")
                .a("primaryKey", String.class, primaryKey, required)
                .a("genre", long.class, indexed);
        // RecordingRealm starts with 26 m calls, each pairing a first name, mostly snake_case,
        // with a camelCase one, for example "program_id" with "epgId" and "actors" with "cast".
        // Next, a c call takes "genreDesc" and the RecordingsGenreDescriptionRealm schema. Five a
        // calls follow, four of them indexed. Three k calls close the chain, on "genre_desc",
        // "d_before_start" and "d_after_start".
        schema.d("RecordingRealm")
                .m("program_id", "epgId")
                .m("recording_id", "recordingId")
                .m("internal_id", "internalId")
                .m("series_id", "seriesId")
                .m("channel_id", "channelEpgId")
                .m("start_date", "startDate")
                .m("end_date", "endDate")
                .m("expiring_date", "expirationDate")
                .m("source", "recordingSource")
                .m("name", "title")
                .m("genre", "genres")
                .m("genres_hash", "genresHash")
                .m("external_id", "externalId")
                .m("picture", "pictures")
                .m("release_year", "releaseYear")
                .m("episode_name", "episodeName")
                .m("episode_number", "episodeNumber")
                .m("directors", "director")
                .m("actors", "cast")
                .m("season_number", "seasonNumber")
                .m("season_episodes", "seasonEpisodes")
                .m("season_id", "seasonId")
                .m("content_tags", "contentTags")
                .m("internal_channel_epg_id", "internalChannelEpgId")
                .m("protected", "isAssetProtected")
                .m("channel_name", "channelName")
                .c("genreDesc", Objects.requireNonNull(schema.d("RecordingsGenreDescriptionRealm")))
                .a("charNameValue", int.class, indexed)
                .a("alreadyWatched", int.class, indexed)
                .a("actualStartTime", long.class, indexed)
                .a("actualEndTime", long.class, indexed)
                .a("unhandledTags", String.class)
                .k("genre_desc")
                .k("d_before_start")
                .k("d_after_start");
        // ProgramRealm has two k calls on the downloadExpiration names, then a String
        // "unhandledTags". RecordingRealm, PurchaseRealm, BookmarksRealm, DownloadRealm and
        // WishlistRealm also receive "unhandledTags".
        schema.d("ProgramRealm")
                .k("downloadExpirationBeforeStart")
                .k("downloadExpirationAfterStart")
                .a("unhandledTags", String.class);
        // The o call here, with "recordingId" and true, is the only o call in the method.
        // "seasonNumber" uses the boxed Integer.class.
        schema.d("SeriesRecordingRealm")
                .o("recordingId", true)
                .m("name", "seriesName")
                .k("data")
                .a("seasonNumber", Integer.class);
        // TopChannelRealm and ChannelRealm both receive a boolean "isRecordable". Only
        // ChannelRealm also has a k call, on "isPremium".
        schema.d("TopChannelRealm")
                .a("isRecordable", boolean.class);
        schema.d("ChannelRealm")
                .a("isRecordable", boolean.class)
                .k("isPremium");
        // ProfileRealm keys on a String "primaryKey" that has primaryKey but, unlike
        // NotificationRealm and AlarmRealm, not required. It indexes "profileId" and
        // "householdId".
        schema.c("ProfileRealm")
                .a("primaryKey", String.class, primaryKey)
                .a("profileId", String.class, indexed)
                .a("householdId", int.class, indexed)
                .a("householdMaster", boolean.class)
                .a("defaultUser", int.class)
                .a("name", String.class)
                .a("userName", String.class)
                .a("dynamicData", String.class)
                .a("lowerCaseName", String.class);
        // BundleRealm and PurchaseRealm must both come before PurchaseAndBundleRealm, which
        // fetches them through schema.d inside Objects.requireNonNull. Here the key "collectionId"
        // carries primaryKey and indexed, and "purchaseDate" and "title" are indexed too.
        schema.c("BundleRealm")
                .a("collectionId", String.class, primaryKey, indexed)
                .a("id", int.class)
                .a("endDate", long.class)
                .a("purchaseDate", long.class, indexed)
                .a("title", String.class, indexed)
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
        // PurchaseRealm is keyed by the int "fileId". Its indexed longs "endDate" and
        // "purchaseDate" match the indexed "purchaseDate" and "endDate" in PurchaseAndBundleRealm.
        schema.c("PurchaseRealm")
                .a("fileId", int.class, primaryKey)
                .a("assetId", int.class)
                .a("id", int.class)
                .a("currentUses", int.class)
                .a("maxUses", int.class)
                .a("endDate", long.class, indexed)
                .a("currentDate", long.class)
                .a("purchaseDate", long.class, indexed)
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
        // Four indexed a calls ("type", "name", "purchaseDate", "endDate") come before two d
        // calls. Those pair "bundleRealm" and "purchaseRealm" with the BundleRealm and
        // PurchaseRealm schemas. If either schema.d returns null, Objects.requireNonNull throws
        // NullPointerException before that d call runs.
        schema.c("PurchaseAndBundleRealm")
                .a("primaryKey", String.class, primaryKey)
                .a("type", String.class, indexed)
                .a("name", String.class, indexed)
                .a("purchaseDate", long.class, indexed)
                .a("endDate", long.class, indexed)
                .d("bundleRealm", Objects.requireNonNull(schema.d("BundleRealm")))
                .d("purchaseRealm", Objects.requireNonNull(schema.d("PurchaseRealm")));
        // BookmarksRealm is reached through schema.d, and none of its a calls passes an attribute.
        // Its names largely repeat PurchaseRealm's, plus eight p-prefixed entries from "pAssetId"
        // to "pSubscriptionType". k calls on "data" and "dataType" end the chain.
        schema.d("BookmarksRealm")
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
                .a("pSubscriptionType", String.class)
                .k("data")
                .k("dataType");
        // DownloadRealm keys on "downloadId" with primaryKey and required. It indexes four long
        // timestamps: "nextRenewalTimeStamp", "lastRenewalTimeStamp", "licenseExpirationTimestamp"
        // and "playResetTimeStamp". It ends with the same eight p-prefixed entries as
        // BookmarksRealm and WishlistRealm.
        schema.c("DownloadRealm")
                .a("downloadId", String.class, primaryKey, required)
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
                .a("totalSizeDownload", long.class)
                .a("totalSizeEstimate", long.class)
                .a("removedTimeStamp", long.class)
                .a("contentId", String.class)
                .a("nextRenewalTimeStamp", long.class, indexed)
                .a("lastRenewalTimeStamp", long.class, indexed)
                .a("licenseExpirationTimestamp", long.class, indexed)
                .a("playResetTimeStamp", long.class, indexed)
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
        // In this chain the order matters. First come n with "WishListRealm" (capital L), l on
        // "internalId" and "epgId", and seven m calls. Then "tmp_id" is paired with int.class, and
        // only after that does p receive migratePrimaryKey, which reads "id" and writes "tmp_id"
        // through setInt. The k("id") and m("tmp_id", "id") calls come after p, so moving either
        // above it changes what those two lookups inside migratePrimaryKey run against. The
        // indexed longs "wishlistID", "wEpgId" and "wCreationDate" follow, and k calls on
        // "insertDate", "itemType" and "data" close the chain.
        schema.d("WishlistRealm")
                .n("WishListRealm")
                .l("internalId")
                .l("epgId")
                .m("orderNum", "wOrderNum")
                .m("mediaId", "wMediaId")
                .m("itemKsql", "wKsql")
                .m("profileId", "wProfileId")
                .m("name", "title")
                .m("genre", "genres")
                .m("genreHash", "genresHash")
                .a("tmp_id", int.class)
                .p(RealmSchemaMigration::migratePrimaryKey)
                .k("id")
                .m("tmp_id", "id")
                .a("wishlistID", long.class, indexed)
                .a("wEpgId", long.class, indexed)
                .a("wCreationDate", long.class, indexed)
                .a("wSeries", int.class)
                .a("instanceType", String.class)
                .a("description", String.class)
                .a("duration", int.class)
                .a("releaseYear", String.class)
                .a("director", String.class)
                .a("characters", String.class)
                .a("cast", String.class)
                .a("episodeNumber", int.class)
                .a("seasonNumber", int.class)
                .a("seriesName", String.class)
                .a("streams", String.class)
                .a("contentTags", String.class)
                .a("unhandledTags", String.class)
                .a("deepLinkInfo", String.class)
                .a("menuLanguage", String.class)
                .a("pictures", String.class)
                .a("ratings", String.class)
                .a("requestId", String.class)
                .a("externalId", String.class)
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
                .a("pSubscriptionType", String.class)
                .k("insertDate")
                .k("itemType")
                .k("data");
    }

    /**
     * Copies the long "id" value of the object into its int "tmp_id" field, failing if "id" is not an integer column.
     *
     * @param obj the dynamic object being migrated.
     */
    public static void migratePrimaryKey(DynamicRealmObject obj) {
        // This runs before any lookup, so a failure from checkIfValid stops the method before "id"
        // is read and "tmp_id" is never written.
        obj.a_4.c.checkIfValid();
        // The same long from this lookup is used for the read in the try block and for the type
        // check in the catch block.
        long index = obj.a_4.b.z("id");
        long value;
        try {
            // An IllegalArgumentException from this read is not passed on directly. The catch
            // block first compares the column's RealmFieldType with INTEGER to decide which
            // exception to throw.
            value = obj.a_4.b.r(index);
        } catch (IllegalArgumentException ex) {
            RealmFieldType expectedType = RealmFieldType.INTEGER;
            RealmFieldType realTypeFromRealm = obj.a_4.b.L(index);
            // A different type yields a new exception whose message names both types. If the type
            // is INTEGER, the failure had some other cause, and the original exception is rethrown
            // unchanged.
            if (realTypeFromRealm != expectedType) {
                String preposition1 = "", preposition2 = "";
                // expectedType is always INTEGER here, so preposition1 is always "n". The two
                // checks turn "a" into "an" before INTEGER and OBJECT.
                if (expectedType == RealmFieldType.INTEGER || expectedType == RealmFieldType.OBJECT) {
                    preposition1 = "n";
                }
                if (realTypeFromRealm == RealmFieldType.INTEGER || realTypeFromRealm == RealmFieldType.OBJECT) {
                    preposition2 = "n";
                }
                // For a STRING column the message reads "'id' is not an 'INTEGER', but a
                // 'STRING'.". For an OBJECT column it ends "but an 'OBJECT'.". Locale.US keeps the
                // formatting the same whatever the device locale.
                throw new IllegalArgumentException(String.format(Locale.US, "'%s' is not a%s '%s', but a%s '%s'.", "id", preposition1, expectedType, preposition2, realTypeFromRealm));
            } else {
                throw ex;
            }
        }
        // The plain cast keeps only the low 32 bits, so 42 stays 42 but 4294967297 becomes 1. The
        // WishlistRealm chain names "tmp_id" with int.class before its p call.
        obj.setInt("tmp_id", (int) value);
    }

}
