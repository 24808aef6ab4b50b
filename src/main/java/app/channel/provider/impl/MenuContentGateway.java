/*
 * Loads menu, session and playback-access data through the state provider from
 * TrackOptionUtils.createStateProvider(), using its channelService as a MenuRepository.
 * loadMainMenu returns a stored SSP token when one exists, and otherwise asks the repository for
 * the session menu. loadMenuContent reuses cached data when the request class is marked valid and
 * the menu language matches. Otherwise it reads MainMenuID from configuration and fetches the menu
 * items. loadPlaybackInfo runs a network access check only when two features are on, after mapping
 * the asset or channel to a content type and key.
 */
package app.channel.provider.impl;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.DownloadProgram;
import com.calmetra.vodafonetv.lib.model.DownloadRecording;
import com.calmetra.vodafonetv.lib.model.DownloadVod;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.access.TokenManager;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.auth.login.ReloadCacheRequest;
import app.billing.prices.MenuRepository;
import app.channel.provider.MenuGateway;
import app.channels.ChannelListLoader;
import app.content.options.TrackOptionUtils;
import app.config2.ConfigHolder;
import app.device.register.GetMenuRequest;
import app.model2.ContentSource;
import app.result.kaltura.MenuResult;
import app.result.kaltura.PayloadResult;
import app.result.kaltura.ValidityResult;
import app.util.MessageBuilder;
import device.playback.DrmInfo;

import java.util.Locale;

public class MenuContentGateway implements MenuGateway {

    public io.reactivex.Single<PayloadResult> loadMainMenu() {
        ChannelListLoader loader = TrackOptionUtils.createStateProvider();
        DrmInfo token = TokenManager.getInstance().getSspToken();
        // A stored token short-circuits the call, so the repository is not contacted.
        if (token != null) return io.reactivex.Single.just(new PayloadResult(token));
        MenuRepository repo = (MenuRepository) loader.channelService;
        // loadSessionMenu receives the emitter and supplies the result.
        return io.reactivex.Single.create(sub -> repo.loadSessionMenu(sub));
    }

    public io.reactivex.Single<MenuResult> loadMenuContent(ReloadCacheRequest.ReloadScope reloadScope, GetMenuRequest.MenuTrigger trigger) {
        ChannelListLoader loader = TrackOptionUtils.createStateProvider();
        Locale locale = GdprHelper.toLocale(AppPreferences.getAppLanguageSelected());
        // a missing locale is passed on as the text "null"
        String lang = locale != null ? locale.getLanguage() : "null";
        Class<GetMenuRequest> reqClass = GetMenuRequest.class;
        // The flag is true when the request class's simple name is in contentSources. Both branches
        // pass it on, so the stored result is reused only when this is set and the language
        // matches.
        boolean cacheValid = CacheValidity.getInstance().contentSources.contains(reqClass.getSimpleName());
        // For example, a stored language "de" and a current language "de" with a valid cache reuse
        // the cached data, while a switch to another language forces a fresh load.
        if (cacheValid && AppPreferences.getMenuLanguageSelected().equals(lang)) {
            // The current properties are saved before the cached menu is built.
            AppUtils.saveAppProperties(ConfigHolder.getProperties());
            return loader.buildChannelsResult(reloadScope, trigger, null, AppPreferences.getMenuLanguageSelected(), cacheValid);
        }
        int menuId;
        // A missing MainMenuID makes parseInt throw, as does a non-numeric value such as "abc".
        // Either case becomes a failed MenuResult carrying the configMainMenuIdMissing error, not
        // an error signal.
        try {
            String prop = ConfigHolder.getProperties().getProperty("MainMenuID");
            menuId = Integer.parseInt(prop);
        } catch (Exception ex) {
            return io.reactivex.Single.just(new MenuResult(false, ex, ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.configMainMenuIdMissing)));
        }
        MenuRepository repo = (MenuRepository) loader.channelService;
        // The raw emission is cast to ItemsData before it is handed to loadChannels.
        return io.reactivex.Single.<MenuRepository.ItemsData>create(sub -> repo.subscribeItems(menuId, lang, sub)).flatMap(data -> loader.loadChannels(lang, menuId, reloadScope, trigger, cacheValid, (MenuRepository.ItemsData) data));
    }

    public io.reactivex.Single<ValidityResult> loadPlaybackInfo(Asset asset, Channel channel, DorsafenUtils.EntryPoint ep) {
        ChannelListLoader loader = TrackOptionUtils.createStateProvider();
        // Both features must be on. Otherwise access is reported as valid without any request.
        boolean useDorsafenGate = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX) && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ON_NET_OFF_NET);
        if (!useDorsafenGate) return io.reactivex.Single.just(new ValidityResult(true));

        MenuRepository.ContentType2 type;
        String assetKey;
        // A null asset, or one of the FILER instance type, is checked through the channel instead.
        // With no channel either, access is reported valid.
        if (asset == null || asset.instanceType.equals(ContentSource.FILER)) {
            if (channel == null) return io.reactivex.Single.just(new ValidityResult(true));
            type = MenuRepository.ContentType2.PROGRAM;
            assetKey = MessageBuilder.start("").append(channel.epgId).toString();
        } else {
            if (asset instanceof Recording || asset instanceof DownloadRecording) {
                // With this feature on, recordings skip the check and are reported valid.
                if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX_NO_RECORDINGS_OFFNET))
                    return io.reactivex.Single.just(new ValidityResult(true));
                type = MenuRepository.ContentType2.RECORDING;
                // The key is the recording id, taken from whichever of the two recording classes
                // the asset is.
                assetKey = asset instanceof Recording ? ((Recording) asset).recordingID : ((DownloadRecording) asset).recordingID;
            } else if (asset instanceof VodAsset || asset instanceof DownloadVod) {
                type = MenuRepository.ContentType2.VOD;
                // A VOD key is the asset id turned into text.
                assetKey = MessageBuilder.start("").append(asset.id).toString();
            } else if (asset instanceof Program || asset instanceof DownloadProgram) {
                type = MenuRepository.ContentType2.PROGRAM;
                // A program key uses the program's EPG id, not its asset id.
                assetKey = asset instanceof Program
                        ? MessageBuilder.start("").append(((Program) asset).epgId).toString()
                        : MessageBuilder.start("").append(((DownloadProgram) asset).epgId).toString();
            } else {
                // Any other asset type is reported valid without a request.
                return io.reactivex.Single.just(new ValidityResult(true));
            }
        }
        MenuRepository repo = (MenuRepository) loader.channelService;
        // fetchContent receives the type, key, entry point and emitter, and its result becomes the
        // ValidityResult.
        return io.reactivex.Single.create(sub -> repo.fetchContent(type, assetKey, ep, sub));
    }
}
