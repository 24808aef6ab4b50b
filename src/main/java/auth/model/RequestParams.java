/*
 * Holds a request's raw JSON, its headers and many named lists of loosely typed maps, plus a
 * helper that scans one such list for a string value.
 */
package auth.model;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class RequestParams {
    public JsonObject rawJson;
    public Map<String, String> headers;
    /**
     * Every list is a sequence of untyped maps. Nothing in this class sets these lists, and
     * findString is the only code here that reads from one passed to it.
     */
    public List<Map<Object, Object>> initObj, filesFormat, gateways, gatewaysPhoenix, vtvApiGw, mediaTypes, recommendations, kids, clientDisabledFeatureTableByCustomerType, downloadSettings, multiLanguageSettings, ottFileToDeviceProfiles, customerTypeAllowedDeviceProfiles, parentalRatingScheme, watershedScheme, parentalAdvisoryFlagScheme, clientRatingWindow, contentPortabilityAuthorization, vatGroups, videoCdnRegexMap, profileConfig, d2pi, badgingDisabled, dorsafenSettings, fingerprinting, promotions, channelsEntitlement, globalPadding, cutvManifestUrlRegexMap, skipAndReplay, pinSettings;

    // Returns the first String value stored under the key in any of the maps.
    public final String findString(List<Map<Object, Object>> l, String key) {
        if (l == null) return null;
        // Maps are checked in list order. A null element in the list would throw
        // NullPointerException at m.get.
        for (Map<Object, Object> m : l) {
            Object o = m.get(key);
            // Non-String values such as numbers or nested maps are skipped, not converted, so the
            // search moves on to later maps.
            if (o instanceof String) return (String) o;
        }
        return null;
    }
    
}
