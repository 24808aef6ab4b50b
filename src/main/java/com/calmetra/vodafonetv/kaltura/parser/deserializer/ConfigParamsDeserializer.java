/*
 * Turns a configuration JSON object into a RequestParams by walking its top-level entries once.
 * Each key is compared case-insensitively against a fixed set of names. For a match, the value is
 * converted with GsonUtils.fromJsonElement using the one type built from MapListTypeToken, and a
 * non-null result is cast to List and stored in the matching RequestParams field. Any other key
 * whose value can be read as a string goes into a header map, which is assigned to
 * request_params.headers after the loop. The Gson deserialize entry point only forwards to
 * deserializeConfigParams, so both paths give the same result.
 */
package com.calmetra.vodafonetv.kaltura.parser.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import api.parser.type.MapListTypeToken;
import auth.model.RequestParams;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implemented as a raw JsonDeserializer, so deserialize is typed to return Object, but the value
 * is always the RequestParams built by deserializeConfigParams.
 */
public class ConfigParamsDeserializer implements JsonDeserializer {

    /**
     * Expects a non-null element, since isJsonObject is called on it directly. An array, primitive
     * or JsonNull input gives a fresh RequestParams with neither rawJson nor headers assigned
     * here. Example: {"InitObj":[...],"Locale":"en"} fills initObj from the array and puts
     * Locale=en into headers.
     */
    public RequestParams deserializeConfigParams(JsonElement json) {
        RequestParams request_params = new RequestParams();
        if (json.isJsonObject()) {
            JsonObject jobject = json.getAsJsonObject();
            // The whole object is kept as received, including the entries that also feed typed
            // fields or headers.
            request_params.rawJson = jobject;

            // Filled during the loop and assigned only at the end, so headers holds just this
            // object's unmatched, string-readable entries.
            HashMap<String, String> headerMap = new HashMap<>();
            // Built once before the loop and reused for every known key. Each of those fields
            // receives a value converted to this same type, then cast to List.
            Type type_ = new MapListTypeToken(this).getType();
            for (Map.Entry<String, JsonElement> entry : jobject.entrySet()) {

                String key = entry.getKey();
                JsonElement element_ = entry.getValue();

                // Lowercasing makes matching case-insensitive: "initobj", "InitObj" and "INITOBJ"
                // all reach the initObj branch. If two keys differ only in case, both hit the same
                // branch, and the one later in the object's entry order overwrites the field.
                String key_lowercase = key.toLowerCase();
                if ("InitObj".toLowerCase().equals(key_lowercase)) {
                    // A null conversion result leaves the field unchanged. The same null check
                    // guards every typed branch below.
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.initObj = (List) o;

                } else if ("FilesFormat".toLowerCase().equals(key_lowercase)) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.filesFormat = (List) o;
                } else if ("Gateways".toLowerCase().equals(key_lowercase)) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.gateways = (List) o;
                } else if ("GatewaysPhoenix".toLowerCase().equals(key_lowercase)) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.gatewaysPhoenix = (List) o;

                } else if ("VTVApiGW".toLowerCase().equals(key_lowercase)) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.vtvApiGw = (List) o;

                } else if ("MediaTypes".toLowerCase().equals(key_lowercase)) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.mediaTypes = (List) o;

                } else if ("recommendations".toLowerCase().equals(key_lowercase)) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.recommendations = (List) o;

                }  else if ("kids".toLowerCase().equals(key_lowercase)) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.kids = (List) o;

                }  else if ("ClientDisabledFeatureTableByCustomerType".toLowerCase().equals(key_lowercase)) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.clientDisabledFeatureTableByCustomerType = (List) o;

                } else if ("downloadSettings".toLowerCase().equals(key_lowercase)) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.downloadSettings = (List) o;

                } else if ("MultiLanguageSettings".toLowerCase().equals(key_lowercase)) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.multiLanguageSettings = (List) o;
                } else if ("OTTFileToDeviceProfiles".toLowerCase().equals(key_lowercase)) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.ottFileToDeviceProfiles = (List) o;

                } else if ("CustomerTypeAllowedDeviceProfiles".toLowerCase().equals(key_lowercase)) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.customerTypeAllowedDeviceProfiles = (List) o;

                } else if ("ParentalRatingScheme".toLowerCase().equals(key_lowercase)) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.parentalRatingScheme = (List) o;

                } else if ("WatershedScheme".toLowerCase().equals(key_lowercase)) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.watershedScheme = (List) o;

                }else if ("ParentalAdvisoryFlagScheme".toLowerCase().equals(key_lowercase)) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.parentalAdvisoryFlagScheme = (List) o;

                } else if ("ClientRatingWindow".toLowerCase().equals(key_lowercase)) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.clientRatingWindow = (List) o;

                } else if ("ContentPortabilityAuthorization".toLowerCase().equals(key_lowercase)) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.contentPortabilityAuthorization = (List) o;

                } else if ("VAT Groups".toLowerCase().equals(key_lowercase)) {
                    // The name contains a space, so only "VAT Groups" in some letter case matches
                    // here. A key spelled "VATGroups" falls through to the final else instead.
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.vatGroups = (List) o;

                }  else if ("VideoCDNREGEXMap".toLowerCase().equals(key_lowercase)) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.videoCdnRegexMap = (List) o;

                }  else if ("profileConfig".toLowerCase().equals(key_lowercase)) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.profileConfig = (List) o;

                }  else if ("D2PI".toLowerCase().equals(key_lowercase)) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.d2pi = (List) o;

                } else if ("kids".toLowerCase().equals(key_lowercase)) {
                    // never reached: "kids" is already handled above, and the result is not stored
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null) {
                        List list = (List) o;
                    }

                } else if ("badgingDisabled".toLowerCase().equals(key_lowercase)) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.badgingDisabled = (List) o;

                }  else if ("DorsafenSettings".equalsIgnoreCase(entry.getKey())) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.dorsafenSettings = (List) o;

                }  else if ("fingerprinting".equalsIgnoreCase(entry.getKey())) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.fingerprinting = (List) o;

                }  else if ("promotions".toLowerCase().equals(key_lowercase)) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.promotions = (List) o;

                } else if ("channelsEntitlement".toLowerCase().equals(key_lowercase)) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.channelsEntitlement = (List) o;
                }else if ("globalPadding".toLowerCase().equals(key_lowercase)) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.globalPadding = (List) o;

                }else if ("CUTVManifestURLREGEXMap".toLowerCase().equals(key_lowercase)) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.cutvManifestUrlRegexMap = (List) o;

                }else if ("SkipAndReplay".toLowerCase().equals(key_lowercase)) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.skipAndReplay = (List) o;

                }else if ("PINSettings".toLowerCase().equals(key_lowercase)) {
                    Object o = app.util.GsonUtils.fromJsonElement(element_, type_);
                    if (o != null)
                        request_params.pinSettings = (List) o;

                }else {
                    // Unmatched keys keep their original letter case in the header map.
                    String key__ = entry.getKey();
                    try {
                        JsonElement jelement = entry.getValue();
                        // getAsString accepts JSON strings, numbers and booleans (a number 5
                        // becomes "5"), and also a one-element array of such a value. Objects,
                        // JsonNull and other arrays throw, and the catch below drops those keys.
                        String element__ = jelement.getAsString();
                        headerMap.put(key__, element__);

                    } catch (Exception ex) {
                        // values that cannot be read as a string are skipped
                    }
                }
            }

            // Replaces whatever headers map RequestParams started with, even when no entry went
            // unmatched and the map is empty.
            request_params.headers = headerMap;
        }
        return request_params;
    }

    /**
     * The type and context arguments are ignored, so the result depends only on json.
     */
    @Override
    public Object deserialize(JsonElement json, Type t, JsonDeserializationContext context) {
        return deserializeConfigParams(json);
    }

}
