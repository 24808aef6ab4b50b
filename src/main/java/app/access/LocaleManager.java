package app.access;

import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.CouponsAndPromotions;
import com.calmetra.vodafonetv.lib.model.Profile;
import com.calmetra.vodafonetv.lib.model.SettingConfig;
import com.calmetra.vodafonetv.lib.model.UIDefaults;

import app.config2.ConfigHolder;
import app.model.AppBackgroundEvent;
import app.model.RefreshRequest;
import app.auth.login.PinOperation;
import app.auth.login.ProfileRequest;
import app.network.result.kaltura.ProfileResponseResult;
import app.network.result.kaltura.UserDataResult;
import app.analytics.tracking.AppConfig;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DateTimeUtil;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.bus.AnalyticsBus;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Locale manager object.
 */
public class LocaleManager extends BasePresenter {

    /**
     * Default language configuration.
     */
    public Locale defaultLocale;

    /**
     * Default audio language configuration.
     */
    public Locale defaultAudioLocale;

    /**
     * Default subtitles language configuration.
     */
    public Locale defaultSubtitleLocale;

    /**
     * Globally accessible instance.
     */
    public static LocaleManager instance;

    /**
     * Context to compare with application language resources.
     */
    public Context context;

    /**
     * Resources to compare with application language resources.
     */
    public Resources resources;

    /**
     * the last NTP time
     */
    public long lastNtpTime = -1L;

    /**
     * Current locale.
     */
    public Locale currentLocale;

    /**
     * Current audio locale.
     */
    public Locale audioLocale;

    /**
     * System audio locale.
     */
    public Locale systemAudioLocale;

    /**
     * Current subtitle locale.
     */
    public Locale subtitleLocale;

    /**
     * System subtitle locale.
     */
    public Locale systemSubtitleLocale;

    /**
     * Fallback locale
     */
    public Locale fallbackLocale;

    /**
     * Map of ISO 3 letter language codes to locales
     */
    public Map<String, Locale> isoThreeLetterMap;

    /**
     * Map of ISO 2 letter language codes to locales
     */
    public Map<String, Locale> isoTwoLetterMap;

    /**
     * Map containing locales.
     */
    public Map<String, Locale> localeByCode = new HashMap<>();

    /**
     * List containing system supported app UI languages
     */
    public List<String> uiLanguages = new ArrayList<>();

    /**
     * List containing system supported app audio languages
     */
    public List<String> audioLanguages = new ArrayList<>();

    /**
     * List containing system supported app subtitle languages
     */
    public List<String> subtitleLanguages = new ArrayList<>();

    /**
     * Map containing app UI locales
     */
    public Map<String, Locale> uiLocales = new LinkedHashMap<>();

    /**
     * Map containing app audio locales
     */
    public Map<String, Locale> audioLocales = new LinkedHashMap<>();

    /**
     * Map containing app subtitle locales
     */
    public Map<String, Locale> subtitleLocales = new LinkedHashMap<>();

    /**
     * Get a instance of the locale manager class.
     *
     * @return Instance of the locale manager class
     */
    public synchronized static LocaleManager getInstance() {
        // Lazily creates the shared instance; the method is synchronized so concurrent first calls
        // cannot build two managers, each registering its own subscriber.
        if (instance == null) {
            instance = new LocaleManager();
        }
        return instance;
    }

    /**
     * Reset the instance
     */
    public static void reset() {
        long time = System.currentTimeMillis();
        // Releases the old instance before dropping it so its subscriptions do not keep delivering
        // events to a manager that is no longer shared.
        if (instance != null) {
            instance.release();
            instance = null;
        }
        // A fresh instance is built here, so every list and map starts empty before the configured
        // locales are applied.
        LocaleManager manager = LocaleManager.getInstance();
        Map<String, Locale> appLocales = AppConfig.appLocales;
        Locale fallbackLocale = AppConfig.defaultLocale;
        if (appLocales != null) {
            appLocales.keySet().toString();
        }
        if (fallbackLocale != null) {
            fallbackLocale.toString();
        }
        // Both values are needed together: the code map feeds the UI list and the fallback is used
        // when that list comes out empty. If either is missing, the new instance keeps its empty
        // map and null fallback.
        if (appLocales != null && fallbackLocale != null) {
            manager.localeByCode = appLocales;
            manager.fallbackLocale = fallbackLocale;
        }
        // Runs even when no configuration was applied, so the UI, audio and subtitle maps are
        // always rebuilt from the current lists.
        manager.rebuildLanguageLists();
        time = System.currentTimeMillis() - time;
    }

    /**
     * Initialize the locale manager.
     */
    public LocaleManager() {
        initialize();
    }

    public void initialize() {
        // subscribe to the event bus to listen for profile updates
        EventDispatcher.registerSubscriber(this);

        // initialize resources used to switch dynamically locale
        context = VodafoneTVLibApp.getContext();
        resources = context.getResources();

        // create isoThreeLetterMap indexing ISO three letter language codes to their ISO two letter equivalents
        // based on the list of ISO two letter language codes provided by the Java platform implementation
        String[] isoTwoLetterCodes = Locale.getISOLanguages();
        // Both maps are presized to the number of platform language codes, since each code adds
        // one entry to each map.
        int codeCount = isoTwoLetterCodes.length;
        isoTwoLetterMap = new HashMap<>(codeCount);
        isoThreeLetterMap = new HashMap<>(codeCount);
        for (String twoLetter : isoTwoLetterCodes) {
            Locale locale = new Locale(twoLetter);
            isoTwoLetterMap.put(twoLetter, locale);
            // Keys the three-letter map by the platform's terminology code, so for example "deu"
            // and "fra" resolve here while the bibliographic forms need the extra entries below.
            isoThreeLetterMap.put(locale.getISO3Language(), locale);
        }
        // bibliographic ISO 639-2 codes that getISO3Language does not return
        isoThreeLetterMap.put("rum", new Locale("ro")); // ro - Romanian, Moldavian
        isoThreeLetterMap.put("baq", new Locale("eu")); // eu - Basque
        isoThreeLetterMap.put("cze", new Locale("cs")); // cs - Czech
        isoThreeLetterMap.put("wel", new Locale("cy"));  // cy - Welsh
        isoThreeLetterMap.put("ger", new Locale("de")); // de - German
        isoThreeLetterMap.put("dut", new Locale("nl")); // nl - Dutch
        isoThreeLetterMap.put("gre", new Locale("el")); // el - Greek
        isoThreeLetterMap.put("fre", new Locale("fr")); // fr - French
        isoThreeLetterMap.put("mao", new Locale("mi")); // mi - Maori
        isoThreeLetterMap.put("slo", new Locale("sk")); // sk - Slovak

        // Reloads the language lists only when a properties event is final and carries at least
        // one property. Partial or empty results leave the current lists untouched.
        addDisposable(
                AnalyticsBus.
                        callbackEvents.
                        subscribeOn(Schedulers.computation()).
                        observeOn(Schedulers.computation()).
                        subscribe(propertiesEvent -> {
                            if (propertiesEvent.success) {
                                Properties properties = propertiesEvent.properties;
                                if (properties != null && !properties.isEmpty()) {
                                    loadLanguageLists(propertiesEvent.properties);
                                }
                            }
                        })
        );
        // Every clock update event refreshes the stored NTP time.
        addDisposable(
                AnalyticsBus.
                        adEvents.
                        subscribeOn(Schedulers.computation()).
                        observeOn(Schedulers.computation()).
                        subscribe(this::onClockUpdated)
        );

    }

    /**
     * A new profile response drops the saved UI, audio and subtitle choices, so the locales fall
     * back to system and default values until a profile is applied.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public synchronized void onEventBackgroundThread(ProfileResponseResult event) {
        AppPreferences.clearAppLanguageSelected();
        AppUtils.removePref("key_primary_audio_language_selected");
        AppUtils.removePref("key_primary_subtitle_language_selected");
        // The UI locale is applied before the audio and subtitle locales are refreshed, because
        // their defaults fall back to the default UI locale.
        applySavedLocale();
        refreshLocales();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public synchronized void onEventBackgroundThread(UserDataResult event) {
        // Only final results that are not updates are applied, and only the profile whose id
        // matches the stored profile id. With no stored id, nothing changes.
        if (event.success) {
            if (!event.updated) {
                String profileId = AppUtils.getProfileSiteGuid();
                if (!TextUtils.isEmpty(profileId)) {
                    List<Profile> profiles = event.profiles;
                    if (profiles != null && !profiles.isEmpty()) {
                        for (Profile profile : event.profiles) {
                            if (profileId.equals(profile.id)) {
                                applyProfile(profile);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Prefers the saved app language if it is still one of the supported UI locales; otherwise
     * uses the system locale. The result is not saved again, because the flag passed is false.
     */
    public final synchronized void applySavedLocale() {
        Locale locale = null;
        String tag = AppPreferences.getAppLanguageSelected();
        // With an empty UI map no lookup is tried, so the system locale path is taken.
        if (!TextUtils.isEmpty(tag) && !uiLocales.isEmpty()) {
            locale = GdprHelper.findLocale(tag, uiLocales);
        }
        if (locale != null) {
            locale.toString();
            setLocale(locale, false);
        } else {
            locale = getSystemLocale();
            locale.toString();
            setLocale(locale, false);
        }
    }

    /**
     * Applies a profile's saved settings in this order: UI language, subtitle, audio description
     * and closed caption flags, then audio and subtitle languages. A null profile or one without
     * dynamic data changes nothing.
     */
    public void applyProfile(Profile profile) {
        if (profile != null && profile.dynamicData != null) {
            // try to find locale from saved profile
            try {
                Locale locale = null;
                String tag = profile.dynamicData.get("UILang");
                // Any failure, including an unsupported or missing tag, lands in the catch and
                // applies the system locale. The flag is true in both cases, so the chosen tag is
                // saved as the app language.
                locale = GdprHelper.findLocaleForLocale(GdprHelper.toLocale(tag), uiLocales);
                if (locale != null) {
                    setLocale(locale, true);
                } else {
                    throw new NullPointerException();
                }
            } catch (Exception e) {
                setLocale(getSystemLocale(), true);
            }

            UIDefaults defaults = AppConfig.uiDefaults;

            // determine if subtitles are activated
            boolean subtitlesActive;
            // For each flag, a value stored on the profile wins. Otherwise the configured UI
            // default is used, and without that, false.
            String subtitlesActiveStr = profile.dynamicData.get(DorsafenUtils.getDynamicDataKey(ProfileRequest.ProfileSetting.SUBTITLES_ACTIVE));
            if (!TextUtils.isEmpty(subtitlesActiveStr)) {
                // Boolean.parseBoolean gives true only for "true" in any case, so any other
                // non-empty string turns the flag off.
                subtitlesActive = Boolean.parseBoolean(subtitlesActiveStr);
            } else {
                subtitlesActive = false;
                SettingConfig configSubtitle = null;
                if (defaults != null && (configSubtitle = AppUtils.findSettingConfig(defaults, SettingConfig.SettingId.PLAYBACK_SUBTITLES)) != null) {
                    subtitlesActive = Boolean.parseBoolean(configSubtitle.value);
                }
            }
            AppPreferences.setPlaybackMobileSubtitlesActive(subtitlesActive);

            // determine if audio description is enabled
            boolean audioDescriptionActive;
            String ad = profile.dynamicData.get(DorsafenUtils.getDynamicDataKey(ProfileRequest.ProfileSetting.AUDIO_DESCRIPTION_ACTIVE));
            if (!TextUtils.isEmpty(ad)) {
                audioDescriptionActive = Boolean.parseBoolean(ad);
            } else {
                audioDescriptionActive = false;
                SettingConfig configAD = null;
                if (defaults != null && (configAD = AppUtils.findSettingConfig(defaults, SettingConfig.SettingId.PLAYBACK_AUDIO_DESCRIPTION)) != null) {
                    audioDescriptionActive = Boolean.parseBoolean(configAD.value);
                }
            }
            AppUtils.setPrefBool("key_playback_mobile_audio_description_active", audioDescriptionActive);

            // determine if close captions are enabled
            boolean closedCaptions;
            String cc = profile.dynamicData.get(DorsafenUtils.getDynamicDataKey(ProfileRequest.ProfileSetting.CLOSE_CAPTION_ACTIVE));
            if (!TextUtils.isEmpty(cc)) {
                closedCaptions = Boolean.parseBoolean(cc);
            } else {
                closedCaptions = false;
                SettingConfig configCC = null;
                if (defaults != null && (configCC = AppUtils.findSettingConfig(defaults, SettingConfig.SettingId.PLAYBACK_CLOSED_CAPTIONS)) != null) {
                    closedCaptions = Boolean.parseBoolean(configCC.value);
                }
            }
            AppUtils.setPrefBool("key_playback_closed_caption_active", closedCaptions);

            // The inner catch already handles lookup failures by applying the default audio
            // locale. The outer catch only handles errors raised while reading the key or in that
            // fallback, and then keeps any saved audio language.
            try {
                String audioStr = profile.dynamicData.get(DorsafenUtils.getDynamicDataKey(ProfileRequest.ProfileSetting.PRIMARY_AUDIO_LANGUAGE));
                try {
                    Locale locale = null;
                    // The profile's audio tag must match one of the supported audio locales. An
                    // unknown or missing tag is treated like an error and falls back to the
                    // default audio locale.
                    locale = GdprHelper.findLocaleForLocale(GdprHelper.toLocale(audioStr), audioLocales);
                    if (locale != null) {
                        setAudioLocale(locale);
                    } else {
                        throw new NullPointerException();
                    }
                } catch (Exception e) {
                    setAudioLocale(getDefaultAudioLocale());
                }
            } catch (Exception e) {
                // fall back to the default only when no audio language was saved
                String audioLangStr = AppUtils.getPrefStringOr("key_primary_audio_language_selected", null);
                if (TextUtils.isEmpty(audioLangStr)) {
                    setAudioLocale(getDefaultAudioLocale());
                }
            }

            // Same two-level fallback as for audio: an unsupported tag gives the default subtitle
            // locale, and an outer failure keeps any saved choice.
            try {
                String subtitleStr = profile.dynamicData.get(DorsafenUtils.getDynamicDataKey(ProfileRequest.ProfileSetting.PRIMARY_SUBTITLE_LANGUAGE));
                try {
                    Locale locale = null;
                    locale = GdprHelper.findLocaleForLocale(GdprHelper.toLocale(subtitleStr), subtitleLocales);
                    if (locale != null) {
                        setSubtitleLocale(locale);
                    } else {
                        throw new NullPointerException();
                    }
                } catch (Exception e) {
                    setSubtitleLocale(getDefaultSubtitleLocale());
                }
            } catch (Exception e) {
                // fall back to the default only when no subtitle language was saved
                String subtitleLangStr = AppUtils.getPrefStringOr("key_primary_subtitle_language_selected", null);
                if (TextUtils.isEmpty(subtitleLangStr)) {
                    setSubtitleLocale(getDefaultSubtitleLocale());
                }
            }
        }
    }

    /**
     * Update the language map receiving a new language list
     */
    public final synchronized void rebuildLanguageLists() {
        uiLanguages.toString();
        audioLanguages.toString();
        subtitleLanguages.toString();
        localeByCode.toString();

        // rebuild a simplified map
        Map<String, Locale> uiLocales = new LinkedHashMap<>();
        // Stays true only while the UI map comes from the configured codes. When false, audio and
        // subtitles reuse the fallback-only UI map and no audio or subtitle defaults are set.
        boolean mapCreated = true; // during this rebuild process the map is created with foundLanguages

        // add UI languages to uiLocales
        for (String code : uiLanguages) {
            // Codes with no entry in the code map are skipped, so with an empty code map the UI
            // map is empty.
            Locale locale = localeByCode.get(code);
            if (locale != null) {
                uiLocales.put(code, locale);
            }
        }

        // ensure we always have a default UI locale
        if (uiLocales.isEmpty()) {
            // The fallback locale is the only UI entry in this case; with a null fallback the map
            // holds a null key and value.
            mapCreated = false; // incoming language lists failed to create uiLocale, create one from fallback lang
            uiLocales.put(GdprHelper.toLanguageTagOrNull(fallbackLocale), fallbackLocale);
        }

        // apply new uiLocaleMap
        this.uiLocales.clear();
        this.uiLocales.putAll(uiLocales);

        // find the fallback locale in the new uiLocales
        Locale newDefaultLocale = null;

        // if this fails, fall back to the first element if the map is not empty. this should never be false,
        // but this code should handle it gracefully in the extremely unlikely event that it does
        newDefaultLocale = GdprHelper.findLocaleForLocale(fallbackLocale, this.uiLocales);
        if (newDefaultLocale == null && !this.uiLocales.isEmpty()) {
            try {
                // Uses the first entry in insertion order, which for a configured list is the
                // first listed UI code.
                newDefaultLocale = GdprHelper.findLocaleForLocale(this.uiLocales.get(new ArrayList(this.uiLocales.keySet()).get(0)), this.uiLocales);
            } catch (Exception e) {
                // this should never happen
            }
        }
        defaultLocale = newDefaultLocale;

        // Reapplied after the UI map changes, since a saved language may no longer be supported.
        applySavedLocale();

        // rebuild audio lists
        defaultAudioLocale = null;
        defaultSubtitleLocale = null;
        Map<String, Locale> audioLocales;
        if (mapCreated) {
            // A non-empty parse result is used even if it shares no language with the UI map.
            audioLocales = GdprHelper.parseLocales(this.audioLanguages.toArray(new String[0]));
        } else {
            audioLocales = uiLocales;
        }
        // if the audio language list failed to be parsed, fall back to UI locale lists
        if (audioLocales.isEmpty()) {
            audioLocales = uiLocales;
        }
        // apply rebuilt collections
        this.audioLocales.clear();
        this.audioLocales.putAll(audioLocales);

        // rebuild subtitle lists
        Map<String, Locale> subtitleLocales;
        if (mapCreated) {
            subtitleLocales = GdprHelper.parseLocales(this.subtitleLanguages.toArray(new String[0]));
        } else {
            subtitleLocales = uiLocales;
        }
        // if the subtitle language list failed to be parsed, fall back to UI locale lists
        if (subtitleLocales.isEmpty()) {
            subtitleLocales = uiLocales;
        }
        // apply rebuilt collections
        this.subtitleLocales.clear();
        this.subtitleLocales.putAll(subtitleLocales);

        // apply default audio and subtitle locales
        if (mapCreated) {
            // Uses the first parsed entry as the default, so the order of the configured list
            // decides the default audio and subtitle language.
            this.defaultAudioLocale = GdprHelper.getFirstLocale(this.audioLocales);
            this.defaultSubtitleLocale = GdprHelper.getFirstLocale(this.subtitleLocales);
        }

        // log new lists
        this.uiLocales.toString();
        this.audioLocales.toString();
        this.subtitleLocales.toString();

        // Refreshed last so the selected audio and subtitle locales are resolved against the new
        // maps and defaults.
        refreshLocales();
    }

    /**
     * Resolves the configured system audio and subtitle locales and the user's choices against the
     * current maps. A saved choice that is no longer supported is replaced by the default.
     */
    public synchronized void refreshLocales() {
        // configured system audio and subtitle locale values
        Locale systemAudioLocale = GdprHelper.toLocale(ConfigHolder.getProperties().getProperty("s.a.l", null));
        Locale systemSubtitleLocale = GdprHelper.toLocale(ConfigHolder.getProperties().getProperty("s.s.l", null));

        if (systemAudioLocale != null) {
            systemAudioLocale.toLanguageTag();
        }
        if (systemSubtitleLocale != null) {
            systemSubtitleLocale.toLanguageTag();
        }

        // A configured system locale with no match in the map leaves these fields null, and the
        // matching ISO3 getters then return null.
        this.systemAudioLocale = GdprHelper.findLocaleForLocale(systemAudioLocale, this.audioLocales);
        this.systemSubtitleLocale = GdprHelper.findLocaleForLocale(systemSubtitleLocale, this.subtitleLocales);

        String audioLanguage = AppPreferences.getPrimaryAudioLanguageSelected();
        Locale audioLocale = GdprHelper.findLocale(audioLanguage, audioLocales);

        this.audioLocale = (audioLocale != null) ? audioLocale : getDefaultAudioLocale();

        String subtitleLanguage = AppPreferences.getPrimarySubtitleLanguageSelected();
        Locale subtitleLocale = GdprHelper.findLocale(subtitleLanguage, subtitleLocales);

        this.subtitleLocale = (subtitleLocale != null) ? subtitleLocale : getDefaultSubtitleLocale();

        audioLocale = this.audioLocale;
        if (audioLocale != null) {
            audioLocale.toLanguageTag();
        }
        subtitleLocale = this.subtitleLocale;
        if (subtitleLocale != null) {
            subtitleLocale.toLanguageTag();
        }
        systemAudioLocale = this.systemAudioLocale;
        if (systemAudioLocale != null) {
            systemAudioLocale.toLanguageTag();
        }
        systemSubtitleLocale = this.systemSubtitleLocale;
        if (systemSubtitleLocale != null) {
            systemSubtitleLocale.toLanguageTag();
        }
    }

    /**
     * Get the locale config.
     *
     * @return Current locale config
     */
    public Locale getLocale() {
        // Before any locale has been set, the JVM default locale is returned.
        return currentLocale != null ? currentLocale : Locale.getDefault();
    }

    public String getLocaleTag() {
        return GdprHelper.toLanguageTagOrNull(getLocale());
    }

    /**
     * Returns the device locale if it is among the UI locales, otherwise the default UI locale.
     */
    public Locale getSystemLocale() {
        Locale system = Resources.getSystem().getConfiguration().locale;
        String tag = GdprHelper.toLanguageTagOrNull(system);

        Locale locale = null;
        // With no device locale or an empty UI map, no lookup is done and the default locale is
        // used.
        if (system == null || uiLocales.isEmpty()) {
            locale = null;
        } else {
            locale = GdprHelper.findLocale(tag, uiLocales);
        }
        if (locale != null) {
            locale.toString();
        } else {
            locale = getDefaultLocale();
            locale.toString();
        }
        return locale;
    }

    public Locale getDefaultLocale() {
        // Without a default from the language lists, the device locale is used; that locale may
        // not be in the UI map.
        return (defaultLocale != null) ? defaultLocale : Resources.getSystem().getConfiguration().locale;
    }

    /**
     * Falls back in order: configured default audio locale, then the default UI locale if the
     * audio map contains it, then the default UI locale itself. The result can therefore be a
     * locale that is not in the audio map.
     */
    public Locale getDefaultAudioLocale() {
        Locale locale;
        if (defaultAudioLocale != null) {
            locale = GdprHelper.findLocaleForLocale(defaultAudioLocale, audioLocales);
        } else {
            locale = null;
        }
        if (locale == null) {
            locale = GdprHelper.findLocaleForLocale(getDefaultLocale(), audioLocales);
            if (locale == null) {
                locale = getDefaultLocale();
            }
        }
        return locale;
    }

    /**
     * Same fallback chain as for audio, applied to the subtitle map.
     */
    public Locale getDefaultSubtitleLocale() {
        Locale locale;
        if (defaultSubtitleLocale != null) {
            locale = GdprHelper.findLocaleForLocale(defaultSubtitleLocale, subtitleLocales);
        } else {
            locale = null;
        }
        if (locale == null) {
            locale = GdprHelper.findLocaleForLocale(getDefaultLocale(), subtitleLocales);
            if (locale == null) {
                locale = getDefaultLocale();
            }
        }
        return locale;
    }

    /**
     * Find the correct locale based on a code parameter.
     * The code parameter can be an ISO 2 or ISO 3 letter.
     *
     * @param code Language code to get the locale
     */
    public Locale findLocale(String code) {
        // Accepts only two- or three-letter codes. One-letter, empty or longer codes return null,
        // and so do codes with no entry in the maps.
        if (!TextUtils.isEmpty(code) && code.length() > 1 && code.length() <= 3 && (isoThreeLetterMap != null && isoTwoLetterMap != null)) {
            if (code.length() == 3) {
                return findLocaleByIso3(code);
            } else {
                if (!TextUtils.isEmpty(code)) {
                    if (isoTwoLetterMap != null) {
                        return isoTwoLetterMap.get(code);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Find the correct locale based on ISO 3 letter code.
     *
     * @param code Language code to get the locale
     */
    public Locale findLocaleByIso3(String code) {
        // Lookup is exact and case-sensitive, so "GER" does not find the entry for "ger".
        if (!TextUtils.isEmpty(code)) {
            if (isoThreeLetterMap != null) {
                return isoThreeLetterMap.get(code);
            }
        }
        return null;
    }

    /**
     * Get the audio language in ISO 3 format.
     *
     * @return Audio language code in ISO3 format
     */
    public String getAudioIso3() {
        // getISO3Language throws MissingResourceException when no three-letter code exists, so the
        // getters catch it and return null.
        String audio = null;
        try {
            if (audioLocale != null) {
                audio = audioLocale.getISO3Language();
            }
        } catch (Exception e) {
            // Nothing to do
        }
        return audio;
    }

    /**
     * Get the subtitle language in ISO 3 format.
     *
     * @return Subtitle language code in ISO3 format
     */
    public String getSubtitleIso3() {
        String subtitle = null;
        try {
            if (subtitleLocale != null) {
                subtitle = subtitleLocale.getISO3Language();
            }
        } catch (Exception e) {
            // Nothing to do
        }
        return subtitle;
    }

    /**
     * Get the system audio language in ISO 3 format.
     *
     * @return Audio language code in ISO3 format
     */
    public String getSystemAudioIso3() {
        String audio = null;
        try {
            if (systemAudioLocale != null) {
                audio = systemAudioLocale.getISO3Language();
            }
        } catch (Exception e) {
            // Nothing to do
        }
        return audio;
    }

    /**
     * Get the system subtitle language in ISO 3 format.
     *
     * @return Subtitle language code in ISO3 format
     */
    public String getSystemSubtitleIso3() {
        String subtitle = null;
        try {
            if (systemSubtitleLocale != null) {
                subtitle = systemSubtitleLocale.getISO3Language();
            }
        } catch (Exception e) {
            // Nothing to do
        }
        return subtitle;
    }

    /**
     * Stores the current time of the NTP clock.
     *
     * @param ntpUpdate the received event
     */
    public final void onClockUpdated(AppBackgroundEvent ntpUpdate) {
        // Stores seconds from the shared clock, which creates the time sync instance if it does
        // not yet exist.
        lastNtpTime = TimeSync.getTimeCache().currentSeconds();
    }

    /**
     * Set locale on the androids system that refresh all the resources using
     * the translations correspondents to the language passed.
     *
     * @param locale The locale to apply
     * @param isLocaleFromServer If true, the locale is also saved as the selected app language
     */
    public void setLocale(Locale locale, boolean isLocaleFromServer) {
        // The locale must not be null; it is dereferenced before any other work.
        locale.toString();
        // Resources are recreated if they are missing, since the configuration change below reads
        // from them.
        if (resources == null) {
            context = VodafoneTVLibApp.getContext();
            resources = context.getResources();
        }

        // save server locale to settings
        if (isLocaleFromServer) {
            // Only locales from a server or profile, or chosen by the user, are saved. Locales
            // derived from system or saved preferences are applied without being saved again.
            AppPreferences.setAppLanguageSelected(GdprHelper.toLanguageTagOrNull(locale));
            locale.toString();
        }

        // Set the default configuration
        Locale.setDefault(locale);

        // If the locale passed is not equal to the current one we set usign the
        // configuration to update the resources for all screens
        if (currentLocale == null || !currentLocale.equals(locale)) {
            currentLocale = locale;
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(currentLocale);
            // A new configuration context is needed because updating the existing context would
            // not change the resources it has already loaded.
            context = context.createConfigurationContext(configuration);
            resources = context.getResources();
            // Refresh date time formats for the new locale
            DateTimeUtil.initFormats(currentLocale);
            currentLocale.toString();

            // enable or disable the PPE feature based on the loaded coupons and promotions
            try {
                CouponsAndPromotions couponsAndPromotions = DorsafenUtils.getCouponsAndPromotions();
                if (couponsAndPromotions != null) {
                    if (!TextUtils.isEmpty(couponsAndPromotions.getDeeplinkAppId())) {
                        // With a deeplink app id present, the feature is on only when a PPE app is
                        // set. With no id it is always on. With no coupons data, or on error, it
                        // is off.
                        AppUtils.setPrefBool("key_settings_ppe_feature_enable", !TextUtils.isEmpty(AppPreferences.getSettingsPpeApp()));
                    } else {
                        AppPreferences.setSettingsPpeFeatureEnable(true);
                    }
                } else {
                    AppPreferences.setSettingsPpeFeatureEnable(false);
                }
            } catch (Exception e) {
                AppPreferences.setSettingsPpeFeatureEnable(false);
            }

            // notify that the locale changed
            AnalyticsBus.postSessionEvent(new RefreshRequest(null));
        }
    }


    /**
     * @param locale the audio locale to apply
     */
    public void setAudioLocale(Locale locale) {
        // Only locales present in the audio map are accepted; any other value is ignored and the
        // current selection kept.
        Locale newLocale = GdprHelper.findLocaleForLocale(locale, audioLocales);
        Locale oldLocale = audioLocale;
        // The choice is saved only when it differs from the current one, so repeated calls do not
        // rewrite the preference.
        if (newLocale != null && !newLocale.equals(oldLocale)) {
            // save it
            audioLocale = newLocale;
            newLocale.toString();
            AppPreferences.setPrimaryAudioLanguageSelected(GdprHelper.toLanguageTagOrNull(newLocale));
        }
    }

    /**
     * @param locale the subtitle locale to apply
     */
    public void setSubtitleLocale(Locale locale) {
        // Only locales present in the subtitle map are accepted; unchanged selections are not
        // saved again.
        Locale newLocale = GdprHelper.findLocaleForLocale(locale, subtitleLocales);
        Locale oldLocale = subtitleLocale;
        if (newLocale != null && !newLocale.equals(oldLocale)) {
            // save it
            subtitleLocale = newLocale;
            newLocale.toString();
            AppPreferences.setPrimarySubtitleLanguageSelected(GdprHelper.toLanguageTagOrNull(newLocale));
        }
    }

    @Override
    public String screenName() {
        return "LocaleManager";
    }

    public synchronized void onProfileChange(PinOperation operation, Profile profile) {
        // Removing a profile clears every saved language choice and falls back to system and
        // default locales; any other operation applies the given profile.
        if (PinOperation.TO_REMOVE.equals(operation)) {
            AppPreferences.clearAppLanguageSelected();
            AppUtils.removePref("key_primary_audio_language_selected");
            AppUtils.removePref("key_primary_subtitle_language_selected");
            applySavedLocale();
            refreshLocales();
        } else {
            applyProfile(profile);
        }
    }

    public final synchronized void loadLanguageLists(Properties properties) {
        // A missing key replaces the current list with whatever the conversion returns for null,
        // and the rebuild then falls back to the UI locales.
        uiLanguages = DorsafenUtils.toStringList(properties.get("UILangList"));
        audioLanguages = DorsafenUtils.toStringList(properties.get("AudioLangList"));
        subtitleLanguages = DorsafenUtils.toStringList(properties.get("SubtitlesLangList"));
        rebuildLanguageLists();
    }

}
