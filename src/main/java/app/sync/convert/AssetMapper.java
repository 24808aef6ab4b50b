/*
 * Static converters that turn Realm-stored records into the app's model objects, plus two helpers
 * that convert between ScheduleKey lists and plain long values. The largest path, toAssets, walks
 * a menu section's item records and picks a concrete Asset subclass from each record's instance
 * type string. It copies the shared columns, fills subclass columns through independent instanceof
 * blocks and finally parses the deep-link JSON. Most list converters hand each element to the
 * entity's own conversion method and drop null results, and several also swallow per-element
 * exceptions so one bad row does not stop the rest. No state is kept between calls, so the methods
 * can be called in any order.
 */
package app.sync.convert;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Background;
import com.calmetra.vodafonetv.lib.model.Bookmark;
import com.calmetra.vodafonetv.lib.model.BundlePrice;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.DeepLinkInfo;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.NotificationAlarm;
import com.calmetra.vodafonetv.lib.model.Price;
import com.calmetra.vodafonetv.lib.model.PriceCurrency;
import com.calmetra.vodafonetv.lib.model.Profile;
import com.calmetra.vodafonetv.lib.model.ProfileChannelInfo;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Promotion;
import com.calmetra.vodafonetv.lib.model.Purchase;
import com.calmetra.vodafonetv.lib.model.PurchasedBundle;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.Subscription;
import com.calmetra.vodafonetv.lib.model.SubscriptionPrice;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.analytics.tracking.GdprHelper;
import app.catalog.store.StoreConverters;
import app.model2.AssetKind;
import app.model2.ContentRef;
import app.model2.ContentSource;
import app.model2.EntitlementState;
import app.model2.PurchaseType2;
import app.model2.RecordingType;
import app.model3.AssetRecord;
import app.model3.BookmarkRecord;
import app.model3.ChannelEntity;
import app.model3.ChannelRecord;
import app.model3.DownloadAssetRealm;
import app.model3.ListEntry;
import app.model3.MenuItem2;
import app.model3.MenuSection;
import app.model3.NotificationAlarmEntity;
import app.model3.ProfileEntity;
import app.model3.PromotionInfo;
import app.model3.PurchasedBundleEntity;
import app.model3.ScheduleKey;
import app.model3.ThirdPartyAppData;
import app.util.GsonUtils;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Converts realm objects into the model objects used by the app.
 */

public class AssetMapper {

    // Converting the list of entitlements to array of ID only variable.
    public static List<Long> toEntitlementIds(final RealmList<ScheduleKey> realmList) {
        // An empty list, not null, is returned when the realm list is null, so callers can iterate
        // the result without checking it.
        final List<Long> base = new ArrayList<>();
        if (realmList != null) {
            for (final ScheduleKey key : realmList) {
                // Each key contributes its start-time value, in list order, and duplicates are
                // kept. Example: keys with start times 10, 10 and 20 give [10, 10, 20].
                base.add(key.realmGet$startTime());
            }
        }

        return base;
    }

    // Converting the list of entitlements ID to a realm list; -1 ids are skipped and an empty result holds a single -1 entry
    public static RealmList<ScheduleKey> toEntitlements(final ScheduleKey.RecordType type, final String name, final List<Long> ids) {
        final RealmList<ScheduleKey> list = new RealmList<>();
        if (ids != null) {
            for (Long id : ids) {
                // Comparing the boxed Long with -1 unboxes it, so a null element in ids throws
                // NullPointerException here. Example: ids [-1, 7, 7] yield two keys that both hold
                // 7.
                if (id != -1) {
                    list.add(new ScheduleKey(type, name, id));
                }
            }
        }

        // The -1 placeholder means the returned realm list is never empty, whether ids was null,
        // empty or held only -1 values.
        if (list.isEmpty()) {
            list.add(new ScheduleKey(type, name, -1));
        }

        return list;
    }

    /**
     * @param list of notification realm objects
     * @return list of notification objects
     */
    public static List<NotificationAlarm> toAlarms(final List<NotificationAlarmEntity> list) {
        final List<NotificationAlarm> base = new ArrayList<>();
        // The list itself must be non-null, because isEmpty is called on it before any conversion.
        if (!list.isEmpty()) {
            for (final NotificationAlarmEntity entity : list) {
                // Each entity converts itself. An exception from one entity drops only that alarm,
                // and the rest of the list is still converted.
                try {
                    final NotificationAlarm alarm = entity.toAlarm();
                    if (alarm != null) {
                        base.add(alarm);
                    }
                } catch (Exception ignored) {

                }
            }
        }
        return base;
    }

    /**
     * @param section menu section holding the asset records
     * @return list of asset objects and the section depth
     */
    public static Pair<List<Asset>, Integer> toAssets(final MenuSection section) {
        final List<Asset> base = new ArrayList<>();
        // Depth stays 0 when the section or its items are missing, so in that case callers get an
        // empty list paired with level 0.
        int level = 0;
        if (section != null && section.realmGet$items() != null) {
            level = section.realmGet$depth();
            final Iterator<AssetRecord> i = section.realmGet$items().iterator();
            while (i.hasNext()) {
                final AssetRecord record = i.next();
                // The instance type string selects the concrete Asset subclass below. Records with
                // an empty or unrecognised instance type produce no asset and are skipped.
                final String instance = record.getInstanceType();
                Asset asset = null;
                ContentSource source = null;
                AssetKind type = null;
                if (!TextUtils.isEmpty(instance)) {
                    try {
                        // source is assigned before type is parsed. A valid instance type with an
                        // unrecognised kind therefore leaves source set and type null, and the
                        // asset is still built with a null type. If the instance type itself is
                        // unknown, both stay null and the record is dropped.
                        source = ContentSource.valueOf(instance);
                        type = AssetKind.valueOf(record.getType());
                    } catch (Exception e) {
                    }
                }

                if (source != null) {
                    // Each case builds a fresh subclass instance. A source value with no case here
                    // leaves asset null, and the record is skipped.
                    switch (source) {
                        case RECORDING:
                            asset = new Recording();
                            break;
                        case PROGRAM:
                            asset = new Program();
                            break;
                        case PURCHASE:
                            asset = new Purchase(type);
                            break;
                        case FOLDER:
                            // Collection and Subscription folder types get their own model
                            // classes, and every other value becomes a Folder marked UNKNOWN. Its
                            // folderType is reassigned from the record later, in the Folder block.
                            switch (Folder.FolderType.valueOf(record.getFolderType())) {
                                case Collection:
                                    asset = new PurchasedBundle();
                                    break;
                                case Subscription:
                                    asset = new Subscription();
                                    break;
                                default:
                                    asset = new Folder(Folder.FolderType.UNKNOWN);
                                    break;
                            }
                            break;
                        case VOD:
                            asset = new VodAsset(type);
                            break;
                    }

                    if (asset != null) {
                        // Fields shared by every Asset subclass are copied first, and the subclass
                        // blocks below then add to them or overwrite them. For example, the
                        // VodAsset block replaces epgId with its own column.
                        asset.id = record.getAssetId();
                        asset.instanceType = source;
                        asset.type = type;
                        asset.title = record.getTitle();
                        asset.epgId = record.getEpgId();
                        asset.description = record.getDescription();
                        asset.internalId = record.getInternalId();
                        asset.duration = record.getDuration();
                        asset.releaseYear = record.getReleaseYear();
                        // Multi-valued text columns such as director, cast and genres are split
                        // into lists by StoreConverters. Streams, tags, pictures and ratings are
                        // parsed from their stored serialized form into maps.
                        asset.director = StoreConverters.splitFields(record.getDirector());
                        asset.characters = StoreConverters.splitFields(record.getCharacters());
                        asset.cast = StoreConverters.splitFields(record.getCast());
                        asset.seriesId = record.getSeriesId();
                        asset.episodeNumber = record.getEpisodeNumber();
                        asset.seasonNumber = record.getSeasonNumber();
                        asset.seriesName = record.getSeriesName();
                        asset.streams = StoreConverters.deserializeAssetMap(record.getStreams());
                        asset.contentTags = StoreConverters.parseFlagMap(record.getContentTags());
                        asset.unhandledTags = StoreConverters.parseStringMap(record.getUnhandledTags());
                        asset.menuLanguage = record.getMenuLanguage();
                        if(asset.deepLinkInfo != null) {
                            try {
                                record.setDeepLinkInfo(GsonUtils.toJson(asset.deepLinkInfo));
                            } catch (Exception ignored) {
                            }
                        }
                        asset.genres = StoreConverters.splitFields(record.getGenres());
                        asset.pictures = StoreConverters.parsePictureMap(record.getPictures());
                        asset.ratings = StoreConverters.parseItemPropertyMap(record.getRatings());
                        asset.requestID = record.getRequestId();

                        // The extras are optional. When present, they are applied after all the
                        // common fields are set.
                        if(record.getAssetExtras() != null) {
                            record.getAssetExtras().applyTo(asset);
                        }
                    }

                    // These instanceof checks are separate if statements, not else-ifs, so an
                    // object that is an instance of several of these types receives every matching
                    // block.
                    if (asset instanceof Recording) {
                        final Recording recording = (Recording) asset;
                        recording.channelName = record.getChannelName();
                        // Genre references are stored as schedule keys and are reduced to their
                        // long values by toEntitlementIds.
                        recording.genreDesc = toEntitlementIds(record.getGenreRefs());
                        recording.isAssetProtected = record.isAssetProtected();
                        // A missing or unknown recording source makes valueOf throw. It then falls
                        // back to UNKNOWN instead of dropping the recording.
                        try {
                            recording.recordingSource = RecordingType.valueOf(record.getRecordingSource());
                        } catch (Exception e) {
                            recording.recordingSource = RecordingType.UNKNOWN;
                        }
                        recording.recordingID = record.getRecordingId();
                        recording.alreadyWatched = GdprHelper.getWatchState(record.getAlreadyWatched());
                        recording.actualStartTime = record.getActualStartTime();
                        recording.actualEndTime = record.getActualEndTime();
                    }

                    if (asset instanceof Program) {
                        final Program program = (Program) asset;
                        program.externalId = record.getExternalId();
                        program.epgId = record.getEpgId();
                        program.channelEpgId = record.getChannelEpgId();
                        program.internalChannelEpgId = record.getInternalChannelEpgId();
                        program.startDate = record.getStartDate();
                        program.endDate = record.getEndDate();
                        program.seasonEpisodes = record.getSeasonEpisodes();
                        program.seasonId = record.getSeasonId();
                        program.episodeName = record.getEpisodeName();
                        program.expirationDate = record.getExpirationDate();
                    }

                    // VOD assets read epgId from a separate column, which replaces the value
                    // copied with the common fields.
                    if (asset instanceof VodAsset) {
                        final VodAsset model = (VodAsset) asset;
                        model.languages = StoreConverters.splitFields(record.getLanguages());
                        model.provider = record.getProvider();
                        model.catalogEndDate = record.getCatalogEndDate();
                        model.setSubscriptionApp(record.getSubscriptionApp());
                        model.epgId = record.getEpgIdVod();
                    }

                    if (asset instanceof Purchase) {
                        final Purchase model = (Purchase) asset;
                        model.assetId = record.getPurchaseAssetId();
                        model.fileId = record.getFileId();
                        model.maxUses = record.getMaxUses();
                        model.currentUses = record.getCurrentUses();
                        model.endDate = record.getPurchaseEndDate();
                        model.currentDate = record.getCurrentDate();
                        model.purchaseDate = record.getPurchaseDate();
                        // PurchaseType2 maps the stored subscription type string to the model's
                        // subscription type.
                        model.subscriptionType = PurchaseType2.toSubscriptionType(record.getSubscriptionType());
                        model.genreDesc = toEntitlementIds(record.getGenreRefs());
                    }

                    if (asset instanceof Subscription) {
                        final Subscription model = (Subscription) asset;
                        model.endDate = record.getEndDate();
                        model.purchaseDate = record.getPurchaseDate();
                    }

                    if (asset instanceof PurchasedBundle) {
                        final PurchasedBundle model = (PurchasedBundle) asset;
                        model.endDate = record.getEndDate();
                        model.purchaseDate = record.getPurchaseDate();
                        // Unlike Purchase, the bundle's purchase type is derived from the record's
                        // instance type name.
                        model.purchaseType = PurchaseType2.toSubscriptionType(record.getInstanceTypeName());
                    }

                    if (asset instanceof Folder) {
                        final Folder model = (Folder) asset;
                        // Reassigning folderType here means a Folder built as UNKNOWN in the
                        // switch ends up holding the record's own folder type value.
                        model.folderType = Folder.FolderType.valueOf(record.getFolderType());
                        model.channels = StoreConverters.splitFields(record.getChannels());

                        // Background type and sound are each resolved through their own value
                        // lookup and then combined into one Background object.
                        final Background.BackgroundSound sound = Background.BackgroundSound.value(record.getBackgroundSound());
                        Background.BackgroundType type2 = Background.BackgroundType.value(record.getBackgroundType());
                        model.background = new Background(type2, sound);

                        model.collectionId = record.getCollectionId();

                        // The purchase type holds the entitlement state's name; valueOf throws on
                        // an unknown one.
                        if (!TextUtils.isEmpty(record.getBundlePurchaseType())) {
                            EntitlementState state = EntitlementState.valueOf(record.getBundlePurchaseType());
                            // A bundle price is built only when a purchase type is stored. The
                            // currency columns and the amount are copied into a Price, which is
                            // paired with the product id.
                            final PriceCurrency currency = new PriceCurrency();
                            currency.currencyID = record.getCurrencyId();
                            currency.currencyName = record.getCurrencyName();
                            currency.currencyAlternativeName = record.getCurrencyAlternativeName();
                            currency.currencySign = record.getCurrencySign();
                            double amount = record.getPrice();
                            final Price price = new Price(amount, currency);
                            model.bundlePrice = new BundlePrice(state, price, record.getProductId());
                        }

                        model.subscriptionId = record.getSubscriptionId();
                        model.subscriptionType = Folder.SubscriptionType.valueOf(record.getSubscriptionType());

                        // The subscription price depends on its price id. With an empty id the
                        // subscription price stays unset, even if the amount or currency columns
                        // hold values.
                        if (!TextUtils.isEmpty(record.getSubscriptionPriceId())) {
                            EntitlementState state = EntitlementState.valueOf(record.getSubscriptionPurchaseType());
                            final PriceCurrency currency = new PriceCurrency();
                            currency.currencyID = record.getSubscriptionCurrencyId();
                            currency.currencyName = record.getSubscriptionCurrencyName();
                            currency.currencyAlternativeName = record.getSubscriptionCurrencyAltName();
                            currency.currencySign = record.getSubscriptionCurrencySign();
                            final double amount = record.getSubscriptionPrice();
                            final Price price = new Price(amount, currency);
                            model.subscriptionPrice = new SubscriptionPrice(record.getSubscriptionPriceId(), state, price);
                        }
                        model.disclaimerInfo = record.getDisclaimerInfo();
                        model.setSubscriptionApp(record.getSubscriptionApp());
                    }

                    // The deep-link JSON is parsed last for every built asset. A malformed string
                    // leaves deepLinkInfo unchanged instead of dropping the asset.
                    if(asset != null && !TextUtils.isEmpty(record.getDeepLinkInfo())) {
                        try {
                            asset.deepLinkInfo = GsonUtils.fromStringClass(record.getDeepLinkInfo(), DeepLinkInfo.class);
                        }catch (Exception ignored) {

                        }
                    }
                }

                // Records whose source was missing or unmatched leave asset null and are left out,
                // so the result can be shorter than the item list.
                if (asset != null) {
                    base.add(asset);
                }
            }
        }

        return Pair.create(base, level);
    }

    /**
     * @param section menu section holding the channel realm objects
     * @return list of channel objects and the section depth
     */
    public static Pair<List<Channel>, Integer> toChannels(final MenuSection section) {
        final List<Channel> channels = new ArrayList<>();
        int level = 0;
        // The guard checks the items, but the loop walks the children.
        if (section != null && section.realmGet$items() != null) {
            level = section.realmGet$depth();
            final Iterator<MenuItem2> j = section.realmGet$children().iterator();
            while (j.hasNext()) {
                final MenuItem2 child = j.next();
                // Each child menu item is converted by ChannelRecord with "SyncChannelRealm" as
                // the first argument, and children that yield null are omitted.
                final Channel channel = ChannelRecord.toChannel("SyncChannelRealm", child);
                if (channel != null) {
                    channels.add(channel);
                }
            }
        }

        return Pair.create(channels, level);
    }

    /**
     * @param list of bookmark realm objects
     * @return list of bookmark objects
     */
    public static List<Bookmark> toBookmarks(final List<BookmarkRecord> list) {
        final List<Bookmark> base = new ArrayList<>();
        // This follows the same pattern as toAlarms: the list must be non-null, and a bookmark
        // whose conversion throws or returns null is left out.
        if (!list.isEmpty()) {
            for (final BookmarkRecord record : list) {
                try {
                    final Bookmark bookmark = record.toBookmark();
                    if (bookmark != null) {
                        base.add(bookmark);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        return base;
    }

    /**
     * @param list of purchased bundle realm objects
     * @return list of purchased bundle objects
     */
    public static List<PurchasedBundle> toBundles(final List<PurchasedBundleEntity> list) {
        final List<PurchasedBundle> base = new ArrayList<>();
        if (!list.isEmpty()) {
            // A bundle entity that throws or returns null during conversion is skipped, and the
            // remaining entities are still converted.
            for (final PurchasedBundleEntity entity : list) {
                try {
                    final PurchasedBundle bundle = entity.toPurchasedBundle();
                    if (bundle != null) {
                        base.add(bundle);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        return base;
    }

    /**
     * @param list of download asset realm objects
     * @return list of download asset objects
     */
    public static List<DownloadAsset> toDownloads(final List<DownloadAssetRealm> list) {
        final List<DownloadAsset> base = new ArrayList<>();
        if (!list.isEmpty()) {
            // Each download entity converts itself. Failures and null results are dropped
            // individually, so the output keeps the input order minus the skipped entries.
            for (final DownloadAssetRealm entity : list) {
                try {
                    final DownloadAsset asset = entity.toDownloadAsset();
                    if (asset != null) {
                        base.add(asset);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        return base;
    }

    /**
     * @param entries list entry realm objects
     * @return list of folder objects
     */
    public static List<ContentRef> toSyncFolders(final List<ListEntry> entries) {
        final List<ContentRef> base = new ArrayList<>();
        // There is no null check or exception handling here. entries must be non-null, and every
        // entry becomes exactly one ContentRef, so the output has the same size and order as the
        // input.
        for (final ListEntry entry : entries) {
            final ContentRef folder = new ContentRef();
            folder.id = entry.realmGet$key();
            folder.title = entry.realmGet$label();
            folder.url = entry.realmGet$value();
            folder.flags = entry.realmGet$index();
            base.add(folder);
        }

        return base;
    }

    /**
     * @param entries promotion realm objects
     * @return list of promotions objects
     */
    public static List<Promotion> toPromotions(final List<PromotionInfo> entries) {
        final List<Promotion> base = new ArrayList<>();
        for (final PromotionInfo entry : entries) {
            // modelPromotion is set only after every step succeeds, so a promotion whose
            // conversion throws at any point is dropped as a whole.
            Promotion modelPromotion = null;
            try {
                final Promotion promotion = new Promotion();
                promotion.id = entry.realmGet$id();
                promotion.title = entry.realmGet$title();
                // A null name defaults the kind to Promotion. A non-null name that matches no
                // AssetKind throws, and the whole entry is dropped.
                promotion.type = entry.realmGet$name() != null ? AssetKind.valueOf(entry.realmGet$name()) : AssetKind.Promotion;
                promotion.setPromoStartDate(entry.realmGet$startDate());
                promotion.setPromoEndDate(entry.realmGet$endDate());
                promotion.setPromoEpgId(entry.realmGet$epgId());
                promotion.setPromoPriority(entry.realmGet$priority());
                promotion.unhandledTags = StoreConverters.parseStringMap(entry.realmGet$unhandledTags());
                Program program = null;
                if (entry.realmGet$program() != null) {
                    // A failure while reading the nested program is contained here, so the
                    // promotion is kept with a null program.
                    try {
                        program = entry.realmGet$program().getProgram();
                    } catch (Exception ignored) {
                    }
                }
                promotion.setProgram(program);
                promotion.setPromoStartTime(entry.realmGet$startTime());
                promotion.setPromoEndTime(entry.realmGet$endTime());
                promotion.setPromoDisplayDays(entry.realmGet$displayDays());
                promotion.setPromoColor(entry.realmGet$color());
                modelPromotion = promotion;
            } catch (Exception ignored) {
            }

            if (modelPromotion != null) {
                base.add(modelPromotion);
            }
        }

        return base;
    }


    /**
     * @param list of channels realm objects
     * @return list of channel objects
     */
    public static List<Channel> toRealmChannels(final List<ChannelRecord> list) {
        final List<Channel> channels = new ArrayList<>();
        // Each record is converted with "ChannelRealm" as the first argument, and null results are
        // skipped. Exceptions are not caught in this loop, unlike most of the other list
        // converters.
        if (!list.isEmpty()) {
            for (final ChannelRecord entity : list) {
                final Channel channel = ChannelRecord.toChannel("ChannelRealm", entity);
                if (channel != null) {
                    channels.add(channel);
                }
            }
        }

        return channels;
    }

    /**
     * @param list of profile channel realm objects
     * @return list of profile channel objects
     */
    public static List<Channel> toProfileChannels(final List<ChannelEntity> list) {
        List<Channel> channels = new ArrayList<>();
        if (!list.isEmpty()) {
            for (final ChannelEntity entity : list) {
                Channel channel = null;
                try {
                    // If toChannel returns null, the setProfileInfo call throws and the exception
                    // is swallowed, so channel stays null and the entry is skipped. If only
                    // setProfileInfo fails, the channel is still added, but without profile info.
                    channel = ChannelRecord.toChannel("ChannelRealm", entity.getChannelGroup());
                    channel.setProfileInfo(new ProfileChannelInfo(entity.getProfileChannelNumber(), entity.getChannelId(), entity.isVisible()));
                } catch (Exception ignored) {
                }
                if (channel != null) {
                    channels.add(channel);
                }
            }
        }

        return channels;
    }

    /**
     * @param list of profile realm objects
     * @return list of profile objects
     */
    public static List<Profile> toProfiles(final List<ProfileEntity> list) {
        final List<Profile> profiles = new ArrayList<>();
        if (!list.isEmpty()) {
            for (final ProfileEntity entity : list) {
                // Every entity yields exactly one profile, and nothing here is caught or filtered.
                final Profile profile = new Profile();
                profile.id = entity.realmGet$profileId();
                profile.householdId = entity.realmGet$householdId();
                // A default flag of 0 marks the default user. Any other value, for example 1,
                // means not default.
                profile.isDefaultUser = entity.realmGet$defaultFlag() == 0;
                profile.isHouseholdMaster = entity.realmGet$householdMaster();
                profile.name = entity.realmGet$name();
                profile.username = entity.realmGet$username();
                profile.dynamicData = StoreConverters.parseStringMap(entity.realmGet$dynamicData());
                profiles.add(profile);
            }
        }

        return profiles;
    }

    /**
     * @param list of realm objects
     * @return list of recording objects
     */
    public static List<Recording> toRecordings(final List<? extends RealmObject> list) {
        final List<Recording> recordings = new ArrayList<>();
        // Unlike most converters here, a null list is accepted and produces an empty list.
        if (list != null && !list.isEmpty()) {
            long start = SystemClock.elapsedRealtime();
            for (final Object record : list) {
                // Only elements implementing RecordingProvider contribute. Other realm types in
                // the list are skipped, as are providers that return a null recording.
                if (record instanceof RecordingProvider) {
                    final Recording entity = ((RecordingProvider) record).getRecording();
                    if (entity != null) {
                        recordings.add(entity);
                    }
                }
            }
            start = SystemClock.elapsedRealtime() - start;
        }

        return recordings;
    }

    /**
     * @param list of realm objects
     * @return list of third party apps objects
     */
    public static List<ThirdPartyApp> toThirdPartyApps(final List<ThirdPartyAppData> list) {
        List<ThirdPartyApp> base = new ArrayList<>();
        // Each entry converts itself. An entry that throws or returns null is left out without
        // affecting the others.
        if (!list.isEmpty()) {
            for (ThirdPartyAppData entry : list) {
                try {
                    final ThirdPartyApp app = entry.toThirdPartyApp();
                    if (app != null) {
                        base.add(app);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        return base;
    }
}
