/*
 * Builds a remote Configuration from the current session, locale and playback preferences, and
 * hands it to CompanionManager on execute. Session credentials, device ids and the locale are
 * copied into an InitObj. Audio and subtitle tracks, parental control and home network state are
 * set on the Configuration itself.
 */
package app.remote.request;

import android.text.TextUtils;

import com.calmetra.remotesdk.model.chromecast.Configuration;
import com.calmetra.remotesdk.model.chromecast.InitObj;
import com.calmetra.remotesdk.model.chromecast.Locale;
import com.calmetra.vodafonetv.lib.model.ParentalValue;

import app.access.CompanionManager;
import app.access.HomeNetworkMonitor;
import app.access.LocaleManager;
import app.analytics.tracking.AppConfig;
import app.analytics.tracking.AppPreferences;
import app.catalog.store.sync.RealmHelper;
import app.content.merge.TokenRequest;
import app.menu.request.MenuConfigLoader;
import app.session.InitObj2;
import app.session.Locale2;

import java.util.List;

public class UpdateConfigsRequest extends TokenRequest {

    public UpdateConfigsRequest(String sessionKey) {
        super(sessionKey, "UpdateConfigsRequest");
    }

    @Override
    public void prepareRequest() {
    }

    @Override
    public void execute() {

        super.execute();

        int activeLevel = AppPreferences.getParentalControlActiveLevel();
        // Parental values in list order; activeLevel is used as an index into this list below.
        List<ParentalValue> parentalValues = ((MenuConfigLoader) RealmHelper.getItemMapper()).loadParentalValues(false);

        // Source of the credentials, ids and locale copied below.
        InitObj2 currentSession = createSession(false);
        Configuration configuration = new Configuration();
        InitObj initObj = new InitObj();
        initObj.setApiUser(currentSession.apiUser);
        initObj.setApiPass(currentSession.apiPass);
        initObj.setPlatform(currentSession.platform);
        Locale2 currentLocale = currentSession.locale;
        // The locale is copied only when present; without it the InitObj carries none.
        if (currentLocale != null) {
            Locale locale = new Locale();
            locale.setLocaleUserState(currentLocale.userState.getCode());
            locale.setLocaleCountry(currentLocale.country);
            locale.setLocaleDevice(currentLocale.device);
            locale.setLocaleLanguage(currentLocale.languageCode);
            initObj.setLocale(locale);
        }
        initObj.setUdid(currentSession.udid);
        initObj.setToken(currentSession.accessToken);
        initObj.setDomainId(currentSession.domainId);
        initObj.setSiteGuid(currentSession.siteGuid);
        configuration.setInitObj(initObj);

        configuration.setParentalControlEnabled(AppPreferences.isParentalControlActive());
        configuration.setStbUdid(AppConfig.getFirstValidDeviceId());
        String audio = LocaleManager.getInstance().getAudioIso3();
        String subtitle = LocaleManager.getInstance().getSubtitleIso3();
        String systemAudio = LocaleManager.getInstance().getSystemAudioIso3();
        String systemSubtitle = LocaleManager.getInstance().getSystemSubtitleIso3();
        // Missing ISO codes become empty strings. Preferred and primary audio share the app audio
        // code, while the secondary tracks use the system codes.
        configuration.setPreferredAudio(audio != null ? audio : "");
        configuration.setPrimaryAudio(audio != null ? audio : "");
        configuration.setSecondaryAudio(systemAudio != null ? systemAudio : "");
        configuration.setPrimarySubtitle(subtitle != null ? subtitle : "");
        configuration.setSecondarySubtitle(systemSubtitle != null ? systemSubtitle : "");
        // The preferred subtitle is sent only while mobile subtitles are on; otherwise it is
        // empty.
        configuration.setPreferedSubtitle(AppPreferences.isPlaybackMobileSubtitlesActive() && subtitle != null ? subtitle : "");
        // "AD" requests audio description only when that preference is on and an audio code
        // exists.
        configuration.setAudioDescriptionParam(AppPreferences.isPlaybackMobileAudioDescriptionActive() && !TextUtils.isEmpty(audio) ? "AD" : "");
        // An out-of-range level gives no rating: with three values, level 3 yields null and the
        // rating is sent as null.
        ParentalValue activeParentalValue = activeLevel < parentalValues.size() ? parentalValues.get(activeLevel) : null;
        configuration.setParentalControlRating(activeParentalValue != null ? activeParentalValue.getUiName() : null);

        // True only in the IN_HOME state.
        configuration.setInHome(HomeNetworkMonitor.getHomeState() == HomeNetworkMonitor.HomeState.IN_HOME);

        CompanionManager.getInstance().updateConfiguration(configuration);
    }
}
