package app.analytics.tracking;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.calmetra.remotesdk.model.Box;
import com.calmetra.remotesdk.model.CastInfo;
import com.calmetra.remotesdk.model.CompanionDevice;
import com.calmetra.remotesdk.model.chromecast.Configuration;
import com.calmetra.remotesdk.model.enums.AssetType;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ChannelCategory;
import com.calmetra.vodafonetv.lib.model.Country;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.DownloadProgram;
import com.calmetra.vodafonetv.lib.model.DownloadRecording;
import com.calmetra.vodafonetv.lib.model.DownloadVod;
import com.calmetra.vodafonetv.lib.model.GDPR;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.ThirdPartyProfileEntity;
import com.calmetra.vodafonetv.lib.model.UIDefaults;
import com.calmetra.vodafonetv.lib.model.VodAsset;
import com.calmetra.vodafonetv.lib.model.faq.GdprStructure;

import f.l.e.drm.download.DownloadState2;
import app.config2.ConfigHolder;
import domain.model.DeviceInstance;
import app.util.GsonUtils;
import app.strings2.StringResources;
import app.analytics.managers.DeviceManager;
import app.model2.ProfileType;
import app.access.AccessControlManager;
import app.access.StorageHolder;
import app.realm.query.RealmQueries;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Application configuration helper methods.
 */
public class AppConfig {

    public static Properties configProperties;
    public static List<ThirdPartyProfileEntity> profiles;
    public static Map<String, Locale> appLocales;
    public static Locale defaultLocale;
    public static UIDefaults uiDefaults;

    /**
     * Regenerate the locally persisted Devices list.
     *
     * @param freshDevices fresh devices list
     */
    public static void updateDeviceList(List<DeviceInstance> freshDevices) {
        List<DeviceInstance> localDevices = loadDevices();

        // The incoming list is keyed here and the stored list below. Only devices with status 2
        // and a non-empty udid enter either map, so other devices never take part in the
        // comparison.
        Map<String, DeviceInstance> localKeys = mapDevicesById(freshDevices);
        Map<String, DeviceInstance> persistedDevices = mapDevicesById(localDevices);

        // If either side has no valid devices, the change is reported at once, whatever the
        // per-device comparison finds.
        if (persistedDevices.isEmpty() || localKeys.isEmpty()) {
            AppPreferences.onDomainDevicesChanged();
        }

        // devices equal to the persisted ones are no longer flagged as changed
        for (Map.Entry<String, DeviceInstance> entry : localKeys.entrySet()) {
            DeviceInstance freshDevice = entry.getValue();
            String udid = freshDevice.deviceUdid;

            // A device keeps whatever changed flag it arrived with unless an equal device with the
            // same udid is already stored. New or modified devices therefore stay flagged until
            // applyDeviceToBox reports them.
            if (persistedDevices.containsKey(udid) && persistedDevices.get(udid).equals(freshDevice)) {
                freshDevice.deviceChanged = false;
            }
        }

        // persist the collected devices list
        String json = GsonUtils.toJson(freshDevices);
        // The whole incoming list is stored, invalid devices included, and it replaces the
        // previous list outright.
        StorageHolder.getStorage().saveSettingObject("key_configurations_domain_devices_list", json);
        DeviceManager.getInstance().setDomainDevicesUpdated(true);
    }

    /**
     * Parse the provided JSON encoded gdpr children elements and generate a Map of <code>GDPR</code> entries.
     *
     * @param gdpr  input gdpr JSON payload
     * @param gdprType gdpr consage type
     * @return parsed <code>GDPR</code> consents or notices
     */
    public static Map<String, GDPR> parseGdprConsents(JsonObject gdpr, final GDPR.GdprType gdprType) {
        Map<String, GDPR> result = new HashMap<>();

        if (gdpr == null || gdprType == null) {
            return result;
        }

        final String typeString;
        switch (gdprType) {
            case CONSENT:
                typeString = "consents";
                break;
            case NOTICE:
                typeString = "notices";
                break;
            // Any other type value falls back to the consents section.
            default:
                typeString = "consents";
                break;
        }

        try {
            // If the type key is missing, typeObj is null and the loop throws. The catch then
            // returns an empty map. A failure partway through returns the entries parsed so far.
            JsonObject typeObj = gdpr.getAsJsonObject(typeString);
            for (String productId : typeObj.keySet()) {
                JsonObject appObj = typeObj.getAsJsonObject(productId);
                GDPR gdprConsent = parseGdprEntry(appObj, productId, gdprType);
                if (gdprConsent != null) {
                    result.put(productId, gdprConsent);
                }
            }
        } catch (Exception e) {
            // nothing to do
        }
        return result;
    }

    /**
     * Parses the Gdpr consent or notices
     *
     * @param input     input JSON
     * @param productId GDPR product ID
     * @param type      GDPR type
     * @return parsed <code>GDPR</code> entry
     */
    public static GDPR parseGdprEntry(final JsonObject input, final String productId,
                                      final GDPR.GdprType type) {
        try {
            if (input != null) {
                // An entry without a version, or with a negative one, is rejected. Version 0 is
                // accepted.
                final int version = (input.has("version")) ? input.get("version").getAsInt() : -1;
                if (version < 0) {
                    return null;
                }

                GDPR gdpr = new GDPR();
                Map<String, String> languagesMap = new HashMap<>();

                // Every key is walked, "version" included. Its value is not an object, so it fails
                // the lookup below and is dropped like any other malformed language.
                Set<Map.Entry<String, JsonElement>> rawLanguages = input.entrySet();
                if (rawLanguages != null && !rawLanguages.isEmpty()) {
                    for (Map.Entry<String, JsonElement> entry : rawLanguages) {
                        String language = entry.getKey();
                        String gdprData = null;
                        try {
                            JsonObject o = input.getAsJsonObject(language);
                            gdprData = o.get("question").getAsString();
                        } catch (Exception e) {
                            // nothing to do, invalid gdpr entry
                        }

                        // Only languages with a non-empty question are kept, so the map can end up
                        // empty while the GDPR is still returned.
                        if (!TextUtils.isEmpty(gdprData)) {
                            languagesMap.put(language, gdprData);
                        }
                    }
                    // filter out all languages having empty gdpr
                }

                gdpr.setLanguagesMap(languagesMap);
                gdpr.setVersion(version);
                gdpr.setType(type);
                gdpr.setAppId(productId);

                return gdpr;
            }

            return null;
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    /**
     * Sort the provided <code>CompanionDevice</code> list by name.
     *
     * @param devices list of <code>CompanionDevice</code>
     */
    public static void sortDevicesByName(List<? extends CompanionDevice> devices) {
        // Lists that are null, empty or have one element are left untouched. A null name on a
        // device would make the comparison throw.
        if (devices != null && !devices.isEmpty() && devices.size() != 1) {
            Collections.sort(devices, new Comparator<CompanionDevice>() {
                @Override
                public int compare(CompanionDevice o1, CompanionDevice o2) {
                    return o1.getName().compareTo(o2.getName());
                }
            });
        }
    }

    /**
     * Loads the persisted domain devices list.
     *
     * @return the persisted devices list, <code>null</code> if missing or unreadable
     */
    public static List<DeviceInstance> loadDevices() {
        List<DeviceInstance> deviceList = null;

        Map<String, String> values = StorageHolder.getStorage().getConsentsByKey("key_configurations_domain_devices_list");
        String devicesKey = values.get("key_configurations_domain_devices_list");
        if (!TextUtils.isEmpty(devicesKey)) {
            try {
                Type type = new TypeToken<ArrayList<DeviceInstance>>() {
                }.getType();
                deviceList = GsonUtils.fromString(values.get("key_configurations_domain_devices_list"), type);
            } catch (Exception e) {
            }
        }

        return deviceList;
    }

    /**
     * Loads the download assets of the current domain.
     *
     * @param downloadStateList - the download states to filter by
     * @return the download assets list
     */
    public static List<DownloadAsset> loadDownloadAssets(List<DownloadState2> downloadStateList) {
        return RealmQueries.queryDownloadAssetsByState(DorsafenUtils.getDomainId(), null, null,
            downloadStateList, null);
    }

    /**
     * Removes from the List of Channel Category a Category by
     * id
     *
     * @param categoryList  List<ChannelCategory>
     * @param idCategoryRemoved idCategory to remove
     */
    public static void removeCategoriesById(List<ChannelCategory> categoryList,
                                            ArrayList<ChannelCategory> allRemovedfCategories,
                                            String idCategoryRemoved) {
        boolean added = false;
        Iterator<ChannelCategory> iterator = categoryList.iterator();

        while (iterator.hasNext()) {
            ChannelCategory categoryTemp = iterator.next();

            if (categoryTemp.getId() != null &&
                    categoryTemp.getId().equals(idCategoryRemoved)) {

                // Only one placeholder category is appended per call, even when several entries
                // share the id. Every matching entry is still removed.
                if (!added) {
                    added = true;
                    allRemovedfCategories.add(new ChannelCategory(idCategoryRemoved));
                }
                // Removes a category from the List
                iterator.remove();
            }
        }
    }

    /**
     * Handles the creation of different Channel Categories
     *
     * @param type <code>ChannelCategory.CategoryType</code>
     * @return ChannelCategory instance
     */
    public static ChannelCategory createCategory(ChannelCategory.CategoryType type) {
        switch (type) {
            case ALL:
                return new ChannelCategory("allchannels", ChannelCategory.CategoryType.ALL);
            case HD_CHANNELS:
                return new ChannelCategory("hdchannels", ChannelCategory.CategoryType.HD_CHANNELS);
            case JUST_STARTED:
                return new ChannelCategory("juststarted", ChannelCategory.CategoryType.JUST_STARTED);
            case MOBILE:
                // These ids are fixed marker strings rather than backend ids. They only need to
                // stay stable because a saved filter is matched by equality.
                return new ChannelCategory("CATEGORY_FILTER_MOBILE_ID", ChannelCategory
                    .CategoryType.MOBILE);
            case SUBSCRIBED:
                return new ChannelCategory("CATEGORY_FILTER_SUBSCRIBED_ID", ChannelCategory
                    .CategoryType.SUBSCRIBED);
            case MOST_WATCHED:
                return new ChannelCategory("CATEGORY_FILTER_MOST_WATCHED_ID", ChannelCategory
                    .CategoryType.MOST_WATCHED);
        }
        return null;
    }

    /**
     * Filters the channels shown by Categories
     *
     * @param channelList  List<Channel>
     * @param selectedCategory selected Category
     */
    public static List<Channel> filterChannelsByCategory(List<Channel> channelList,
                                                         ChannelCategory selectedCategory) {
        List<Channel> channelsToShow = new ArrayList<>();
        for (Channel channel : channelList) {
            // A channel is kept when its genres contain the category id. For example, a category
            // "news" keeps channels whose genres include "news".
            if (channel.genres.contains(selectedCategory.getId())) {
                channelsToShow.add(channel);
            }
        }
        return channelsToShow;
    }

    /**
     * Parse the GDPR configuration.
     *
     * @return the <code>GdprStructure</code> or <code>null</code> in case
     * the content could not be retrieved or was not properly mapped
     */
    public static GdprStructure parseGdprStructure(final JsonObject object,
                                              final GdprStructure.Placement type) {

        if (object == null || type == null) {
            return null;
        }

        String jsonTag = null;
        // Only FTU and SETTINGS map to a JSON key.
        switch(type) {
            case FTU:
                jsonTag = "ftuGDPR";
                break;
            case SETTINGS:
                jsonTag = "SettingsGDPR";
                break;
        }

        try {
            JsonObject gdprContent = object.getAsJsonObject(jsonTag);
            if (gdprContent != null) {
                // The sub-object is serialized back to text and mapped onto GdprStructure. Any
                // mapping failure yields null.
                return GsonUtils.fromStringClass(gdprContent.toString(), GdprStructure.class);
            }
        } catch (Exception e) {
            // nothing to do
        }

        return null;
    }

    /**
     * Select the default channel category, preferring the last saved filter.
     *
     * @param channelCategoryList a list of <code>ChannelCategory</code> to pick
     *                          the default selected from
     * @return the default selected category
     */
    public static ChannelCategory selectDefaultCategory(List<ChannelCategory>
                                                            channelCategoryList) {
        try {
            String jsonCategory = AppPreferences.getTvguideLastSelectedCategoryFilter();

            // A saved filter is reused only if it is still among the offered categories.
            if (jsonCategory != null) {
                ChannelCategory filter = GsonUtils.fromStringClass(jsonCategory,
                    ChannelCategory.class);
                boolean contains = false;
                if (filter != null && channelCategoryList != null &&
                    channelCategoryList.size() > 0) {
                    for (ChannelCategory category : channelCategoryList) {
                        if (category.equals(filter)) {
                            contains = true;
                            break;
                        }
                    }
                }

                // A saved MOST_WATCHED filter is returned only while isRecommendationsCarousel is
                // true. Otherwise the defaults below are used.
                if (contains) {
                    // a saved most watched filter is only kept while AssetRules allows it
                    boolean hasActiveMostWatchedChannels = filter.getType()
                        .equals(ChannelCategory
                            .CategoryType
                            .MOST_WATCHED)
                        && !AssetRules.isRecommendationsCarousel();
                    if (!hasActiveMostWatchedChannels) {
                        return filter;
                    }
                }
            }
        } catch (Exception ignored) { }

        if (channelCategoryList != null && !channelCategoryList.isEmpty()) {
            // With the EPG filters feature on, the first category flagged as default wins in list
            // order. Failing that, TV devices get ALL and others get MOBILE.
            if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.EPG_FILTERS)) {
                // pick 1st matched default category by order
                for (ChannelCategory category : channelCategoryList) {
                    if (category.isDefaultFilter()) {
                        return category;
                    }
                }

                // no matched default category
                if (ProfileType.TV.equals(VodafoneTVLibApp.deviceType)) {
                    //default category for TV devices
                    return AppConfig.createCategory(ChannelCategory.CategoryType.ALL);
                } else {
                    //default category for non TV devices
                    return AppConfig.createCategory(ChannelCategory.CategoryType.MOBILE);
                }
            } else {
                return AppConfig.createCategory(ChannelCategory.CategoryType.ALL);
            }
        }

        // A null or empty list still yields a fresh ALL category, so this method never returns
        // null.
        return AppConfig.createCategory(ChannelCategory.CategoryType.ALL);
    }

    /**
     * Compare Category order.
     *
     * @param one first category
     * @param two second category
     * @return <ul>
     * <li><code>0</code> if the orderTag of <code>one</one> is the same as of <code>two</one>
     * <li><code>positive</code> if the orderTag of <code>one</one> is greater the the orderTag of <code>two</one>
     * <li><code>negative</code> if the orderTag of <code>one</one> is smaller the the orderTag of <code>two</one>
     * </ul>
     */
    public static int compareCategoryOrder(ChannelCategory one, ChannelCategory two) {
        int orderOne = GdprHelper.parseIntOrMinusOne(one.getOrderTag());
        int orderTwo = GdprHelper.parseIntOrMinusOne(two.getOrderTag());
        // Ordered categories sort ascending, for example "2" versus "5" gives -3. A category with
        // a missing or unparsable order tag gives -1 and sorts after any ordered one, for example
        // "3" versus missing gives -1. Two unordered categories compare equal.
        if (orderOne != -1 && orderTwo != -1) {
            return orderOne - orderTwo;
        } else if (orderOne == -1 && orderTwo != -1) {
            return 1;
        } else if (orderOne != -1) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Return the first valid devices that has udid defined.
     *
     * @return the device udid if found any, null otherwise
     */
    public static String getFirstValidDeviceId() {
        String selectedDeviceId = null;

        // fetch the persisted devices
        List<DeviceInstance> devices = loadDevices();
        if (devices != null) {
            List<String> ids = new ArrayList<>();
            for (DeviceInstance device : devices) {
                if (isValidDevice(device)) {
                    ids.add(device.deviceUdid);
                }
            }

            if (!ids.isEmpty()) {
                // Sorting is by string, so "10" comes before "9". The lexicographically smallest
                // udid is picked, which makes the choice stable across calls.
                Collections.sort(ids);

                // select the first device udid available
                selectedDeviceId = ids.get(0);
            }
        }

        return selectedDeviceId;
    }

    public static boolean hasValidDevice() {
        List<DeviceInstance> devices = loadDevices();
        if (devices != null) {
            for (DeviceInstance device : devices) {
                if (isValidDevice(device)) {
                    // return on 1st matched device
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isValidDevice(DeviceInstance device) {
        // Status 2 is the only status treated as valid, here and in mapDevicesById.
        return device != null && device.state == 2;
    }

    /**
     * Synchronize the provided box with the corresponding devices configuration and sync it info.
     *
     * @param box the box to sync
     */
    public static void applyDeviceToBox(Box box) {
        if (!TextUtils.isEmpty(box.getId())) {
            List<DeviceInstance> devices = loadDevices();
            Map<String, DeviceInstance> configDevices = AppConfig.mapDevicesById(devices);

            // The box id is matched against the device udid.
            DeviceInstance device = configDevices.get(box.getId());

            if (device != null) {
                // The change is reported once, then the flag is cleared in the stored list, so
                // later calls for the same box do not report it again.
                if (device.deviceChanged) {
                    // report the change once, then persist the device as unchanged
                    AppPreferences.onDomainDevicesChanged();
                    device.deviceChanged = false;
                    // The full loaded list is written back, invalid devices included, so only the
                    // flag changes.
                    String devicesJson = GsonUtils.toJson(devices);
                    StorageHolder.getStorage().saveSettingObject("key_configurations_domain_devices_list", devicesJson);
                }
                // prefer the configured device name over the box name
                String deviceName = device.deviceName;
                box.setName(TextUtils.isEmpty(deviceName) ? box.getName() : deviceName);
                // The numeric domain id is stored on the box as text.
                box.setDomainId(device.domainId + "");
            }

            // The user id is set even when no device matches the box.
            box.setUserId(AppUtils.getProfileSiteGuid());
        }
    }

    @NonNull
    public static List<String> listConfigFiles() {
        List<String> configFiles = new ArrayList<>();

        AssetManager am = VodafoneTVLibApp.getContext().getAssets();
        try {
            String[] rootFileNames = am.list("");
            for (String file : rootFileNames) {
                // Matching ignores case. For example, "AppConfig.PROPERTIES" is listed and
                // "config.json" is not.
                if (file.toLowerCase().contains("config") &&
                        file.toLowerCase().endsWith(".properties")) {
                    configFiles.add(file);
                }
            }
        } catch (IOException e) {
            // nothing to do
        }

        return configFiles;
    }

    /**
     * Loads the application shared properties/configuration file.
     */
    public static void loadConfiguration(String rawConfig) {

        long start = System.currentTimeMillis();

        Properties properties = configProperties;
        Context context = VodafoneTVLibApp.getContext();

        // The static is cleared before reloading, so getters return their defaults while loading
        // runs. If loading fails, it stays null.
        if (properties != null) {
            configProperties = null;
        }

        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();

            ApplicationInfo appInfo = AppDeviceInfo.getApplicationInfo2(context);
            boolean secure = true;
            // Builds without the "secure" metadata are treated as secure. Only a value that parses
            // as "true" keeps it on when present.
            if (appInfo.metaData.get("secure") != null) {

                secure = Boolean.parseBoolean(String.valueOf(appInfo.metaData.get("secure")));
            }

            AssetManager am = context.getAssets();
            start = System.currentTimeMillis();
            if (TextUtils.isEmpty(rawConfig)) {
                throw new Exception("Missing configurations");
            }
            properties = AppDeviceInfo.loadProperties(am, rawConfig, secure);
            start = System.currentTimeMillis();

            // The properties are published before "useragent" is added. Because the same object is
            // used, getters see the user agent once put runs.
            configProperties = properties;

            // build and store the user agent
            String agent = buildUserAgent(context, pm, packageName);
            properties.put("useragent", agent);
            start = System.currentTimeMillis();
            // profile_config.json is required. A missing or unreadable file aborts the load as a
            // RuntimeException.
            InputStream is = am.open("files" + File.separator + "profile_config.json");

            try {
                Type profileType = new ThirdPartyProfileListType().getType();
                // Secure builds read the asset as encrypted text and then parse it. Other builds read
                // it as plain UTF-8 JSON.
                if (secure) {
                    profiles = GsonUtils.fromJsonElement(JsonParser.parseString((String) AppUtils.readEncryptedOrNull(is)), profileType);
                } else {
                    profiles = GsonUtils.fromReader(new InputStreamReader(is, AppDeviceInfo.UTF8_CHARSET), profileType);
                }
            } finally {
                closeQuietly(is);
            }

            start = System.currentTimeMillis();
            // ui_defaults.json is optional. On failure the previous uiDefaults value stays as it
            // was.
            try {
                is = am.open("files" + File.separator + "ui_defaults.json");
                Type uiDefType = new UiDefaultsType().getType();
                if (secure) {
                    uiDefaults = GsonUtils.fromJsonElement(JsonParser.parseString((String) AppUtils.readEncryptedOrNull(is)), uiDefType);
                } else {
                    uiDefaults = GsonUtils.fromReader(new InputStreamReader(is,
                            AppDeviceInfo.UTF8_CHARSET), uiDefType);
                }
            } catch (Exception ignored) {
            } finally {
                closeQuietly(is);
            }

            // preset app locales from the metadata
            start = System.currentTimeMillis();
            Map<String, Locale> locales = new HashMap<>();
            try {
                // The metadata is a semicolon-separated list, for example "en;pt". Each entry is
                // keyed by its language tag, and entries that do not parse are skipped. A missing
                // key becomes the text "null".
                String rawLocales = String.valueOf(appInfo.metaData.get("appLocales"));
                String[] locs = rawLocales.split(";");
                for (String value : locs) {
                    Locale loc = AppDeviceInfo.parseLocale(value);
                    if (loc != null) {
                        locales.put(GdprHelper.toLanguageTagOrNull(loc), loc);
                    }
                }
            } catch (Exception ignored) {
            }
            appLocales = locales;

            // preset default app locale from metadata
            start = System.currentTimeMillis();
            Locale locale = null;
            try {
                locale = AppDeviceInfo.parseLocale(String.valueOf(appInfo.metaData.get("defaultAppLocale")));
            } catch (Exception ignored) {
            }
            // Left null when the metadata is missing or does not parse.
            defaultLocale = locale;

            start = System.currentTimeMillis();
        } catch (Exception e) {
            // Any failure other than the optional ui defaults and locales is rethrown unchecked,
            // so a broken configuration stops the caller.
            throw new RuntimeException(e);
        }

        start = System.currentTimeMillis();
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static String getProperty(String key) {
        return getProperty(key, null);
    }

    public static String getProperty(String key, String defaultValue) {
        String value = defaultValue;

        Properties properties = configProperties;
        if (properties != null) {
            value = properties.getProperty(key, defaultValue);
        }

        return value;
    }

    public static int getIntProperty(String key, int defaultValue) {
        int value = defaultValue;

        try {
            Properties properties = configProperties;
            if (properties != null) {
                // A missing key parses the default back. A non-numeric value throws, and the
                // default is kept.
                String valueStr = properties.getProperty(key, defaultValue + "");
                value = Integer.parseInt(valueStr);
            }
        } catch (Exception ignored) {
        }

        return value;
    }

    public static boolean getBooleanProperty(String key, boolean defaultValue) {
        boolean value = defaultValue;

        try {
            Properties properties = configProperties;
            if (properties != null) {
                String valueStr = properties.getProperty(key, defaultValue + "");
                // Any text other than "true" in any case reads as false, even when the default is
                // true. Only a missing key or null properties yields the default.
                value = Boolean.parseBoolean(valueStr);
            }
        } catch (Exception ignored) {
        }

        return value;
    }

    /**
     * Map the provided devices list to the corresponding udid references.
     *
     * @param devices the devices list to be used
     * @return the map containing the udid references pointing to the corresponding devices
     */
    public static Map<String, DeviceInstance> mapDevicesById(List<DeviceInstance> devices) {
        Map<String, DeviceInstance> map = new HashMap<>();
        if (devices != null && !devices.isEmpty()) {
            for (DeviceInstance device : devices) {
                // Devices that are not valid, or that lack a udid, are left out. On duplicate
                // udids the last device wins.
                if (isValidDevice(device) && !TextUtils.isEmpty(device.deviceUdid)) {
                    map.put(device.deviceUdid, device);
                }
            }
        }

        return map;
    }

    /**
     * Returns a parsed <code>Country</code> instance by the provided configuration file.
     *
     * @param config config file name to be used as configuration reference
     * @return a parsed <code>Country</code> instance by the provided configuration file
     */
    public static Country loadCountry(String config) {
        try {
            // The same secure rule as loadConfiguration applies: an absent flag means encrypted.
            Object secureBuild = AppDeviceInfo.getApplicationInfo2(VodafoneTVLibApp.getContext()).metaData.get("secure");

            if (TextUtils.isEmpty(config)) {
                throw new Exception("Missing configurations");
            }

            Properties access = AppDeviceInfo.loadProperties(VodafoneTVLibApp.getContext().getAssets(), config,
                    secureBuild == null || Boolean.parseBoolean(String.valueOf(secureBuild)));

            // The country takes the config name plus the "c.fn" and "cc" entries. Missing entries
            // become null rather than failing.
            return new Country(config, access.getProperty("c.fn"), access.getProperty("cc"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean isConfigUdidMatch(Configuration auth) {
        if (auth != null && auth.initObj != null &&
                !TextUtils.isEmpty(auth.initObj.udid)) {
            //Check if the UDID is the expected
            Properties properties = ConfigHolder.getProperties();
            if (properties != null) {
                // This matches only when the configuration carries the same udid under
                // "config.udid". A missing configuration or udid never matches.
                return auth.initObj.udid.equals(properties.getProperty("config.udid"));
            }
        }
        return false;
    }

    /**
     * Build the request user-agent based on the following configuration.
     *
     * @param context the app context to retrieve device info
     * @param pm      the package manager to retrieve package info
     * @param pn      the package name to retrieve package info
     * @return the built user-agent
     */
    public static String buildUserAgent(@NonNull Context context, @NonNull PackageManager pm, String pn) {
        String versionName = "";
        try {
            PackageInfo pInfo = pm.getPackageInfo(pn, 0);
            // A null version name becomes the text "null". A lookup failure leaves it empty.
            versionName = String.valueOf(pInfo.versionName);
        } catch (Exception ignored) {
        }
        String resAppName = context.getString(StringResources.app_name);
        String os = "Android";
        String osVersion = AppDeviceInfo.getOsVersion();
        String pkgName = Build.BRAND;
        String pkgRevision = Build.MODEL;

        StringBuilder builder = new StringBuilder();
        // The result has the form "Name/1.2 Android/<os version>/<brand>/<model>".
        builder.append(resAppName).append("/").append(versionName).append(" ");
        builder.append(os).append("/").append(osVersion).append("/").append(pkgName).append("/").append(pkgRevision);
        return builder.toString();
    }

    public static CastInfo buildCastInfo(Asset asset, Channel channel, Integer streamPosition, boolean isLive) {
        CastInfo info = null;
        if (asset != null) {
            info = new CastInfo();
            if (streamPosition != null)
                info.setStreamPosition(streamPosition);

            String fileID = "";
            info.setFileID(fileID);

            // VOD assets use their numeric id as the content id, while recordings use their
            // recording id.
            if (asset instanceof VodAsset || asset instanceof DownloadVod) {
                info.setAssetType(AssetType.VOD);
                info.setContentId("" + asset.id);
            } else if (asset instanceof Recording) {
                String recordingID = ((Recording) asset).recordingID;
                info.setContentId(recordingID);
                info.setAssetType(AssetType.RECORDING);
            } else if (asset instanceof DownloadRecording) {
                String recordingID = ((DownloadRecording) asset).recordingID;
                info.setContentId(recordingID);
                info.setAssetType(AssetType.RECORDING);
            } else if (asset instanceof Program || asset instanceof DownloadProgram) {
                // catchup, live or startover
                int epgId = -1;
                if (asset instanceof Program) {
                    epgId = ((Program) asset).epgId;
                } else {
                    epgId = ((DownloadProgram) asset).epgId;
                }

                // For programs that are live or airing, the channel id is preferred. Start-over
                // then replaces it with the program's epg id, while live forces position 0
                // whatever was passed.
                if (AssetRules.isLiveOrAiring(asset)) {
                    if (channel != null) {
                        info.setContentId(channel.id + "");
                    } else {
                        info.setContentId(epgId + "");
                    }
                    if (isLive) {
                        info.setAssetType(AssetType.LIVE);
                        info.setStreamPosition(0);
                        if (channel != null) {
                            info.setContentId(channel.id + "");
                        }
                    } else {
                        info.setAssetType(AssetType.STARTOVER);
                        info.setContentId(epgId + "");
                    }

                } else {
                    // Programs that have ended are cast as catch-up by epg id, and isLive is
                    // ignored.
                    info.setAssetType(AssetType.CATCHUP);
                    info.setContentId(epgId + "");
                }
            } else {
                // Any other asset type returns null, as does a null asset.
                info = null;
            }
        }
        return info;
    }
}
