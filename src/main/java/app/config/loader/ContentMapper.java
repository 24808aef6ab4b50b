/*
 * Converts catalogue, EPG, recording, entitlement and price responses into the app's content and
 * pricing objects. Inputs come in three shapes: MediaAsset and Programme with flat string metas
 * and tags, Kaltura asset classes with list-valued tags, and Asset2. Each mapper resolves the
 * asset kind through typeFromId, then fills fields through shared helpers for tags, ratings, deep
 * links, streams and pictures, reading every key via AppConfig.getMetadata. Picture lookup tables
 * are built once at class initialization from ConfigHolder properties, which must therefore be
 * loaded first, and the per-quality format list is cached on first use. Price mappers also save
 * each priced entry's currency to storage, so the last one processed wins.
 */
package app.config.loader;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Background;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.BundlePrice;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.DeepLinkInfo;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.ItemPrice;
import com.calmetra.vodafonetv.lib.model.KalturaChannel;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.PictureObject;
import com.calmetra.vodafonetv.lib.model.Price;
import com.calmetra.vodafonetv.lib.model.PriceCurrency;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Promotion;
import com.calmetra.vodafonetv.lib.model.Purchase;
import com.calmetra.vodafonetv.lib.model.PurchasedBundle;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.Subscription;
import com.calmetra.vodafonetv.lib.model.SubscriptionPrice;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.access.AccessControlManager;
import app.access.StorageHolder;
import app.model2.AssetKind;
import app.model2.ContentType2;
import app.model2.EntitlementState;
import app.model2.ImageType;
import app.model2.PurchaseType2;
import app.model2.RatingSource2;
import app.model2.RecordingResult;
import app.model2.RecordingType;
import app.model2.TransmissionType;
import app.model2.VideoQuality;
import app.model2.WatchedState;
import app.analytics.tracking.AppDeviceInfo;
import app.analytics.tracking.GdprHelper;
import app.config2.AppProperties;
import app.config2.ConfigHolder;
import app.session.ParamMap;
import app.model.api.Asset2;
import app.model.api.AssetFile2;
import app.model.api.FileInfo;
import app.model.api.ImageInfo;
import app.model.api.KeyValuePair;
import app.model.api.MediaAsset;
import app.model.api.PictureInfo;
import app.model.api.Programme;
import app.model.api.RecordingProgramme;
import app.response.MediaFileEntitlement;
import app.response.MediaPurchase;
import app.response.PpvPurchase;
import app.response.PriceList;
import app.response.RecordingList;
import app.response.ResponseCode;
import app.response.SubscriptionEntitlement;
import app.response.SubscriptionPrice2;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaAsset;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaAssetInfo;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaLiveAsset;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaMediaAsset;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaMediaFile;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaMediaImage;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaProgramAsset;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaRecordingAsset;
import app.tv.client.sdk.model.phoenix.channel.ChannelPayload;
import app.entitlement.Entitlement;
import app.entitlement.EntitlementType;
import product.price.ProductBase;
import product.price.ProductPricePagedResponse;
import product.price.PurchasedProduct;
import app.util.AppConfig;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import org.joda.time.format.DateTimeFormatter;

/**
 * All raw‑to‑domain mappers and content helpers collected in one place.
 */
public class ContentMapper {

    /**
     * Builds a map from product id to BundlePrice. A null response or a null object list gives an
     * empty map. Null products, products without a purchase status, statuses with no case below
     * and products with an empty id are all dropped. Because HashMap.put replaces an existing key,
     * two products with the same id keep only the later one. subscriptionPrices follows the same
     * steps but builds SubscriptionPrice values.
     */
    public static Map<String, BundlePrice> bundlePrices(ProductPricePagedResponse response) {
        Map<String, BundlePrice> prices = new HashMap<>();

        if (response != null && response.objects != null) {
            for (ProductBase productBase : response.objects) {
                if (productBase != null && productBase.purchaseStatus != null) {
                    EntitlementState status = null;
                    // The switch goes by ordinal position, so the mapping follows the declaration
                    // order of the status enum. Inserting or reordering constants there silently
                    // changes which EntitlementState each case picks. Ordinals without a case fall
                    // through the empty default and leave status null, which skips the product.
                    switch (productBase.purchaseStatus.ordinal()) {
                    case 0:
                        status = EntitlementState.PURCHASED;
                        break;
                    case 1:
                        status = EntitlementState.FREE;
                        break;
                    case 2:
                        status = EntitlementState.SUBSCRIPTION_FOR_PURCHASE;
                        break;
                    case 3:
                        status = EntitlementState.SUBSCRIPTION_PURCHASED;
                        break;
                    case 4:
                        status = EntitlementState.FOR_PURCHASE;
                        break;
                    case 10:
                        status = EntitlementState.COLLECTION_PURCHASED;
                        break;
                    default:
                    }

                    if (status != null && !TextUtils.isEmpty(productBase.productId)) {
                        // A product with no price object keeps this empty Price and is still
                        // added. Only a price object whose amount is missing or unparseable
                        // triggers the skip further down.
                        Price price = new Price();
                        if (productBase.price != null) {
                            PriceCurrency currency = new PriceCurrency(-1, productBase.price.currency,
                                    "", productBase.price.currencySign);
                            // priceAmount reads productBase.price.amount and returns 0 when it
                            // does not parse. A zero amount here does not mean the entry is kept;
                            // the hasPriceAmount check below decides that.
                            price = new Price(priceAmount(productBase), currency);
                            // The currency is saved before the amount is validated. A product that
                            // is then skipped still overwrites the stored current currency, and
                            // with several priced products the currency of the last one processed
                            // remains.
                            StorageHolder.getStorage().saveSettingObject("current_currency", currency.currencyName);

                            // Example: amount "4.99" parses, so the entry is kept with 4.99.
                            // Amount "" or "abc" makes hasPriceAmount false, and the loop moves on
                            // without adding the product.
                            if (!hasPriceAmount(productBase)) {
                                continue;
                            }
                        }

                        prices.put(productBase.productId, new BundlePrice(status, price, productBase.productId));
                    }
                }
            }
        }

        return prices;
    }

    /**
     * Maps a flat-metadata MediaAsset to a Channel. It returns null when the asset's media type is
     * not the configured linear id, when the channel number does not parse, or when no EPG id is
     * found in the metas or the external ids. Optional metas set the subscription fields. Tags,
     * when present, set ad options, transmission types, provider, paddings, genres and the
     * recordable flag. Streams, pictures and ratings are added last from the asset's files,
     * picture map and tags.
     */
    public static Channel channelFromRecord(MediaAsset mediaAsset, MenuItemType.ItemType menuSource) {
        Properties config = ConfigHolder.getProperties();

        // The configured "Linear" id is read with Integer.parseInt. A missing or non-numeric
        // property therefore throws NumberFormatException to the caller instead of returning null.
        if (mediaAsset.mediaTypeId != Integer.parseInt(config.getProperty("Linear"))) {
            return null;
        }
        Channel channel = new Channel();
        channel.setMenuSource(menuSource);
        channel.id = mediaAsset.mediaId;
        channel.name = mediaAsset.mediaName;

        // An empty ParamMap stands in for null metas so the lookups below need no null checks. The
        // EPG id lookup further down still reads mediaAsset.metas directly and handles null
        // itself.
        ParamMap meta = mediaAsset.metas != null ? mediaAsset.metas : new ParamMap();

        // Channel number
        try {
            // Integer.parseInt of a missing meta (null) or of non-digits throws, and the catch
            // turns any such failure into rejecting the whole channel.
            channel.number = Integer.parseInt(meta.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_CHANNEL_NUMBER")));
        } catch (Exception e) {
            return null;
        }

        // EpgId
        int epgId = mediaAsset.metas != null ? StringUtils.parseInt(mediaAsset.metas.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_KEY_EPG_ID")), -1) : -1;
        // The EPG id comes from the metas first. External ids are consulted only when that lookup
        // gave -1, meaning absent or unparseable. Example: a meta "abc" parses to -1, and then an
        // external id "42" gives 42.
        if (mediaAsset.externalIds != null && epgId == -1) {
            epgId = StringUtils.parseInt(mediaAsset.externalIds.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_EXTERNAL_IDS_KEY_EPG_ID")), -1);
        }
        channel.epgId = epgId;
        // -1 after both sources means there is no usable EPG id, and the channel is dropped.
        if (channel.epgId == -1) {
            return null;
        }

        // Hide unsubscribed
        String hideUnsubscribed = meta.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_HIDE_UNSUBSCRIBED"));
        if (hideUnsubscribed != null) {
            // parseTrueFalse gets the channel's current value as its fallback, so an unrecognised
            // string leaves hideUnsubscribed as it was.
            channel.hideUnsubscribed = StringUtils.parseTrueFalse(hideUnsubscribed, channel.hideUnsubscribed);
        }
        // Subscription id
        String subscriptionId = meta.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_SUBSCRIPTION_ID"));
        if (subscriptionId != null) {
            // Subscription id, subscription app and post-purchase action are set only when their
            // meta key exists. An existing empty value is still copied, because these checks test
            // for null rather than emptiness.
            channel.subscriptionId = subscriptionId;
        }
        // Subscription App id
        String subscriptionAppId = meta.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_SUBSCRIPTION_APP"));
        if (subscriptionAppId != null) {
            channel.setSubscriptionApp(subscriptionAppId);
        }
        // Post subscription action
        String postAction = meta.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_SUBSCRIPTION_POST_ACTION"));
        if (postAction != null) {
            channel.setPostPurchaseAction(postAction);
        }

        // Every tag-derived field below is skipped when the tag map is null or empty, leaving the
        // channel's defaults in place, including recordable.
        if (mediaAsset.tags != null && mediaAsset.tags.size() > 0) {
            applyAdOptions(channel, mediaAsset.tags);

            // Channel transmission type
            String im = mediaAsset.tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_LINEAR_STREAM_TYPE"));
            if (!TextUtils.isEmpty(im)) {
                // The stream-type tag is a pipe-separated list, and each part is classified on its
                // own. Example: "x|y" gives two classifications, and a part equal to neither
                // configured value adds UNKNOWN instead of being ignored.
                for (String linearType : Objects.requireNonNull(im).split("\\|")) {
                    if (AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_VALUE_LINEAR_STREAM_TYPE_DTT").equals(linearType)) {
                        channel.types.add(TransmissionType.DTT);
                    } else if (AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_VALUE_LINEAR_STREAM_TYPE_OTT").equals(linearType)) {
                        channel.types.add(TransmissionType.OTT);
                    } else {
                        channel.types.add(TransmissionType.UNKNOWN);
                    }
                }
            }

            // Channel provider
            String im_provider = mediaAsset.tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_PROVIDER"));
            if (!TextUtils.isEmpty(im_provider)) {
                channel.provider = im_provider;
            }

            // Channel start padding
            String im_start_padding = mediaAsset.tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_START_PADDING"));
            if (!TextUtils.isEmpty(im_start_padding)) {
                channel.startPadding = im_start_padding;
            }

            // Channel end padding
            String im_end_padding = mediaAsset.tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_END_PADDING"));
            if (!TextUtils.isEmpty(im_end_padding)) {
                channel.endPadding = im_end_padding;
            }

            // Genre
            String im_genre = mediaAsset.tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_GENRE"));
            if (!TextUtils.isEmpty(im_genre)) {
                // String.split keeps inner empty parts, so they are filtered here. Example:
                // "news||sport" splits into three parts, and only the two non-empty ones are added
                // as genres.
                for (String genre : Objects.requireNonNull(im_genre).split("\\|")) {
                    if (!TextUtils.isEmpty(genre)) {
                        channel.genres.add(genre);
                    }
                }
            }

            // Genre desc
            String im_genre_desc = mediaAsset.tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_GENRE_DESC"));
            if (!TextUtils.isEmpty(im_genre_desc)) {
                // The genre description tag is split on pipes, and the parts are handed to
                // AssetTags.toLongList to become numeric ids.
                channel.genreDesc = AssetTags.toLongList(im_genre_desc.split("\\|"));
            }

            // Unless the tag value is "local", the channel is recordable
            String im_recordable = mediaAsset.tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_RECORDABLE"));
            if (TextUtils.isEmpty(im_recordable) || !"local".equals(im_recordable)) {
                channel.recordable = true;
            }

        }

        // putAll merges the new streams and pictures into the channel's existing maps rather than
        // replacing them, so a key already present is overwritten only if the new map has it too.
        channel.streams.putAll(streamsFromTags(mediaAsset, config));
        channel.pictures.putAll(picturesFromAsset(mediaAsset));
        // Ratings use the media-object parental rating key, the shared advisory key and the VOD
        // content source, as the VOD assets do.
        channel.ratings = ratingsFromAsset(mediaAsset, "PARAM_MEDIA_OBJECT_TAG_KEY_PARENTAL_RATING", "PARAM_TAG_KEY_PARENTAL_ADVISORY", AssetTags.ContentSource.VOD);

        return channel;
    }

    /**
     * Build deepLinkInfo from KalturaAssetInfo (meta/tags maps)
     *
     * @param mediaAsset mediaAsset
     * @return DeepLinkInfo
     */
    public static DeepLinkInfo deepLinkFromRequest(KalturaAssetInfo mediaAsset) {
        // Reads the deep-link flags and app id through deepLinkFromMaps. It then attaches the
        // first file whose type is exactly "android_Deep_Link"; the break makes later matches
        // irrelevant. Files with a null type are skipped, and the type comparison is
        // case-sensitive.
        DeepLinkInfo deepLinkInfo = deepLinkFromMaps(mediaAsset.getTags(), mediaAsset.getMetas());

        // for deep link file
        if (mediaAsset.files != null) {
            for (KalturaMediaFile file : mediaAsset.files) {
                if (file.type != null && file.type.equals("android_Deep_Link")) {
                    AssetFile deepLinkFile = new AssetFile();
                    deepLinkFile.id = file.id;
                    deepLinkFile.path = file.url;
                    deepLinkInfo.setDeepLinkFile(deepLinkFile);
                    break;
                }
            }
        }

        return deepLinkInfo;
    }

    /**
     * Build deepLinkInfo from MW Asset object (get data from assets metas and tags)
     *
     * @param mediaAsset mediaAsset object
     * @return deepLinkInfo
     */
    public static DeepLinkInfo deepLinkFromRecord(Asset2 mediaAsset) {
        // Asset2 counterpart of deepLinkFromRequest. Flags and app id come from deepLinkFromMaps,
        // and the first AssetFile2 typed "android_Deep_Link" becomes the deep-link file, copying
        // only its id and URL.
        DeepLinkInfo deepLinkInfo = deepLinkFromMaps(mediaAsset.tags, mediaAsset.metas);

        // for deep link file
        if (mediaAsset.files != null) {
            for (AssetFile2 assetFile : mediaAsset.files) {
                if (assetFile.type != null && assetFile.type.equals("android_Deep_Link")) {
                    AssetFile deepLinkFile = new AssetFile();
                    deepLinkFile.id = assetFile.id;
                    deepLinkFile.path = assetFile.url;
                    deepLinkInfo.setDeepLinkFile(deepLinkFile);
                    break;
                }
            }
        }

        return deepLinkInfo;
    }


    /**
     * Build deepLinkInfo from MediaAsset object (get data from assets metas and tags)
     *
     * @param mediaAsset mediaAsset object
     * @return deepLinkInfo
     */
    public static DeepLinkInfo deepLinkFromAsset(MediaAsset mediaAsset) {

        // Flat-map version used for MediaAsset. Unlike deepLinkFromMaps, the tag values here are
        // single strings rather than lists, and the matching file also passes its duration and
        // coguid. Null metas, tags or files simply leave the corresponding parts of the returned
        // object at their defaults.
        DeepLinkInfo deepLinkInfo = new DeepLinkInfo();

        // for deep link
        if (mediaAsset.metas != null) {
            ParamMap metas = mediaAsset.metas;

            // parseBooleanOrInt falls back to false, so a missing or unparseable meta leaves the
            // deep-link flags off.
            deepLinkInfo.setDeepLink(StringUtils.parseBooleanOrInt(metas.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_DEEPLINK")), false));
            deepLinkInfo.setDeepLinkAndroid(StringUtils.parseBooleanOrInt(metas.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_DEEPLINK_ANDROID")), false));
        }

        // for APPID
        if (mediaAsset.tags != null) {
            ParamMap tags = mediaAsset.tags;

            String appId = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_APPID"));
            if (!TextUtils.isEmpty(appId)) {
                deepLinkInfo.setAppId(appId);
            }
        }

        // for deep link file
        if (mediaAsset.files != null) {
            for (FileInfo file : mediaAsset.files) {
                if (file.format != null && file.format.equals("android_Deep_Link")) {
                    AssetFile deepLinkFile = new AssetFile();
                    deepLinkFile.id = file.fileId;
                    deepLinkFile.path = file.url;
                    deepLinkFile.duration = file.duration;
                    deepLinkFile.coguid = file.coGuid;
                    deepLinkInfo.setDeepLinkFile(deepLinkFile);
                    break;
                }
            }
        }
        return deepLinkInfo;
    }

    /**
     * Build a map with streams
     *
     * @param mediaAsset mediaAsset
     * @param properties fileType list
     * @return map<format,videoQuality>
     */
    public static Map<VideoQuality, List<AssetFile>> streamsFromTags(MediaAsset mediaAsset, Properties properties) {
        // Groups the asset's files by video quality. For each quality, the configured format names
        // are scanned in order, and every file whose format equals one of them and whose URL
        // passes AppDeviceInfo.isValidUrl becomes an AssetFile. A file whose format is listed
        // under two qualities appears under both. A quality with no match gets no key at all, so
        // callers must handle a missing list rather than an empty one.
        Map<VideoQuality, List<AssetFile>> streams = new HashMap<>();

        if (properties == null)
            return streams;

        if (mediaAsset.files == null)
            return streams;

        // The copy keeps this loop off the shared static cache. That cache comes from
        // formatsFromProperties, which ignores its argument once the cache exists.
        Map<VideoQuality, List<String>> cachedFormats = new HashMap<>(formatsFromProperties(properties));

        for (Map.Entry<VideoQuality, List<String>> entry : cachedFormats.entrySet()) {
            List<String> availableFormats = entry.getValue();
            if (availableFormats != null) {
                for (String format : availableFormats) {
                    // Result order follows the configured format order first and the file order
                    // second. Example: formats [dash, hls] with files hls then dash yields the
                    // dash file first.
                    for (FileInfo mapEntry : mediaAsset.files) {
                        if (mapEntry.format != null && mapEntry.format.equals(format) && AppDeviceInfo.isValidUrl(mapEntry.url)) {
                            if (!streams.containsKey(entry.getKey())) {
                                streams.put(entry.getKey(), new ArrayList<AssetFile>());
                            }
                            AssetFile streamFile = new AssetFile();
                            streamFile.id = mapEntry.fileId;
                            streamFile.path = mapEntry.url;
                            streamFile.duration = mapEntry.duration;
                            streamFile.providedFormat = mapEntry.format;
                            streamFile.format = entry.getKey();
                            streamFile.coguid = mapEntry.coGuid;

                            // The list is created by the put just above whenever it is absent;
                            // requireNonNull only unwraps the lookup.
                            Objects.requireNonNull(streams.get(entry.getKey())).add(streamFile);
                        }
                    }
                }
            }
        }

        return streams;
    }

    /**
     * Build a map with streams
     *
     * @param fileList   phoenix mediaFile list
     * @param properties fileType list
     * @return map<format,videoQuality>
     */
    public static Map<VideoQuality, List<AssetFile>> streamsFromList(List<KalturaMediaFile> fileList, Properties properties) {
        // List-based variant for Kaltura media files. It matches on the file type instead of a
        // format field and copies externalId as coguid. It does not check the URL, and it has no
        // duration to copy. A null file list or null properties gives an empty map.
        Map<VideoQuality, List<AssetFile>> streams = new HashMap<>();

        if (fileList == null)
            return streams;

        if (properties == null)
            return streams;

        // As in streamsFromTags, the cached format map is copied before iteration, and its
        // contents depend only on the first properties ever passed to formatsFromProperties.
        Map<VideoQuality, List<String>> cachedFormats = new HashMap<>(formatsFromProperties(properties));

        for (Map.Entry<VideoQuality, List<String>> entry : cachedFormats.entrySet()) {
            List<String> availableFormats = entry.getValue();
            if (availableFormats != null) {
                for (String format : availableFormats) {
                    for (KalturaMediaFile mapEntry : fileList) {
                        if (!TextUtils.isEmpty(mapEntry.type) && mapEntry.type.equals(format)) {
                            if (!streams.containsKey(entry.getKey())) {
                                streams.put(entry.getKey(), new ArrayList<AssetFile>());
                            }
                            AssetFile streamFile = new AssetFile();
                            streamFile.id = mapEntry.id;
                            streamFile.path = mapEntry.url;
                            streamFile.providedFormat = mapEntry.type;
                            streamFile.format = entry.getKey();
                            streamFile.coguid = mapEntry.externalId;

                            Objects.requireNonNull(streams.get(entry.getKey())).add(streamFile);
                        }
                    }
                }
            }
        }

        return streams;
    }

    /**
     * Build a map with streams
     *
     * @param tags       map entry
     * @param properties fileType list
     * @return map<format videoQuality>
     */
    public static Map<VideoQuality, List<AssetFile>> streamsFromMap(Map<String, List<String>> tags, Properties properties) {

        // Variant for tags that map a format name to a list of URLs. Every URL under a tag key
        // equal to a configured format, and passing isValidUrl, becomes a path-only AssetFile.
        // Example: tag "hls" -> [u1, u2] with "hls" configured for one quality gives that quality
        // two files. A null or empty tag map returns an empty map before the format cache is
        // touched.
        Map<VideoQuality, List<AssetFile>> streams = new HashMap<>();
        if (tags == null || tags.isEmpty())
            return streams;

        Map<VideoQuality, List<String>> cachedFormats = formatsFromProperties(properties);

        for (Map.Entry<VideoQuality, List<String>> entry : cachedFormats.entrySet()) {
            List<String> availableFormats = entry.getValue();
            if (availableFormats != null) {
                for (String format : availableFormats) {
                    for (Map.Entry<String, List<String>> mapEntry : tags.entrySet()) {
                        if (mapEntry != null && mapEntry.getKey().equals(format)) {
                            for (String url : mapEntry.getValue()) {
                                if (AppDeviceInfo.isValidUrl(url)) {
                                    if (!streams.containsKey(entry.getKey())) {
                                        streams.put(entry.getKey(), new ArrayList<AssetFile>());
                                    }
                                    AssetFile streamFile = new AssetFile();
                                    streamFile.path = url;
                                    streamFile.format = entry.getKey();

                                    Objects.requireNonNull(streams.get(entry.getKey())).add(streamFile);
                                }
                            }
                        }
                    }
                }
            }
        }
        return streams;
    }

    /**
     * Apply folder background from metas
     *
     * @param folder   folder object
     * @param metaMaps meta map
     */
    public static void applyFolderBackground(Folder folder, Map<String, String> metaMaps) {

        // Reads the folder background type and sound metas and always replaces folder.background,
        // even when both are absent, in which case both parts are null. metaMaps must be non-null
        // because it is read without a check.
        String im_fbg = metaMaps.get(AppConfig.getMetadata("PARAM_ASSET_INFO_META_KEY_FOLDER_BG"));

        // A null meta gives a null type. Otherwise the conversion of the raw string is left to
        // Background.BackgroundType.value.
        Background.BackgroundType backgroundType = im_fbg != null ? Background.BackgroundType.value(im_fbg) : null;

        String im_fbgvs = metaMaps.get(AppConfig.getMetadata("PARAM_ASSET_INFO_META_KEY_FOLDER_BG_VIDEO_SOUND"));

        Background.BackgroundSound backgroundSound = (im_fbgvs != null) ? Background.BackgroundSound.value(im_fbgvs) : null;

        Background background = new Background(backgroundType, backgroundSound);

        folder.background = background;

    }

    /**
     * Apply folder metas and check if the folder can be used
     *
     * @param folder folder object
     */
    public static boolean applyFolderMetadata(Folder folder, Map<String, String> metaMaps, List<Folder.SubscriptionType> intersectedSubPacks) {

        // Channels
        String im_channels = metaMaps.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_FOLDER_CHANNELS"));
        // Fills channels, disclaimer, subscription type, subscription app and post-purchase action
        // from the metas, then decides whether the folder may be shown. Channel ids come from the
        // folder-specific meta, falling back to the generic channels meta only when the first is
        // empty. Both are pipe-separated, and the first non-empty one wins.
        if (!TextUtils.isEmpty(im_channels)) {
            folder.channels = Arrays.asList(Objects.requireNonNull(im_channels).split("\\|"));
        } else {
            // Check old folder with channels common metas
            im_channels = metaMaps.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_CHANNELS"));
            if (!TextUtils.isEmpty(im_channels)) {
                folder.channels = Arrays.asList(Objects.requireNonNull(im_channels).split("\\|"));
            }
        }

        // === Clean channels list
        if (folder.channels != null && !folder.channels.isEmpty()) {
            for (int i = 0; i < folder.channels.size(); i++) {
                // When the list came from the split above, Arrays.asList gives a fixed-size list
                // backed by the array. Such a list supports set, so entries can be rewritten in
                // place this way, but adding to or removing from folder.channels would throw
                // UnsupportedOperationException.
                folder.channels.set(i, folder.channels.get(i).replaceAll("[\\.$|MAN_|DYN_|EXT_']", ""));
            }
        }

        // Disclaimer
        String im_disclaimerInfo = metaMaps.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_DISCLAIMER"));
        if (!TextUtils.isEmpty(im_disclaimerInfo)) {
            folder.disclaimerInfo = im_disclaimerInfo;
        }

        // Subscription Type
        String im_st = metaMaps.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_SUBSCRIPTION_TYPE"));
        if (!TextUtils.isEmpty(im_st)) {
            try {
                // Enum valueOf needs the exact constant name, case included. Any other text throws
                // IllegalArgumentException, which is caught below.
                folder.subscriptionType = Folder.SubscriptionType.valueOf(im_st);
            } catch (IllegalArgumentException e) {
                // keep the current subscription type
            }
        }
        // Subscription App id
        String subscriptionAppId = metaMaps.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_SUBSCRIPTION_APP"));
        if (subscriptionAppId != null) {
            folder.setSubscriptionApp(StringUtils.nonEmptyOrDefault(subscriptionAppId));
        }
        // Post subscription action
        String postAction = metaMaps.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_SUBSCRIPTION_POST_ACTION"));
        if (postAction != null) {
            folder.setPostPurchaseAction(StringUtils.nonEmptyOrDefault(postAction));
        }
        // Usability is checked in order. A non-bundle folder needs at least one channel. A bundle
        // is usable from then on. A non-subscription folder with channels is usable. A
        // subscription folder passes only when its type is not UNKNOWN and is contained in
        // intersectedSubPacks. Example: a subscription folder of type T with packs [T] returns
        // true, while the same folder with null packs returns false.
        if (!folder.isBundle() && (folder.channels == null || folder.channels.isEmpty())) {
            return false;
        }
        if (folder.isBundle()) {
            return true;
        }
        boolean unknownType = (folder.subscriptionType == Folder.SubscriptionType.UNKNOWN);
        if (!folder.isSubscription() || (!unknownType && intersectedSubPacks != null && intersectedSubPacks.contains(folder.subscriptionType))) {
            return true;
        }

        return false;
    }

    /**
     * Builds per-file ItemPrice entries from the response, considering only objects that are
     * PurchasedProduct. Status mapping follows the same ordinal table as bundlePrices. Entries
     * with no mapped status, or with a price whose amount is unparseable, are skipped. Order
     * follows the response order, and duplicates are all kept.
     */
    public static List<ItemPrice> itemPrices(final ProductPricePagedResponse response) {
        List<ItemPrice> prices = new ArrayList<>();

        if (response != null && response.objects != null) {
            for (ProductBase productBase : response.objects) {
                if (productBase instanceof PurchasedProduct) {
                    PurchasedProduct purchasedProduct = (PurchasedProduct) productBase;

                    int fileId = purchasedProduct.fileId;

                    EntitlementState status = null;
                    // With no purchase status, status stays null, and the product is not added.
                    if (productBase.purchaseStatus != null) {
                        switch (productBase.purchaseStatus.ordinal()) {
                        case 0:
                            status = EntitlementState.PURCHASED;
                            break;
                        case 1:
                            status = EntitlementState.FREE;
                            break;
                        case 2:
                            status = EntitlementState.SUBSCRIPTION_FOR_PURCHASE;
                            break;
                        case 3:
                            status = EntitlementState.SUBSCRIPTION_PURCHASED;
                            break;
                        case 4:
                            status = EntitlementState.FOR_PURCHASE;
                            break;
                        case 10:
                            status = EntitlementState.COLLECTION_PURCHASED;
                            break;
                        }
                    }


                    if (status != null) {
                        Price price = new Price();
                        Price fullPrice = new Price();
                        if (productBase.price != null) {
                            PriceCurrency currency = new PriceCurrency(-1, productBase.price.currency, "", productBase.price.currencySign);
                            PriceCurrency fullPriceCurrency;
                            // The full price is read only when a current price exists. A product
                            // that has a fullPrice but no price ends up with an empty fullPrice.
                            if (productBase.fullPrice != null) {
                                fullPriceCurrency = new PriceCurrency(-1, productBase.fullPrice.currency, "", productBase.fullPrice.currencySign);

                                double amount = 0d;
                                try {
                                    // Double.parseDouble(null) throws NullPointerException, which
                                    // the catch also absorbs, so a missing or malformed full
                                    // amount becomes 0.
                                    amount = Double.parseDouble(productBase.fullPrice != null ? productBase.fullPrice.amount : null);
                                } catch (Exception e) {
                                    // keep 0
                                }
                                fullPrice = new Price(amount, fullPriceCurrency);
                            }

                            double amount = priceAmount(productBase);
                            price = new Price(amount, currency);
                            // As in bundlePrices, the currency is saved before the amount check,
                            // so even a skipped product updates the stored currency.
                            StorageHolder.getStorage().saveSettingObject("current_currency", currency.currencyName);

                            if (!hasPriceAmount(productBase)) {
                                continue;
                            }
                        }
                        // ppvModuleId and purchasedMediaFileId come from the same PurchasedProduct
                        // that supplied fileId.
                        prices.add(new ItemPrice(fileId, price, fullPrice, status, ((PurchasedProduct) productBase).ppvModuleId, ((PurchasedProduct) productBase).purchasedMediaFileId));
                    }
                }
            }
        }

        return prices;
    }

    /**
     * Flattens every PpvPurchase of every MediaPurchase into ItemPrice entries keyed by the
     * parent's media file id. The response must be non-null because isEmpty is called on it
     * directly. Null purchases and those without mapped reasons are skipped. Here the collection
     * case sits at ordinal 11 of the price-reason enum, not 10 as in the product-status switches.
     */
    public static List<ItemPrice> itemPricesFromPurchases(RecordingList response) {
        List<ItemPrice> prices = new ArrayList<>();

        if (!response.isEmpty()) {
            for (MediaPurchase itemPrice : response) {
                if (itemPrice != null && itemPrice.itemPrices != null && !itemPrice.itemPrices.isEmpty()) {
                    for (PpvPurchase price : itemPrice.itemPrices) {
                        EntitlementState status = null;

                        if (price != null) {
                            if (price.priceReason != null) {
                                switch (price.priceReason.ordinal()) {
                                case 0:
                                    status = EntitlementState.PURCHASED;
                                    break;
                                case 1:
                                    status = EntitlementState.FREE;
                                    break;
                                case 2:
                                    status = EntitlementState.SUBSCRIPTION_FOR_PURCHASE;
                                    break;
                                case 3:
                                    status = EntitlementState.SUBSCRIPTION_PURCHASED;
                                    break;
                                case 4:
                                    status = EntitlementState.FOR_PURCHASE;
                                    break;
                                case 11:
                                    status = EntitlementState.COLLECTION_PURCHASED;
                                    break;
                                }
                            }
                        }

                        if (status != null) {
                            Price priceValue = new Price();
                            // A default PriceCurrency is used when the price carries no currency.
                            // Whichever currency is chosen here is the one saved to storage below.
                            PriceCurrency currency = new PriceCurrency();

                            if (price != null && price.price != null) {
                                if (price.price.currency != null) {
                                    currency = new PriceCurrency(
                                            price.price.currency.currencyId,
                                            price.price.currency.currencyCode3,
                                            price.price.currency.currencyCode2,
                                            price.price.currency.currencySign);
                                }

                                // priceAmount reads the string amount from
                                // PpvPurchase.price.price. The entry is dropped a few lines later
                                // when hasPriceAmount rejects it, even though the currency is
                                // already saved.
                                priceValue = new Price(priceAmount(price), currency);
                                StorageHolder.getStorage().saveSettingObject("current_currency", currency.currencyName);

                                if (!hasPriceAmount(price)) {
                                    continue;
                                }
                            }
                            // price cannot be null here, because status is set only inside the
                            // price != null branch. This source has no full price, so null is
                            // passed for it.
                            prices.add(new ItemPrice(itemPrice.mediaFileId, priceValue, null, status,
                                    price.ppvModuleCode, price.purchasedMediaFileId));
                        }
                    }
                }
            }
        }

        return prices;
    }


    /**
     * Parse KalturaMediaAsset into an Asset
     *
     * @param item           the phoenix media
     * @param purchase       purchase object
     * @param menuSource     menu source
     * @param menuLang       menu language
     * @param useNewPictures build pictures from the configured ratios
     *
     * @return Asset
     */
    public static Asset assetFromRecord(KalturaMediaAsset item, VodAsset purchase,
                                        List<Folder.SubscriptionType> intersectedSubPacks,
                                        MenuItemType.ItemType menuSource,
                                        String menuLang,
                                        boolean useNewPictures) {
        // Maps a KalturaMediaAsset by kind. Some kinds return null. Folders pass through
        // folderFromMap and applyFolderMetadata. Promotions are filled from promo metas and first
        // tag values. Any other kind becomes a VodAsset only when the external program id meta is
        // non-empty or the kind is a series. A passed-in purchase is reused as that VodAsset, so
        // purchase and catalogue data end up on one object. purchasesFromRecords relies on that
        // identity to decide which purchases to keep.
        AppProperties properties = ConfigHolder.getProperties();

        // Resolve the asset type first
        AssetKind asset_type = typeFromId(item.type);
        // Dispatch uses the AssetKind ordinal. typeIdOfKind uses the same positions, where 5 reads
        // the "Linear" property and 9 and 10 read "Folder" and "Promotion". Reordering AssetKind
        // would change both switches.
        switch (asset_type.ordinal()) {
        // Linear and the types after it are not mapped here
        case 5:
        case 6:
        case 7:
        case 8:
            return null;
        // "Folder". Folder must have metas to be applied
        case 9: {
            Folder folder;
            // folderFromMap returns null for folders carrying both a subscription and a collection
            // id, or a collection id while the entitlements feature is off. Such folders are
            // dropped here.
            folder = folderFromMap(item.getMetas());
            if (folder != null && applyFolderMetadata(folder, item.getMetas(), intersectedSubPacks)) {
                folder.setMenuSource(menuSource);
                // item.id is a Long. A null id becomes -1, and the int cast keeps only the low 32
                // bits of larger values.
                folder.id = (int) (item.id != null ? item.id : -1L);

                folder.description = StringUtils.nonEmptyOrDefault(item.description);
                folder.title = item.name;
                applyPictureList(item.images, folder, useNewPictures);
                folder.ratings = ratingsFromTags(item.getTags(), item.getMetas(), "PARAM_MEDIA_OBJECT_TAG_KEY_PARENTAL_RATING", "PARAM_TAG_KEY_PARENTAL_ADVISORY", AssetTags.ContentSource.VOD);
                folder.deepLinkInfo = deepLinkFromRequest(item);
                folder.menuLanguage = menuLang;

                applyFolderBackground(folder, item.getMetas());

                // Folder streams come from the tag map through streamsFromMap, so only tag keys
                // equal to configured format names contribute URLs.
                folder.streams = streamsFromMap(item.getTags(), ConfigHolder.getProperties());

                return folder;
            } else {
                return null;
            }
        }
        // "Promotion".
        case 10:
            Promotion promotionItem = new Promotion();
            Map<String, String> meta = item.getMetas();
            Map<String, List<String>> promo_tags = item.getTags();

            promotionItem.setMenuSource(menuSource);
            promotionItem.id = (int) (item.id != null ? item.id : -1L);
            promotionItem.type = typeFromId(item.type);
            // The promotion title is the episode-title meta when that is non-empty, otherwise the
            // asset name.
            promotionItem.title = episodeTitleOrDefault(item.name, meta);
            promotionItem.description = item.description;
            promotionItem.menuLanguage = menuLang;

            if (meta.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_PROMO_START_DATE")) != null) {
                // The promo start date, end date and priority are set only when their meta key
                // exists. A present but unparseable value is stored as -1, while an absent key
                // leaves the Promotion default.
                promotionItem.setPromoStartDate(GdprHelper.parseLongOr(meta.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_PROMO_START_DATE")), -1));
            }

            if (meta.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_PROMO_END_DATE")) != null) {
                promotionItem.setPromoEndDate(GdprHelper.parseLongOr(meta.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_PROMO_END_DATE")), -1));
            }

            if (meta.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_PROMO_PRIORITY")) != null) {
                promotionItem.setPromoPriority(GdprHelper.parseIntOr(meta.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_PROMO_PRIORITY")), -1));
            }

            // Each promo tag contributes only the first value of its list. A missing or empty list
            // leaves the matching setter uncalled.
            if (promo_tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_PROMO_EPG_ID")) != null) {
                List<String> promo_epg_id = promo_tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_PROMO_EPG_ID"));
                if (promo_epg_id != null && !promo_epg_id.isEmpty()) {
                    promotionItem.setPromoEpgId(promo_epg_id.get(0));
                }
            }

            if (promo_tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_PROMO_START_TIME")) != null) {
                List<String> promo_start_time = promo_tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_PROMO_START_TIME"));
                if (promo_start_time != null && !promo_start_time.isEmpty()) {
                    promotionItem.setPromoStartTime(promo_start_time.get(0));
                }
            }

            if (promo_tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_PROMO_END_TIME")) != null) {
                List<String> promo_end_time = promo_tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_PROMO_END_TIME"));
                if (promo_end_time != null && !promo_end_time.isEmpty()) {
                    promotionItem.setPromoEndTime(promo_end_time.get(0));
                }
            }

            if (promo_tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_PROMO_DISPLAY_DAYS")) != null) {
                List<String> promo_display_days = promo_tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_PROMO_DISPLAY_DAYS"));
                if (promo_display_days != null && !promo_display_days.isEmpty()) {
                    promotionItem.setPromoDisplayDays(promo_display_days.get(0));
                }
            }

            if (promo_tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_PROMO_COLOR")) != null) {
                List<String> promo_color = promo_tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_PROMO_COLOR"));
                if (promo_color != null && !promo_color.isEmpty()) {
                    promotionItem.setPromoColor(promo_color.get(0));
                }
            }

            return promotionItem;

        default:
        }

        Map<String, String> metas = item.getMetas();
        Map<String, List<String>> tags = item.getTags();

        // hasValue dereferences metas, so a non-VOD-kind item reaching here must carry a metas
        // map.
        if (hasValue(metas, AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_EXTERNAL_PROGRAM_ID"))
                || asset_type == AssetKind.VodSeries) {
            // Reusing the caller's purchase keeps its entitlement fields, and the catalogue data
            // below is written onto the same instance.
            VodAsset vodAsset = purchase != null ? purchase : new VodAsset(asset_type);

            vodAsset.setMenuSource(menuSource);
            vodAsset.id = (int) (item.id != null ? item.id : -1L);
            vodAsset.type = typeFromId(item.type);
            vodAsset.title = titleForType(asset_type, item.name, metas);
            vodAsset.description = item.description;
            vodAsset.menuLanguage = menuLang;
            // epgIdOf looks up the linear EPG id meta in the asset's metas and returns -1 when it
            // is missing or unparseable.
            vodAsset.epgId = epgIdOf(item);

            // applyAssetTags fills season, episode, year, internal id, subscription fields,
            // duration, provider, country, people, genres, languages and series data before the
            // streams and pictures are added.
            applyAssetTags(vodAsset, metas, tags);

            vodAsset.streams.putAll(streamsFromList(item.files, properties));

            vodAsset.deepLinkInfo = deepLinkFromRequest(item);
            applyPictureList(item.images, vodAsset, useNewPictures);

            List<String> tagValues = tags.containsKey(AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_CONTENT_TAGS"))
                    ? tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_CONTENT_TAGS"))
                    : null;
            // The last argument passed to parseTagList is true whenever the asset's id is
            // non-zero.
            vodAsset.contentTags = AssetTags.parseTagList(vodAsset, tagValues, AssetTags.ContentSource.VOD, vodAsset.id != 0);
            applyAdTags(vodAsset, tags);

            vodAsset.ratings = ratingsFromTags(item.getTags(), item.getMetas(), "PARAM_MEDIA_OBJECT_TAG_KEY_PARENTAL_RATING", "PARAM_TAG_KEY_PARENTAL_ADVISORY", AssetTags.ContentSource.VOD);

            return vodAsset;
        }

        // Default
        return null;
    }

    /**
     * Parse KalturaProgramAsset into an Asset
     *
     * @param item       the phoenix program
     * @param program    program data
     * @param menuSource menu source
     * @param menuLang   menu language
     * @return Asset
     */
    public static Asset programFromRecord(Program program, KalturaProgramAsset item, MenuItemType.ItemType menuSource, String menuLang, boolean useNewPictures) {
        // Fills a Program, or a Recording passed in by contentFromRecord, from a Kaltura program
        // asset. It returns null unless the channel id meta is non-empty. A null program argument
        // gets a fresh Program, so callers can pass null for plain EPG entries.
        if (program == null) {
            program = new Program();
        }

        Map<String, String> metas = item.getMetas();

        // Programs need a linear channel id
        if (hasValue(metas, AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_CHANNEL_ID"))) {

            // id and epgId share one value taken from the asset id, with null mapped to -1.
            program.epgId = program.id = (int) (item.id != null ? item.id : -1L);
            program.setMenuSource(menuSource);
            program.menuLanguage = menuLang;

            program.externalId = item.epgId;
            // The cast keeps only the low 32 bits of epgChannelId.
            program.channelEpgId = (int) item.epgChannelId;
            program.title = item.name;
            program.description = StringUtils.nonEmptyOrDefault(item.description);
            applyPictureList(item.images, program, useNewPictures);

            program.startDate = item.startDate;
            program.endDate = item.endDate;
            // Duration is the plain difference of the item's end and start values, narrowed to
            // int. Example: start 1000 and end 4600 give 3600.
            program.duration = (int) (program.endDate - program.startDate);

            // applyProgramTags needs non-null metas and tags. It also sets the internal id and
            // channel meta id and appends people and genres to the program's lists.
            applyProgramTags(program, item.getMetas(), item.getTags());

            // Content tags
            Map<String, List<String>> tagMap = item.getTags() != null ? item.getTags() : new ArrayMap<String, List<String>>();
            List<String> tagValues = item.getTags().containsKey(AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_CONTENT_TAGS"))
                    ? tagMap.get(AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_CONTENT_TAGS"))
                    : null;
            program.contentTags = AssetTags.parseTagList(program, tagValues, AssetTags.ContentSource.EPG, program.epgId != 0);
            applyAdTags(program, item.getTags());

            program.deepLinkInfo = deepLinkFromRequest(item);
            program.ratings = ratingsFromTags(item.getTags(), item.getMetas(), "PARAM_PROGRAMME_TAG_KEY_PARENTAL_RATING", "PARAM_TAG_KEY_PARENTAL_ADVISORY", AssetTags.ContentSource.EPG);

            // Here the expiration date is the end date even for a Recording. contentFromModel
            // instead leaves the expiration date of recordings untouched.
            program.expirationDate = item.endDate;

        } else {
            return null;
        }

        return program;
    }

    /**
     * Dispatches on the runtime type of a Kaltura asset. A live asset becomes a Channel, and only
     * when its kind is Linear. A media asset goes to assetFromRecord. A recording asset becomes a
     * Recording filled through programFromRecord. A program asset becomes a Program only when its
     * type is 0. Anything else, or any rejected mapping, returns null.
     */
    public static BaseContentObject contentFromRecord(KalturaAsset item, List<Folder.SubscriptionType> intersectedSubPacks, MenuItemType.ItemType menuSource, String menuLang, boolean useNewPictures) {

        if (item instanceof KalturaLiveAsset) {
            KalturaLiveAsset asset = (KalturaLiveAsset) item;

            AssetKind asset_type = typeFromId(asset.type);

            // If not linear, stop
            if (asset_type != AssetKind.Linear) {
                return null;
            }

            AppProperties properties = ConfigHolder.getProperties();

            Map<String, String> metas = asset.getMetas();
            Map<String, List<String>> tags = asset.getTags();

            final Channel channel = new Channel();
            channel.setMenuSource(menuSource);
            channel.id = (int) (asset.id != null ? asset.id : -1L);
            channel.name = asset.name;

            // Channel number
            try {
                // A null metas map also lands in this catch, through the NullPointerException from
                // metas.get, so the channel is rejected.
                channel.number = Integer.parseInt(metas.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_CHANNEL_NUMBER")));
            } catch (Exception e) {
                return null;
            }

            // EpgId
            int epgId = asset.getMetas() != null ? StringUtils.parseInt(asset.getMetas().get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_KEY_EPG_ID")), -1) : -1;
            // The asset's own epgId string is the fallback when the meta is absent or unparseable.
            // If that also fails to parse, the -1 below rejects the channel.
            if (!TextUtils.isEmpty(asset.epgId) && epgId == -1) {
                epgId = (StringUtils.parseInt(asset.epgId, -1));
            }
            channel.epgId = epgId;
            if (channel.epgId == -1) {
                return null;
            }

            // Hide unsubscribed
            String hideUnsubscribed = metas.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_HIDE_UNSUBSCRIBED"));
            if (hideUnsubscribed != null) {
                channel.hideUnsubscribed = StringUtils.parseTrueFalse(hideUnsubscribed, channel.hideUnsubscribed);
            }
            // Subscription id
            String subscriptionId = metas.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_SUBSCRIPTION_ID"));
            if (subscriptionId != null) {
                channel.subscriptionId = subscriptionId;
            }
            // Subscription App id
            String subscriptionAppId = metas.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_SUBSCRIPTION_APP"));
            if (subscriptionAppId != null) {
                channel.setSubscriptionApp(subscriptionAppId);
            }
            // Post subscription action
            String postAction = metas.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_SUBSCRIPTION_POST_ACTION"));
            if (postAction != null) {
                channel.setPostPurchaseAction(postAction);
            }

            if (tags != null && tags.size() > 0) {
                applyAdTags(channel, tags);

                // Channel transmission type
                List<String> values = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_LINEAR_STREAM_TYPE"));
                // Only the first element of a list-valued tag is read and then split on pipes.
                // Example: ["a|b", "c"] classifies a and b and ignores c. The provider, padding,
                // genre and recordable tags below follow the same first-element rule.
                if (values != null && !values.isEmpty() && !TextUtils.isEmpty(values.get(0))) {
                    for (String value : values.get(0).split("\\|")) {
                        if (AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_VALUE_LINEAR_STREAM_TYPE_DTT").equals(value)) {
                            channel.types.add(TransmissionType.DTT);
                        } else if (AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_VALUE_LINEAR_STREAM_TYPE_OTT").equals(value)) {
                            channel.types.add(TransmissionType.OTT);
                        } else {
                            channel.types.add(TransmissionType.UNKNOWN);
                        }
                    }
                }

                // Channel provider
                values = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_PROVIDER"));
                if (values != null && !values.isEmpty() && !TextUtils.isEmpty(values.get(0))) {
                    channel.provider = values.get(0);
                }

                // Channel start padding
                values = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_START_PADDING"));
                if (values != null && !values.isEmpty() && !TextUtils.isEmpty(values.get(0))) {
                    channel.startPadding = values.get(0);
                }

                // Channel end padding
                values = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_END_PADDING"));
                if (values != null && !values.isEmpty() && !TextUtils.isEmpty(values.get(0))) {
                    channel.endPadding = values.get(0);
                }

                // Genre
                values = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_GENRE"));
                if (values != null && !values.isEmpty() && !TextUtils.isEmpty(values.get(0))) {
                    for (String genre : values.get(0).split("\\|")) {
                        if (!TextUtils.isEmpty(genre)) {
                            channel.genres.add(genre);
                        }
                    }
                }

                // Genre desc
                channel.genreDesc = AssetTags.splitToLongs(tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_GENRE_DESC")), "\\|");

                // Unless the tag value is "local", the channel is recordable
                values = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_RECORDABLE"));
                if (values == null || values.size() == 0 || TextUtils.isEmpty(values.get(0)) || !"local".equals(values.get(0))) {
                    channel.recordable = true;
                }
            }

            // Channel streams use streamsFromList over the asset's media files, so they are
            // matched by file type, and the URLs are not validated.
            channel.streams.putAll(streamsFromList(asset.files, properties));

            applyPictureList(asset.images, channel, useNewPictures);

            channel.ratings = ratingsFromTags(asset.getTags(), asset.getMetas(), "PARAM_MEDIA_OBJECT_TAG_KEY_PARENTAL_RATING", "PARAM_TAG_KEY_PARENTAL_ADVISORY", AssetTags.ContentSource.VOD);

            return channel;
        } else if (item instanceof KalturaMediaAsset) {
            return assetFromRecord((KalturaMediaAsset) item, null, intersectedSubPacks, menuSource, menuLang, useNewPictures);
        } else if (item instanceof KalturaRecordingAsset) {
            // KalturaRecordingAsset is passed where a KalturaProgramAsset is expected, so it is a
            // program asset too. This branch must stay ahead of the program branch, or recordings
            // would be mapped as plain programs.
            KalturaRecordingAsset asset = (KalturaRecordingAsset) item;
            Recording recording = new Recording();
            recording.recordingID = asset.recordingId;

            // Recording source
            Map<String, List<String>> tags = asset.getTags();
            if (tags != null && !tags.isEmpty()) {
                List<String> values = tags.get(AppConfig.getMetadata("PARAM_ASSET_INFO_RECORDING_SOURCE"));
                if (values != null && !values.isEmpty()) {
                    // Only the first value of the recording-source tag is used, mapped by
                    // recordingSource. A missing tag leaves the Recording default.
                    recording.recordingSource = recordingSource(values.get(0));
                }

                values = tags.get(AppConfig.getMetadata("PARAM_ASSET_INFO_RECORDING_IS_ASSET_PROTECTED"));
                // The protected flag is true only when the first tag value parses as yes through
                // parseYesNoOr. A missing tag, an empty list or an unparseable value gives false.
                recording.isAssetProtected = values != null && !values.isEmpty() && StringUtils.parseYesNoOr(values.get(0), false);
            }

            return programFromRecord(recording, asset, menuSource, menuLang, useNewPictures);
        } else if (item instanceof KalturaProgramAsset && item.type == 0) {
            return programFromRecord(null, (KalturaProgramAsset) item, menuSource, menuLang, useNewPictures);
        }

        return null;
    }

    /**
     * Transform a list of phoenix assets into content objects
     *
     * @param items      KalturaAsset list
     * @param menuSource menu source
     * @return list of BaseContentObject
     */
    public static List<BaseContentObject> contentList(List<KalturaAsset> items, List<Folder.SubscriptionType> intersectedSubPacks,
                                                      MenuItemType.ItemType menuSource, String menuLang, boolean useNewPictures) {
        // Maps each item with contentFromRecord and drops nulls. Input order is preserved, and a
        // null or empty list gives an empty result.
        List<BaseContentObject> content = new ArrayList<>();

        if (items == null || items.isEmpty()) {
            return content;
        }

        for (KalturaAsset item : items) {
            BaseContentObject o = contentFromRecord(item, intersectedSubPacks, menuSource, menuLang, useNewPictures);
            if (o != null) {
                content.add(o);
            }
        }

        return content;
    }

    /**
     * Build Purchase asset list from purchases/assets data
     *
     * @param purchases  list of purchases
     * @param assets     list of assets
     * @param formatter  date formatter
     * @param menuSource menu source
     * @return Purchase asset list
     */
    public static List<Purchase> purchasesFromRecords(List<MediaFileEntitlement> purchases, List<KalturaAsset> assets,
                                                      DateTimeFormatter formatter,
                                                      List<Folder.SubscriptionType> intersectedSubPacks,
                                                      MenuItemType.ItemType menuSource, String menuLang, boolean useNewPictures) {
        // Pairs each entitlement with the assets that share its media id, a scan over every
        // entitlement and asset pair. A matching media asset of an excluded kind ends the scan for
        // that entitlement. Any other match builds a Purchase and maps the asset into it, and the
        // Purchase is kept only when assetFromRecord returned it. A null purchases or assets list
        // gives an empty result.
        List<Purchase> list = new ArrayList<>();

        if (purchases != null && assets != null) {
            for (MediaFileEntitlement purchase : purchases) {
                // The label lets the break below leave only the inner asset loop. The outer loop
                // then carries on with the next entitlement.
                assets:
                for (KalturaAsset item : assets) {
                    if (item instanceof KalturaMediaAsset) {
                        // search purchase using mediaId
                        if (purchase.mediaId == item.id.longValue()) {
                            Purchase p;
                            AssetKind asset_type = typeFromId(item.type);
                            switch (asset_type.ordinal()) {
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                break assets;
                            default:
                                p = purchaseFromRecord(purchase, asset_type, formatter, menuLang);

                                // assetFromRecord returns the passed purchase only on its VOD
                                // path. A match that maps to a folder, a promotion or null
                                // therefore adds nothing. Each further asset with the same media
                                // id builds and may add its own Purchase.
                                Asset asset = assetFromRecord((KalturaMediaAsset) item, p, null, menuSource, menuLang, useNewPictures);
                                // Add purchase to list only if it was mapped
                                if (asset instanceof Purchase) {
                                    list.add(p);
                                }
                            }
                        }
                    }
                }
            }
        }

        return list;
    }

    /**
     * Build Asset from parsing from KalturaMediaAsset list
     *
     * @param items      KalturaAsset list
     * @param menuSource menu source
     * @return List<VodAsset>
     */
    public static List<VodAsset> vodAssetList(List<KalturaAsset> items, List<Folder.SubscriptionType> intersectedSubPacks, MenuItemType.ItemType menuSource, String menuLang, boolean useNewPictures) {
        // Maps only KalturaMediaAsset items and keeps results that are VodAssets, so folders and
        // promotions are dropped. Null subscription packs are passed, so subscription folders
        // would be rejected anyway.
        List<VodAsset> content = new ArrayList<>();

        if (items == null || items.isEmpty())
            return content;

        for (KalturaAsset item : items) {
            if (item instanceof KalturaMediaAsset) {
                Asset o = assetFromRecord((KalturaMediaAsset) item, null, null, menuSource, menuLang, useNewPictures);
                if (o instanceof VodAsset) {
                    content.add((VodAsset) o);
                }
            }
        }
        return content;

    }

    /**
     * Parse a MediaFileEntitlement in a Purchase asset
     *
     * @param entitlement entitlement
     * @param assetKind   asset type
     * @param formatter   date formatter
     * @return Purchase asset
     */
    public static Purchase purchaseFromRecord(MediaFileEntitlement entitlement, AssetKind assetKind,
                                              DateTimeFormatter formatter, String menuLang) {
        // Copies ids and usage counters from the entitlement. Each date field is parsed only when
        // the entitlement has it; otherwise the Purchase default stays. The subscription type is
        // derived from the parsed purchase and end dates, so it is computed after both are set.
        Purchase purchase = new Purchase(assetKind);
        purchase.assetId = entitlement.mediaId;
        purchase.fileId = entitlement.mediaFileId;
        purchase.maxUses = entitlement.maxUses;
        purchase.currentUses = entitlement.currentUses;
        purchase.menuLanguage = menuLang;

        if (entitlement.endDate != null) {
            purchase.endDate = StringUtils.parseEpochSeconds(formatter, entitlement.endDate, true);
        }
        if (entitlement.currentDate != null) {
            purchase.currentDate = StringUtils.parseEpochSeconds(formatter, entitlement.currentDate, true);
        }
        if (entitlement.purchaseDate != null) {
            purchase.purchaseDate = StringUtils.parseEpochSeconds(formatter, entitlement.purchaseDate, true);
        }

        // Set the subscription type from the purchase dates
        purchase.subscriptionType = PurchaseType2.determineType(purchase.purchaseDate, purchase.endDate);

        return purchase;
    }

    /**
     * Fill map of pictures from raw map
     *
     * @param mediaAsset mediaAsset object
     * @return map of pictures
     */
    public static Map<ImageType, List<PictureObject>> picturesFromAsset(MediaAsset mediaAsset) {
        // Builds the eight picture lists and sorts each entry of the asset's picture map into them
        // by its size key. mediaAsset.pictures must be non-null.
        Map<ImageType, List<PictureObject>> pictures = new HashMap<>();

        pictures.put(ImageType.POSTER, new ArrayList<>());
        pictures.put(ImageType.BANNER, new ArrayList<>());
        pictures.put(ImageType.CHANNEL_LOGO, new ArrayList<>());
        pictures.put(ImageType.CHANNEL_LOGO_COLORED, new ArrayList<>());
        pictures.put(ImageType.BACKGROUND, new ArrayList<>());
        pictures.put(ImageType.FOLDER, new ArrayList<>());
        pictures.put(ImageType.FOLDER_BACKGROUND, new ArrayList<>());
        pictures.put(ImageType.CHROMECAST_BACKGROUND, new ArrayList<>());

        // Keys must look like "WIDTHXHEIGHT". A key without "X" or with non-numeric parts throws,
        // uncaught, to the caller. Example: "300X450" gives width 300, height 450 and ratio 0.666.
        // A height of 0 gives an infinite or NaN ratio under double division.
        for (Map.Entry<String, String> meta : mediaAsset.pictures.entrySet()) {
            // Split size
            String[] size = meta.getKey().split("X");
            PictureObject obj = new PictureObject();
            obj.width = Integer.parseInt(size[0]);
            obj.height = Integer.parseInt(size[1]);
            obj.ratio = (double) obj.width / obj.height;
            obj.url = meta.getValue();

            // The key is rebuilt from the parsed numbers, so "0300X450" is looked up as "300X450"
            // in pictureTypesByKey. Sizes not configured for any image type are dropped.
            addPicture(pictures, obj.width + "X" + obj.height, obj);
        }

        return pictures;
    }

    /**
     * Build program object
     *
     * @param epgData epgData
     * @return program, or null without dates or internal id
     */
    public static Program programFromModel(Programme epgData, final DateTimeFormatter formatter, MenuItemType.ItemType menuSource, String menuLang) {
        // Fills a new Program from EPG data and rejects it when either date came back as -1 or
        // when the unique-id meta left internalId empty.
        Program program = new Program();
        fillProgram(program, epgData, formatter, menuSource, menuLang);
        if (program.startDate == -1 || program.endDate == -1 || TextUtils.isEmpty(program.internalId)) {
            return null;
        }

        return program;
    }

    /**
     * Build program object
     *
     * @param program program
     * @param epgData epgData
     */
    public static void fillProgram(Program program, Programme epgData, final DateTimeFormatter formatter, MenuItemType.ItemType menuSource, String menuLang) {
        // Copies ids, texts, pictures, dates, metas and tags from a Programme onto an existing
        // Program. recordingFromModel also uses it to fill a Recording before adding
        // recording-specific data. epgData.meta and epgData.tags must be non-null, since both are
        // read without checks.
        HashMap<String, String> epgdataMeta;
        KeyValuePair[] itemTags;

        epgdataMeta = epgData.meta;
        itemTags = epgData.tags;

        // The EPG id doubles as the object id, so id and epgId always match after this call.
        program.epgId = program.id = epgData.epgId;
        program.setMenuSource(menuSource);
        program.externalId = StringUtils.nonEmptyOrDefault(epgData.epgIdentifier);
        program.channelEpgId = epgData.channelId;
        program.title = StringUtils.nonEmptyOrDefault(epgData.name);
        program.description = StringUtils.nonEmptyOrDefault(epgData.description);
        program.menuLanguage = menuLang;

        // The picture map is replaced with fresh empty lists for the eight image types. Earlier
        // pictures are discarded, and addPicture finds a list for every type that
        // registerPictureKeys can register.
        program.pictures = new HashMap<>();
        program.pictures.put(ImageType.POSTER, new ArrayList<>());
        program.pictures.put(ImageType.BANNER, new ArrayList<>());
        program.pictures.put(ImageType.CHANNEL_LOGO, new ArrayList<>());
        program.pictures.put(ImageType.CHANNEL_LOGO_COLORED, new ArrayList<>());
        program.pictures.put(ImageType.BACKGROUND, new ArrayList<>());
        program.pictures.put(ImageType.FOLDER, new ArrayList<>());
        program.pictures.put(ImageType.FOLDER_BACKGROUND, new ArrayList<>());
        program.pictures.put(ImageType.CHROMECAST_BACKGROUND, new ArrayList<>());
        // Picture
        if (epgData.pictures != null && !epgData.pictures.isEmpty()) {
            Map<ImageType, List<PictureObject>> pictures = program.pictures;
            for (PictureInfo pic : epgData.pictures) {
                PictureObject pictureObj = new PictureObject();
                // The width and height strings are parsed with Integer.parseInt, so a malformed
                // size throws to the caller. The size key built from them then picks the image
                // types.
                pictureObj.width = Integer.parseInt(pic.picWidth);
                pictureObj.height = Integer.parseInt(pic.picHeight);
                pictureObj.ratio = (double) pictureObj.width / pictureObj.height;
                pictureObj.url = pic.url;

                addPicture(pictures, pictureObj.width + "X" + pictureObj.height, pictureObj);
            }

        } else {
            // Fallback to the programme picture url
            if (!TextUtils.isEmpty(epgData.picUrl)) {
                PictureObject pictureObj = new PictureObject();
                pictureObj.width = -1;
                pictureObj.height = -1;
                pictureObj.ratio = -1;
                pictureObj.url = epgData.picUrl;

                List<PictureObject> background = program.pictures.get(ImageType.BACKGROUND);
                if (background.isEmpty()) {
                    background.add(pictureObj);
                }

                List<PictureObject> banner = program.pictures.get(ImageType.BANNER);
                if (banner.isEmpty()) {
                    banner.add(pictureObj);
                }
            }
        }

        // Dates come back as -1 when parsing fails. programFromModel then rejects the program,
        // while recordingFromModel does not check dates.
        program.startDate = StringUtils.parseEpochSeconds(formatter, epgData.startDate, false);
        program.endDate = StringUtils.parseEpochSeconds(formatter, epgData.endDate, false);
        program.duration = (int) (program.endDate - program.startDate);

        program.releaseYear = StringUtils.nonEmptyOrDefault(epgdataMeta.get(AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_RELEASE_YEAR")));
        // Missing or unparseable episode and season numbers become -1. Episodes-in-season becomes
        // 0 instead.
        program.episodeNumber = StringUtils.parseInt(epgdataMeta.get(AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_EPISODE_NUMBER")), -1);
        program.episodeName = StringUtils.nonEmptyOrDefault(epgdataMeta.get(AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_EPISODE_TITLE")));
        program.seasonNumber = StringUtils.parseInt(epgdataMeta.get(AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_SEASON_NUMBER")), -1);
        program.seasonEpisodes = StringUtils.parseInt(epgdataMeta.get(AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_EPISODES_IN_SEASON")), 0);
        program.seasonId = StringUtils.nonEmptyOrDefault(epgdataMeta.get(AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_SEASON_ID")));
        program.seriesId = StringUtils.nonEmptyOrDefault(epgdataMeta.get(AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_SERIES_ID")));
        program.internalId = StringUtils.nonEmptyOrDefault(epgdataMeta.get(AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_PROGRAM_UNIQUE_ID")));
        program.internalChannelEpgId = StringUtils.nonEmptyOrDefault(epgdataMeta.get(AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_CHANNEL_ID")));
        DeepLinkInfo deepLinkInfo = new DeepLinkInfo();
        // Tags are passed as null, so deepLinkFromMaps skips the app id and only the two deep-link
        // flags come from the metas.
        program.deepLinkInfo = deepLinkFromMaps(null, epgData.meta);

        String itemContentTags = "";
        List<String> itemDirectors = new ArrayList<>();
        List<String> itemGenres = new ArrayList<>();
        List<String> itemGenreDesc = new ArrayList<>();
        List<String> itemReparto = new ArrayList<>();
        List<String> itemCharacters = new ArrayList<>();
        String parentalRating = null;
        String parentalAdvisory = null;
        // Each tag pair goes to the first branch whose key matches. The first six keys compare
        // case-insensitively, the rest exactly. Directors, cast, characters, genres and genre
        // descriptions accumulate in order, and after the loop they replace the program's lists
        // instead of appending. For country and paddings, the first non-empty value wins; for
        // ratings, the last. A country-of-production tag listed before the country tag therefore
        // supplies the country.
        for (KeyValuePair keyValuePair : itemTags) {
            if (AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_DIRECTORS").equalsIgnoreCase(keyValuePair.key)) {
                itemDirectors.add(keyValuePair.value);
            } else if (AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_ACTORS").equalsIgnoreCase(keyValuePair.key)) {
                itemReparto.add(keyValuePair.value);
            } else if (AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_CHARACTERS").equalsIgnoreCase(keyValuePair.key)) {
                itemCharacters.add(keyValuePair.value);
            } else if (AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_GENRE").equalsIgnoreCase(keyValuePair.key)) {
                itemGenres.add(keyValuePair.value);
            } else if (AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_GENRE_DESC").equalsIgnoreCase(keyValuePair.key)) {
                itemGenreDesc.add(keyValuePair.value);
            } else if (AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_CONTENT_TAGS").equalsIgnoreCase(keyValuePair.key)) {
                // Content tag values are joined with a leading pipe. Example: values a and b give
                // "|a|b", which is handed to AssetTags.parseTags after the loop.
                itemContentTags += "|" + keyValuePair.value;
            } else if (AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_PARENTAL_RATING").equals(keyValuePair.key)) {
                parentalRating = keyValuePair.value;
            } else if (AppConfig.getMetadata("PARAM_TAG_KEY_PARENTAL_ADVISORY").equals(keyValuePair.key)) {
                parentalAdvisory = keyValuePair.value;
            } else if (AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_COUNTRY").equals(keyValuePair.key)) {
                if (TextUtils.isEmpty(program.country)) {
                    program.country = keyValuePair.value;
                }
            } else if (AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_COUNTRY_OF_PRODUCTION").equals(keyValuePair.key)) {
                if (TextUtils.isEmpty(program.country)) {
                    program.country = keyValuePair.value;
                }
            } else if (AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_START_PADDING").equals(keyValuePair.key)) {
                if (TextUtils.isEmpty(program.startPadding)) {
                    program.startPadding = keyValuePair.value;
                }
            } else if (AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_END_PADDING").equals(keyValuePair.key)) {
                if (TextUtils.isEmpty(program.endPadding)) {
                    program.endPadding = keyValuePair.value;
                }
            }
        }

        // Director
        program.director = itemDirectors;

        // Cast
        program.cast = itemReparto;

        // Genre
        program.genres = itemGenres;

        // Genre desc
        program.genreDesc = AssetTags.toLongList(itemGenreDesc.toArray(new String[0]));

        // Characters
        program.characters = itemCharacters;

        // Tags
        program.contentTags = AssetTags.parseTags(program, itemContentTags, AssetTags.ContentSource.EPG, program.epgId != 0);

        // Ratings
        program.ratings = AssetTags.buildRatings(epgdataMeta, parentalRating, parentalAdvisory, AssetTags.ContentSource.EPG);
    }

    /**
     * Builds a Purchase from the entitlement and fills it with catalogue data from a MediaAsset
     * through updateAsset, using a UTC formatter with millisecond ISO-style timestamps for the
     * catalogue end date. Excluded kinds return null before any work.
     */
    public static Purchase purchaseWithDetails(MediaFileEntitlement entitlement, MediaAsset item,
                                               DateTimeFormatter formatter,
                                               MenuItemType.ItemType menuSource, String menuLang) {
        Purchase p;
        AssetKind asset_type = typeFromId(item.mediaTypeId);
        switch (asset_type.ordinal()) {
        case 5:
        case 6:
        case 7:
        case 8:
            return null;
        default:
            p = purchaseFromRecord(entitlement, asset_type, formatter, menuLang);

            // Create a date formatter
            DateTimeFormatter dateFormat = GdprHelper.createUtcFormatter("yyyy-MM-dd'T'HH:mm:ss.SSS");

            // The return value of updateAsset is not checked. p is returned even when updateAsset
            // rejects the asset, for example a non-series without an external program id, and then
            // only the entitlement fields and whatever was set before the rejection are on it.
            updateAsset(item, p, dateFormat, null, menuSource, menuLang);
            return p;
        }
    }

    /**
     * Build a purchasedBundle object, a purchase made over a product.
     *
     * @param entitlement purchase entitlement
     * @param folder      associated folder
     * @return PurchasedBundle
     */

    public static PurchasedBundle purchasedBundle(Entitlement entitlement, Folder folder) {
        // A bundle purchase is built only from a collection entitlement together with a folder
        // that reports isBundle. Any other combination, or a null argument, gives null.
        if (entitlement == null || folder == null || !folder.isBundle() || entitlement.entitlementType != EntitlementType.collection)
            return null;

        PurchasedBundle purchasedBundle = new PurchasedBundle();
        purchasedBundle.collectionId = entitlement.productId;
        // The purchase type is derived from the entitlement's raw purchase and end dates, which
        // are also copied as they are.
        purchasedBundle.purchaseType = PurchaseType2.determineType(entitlement.purchaseDate, entitlement.endDate);
        purchasedBundle.endDate = entitlement.endDate;
        purchasedBundle.purchaseDate = entitlement.purchaseDate;
        purchasedBundle.addFolderContent(folder);

        return purchasedBundle;
    }

    /**
     * Build ratings from the asset tags and metas
     *
     * @param asset             mediaAsset object
     * @param parentalRatingKey key for parental rating
     * @param advisoryRatingKey key for advisory
     * @param type              content type
     * @return map of ratings
     */
    public static Map<RatingSource2, String> ratingsFromAsset(MediaAsset asset, String parentalRatingKey, String advisoryRatingKey, AssetTags.ContentSource type) {
        // Reads the parental rating and advisory from flat tags and hands them, with the metas, to
        // AssetTags.buildRatings. Null tags return an empty map even when metas exist.
        String parentalRating = null;
        String advisoryRating = null;
        if (asset.tags != null) {
            parentalRating = asset.tags.get(AppConfig.getMetadata(parentalRatingKey));
            advisoryRating = asset.tags.get(AppConfig.getMetadata(advisoryRatingKey));
            return AssetTags.buildRatings(asset.metas, parentalRating, advisoryRating, type);
        } else
            return new HashMap<>();
    }

    /**
     * Add picture to proper lists
     *
     * @param pictures    map of pictures
     * @param key         key
     * @param pictureList picture to add
     */
    public static void addPicture(Map<ImageType, List<PictureObject>> pictures, String key, PictureObject pictureList) {

        // Looks up every image type registered for the size key and adds the same picture object
        // to each type's list. Unknown sizes are ignored. The map must already hold a list for
        // each registered type, which initPictures and the fill methods provide, or the add
        // throws.
        List<ImageType> imageTypes = pictureTypesByKey.get(key);
        if (imageTypes != null) {
            for (ImageType imageType : imageTypes) {
                List<PictureObject> picturesObjByType = pictures.get(imageType);
                picturesObjByType.add(pictureList);
            }
        }
    }

    /**
     * Build recording object
     *
     * @param epgData epgData
     * @return recording
     */
    public static Recording recordingFromModel(RecordingProgramme epgData, final DateTimeFormatter formatter,
                                               MenuItemType.ItemType menuSource, String menuLang) {
        // Maps a RecordingProgramme, a Programme subtype, to a Recording. It first fills the
        // common program fields, then applies recording-only tags. It returns null when externalId
        // is null or its part before "_imi" is empty.
        KeyValuePair[] itemTags;

        Recording recording = new Recording();
        recording.channelName = epgData.channelName;
        recording.isAssetProtected = epgData.assetProtected;
        recording.recordingID = epgData.recordingId;
        // Recording fields are set before fillProgram. fillProgram leaves these fields alone, so
        // they survive, while it overwrites the id, title, dates and pictures.
        recording.recordingSource = recordingSource(epgData.recordSource);
        fillProgram(recording, epgData, formatter, menuSource, menuLang);
        try {
            // The internal id from fillProgram is replaced by the external id's prefix. Example:
            // "123_imi_x" gives "123", and "abc" gives "abc". A null externalId makes split throw,
            // and the catch returns null.
            recording.internalId = recording.externalId.split("_imi")[0];
        } catch (Exception e) {
            return null;
        }

        if (TextUtils.isEmpty(recording.internalId)) {
            return null;
        }

        itemTags = epgData.tags;

        // Clear genres if there are any.
        recording.genres.clear();

        // Tags.
        WatchedState viewedState = WatchedState.UnKnown;
        String parentalRating = null;
        String parentalAdvisory = null;
        // Every recording tag key compares case-insensitively, and each matched value overwrites
        // the field set by fillProgram. Example: a duration tag "3600" replaces the computed
        // end-minus-start duration. The watched state is collected here and assigned once after
        // the loop.
        for (KeyValuePair keyValuePair : itemTags) {
            if (AppConfig.getMetadata("PARAM_RECORDING_TAG_ALREADY_WATCHED").equalsIgnoreCase(keyValuePair.key)) {
                // The watched tag is parsed as an int with -1 as fallback, and
                // GdprHelper.getWatchState turns that number into the state.
                viewedState = GdprHelper.getWatchState(StringUtils.parseInt(keyValuePair.value, -1));
            } else if (AppConfig.getMetadata("PARAM_RECORDING_TAG_KEY_SEASON_ID").equalsIgnoreCase(keyValuePair.key)) {
                recording.seriesId = StringUtils.nonEmptyOrDefault(keyValuePair.value);
            } else if (AppConfig.getMetadata("PARAM_RECORDING_TAG_KEY_SEASON_NAME").equalsIgnoreCase(keyValuePair.key)) {
                // The season-name tag becomes the title, and the previous title moves to
                // episodeName. If the tag appears twice, the first season name ends up as
                // episodeName.
                recording.episodeName = recording.title;
                recording.title = StringUtils.nonEmptyOrDefault(keyValuePair.value);
            } else if (AppConfig.getMetadata("PARAM_RECORDING_TAG_KEY_DURATION").equalsIgnoreCase(keyValuePair.key)) {
                recording.duration = StringUtils.parseInt(keyValuePair.value, 0);
            } else if (AppConfig.getMetadata("PARAM_RECORDING_TAG_KEY_EPISODE_NUMBER").equalsIgnoreCase(keyValuePair.key)) {
                recording.episodeNumber = StringUtils.parseInt(keyValuePair.value, -1);
            } else if (AppConfig.getMetadata("PARAM_RECORDING_TAG_KEY_SEASON_NUMBER").equalsIgnoreCase(keyValuePair.key)) {
                recording.seasonNumber = StringUtils.parseInt(keyValuePair.value, -1);
            } else if (AppConfig.getMetadata("PARAM_RECORDING_TAG_KEY_RATING").equalsIgnoreCase(keyValuePair.key)) {
                parentalRating = keyValuePair.value;
            } else if (AppConfig.getMetadata("PARAM_TAG_KEY_PARENTAL_ADVISORY").equalsIgnoreCase(keyValuePair.key)) {
                parentalAdvisory = keyValuePair.value;
            } else if (AppConfig.getMetadata("PARAM_RECORDING_TAG_KEY_YEAR").equalsIgnoreCase(keyValuePair.key)) {
                recording.releaseYear = StringUtils.nonEmptyOrDefault(keyValuePair.value);
            } else if (AppConfig.getMetadata("PARAM_RECORDING_TAG_DELETE_TIME").equalsIgnoreCase(keyValuePair.key)) {
                recording.expirationDate = StringUtils.parseSeconds(keyValuePair.value, -1L);
            } else if (AppConfig.getMetadata("PARAM_RECORDING_TAG_KEY_GENRE").equalsIgnoreCase(keyValuePair.key)) {
                String genre = keyValuePair.value;
                List<Long> desc = new ArrayList<>();
                if (!TextUtils.isEmpty(genre)) {
                    // The recording genre tag is space-separated. Example: "12 34" becomes [12,
                    // 34], which replaces genreDesc. An empty value gives an empty list.
                    desc = AssetTags.toLongList(genre.split(" "));
                }
                recording.genreDesc = desc;
            } else if (AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_CONTENT_TAGS").equalsIgnoreCase(keyValuePair.key)) {

                if (!TextUtils.isEmpty(keyValuePair.value)) {
                    // replace whitespace separators with "|"
                    recording.contentTags = AssetTags.parseTags(recording, keyValuePair.value.replaceAll("\\s", "\\|"), AssetTags.ContentSource.EPG, recording.epgId != 0);
                }
            } else if (AppConfig.getMetadata("PARAM_RECORDING_TAG_KEY_ACTUAL_START_TIME").equalsIgnoreCase(keyValuePair.key)) {
                recording.actualStartTime = StringUtils.parseSeconds(keyValuePair.value, -1L);
            } else if (AppConfig.getMetadata("PARAM_RECORDING_TAG_KEY_ACTUAL_END_TIME").equalsIgnoreCase(keyValuePair.key)) {
                recording.actualEndTime = StringUtils.parseSeconds(keyValuePair.value, -1L);
            }
        }
        recording.alreadyWatched = viewedState;

        // Ratings.
        recording.ratings = AssetTags.buildRatings(epgData.meta, parentalRating, parentalAdvisory, AssetTags.ContentSource.EPG);

        // When there is no series id but an episode name exists, either from the meta or from the
        // season-name swap, that name becomes the title and episodeName is cleared.
        if (TextUtils.isEmpty(recording.seriesId) && !TextUtils.isEmpty(recording.episodeName)) {
            recording.title = recording.episodeName;
            recording.episodeName = null;
        }

        return recording;
    }


    /**
     * Check if meta exists
     *
     * @param metas map of metas
     * @param key   meta key
     * @return true if value exist, false if empty or null
     */
    public static boolean hasValue(Map<String, String> metas, String key) {
        // True only when the value survives nonEmptyOrDefault as non-empty. metas must be non-null
        // because get is called on it directly.
        return !TextUtils.isEmpty(StringUtils.nonEmptyOrDefault(metas.get(key)));
    }

    /**
     * Get recording source based on value
     *
     * @param source recording source
     * @return recordingType
     */
    public static RecordingType recordingSource(String source) {
        // The series and season values both map to SERIES, and the user value maps to SINGLE.
        // equalsIgnoreCase returns false for a null source, so null and unrecognised values give
        // UNKNOWN.
        if (AppConfig.getMetadata("PARAM_RECORDING_SOURCE_VALUE_SERIES").equalsIgnoreCase(source)) {
            return RecordingType.SERIES;
        } else if (AppConfig.getMetadata("PARAM_RECORDING_SOURCE_VALUE_SEASON").equalsIgnoreCase(source)) {
            return RecordingType.SERIES;
        } else if (AppConfig.getMetadata("PARAM_RECORDING_SOURCE_VALUE_USER").equalsIgnoreCase(source)) {
            return RecordingType.SINGLE;
        } else {
            return RecordingType.UNKNOWN;
        }
    }

    /**
     * Build folder object
     *
     * @param meta meta map
     * @return folder
     */
    public static Folder folderFromMap(Map<String, String> meta) {
        // Classifies a folder by its metas. Empty ids are treated as absent. Having both a
        // subscription id and a collection id is invalid and gives null. A collection folder also
        // needs the entitlements feature enabled. With neither id, an UNKNOWN-type folder is
        // returned, and applyFolderMetadata then decides on channels.
        Folder folder = new Folder(Folder.FolderType.UNKNOWN);

        String subscriptionId = meta.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_SUBSCRIPTION_ID"));
        subscriptionId = TextUtils.isEmpty(subscriptionId) ? null : subscriptionId;

        String collectionId = meta.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_COLLECTION_ID"));
        collectionId = TextUtils.isEmpty(collectionId) ? null : collectionId;

        // If folder has both ids, folder will be considered invalid
        if ((!TextUtils.isEmpty(subscriptionId) && !TextUtils.isEmpty(collectionId))) {
            return null;
        }

        if (!TextUtils.isEmpty(subscriptionId)) {
            folder.subscriptionId = subscriptionId;
            folder.folderType = Folder.FolderType.Subscription;

        } else if (!TextUtils.isEmpty(collectionId)) {

            if (!AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX_ENTITLEMENTS))
                return null;

            folder.collectionId = collectionId;
            folder.folderType = Folder.FolderType.Collection;
        }

        return folder;
    }

    /**
     * Maps the response code by ordinal position. Null, ordinal 0 and any ordinal past the listed
     * cases give Unknown. Reordering ResponseCode would shift every result.
     */
    public static RecordingResult resultCode(ResponseCode code) {
        if (code == null) {
            return RecordingResult.Unknown;
        }
        switch (code.ordinal()) {
        case 1:
            return RecordingResult.OK;
        case 2:
            return RecordingResult.Error;
        case 3:
            return RecordingResult.BadRequest;
        case 4:
            return RecordingResult.InvalidUser;
        case 5:
            return RecordingResult.InvalidAssetID;
        case 6:
            return RecordingResult.AssetAlreadyScheduled;
        case 7:
            return RecordingResult.AssetAlreadyCanceled;
        case 8:
            return RecordingResult.AssetDoesNotExist;
        case 9:
            return RecordingResult.AssetAlreadyRecorded;
        case 10:
            return RecordingResult.QuotaExceeded;
        case 11:
            return RecordingResult.Suspended;
        case 12:
            return RecordingResult.ServiceNotAllowed;
        case 13:
            return RecordingResult.NotPurchased;
        default:
            return RecordingResult.Unknown;
        }
    }

    /**
     * Build deepLinkInfo from maps (meta/tags maps)
     *
     * @param tags map of tags
     * @param metas map of metas
     * @return deepLinkInfo
     */
    public static DeepLinkInfo deepLinkFromMaps(Map<String, List<String>> tags, Map<String, String> metas) {

        // Shared by the Kaltura, Asset2 and Programme paths. Null metas leave both flags at their
        // defaults. Null tags skip the app id, which is taken only from the first value of its tag
        // list and only when non-empty.
        DeepLinkInfo deepLinkInfo = new DeepLinkInfo();

        // for deep link
        if (metas != null) {
            deepLinkInfo.setDeepLink(StringUtils.parseBooleanOrInt(metas.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_DEEPLINK")), false));
            deepLinkInfo.setDeepLinkAndroid(StringUtils.parseBooleanOrInt(metas.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_DEEPLINK_ANDROID")), false));
        }

        // for APPID
        if (tags != null) {
            List<String> values = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_APPID"));
            String appId = values != null && !values.isEmpty() ? values.get(0) : null;
            if (!TextUtils.isEmpty(appId)) {
                deepLinkInfo.setAppId(appId);
            }
        }

        return deepLinkInfo;
    }

    /**
     * Build subscription object
     *
     * @param purchase   purchase entitlement
     * @param formatter  date formatter
     * @param menuSource menu source
     * @param menuLang   menu language
     * @return subscription
     */
    public static Subscription subscriptionFromRecord(SubscriptionEntitlement purchase, final DateTimeFormatter formatter, MenuItemType.ItemType menuSource, String menuLang) {
        // Returns null for a null entitlement or an empty subscription code. Otherwise the end and
        // purchase dates are parsed even when absent, so their handling of null rests on
        // StringUtils.parseEpochSeconds.
        Subscription subscription = null;

        if (purchase != null && !TextUtils.isEmpty(purchase.subscriptionCode)) {
            subscription = new Subscription();
            subscription.setMenuSource(menuSource);
            subscription.subscriptionId = purchase.subscriptionCode;

            subscription.endDate = StringUtils.parseEpochSeconds(formatter, purchase.endDate, true);
            subscription.purchaseDate = StringUtils.parseEpochSeconds(formatter, purchase.purchaseDate, true);
            subscription.menuLanguage = menuLang;
        }

        return subscription;
    }

    /**
     * Parse asset type
     *
     * @param assetType asset type by id
     * @return asset type
     */
    public static AssetKind typeFromId(int assetType) {
        // Compares the id with each configured type property in a fixed order and returns the
        // first match. A property that is missing or non-numeric parses to -1. Because an id of -1
        // returns Unknown first, such a property can never match. If two properties share an id,
        // the earlier check wins. Example: Episode and Series both set to 7 make 7 a VodEpisode.
        Properties properties = ConfigHolder.getProperties();

        if (assetType == -1) {
            return AssetKind.Unknown;
        } else if (assetType == StringUtils.parseInt(properties.getProperty("Episode"), -1)) {
            return AssetKind.VodEpisode;
        } else if (assetType == StringUtils.parseInt(properties.getProperty("Linear"), -1)) {
            return AssetKind.Linear;
        } else if (assetType == StringUtils.parseInt(properties.getProperty("Movie"), -1)) {
            return AssetKind.VodMovie;
        } else if (assetType == StringUtils.parseInt(properties.getProperty("Package"), -1)) {
            return AssetKind.VodPackage;
        } else if (assetType == StringUtils.parseInt(properties.getProperty("Series"), -1)) {
            return AssetKind.VodSeries;
        } else if (assetType == StringUtils.parseInt(properties.getProperty("XXX"), -1)) {
            return AssetKind.VodXXX;
        } else if (assetType == StringUtils.parseInt(properties.getProperty("Folder"), -1)) {
            return AssetKind.Folder;
        } else if (assetType == StringUtils.parseInt(properties.getProperty("Promotion"), -1)) {
            return AssetKind.Promotion;
        } else {
            return AssetKind.Unknown;
        }
    }

    /**
     * Fill a map with subscription prices from parsing a ProductPricePagedResponse.
     * Note: Product id is mapped as HashMap key
     *
     * @param response ProductPricePagedResponse with items with all the subscribed prices
     * @return map with prices
     */
    public static Map<String, SubscriptionPrice> subscriptionPrices(final ProductPricePagedResponse response) {
        // Same status mapping, skipping rules and currency saving as bundlePrices, keyed by
        // product id and producing SubscriptionPrice values.
        Map<String, SubscriptionPrice> prices = new HashMap<>();

        if (response != null && response.objects != null) {
            for (ProductBase productBase : response.objects) {

                if (productBase != null && productBase.purchaseStatus != null) {
                    EntitlementState status = null;
                    switch (productBase.purchaseStatus.ordinal()) {
                    case 0:
                        status = EntitlementState.PURCHASED;
                        break;
                    case 1:
                        status = EntitlementState.FREE;
                        break;
                    case 2:
                        status = EntitlementState.SUBSCRIPTION_FOR_PURCHASE;
                        break;
                    case 3:
                        status = EntitlementState.SUBSCRIPTION_PURCHASED;
                        break;
                    case 4:
                        status = EntitlementState.FOR_PURCHASE;
                        break;
                    case 10:
                        status = EntitlementState.COLLECTION_PURCHASED;
                        break;
                    default:
                    }

                    if (status != null && !TextUtils.isEmpty(productBase.productId)) {
                        Price price = new Price();
                        if (productBase.price != null) {
                            PriceCurrency currency = new PriceCurrency(-1, productBase.price.currency, "", productBase.price.currencySign);
                            price = new Price(priceAmount(productBase), currency);
                            StorageHolder.getStorage().saveSettingObject("current_currency", currency.currencyName);

                            if (!hasPriceAmount(productBase)) {
                                continue;
                            }
                        }
                        prices.put(productBase.productId, new SubscriptionPrice(productBase.productId, status, price));
                    }
                }
            }
        }

        return prices;
    }

    /**
     * Obtain epgId from an asset
     *
     * @param mediaAsset MediaAsset, Asset2 or KalturaAssetInfo
     * @return epg id found in metas, or -1
     */
    public static int epgIdOf(Object mediaAsset) {
        // The Asset2 and KalturaAssetInfo branches return the parsed meta as soon as the key
        // exists, so "abc" gives -1 right away. A null argument or any other type gives -1.
        HashMap<String, String> metas = null;
        Map<String, String> extraMetas = null;
        // Asset2 and KalturaAssetInfo metas are read first, returning as soon as the key is
        // present even when the value does not parse. MediaAsset metas are used otherwise.
        if (mediaAsset instanceof MediaAsset) {
            metas = ((MediaAsset) mediaAsset).metas;
        } else if (mediaAsset instanceof Asset2) {
            extraMetas = ((Asset2) mediaAsset).metas;
        } else if (mediaAsset instanceof KalturaAssetInfo) {
            extraMetas = ((KalturaAssetInfo) mediaAsset).getMetas();
        }

        // for epgId
        if (extraMetas != null) {
            String epgFromMeta = extraMetas.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_LINEAR_EPG_ID"));
            if (epgFromMeta != null) {
                return StringUtils.parseInt(epgFromMeta, -1);
            }
        }

        return metas != null
                ? StringUtils.parseInt(metas.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_LINEAR_EPG_ID")), -1)
                : -1;
    }

    /**
     * Fill a map with subscription prices
     *
     * @param response List of prices with all the subscribed prices
     * @return map with prices
     */
    public static Map<String, SubscriptionPrice> subscriptionPricesFromList(final PriceList response) {
        // Builds subscription prices keyed by subscription code. The response must be non-null.
        // The collection reason sits at ordinal 11, as in itemPricesFromPurchases. A null
        // subscriptionCode is accepted as a HashMap key, and later duplicates overwrite earlier
        // ones.
        Map<String, SubscriptionPrice> prices = new HashMap<>();

        if (!response.isEmpty()) {
            for (SubscriptionPrice2 subPrice : response) {
                EntitlementState status = null;
                if (subPrice != null) {
                    if (subPrice.priceReason != null) {
                        switch (subPrice.priceReason.ordinal()) {
                        case 0:
                            status = EntitlementState.PURCHASED;
                            break;
                        case 1:
                            status = EntitlementState.FREE;
                            break;
                        case 2:
                            status = EntitlementState.SUBSCRIPTION_FOR_PURCHASE;
                            break;
                        case 3:
                            status = EntitlementState.SUBSCRIPTION_PURCHASED;
                            break;
                        case 4:
                            status = EntitlementState.FOR_PURCHASE;
                            break;
                        case 11:
                            status = EntitlementState.COLLECTION_PURCHASED;
                            break;
                        }
                    }
                }

                if (status != null) {
                    Price price = new Price();
                    PriceCurrency currency = new PriceCurrency();
                    // subPrice is non-null here because status is set only when it is. Without a
                    // price object, the empty Price is stored and the amount check is skipped.
                    if (subPrice.price != null) {
                        if (subPrice.price.currency != null) {
                            currency = new PriceCurrency(
                                    subPrice.price.currency.currencyId,
                                    subPrice.price.currency.currencyCode3,
                                    subPrice.price.currency.currencyCode2,
                                    subPrice.price.currency.currencySign);
                        }

                        price = new Price(priceAmount(subPrice), currency);
                        StorageHolder.getStorage().saveSettingObject("current_currency", currency.currencyName);

                        if (!hasPriceAmount(subPrice)) {
                            continue;
                        }
                    }
                    prices.put(subPrice.subscriptionCode, new SubscriptionPrice(subPrice.subscriptionCode, status, price));
                }
            }
        }

        return prices;
    }

    /**
     * Get the configured asset type id of an asset kind
     *
     * @param assetKind asset kind
     * @return asset type id, or -1
     */
    public static int typeIdOfKind(AssetKind assetKind) {
        // Reverse of typeFromId for the kinds that have a property: each ordinal reads its
        // property and parses it. Integer.parseInt(null) throws NumberFormatException too, so both
        // a missing and a malformed property end in the catch and give -1. Ordinals 6 to 8 and
        // unknown positions give -1 directly.
        Properties properties = ConfigHolder.getProperties();

        try {
            switch (assetKind.ordinal()) {
            case 0:
                return Integer.parseInt(properties.getProperty("Movie"));
            case 1:
                return Integer.parseInt(properties.getProperty("Series"));
            case 2:
                return Integer.parseInt(properties.getProperty("Package"));
            case 3:
                return Integer.parseInt(properties.getProperty("XXX"));
            case 4:
                return Integer.parseInt(properties.getProperty("Episode"));
            case 5:
                return Integer.parseInt(properties.getProperty("Linear"));
            case 9:
                return Integer.parseInt(properties.getProperty("Folder"));
            case 10:
                return Integer.parseInt(properties.getProperty("Promotion"));
            default:
                return -1;
            }
        } catch (NumberFormatException e) {
            /* value is not integer */
        }

        return -1;
    }

    /**
     * Parse asset type
     *
     * @param contentType ContentType
     * @return asset type id
     */
    public static int typeIdOf(ContentType2 contentType) {
        // Content type ordinals 0 and 1 map to 0, the same type value that contentFromModel and
        // contentFromRecord treat as an EPG program. Other listed ordinals read their configured
        // property. Unlisted ones, and properties that do not parse, give -1.
        Properties properties = ConfigHolder.getProperties();

        try {
            switch (contentType.ordinal()) {
            case 0:
            case 1:
                return 0;
            case 2:
                return Integer.parseInt(properties.getProperty("Movie"));
            case 3:
                return Integer.parseInt(properties.getProperty("Series"));
            case 4:
                return Integer.parseInt(properties.getProperty("Episode"));
            case 8:
                return Integer.parseInt(properties.getProperty("Folder"));
            case 9:
                return Integer.parseInt(properties.getProperty("Promotion"));
            default:
                return -1;
            }
        } catch (NumberFormatException e) {
            /* value is not integer */
        }

        return -1;
    }

    /**
     * Update mediaAsset with media information
     *
     * @param item          mediaAsset object
     * @param asset         old mediaAsset information
     * @param epgmsformater date formatter
     * @return updated asset
     */
    public static Asset updateAsset(MediaAsset item, Asset asset,
                                    DateTimeFormatter epgmsformater,
                                    List<Folder.SubscriptionType> intersectedSubPacks,
                                    MenuItemType.ItemType menuSource,
                                    String menuLang) {
        // MediaAsset version of assetFromRecord. Excluded kinds return null, and folders are built
        // with their own background streams. Otherwise a VodAsset is created or the given asset is
        // reused, and it is filled from metas, tags, files and pictures. item.metas and item.tags
        // must be non-null on the VOD path, since they are read without checks. A non-series
        // without an external program id returns null.
        AppProperties properties = ConfigHolder.getProperties();

        // Resolve the asset type first
        AssetKind asset_type = typeFromId(item.mediaTypeId);
        switch (asset_type.ordinal()) {
        // Linear and the types after it are not mapped here
        case 5:
        case 6:
        case 7:
        case 8:
            return null;
        // "Folder". Folder must have metas to be applied
        case 9: {
            Folder folder;
            folder = folderFromMap(item.metas);

            if (folder != null && applyFolderMetadata(folder, item.metas, intersectedSubPacks)) {
                folder.setMenuSource(menuSource);
                folder.id = item.mediaId;
                folder.description = item.description;
                folder.title = titleForType(AssetKind.Folder, item.mediaName, item.metas);
                // Folder pictures are merged with putAll into the folder's existing map, not
                // rebuilt through initPictures as on the Asset2 path.
                folder.pictures.putAll(picturesFromAsset(item));
                folder.ratings = ratingsFromAsset(item, "PARAM_MEDIA_OBJECT_TAG_KEY_PARENTAL_RATING", "PARAM_TAG_KEY_PARENTAL_ADVISORY", AssetTags.ContentSource.VOD);
                folder.deepLinkInfo = deepLinkFromAsset(item);
                folder.menuLanguage = menuLang;
                applyFolderBackground(folder, item.metas);

                // Create & Fill streams for Folder Background
                ParamMap folderTags = item.tags;
                AppProperties folderProperties = ConfigHolder.getProperties();
                Map<VideoQuality, List<AssetFile>> streams = new HashMap<>();
                if (folderTags != null && !folderTags.isEmpty()) {
                    for (Map.Entry<VideoQuality, List<String>> entry : formatsFromProperties(folderProperties).entrySet()) {
                        List<String> availableFormats = entry.getValue();
                        if (availableFormats != null) {
                            for (String format : availableFormats) {
                                for (Map.Entry<String, String> mapEntry : folderTags.entrySet()) {
                                    // Inline form of streamsFromMap for flat tags. Each tag whose
                                    // key equals a configured format and whose single value passes
                                    // isValidUrl adds one path-only file under that quality.
                                    if (mapEntry != null && mapEntry.getKey().equals(format) && AppDeviceInfo.isValidUrl(mapEntry.getValue())) {
                                        if (!streams.containsKey(entry.getKey())) {
                                            streams.put(entry.getKey(), new ArrayList<AssetFile>());
                                        }
                                        AssetFile streamFile = new AssetFile();
                                        streamFile.path = mapEntry.getValue();
                                        streamFile.format = entry.getKey();

                                        Objects.requireNonNull(streams.get(entry.getKey())).add(streamFile);
                                    }
                                }
                            }
                        }
                    }
                }
                folder.streams = streams;

                return folder;
            } else {
                return null;
            }
        }

        default:
        }

        AssetKind type = asset_type;

        VodAsset vodAsset;
        if (asset == null) {
            vodAsset = new VodAsset(type);
        } else {
            // A non-null asset must be a VodAsset, such as the Purchase from purchaseWithDetails,
            // or the cast throws ClassCastException. Its type is overwritten with the resolved
            // kind.
            vodAsset = (VodAsset) asset;
            vodAsset.type = type;
        }

        // The external program id is required, except for series
        String im_assetId = item.metas.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_EXTERNAL_PROGRAM_ID"));
        if (!TextUtils.isEmpty(im_assetId)) {
            vodAsset.internalId = im_assetId;
        } else if (vodAsset.type != AssetKind.VodSeries) {
            return null;
        }

        // epgIdOf reads the linear EPG id meta from the MediaAsset metas and gives -1 when it is
        // missing or unparseable.
        vodAsset.epgId = epgIdOf(item);

        vodAsset.setMenuSource(menuSource);
        vodAsset.id = item.mediaId;
        vodAsset.title = episodeTitleOrDefault(item.mediaName, item.metas);
        vodAsset.description = item.description;

        // Run time (minutes)
        String im_runtime = item.metas.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_RUNTIME"));
        // The runtime meta is in minutes and is stored in seconds. Example: "90" becomes 5400. A
        // missing or unparseable runtime gives 0.
        vodAsset.duration = StringUtils.parseInt(im_runtime, 0) * 60;

        // Catalog end_date
        vodAsset.catalogEndDate = StringUtils.parseEpochSeconds(epgmsformater, item.catalogEndDate, true);
        vodAsset.menuLanguage = menuLang;

        // Tags
        String im_genre = item.tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_GENRE"));
        // A present genre tag always replaces the list, and an empty value yields an empty list.
        // An absent tag leaves the existing genres, so a reused asset keeps its old ones. The
        // cast, characters, directors and languages below follow the same rule.
        if (im_genre != null) {
            List<String> tmp_list = new ArrayList<>();

            if (!TextUtils.isEmpty(im_genre)) {
                tmp_list.addAll(Arrays.asList(im_genre.split("\\|")));
            }

            vodAsset.genres = tmp_list;
        }

        String im_provider = item.tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_PROVIDER"));
        if (!TextUtils.isEmpty(im_provider)) {
            vodAsset.provider = im_provider;
        }

        String im_country = item.tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_COUNTRY"));
        if (!TextUtils.isEmpty(im_country)) {
            vodAsset.country = im_country;
        }

        // The production country is used only when no country tag was found and the asset had no
        // country already.
        if (TextUtils.isEmpty(vodAsset.country)) {
            // country of production
            im_country = item.tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_COUNTRY_OF_PRODUCTION"));
            if (!TextUtils.isEmpty(im_country))
                vodAsset.country = im_country;
        }

        // Cast
        String im_cast = item.tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_MAIN_CAST"));
        if (im_cast != null) {
            List<String> tmp_list = new ArrayList<>();

            if (!TextUtils.isEmpty(im_cast)) {
                tmp_list.addAll(Arrays.asList(im_cast.split("\\|")));
            }

            vodAsset.cast = tmp_list;
        }

        // Characters
        String im_characters = item.tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_CHARACTERS"));
        if (im_characters != null) {
            List<String> tmp_list = new ArrayList<>();

            if (!TextUtils.isEmpty(im_characters)) {
                tmp_list.addAll(Arrays.asList(im_characters.split("\\|")));
            }

            vodAsset.characters = tmp_list;
        }

        // Directors
        String im_directors = item.tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_DIRECTOR"));
        if (im_directors != null) {
            List<String> tmp_list = new ArrayList<>();

            if (!TextUtils.isEmpty(im_directors)) {
                tmp_list.addAll(Arrays.asList(im_directors.split("\\|")));
            }

            vodAsset.director = tmp_list;
        }

        // Languages
        String im_languages = item.tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_LANGUAGE"));
        if (im_languages != null) {
            List<String> tmp_list = new ArrayList<>();

            if (!TextUtils.isEmpty(im_languages)) {
                tmp_list.addAll(Arrays.asList(im_languages.split("\\|")));
            }

            vodAsset.languages = tmp_list;
        }

        // Series name
        String im_series_name = item.tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_SERIES_NAME"));
        if (im_series_name != null) {
            // The series-name tag is copied even when empty, which then lets the search-name
            // fallback below replace it.
            vodAsset.seriesName = im_series_name;
        }

        // Fallback to the series name for search
        if (TextUtils.isEmpty(vodAsset.seriesName)) {
            im_series_name = item.tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_SERIES_NAME_FOR_SEARCH"));
            if (im_series_name != null) {
                vodAsset.seriesName = im_series_name;
            }
        }

        // Series id
        String im_series_id = item.tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_SERIES_ID"));
        if (im_series_id != null) {
            vodAsset.seriesId = im_series_id;
        }

        // Season number
        String im_season_number = item.metas.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_SEASON_NUMBER"));
        if (im_season_number != null) {
            // Season and episode numbers are parsed only when their meta exists. A present but
            // unparseable value becomes -1, while an absent one leaves the earlier value.
            vodAsset.seasonNumber = StringUtils.parseInt(im_season_number, -1);
        }

        // Episode number
        String im_episode_number = item.metas.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_EPISODE_NUMBER"));
        if (im_episode_number != null) {
            vodAsset.episodeNumber = StringUtils.parseInt(im_episode_number, -1);
        }

        // Subscription App id
        String subscriptionAppId = item.metas.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_SUBSCRIPTION_APP"));
        if (subscriptionAppId != null) {
            vodAsset.setSubscriptionApp(subscriptionAppId);
        }
        // Post subscription action
        String postAction = item.metas.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_SUBSCRIPTION_POST_ACTION"));
        if (postAction != null) {
            vodAsset.setPostPurchaseAction(postAction);
        }

        // Release year
        String im_releaseYear = item.metas.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_RELEASE_YEAR"));
        if (im_releaseYear != null) {
            vodAsset.releaseYear = StringUtils.nonEmptyOrDefault(im_releaseYear);
        }

        // Create & Fill streams
        vodAsset.streams.putAll(streamsFromTags(item, properties));
        vodAsset.deepLinkInfo = deepLinkFromAsset(item);
        vodAsset.pictures.putAll(picturesFromAsset(item));

        // Content tags
        vodAsset.contentTags = AssetTags.parseTags(vodAsset,
                item.tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_CONTENT_TAGS")),
                AssetTags.ContentSource.VOD, vodAsset.id != 0);

        // Genre desc
        String im_genre_desc = item.tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_GENRE_DESC"));
        // The genre description is replaced only when its tag is non-empty. The pipe-separated
        // parts are converted to numbers by AssetTags.toLongList.
        if (!TextUtils.isEmpty(im_genre_desc)) {
            vodAsset.genreDesc = AssetTags.toLongList(im_genre_desc.split("\\|"));
        }

        // Ratings
        vodAsset.ratings = ratingsFromAsset(item, "PARAM_MEDIA_OBJECT_TAG_KEY_PARENTAL_RATING", "PARAM_TAG_KEY_PARENTAL_ADVISORY", AssetTags.ContentSource.VOD);

        // Ad options
        applyAdOptions(vodAsset, item.tags);

        return vodAsset;
    }

    /**
     * Build title for the asset type
     *
     * @param assetType type of asset
     * @param title     old title
     * @param meta      map of meta
     * @return title
     */
    public static String titleForType(AssetKind assetType, String title, Map<String, String> meta) {
        // Only series and episodes prefer the episode-title meta. Every other kind keeps the given
        // title even when that meta exists.
        if (AssetKind.VodSeries.equals(assetType) || AssetKind.VodEpisode.equals(assetType)) {
            return episodeTitleOrDefault(title, meta);
        }

        return title;
    }

    /**
     * Build episode title
     *
     * @param defaultTitle old title
     * @param meta         meta map
     * @return title
     */
    public static String episodeTitleOrDefault(String defaultTitle, Map<String, String> meta) {
        // Falls back to the given title when the meta map is null or the episode title is empty.
        if (meta != null) {
            String im_episode_title = meta.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_EPISODE_TITLE"));
            return !TextUtils.isEmpty(im_episode_title) ? im_episode_title : defaultTitle;
        }

        return defaultTitle;
    }

    /**
     * Update channel information
     *
     * @param receptor source channel info
     * @param object   channel to update
     */
    public static void applyKalturaChannel(ChannelPayload receptor, KalturaChannel object) {
        // Copies name, description, active flag and order from the payload onto the channel, and
        // the URL meta when non-empty. It then rebuilds the multilingual name and description
        // maps. A null receptor changes nothing, and object must be non-null.
        if (receptor != null) {
            object.setName(receptor.name);
            object.setDescription(receptor.description);
            object.setActive(receptor.active);
            object.setOrder(receptor.order);

            HashMap<String, String> metas = receptor.metaMap != null ? receptor.metaMap.values : new HashMap<>();
            String im_url = metas.get(AppConfig.getMetadata("PARAM_KALTURA_CHANNEL_META_URL"));
            if (!TextUtils.isEmpty(im_url)) {
                object.setUrl(im_url);
            }

            // Multiligual name
            String auxLanguage = AppConfig.getMetadata("PARAM_KALTURA_CHANNEL_LINGUAL_LANGUAGE");
            String auxValue = AppConfig.getMetadata("PARAM_KALTURA_CHANNEL_LINGUAL_VALUE");
            if (receptor.multilingualNames != null) {
                HashMap<String, String> aux = new HashMap<>();
                // Each entry is a map holding a language key and a value key. Entries missing
                // either key, or with a null for either, are skipped. Two entries for the same
                // language leave the later value. A present but empty list still replaces the
                // channel's map with an empty one.
                for (Map<String, String> list : receptor.multilingualNames) {
                    if (list.containsKey(auxLanguage) && list.get(auxLanguage) != null) {
                        if (list.containsKey(auxValue) && list.get(auxValue) != null) {
                            String keyobj = list.get(auxLanguage);
                            String cont = list.get(auxValue);

                            if (keyobj != null && cont != null) {
                                aux.put(keyobj, cont);
                            }
                        }
                    }
                }
                object.setMultilingualName(aux);
            }
            // Multiligual description
            if (receptor.multilingualDescriptions != null) {
                HashMap<String, String> aux = new HashMap<>();
                for (Map<String, String> list : receptor.multilingualDescriptions) {
                    if (list.containsKey(auxLanguage) && list.get(auxLanguage) != null) {
                        if (list.containsKey(auxValue) && list.get(auxValue) != null) {
                            String keyobj = list.get(auxLanguage);
                            String cont = list.get(auxValue);

                            if (keyobj != null && cont != null) {
                                aux.put(keyobj, cont);
                            }
                        }
                    }
                }
                object.setMultilingualDescription(aux);
            }
        }
    }

    /**
     * Convert a key string to a list<string>
     *
     * @param key key string
     * @return key as list
     */
    public static List<String> splitToList(String key) {
        // Splits a pipe-separated string into a fixed-size list. Null or empty input gives null
        // rather than an empty list. Example: "a|b" gives [a, b], while "|" splits to an empty
        // array because trailing empty strings are dropped, so it also gives null.
        if (!TextUtils.isEmpty(key)) {
            String[] keys = key.split("\\|");
            if (keys.length > 0) {
                return Arrays.asList(keys);
            }
        }
        return null;
    }

    /**
     * Split the first element of values
     *
     * @param values values
     * @return list of values
     */
    public static List<String> splitFirstTag(List<String> values) {
        // Never returns null. Only the first value is split. Example: ["a|b", "c"] gives [a, b],
        // and a null or empty list gives an empty list, unlike splitToList.
        List<String> list = new ArrayList<>();

        if (values != null && !values.isEmpty() && !TextUtils.isEmpty(values.get(0))) {
            list.addAll(Arrays.asList(values.get(0).split("\\|")));
        }

        return list;
    }

    /**
     * Parse price amount, it matters which object we use
     */
    public static double priceAmount(Object price) {
        // Reads the amount string from whichever of the three price types is passed:
        // ProductBase.price.amount, or price.price on the other two. Anything else, a missing
        // price or an unparseable amount gives 0, so a result of 0 cannot distinguish "free" from
        // "unknown". hasPriceAmount makes that distinction.
        String amount = null;

        if (price instanceof ProductBase && ((ProductBase) price).price != null) {
            amount = ((ProductBase) price).price.amount;
        } else if (price instanceof SubscriptionPrice2 && ((SubscriptionPrice2) price).price != null) {
            amount = ((SubscriptionPrice2) price).price.price;
        } else if (price instanceof PpvPurchase && ((PpvPurchase) price).price != null) {
            amount = ((PpvPurchase) price).price.price;
        }

        try {
            return Double.parseDouble(amount);
        } catch (Exception e) {
            // keep 0
        }

        return 0d;
    }

    /**
     * Initialize picture containers
     *
     * @param baseContentObject base object
     */
    public static void initPictures(BaseContentObject baseContentObject) {
        // Replaces the picture map with eight empty lists. Earlier pictures are discarded, and
        // addPicture can add to any registered type.
        baseContentObject.pictures = new HashMap<>();

        baseContentObject.pictures.put(ImageType.POSTER, new ArrayList<>());
        baseContentObject.pictures.put(ImageType.BANNER, new ArrayList<>());
        baseContentObject.pictures.put(ImageType.CHANNEL_LOGO, new ArrayList<>());
        baseContentObject.pictures.put(ImageType.CHANNEL_LOGO_COLORED, new ArrayList<>());
        baseContentObject.pictures.put(ImageType.BACKGROUND, new ArrayList<>());
        baseContentObject.pictures.put(ImageType.FOLDER, new ArrayList<>());
        baseContentObject.pictures.put(ImageType.FOLDER_BACKGROUND, new ArrayList<>());
        baseContentObject.pictures.put(ImageType.CHROMECAST_BACKGROUND, new ArrayList<>());
    }

    /**
     * Lazily filled by formatsFromProperties and shared by every stream builder. Once set, it is
     * returned unchanged, whatever properties are passed later.
     */
    public static Map<VideoQuality, List<String>> formatCache;

    /**
     * Returns the file formats to scan for each video quality
     *
     * @return map with the corrects values
     */
    public static synchronized Map<VideoQuality, List<String>> formatsFromProperties(Properties config) {
        // synchronized makes the check and the build happen once even with concurrent callers.
        // Only the first config ever passed is read. A quality with no entry, a non-list value or
        // an empty list is left out of the map. A null config makes every lookup throw inside the
        // try, so an empty map is built and cached.
        if (formatCache != null)
            return formatCache;

        formatCache = new HashMap<>();
        List<String> fileType;
        VideoQuality[] keys = VideoQuality.values();
        for (VideoQuality key : keys) {
            fileType = null;
            try {
                // The quality ordinal selects the property key holding that quality's format
                // names. The values are read with get rather than getProperty because they are
                // stored as lists, and a value of another type fails the cast and is skipped by
                // the catch.
                switch (key.ordinal()) {
                case 0:
                    if (config.get("Main") != null) {
                        fileType = (List<String>) config.get("Main");
                    }
                    break;
                case 1:
                    if (config.get("Main HD") != null) {
                        fileType = (List<String>) config.get("Main HD");
                    }
                    break;
                case 2:
                    if (config.get("Main UHD") != null) {
                        fileType = (List<String>) config.get("Main UHD");
                    }
                    break;
                case 3:
                    if (config.get("NPVR") != null) {
                        fileType = (List<String>) config.get("NPVR");
                    }
                    break;
                case 4:
                    if (config.get("Trailer") != null) {
                        fileType = (List<String>) config.get("Trailer");
                    }
                    break;
                }
            } catch (Exception e) {
                // do nothing
            }
            if (fileType != null && !fileType.isEmpty()) {
                formatCache.put(key, fileType);
            }
        }

        return formatCache;
    }

    /**
     * Maps a size key like "300X450" to every image type configured with that size. It is built
     * once in the static block and read by addPicture.
     */
    public static final Map<String, List<ImageType>> pictureTypesByKey;
    /**
     * Template pictures per image type, carrying only the configured width, height and ratio.
     * applyPictureList copies them with a real URL when pictures are built from ratio names.
     */
    public static final Map<ImageType, List<PictureObject>> defaultPictures;

    static {

        // Runs once on first use of the class and needs ConfigHolder properties loaded. Each
        // property lists sizes separated by ";;", for example "300X450;;600X900". Null properties
        // leave every list empty, so no size keys or default pictures are registered, while the
        // ratio names below are still registered.
        Properties appSettings = ConfigHolder.getProperties();

        // ---- Normal pictureConversion ----
        List<String> main_portrait;
        List<String> second_portrait;
        List<String> main_landscape;
        List<String> channel_logos;
        List<String> channel_color_logos;
        List<String> folder_portrait;
        List<String> folder_landscape;
        List<String> chromecast_landscape;

        if (appSettings != null) {
            // Portrait picture
            String im_main_portrait = appSettings.getProperty("k.s.p.s.p");
            main_portrait = !TextUtils.isEmpty(im_main_portrait) ? Arrays.asList(im_main_portrait.split(";;")) : new ArrayList<>();

            // Banner picture
            String im_main_landscape = appSettings.getProperty("k.s.p.s.bn");
            second_portrait = !TextUtils.isEmpty(im_main_landscape) ? Arrays.asList(im_main_landscape.split(";;")) : new ArrayList<>();

            // Background picture
            String im_background_landscape = appSettings.getProperty("k.s.p.s.bg");
            main_landscape = !TextUtils.isEmpty(im_background_landscape) ? Arrays.asList(im_background_landscape.split(";;")) : new ArrayList<>();

            // Channel logo
            String im_channel_logos = appSettings.getProperty("k.s.p.s.cl");
            channel_logos = !TextUtils.isEmpty(im_channel_logos) ? Arrays.asList(im_channel_logos.split(";;")) : new ArrayList<>();

            // Channel logo colors
            String im_channel_color_logos = appSettings.getProperty("k.s.p.s.cl.c");
            channel_color_logos = !TextUtils.isEmpty(im_channel_color_logos) ? Arrays.asList(im_channel_color_logos.split(";;")) : new ArrayList<>();

            // Folder logo
            String im_folder_portrait = appSettings.getProperty("k.s.p.s.f");
            folder_portrait = !TextUtils.isEmpty(im_folder_portrait) ? Arrays.asList(im_folder_portrait.split(";;")) : new ArrayList<>();

            // Folder background
            String im_folder_background = appSettings.getProperty("k.s.p.s.f.bg");
            folder_landscape = !TextUtils.isEmpty(im_folder_background) ? Arrays.asList(im_folder_background.split(";;")) : new ArrayList<>();

            // Chromecast background
            String im_chromecast_background = appSettings.getProperty("bg");
            chromecast_landscape = !TextUtils.isEmpty(im_chromecast_background) ? Arrays.asList(im_chromecast_background.split(";;")) : new ArrayList<>();

        } else {
            main_portrait = new ArrayList<>();
            second_portrait = new ArrayList<>();
            main_landscape = new ArrayList<>();
            channel_logos = new ArrayList<>();
            channel_color_logos = new ArrayList<>();
            folder_portrait = new ArrayList<>();
            folder_landscape = new ArrayList<>();
            chromecast_landscape = new ArrayList<>();
        }

        // The map must exist before registerPictureKeys runs, since that method reads and writes
        // it. The same holds for defaultPictures and registerDefaultPictures.
        pictureTypesByKey = new HashMap<>();
        registerPictureKeys(ImageType.POSTER, main_portrait);
        registerPictureKeys(ImageType.BANNER, second_portrait);
        registerPictureKeys(ImageType.BACKGROUND, main_landscape);
        registerPictureKeys(ImageType.CHANNEL_LOGO, channel_logos);
        registerPictureKeys(ImageType.CHANNEL_LOGO_COLORED, channel_color_logos);
        registerPictureKeys(ImageType.FOLDER, folder_portrait);
        registerPictureKeys(ImageType.FOLDER_BACKGROUND, folder_landscape);
        registerPictureKeys(ImageType.CHROMECAST_BACKGROUND, chromecast_landscape);

        defaultPictures = new HashMap<>();
        registerDefaultPictures(ImageType.POSTER, main_portrait);
        registerDefaultPictures(ImageType.BANNER, second_portrait);
        registerDefaultPictures(ImageType.BACKGROUND, main_landscape);
        registerDefaultPictures(ImageType.CHANNEL_LOGO, channel_logos);
        registerDefaultPictures(ImageType.CHANNEL_LOGO_COLORED, channel_color_logos);
        registerDefaultPictures(ImageType.FOLDER, folder_portrait);
        registerDefaultPictures(ImageType.FOLDER_BACKGROUND, folder_landscape);
        registerDefaultPictures(ImageType.CHROMECAST_BACKGROUND, chromecast_landscape);

        // ---- New pictureConversion ----
        pictureTypesByRatio = new HashMap<>();
        // pictureTypesByRatio is assigned in this block although it is declared further down. Java
        // allows assigning a field by its simple name before its declaration, and the assignment
        // must come before registerRatioKey uses it.
        registerRatioKey(ImageType.POSTER);
        registerRatioKey(ImageType.BANNER);
        registerRatioKey(ImageType.BACKGROUND);
        registerRatioKey(ImageType.CHANNEL_LOGO);
        registerRatioKey(ImageType.CHANNEL_LOGO_COLORED);
        registerRatioKey(ImageType.FOLDER);
        registerRatioKey(ImageType.FOLDER_BACKGROUND);
        registerRatioKey(ImageType.CHROMECAST_BACKGROUND);
    }

    /**
     * Maps a ratio name to image types. applyPictureList reads it when building pictures from
     * ratio names.
     */
    public static final Map<String, List<ImageType>> pictureTypesByRatio;

    /**
     * Register an image type for each of its size keys ("WIDTHXHEIGHT")
     *
     * @param imageType image type
     * @param sizes     size keys
     */
    public static void registerPictureKeys(ImageType imageType, List<String> sizes) {
        // A size listed for several image types maps to all of them, and the same type is never
        // added twice for one key. Example: "300X450" configured for poster and banner gives
        // [POSTER, BANNER].
        if (sizes != null) {
            for (String size : sizes) {
                List<ImageType> imageTypes = pictureTypesByKey.get(size);
                if (imageTypes == null) {
                    imageTypes = new ArrayList<>();
                }
                if (!imageTypes.contains(imageType)) {
                    imageTypes.add(imageType);
                    pictureTypesByKey.put(size, imageTypes);
                }
            }
        }
    }

    /**
     * Build the default pictures of an image type from its size keys
     *
     * @param imageType image type
     * @param sizes     size keys
     */
    public static void registerDefaultPictures(ImageType imageType, List<String> sizes) {
        // Each size must contain "X", or size[1] throws during class initialization. Non-numeric
        // parts become 0, and a zero height gives ratio 1.0. Example: "16X9" gives width 16,
        // height 9 and ratio 1.777.
        List<PictureObject> pictures = new ArrayList<>();
        for (int i = 0; i < sizes.size(); i++) {
            PictureObject picture = new PictureObject();
            String[] size = sizes.get(i).split("X");
            picture.width = StringUtils.parseInt(size[0], 0);
            int height = StringUtils.parseInt(size[1], 0);
            picture.height = height;
            picture.ratio = height != 0 ? (double) picture.width / height : 1.0;
            pictures.add(picture);
        }
        defaultPictures.put(imageType, pictures);
    }

    /**
     * Register an image type under its ratio name
     *
     * @param imageType image type
     */
    public static void registerRatioKey(ImageType imageType) {
        // The image type's ordinal picks a fixed ratio name. Ordinals 3 to 5 share "bg", so one
        // image with that ratio name fills three types. Types without a case register nothing.
        String ratio;
        switch (imageType.ordinal()) {
        case 0:
            ratio = "ca";
            break;
        case 1:
            ratio = "cc";
            break;
        case 2:
            ratio = "21:9";
            break;
        case 3:
        case 4:
        case 5:
            ratio = "bg";
            break;
        case 6:
            ratio = "16:10M";
            break;
        case 7:
            ratio = "16:10";
            break;
        default:
            ratio = null;
            break;
        }
        if (!TextUtils.isEmpty(ratio)) {
            List<ImageType> imageTypes = pictureTypesByRatio.get(ratio);
            if (imageTypes == null) {
                imageTypes = new ArrayList<>();
            }
            imageTypes.add(imageType);
            pictureTypesByRatio.put(ratio, imageTypes);
        }
    }

    /**
     * Tell if price object contains valid amount
     *
     * @return boolean
     */
    public static boolean hasPriceAmount(Object price) {
        // True only when the amount string is non-empty and parses as a double. Example: "0" is
        // true and "" is false. The mappers use this to drop entries that carry a price object but
        // no usable amount, while priceAmount alone would report 0.
        String amount = null;

        if (price instanceof ProductBase && ((ProductBase) price).price != null) {
            amount = ((ProductBase) price).price.amount;
        } else if (price instanceof SubscriptionPrice2 && ((SubscriptionPrice2) price).price != null) {
            amount = ((SubscriptionPrice2) price).price.price;
        } else if (price instanceof PpvPurchase && ((PpvPurchase) price).price != null) {
            amount = ((PpvPurchase) price).price.price;
        }

        if (!TextUtils.isEmpty(amount)) {
            try {
                Double.parseDouble(amount);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    /**
     * Fill ad options from the tags
     *
     * @param baseContentObject receiver object
     * @param tags              tags map
     */
    public static void applyAdOptions(BaseContentObject baseContentObject, ParamMap tags) {
        // Flat-tag version. With a non-empty tag map, all three setters run, so missing keys set
        // the opt-in lists to null, via splitToList, and the ad type to null. A null or empty map
        // leaves the object untouched.
        if (tags != null && !tags.isEmpty()) {
            String r;

            r = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_AD_OPT_IN"));
            baseContentObject.setAdOptInAppIds(splitToList(r));

            r = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_PERSONALIZED_AD_OPT_IN"));
            baseContentObject.setPersonalizedAdOptInAppIds(splitToList(r));

            r = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_AD_TYPE"));
            baseContentObject.setAdType(r);
        }
    }

    /**
     * Fill ad options from the tags
     *
     * @param baseContentObject receiver object
     * @param tags              tags map
     */
    public static void applyAdTags(BaseContentObject baseContentObject, Map<String, List<String>> tags) {
        // List-tag version. The opt-in lists become empty lists, not null, when their tag is
        // missing. The ad type is set only when the first value is non-empty, so an earlier ad
        // type survives.
        if (tags != null && !tags.isEmpty()) {
            List<String> r;

            r = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_AD_OPT_IN"));
            baseContentObject.setAdOptInAppIds(splitFirstTag(r));

            r = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_PERSONALIZED_AD_OPT_IN"));
            baseContentObject.setPersonalizedAdOptInAppIds(splitFirstTag(r));

            r = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_AD_TYPE"));
            if (r != null && !r.isEmpty() && !TextUtils.isEmpty(r.get(0))) {
                baseContentObject.setAdType(r.get(0));
            }
        }
    }

    /**
     * Build asset from Asset2 (new api model)
     *
     * @param asset entity objects from entitlements
     */
    public static Asset contentFromModel(Asset2 asset, final List<Folder.SubscriptionType> intersectedSubPacks, MenuItemType.ItemType menuSource, String menuLang) {

        // recording program
        if (asset.type == 0) {
            // Maps an Asset2. Type 0 is treated as an EPG program, which becomes a Recording when
            // the recording-id tag has a non-empty first value. A program needs the unique-id
            // meta, or null is returned. Other types resolve their kind. Excluded kinds return
            // null, and folders follow the folder rules. The rest become a new VodAsset only with
            // an external program id or as a series. asset.tags must be non-null on the program
            // path.
            Map<String, List<String>> assetTags = asset.tags;
            List<String> tags = assetTags.get(AppConfig.getMetadata("PARAM_ASSET_INFO_RECORDING_ID"));

            Program program;
            if (tags != null && !tags.isEmpty() && !TextUtils.isEmpty(tags.get(0))) {
                Recording recording = new Recording();
                recording.recordingID = tags.get(0);
                program = recording;

                List<String> values = assetTags.get(AppConfig.getMetadata("PARAM_ASSET_INFO_RECORDING_SOURCE"));
                if (values != null && !values.isEmpty()) {
                    recording.recordingSource = recordingSource(values.get(0));
                }

                values = assetTags.get(AppConfig.getMetadata("PARAM_ASSET_INFO_RECORDING_IS_ASSET_PROTECTED"));
                recording.isAssetProtected = values != null && !values.isEmpty() && StringUtils.parseYesNoOr(values.get(0), false);
            } else {
                program = new Program();
            }

            // programs need the program unique id meta
            if (hasValue(asset.metas, AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_PROGRAM_UNIQUE_ID"))) {
                // Missing extra params are replaced by an empty map, so every lookup below simply
                // returns null.
                Map<String, String> extraParams = asset.extraParams != null ? asset.extraParams : new ArrayMap<>();

                // id and epgId share the asset id, with null mapped to -1.
                program.id = asset.id != null ? asset.id : -1;
                program.epgId = program.id;

                program.setMenuSource(menuSource);
                program.menuLanguage = menuLang;

                String itemExternalId = extraParams.get(AppConfig.getMetadata("PARAM_ASSET_INFO_EXTRAPARAM_KEY_EPG_ID"));

                if (itemExternalId != null) {
                    // The external id is set only when the extra param exists. Otherwise the
                    // Program default stays.
                    program.externalId = itemExternalId;
                }

                String itemEpgChannelId = extraParams.get(AppConfig.getMetadata("PARAM_ASSET_INFO_EXTRAPARAM_KEY_EPG_CHANNEL_ID "));
                // The channel EPG id comes from the first of the two extra-param keys that is
                // present. A present but unparseable value gives -1, and the second key is then
                // not tried.
                if (itemEpgChannelId != null) {
                    program.channelEpgId = StringUtils.parseInt(itemEpgChannelId, -1);
                } else {
                    itemEpgChannelId = extraParams.get(AppConfig.getMetadata("PARAM_ASSET_INFO_EXTRAPARAM_KEY_EPG_CHANNEL_ID_2"));
                    if (itemEpgChannelId != null) {
                        program.channelEpgId = StringUtils.parseInt(itemEpgChannelId, -1);
                    }
                }

                program.title = asset.name;
                program.description = StringUtils.nonEmptyOrDefault(asset.description);

                applyPictures(asset, program);

                program.startDate = asset.startDate;
                program.endDate = asset.endDate;
                // Same end-minus-start duration as programFromRecord, narrowed to int.
                program.duration = (int) (program.endDate - program.startDate);

                applyProgramTags(program, asset.metas, assetTags);

                List<String> tagValues =
                        assetTags.get(AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_CONTENT_TAGS"));
                // An empty content-tag list is passed as null, so parseTagList sees one form for
                // "no tags".
                program.contentTags =
                        AssetTags.parseTagList(program, (tagValues != null && !tagValues.isEmpty()) ? tagValues : null, AssetTags.ContentSource.EPG, program.epgId != 0);

                // Recordings keep whatever expiration date they already have. Only plain programs
                // take the end date.
                if (!(program instanceof Recording)) {
                    program.expirationDate = asset.endDate;
                }

                program.deepLinkInfo = deepLinkFromRecord(asset);
                program.ratings = ratingsFromTags(asset.tags, asset.metas, "PARAM_PROGRAMME_TAG_KEY_PARENTAL_RATING", "PARAM_TAG_KEY_PARENTAL_ADVISORY", AssetTags.ContentSource.EPG);

                return program;

            }
            return null;
        }

        AppProperties properties = ConfigHolder.getProperties();

        // Resolve the asset type first
        AssetKind asset_type = typeFromId(asset.type);
        switch (asset_type.ordinal()) {
        // Linear and the types after it are not mapped here
        case 5:
        case 6:
        case 7:
        case 8:
            return null;
        // "Folder". Folder must have metas to be applied
        case 9: {
            // Folder handling matches assetFromRecord, except that the title goes through
            // titleForType and pictures come from applyPictures.
            Folder folder = folderFromMap(asset.metas);
            if (folder != null && applyFolderMetadata(folder, asset.metas, intersectedSubPacks)) {
                folder.setMenuSource(menuSource);
                folder.id = asset.id != null ? asset.id : -1;
                folder.description = asset.description;
                folder.title = titleForType(AssetKind.Folder, asset.name, asset.metas);
                applyPictures(asset, folder);
                folder.ratings = ratingsFromTags(asset.tags, asset.metas, "PARAM_MEDIA_OBJECT_TAG_KEY_PARENTAL_RATING", "PARAM_TAG_KEY_PARENTAL_ADVISORY", AssetTags.ContentSource.VOD);
                folder.deepLinkInfo = deepLinkFromRecord(asset);
                folder.menuLanguage = menuLang;

                applyFolderBackground(folder, asset.metas);

                // Create & Fill streams for Folder Background
                folder.streams = streamsFromMap(asset.tags, ConfigHolder.getProperties());

                return folder;
            } else {
                return null;
            }
        }
        default:
        }

        Map<String, String> metas = asset.metas;
        Map<String, List<String>> tags = asset.tags;

        if (hasValue(metas, AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_EXTERNAL_PROGRAM_ID"))
                || asset_type == AssetKind.VodSeries) {
            // Unlike assetFromRecord, no purchase object is reused here; a fresh VodAsset is
            // created each time.
            VodAsset vodAsset = new VodAsset(asset_type);

            vodAsset.setMenuSource(menuSource);
            vodAsset.id = asset.id != null ? asset.id : -1;
            vodAsset.type = typeFromId(asset.type);
            vodAsset.title = titleForType(asset_type, asset.name, metas);
            vodAsset.description = asset.description;
            vodAsset.menuLanguage = menuLang;
            vodAsset.epgId = epgIdOf(asset);

            applyAssetTags(vodAsset, metas, tags);

            // Create & Fill streams
            Map<VideoQuality, List<AssetFile>> streams = new HashMap<>();
            // Inline form of streamsFromList for AssetFile2. Files match on type against the
            // configured formats, and URLs are not validated. Without properties or files, the
            // asset gets no streams.
            if (properties != null && asset.files != null && !asset.files.isEmpty()) {
                for (Map.Entry<VideoQuality, List<String>> entry : formatsFromProperties(properties).entrySet()) {
                    List<String> availableFormats = entry.getValue();
                    if (availableFormats != null) {
                        for (String format : availableFormats) {
                            for (AssetFile2 assetFile : asset.files) {
                                if (assetFile.type != null && assetFile.type.equals(format)) {
                                    if (!streams.containsKey(entry.getKey())) {
                                        streams.put(entry.getKey(), new ArrayList<AssetFile>());
                                    }
                                    AssetFile streamFile = new AssetFile();
                                    streamFile.id = assetFile.id;
                                    streamFile.path = assetFile.url;
                                    streamFile.providedFormat = assetFile.type;
                                    streamFile.format = entry.getKey();

                                    Objects.requireNonNull(streams.get(entry.getKey())).add(streamFile);
                                }
                            }
                        }
                    }
                }
            }
            vodAsset.streams.putAll(streams);

            vodAsset.deepLinkInfo = deepLinkFromRecord(asset);
            applyPictures(asset, vodAsset);

            vodAsset.contentTags = AssetTags.parseTagList(vodAsset, tags.containsKey(AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_CONTENT_TAGS")) ? tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_CONTENT_TAGS")) : null, AssetTags.ContentSource.VOD, vodAsset.id != 0);
            vodAsset.ratings = ratingsFromTags(asset.tags, asset.metas, "PARAM_MEDIA_OBJECT_TAG_KEY_PARENTAL_RATING", "PARAM_TAG_KEY_PARENTAL_ADVISORY", AssetTags.ContentSource.VOD);
            applyAdTags(vodAsset, asset.tags);

            return vodAsset;
        }

        return null;
    }

    public static List<Asset> contentListFromModels(List<Asset2> assets, final List<Folder.SubscriptionType> intersectedSubPacks,
                                                    String requestId,
                                                    MenuItemType.ItemType menuSource, String menuLang) {
        // Maps each asset with contentFromModel and drops nulls. A non-empty requestId is stamped
        // on every kept result. A null list gives an empty result.
        List<Asset> content = new ArrayList<>();
        if (assets != null) {
            for (Asset2 asset : assets) {
                Asset o = contentFromModel(asset, intersectedSubPacks, menuSource, menuLang);
                if (o != null) {
                    if (!TextUtils.isEmpty(requestId)) {
                        o.requestID = requestId;
                    }
                    content.add(o);
                }
            }
        }

        return content;
    }

    /**
     * Apply pictures
     *
     * @param asset    Asset2 object
     * @param baseAsset baseAsset object
     */
    public static void applyPictures(Asset2 asset, Asset baseAsset) {
        // Pictures are rebuilt only when the asset has images. With none, the object's existing
        // picture map is left as it is. Each image is sorted by its "WIDTHXHEIGHT" key, and a zero
        // height gives an infinite or NaN ratio.
        List<ImageInfo> picturesList = asset.images;

        if (picturesList != null && !picturesList.isEmpty()) {
            initPictures(baseAsset);

            // Pictures
            PictureObject obj;
            for (ImageInfo pic : asset.images) {
                obj = new PictureObject();
                obj.width = pic.width;
                obj.height = pic.height;
                obj.ratio = (double) obj.width / obj.height;
                obj.url = pic.url;

                String key = obj.width + "X" + obj.height;
                addPicture(baseAsset.pictures, key, obj);
            }
        }
    }

    /**
     * Apply picture
     *
     * @param images         image list
     * @param baseAsset      baseAsset object
     * @param useNewPictures build pictures from the configured ratios
     */
    public static void applyPictureList(List<KalturaMediaImage> images, BaseContentObject baseAsset, boolean useNewPictures) {
        // Two modes. Without useNewPictures, each image is sorted by its exact size key, as in
        // applyPictures, and its ratio name is kept. With it, each image's ratio name selects
        // image types, and every type receives copies of its default pictures that point at the
        // image URL. A null or empty list changes nothing.
        if (images != null && !images.isEmpty()) {
            if (!useNewPictures) {

                initPictures(baseAsset);

                // Pictures
                PictureObject obj;

                for (KalturaMediaImage pic : images) {
                    obj = new PictureObject();
                    obj.width = pic.width;
                    obj.height = pic.height;
                    obj.ratioLb = pic.ratioName;
                    obj.ratio = (double) obj.width / obj.height;
                    obj.url = pic.url;

                    String key = obj.width + "X" + obj.height;
                    addPicture(baseAsset.pictures, key, obj);
                }
            } else {
                initPictures(baseAsset);

                // Pictures
                for (KalturaMediaImage pic : images) {
                    // Example: ratio name "bg" selects three image types. Each of them gets one
                    // copy per configured default size, all built from this image's URL.
                    List<ImageType> actTypes = pictureTypesByRatio.get(pic.ratioName);
                    if (actTypes != null) {
                        for (ImageType imageType : actTypes) {
                            if (imageType != null) {
                                List<PictureObject> pictureObjects = defaultPictures.get(imageType);
                                if (pictureObjects != null) {

                                    List<PictureObject> newPictureObjects = new ArrayList<>();
                                    for (PictureObject object : pictureObjects) {
                                        PictureObject newObj = object.copyAndBuildUrl(pic.url);
                                        newObj.ratioLb = pic.ratioName;
                                        newPictureObjects.add(newObj);
                                    }

                                    // put replaces the type's list, so when two images share a
                                    // ratio name, the later one wins.
                                    baseAsset.pictures.put(imageType, newPictureObjects);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Apply program tags
     *
     * @param program program object
     * @param tags    tag map
     */
    public static void applyProgramTags(Program program, Map<String, String> metas, Map<String, List<String>> tags) {
        // Sets the scalar fields from the metas, then appends list fields from the tags. metas and
        // tags must be non-null. The director, cast, characters and genres lists on the Program
        // must already exist, since addAll is called on them.
        program.releaseYear = StringUtils.nonEmptyOrDefault(metas.get(AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_RELEASE_YEAR")));
        program.episodeNumber = StringUtils.parseInt(metas.get(AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_EPISODE_NUMBER")), -1);
        program.episodeName = StringUtils.nonEmptyOrDefault(metas.get(AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_EPISODE_TITLE")));
        program.seasonNumber = StringUtils.parseInt(metas.get(AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_SEASON_NUMBER")), -1);
        program.seasonEpisodes = StringUtils.parseInt(metas.get(AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_EPISODES_IN_SEASON")), 0);
        program.seasonId = StringUtils.nonEmptyOrDefault(metas.get(AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_SEASON_ID")));
        program.seriesId = StringUtils.nonEmptyOrDefault(metas.get(AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_SERIES_ID")));
        program.internalId = StringUtils.nonEmptyOrDefault(metas.get(AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_PROGRAM_UNIQUE_ID")));
        applyAdTags(program, tags);
        program.internalChannelEpgId = StringUtils.nonEmptyOrDefault(metas.get(AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_CHANNEL_ID")));

        // Directors
        List<String> values = tags.get(AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_DIRECTORS"));
        if (values != null)
            program.director.addAll(values);

        // Reparto
        values = tags.get(AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_ACTORS"));
        if (values != null)
            program.cast.addAll(values);

        // Characters
        values = tags.get(AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_CHARACTERS"));
        if (values != null)
            program.characters.addAll(values);

        // Genre
        values = tags.get(AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_GENRE"));
        if (values != null)
            program.genres.addAll(values);

        // Genre desc
        values = tags.get(AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_GENRE_DESC"));
        if (values != null)
            program.genreDesc = AssetTags.splitToLongs(values, "\\|");

        // Country
        if (TextUtils.isEmpty(program.country)) {
            values = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_COUNTRY"));
            // Country falls back from the country tag to the production-country tag. An absent tag
            // stores "" rather than null, so the second check can still run and the field is never
            // left null.
            program.country = (values != null && !values.isEmpty()) ? values.get(0) : "";
        }
        if (TextUtils.isEmpty(program.country)) {
            values = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_COUNTRY_OF_PRODUCTION"));
            program.country = (values != null && !values.isEmpty()) ? values.get(0) : "";
        }

        // Program paddings
        values = tags.get(AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_START_PADDING"));
        // A present but empty padding list sets null, while an absent tag leaves the padding
        // unchanged.
        if (values != null)
            program.startPadding = (values.isEmpty() ? null : values.get(0));

        values = tags.get(AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_END_PADDING"));
        if (values != null)
            program.endPadding = (!values.isEmpty() ? values.get(0) : null);
    }

    /**
     * Build ratings info from the tags
     *
     * @param tags              tags map
     * @param metas             metas map
     * @param parentalRatingKey parental rating name
     * @param advisoryRatingKey advisory rating
     * @param type              content type
     * @return parental rating info
     */
    public static Map<RatingSource2, String> ratingsFromTags(Map<String, List<String>> tags, Map<String, String> metas, String parentalRatingKey, String advisoryRatingKey, AssetTags.ContentSource type) {
        // Takes the first value of the parental rating and advisory tags and passes them with the
        // metas to AssetTags.buildRatings. Null tags give an empty map even when metas are
        // present.
        if (tags == null) {
            return new HashMap<>();
        }

        List<String> values;
        String parentalRating = null;
        String parentalAdvisory = null;

        // Parental rating
        values = tags.get(AppConfig.getMetadata(parentalRatingKey));
        parentalRating = values != null && !values.isEmpty() ? values.get(0) : null;

        // Advisory
        values = tags.get(AppConfig.getMetadata(advisoryRatingKey));
        parentalAdvisory = values != null && !values.isEmpty() ? values.get(0) : null;

        return AssetTags.buildRatings(metas, parentalRating, parentalAdvisory, type);

    }

    /**
     * Apply asset tags
     *
     * @param asset receiver object
     * @param metas metas map
     * @param tags  tags map
     */
    public static void applyAssetTags(VodAsset asset, Map<String, String> metas, Map<String, List<String>> tags) {
        // Applies metas and tags independently, and either map may be null. Metas are copied only
        // when their key exists, and a present but unparseable number becomes -1.
        if (metas != null) {
            // Season number
            String value = metas.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_SEASON_NUMBER"));
            if (value != null)
                asset.seasonNumber = StringUtils.parseInt(value, -1);

            // Episode number
            value = metas.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_EPISODE_NUMBER"));
            if (value != null)
                asset.episodeNumber = StringUtils.parseInt(value, -1);

            // Release year
            value = metas.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_RELEASE_YEAR"));
            if (value != null)
                asset.releaseYear = StringUtils.nonEmptyOrDefault(value);

            // External program id
            value = metas.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_EXTERNAL_PROGRAM_ID"));
            if (value != null)
                asset.internalId = StringUtils.nonEmptyOrDefault(value);

            // Subscription App id
            value = metas.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_SUBSCRIPTION_APP"));
            if (value != null) {
                asset.setSubscriptionApp(StringUtils.nonEmptyOrDefault(value));
            }
            // Post subscription action
            value = metas.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_SUBSCRIPTION_POST_ACTION"));
            if (value != null) {
                asset.setPostPurchaseAction(StringUtils.nonEmptyOrDefault(value));
            }

            // Duration
            if (asset.duration <= 0) {
                value = metas.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_RUNTIME"));
                if (!TextUtils.isEmpty(value)) {
                    asset.duration = StringUtils.parseInt(value, 0) * 60;
                }
            }
        }

        // Tags
        if (tags != null) {
            List<String> values;

            // Within tags, provider, country, series id and series name are overwritten with ""
            // when absent. Directors, cast, characters, genres and languages are appended to the
            // asset's existing lists, so mapping twice duplicates entries.
            applyAdTags(asset, tags);

            // Provider
            values = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_PROVIDER"));
            asset.provider = values != null && !values.isEmpty() ? values.get(0) : "";

            // Country
            values = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_COUNTRY"));
            asset.country = values != null && !values.isEmpty() ? values.get(0) : "";

            if (TextUtils.isEmpty(asset.country)) {
                // country of production
                values = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_COUNTRY_OF_PRODUCTION"));
                asset.country = values != null && !values.isEmpty() ? values.get(0) : "";
            }

            // Directors
            values = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_DIRECTOR"));
            if (values != null)
                asset.director.addAll(values);

            // Main cast
            values = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_MAIN_CAST"));
            if (values != null)
                asset.cast.addAll(values);

            // Characters
            values = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_CHARACTERS"));
            if (values != null)
                asset.characters.addAll(values);

            // Genre
            values = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_GENRE"));
            if (values != null)
                asset.genres.addAll(values);

            // Genre desc
            values = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_GENRE_DESC"));
            if (values != null)
                asset.genreDesc = AssetTags.splitToLongs(values, "\\|");

            // Language
            values = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_LANGUAGE"));
            if (values != null)
                asset.languages.addAll(values);

            // Series id
            values = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_SERIES_ID"));
            asset.seriesId = values != null && !values.isEmpty() ? values.get(0) : "";

            // Series name
            values = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_SERIES_NAME"));
            asset.seriesName = values != null && !values.isEmpty() ? values.get(0) : "";

            // Fallback to the series name for search
            if (TextUtils.isEmpty(asset.seriesName)) {
                values = tags.get(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_SERIES_NAME_FOR_SEARCH"));
                asset.seriesName = values != null && !values.isEmpty() ? values.get(0) : "";
            }
        }
    }
}
