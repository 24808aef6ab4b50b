/*
 * Converts a server configuration response into a SettingsProperties map. The response is an
 * AuthRequest whose RequestParams carry headers and many lists of maps. While converting, it also
 * writes derived values into app preferences, the TvDatabase settings store and the static
 * CacheConfig fields. parseConfig calls the put and apply helpers in a fixed order, and later
 * steps read keys that earlier ones wrote, such as the "Parental" list. getInstance lazily builds
 * one subclass that supplies the abstract hooks. Missing data is reported by setting
 * config.profile to an InitStatus value instead of throwing; buildMenuEntries uses the same
 * scheme.
 */
package app.config.loader;

import android.text.TextUtils;
import android.util.Pair;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.ParentalValue;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Time;

import app.access.AccessControlManager;
import app.access.StorageHolder;
import app.access.TimeSync;
import app.analytics.tracking.AppConfig;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.CacheConfig;
import app.analytics.tracking.DateTimeUtil;
import app.analytics.tracking.GdprHelper;
import app.catalog.store.TvDatabase;
import app.config.settings.KidsConfigMapper;
import app.config.settings.ParentalConfigMapper;
import app.config2.ConfigHolder;
import app.model2.FeedbackDialogParams;
import app.model2.ImageQuality;
import app.model2.NetworkGeneration;
import app.model2.ParentalProfile;
import app.model2.ParentalRestriction;
import app.model2.ParentalSchedule;
import app.model2.ProfileType;
import app.model2.ServiceInfo;
import app.model2.SettingsProperties;
import app.util.AppConfig.ChannelType;
import app.util.AppConfig.RecordingState;
import app.util.GsonUtils;
import app.util.StringUtils;
import auth.model.AuthRequest;
import auth.model.RequestParams;
import auth.model.VersionInfo;
import f.l.e.l.d.e.session.MenuGroup;
import f.l.e.l.d.e.session.MenuItem2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.joda.time.Period;
import org.json.JSONObject;

public abstract class ConfigLoader {

    /**
     * Markers that parseConfig and buildMenuEntries put in config.profile to name the init step
     * that lacked data; the shown code assigns only INITOBJ, MAINMENUID, TVGUIDE and FILMS.
     */
    public enum InitStatus
    {
        INITOBJ,
        GATEWAYS_JSONGW,
        MAINMENUID,
        RIMPUBLICKEY,
        FILMS,
        RECOMMENDATION,
        RECOMMENDATION_WATCH_NEXT,
        RECOMMENDATION_SEARCH,
        TVGUIDE
    }

    /**
     * Holds the loader built by getInstance; since the field is public and mutable, whatever is
     * assigned here is what getInstance returns from then on.
     */
    public static ConfigLoader instance;

    // region Public methods
    public static ConfigLoader getInstance()
    {
        // The subclass is fixed on the first call: TV devices get ParentalConfigMapper and every
        // other device type gets KidsConfigMapper. A later change to deviceType has no effect
        // because the cached instance is reused.
        if(instance == null)
        {
            if(ProfileType.TV.equals(VodafoneTVLibApp.deviceType))
               instance =  new ParentalConfigMapper();
            else
                instance = new KidsConfigMapper();
        }

        return instance;
    }

    /**
     * Turns the visual scrubber on only when ScrubberBasePath is non-empty, and then also queues
     * the path under scrubber_base_path_config in items, which parseConfig writes to storage
     * later; otherwise the preference is switched off and nothing is queued.
     */
    public static void applyScrubberBasePath(SettingsProperties config, Map<String, String> items)
    {
        String basePath = config.getProperty("ScrubberBasePath", "");
        if (basePath != null && !TextUtils.isEmpty(basePath))
        {
            items.put("scrubber_base_path_config", basePath);
            AppPreferences.setVisualScrubberEnabled(true);
        }
        else
            AppPreferences.setVisualScrubberEnabled(false);
    }

    /**
     * Mutates and returns the config object it receives. Missing params return early with INITOBJ,
     * and a missing MainMenuID header returns early with MAINMENUID; neither path sets loaded. By
     * the time the MainMenuID check runs, feature flags, parental values, badging, the CDN map and
     * media types have already been written, including their preference side effects, so a
     * MAINMENUID result still leaves those changes behind. Only the full path sets loaded to true.
     */
    public static SettingsProperties parseConfig(Properties properties, AuthRequest authRequestConfig, SettingsProperties config)
    {
        ConfigLoader request = ConfigLoader.getInstance();

        long time = System.currentTimeMillis();

        try
        {
            //version info into config
            if (authRequestConfig.version != null)
            {
                // The force-update flag is copied before the params check, so it is kept even when
                // the response has no params.
                VersionInfo versionInfo = authRequestConfig.version;
                if (versionInfo.isForceUpdate != null)
                {
                    config.put("config.version.isforceupdate",  versionInfo.isForceUpdate);
                }
            }

            RequestParams parameters = authRequestConfig.params;

            if (parameters == null)
            {
                config.profile = ConfigLoader.InitStatus.INITOBJ;
                return config;
            }

            // The raw params JSON goes to AppUtils before any parsing, so it is saved even if the
            // MainMenuID check fails later.
            AppUtils.saveThirdPartyBeData(parameters.rawJson);

            time = System.currentTimeMillis();

            if (parameters.filesFormat != null)
            {
                config.put("FilesFormat",  parameters.filesFormat);
            }
            // Only the "SSP-DRM File Types" header is taken here; the other headers are copied
            // further down, and only when MainMenuID is present.
            if (parameters.headers != null)
            {
                if (parameters.headers.get("SSP-DRM File Types") != null)
                    config.put("SSP-DRM File Types", parameters.headers.get("SSP-DRM File Types"));
            }
            time = System.currentTimeMillis();

            // Writes download-setting preferences directly and leaves config unchanged.
            request.applyFeatureFlags(parameters);

            time = System.currentTimeMillis();

            //Parental values
            if(request.putParentalValues(parameters, config))
                config.put("newParentalActivated", true);
            else {
                // When parentalRatingScheme is absent or empty, putParentalValues returns false
                // and the flat CParental header list is used instead; newParentalActivated records
                // which of the two schemes filled the "Parental" key.
                request.putDefaultParental(parameters, config);
                config.put("newParentalActivated", false);
            }

            // Advisory parsing must follow the parental step, because each advisory profile is
            // built with the "Parental" list that step stored.
            time = System.currentTimeMillis();

            //Parental advisory
            request.putParentalAdvisory(parameters, config);


            time = System.currentTimeMillis();

            //BADGING DISABLED
            request.putBadgingDisabled(parameters, config);

            time = System.currentTimeMillis();

            request.putVideoCdnRegexMap(parameters, config);

            time = System.currentTimeMillis();

            // Each media-type map is read as id -> type name and stored the other way round, type
            // name -> id. For example, {"12":"Movie"} sets config "Movie" to "12". Type names
            // outside the eight cases are ignored, and when two ids name the same type the one
            // seen last wins.
            if(parameters.mediaTypes != null)
            {
                for(Map<Object, Object> maps : parameters.mediaTypes)
                {
                    for (Map.Entry<Object, Object> entry : maps.entrySet())
                    {
                        switch (entry.getValue().toString())
                        {
                            case "Linear":
                                config.put("Linear", entry.getKey().toString());
                                break;
                            case "XXX":
                                config.put("XXX", entry.getKey().toString());
                                break;
                            case "Promotion":
                                config.put("Promotion", entry.getKey().toString());
                                break;
                            case "Series":
                                config.put("Series", entry.getKey().toString());
                                break;
                            case "Episode":
                                config.put("Episode", entry.getKey().toString());
                                break;
                            case "Movie":
                                config.put("Movie", entry.getKey().toString());
                                break;
                            case "Folder":
                                config.put("Folder", entry.getKey().toString());
                                break;
                            case "Package":
                                config.put("Package", entry.getKey().toString());
                                break;
                        }
                    }
                }
            }

            time = System.currentTimeMillis();

            // The MainMenuID header gates all remaining processing; without it the response is
            // treated as incomplete.
            if ((parameters.headers != null && !TextUtils.isEmpty(parameters.headers.get("MainMenuID"))))
            {
                // These two calls remove RatingPopUpConfig and the caching time keys from
                // parameters.headers. That keeps the putAll below from overwriting their parsed
                // values in config with the raw header strings, so both calls must stay before
                // putAll.
                request.putRatingPopUpConfig(parameters.headers, config);

                time = System.currentTimeMillis();

                request.putCachingProperties(parameters, config);

                time = System.currentTimeMillis();

                // From here on config.getProperty also sees header values, such as
                // visualScrubberVersion, ClientRegionSetup, GID and the media hit and mark keys.
                config.putAll(parameters.headers);

                TvDatabase storage = StorageHolder.getStorage();
                // Collects storage settings that storage.addValues writes in one batch; anything
                // added to items after that call is not persisted.
                Map<String, String> items = new HashMap<>();

                // The subclass hook may add its own pairs to items, and they are saved with the
                // rest.
                request.applyLocalizedStrings(config, items);

                // visualScrubberVersion decides the scrubber. For example, "1" enables it, "2" or
                // higher disables it, and "0", a negative number or non-numeric text falls back to
                // the ScrubberBasePath rule. The parsed number is queued under
                // visual_scrubber_version, or an empty string for non-numeric text.
                if (!TextUtils.isEmpty(config.getProperty("visualScrubberVersion")))
                {
                    Integer value = null;
                    try {
                        value = Integer.parseInt(config.getProperty("visualScrubberVersion"));
                    }
                    catch(NumberFormatException ex) {}


                    items.put("visual_scrubber_version", value == null? "" : value + "");
                    if (value == null)
                        applyScrubberBasePath(config, items);
                    else if (value.intValue() > 1)
                        AppPreferences.setVisualScrubberEnabled(false);
                    else if (value.intValue() == 1)
                        AppPreferences.setVisualScrubberEnabled(true);
                    else
                    {
                        //auto detect should be decided by scrubber_base_path
                        applyScrubberBasePath(config, items);
                    }
                }
                else
                {
                    // With no version header, an empty version is stored and ScrubberBasePath
                    // alone decides.
                    items.put("visual_scrubber_version", "");
                    applyScrubberBasePath(config, items);
                }

                // A present ClientRegionSetup header is queued; an absent one is removed from
                // storage right away rather than through items.
                String enableRegionSetup = config.getProperty("ClientRegionSetup");
                if(enableRegionSetup != null)
                    items.put("key_app_region_enabled", enableRegionSetup);
                else
                    storage.removeSettings("key_app_region_enabled");

                // GID is added only when present; unlike the region flag, this block never removes
                // it from storage.
                String gid = config.getProperty("GID");
                if(gid != null)
                    items.put("key_gid", gid);

                String liveHitInterval;
                String liveMarkOffset;

                // AppConfig keys used as fallbacks when the server sends no linearMediaHit,
                // linearMediaMark, vodMediaHit or vodMediaMark; when AppConfig also lacks them,
                // the literals 45, 5, 30 and 61 are stored. Header values are copied as strings
                // without checking that they are numeric.
                String baseLiveFPO = "app.mm.lmo";
                String baseLiveHi = "app.mh.lhi";
                String baseNonLiveFPO = "app.mm.nlmo";
                String baseNonLiveHi = "app.mh.nlhi";

                if ((liveHitInterval = config.getProperty("linearMediaHit")) != null)
                    items.put("key-playback_live_ping_interval", liveHitInterval);
                else
                    items.put("key-playback_live_ping_interval", AppConfig.getProperty(baseLiveHi, "45"));


                if ((liveMarkOffset = config.getProperty("linearMediaMark")) != null)
                    items.put("key-playback_live_firstplay_offset", liveMarkOffset);
                else
                    items.put("key-playback_live_firstplay_offset", AppConfig.getProperty(baseLiveFPO, "5"));

                //NON-LIVE
                String nonLiveHitInterval;
                String nonLiveMarkOffset;

                if ((nonLiveHitInterval = config.getProperty("vodMediaHit")) != null)
                    items.put("key-playback_vod_ping_interval", nonLiveHitInterval);
                else
                    items.put("key-playback_vod_ping_interval", AppConfig.getProperty(baseNonLiveHi, "30"));

                if ((nonLiveMarkOffset = config.getProperty("vodMediaMark")) != null)
                    items.put("key-playback_vod_firstplay_offset", nonLiveMarkOffset);
                else
                    items.put("key-playback_vod_firstplay_offset", AppConfig.getProperty(baseNonLiveFPO, "61"));

                //use OTT_STATS parameter
                String statsOTT = config.getProperty("statsOTT");
                // statsOTT is copied as given; when it is missing, live media hit and mark are
                // stored as enabled ("true").
                if (statsOTT != null)
                    items.put("key-media_hit_mark_live_enabled", statsOTT);
                else
                    items.put("key-media_hit_mark_live_enabled", "true");


                // These URL and setup keys are always queued, with an empty string when the header
                // is missing, so each of them is present in items.
                items.put("settings.url.about", config.getProperty("AboutURL", ""));
                items.put("settings.url.support", config.getProperty("SupportURL", ""));
                items.put("settings.url.password_reset", config.getProperty("RecoverPasswordURL", ""));
                items.put("settings.url.sign_in_terms_and_conditions_url", config.getProperty("ServiceInfoLink", ""));
                items.put("first_time_user_config", config.getProperty("FirstTimeUseConfig", ""));
                items.put("first_video_url", config.getProperty("FirstVideoURL", ""));
                items.put("tlm_vod_rotation", config.getProperty("RotationVodTLM", ""));
                items.put("settings.url.customer_care", config.getProperty("CustomerCareApp", ""));

                //collect data configuration
                String collectDataUrl = config.getProperty("CollectDataConfig");
                // Queued only when the header exists; unlike the URLs above, there is no
                // empty-string default.
                if (collectDataUrl != null)
                    items.put("collect_data_config_url", collectDataUrl);

                // Persists every pair collected above in a single call.
                storage.addValues(items);

                time = System.currentTimeMillis();

                //Recordings All
                String recExp = config.getProperty("RecExpirationBadge");
                // RecExpirationBadge is rewritten as a number of seconds, and "0" stays "0". An
                // ISO-8601 period is turned into a Calendar by DateTimeUtil.periodToCalendar, and
                // the current synced time is subtracted from it. An empty or unparsable value
                // falls back to the e.r property in days, default 10, giving 10 × 86400 = 864000
                // seconds; StringUtils.parseInt with fallback 10 also covers a non-numeric e.r.
                if (!TextUtils.isEmpty(recExp))
                {
                    if (!recExp.equals("0"))
                    {
                        Period period = DateTimeUtil.parsePeriod(recExp);

                        if (period == null)
                            config.put("RecExpirationBadge", "" + TimeUnit.DAYS.toSeconds(StringUtils.parseInt(config.getProperty("e.r", "10"), 10)));
                        else
                        {
                            Calendar calculated = DateTimeUtil.periodToCalendar(period);
                            config.put("RecExpirationBadge", "" + (TimeUnit.MILLISECONDS.toSeconds(calculated.getTimeInMillis()) - TimeSync.getTimeCache().currentSeconds()));
                        }
                    }
                    else
                    {
                        config.put("RecExpirationBadge", "0");
                    }
                }
                else
                    config.put("RecExpirationBadge", "" +  TimeUnit.DAYS.toSeconds(StringUtils.parseInt(config.getProperty("e.r", "10"), 10)));

                // Starts from the current static value, so a missing or non-numeric
                // maxProtectedRec header leaves CacheConfig.maxProtectedRecordings unchanged.
                int maxProtectedRec = CacheConfig.maxProtectedRecordings;
                String maxProtectedRecValue = parameters.headers.get("maxProtectedRec");
                if (!TextUtils.isEmpty(maxProtectedRecValue))
                {
                    try { maxProtectedRec = Integer.parseInt(maxProtectedRecValue); }
                    catch (Exception ex) { }
                }
                CacheConfig.maxProtectedRecordings = maxProtectedRec;

                //EPG limits
                int defaultBckwdDays = CacheConfig.keepDays;
                // The EPG day limits are bounded by the current CacheConfig values, and this same
                // block then overwrites those fields. epgBckwdDays is accepted from 0 to keepDays
                // and is otherwise replaced by keepDays. Because the bounds come from the fields
                // written below, a later parse is limited by the values this one stores.
                int defaultFwdDays = CacheConfig.pruneDays;

                int bckValue = -1;
                int fwdValue = -1;
                if (!TextUtils.isEmpty(config.getProperty("epgBckwdDays")))
                {
                    try { bckValue = Integer.parseInt(config.getProperty("epgBckwdDays")); }
                    catch (NumberFormatException ex) { }
                }
                if (bckValue < 0 || bckValue > defaultBckwdDays)
                {
                    bckValue = defaultBckwdDays;
                    config.put("epgBckwdDays",  bckValue);
                }

                if (!TextUtils.isEmpty(config.getProperty("epgFwdDays")))
                {
                    try { fwdValue = Integer.parseInt(config.getProperty("epgFwdDays")); }
                    catch (NumberFormatException ex) { }
                }
                // A valid epgFwdDays gets one extra day, while an invalid or missing one becomes
                // pruneDays unchanged. With pruneDays 7: "3" stores 4, "9" stores 7, and no value
                // stores 7. The forward value is always written back to config; the backward one
                // is written only when it was replaced.
                if (fwdValue < 0 || fwdValue > defaultFwdDays)
                    fwdValue = defaultFwdDays;
                else
                    fwdValue += 1;

                config.put("epgFwdDays",  fwdValue);

                CacheConfig.pruneDays = fwdValue;
                CacheConfig.keepDays = bckValue;

                time = System.currentTimeMillis();

                // -1 means "not supplied", so only values that parse as integers replace the
                // CacheConfig fields, and a server value of -1 counts as missing. CategoryRailMax
                // feeds pageSize, CategoryRailSplit feeds retryDelay and SubCategoryRailSplit
                // feeds limit.
                int rawPageSize = -1, rawRetryDelay = -1, rawLimit = -1;

                if (!TextUtils.isEmpty(config.getProperty("CategoryRailMax")))
                {
                    try { rawPageSize = Integer.parseInt(config.getProperty("CategoryRailMax")); }
                    catch (NumberFormatException ex) { }
                }
                if (!TextUtils.isEmpty(config.getProperty("CategoryRailSplit")))
                {
                    try { rawRetryDelay = Integer.parseInt(config.getProperty("CategoryRailSplit")); }
                    catch (NumberFormatException ex) { }
                }
                if (!TextUtils.isEmpty(config.getProperty("SubCategoryRailSplit")))
                {
                    try { rawLimit = Integer.parseInt(config.getProperty("SubCategoryRailSplit")); }
                    catch (NumberFormatException ex) { }
                }

                if (rawPageSize != -1)
                    CacheConfig.pageSize  = rawPageSize;
                if (rawRetryDelay != -1)
                    CacheConfig.retryDelay  = rawRetryDelay;
                if (rawLimit != -1)
                    CacheConfig.limit  = rawLimit;



                // These lists are stored as objects. Properties.getProperty returns null for
                // non-String values, so readers must use get for them; the same holds for every
                // non-string value this class puts into config.
                if (parameters.vatGroups != null)
                {
                    config.put("VAT Groups",  parameters.vatGroups);
                }
                if (parameters.contentPortabilityAuthorization != null)
                {
                    config.put("ContentPortabilityAuthorization",  parameters.contentPortabilityAuthorization);
                }
                if (parameters.ottFileToDeviceProfiles != null)
                {
                    config.put("OTTFileToDeviceProfiles",  parameters.ottFileToDeviceProfiles);
                }
                if (parameters.customerTypeAllowedDeviceProfiles != null)
                {
                    config.put("CustomerTypeAllowedDeviceProfiles",  parameters.customerTypeAllowedDeviceProfiles);
                }

                time = System.currentTimeMillis();

                // Reads npThreshold and PlayReset from the d2pi list.
                request.putNpThreshold(config, parameters);

                //pgExtId
                AppPreferences.setPgExtId(config.getProperty("pg_ext_id"));

                time = System.currentTimeMillis();

                request.putProductProperties(config, parameters);

                time = System.currentTimeMillis();

                // Device hook that sees config with headers, EPG limits and recommendation values
                // already in place.
                request.applyDeviceConfig(config, parameters);

                time = System.currentTimeMillis();

                request.applyVersionConfig(parameters);


                time = System.currentTimeMillis();

                // A static step that subclasses cannot override, unlike the hooks around it.
                putPromotionRefresh(config, parameters);

                request.applyPlayerConfig(parameters, config);

                time = System.currentTimeMillis();

                // putRegexPadding checks config itself for matchStart and matchEnd, so header
                // values copied by putAll also count.
                request.putRegexPadding(parameters, config);

                time = System.currentTimeMillis();

                request.applyClientConfig(parameters, config);

                time = System.currentTimeMillis();

                request.putSkipReplayTimes(parameters, config);

                time = System.currentTimeMillis();

                // Runs last so the preferences see the final parental keys, including Parental,
                // WatershedValue and ClientRatingWindow when they were stored.
                AppPreferences.getInstance().applyParentalValues(config, false);

                time = System.currentTimeMillis();

                // Only the full path sets loaded to true.
                config.loaded = true;
            }
            else
            {
                config.profile = ConfigLoader.InitStatus.MAINMENUID;
                return config;
            }

        }
        finally
        {
            time = System.currentTimeMillis();
        }

        return config;
    }

    /**
     * Checks that the menu group holds both entries whose names are given by the k.s.m.n.e (epg)
     * and k.s.m.n.v (vod) properties. Each match is removed from toCheck, and the epg match also
     * stores its url in the returned config. A missing epg entry yields TVGUIDE and a missing vod
     * entry yields FILMS; FILMS wins when both are missing because it is assigned last. Only a
     * complete group is stored under menu.entries.values and passed to AccessControlManager.
     */
    public static SettingsProperties buildMenuEntries(MenuGroup group)
    {
        SettingsProperties config = new SettingsProperties();
        config.loaded = true;
        // The two property values are captured when the list is built; a null or empty property
        // counts as missing in the checks below.
        ArrayList<String> toCheck = new ArrayList<>(Arrays.asList(ConfigHolder.getProperties().getProperty("k.s.m.n.e"),  //epg
                                    ConfigHolder.getProperties().getProperty("k.s.m.n.v")));  //vod
        ConfigLoader.InitStatus step = null;

        List<MenuItem2> menuItems = group.menuItems;
        if (menuItems != null)
        {
            for (MenuItem2 item : menuItems)
            {

                // Entries without a name are skipped, so they can never satisfy a required name.
                if (item == null || TextUtils.isEmpty(item.name))
                    continue;

                // remove drops only the first matching name, so a duplicate menu entry is not
                // counted twice.
                if (toCheck.remove(item.name))
                {
                    if (item.name.equals( ConfigHolder.getProperties().getProperty("k.s.m.n.e")))
                        config.setProperty("kaltura.sdk.menu.id.epg.url",  item.url);

                    // Stops scanning as soon as both names are found.
                    if (toCheck.isEmpty())
                        break;
                }
            }
        }
        else
            step = InitStatus.TVGUIDE;

        // With a null menu list toCheck still holds both names, so the FILMS check below replaces
        // the earlier TVGUIDE; a null list therefore always ends as FILMS.
        if (TextUtils.isEmpty(ConfigHolder.getProperties().getProperty("k.s.m.n.e")) || toCheck.contains(ConfigHolder.getProperties().getProperty("k.s.m.n.e")))
            step = InitStatus.TVGUIDE;

        if (TextUtils.isEmpty(ConfigHolder.getProperties().getProperty("k.s.m.n.v")) || toCheck.contains(ConfigHolder.getProperties().getProperty("k.s.m.n.v")))
            step = InitStatus.FILMS;


        if (step != null)
        {
            // A failed check returns with loaded reset to false and the step in profile; the menu
            // list is not stored.
            config.loaded = false;
            config.profile = step;
        }
        else
        {
            config.put("menu.entries.values",  group.menuItems);
            AccessControlManager.getInstance().updateMediaLibrary(group.menuItems);
        }

        return config;
    }
    // endregion

    public static void putPromotionRefresh(Properties config, RequestParams parameters)
    {
        // Reads the first string "promotionRefresh" found across the promotions maps and parses it
        // as an ISO-8601 duration. The result is clamped between PT10M and PT2H, that is 600 to
        // 7200 seconds. Whatever periodToSeconds returns for a missing or bad value goes through
        // the same clamp, so the stored value always lies in that range. For example, "PT30M"
        // stores "1800" and "PT5M" stores "600".
        int MIN_PROMO_REFRESH_INTERVAL = DateTimeUtil.periodToSeconds("PT10M");
        int MAX_PROMO_REFRESH_INTERVAL = DateTimeUtil.periodToSeconds("PT2H");
        List<Map<Object, Object>> val = parameters.promotions;
        String refreshValue = null;

        if(val != null)
        {
            search:
            for (Map<Object, Object> map : val)
            {
                for (Map.Entry<Object, Object> entry : map.entrySet())
                {
                    if (entry != null && entry.getKey() instanceof String && entry.getValue() instanceof String)
                    {
                        if ("promotionRefresh".equals(entry.getKey()))
                        {
                            refreshValue = (String) entry.getValue();
                            // The labelled break leaves both loops at the first match, so later
                            // occurrences are ignored.
                            break search;
                        }
                    }
                }
            }
        }

        int promoRefreshInterval = DateTimeUtil.periodToSeconds(refreshValue);

        if (promoRefreshInterval < MIN_PROMO_REFRESH_INTERVAL)
            promoRefreshInterval = MIN_PROMO_REFRESH_INTERVAL;

        else if (promoRefreshInterval > MAX_PROMO_REFRESH_INTERVAL)
            promoRefreshInterval = MAX_PROMO_REFRESH_INTERVAL;

        config.setProperty("promotionRefresh", String.valueOf(promoRefreshInterval));
    }

    /**
     * Builds platform -> (service name -> ServiceInfo) from videoCdnRegexMap, whose map values are
     * lists of service maps. A platform with no parseable service is left out, and a platform
     * repeated across maps keeps its later non-empty result. The map is stored only after all
     * input is read, so any exception leaves VideoCDNREGEXMap unset.
     */
    @SuppressWarnings("unchecked")
    public final void putVideoCdnRegexMap(RequestParams parameters, Properties config)
    {
        try
        {
            if (parameters.videoCdnRegexMap != null && !parameters.videoCdnRegexMap.isEmpty())
            {
                HashMap<String, Object> phoenixPixelUrlMap = new HashMap<>();
                for (Map<Object, Object> maps : parameters.videoCdnRegexMap)
                {
                    for (Map.Entry<Object, Object> entry : maps.entrySet())
                    {
                        if (entry != null && entry.getValue() instanceof ArrayList<?>)
                        {
                            String platform = null;
                            Map<String, Object> serviceMap = new HashMap<>();
                            platform = AppUtils.asString(entry.getKey());

                            ArrayList< ? > arrayList = (ArrayList< ? >)entry.getValue();
                            for (Object linked : arrayList)
                            {
                                if (linked instanceof Map< ? , ? >)
                                {
                                    // A service map with no list value gives null and is skipped;
                                    // a repeated service name keeps the last one.
                                    ServiceInfo info = parseVideoCdnRegex((Map<Object, Object>)linked);
                                    if (info != null)
                                        serviceMap.put(info.name, info);
                                }
                            }

                            if (!serviceMap.isEmpty())
                                phoenixPixelUrlMap.put(platform, serviceMap);
                        }
                    }
                }

                config.put("VideoCDNREGEXMap",  phoenixPixelUrlMap);
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * val must be a JSON string array such as ["locked","catchup"], which becomes [LOCKED,
     * CATCHUP] for the given channel type. Items not in code are dropped, and so are codes without
     * a switch case. A non-string, empty or unparsable val leaves disables untouched. A valid
     * array with no known codes still stores an empty list, replacing any earlier list for that
     * type.
     */
    public void parseBadgingList(Object val, Map<ChannelType, List<RecordingState>> disables, ChannelType type, List<String> code)
    {
        if (!(val instanceof String) || ((String) val).isEmpty())
            return;

        String[] arrayData = null;
        try
        {
            arrayData = GsonUtils.fromStringClass((String) val, String[].class);
        }
        catch (Exception e) {}

        if (arrayData == null)
            return;

        ArrayList<RecordingState> enumData = new ArrayList<>();
        for (String item : arrayData)
        {
            if (TextUtils.isEmpty(item) || !code.contains(item))
                continue;

            switch (item)
            {
                case "locked":
                    enumData.add(RecordingState.LOCKED);
                    break;
                case "recordable":
                    enumData.add(RecordingState.RECORDABLE);
                    break;
                case "wishlist":
                    enumData.add(RecordingState.WISHLIST);
                    break;
                case "recorded":
                    enumData.add(RecordingState.RECORDED);
                    break;
                case "protectedRecording":
                    enumData.add(RecordingState.PROTECTED_RECORDING);
                    break;
                case "seriesRecorded":
                    enumData.add(RecordingState.SERIES_RECORDED);
                    break;
                case "catchup":
                    enumData.add(RecordingState.CATCHUP);
                    break;
                case "restart":
                    enumData.add(RecordingState.RESTART);
                    break;
            }
        }

        disables.put(type, enumData);
    }

    /**
     * Scans every d2pi map, and the last npThreshold seen wins; an unparsable one resets the value
     * to -1. Anything outside (0, 1] becomes 0.98, so "1.5", "0" and a missing key all store
     * "0.98", while "0.9" is kept. PlayReset is copied as the raw string.
     */
    public void putNpThreshold(Properties config, RequestParams parameters)
    {
        float npThreshold = -1;
        List<Map<Object, Object>> playerConfig = parameters.d2pi;
        if (playerConfig != null)
        {
            for (Map<Object, Object> map : playerConfig)
            {
                for (Map.Entry<Object, Object> entry : map.entrySet())
                {
                    if (entry != null && entry.getKey() instanceof String && entry.getValue() instanceof String)
                    {
                        if ("npThreshold".equals(entry.getKey()))
                        {
                            String val = (String)entry.getValue();
                            try { npThreshold = Float.parseFloat(val);}
                            catch (NumberFormatException e) { npThreshold = -1; }
                        }
                        else if("PlayReset".equals(entry.getKey()))
                        {
                            config.put("PlayReset",  entry.getValue());
                        }
                    }
                }
            }
        }

        if (npThreshold <= 0 || npThreshold > 1)
            npThreshold = 0.98F;

        config.setProperty("npThreshold",  String.valueOf(npThreshold));
    }

    /**
     * Factory that putParentalValues uses for every rating; subclasses can override it to return
     * their own ParentalValue.
     */
    public ParentalValue createParentalValue(Integer ratingValue, String name, String imagePath, Map<String, String>desc, List<String>alias, Boolean selectable, boolean defaultRating, int equivalentAge,  boolean defaultSetting, List<ParentalValueOption>options)
    {
        return new ParentalValue(ratingValue, name, imagePath, desc, alias, selectable, defaultRating, equivalentAge, defaultSetting, options);
    }


    /**
     * Builds a new list of fixed config key names on each call, so callers may modify it freely.
     */
    public Collection< Object > getExcludedKeys()
    {
        ArrayList<Object> toCheck = new ArrayList<>();


        toCheck.add("token.key");
        toCheck.add("token.valid");
        toCheck.add("config.udid");

        toCheck.add("JsonGW");
        toCheck.add("EPGGW");
        toCheck.add("AuthGW");
        toCheck.add("PhoenixJsonGW");
        toCheck.add("PhoenixAuthGW");
        toCheck.add("VtvApiJsonGW");
        toCheck.add("PhoenixSessionGateway");
        toCheck.add("RIMPublicKey");

        toCheck.add("UserDataToDMS");
        toCheck.add("NextDMSHop");
        toCheck.add("NextDMSHopV2");

        toCheck.add("PairingType");

        toCheck.add("apiVersion");

        toCheck.add("PhoenixByFeature");

        toCheck.add("ApiUser");
        toCheck.add("ApiPass");
        toCheck.add("Platform");
        toCheck.add("LocaleDevice");
        toCheck.add("LocaleCountry");
        toCheck.add("LocaleLanguage");
        toCheck.add("LocaleUserState");
        toCheck.add("ClientDisabledFeatureTable");


        toCheck.add("faqDefinitionURL");

        toCheck.add("config.version.appname");
        toCheck.add("config.version.client.version");
        toCheck.add("config.version.platform");
        toCheck.add("config.version.partnerid");

        // Listlangs
        toCheck.add("UILangList");
        toCheck.add("AudioLangList");
        toCheck.add("SubtitlesLangList");

        return toCheck;
    }

    /**
     * Merges a list of maps into one string map; for example, [{"en":"Adult"},{"fr":"Adulte"}]
     * gives {en=Adult, fr=Adulte}. Entries with non-string or empty keys or values are dropped,
     * and a repeated key keeps its last value. Anything that is not a list yields an empty map,
     * never null.
     */
    public final Map<String, String> toStringMap(Object value)
    {
        Map<String, String> desc = new HashMap<>();
        if(!(value instanceof List<?>))
            return desc;

        for (Object val : (List< ? >)value)
        {
            if(val instanceof Map<?, ?>)
            {
                Map<?, ?> map = (Map<?, ?>)val;

                if(!map.isEmpty())
                {
                    for (Map.Entry<?, ?> entry : map.entrySet())
                    {
                        if (entry.getKey() instanceof String && !TextUtils.isEmpty((String) entry.getKey()) && entry.getValue() instanceof String && !TextUtils.isEmpty((String)entry.getValue()))
                            desc.put((String) entry.getKey(), (String) entry.getValue());
                    }
                }
            }

        }

        return desc;
    }

    /**
     * Uses only the first entry whose value is an ArrayList: its key becomes the service name, and
     * in its property maps "match" fills url and "replace" fills token. Other entries of the map
     * are ignored, and null is returned when no entry has a list value.
     */
    public final ServiceInfo parseVideoCdnRegex(Map<Object, Object> linked)
    {
        for (Map.Entry<Object, Object> serviceEntry : linked.entrySet())
        {
            if (serviceEntry != null && serviceEntry.getValue() instanceof ArrayList<?>)
            {
                ServiceInfo info = new ServiceInfo();
                info.name = AppUtils.asString(serviceEntry.getKey());
                ArrayList< ? > jsonArray = (ArrayList< ? >)serviceEntry.getValue();
                for (Object prop : jsonArray)
                {
                    if (prop instanceof Map< ? , ? >)
                    {
                        Map< ? , ? > varMap = (Map< ? , ?>) prop;
                        for (Map.Entry< ? , ? > varEntry : varMap.entrySet())
                        {
                            if (varEntry.getKey().equals("match"))
                            {
                                info.url = AppUtils.asString(varEntry.getValue());
                            }
                            else if (varEntry.getKey().equals("replace"))
                            {
                                info.token = AppUtils.asString(varEntry.getValue());
                            }
                            else if (varEntry.getKey().equals("new_file"))
                            {
                                AppUtils.asString(varEntry.getValue());
                            }
                        }
                    }
                }

                return info;
            }
        }

        return null;
    }


    /**
     * Reads only the "epg" key of each map and always targets ChannelType.EPG, so when several
     * maps carry one, the last parsed list replaces earlier ones. codes is the allowed set passed
     * to parseBadgingList. The result is stored whenever badgingDisabled is non-empty, even if
     * nothing parsed.
     */
    public void putBadgingDisabled(RequestParams parameters, Properties config)
    {
        List<Map<Object, Object>> badges = parameters.badgingDisabled;
        if(badges == null || badges.isEmpty())
            return;

        List<String> codes = Arrays.asList("recordable", "recorded", "protectedRecording", "seriesRecorded", "catchup", "restart", "wishlist", "locked");
        Map<ChannelType, List<RecordingState>> disables = new HashMap<>();

        for (Map<Object, Object> badgingMap : parameters.badgingDisabled)
        {
            parseBadgingList(badgingMap.get("epg"), disables, ChannelType.EPG, codes);
        }

        config.put("badgingDisabled",  disables);
    }

    /**
     * Reads key from headers as an integer in the given unit and stores it in config as seconds,
     * returning those seconds, or defaultValue when the value is missing or invalid. defaultValue
     * is already in seconds and is stored unchanged. With MINUTES, "15" stores and returns 900,
     * and "0" stores 0 only when withZero is set, otherwise the default. A non-numeric value
     * parses as -1 and falls back to the default.
     */
    public final long putTimeProperty(Map<String, String> headers, Properties config, String key, long defaultValue, TimeUnit calculation, boolean withZero)
    {
        long res = defaultValue;
        if(headers != null && headers.containsKey(key))
        {
            long val = StringUtils.parseInt(headers.get(key), -1);

            // Evaluated as (withZero && val >= 0) || val > 0, so zero passes only when withZero is
            // set.
            if (withZero && val >= 0 || val > 0)
            {
                res = calculation.toSeconds(val);
                config.put(key,  String.valueOf(res));
            }
            else
                config.put(key,  String.valueOf(defaultValue));


            // Removing the header keeps parseConfig's later putAll from replacing the seconds
            // value with the raw header text.
            headers.remove(key);
        }
        else
            config.put(key,  String.valueOf(defaultValue));

        return res;
    }

    /**
     * Each call stores one key in seconds. cachingRefresh is read in minutes with
     * CacheConfig.cacheTimeout as its default, and its result becomes the default for vodCache,
     * which is read in seconds. EPGUpdatesFreqHours defaults to 6 hours, that is 21600 seconds.
     */
    public final void putCachingProperties(RequestParams parameters, Properties config)
    {
        //global caching timeout refresh
        long cachingRefreshTimeout = putTimeProperty(parameters.headers, config, "cachingRefresh", CacheConfig.cacheTimeout, TimeUnit.MINUTES, false);

        //VOD
        putTimeProperty(parameters.headers, config, "vodCache", cachingRefreshTimeout, TimeUnit.SECONDS, false);

        //EPG caches
        putTimeProperty(parameters.headers, config, "EPGUpdatesFreqHours", TimeUnit.HOURS.toSeconds(6), TimeUnit.HOURS, false);

        //Entitlements caches
        putTimeProperty(parameters.findString(parameters.channelsEntitlement, "entitlementUpdate") != null ? new HashMap<String, String>(){{put("entitlementUpdate", parameters.findString(parameters.channelsEntitlement, "entitlementUpdate"));}} : null, config, "entitlementUpdate", TimeUnit.HOURS.toSeconds(24), TimeUnit.HOURS, true);
        // This call and the one above read from channelsEntitlement rather than headers. Each
        // value found is wrapped in a one-entry map so that putTimeProperty can be reused, and its
        // removal then affects only that temporary map. The defaults are 24 hours (86400 s) and 48
        // hours (172800 s), and only entitlementUpdate accepts 0.
        putTimeProperty(parameters.findString(parameters.channelsEntitlement, "maxEntitlementUpdate") != null ? new HashMap<String, String>(){{put("maxEntitlementUpdate", parameters.findString(parameters.channelsEntitlement, "maxEntitlementUpdate"));}} : null, config, "maxEntitlementUpdate", TimeUnit.HOURS.toSeconds(48), TimeUnit.HOURS, false);
    }

    /**
     * Builds rating windows from clientRatingWindow: each key is a rating value, and its list of
     * maps is merged to read startTime and endTime. An entry is kept only when the rating parses,
     * both times pass DateTimeUtil.parseTime and a rating with that value is in parental; the
     * first such rating is used. ClientRatingWindow is stored only when at least one window
     * results. putParentalValues calls this after sorting and indexing parental.
     */
    @SuppressWarnings("unchecked")
    public void putRatingWindows(RequestParams parameters, Properties config, List<ParentalValue> parental)
    {
        if (parameters.clientRatingWindow == null || parameters.clientRatingWindow.isEmpty() || parental.isEmpty())
            return;

        List<ParentalRestriction> res = new ArrayList<>();

        for (Map<Object, Object> source : parameters.clientRatingWindow)
        {
            Set<Map.Entry<Object, Object>> map = source.entrySet();

            for (Map.Entry<Object, Object> entry : map)
            {
                HashMap<Object, Object> res1 = new HashMap<>();

                if (entry == null || !(entry.getKey() instanceof String) || !(entry.getValue() instanceof ArrayList<?>))
                    continue;

                int ratingValue = AppUtils.parseIntOr((String) entry.getKey(), -1);
                if (ratingValue == -1)
                    continue;

                ArrayList< ? > arr = (ArrayList< ? >) entry.getValue();
                for (Object o : arr)
                {
                    if (o instanceof Map<?, ?>)
                        res1.putAll((Map<Object, Object>)o);
                }

                if (res1.isEmpty())
                    continue;

                String startTime = GdprHelper.getStringValue(res1, "startTime");
                String endTime = GdprHelper.getStringValue(res1, "endTime");

                if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime))
                    continue;

                Time start = DateTimeUtil.parseTime(startTime);
                Time end = DateTimeUtil.parseTime(endTime);

                if (start == null || end == null)
                    continue;

                for (ParentalValue value : parental)
                {
                    if (value.getRatingValue().intValue() == ratingValue)
                    {
                        res.add(new ParentalRestriction(value, start, end));
                        break;
                    }
                }

            }

        }

        if (!res.isEmpty())
            config.put("ClientRatingWindow",  res);
    }

    /**
     * Validates the download settings all or nothing. blockingCounter starts with every
     * DownloadSetting, and each setting that passes all checks is removed from it. Accepted values
     * are gathered in boolValues and strValues and written to preferences only when every setting
     * was validated; otherwise nothing is written and the settings are flagged invalid. A missing
     * downloadSettings list also flags them invalid.
     */
    @SuppressWarnings("unchecked")
    public void applyFeatureFlags(RequestParams parameters)
    {
        long time = System.currentTimeMillis();


        if (parameters.downloadSettings == null)
        {
            AppPreferences.setDownloadSettingsValid(false);
        }
        else
        {
            ArrayList<AppPreferences.DownloadSetting> blockingCounter = new ArrayList<>(EnumSet.allOf(AppPreferences.DownloadSetting.class));
            HashMap<String, Boolean> boolValues = new HashMap<>();
            HashMap<String, String> strValues = new HashMap<>();
            HashMap<Object, Object> fetchedValues = new HashMap<>();
            for (Map<Object, Object> row : parameters.downloadSettings)
            {
                // For each row, only the first still-pending setting whose key holds a non-empty
                // list is handled. The break at the end of this loop runs whether the setting
                // passed or failed, so a row supplies at most one setting, and a failed setting
                // may still be supplied by a later row.
                for (AppPreferences.DownloadSetting option : blockingCounter)
                {
                    boolean isOk = true;
                    Object elem = row.get(option.getKey());
                    if (!(elem instanceof List<?>))
                        continue;

                    List<?> settingProps = (List<?>)elem;
                    if (settingProps.isEmpty())
                        continue;

                    // fetchedValues is shared across settings and cleared here so values from
                    // another setting cannot leak in; all maps in the list are merged, and later
                    // keys win.
                    fetchedValues.clear();
                    Object value;
                    for (Object el : settingProps)
                    {
                        if (el instanceof Map)
                            fetchedValues.putAll((Map<Object, Object>)el);
                    }

                    if (!fetchedValues.isEmpty())
                    {
                        value = fetchedValues.get("userVisible");
                        boolean visible = false;
                        // Only checks that userVisible reads as a boolean, so "false" is accepted
                        // too. When the list held no maps this check is skipped, and the default
                        // checks below reject the setting.
                        if (value != null && value instanceof String && AppUtils.isBooleanString((String)value))
                            visible = true;

                        if (!visible)
                            isOk = false;
                    }

                    // default, defaultMax and defaultMin count only when they are strings; any
                    // other JSON type is treated as missing.
                    Object defValue = fetchedValues.get("default");
                    String defaultValue = (defValue != null && defValue instanceof String) ? (String)defValue : null;
                    Object defMaxValue = fetchedValues.get("defaultMax");
                    String defaultMaxValue = (defMaxValue != null && defMaxValue instanceof String) ? (String)defMaxValue : null;
                    Object defMinValue = fetchedValues.get("defaultMin");
                    String defaultMinValue = (defMinValue != null && defMinValue instanceof String) ? (String)defMinValue : null;

                    //basic guarantee that it is a coded value
                    if (isOk)
                    {
                        // TIME_LIMITED_BACKGROUND_DOWNLOAD needs both defaultMax and defaultMin,
                        // while every other setting needs default.
                        if (option.equals(AppPreferences.DownloadSetting.TIME_LIMITED_BACKGROUND_DOWNLOAD))
                        {
                            if (TextUtils.isEmpty(defaultMaxValue) || TextUtils.isEmpty(defaultMinValue))
                            {
                                option.getKey();
                                isOk = false;
                            }
                        }
                        else if (TextUtils.isEmpty(defaultValue))
                        {
                            option.getKey();
                            isOk = false;
                        }
                    }

                    // cases are the ordinals of DownloadSetting
                    if (isOk)
                    {
                        // Format checks by ordinal: 0, 7 and 8 must be boolean strings; 1 a known
                        // ImageQuality; 2 an integer from 0 to 999999; 3 a positive ISO-8601
                        // period or the literal 0; 4 a known NetworkGeneration; 5 a positive
                        // period; 6 both max and min readable as times. Any other ordinal is
                        // rejected, so such a setting would keep the whole set invalid.
                        switch (option.ordinal())
                        {
                            //Booleans
                            case 0:
                            case 7:
                            case 8:
                                if (!AppUtils.isBooleanString(defaultValue))
                                {
                                    option.getKey();
                                    isOk = false;
                                }
                                break;
                            case 1:
                                if (ImageQuality.fromValue(defaultValue) == null)
                                {
                                    option.getKey();
                                    isOk = false;
                                }
                                break;
                            case 2:
                                int tmp = GdprHelper.parseIntOrMinusOne(defaultValue);
                                if (tmp < 0 || tmp > 999999)
                                {
                                    option.getKey();
                                    isOk = false;
                                }
                                break;
                            case 3:
                                if (DateTimeUtil.periodToSeconds(defaultValue) <= 0 && GdprHelper.parseIntOrMinusOne(defaultValue) != 0)
                                {
                                    option.getKey();
                                    isOk = false;
                                }
                                break;
                            case 4:
                                if (NetworkGeneration.fromValue(defaultValue) == null)
                                {
                                    option.getKey();
                                    isOk = false;
                                }
                                break;
                            case 5:
                                if (DateTimeUtil.periodToSeconds(defaultValue) <= 0)
                                {
                                    option.getKey();
                                    isOk = false;
                                }
                                break;
                            case 6:
                                if (DateTimeUtil.parseTime(defaultMaxValue) == null || DateTimeUtil.parseTime(defaultMinValue) == null)
                                {
                                    option.getKey();
                                    isOk = false;
                                }
                                break;
                            default:
                                option.getKey();
                                isOk = false;
                                break;
                        }
                    }

                    if (isOk)
                    {
                        //userVisible property must exist and must be boolean
                        boolean userVisibleValue = Boolean.parseBoolean((String)fetchedValues.get("userVisible"));
                        // The visibility flag is stored for every accepted setting;
                        // Boolean.parseBoolean gives true only for "true", ignoring case.
                        boolValues.put(option.getVisibilityKey(), userVisibleValue);

                        defValue = fetchedValues.get("default");
                        defaultValue = (defValue != null && defValue instanceof String) ? (String)defValue : null;
                        defMaxValue = fetchedValues.get("defaultMax");
                        defaultMaxValue = (defMaxValue != null && defMaxValue instanceof String) ? (String)defMaxValue : null;
                        defMinValue = fetchedValues.get("defaultMin");
                        defaultMinValue = (defMinValue != null && defMinValue instanceof String) ? (String)defMinValue : null;

                        Boolean valueBool;
                        Boolean defaultBool;
                        String valueStr;
                        String defaultStr;
                        switch (option.ordinal())
                        {
                            //Booleans
                            case 0:
                            case 7:
                            case 8:
                                // The new default is always stored. The user value key is also
                                // overwritten when the stored value or the stored default is
                                // missing; otherwise the comparison below decides.
                                if (!TextUtils.isEmpty(defaultValue))
                                {
                                    valueBool = option.containValue() ? option.getValueBoolean() : null;
                                    defaultBool = option.containDefaultValue() ? option.getDefaultValueBoolean() : null;
                                    boolean newDefValue = Boolean.parseBoolean(defaultValue);
                                    boolValues.put(option.getDefaultValueKey(), newDefValue);

                                    if (valueBool == null || defaultBool == null || (valueBool != defaultBool && (defaultBool.booleanValue() != newDefValue)))
                                        boolValues.put(option.getValueKey(), newDefValue);
                                }
                                break;
                            case 2:
                                // A default of "0" is stored as "999999" and then falls through,
                                // with no break, into the string cases below.
                                if (!TextUtils.isEmpty(defaultValue) && GdprHelper.parseIntOrMinusOne(defaultValue) == 0)
                                    defaultValue = "999999";
                                //strings
                            case 1:
                            case 3:
                            case 4:
                            case 5:
                                if (!TextUtils.isEmpty(defaultValue))
                                {
                                    valueStr = option.containValue() ? option.getValueString() : null;
                                    defaultStr = option.containDefaultValue() ? option.getDefaultValueString() : null;
                                    strValues.put(option.getDefaultValueKey(), defaultValue);

                                    // For these three settings the user value always follows the
                                    // new default. For the others it is replaced when the stored
                                    // value or default is missing, when the setting is not
                                    // user-visible, or when the user value differs from the old
                                    // default and the old default differs from the new one. For
                                    // example, value X, old default Y and new default Z is
                                    // replaced by Z, while value X, old default X and new default
                                    // Z is kept.
                                    if (option.equals(AppPreferences.DownloadSetting.MAX_STORAGE_PERIOD_ISO_8601) || option.equals(AppPreferences.DownloadSetting.RESTRICT_WWAN)  || option.equals(AppPreferences.DownloadSetting.LICENCE_RENEWAL_PERIOD_ISO_8601))
                                        strValues.put(option.getValueKey(), defaultValue);
                                    else if (TextUtils.isEmpty(valueStr) || TextUtils.isEmpty(defaultStr) || !userVisibleValue
                                            || (!valueStr.equals(defaultStr) && !defaultStr.equals(defaultValue)))
                                        strValues.put(option.getValueKey(), defaultValue);
                                }
                                break;
                            case 6:
                                // Both the defaults and the current min and max are set to the
                                // server pair, so for this setting the user value always follows
                                // the server.
                                if (!TextUtils.isEmpty(defaultMaxValue) && !TextUtils.isEmpty(defaultMinValue))
                                {
                                    strValues.put(option.getDefaultMaxValueKey(), defaultMaxValue);
                                    strValues.put(option.getDefaultMinValueKey(), defaultMinValue);
                                    strValues.put(option.getValueMaxKey(), defaultMaxValue);
                                    strValues.put(option.getValueMinKey(), defaultMinValue);
                                }
                                break;
                            default:
                                break;
                        }
                        // Only a setting that passed every check leaves blockingCounter; the loop
                        // then breaks on the next line either way.
                        blockingCounter.remove(option);
                    }

                    break;
                }


            }

            // Preferences are written only when some row validated every DownloadSetting;
            // otherwise none of the gathered values are kept.
            if (blockingCounter.isEmpty())
            {
                Set<Map.Entry<String, Boolean>> boolItems = boolValues.entrySet();
                for (Map.Entry<String, Boolean> item : boolItems)
                {
                    AppUtils.setPrefBool(item.getKey(), item.getValue());
                }

                Set<Map.Entry<String, String>> stringvalues = strValues.entrySet();
                for (Map.Entry<String, String> item : stringvalues)
                {
                    AppUtils.setPrefString(item.getKey(), item.getValue());
                }

                AppPreferences.setDownloadSettingsValid(true);
            }
            else
            {
                AppPreferences.setDownloadSettingsValid(false);
            }
        }

        time = System.currentTimeMillis();
    }

    /**
     * Removes RatingPopUpConfig from headers whether or not it parses, so the raw JSON never
     * reaches config through parseConfig's putAll. The listed JSON fields override a fallback from
     * the app.cm.d.* properties, which in turn falls back to a literal: force_reset false, step
     * 20, session_length_sec 60, mail_auth_required true, mail_ssl_enabled true, mail_starttls
     * false. An unreadable field value also uses the fallback; for example, "step":"abc" with no
     * app.cm.d.s gives 20.
     */
    public void putRatingPopUpConfig(Map<String, String> headers, Properties config)
    {
        String defDialogParams = headers.remove("RatingPopUpConfig");
        if(TextUtils.isEmpty(defDialogParams))
            return;

        FeedbackDialogParams res = new FeedbackDialogParams();
        Properties props = ConfigHolder.getProperties();

        try
        {
            JSONObject json = new JSONObject(defDialogParams);

            //reset rating disable/enable
            if (!json.isNull("force_reset")){
                res.reset = GdprHelper.parseBooleanOrDefault(json.getString("force_reset"), GdprHelper.parseBooleanOrDefault(props.getProperty("app.cm.d.r"), false));
            }
            else
                res.reset = GdprHelper.parseBooleanOrDefault(props.getProperty("app.cm.d.r"), false);

            //total interactions
            if(!json.isNull("step"))
                res.step = GdprHelper.parseIntOr(json.getString("step"), GdprHelper.parseIntOr(props.getProperty("app.cm.d.s"), 20));
            else
                res.step = GdprHelper.parseIntOr(props.getProperty("app.cm.d.s"), 20);

            //session length
            if(!json.isNull("session_length_sec"))
                res.timeout = GdprHelper.parseLongOr(json.getString("session_length_sec"), GdprHelper.parseLongOr(props.getProperty("app.cm.d.s.l"), 60L));
            else
                res.timeout = GdprHelper.parseLongOr(props.getProperty("app.cm.d.s.l"), 60L);

            // These string fields are set only when present. mail_password alone defaults to an
            // empty string, and store_url is kept in res.message.
            if(!json.isNull("to"))
                res.to = json.getString("to");

            if(!json.isNull("mail_user"))
                res.user = json.getString("mail_user");

            if(!json.isNull("mail_password"))
                res.password = json.getString("mail_password");
            else
                res.password = "";

            if(!json.isNull("mail_server"))
                res.mailHost = json.getString("mail_server");

            if(!json.isNull("mail_port"))
                res.port = json.getString("mail_port");

            if(!json.isNull("store_url"))
                res.message = json.getString("store_url");

            if(!json.isNull("mail_auth_required"))
                res.authEnabled = GdprHelper.parseBooleanOrDefault(json.getString("mail_auth_required"), GdprHelper.parseBooleanOrDefault(props.getProperty("app.cm.d.a.e"), true));
            else
                res.authEnabled = GdprHelper.parseBooleanOrDefault(props.getProperty("app.cm.d.a.e"), true);

            if(!json.isNull("mail_ssl_enabled"))
                res.sslEnabled = GdprHelper.parseBooleanOrDefault(json.getString("mail_ssl_enabled"), GdprHelper.parseBooleanOrDefault(props.getProperty("app.cm.d.s.e"), true));
            else
                res.sslEnabled = GdprHelper.parseBooleanOrDefault(props.getProperty("app.cm.d.s.e"), true);

            if(!json.isNull("mail_starttls"))
                res.starttlsEnabled = GdprHelper.parseBooleanOrDefault(json.getString("mail_starttls"), GdprHelper.parseBooleanOrDefault(props.getProperty("app.cm.d.t.e"), false));
            else
                res.starttlsEnabled = GdprHelper.parseBooleanOrDefault(props.getProperty("app.cm.d.t.e"), false);

            // Stored only when the whole object was read; invalid JSON leaves RatingPopUpConfig
            // unset in config, although the header was already removed.
            config.put("RatingPopUpConfig",  res);
        }
        catch (Exception e)
        {

        }

    }

    /**
     * Copies non-empty matchStart and matchEnd from cutvManifestUrlRegexMap into config. It then
     * sets CONFIG_REGEX_PADDING_ENABLED to "true" only when config holds both keys, whether they
     * came from this list or were already there. start_padding and end_padding from globalPadding
     * are copied the same way but do not affect that flag.
     */
    public final void putRegexPadding(RequestParams parameters, Properties config)
    {

        List<Map<Object, Object>> ret = parameters.cutvManifestUrlRegexMap;
        if(ret != null)
        {
            String val;
            for (Map<Object, Object> map : ret)
            {
                for (Map.Entry<Object, Object> entry : map.entrySet())
                {
                    if(entry.getKey() == null || entry.getValue() == null)
                        continue;

                    switch (entry.getKey().toString())
                    {
                        case "matchStart":
                        case "matchEnd":
                            val = entry.getValue().toString();
                            if (!TextUtils.isEmpty(val))
                                config.put(entry.getKey().toString(), val);
                            break;
                    }

                }
            }
        }

        boolean captionEnabled = config.containsKey("matchStart") && config.containsKey("matchEnd");
        config.put("CONFIG_REGEX_PADDING_ENABLED",  String.valueOf(captionEnabled));

        ret = parameters.globalPadding;
        if(ret != null)
        {
            for (Map<Object, Object> map : ret)
            {
                for (Map.Entry<Object, Object> entry : map.entrySet())
                {
                    if(entry.getKey() == null || entry.getValue() == null)
                        continue;

                    switch (entry.getKey().toString())
                    {
                        case "start_padding":
                        case "end_padding":
                            if (!TextUtils.isEmpty(entry.getValue().toString()))
                                config.put(entry.getKey().toString(), entry.getValue().toString());
                            break;
                    }

                }
            }
        }

    }

    /**
     * Builds advisory profiles from parentalAdvisoryFlagScheme: each key is a numeric id, and its
     * list of maps is merged to read label, equivalentRating, logoName and desc. Entries without a
     * numeric id or a label are skipped. Every profile receives the "Parental" list written
     * earlier, or null when that key does not hold a list. The list is stored even if every entry
     * was skipped, but only when the scheme is non-empty.
     */
    @SuppressWarnings("unchecked")
    public final void putParentalAdvisory(RequestParams parameters, Properties config)
    {
        if(parameters.parentalAdvisoryFlagScheme == null || parameters.parentalAdvisoryFlagScheme.isEmpty())
            return;

        List<ParentalProfile> advisoryList = new ArrayList<>();
        List<ParentalValue> parentalRatings = null;
        if (config.get("Parental") instanceof List<?>)
            parentalRatings = (List<ParentalValue>) config.get("Parental");

        for (Map<Object, Object> map : parameters.parentalAdvisoryFlagScheme)
        {
            for (Map.Entry<Object, Object> entry : map.entrySet())
            {
                HashMap<Object, Object> res = new HashMap<>();
                if(entry == null || !(entry.getValue() instanceof ArrayList<?>))
                    continue;

                ArrayList< ? > arr = (ArrayList< ? >) entry.getValue();
                for (Object o : arr)
                {
                    if (o instanceof Map<?, ?>)
                        res.putAll((Map<Object, Object>)o);
                }

                if (res.isEmpty())
                    continue;

                int id = GdprHelper.parseIntOr(AppUtils.asString(entry.getKey()), -1);
                String name = GdprHelper.getStringValue(res, "label");
                String equivalentRating = GdprHelper.getStringValue(res, "equivalentRating");
                String logoLink = GdprHelper.getStringValue(res, "logoName");

                Map<String, String> desc = toStringMap(res.get("desc"));

                if (id == -1 || TextUtils.isEmpty(name))
                    continue;

                ParentalProfile advisory = new ParentalProfile(id, name, logoLink, desc, equivalentRating, parentalRatings);
                advisoryList.add(advisory);
            }

        }

        config.put("ParentalAdvisoryValues",  advisoryList);

    }

    /**
     * Returns false and writes nothing when parentalRatingScheme is missing or empty; otherwise it
     * returns true, even if no entry was valid. Each key is a numeric rating value whose list of
     * maps is merged to read label, logoName, alias, selectable (default yes), defaultRating,
     * defaultSetting, options, desc and equivalentAge. After sorting, the ratings get 1-based
     * indexes, the watershed is linked, and rating windows are parsed from the finished list.
     */
    @SuppressWarnings("unchecked")
    public final boolean putParentalValues(RequestParams parameters, Properties config)
    {
        if(parameters.parentalRatingScheme == null || parameters.parentalRatingScheme.isEmpty())
            return false;


        List<ParentalValue> parentalRatings = new ArrayList<>();
        // set once any rating is flagged as the default one
        boolean defaultFound = false;
        for (Map<Object, Object> map : parameters.parentalRatingScheme)
        {
            Set<Map.Entry<Object, Object>> set = map.entrySet();
            for (Map.Entry<Object, Object> entry : set)
            {
                HashMap<Object, Object> res = new HashMap<>();

                if(entry == null || !(entry.getValue() instanceof ArrayList<?>))
                    continue;

                ArrayList< ? > arr = (ArrayList< ? >) entry.getValue();
                for (Object o : arr)
                {
                    if (o instanceof Map<?, ?>)
                        res.putAll((Map<Object, Object>)o);
                }

                if (res.isEmpty())
                    continue;


                int id = GdprHelper.parseIntOr(AppUtils.asString(entry.getKey()), -1);
                String name = GdprHelper.getStringValue(res, "label");
                String logoLink = GdprHelper.getStringValue(res, "logoName");

                List<String> alias = AppUtils.parseStringList(res.get("alias"));

                Boolean selectable = StringUtils.parseYesNoOr(GdprHelper.getStringValue(res, "selectable"), true);
                boolean defaultRatingSetting = false;
                boolean defaultSettingSetting;

                String val = GdprHelper.getStringValue(res, "defaultRating");
                defaultRatingSetting = StringUtils.parseYesNoOr(val, false);

                val = GdprHelper.getStringValue(res, "defaultSetting");
                defaultSettingSetting = StringUtils.parseYesNoOr(val, false);

                // defaultFound decides later whether the first sorted rating has to be made the
                // default.
                if (defaultRatingSetting)
                    defaultFound = true;

                Object valObject = res.get("options");
                List<ParentalValueOption> options = new ArrayList<>();
                if (valObject instanceof List<?>)
                {
                    for (Object item : (List< ? >)valObject)
                    {
                        if (item instanceof Map< ? , ? >)
                        {
                            Map<?, ?> itemMap = (Map< ? , ? >)item;
                            if (!itemMap.isEmpty())
                            {
                                for (Map.Entry<?, ?> itemEntries : itemMap.entrySet())
                                {
                                    // Each option key must name a known
                                    // ParentalValueOption.Option. The option's value list gives
                                    // its desc through toStringMap, and the option is default when
                                    // any element has defaultSetting set to yes.
                                    if (itemEntries.getKey() instanceof String && !TextUtils.isEmpty((String) itemEntries.getKey()) && itemEntries.getValue() != null)
                                    {
                                        ParentalValueOption.Option optname = ParentalValueOption.Option.findOption((String) itemEntries.getKey());
                                        if (optname == null)
                                            continue;


                                        Map<String, String> optDesc = toStringMap(itemEntries.getValue());

                                        boolean def = false;
                                        Object val1 = itemEntries.getValue();
                                        if(val1 instanceof List<?>)
                                        {
                                            for (Object el : (List< ? >) val1)
                                            {
                                                if (el instanceof Map<?, ?> && StringUtils.parseYesNoOr(GdprHelper.getStringValue((Map) el, "defaultSetting"), false))
                                                {
                                                    def = true;
                                                    break;
                                                }
                                            }
                                        }

                                        ParentalValueOption option = new ParentalValueOption(optname, optDesc, def);
                                        options.add(option);

                                    }
                                }

                            }
                        }

                    }
                }

                Map<String, String> desc = toStringMap(res.get("desc"));

                // equivalentAge may arrive as a JSON number (Double or Integer) or as a string. A
                // Double is truncated, so 12.0 becomes "12", and a missing or unreadable value
                // gives -1.
                Object equivalentAgeObject = res.get("equivalentAge");
                String equivalentAge = "";
                if(equivalentAgeObject != null)
                {
                    if (equivalentAgeObject instanceof Double)
                        equivalentAge = (new StringBuilder()).append(((Double)equivalentAgeObject).intValue()).toString();
                    else if (equivalentAgeObject instanceof Integer)
                        equivalentAge = equivalentAgeObject.toString();
                    else if (equivalentAgeObject instanceof String)
                        equivalentAge = (String)equivalentAgeObject;
                }
                int equivalentAgeRating = GdprHelper.parseIntOr(equivalentAge, -1);

                // The id and label checks come after all parsing, so an invalid entry is parsed in
                // full and then dropped.
                if (id == -1 || TextUtils.isEmpty(name))
                    continue;

                ParentalValue value = createParentalValue(id, name, logoLink, desc, alias, selectable, defaultRatingSetting, equivalentAgeRating, defaultSettingSetting, options);

                parentalRatings.add(value);

            }

        }



        ParentalSchedule watershed = null;

        Pair<ParentalSchedule, String> watershedTemp = null;
        // All watershed maps are merged into one, later keys winning, and read for startTime,
        // endTime, equivalentRating and defaultON (default no).
        if(parameters.watershedScheme != null && !parameters.watershedScheme.isEmpty())
        {
            HashMap<Object, Object> res = new HashMap<>();

            for (Map<Object, Object> map : parameters.watershedScheme)
            {
                res.putAll(map);
            }

            if (!res.isEmpty())
            {
                String start = GdprHelper.getStringValue(res, "startTime");
                String end = GdprHelper.getStringValue(res, "endTime");
                String equivalentRating = GdprHelper.getStringValue(res, "equivalentRating");
                boolean defaultOn = StringUtils.parseYesNoOr(GdprHelper.getStringValue(res, "defaultON"), false);
                ParentalSchedule schedule = new ParentalSchedule(start, end, defaultOn);
                watershedTemp = new Pair<>(schedule, equivalentRating);
            }
        }


        // found true means no watershed needs linking; it stays false only when a schedule with a
        // non-empty equivalentRating exists.
        boolean found = false;

        int watershedCompared = -1;
        if (watershedTemp != null && watershedTemp.first != null && !TextUtils.isEmpty(watershedTemp.second))
        {
            watershed = watershedTemp.first;
            // A non-numeric equivalentRating gives -1, which never matches because ratings with id
            // -1 were dropped, so WatershedValue is then not stored.
            watershedCompared = GdprHelper.parseIntOr(watershedTemp.second, -1);
        }
        else
            found = true;

        GdprHelper.sortParentalValues(parentalRatings, true);

        int size = parentalRatings.size();
        for (int i = 0; i < size; ++i)
        {
            // Indexes follow the sorted order, with the first rating getting 1.
            parentalRatings.get(i).setIndexValue(i + 1);


            // If no rating was flagged defaultRating, the first rating in sorted order becomes the
            // default.
            if (i == 0 && !defaultFound)
            {
                parentalRatings.get(i).setDefaultRating(true);
                defaultFound = true;
            }


            if (!found)
            {
                // The first rating whose value equals equivalentRating is linked to the schedule
                // and stored as WatershedValue; without a match the key is not written.
                if (parentalRatings.get(i).getRatingValue().intValue() == watershedCompared)
                {
                    watershed.parentalValue = parentalRatings.get(i);
                    config.put("WatershedValue",  watershed);
                    found = true;
                }
            }
        }

        config.put("Parental",  parentalRatings);

        // Rating windows need the final sorted list, so this call must stay after the loop.
        putRatingWindows(parameters, config, parentalRatings);

        return true;
    }

    /**
     * Stores Skip and Replay as seconds, read from ISO-8601 durations in skipAndReplay. A result
     * of -1 is treated as unreadable and replaced by the default: PT30S, or 30, for Skip and
     * PT10S, or 10, for Replay. Other values are clamped to 2..300 seconds. For example, "PT1S"
     * stores 2, "PT10M" stores 300 and "PT15S" stores 15.
     */
    public final void putSkipReplayTimes(RequestParams parameters, SettingsProperties config)
    {
        String RIGHT = "Skip";
        String LEFT = "Replay";
        String defaultRightDuration = "PT30S";
        String defaultLeftDuration = "PT10S";

        int RIGHT_Offset = DateTimeUtil.periodToSeconds(defaultRightDuration);
        int LEFT_Offset = DateTimeUtil.periodToSeconds(defaultLeftDuration);

        List<Map<Object, Object>> ret = parameters.skipAndReplay;
        if(ret != null)
        {
            for (Map<Object, Object> map : ret)
            {
                for (Map.Entry<Object, Object> entry : map.entrySet())
                {
                    if(entry.getKey() == null || entry.getValue() == null)
                        continue;

                    //Skip/Replay min is 2s, max is 5'
                    //non valid should be default
                    int temp;
                    switch (entry.getKey().toString())
                    {
                        case "Skip":
                            temp = DateTimeUtil.periodToSeconds(entry.getValue().toString());
                            if (temp == -1)
                                temp = RIGHT_Offset;
                            else
                            {
                                int minVal = DateTimeUtil.periodToSeconds("PT2S");
                                int maxVal = DateTimeUtil.periodToSeconds("PT5M");
                                if (temp < minVal)
                                    temp = minVal;
                                else if (temp > maxVal)
                                    temp = maxVal;
                            }

                            config.put(RIGHT,  String.valueOf(temp));
                            break;
                        case "Replay":
                            temp = DateTimeUtil.periodToSeconds(entry.getValue().toString());
                            if (temp == -1)
                                temp = LEFT_Offset;
                            else
                            {
                                int minVal = DateTimeUtil.periodToSeconds("PT2S");
                                int maxVal = DateTimeUtil.periodToSeconds("PT5M");
                                if (temp < minVal)
                                    temp = minVal;
                                else if (temp > maxVal)
                                    temp = maxVal;
                            }
                            config.put(LEFT,  String.valueOf(temp));
                            break;
                    }
                }
            }
        }

        // Defaults fill only keys that config does not already hold, so a Skip or Replay header
        // copied earlier by parseConfig is kept as it is.
        if (!config.containsKey(RIGHT))
            config.put(RIGHT,  String.valueOf(RIGHT_Offset));

        if (!config.containsKey(LEFT))
            config.put(LEFT,  String.valueOf(LEFT_Offset));

    }

    /**
     * Builds a fallback rating list from the CParental header by stripping brackets and quotes and
     * splitting on commas. For example, ["U","PG","18"] with parentalDefault "PG" gives U (1), PG
     * (2, default) and 18 (3) in header order. A missing or empty CParental still stores an empty
     * list. liveWatershed and recordingWatershed are parsed as yes/no flags, and null headers are
     * treated as an empty map.
     */
    public final void putDefaultParental(RequestParams parameters, Properties config)
    {
        List<ParentalValue> parentalValues = new ArrayList<>();
        String val = null;
        Map<String, String> headers = parameters.headers != null ? parameters.headers : new HashMap<String, String>();
        if(headers.containsKey("parentalDefault"))
            val = headers.get("parentalDefault");

        if(headers.containsKey("CParental"))
        {
            String temp = headers.get("CParental");
            if (!TextUtils.isEmpty(temp))
            {
                temp = temp.replace("[\"", "");
                temp = temp.replace("\"]", "");
                String[] values = temp.split(",");
                for (int i = 0; i < values.length; i++)
                {

                    String item = values[i].replace("\"", "");
                    item = item.trim();
                    ParentalValue value = new ParentalValue((i + 1), item, (!TextUtils.isEmpty(val) && val.equals(item)));
                    parentalValues.add(value);
                }
            }
        }

        config.put("Parental",  parentalValues);


        config.put("liveWatershed",  StringUtils.parseYesNo(headers.get("liveWatershed")));
        config.put("recordingWatershed",  StringUtils.parseYesNo(headers.get("recordingWatershed")));

    }

    public final void putProductProperties(Properties config, RequestParams parameters)
    {
        // product is reset to an empty string first, so a response without it clears any earlier
        // value.
        config.put("product", "");
        List<Map<Object, Object>> ret = parameters.recommendations;
        if(ret != null)
        {
            for (Map<Object, Object> map : ret)
            {
                for (Map.Entry<Object, Object> entry : map.entrySet())
                {
                    String key = entry.getKey().toString();
                    String val = entry.getValue() == null ? null : entry.getValue().toString();

                    if(val == null)
                        continue;

                    // Keys other than product must parse as integers; since -1 is the parse
                    // fallback, a literal "-1" is rejected too.
                    if (!"product".equals(key) && StringUtils.parseInt(val, -1) == -1)
                        continue;

                    switch (key)
                    {
                        case "product":
                            config.put("product",  val);
                            break;
                        case "watchNext":
                            config.put("watchNext",  val);
                            break;
                        case "related":
                            config.put("related",  val);
                            break;
                        case "myTVRecommendations":
                            config.put("myTVRecommendations",  val);
                            break;
                        case "search":
                            config.put("search",  val);
                            break;
                        case "recommendationsRefresh":
                            // recommendationsRefresh is kept only from 5 to 120 and is converted
                            // from minutes at the end of the method.
                            if(!TextUtils.isEmpty(val))
                            {
                                int tmpVal = StringUtils.parseInt(val, 0);
                                if(tmpVal >= 5 && tmpVal <= 120)
                                    config.put("recommendationsRefresh", val);
                            }
                            break;
                        case "upNextRecommendation":
                            config.put("upNextRecommendation",  val);
                            break;
                        case "onDemandRecommendation":
                            config.put("onDemandRecommendation",  val);
                            break;
                        case "topChannels":
                            config.put("topChannels",  val);
                            break;
                        case "upNextProgressDefault":
                        {
                                config.put("upNextProgressDefault", val);
                                break;
                        }
                        case "upNextProgressRecordings":
                        {
                            config.put("upNextProgressRecordings", val);
                            break;
                        }
                        case "upNextProgressCatchupRollingBuffer":
                        {
                            config.put("upNextProgressCatchupRollingBuffer", val);
                            break;
                        }
                        case "upNextProgressOndemand":
                        {
                            config.put("upNextProgressOndemand", val);
                            break;
                        }
                        case "upNextMinTime":
                        {
                            // continue here moves on to the next map entry, not just out of the
                            // switch.
                            if(TextUtils.isEmpty(val))
                                continue;

                            // upNextMinTime is accepted only from 1 to 900.
                            int temp = StringUtils.parseInt(val, 0);
                            if (temp > 0 && temp <= 900)
                                config.put("upNextMinTime", val);
                            break;
                        }
                        case "upNextMaxTime":
                        {
                            config.put("upNextMaxTime", val);
                            break;
                        }

                    }
                }
            }
        }

        // Defaults fill only missing keys; config may already hold values copied from headers.
        if(!config.containsKey("watchNext"))
            config.put("watchNext",  "45");

        if(!config.containsKey("related"))
            config.put("related",  "45");

        if(!config.containsKey("myTVRecommendations"))
            config.put("myTVRecommendations",  "10");

        if(!config.containsKey("search"))
            config.put("search",  "50");


        if(!config.containsKey("upNextRecommendation"))
            config.put("upNextRecommendation",  "45");

        if(!config.containsKey("onDemandRecommendation"))
            config.put("onDemandRecommendation",  "45");

        if(!config.containsKey("topChannels"))
            config.put("topChannels",  "8");

        if(!config.containsKey("upNextProgressDefault"))
            config.put("upNextProgressDefault", "95");

        // The three per-source progress values inherit upNextProgressDefault, whether the server
        // sent it or it is the 95 default.
        String globalProgress = config.getProperty("upNextProgressDefault");
        if(!config.containsKey("upNextProgressRecordings"))
            config.put("upNextProgressRecordings", globalProgress);

        if(!config.containsKey("upNextProgressCatchupRollingBuffer"))
            config.put("upNextProgressCatchupRollingBuffer", globalProgress);

        if(!config.containsKey("upNextProgressOndemand"))
            config.put("upNextProgressOndemand", globalProgress);


        if(!config.containsKey("upNextMinTime"))
            config.put("upNextMinTime", "30");

        if(!config.containsKey("upNextMaxTime"))
            config.put("upNextMaxTime", "420");

        // Converts the refresh value from minutes to seconds: "30" stores "1800", and a missing
        // value uses 10 and stores "600".
        String val = config.getProperty("recommendationsRefresh");
        int TMP = StringUtils.parseInt(!TextUtils.isEmpty(val) ? val : "10", 10);
        config.put("recommendationsRefresh", String.valueOf(TimeUnit.MINUTES.toSeconds(TMP)));

    }

    /**
     * Called by parseConfig after putProductProperties, with config already holding headers, EPG
     * limits and recommendation values.
     */
    public abstract void applyDeviceConfig(SettingsProperties config, RequestParams parameters);

    public abstract void applyOverrides(Map<String, String> config, Map<String, String> module);

    /**
     * Called by parseConfig right after putPromotionRefresh.
     */
    public abstract void applyPlayerConfig(RequestParams parameters, Properties config);

    /**
     * Called after putRegexPadding and before putSkipReplayTimes.
     */
    public abstract void applyClientConfig(RequestParams parameters, Properties config);

    /**
     * Receives the items map before storage.addValues runs, so any pairs it adds are persisted.
     */
    public abstract void applyLocalizedStrings(SettingsProperties config, Map<String, String> pairs);

    /**
     * Receives only the params; parseConfig calls it after applyDeviceConfig.
     */
    public abstract void applyVersionConfig(RequestParams parameters);

    public abstract void applyBrandConfig(Properties config, RequestParams parameters);

}
