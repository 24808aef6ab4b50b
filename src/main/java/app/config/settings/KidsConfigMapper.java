/*
 * Maps parsed remote configuration in RequestParams into the app's settings stores for the kids
 * variant by overriding ConfigLoader hooks. Each hook walks the list of maps in one RequestParams
 * field and skips null keys and values. It keeps only recognised keys that pass their checks and
 * writes them into the Properties or SettingsProperties it is given, or sets AppPreferences
 * directly. applyBrandConfig always ends with all of its keys present because it fills gaps with
 * defaults, and applyClientConfig always writes CONFIG_PIN_ENABLED.
 */
package app.config.settings;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

import app.config.loader.ConfigLoader;
import app.badge.IntentFactory;
import app.model2.ProfileType;
import app.model2.SettingsProperties;
import app.model2.UserLimitType;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DateTimeUtil;
import app.util.StringUtils;
import auth.model.RequestParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Each override reads one RequestParams field and drops any key outside its switch without notice,
 * so a new remote key needs a new case before it reaches any output.
 */
public class KidsConfigMapper extends ConfigLoader
{
    /**
     * Collects the kidsTooltipVideo1URL entry from the kids list. Its value must be an ArrayList,
     * and every Map element in it is merged into one HashMap. With elements {a=1} and {a=2, b=3}
     * the result is {a=2, b=3}, because later elements win on duplicate keys.
     */
    @Override
    public void applyDeviceConfig(SettingsProperties platformConfig,
                                    RequestParams requestParams)
    {
        List<Map<Object, Object>> platformConfigList = requestParams.kids;

        if(platformConfigList != null && !platformConfigList.isEmpty())
        {
            for(Map<Object, Object> objectMap : platformConfigList)
            {
                for(Map.Entry<Object, Object> entry : objectMap.entrySet())
                {
                    // Null keys or values are skipped rather than stored, here and in every loop
                    // of this class, so toString in the switch never sees a null.
                    if(entry.getKey() == null || entry.getValue() == null)
                    {
                        continue;
                    }

                    switch(entry.getKey().toString())
                    {
                        case "kidsTooltipVideo1URL":
                            // Other value types, including a List that is not an ArrayList, are
                            // ignored, as is an empty list, and platformConfig is left untouched
                            // for this key.
                            if(entry.getValue() instanceof ArrayList && !((ArrayList)entry.getValue()).isEmpty())
                            {
                                HashMap<Object, Object> params = new HashMap<>();

                                for(Object item : (ArrayList)entry.getValue())
                                {
                                    // Non-Map elements are skipped, and a failure while merging
                                    // one element is swallowed so the remaining elements still
                                    // merge.
                                    if(item instanceof Map)
                                    {
                                        try
                                        {
                                            params.putAll((Map)item);
                                        }
                                        catch(Exception e)
                                        {
                                            //ignore
                                        }
                                    }
                                }

                                // Nothing is written when no element was usable, so an earlier
                                // value survives. If the key appears in several maps of the list,
                                // each usable occurrence replaces the one before.
                                if(!params.isEmpty())
                                {
                                    platformConfig.put("kidsTooltipVideo1URL", params);
                                }
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Starts from the inherited excluded-key collection and removes kidsTooltipVideo1URL from it.
     * Every other inherited entry stays, so only that key is taken off the exclusions.
     */
    @Override
    public Collection<Object> getExcludedKeys()
    {
        Collection<Object> excludedKeys = super.getExcludedKeys();

        ((ArrayList<?>) excludedKeys).remove("kidsTooltipVideo1URL");

        return excludedKeys;
    }

    /**
     * Copies FirstTimeUseConfig to first_time_user_config only when it is present; otherwise
     * overrideMapped keeps whatever it already held for that key.
     */
    @Override
    public void applyOverrides(Map<String, String> overrides,
                               Map<String, String> overrideMapped)
    {
        String value = overrides.get("FirstTimeUseConfig");

        if(value != null)
        {
            overrideMapped.put("first_time_user_config", value);
        }
    }

    /**
     * Copies the six recognised keys from dorsafenSettings as non-empty strings, then derives
     * dorsafen_ssp_enabled from the ordinal of the DRM system the device reports.
     */
    @Override
    public void applyPlayerConfig(RequestParams requestParams,
                                  Properties playerConfigProps)
    {
        List<Map<Object, Object>> playerConfigList = requestParams.dorsafenSettings;

        // A null list leaves playerConfigProps untouched, with no dorsafen_ssp_enabled written. An
        // empty list still runs the check below and writes false, unless the keys were already
        // present.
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
                        case "createEntitlementSWPRMLSURL":
                        case "InitializeSWPRMLSURL":
                        case "AuthNToken-refresh":
                        case "AuthNToken-neverExceed":
                        case "SSPLicenseServerUrl":
                        case "TenantID":
                            String value = entry.getValue().toString();
                            if(!TextUtils.isEmpty(value))
                            {
                                playerConfigProps.put(entry.getKey().toString(), value);
                            }
                            break;
                    }
                }
            }

            //DRM type ordinal 1 needs the PRM entitlement URLs, ordinals 2 and 3 need the SSP license server
            int drmTypeOrdinal = IntentFactory.getDrmSystem(VodafoneTVLibApp.getContext()).ordinal();
            // containsKey looks at the whole Properties object, so keys put there before this call
            // also count. Example: ordinal 2 with AuthNToken-refresh, AuthNToken-neverExceed and
            // SSPLicenseServerUrl but no TenantID gives false, and any ordinal other than 1, 2 or
            // 3 always gives false.
            boolean enableDorsafenSSP =
                    drmTypeOrdinal == 1?
                        playerConfigProps.containsKey("AuthNToken-refresh") &&
                        playerConfigProps.containsKey("AuthNToken-neverExceed") &&
                        playerConfigProps.containsKey("createEntitlementSWPRMLSURL") &&
                        playerConfigProps.containsKey("InitializeSWPRMLSURL")
                    :(drmTypeOrdinal == 2 || drmTypeOrdinal == 3) &&
                        playerConfigProps.containsKey("AuthNToken-refresh") &&
                        playerConfigProps.containsKey("AuthNToken-neverExceed") &&
                        playerConfigProps.containsKey("SSPLicenseServerUrl") &&
                        playerConfigProps.containsKey("TenantID");
            // Stored as the text true or false, replacing any earlier value.
            playerConfigProps.put("dorsafen_ssp_enabled", String.valueOf(enableDorsafenSSP));
        }
    }

    /**
     * Copies the recognised PIN settings into deviceConfig and records whether a pinSettings list
     * was supplied at all.
     */
    @Override
    public void applyClientConfig(RequestParams requestParams,
                                  Properties deviceConfig)
    {
        boolean pinEnabled = false;
        String value;
        List<Map<Object, Object>> deviceConfigList = requestParams.pinSettings;

        if(deviceConfigList != null)
        {
            // The flag depends only on the list being non-null, so an empty list still sets
            // CONFIG_PIN_ENABLED to true.
            pinEnabled = true;

            for(Map<Object, Object> objectMap : deviceConfigList)
            {
                for(Map.Entry<Object, Object> entry : objectMap.entrySet())
                {
                    if(entry.getKey() == null || entry.getValue() == null)
                    {
                        continue;
                    }

                    switch(entry.getKey().toString())
                    {
                        case "disablePurchaseSwitch":
                        case "noConsecutiveDigits":
                        case "eventBasedPINProtection":
                        case "mandatoryDefaultPINChangeOnFTU":
                        case "forceDefaultPINChange":
                        case "defaultPIN":
                            value = entry.getValue().toString();
                            if(!TextUtils.isEmpty(value))
                            {
                                deviceConfig.put(entry.getKey().toString(), value);
                            }
                            break;
                        case "disablePVSwitch":
                            // Parental control is switched on as soon as this key has a non-null
                            // value, whether that value is empty, true or false.
                            AppPreferences.setParentalControlActive(true, false);
                            value = entry.getValue().toString();
                            if(!TextUtils.isEmpty(value))
                            {
                                deviceConfig.put(entry.getKey().toString(), value);
                            }
                            break;
                        case "wrongPINPenaltyTimeout":
                            value = entry.getValue().toString();
                            if(!TextUtils.isEmpty(value))
                            {
                                // A result of -1 is treated as unparseable and the key is left
                                // out. Otherwise the stored value is the result times 1000, so a
                                // period parsing to 30 is stored as 30000, and the multiplication
                                // is done in long because timeout is a long.
                                long timeout = DateTimeUtil.periodToSeconds(value);
                                if(timeout != -1)
                                {
                                    deviceConfig.put(entry.getKey().toString(), String.valueOf(timeout*1000));
                                }
                            }
                            break;
                    }
                }
            }
        }

        // Written on every call, and false only when pinSettings is null.
        deviceConfig.put("CONFIG_PIN_ENABLED", String.valueOf(pinEnabled));
    }

    /**
     * Copies the two license server URLs from platformConfig into localized string keys, each only
     * when present, so an absent property leaves any existing entry alone.
     */
    @Override
    public void applyLocalizedStrings(SettingsProperties platformConfig,
                                      Map<String, String> localizedStrings)
    {
        String value = platformConfig.getProperty("LA_URL");
        if(value != null)
        {
            localizedStrings.put("key_playback_license_server", value);
        }

        value = platformConfig.getProperty("LA_URL_DORSAFEN_PRM");
        if(value != null)
        {
            localizedStrings.put("key_playback_dorsafen_license_server", value);
        }
    }

    /**
     * Reads profileConfig entries whose keys resolve to a UserLimitType and stores the numeric
     * value as the settings profile limit for the matching device type.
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
                            // A value that falls back or throws leaves -1, and that -1 is still
                            // stored as the limit below, replacing any earlier one.
                            value = AppUtils.parseIntOr(entry.getValue().toString(), -1);
                        }
                        catch(Exception e)
                        {
                            //Ignore
                        }

                        //Only apply the limit that matches the running app
                        switch(key)
                        {
                            // Each matching entry calls the setter, so the last matching entry in
                            // the list decides the stored limit. Limit types other than APP and
                            // KIDS are ignored.
                            case APP:
                                if(VodafoneTVLibApp.deviceType == ProfileType.APP)
                                {
                                    AppPreferences.setSettingsProfileLimit(value);
                                }
                                break;
                            case KIDS:
                                if(VodafoneTVLibApp.deviceType == ProfileType.KIDS)
                                {
                                    AppPreferences.setSettingsProfileLimit(value);
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Validates the six kids rail sizes, kidsLivePIGMode and kidsRecommendationsRefresh from the
     * kids list. It then fills every key still missing with a default, so brandConfig holds all
     * eight keys after any call.
     */
    @Override
    public void applyBrandConfig(Properties brandConfig,
                                 RequestParams requestParams)
    {
        System.currentTimeMillis();
        List<Map<Object, Object>> platformConfigList = requestParams.kids;

        if(platformConfigList != null && !platformConfigList.isEmpty())
        {
            for (Map<Object, Object> objectMap : platformConfigList)
            {
                for (Map.Entry<Object, Object> entry : objectMap.entrySet())
                {
                    if (entry.getKey() == null || entry.getValue() == null)
                    {
                        continue;
                    }

                    String key = entry.getKey().toString();
                    // The value is turned into text once here, so numbers sent as numbers are
                    // checked the same way as strings.
                    String value = entry.getValue().toString();

                    switch (key)
                    {
                        case "kidsFavourites":
                        case "kidsRecommendations":
                        case "kidsCharacters":
                        case "kidsChannels":
                        case "kidsThemes":
                        case "kidsGenres":
                            // Parsing twice with different fallbacks separates a real number from
                            // a fallback: text that yields its fallback in either call is
                            // rejected. So 20 is stored, text that does not parse is not, and
                            // neither is -1 or -2, since each equals one of the fallbacks.
                            boolean valid = StringUtils.parseInt(value, -1) != -1 &&
                                    StringUtils.parseInt(value, -2) != -2;
                            if (valid)
                            {
                                brandConfig.put(key, value);
                            }
                            break;
                        case "kidsLivePIGMode":
                            // Only the exact, case-sensitive words live and restart are kept.
                            if (!TextUtils.isEmpty(value) &&
                                    (value.equals("live") || value.equals("restart")))
                            {
                                brandConfig.put(key, value);
                            }
                            break;
                        case "kidsRecommendationsRefresh":
                            // Example: 0130 gives 1*60+30 = 90 and is stored, while 1030 gives 630
                            // and is dropped by the range check. Text that is not exactly four
                            // characters, such as 130, is dropped too.
                            if (!TextUtils.isEmpty(value) && value.length() == 4)
                            {
                                //value is in HHMM format, convert it to minutes
                                int minutes = (StringUtils.parseInt(value.substring(0, 2), 0) * 60) +
                                        StringUtils.parseInt(value.substring(2, 4), 0);
                                //Accept only minutes in range [5, 120]
                                if (minutes >= 5 && minutes <= 120)
                                {
                                    // The stored value is a count of minutes, not the HHMM text
                                    // that was received.
                                    brandConfig.put(key, String.valueOf(minutes));
                                }
                            }
                            break;
                    }
                }
            }
        }

        // Defaults apply only to keys still absent, so validated values from the loop, or values
        // already in brandConfig before the call, are never overwritten.
        if (!brandConfig.containsKey("kidsFavourites"))
        {
            brandConfig.put("kidsFavourites", "50");
        }
        if (!brandConfig.containsKey("kidsRecommendations"))
        {
            brandConfig.put("kidsRecommendations", "50");
        }

        if (!brandConfig.containsKey("kidsCharacters"))
        {
            brandConfig.put("kidsCharacters", "50");
        }

        if (!brandConfig.containsKey("kidsChannels"))
        {
            brandConfig.put("kidsChannels", "50");
        }

        if (!brandConfig.containsKey("kidsThemes"))
        {
            brandConfig.put("kidsThemes", "50");
        }

        if (!brandConfig.containsKey("kidsGenres"))
        {
            brandConfig.put("kidsGenres", "50");
        }

        if (!brandConfig.containsKey("kidsLivePIGMode"))
        {
            brandConfig.put("kidsLivePIGMode", "restart");
        }

        if (!brandConfig.containsKey("kidsRecommendationsRefresh"))
        {
            // This default is already in minutes, matching what the loop stores.
            brandConfig.put("kidsRecommendationsRefresh", "10");
        }

        System.currentTimeMillis();
    }
}
