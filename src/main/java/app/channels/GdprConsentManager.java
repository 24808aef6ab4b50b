/*
 * Builds the GDPR lists for settings and the first launch, stores accepted or declined versions
 * for each app id, and picks how an advertising VOD asset plays. updateGdprVersion switches the
 * active user to the default site guid, lets saveGdprVersions write date, version and seed keys
 * per app id one triple at a time, then switches back. applyConsentResults copies each write
 * outcome into local preferences. resolveAdsConsent reads consent versions, stored documents and
 * profile seeds to choose an ads mode.
 */
package app.channels;

import kotlin.Triple;

import com.calmetra.vodafonetv.lib.model.AdsConfig;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.GDPR;
import com.calmetra.vodafonetv.lib.model.LaunchScreenGdpr;
import com.calmetra.vodafonetv.lib.model.VodAsset;
import com.calmetra.vodafonetv.lib.model.faq.GdprStructure;

import app.util.MessageBuilder;

import app.access.ErrorMapper;
import app.access.StorageHolder;
import app.access.TimeSync;
import app.analytics.bus.AnalyticsBus;
import app.ads.gdpr.AdsResponse;
import app.ads.gdpr.LaunchScreenGdprResponse;
import app.ads.gdpr.SettingGdprResponse;
import app.config.request.ConfigRequest;
import app.network.result.kaltura.GenericRequestResult;
import app.model2.ErrorHolder;
import app.model2.RetryCounter;
import app.model2.SkipState;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GdprConsentManager extends HouseholdProfileManager {
    /**
     * The type at ordinal 1 gets the notice suffix and every other type gets the consent suffix,
     * prefixed by appID. applyConsentResults builds this key with an empty appID and compares it
     * with result ids.
     */
    public static String getGdprVersionKey(GDPR.GdprType type, String appID) {
        String key = type.ordinal() != 1 ? "_GDPR_Consent_Version" : "_GDPR_Notice_Version";
        return MessageBuilder.concat(appID, key);
    }

    /**
     * Reads the seed under the same "_profileSeed" suffix that saveGdprVersions writes.
     * resolveAdsConsent puts it into each AdsConfig.
     */
    public static String getProfileSeed(String appID) {
        return StorageHolder.getStorage().getSetting(appID, "_profileSeed");
    }

    /**
     * Falls back to the default structure when the SETTINGS placement is missing, has no group, or
     * builds no items. Success is emitted on each path.
     */
    public static void loadGdprSettings(SingleEmitter with) {
        GdprStructure structure = GdprHelper.loadGdprStructure(GdprStructure.Placement.SETTINGS);
        List items = null;

        if (structure != null && structure.hasGroup()) {
            items = GdprHelper.buildSettingGdpr(structure.getGroup());
        }

        SettingGdprResponse result = new SettingGdprResponse(
                items == null || items.isEmpty() ? GdprHelper.buildSettingGdpr(GdprHelper.buildDefaultGdprStructure().getGroup()) : items

        );

        ((io.reactivex.SingleEmitter) with).onSuccess(result);

    }

    public static void loadGdprStructures(SingleEmitter with) {
        List gdprs = new ArrayList();

        GdprStructure structureF;
        GdprStructure ftuGdpr;

        // Until the first-launch screen has been shown, items come from the FTU placement; after
        // that, from SETTINGS. Either way the emitted list can be empty.
        if (!AppPreferences.isGdprFtuShown()) {
            ftuGdpr = GdprHelper.loadGdprStructure(GdprStructure.Placement.FTU);
            if (ftuGdpr != null && ftuGdpr.hasGroup()) {
                for (GdprStructure gdprStructure : ftuGdpr.getGroup()) {
                    LaunchScreenGdpr gdprItem;
                    GDPR mainGdpr;
                    // An FTU entry is kept only when it has its mandatory parameters and a consent
                    // document of its type is stored for its app id.
                    if (!(!gdprStructure.hasMandatoryParams() || (mainGdpr = StorageHolder.getStorage().getConsent(gdprStructure.getAppIDDocument(), GdprHelper.toGdprType(gdprStructure.getType()))) == null)) {
                        gdprItem =new LaunchScreenGdpr(mainGdpr, gdprStructure.getNameMap(), gdprStructure.getAppIdUpdateVersion(), gdprStructure.getForceUpdate());
                    } else {
                        gdprItem = null;
                    }
                    if (gdprItem != null) {
                        gdprs.add(gdprItem);
                    }
                }
            }
        } else {
            structureF = GdprHelper.loadGdprStructure(GdprStructure.Placement.SETTINGS);
            if (structureF != null && structureF.hasGroup()) {
                gdprs = GdprHelper.buildLaunchScreenGdpr(structureF.getGroup());
            }
        }

        final LaunchScreenGdprResponse result = new LaunchScreenGdprResponse(gdprs);
        ((io.reactivex.SingleEmitter) with).onSuccess(result);
    }

    /**
     * gdprList must be mutable, because saveGdprVersions removes one triple per successful step;
     * it ends up empty only if every write succeeded. An empty list, or a null first type, returns
     * ConfigRequest(false) at once.
     */
    public final Single<ConfigRequest> updateGdprVersion(List<Triple<GDPR.GdprType, String, List<String>>> gdprList, boolean userAccepted) {
        long start = System.currentTimeMillis();
        if (!gdprList.isEmpty() && gdprList.get(0).getFirst() != null) {
            final String guid = DorsafenUtils.getDefaultSiteGuid();
            final String originalSiteGuid = AppUtils.getProfileSiteGuid();
            // The first triple's type alone decides the message of any user-switch error.
            final GDPR.GdprType gdpr = gdprList.get(0).getFirst();
            return switchActiveUser(guid, null).flatMap(result -> {
                // If the switch to the default user fails, nothing is written and an enabled
                // ConfigRequest carrying the error is returned.
                if (!result.success) {
                    ConfigRequest config = new ConfigRequest();
                    config.enabled = true;
                    ErrorHolder error = buildGdprError(null, gdpr);
                    setError(config, new Exception("updateGdprVersion -> failed to change to default user"), error);
                    return Single.just(config);
                } else {
                    return saveGdprVersions(gdprList, userAccepted, guid).flatMap(result1 -> {
                        RetryCounter retryCounter = new RetryCounter();

                        // Switching back runs whatever the save outcome was. If it fails, the save
                        // result is marked enabled and given an error.
                        return switchActiveUser(originalSiteGuid, retryCounter).flatMap(result2 -> {
                            if (!result2.success) {
                                result1.enabled = true;
                                ErrorHolder error = buildGdprError(null, gdpr);
                                setError(result1, new Exception("updateGdprVersion -> failed to change to original user"), error);
                            }
                            boolean success = result1.success;
                            System.currentTimeMillis();
                            return Single.just(result1);
                        });
                    });
                }
            });
        }

        return Single.just(new ConfigRequest(false));
    }

    /**
     * CONSENT maps to "gdpr_acceptance_data" and every other type to "gdpr_notice_saving", with
     * throwable as the cause.
     */
    public final ErrorHolder buildGdprError(Throwable throwable, GDPR.GdprType type) {
        return type.equals(GDPR.GdprType.CONSENT) ? ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_SET_USER_DATA, "gdpr_acceptance_data", throwable) : ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_SET_USER_DATA, "gdpr_notice_saving", throwable);
    }

    /**
     * Reports whether every write succeeded and skips entries that are not a GenericRequestResult.
     * A failure does not stop the loop: later successes are still applied, and result keeps the
     * error of the last failure.
     */
    public Boolean applyConsentResults(GDPR.GdprType gdprType, String gdprVersion, boolean userAccepted, String timestamp, String profileSeed, ConfigRequest result, List genericRequestResultList) {

        boolean success = true;

        for (Object genericRequestResultObject : genericRequestResultList) {
            if (genericRequestResultObject instanceof GenericRequestResult) {
                GenericRequestResult genericRequestResult = (GenericRequestResult) genericRequestResultObject;
                String setGdprVersion = genericRequestResult.label;

                if (genericRequestResult.success) {

                    if (gdprType.equals(GDPR.GdprType.CONSENT)) {
                        GdprHelper.setConsentShown(true, setGdprVersion);
                        if (!userAccepted) {
                            AppPreferences.setGdprConsentSettingsDisclaimerLocked(false);
                        }
                        // An analytics refresh is requested only when the label is empty and the
                        // id equals the key built with an empty appID.
                        if (GdprHelper.isNullOrEmptyString(setGdprVersion) && getGdprVersionKey(gdprType, "").equals(genericRequestResult.id)) {
                            AnalyticsBus.requestRefresh();
                        }
                    }
                    // Accepting saves the version, and declining a consent clears it using the
                    // write timestamp. Declining a notice only stores the seed.
                    if (userAccepted) {
                        GdprHelper.saveGdprVersion(gdprVersion, gdprType, setGdprVersion);
                    } else if (gdprType.equals(GDPR.GdprType.CONSENT)) {
                        GdprHelper.clearConsent(setGdprVersion, timestamp);
                    }

                    GdprHelper.saveProfileSeed(profileSeed, setGdprVersion);
                } else {
                    success = false;
                    result.success = false;
                    result.error = buildGdprError(genericRequestResult.throwable, gdprType);
                }
            }
        }

        return success;
    }

    public void fetchAdsConfig(Asset asset, Channel channel, final SingleEmitter with) {
        AdsResponse adsResponse = resolveAdsConsent(asset);
        ((io.reactivex.SingleEmitter) with).onSuccess(adsResponse);
    }

    public final Single<ConfigRequest> saveGdprVersions(List<Triple<GDPR.GdprType, String, List<String>>> gdprList, boolean userAccepted, String guid) {
        // Handles one triple per call and recurses for the rest. The caller must not pass an empty
        // list, because remove(0) would throw.
        Triple<GDPR.GdprType, String, List<String>> gdprTriple = gdprList.remove(0);
        GDPR.GdprType gdprType = gdprTriple.getFirst();
        String gdprVersion = gdprTriple.getSecond();
        List<String> appIDList = gdprTriple.getThird();
        ArrayList<Single<?>> saveGdprVersionResultList = new ArrayList<>();

        String timestamp = String.valueOf(TimeSync.getTimeCache().currentMillis());
        String profileSeed = "null";
        // A decline stores the literal string "null" as both the version and the profile seed.
        if (!userAccepted) {
            gdprVersion = "null";
        }
        if (userAccepted) {
            // Four random bytes, each printed as two lowercase hex digits, give an 8-character
            // seed. For example, the bytes 0x0a and -1 print as "0a" and "ff".
            SecureRandom rnd = new SecureRandom();
            byte[] bytes = rnd.generateSeed(4);
            rnd.nextBytes(bytes);

            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            profileSeed = sb.toString();
        }

        // Each app id gets three writes: the date key with synced milliseconds, the version key,
        // and the seed key. Two app ids therefore mean six zipped requests.
        for (String appID : appIDList) {
            saveGdprVersionResultList.add(loginWithPin(guid, MessageBuilder.concat(appID, gdprType.ordinal() != 1 ? "_GDPR_Consent_Version_date" : "_GDPR_Notice_Version_date"), timestamp, appID));
            saveGdprVersionResultList.add(loginWithPin(guid, getGdprVersionKey(gdprType, appID), gdprVersion, appID));
            saveGdprVersionResultList.add(loginWithPin(guid, MessageBuilder.append(new StringBuilder(), appID, "_profileSeed"), profileSeed, appID));
        }

        final ConfigRequest result = new ConfigRequest();
        final String finalGdprVersion = gdprVersion;
        final String finalProfileSeed = profileSeed;
        // A fully successful step moves on to the next triple. The first failed step ends the
        // chain with result and its error, and later triples stay unwritten.
        return Single.zip(saveGdprVersionResultList, Arrays::<Object>asList).map(results ->
                applyConsentResults(gdprType, finalGdprVersion, userAccepted, timestamp, finalProfileSeed, result, (List) results)
        ).flatMap(resolved -> {
            if (resolved) {
                return gdprList.isEmpty() ? Single.just(new ConfigRequest(true)) : saveGdprVersions(gdprList, userAccepted, guid);
            } else {
                return Single.just(result);
            }
        });
    }

    /**
     * Non-VOD and non-advertising assets play without ads. If generic app ids are listed but none
     * has a consent version, the first stored generic document is requested, or a
     * missing-privacy-file error is returned. Otherwise a personalized id with a consent version
     * enables personalised ads. Failing that, an expired personalized document triggers a consent
     * request, and generic ads play in every other case.
     */
    public final AdsResponse resolveAdsConsent(Asset asset) {
        if (!(asset instanceof VodAsset)) {
            return new AdsResponse(AdsResponse.AdsPlaybackMode.PLAY_ASSET_WITHOUT_ADS);
        } else {
            boolean adAsset = false;
            String adType = null;
            SkipState skipMode = SkipState.INVALID;
            List<String> genericAppIds = null;
            List<String> personalizedAppIds = null;
            if (asset.hasAdvertisementType() && asset.hasAdvertisementType() && (adAsset = asset.isAdvertisement())) {
                genericAppIds = asset.getAdOptInAppIds();
                personalizedAppIds = asset.getPersonalizedAdOptInAppIds();
                adType = asset.getAdType();
                skipMode = asset.getAdsSkipMode();
            }

            if (!adAsset) {
                return new AdsResponse(AdsResponse.AdsPlaybackMode.PLAY_ASSET_WITHOUT_ADS);
            } else {
                GDPR gdprModel = null;
                final String genericAppId;

                genericAppId = genericAppIds != null && !genericAppIds.isEmpty() ? genericAppIds.stream().filter(aIds -> GdprHelper.hasConsentVersion(aIds)).findFirst().orElse(null) : null;

                // Also reached when no generic ids are listed; genericAppId is then null and the
                // generic AdsConfig gets a null app id.
                if (genericAppId != null || genericAppIds == null || genericAppIds.isEmpty()) {
                    if (personalizedAppIds != null && !personalizedAppIds.isEmpty()) {
                        final String pAppId = personalizedAppIds.stream().filter(paId -> GdprHelper.hasConsentVersion(paId)).findFirst().orElse(null);
                        if (pAppId == null) {
                            // first personalized app id that has a stored consent document
                            String consentAppId = null;
                            for (String paId : personalizedAppIds) {
                                GDPR found = paId != null ? StorageHolder.getStorage().getConsent(paId, GDPR.GdprType.CONSENT) : null;
                                if (found != null) {
                                    consentAppId = paId;
                                    gdprModel = found;
                                    break;
                                }
                            }
                            String finalAdType = adType;
                            SkipState finalSkipMode = skipMode;
                            // For example, generic [g1] with a consent version, plus personalized
                            // [p1] with no version but a stored unexpired document, gives
                            // PLAY_WITH_GENERIC_ADS using g1.
                            return gdprModel != null ? (GdprHelper.isConsentExpired(consentAppId) ? new AdsResponse(AdsResponse.AdsPlaybackMode.REQUEST_CONSENT_FOR_PERSONALIZED_ADS, gdprModel) : new AdsResponse(AdsResponse.AdsPlaybackMode.PLAY_WITH_GENERIC_ADS, new AdsConfig(finalAdType, genericAppId, false, finalSkipMode, getProfileSeed(genericAppId)))) : new AdsResponse(AdsResponse.AdsPlaybackMode.PLAY_WITH_GENERIC_ADS, new AdsConfig(finalAdType, genericAppId, false, finalSkipMode, getProfileSeed(genericAppId)));
                        } else {
                            AdsConfig adsConfig = new AdsConfig(adType, pAppId, true, skipMode, getProfileSeed(pAppId));
                            return new AdsResponse(AdsResponse.AdsPlaybackMode.PLAY_WITH_PERSONALISED_ADS, adsConfig);
                        }
                    } else {
                        AdsConfig adsConfig = new AdsConfig(adType, genericAppId, false, skipMode, getProfileSeed(genericAppId));
                        return new AdsResponse(AdsResponse.AdsPlaybackMode.PLAY_WITH_GENERIC_ADS, adsConfig);
                    }
                } else {
                    gdprModel = genericAppIds.stream().map(aId -> aId != null ? StorageHolder.getStorage().getConsent(aId, GDPR.GdprType.CONSENT) : null).filter(target -> target != null).findFirst().orElse(null);
                    return gdprModel != null ? new AdsResponse(AdsResponse.AdsPlaybackMode.REQUEST_CONSENT_FOR_GENERIC_ADS, gdprModel) : new AdsResponse(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_CONFIG, ErrorMapper.GenericErrorType.missingPrivacyFile));
                }
            }
        }
    }
}
