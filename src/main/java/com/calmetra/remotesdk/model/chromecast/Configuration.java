/*
 * Gson-mapped configuration holding string settings, nested objects such as initObj, version and
 * gateways, string-keyed maps, Boolean flags, and int or boxed numbers. Gson fills the public
 * fields directly under the JSON key in each SerializedName, so the setters only matter for code
 * that builds a configuration by hand. setcParental is the only setter that transforms its input.
 * equals and hashCode cover the same fields and leave out five: clientRatingWindow,
 * gatewaysPhoenix, parentalAdvisoryFlagScheme, parentalRatingScheme and watershedScheme.
 */
package com.calmetra.remotesdk.model.chromecast;

import com.google.gson.annotations.SerializedName;
import com.calmetra.remotesdk.model.BaseObject;

import java.util.Map;
import java.util.Objects;

public class Configuration extends BaseObject {

	public static final String TAG = "Configuration";

	/**
	 * Compared in equals through its own equals method, as are version and gateways, so those
	 * classes decide what counts as equal there.
	 */
	@SerializedName("initObj")
    public InitObj initObj;
	@SerializedName("refreshToken")
    public String refreshToken;
	/**
	 * The Java name differs from the JSON key: this field holds whatever the jsonGW key carries,
	 * and setStbUdid writes the same field.
	 */
	@SerializedName("jsonGW")
    public String stbUdid;
	@SerializedName("preferredSubtitle")
    public String preferredSubtitle;
	@SerializedName("preferredAudio")
    public String preferredAudio;
	@SerializedName("primaryAudioLanguage")
    public String primaryAudio;
	@SerializedName("secondaryAudioLanguage")
    public String secondaryAudio;
	@SerializedName("primarySubtitleLanguage")
    public String primarySubtitle;
	@SerializedName("secondarySubtitleLanguage")
    public String secondarySubtitle;
	@SerializedName("audioDescriptionParam")
    public String audioDescriptionParam;
	/**
	 * Each key maps to a start and end time pair; the map is not part of equals or hashCode.
	 */
	@SerializedName("clientRatingWindow")
    public Map<String, ClientRatingWindowItem> clientRatingWindow;
	@SerializedName("version")
    public Version version;
	@SerializedName("gateways")
    public Gateways gateways;
	@SerializedName("gatewaysPhoenix")
    public GatewaysPhoenix gatewaysPhoenix;
	/**
	 * Compared through Map equality, so two maps with the same entries match regardless of
	 * insertion order.
	 */
	@SerializedName("mediaTypes")
    public Map<String, String> mediaTypes;
	/**
	 * Kept as the raw JSON string, as is timezone; nothing here parses either value.
	 */
	@SerializedName("utc")
    public String utc;
	@SerializedName("timezone")
    public String timezone;
	@SerializedName("licenseServer")
    public String licenseServer;
	@SerializedName("gid")
    public String gid;
	@SerializedName("secureSiteGuid")
    public String secureSiteGuid;
	@SerializedName("vodMediaMark")
    public String vodMediaMark;
	@SerializedName("vodMediaHit")
    public String vodMediaHit;
	@SerializedName("linearMediaMark")
    public String linearMediaMark;
	@SerializedName("linearMediaHit")
    public String linearMediaHit;
	/**
	 * Boolean wrappers such as this one stay null when the key is absent from the JSON, whereas
	 * the int fields below fall back to 0.
	 */
	@SerializedName("statsOTT")
    public Boolean statsOTT;
	@SerializedName("startOver")
    public Boolean startOver;
	@SerializedName("seamlesslyStreamTransition")
    public Boolean seamlesslyStreamTransition;
	/**
	 * No range check is applied, so any int the JSON carries is kept, and 0 stands in when the key
	 * is missing.
	 */
	@SerializedName("minWatchingPercentage")
    public int minWatchingPercentage;
	@SerializedName("maxWatchingPercentage")
    public int maxWatchingPercentage;
	/**
	 * Gson fills this from a JSON array under cParental; setcParental builds it from a single
	 * string instead.
	 */
	@SerializedName("cParental")
    public String[] cParental;
	@SerializedName("parentalControlEnabled")
    public Boolean parentalControlEnabled;
	/**
	 * Same ParentalValue map type as parentalRatingScheme; neither map takes part in equals or
	 * hashCode.
	 */
	@SerializedName("parentalAdvisoryFlagScheme")
    public Map<String, ParentalValue> parentalAdvisoryFlagScheme;
	@SerializedName("parentalRatingScheme")
    public Map<String, ParentalValue> parentalRatingScheme;
	@SerializedName("parentalControlRating")
    public String parentalControlRating;
	/**
	 * Boxed long, so an absent key leaves null; equals compares it with Objects.equals, and
	 * setParentalLockTimeout autoboxes its primitive argument.
	 */
	@SerializedName("parentalLockTimeout")
    public Long parentalLockTimeout;
	@SerializedName("watershedScheme")
    public WatershedScheme watershedScheme;
	@SerializedName("liveWatershed")
    public Boolean liveWatershed;
	@SerializedName("recordingWatershed")
    public Boolean recordingWatershed;
	@SerializedName("inHome")
    public Boolean inHome;
	/**
	 * Boxed Integer, null when the key is absent; setGeoblock autoboxes its int argument.
	 */
	@SerializedName("geoblock")
    public Integer geoblock;
	@SerializedName("noRecordingsOffnet")
    public Boolean noRecordingsOffnet;


    /**
     * No args constructor for use in serialization
     */
    public Configuration() {
    }

    public void setInitObj(InitObj initObj) {
        this.initObj = initObj;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * Writes the field serialized under the jsonGW key.
     */
    public void setStbUdid(String stbUdid) {
        this.stbUdid = stbUdid;
    }

    /**
     * Spelled setPreferedSubtitle but sets preferredSubtitle.
     */
    public void setPreferedSubtitle(String preferredSubtitle) {
        this.preferredSubtitle = preferredSubtitle;
    }

    public void setPreferredAudio(String preferredAudio) {
        this.preferredAudio = preferredAudio;
    }

    public void setPrimaryAudio(String primaryAudio) {
        this.primaryAudio = primaryAudio;
    }

    public void setSecondaryAudio(String secondaryAudio) {
        this.secondaryAudio = secondaryAudio;
    }

    public void setPrimarySubtitle(String primarySubtitle) {
        this.primarySubtitle = primarySubtitle;
    }

    public void setSecondarySubtitle(String secondarySubtitle) {
        this.secondarySubtitle = secondarySubtitle;
    }

    public void setAudioDescriptionParam(String audioDescriptionParam) {
        this.audioDescriptionParam = audioDescriptionParam;
    }

    public void setClientRatingWindow(Map<String, ClientRatingWindowItem> clientRatingWindow) {
        this.clientRatingWindow = clientRatingWindow;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public void setGateways(Gateways gateways) {
        this.gateways = gateways;
    }

    public void setGatewaysPhoenix(GatewaysPhoenix gatewaysPhoenix) {
        this.gatewaysPhoenix = gatewaysPhoenix;
    }

    public void setMediaTypes(Map<String, String> mediaTypes) {
        this.mediaTypes = mediaTypes;
    }

    public void setUtc(String utc) {
        this.utc = utc;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setLicenseServer(String licenseServer) {
        this.licenseServer = licenseServer;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setSecureSiteGuid(String secureSiteGuid) {
        this.secureSiteGuid = secureSiteGuid;
    }

    public void setVodMediaMark(String vodMediaMark) {
        this.vodMediaMark = vodMediaMark;
    }

    public void setVodMediaHit(String vodMediaHit) {
        this.vodMediaHit = vodMediaHit;
    }

    public void setLinearMediaMark(String linearMediaMark) {
        this.linearMediaMark = linearMediaMark;
    }

    public void setLinearMediaHit(String linearMediaHit) {
        this.linearMediaHit = linearMediaHit;
    }

    /**
     * The primitive parameter means this setter can never store null, unlike Gson, which leaves
     * the Boolean null when the key is missing; the other boolean-taking setters behave alike.
     */
    public void setStatsOTT(boolean statsOTT) {
        this.statsOTT = statsOTT;
    }

    public void setStartOver(boolean startOver) {
        this.startOver = startOver;
    }

    public void setSeamlesslyStreamTransition(boolean seamlesslyStreamTransition) {
        this.seamlesslyStreamTransition = seamlesslyStreamTransition;
    }

    public void setMinWatchingPercentage(int minWatchingPercentage) {
        this.minWatchingPercentage = minWatchingPercentage;
    }

    public void setMaxWatchingPercentage(int maxWatchingPercentage) {
        this.maxWatchingPercentage = maxWatchingPercentage;
    }

    public void setcParental(String cParental) {
        try {
            // Strips every [, ] and double quote and splits on commas, so ["PG","18"] yields PG
            // and 18. Spaces are kept, so [a, b] yields a and " b", and an empty string yields one
            // empty element. A null argument throws inside the try, the catch swallows it and the
            // previous array stays.
            this.cParental = cParental.replace("[", "").replace("\"", "").replace("]","").split(",");
        } catch (Exception e) {
        }

    }

    public void setParentalControlEnabled(boolean parentalControlEnabled) {
        this.parentalControlEnabled = parentalControlEnabled;
    }

    public void setParentalAdvisoryFlagScheme(Map<String, ParentalValue> parentalAdvisoryFlagScheme) {
        this.parentalAdvisoryFlagScheme = parentalAdvisoryFlagScheme;
    }

    public void setParentalRatingScheme(Map<String, ParentalValue> parentalRatingScheme) {
        this.parentalRatingScheme = parentalRatingScheme;
    }

    public void setParentalControlRating(String parentalControlRating) {
        this.parentalControlRating = parentalControlRating;
    }

    public void setParentalLockTimeout(long parentalLockTimeout) {
        this.parentalLockTimeout = parentalLockTimeout;
    }

    public void setWatershedScheme(WatershedScheme watershedScheme) {
        this.watershedScheme = watershedScheme;
    }

    public void setLiveWatershed(boolean liveWatershed) {
        this.liveWatershed = liveWatershed;
    }

    public void setRecordingWatershed(boolean recordingWatershed) {
        this.recordingWatershed = recordingWatershed;
    }

    public void setInHome(boolean inHome) {
        this.inHome = inHome;
    }

    /**
     * Autoboxes into the Integer field, so a value set here is never null.
     */
    public void setGeoblock(int geoblock) {
        this.geoblock = geoblock;
    }

    /**
     * Unlike the other flag setters this one takes a Boolean, so it can put the field back to
     * null.
     */
    public void setNoRecordingsOffnet(Boolean noRecordingsOffnet) {
        this.noRecordingsOffnet = noRecordingsOffnet;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so subclasses never equal a Configuration.
        if (o == null || Configuration.class != o.getClass()) return false;
        Configuration that = (Configuration) o;
        // Boolean and Integer wrappers and the two ints are compared with ==, while strings,
        // nested objects, maps, cParental and parentalLockTimeout use Objects.equals; the five
        // fields listed in the overview are left out, so configurations differing only there
        // compare equal.
        return statsOTT == that.statsOTT
                && startOver == that.startOver
                && seamlesslyStreamTransition == that.seamlesslyStreamTransition
                && minWatchingPercentage == that.minWatchingPercentage
                && maxWatchingPercentage == that.maxWatchingPercentage
                && parentalControlEnabled == that.parentalControlEnabled
                && Objects.equals(parentalLockTimeout, that.parentalLockTimeout)
                && liveWatershed == that.liveWatershed
                && recordingWatershed == that.recordingWatershed
                && inHome == that.inHome
                && noRecordingsOffnet == that.noRecordingsOffnet
                && geoblock == that.geoblock
                && Objects.equals(initObj, that.initObj)
                && Objects.equals(refreshToken, that.refreshToken)
                && Objects.equals(stbUdid, that.stbUdid)
                && Objects.equals(preferredSubtitle, that.preferredSubtitle)
                && Objects.equals(preferredAudio, that.preferredAudio)
                && Objects.equals(primaryAudio, that.primaryAudio)
                && Objects.equals(secondaryAudio, that.secondaryAudio)
                && Objects.equals(primarySubtitle, that.primarySubtitle)
                && Objects.equals(secondarySubtitle, that.secondarySubtitle)
                && Objects.equals(audioDescriptionParam, that.audioDescriptionParam)
                && Objects.equals(version, that.version)
                && Objects.equals(gateways, that.gateways)
                && Objects.equals(mediaTypes, that.mediaTypes)
                && Objects.equals(utc, that.utc)
                && Objects.equals(timezone, that.timezone)
                && Objects.equals(licenseServer, that.licenseServer)
                && Objects.equals(gid, that.gid)
                && Objects.equals(secureSiteGuid, that.secureSiteGuid)
                && Objects.equals(vodMediaMark, that.vodMediaMark)
                && Objects.equals(vodMediaHit, that.vodMediaHit)
                && Objects.equals(linearMediaMark, that.linearMediaMark)
                && Objects.equals(linearMediaHit, that.linearMediaHit)
                && Objects.equals(cParental, that.cParental)
                && Objects.equals(parentalControlRating, that.parentalControlRating);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal configurations keep equal
        // hashes; a field added to one method must be added to the other.
        return Objects.hash(initObj, refreshToken, stbUdid, preferredSubtitle, preferredAudio, primaryAudio, secondaryAudio, primarySubtitle, secondarySubtitle, audioDescriptionParam, version, gateways, mediaTypes, utc, timezone, licenseServer, gid, secureSiteGuid, vodMediaMark, vodMediaHit, linearMediaMark, linearMediaHit, statsOTT, startOver, seamlesslyStreamTransition, minWatchingPercentage, maxWatchingPercentage, cParental, parentalControlEnabled, parentalControlRating, parentalLockTimeout, liveWatershed, recordingWatershed, inHome, geoblock, noRecordingsOffnet);
    }

}
