/*
 * Maps parsed remote configuration in RequestParams into settings stores for the parental variant
 * by overriding ConfigLoader hooks. Several hooks have empty bodies, so the inherited behaviour is
 * not run for them in this mapper. The other hooks read one RequestParams list or the request
 * headers, skip null keys and values, check what they read, and write into the given Properties,
 * SettingsProperties or AppPreferences. applyDeviceConfig sets fingerprinting values with
 * defaults, turns the maintenance window on or off from headers, and bounds the seamless buffering
 * window.
 */
package app.config.settings;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.GlobalParentalValue;
import com.calmetra.vodafonetv.lib.model.ParentalValue;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;

import app.access.CacheValidity;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DateTimeUtil;
import app.analytics.tracking.GdprHelper;
import app.config.loader.ConfigLoader;
import app.model2.ContentSource2;
import app.model2.ProfileType;
import app.model2.SettingsProperties;
import app.model2.UserLimitType;
import app.util.AppConfig;
import auth.model.RequestParams;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ParentalConfigMapper extends ConfigLoader
{
    /**
     * Empty body: no threshold is put, and the inherited ConfigLoader version is not called.
     */
    @Override
    public void putNpThreshold(Properties outProperties, RequestParams requestParams)
    {
        return;
    }

    /**
     * Only a TV entry is applied, and only when the device type is TV; APP, KIDS and other limit
     * types in profileConfig are ignored by this mapper.
     */
    @Override
    public void applyVersionConfig(RequestParams requestParams)
    {
        List<Map<Object, Object>> versionConfigList = requestParams.profileConfig;

        if(versionConfigList != null && !versionConfigList.isEmpty())
        {
            for(Map<Object, Object> objectMap : versionConfigList)
            {
                for(Map.Entry<Object, Object> entry : objectMap.entrySet())
                {
                    if(entry != null && entry.getKey() != null && entry.getValue() != null)
                    {
                        UserLimitType key = UserLimitType.val((String) entry.getKey());
                        int value = -1;

                        try
                        {
                            // A value that falls back or throws leaves -1, which is still stored
                            // as the limit below, and a later TV entry replaces an earlier one.
                            value = AppUtils.parseIntOr(entry.getValue().toString(), -1);
                        }
                        catch(Exception e)
                        {
                            //Ignore
                        }

                        //Only apply the TV limit when running on TV
                        if(key == UserLimitType.TV && VodafoneTVLibApp.deviceType == ProfileType.TV)
                        {
                            AppPreferences.setSettingsProfileLimit(value);
                        }
                    }
                }
            }
        }
    }

    /**
     * first_video_url is always written, with an empty value when FirstVideoURL is absent, so it
     * replaces any earlier mapping for that key.
     */
    @Override
    public void applyOverrides(Map<String, String> overrides,
                               Map<String, String> overrideMapped)
    {
        String value = overrides.get("FirstVideoURL");

        if(value != null)
        {
            overrideMapped.put("first_video_url", value);
        }
        else
        {
            overrideMapped.put("first_video_url", "");
        }
    }

    /**
     * Empty body, so the inherited feature-flag handling is not run for this mapper.
     */
    @Override
    public void applyFeatureFlags(RequestParams requestParams)
    {
        return;
    }

    /**
     * Builds one map from channel type to recording states across every item in badgingDisabled
     * and stores it under badgingDisabled. A null or empty list leaves outProperties without that
     * key.
     */
    @Override
    public void putBadgingDisabled(RequestParams requestParams, Properties outProperties)
    {
        List<Map<Object,Object>> configList = requestParams.badgingDisabled;

        if(configList != null && !configList.isEmpty())
        {
            List<String> epgTypes = Arrays.asList("recordable", "recorded",
                                                  "protectedRecording", "seriesRecorded",
                                                  "catchup", "restart",
                                                  "locked");

            // The CLU names allow wishlist in addition to the EPG names.
            List<String> cluTypes = Arrays.asList("recordable", "recorded",
                                                  "protectedRecording", "seriesRecorded",
                                                  "catchup", "restart",
                                                  "wishlist", "locked");

            // One shared map collects results from every item; each item's epg and clu values go
            // to parseBadgingList together with their channel type and allowed names.
            HashMap<AppConfig.ChannelType,List<AppConfig.RecordingState>> badgingMap = new HashMap<>();

            for(Map<Object, Object> itemMap : requestParams.badgingDisabled)
            {
                parseBadgingList(itemMap.get("epg"),
                                 badgingMap, AppConfig.ChannelType.EPG, epgTypes);

                parseBadgingList(itemMap.get("clu"),
                                 badgingMap, AppConfig.ChannelType.CLU, cluTypes);
            }

            outProperties.put("badgingDisabled", badgingMap);
        }
    }

    /**
     * Reads fingerprinting offset, interval and duration, then handles the maintenance window and
     * seamless buffering headers. Each part writes its keys or flag even when the input is
     * missing.
     */
    @Override
    public void applyDeviceConfig(SettingsProperties platformConfig,
                                    RequestParams requestParams)
    {
        System.currentTimeMillis();
        List<Map<Object, Object>> platformConfigList = requestParams.fingerprinting;

        if(platformConfigList != null && !platformConfigList.isEmpty())
        {
            for(Map<Object, Object> objectMap : platformConfigList)
            {
                for(Map.Entry<Object, Object> entry : objectMap.entrySet())
                {
                    if(entry.getKey() == null || entry.getValue() == null)
                    {
                        continue;
                    }

                    switch(entry.getKey().toString())
                    {
                        case "offset":
                            // These values are stored as Integer objects, and each parse uses the
                            // same fallback as the matching default below, so text that falls back
                            // gives the same 180, 900 or 3.
                            platformConfig.put("fingerprinting_offset",
                                               GdprHelper.parseIntOr(entry.getValue().toString(), 180));
                            break;
                        case "interval":
                            platformConfig.put("fingerprinting_interval",
                                               GdprHelper.parseIntOr(entry.getValue().toString(), 900));
                            break;
                        case "duration":
                            platformConfig.put("fingerprinting_duration",
                                               GdprHelper.parseIntOr(entry.getValue().toString(), 3));
                            break;
                    }
                }
            }
        }

        // Defaults fill only keys still absent, so a value from the loop, or one already in
        // platformConfig, wins.
        if(!platformConfig.containsKey("fingerprinting_offset"))
        {
            platformConfig.put("fingerprinting_offset", 180);
        }

        if(!platformConfig.containsKey("fingerprinting_interval"))
        {
            platformConfig.put("fingerprinting_interval", 900);
        }

        if(!platformConfig.containsKey("fingerprinting_duration"))
        {
            platformConfig.put("fingerprinting_duration", 3);
        }

        // The window is enabled only when both times are non-empty and parse, and TLMCacheValidity
        // parses to something other than -1. The two times and the validity are saved before the
        // enabled flag is set.
        boolean maintenanceWindowEnabled = false;

        try
        {
            String startTimeStr =
                    requestParams.headers.get("maint_start_time");
            if(!TextUtils.isEmpty(startTimeStr) && DateTimeUtil.parseTime(startTimeStr) != null)
            {
                String endTimeStr =
                        requestParams.headers.get("maint_end_time");
                if(!TextUtils.isEmpty(endTimeStr) && DateTimeUtil.parseTime(endTimeStr) != null)
                {
                    int cacheValidity = DateTimeUtil.periodToSeconds(requestParams.headers.get("TLMCacheValidity"));
                    if(cacheValidity != -1)
                    {
                        AppUtils.setPrefString(AppPreferences.MaintenanceKey.MAINTENANCE_WINDOW_START_TIME.getId(), startTimeStr);
                        AppUtils.setPrefString(AppPreferences.MaintenanceKey.MAINTENANCE_WINDOW_END_TIME.getId(), endTimeStr);
                        AppUtils.setPrefInt(AppPreferences.MaintenanceKey.TLM_CACHE_VALIDITY.getId(), cacheValidity);
                        AppPreferences.setMaintenanceWindowEnabled(true);
                        maintenanceWindowEnabled = true;
                    }
                }
            }
        }
        catch(Exception e)
        {
            //Maintenance window stays disabled
        }

        //Any missing or invalid maintenance window value disables it
        if(!maintenanceWindowEnabled)
        {
            // This runs whenever the window ends up disabled, including after an exception above.
            // Values that block already saved are not cleared; only BG_SYNC_DATA validity is reset
            // and the flag set to false.
            CacheValidity.resetValidity(ContentSource2.BG_SYNC_DATA);
            AppPreferences.setMaintenanceWindowEnabled(false);
        }

        int seamlessBufferingWindow =
                DateTimeUtil.periodToSeconds(requestParams.headers.get("seamlessBufWindow"));

        //Use the default when missing and cap it at the limit
        if(seamlessBufferingWindow == -1)
        {
            // Example: a missing or unparseable header (-1) becomes 28800, a period parsing to
            // 50000 becomes 43200, and 3600 is kept as is.
            seamlessBufferingWindow = 28800;
        }
        else if(seamlessBufferingWindow > 43200)
        {
            seamlessBufferingWindow = 43200;
        }

        // Stored as a string, unlike the Integer fingerprinting values above.
        platformConfig.put("seamlessBufWindow", Integer.toString(seamlessBufferingWindow));

        System.currentTimeMillis();
    }

    /**
     * Empty body, so no localized strings are added by this mapper.
     */
    @Override
    public void applyLocalizedStrings(SettingsProperties platformConfig,
                                      Map<String, String> localizedStrings)
    {
        return;
    }

    /**
     * Empty body, so ratingPopUpConfigProps receives nothing here.
     */
    @Override
    public void putRatingPopUpConfig(Map<String, String> ratingPopUpConfig,
                                     Properties ratingPopUpConfigProps)
    {

        return;
    }

    /**
     * Copies four keys without any DRM check. dorsafen_ssp_enabled is true only when all four are
     * in playerConfigProps, whether copied now or present before, and a null list writes nothing.
     */
    @Override
    public void applyPlayerConfig(RequestParams requestParams,
                                  Properties playerConfigProps)
    {
        List<Map<Object, Object>> playerConfigList = requestParams.dorsafenSettings;

        if(playerConfigList != null)
        {
            for(Map<Object, Object> objectMap : playerConfigList)
            {
                for(Map.Entry<Object, Object> entry : objectMap.entrySet())
                {
                    if(entry.getKey() == null || entry.getValue() == null)
                    {
                        continue;
                    }

                    switch(entry.getKey().toString())
                    {
                        case "AuthNToken-refresh":
                        case "AuthNToken-neverExceed":
                        case "SSPLicenseServerUrl":
                        case "TenantID":
                            if(!TextUtils.isEmpty(entry.getValue().toString()))
                            {
                                playerConfigProps.put(entry.getKey().toString(),
                                                      entry.getValue().toString());
                            }
                            break;
                    }
                }
            }

            boolean enableDorsafenSSP =
                    playerConfigProps.containsKey("AuthNToken-refresh") &&
                    playerConfigProps.containsKey("AuthNToken-neverExceed") &&
                    playerConfigProps.containsKey("SSPLicenseServerUrl") &&
                    playerConfigProps.containsKey("TenantID");
            playerConfigProps.put("dorsafen_ssp_enabled", String.valueOf(enableDorsafenSSP));
        }
    }

    /**
     * Empty body, so client config is left as given.
     */
    @Override
    public void applyClientConfig(RequestParams requestParams,
                                  Properties deviceConfigProps)
    {
        return;
    }

    /**
     * Empty body, so brand config gets no keys or defaults from this mapper.
     */
    @Override
    public void applyBrandConfig(Properties brandConfig,
                                 RequestParams requestParams)
    {
        return;
    }

    /**
     * Passes every argument unchanged and in the same order to a new GlobalParentalValue, so
     * parental values built through this mapper are of that type.
     */
    @Override
    public ParentalValue createParentalValue(Integer rank, String name, String description,
                                             Map<String, String> context, List<String> options,
                                             Boolean resetCacheFlag, boolean notifyChannel,
                                             int channelAgeLimit, boolean denyNetAccess,
                                             List<ParentalValueOption> parentalValueOptions)
    {
        return new GlobalParentalValue(rank, name, description, context, options, resetCacheFlag,
                                       notifyChannel, channelAgeLimit, denyNetAccess, parentalValueOptions);
    }

    /**
     * Empty body: no rating windows are added to parentalValuesProperties.
     */
    @Override
    public void putRatingWindows(RequestParams requestParams,
                                 Properties parentalValuesProperties,
                                 List<ParentalValue> parentalValues)
    {
        return;
    }
}
