/*
 * Dispatches the app's startup and account requests (menu, config, logins, PIN cooldown,
 * foreground operations, third-party apps and profile data). Each request is keyed by the app key
 * name and answered only with its session key. loadTypeMenu and requestConfig pick the request
 * class by device, and loadParentalValues builds a list locally instead of dispatching anything.
 * applyOpcoConfig loads per-opco metadata from a raw XML resource into AppConfig.metadata and
 * records the applied opco in ConfigHolder.configName. It then refreshes the notification and
 * locale state.
 */
package app.menu.request;

import android.content.Context;
import android.content.res.Resources;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.ParentalValue;

import app.access.AccessControlManager;
import app.access.AssetNotifier;
import app.access.EventDispatcher;
import app.access.LocaleManager;
import app.access.StorageHolder;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.auth.login.ForegroundOperationsRequest;
import app.auth.login.ForegroundOperationsRequest.Operation;
import app.auth.login.PinLoginRequest;
import app.auth.login.ProfileRequest;
import app.auth.login.ReloadCacheRequest.ReloadScope;
import app.auth.login.RemovePinFromCooldownRequest;
import app.auth.login.SeamlessLoginRequest;
import app.auth.login.SetProfileDynamicDataRequest;
import app.auth.login.ThirdPartyAppsRequest;
import app.auth.login.UdidLoginRequest;
import app.auth.login.ValidateLoginRequest;
import app.config2.ConfigHolder;
import com.ixvoza.vtv.nz.R;
import app.content.merge.BaseRequest;
import app.content.merge.BaseRequest.AuthMode;
import app.device.register.FilteredConfigRequest;
import app.device.register.GetLanguageMenuRequest;
import app.device.register.GetMenuRequest;
import app.device.register.GetMenuRequest.MenuTrigger;
import app.device.register.PermissiveConfigRequest;
import app.menu.loader.ItemMapper;
import app.menu.loader.PageLoaderBase;
import app.model2.DeviceType;
import app.model2.ProfileType;
import app.util.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MenuConfigLoader extends PageLoaderBase implements ItemMapper {

    /**
     * The branch compares ProfileType.TV against the library app's static deviceType. On a TV the
     * language menu request is sent; any other value gets the plain menu request.
     */
    public String loadTypeMenu(ReloadScope reloadScope, MenuTrigger menuTrigger) {
        BaseRequest request;
        if (ProfileType.TV.equals(VodafoneTVLibApp.deviceType)) {
            request = new GetLanguageMenuRequest(AppUtils.getAppKeyName(), reloadScope, menuTrigger);
        } else {
            request = new GetMenuRequest(AppUtils.getAppKeyName(), reloadScope, menuTrigger);
        }
        EventDispatcher.dispatchUpdate(request);
        return request.sessionKey;
    }

    /**
     * Works on a copy of AccessControlManager's list, so the inserted entry never reaches the
     * shared list. The default entry goes first only when three things hold:
     * isDefaultOptionRequired is true, the new parental mode is off, and property o.w.d parses as
     * true. For example "TRUE" inserts the entry, while "yes", "1" or a missing property leave the
     * list unchanged.
     */
    public List<ParentalValue> loadParentalValues(boolean isDefaultOptionRequired) {
        final List<ParentalValue> parentalValues = new ArrayList<>(AccessControlManager.getParentalValues());
        if (isDefaultOptionRequired && !GdprHelper.isNewParentalActivated(ConfigHolder.getProperties())) {
            final String defaultOptionValue = ConfigHolder.getProperties().getProperty("o.w.d", null);
            boolean showOptions = defaultOptionValue != null && Boolean.parseBoolean(defaultOptionValue);
            if (showOptions) {
                parentalValues.add(0, new ParentalValue(Integer.valueOf(0), "WS", false));
            }
        }
        return parentalValues;
    }

    public String requestThirdPartyApps(ContentMergePaginationContext paginationContext, List<String> ids, AuthMode authMode) {
        final BaseRequest request = new ThirdPartyAppsRequest(AppUtils.getAppKeyName(), paginationContext, ids, authMode);
        EventDispatcher.dispatchUpdate(request);
        return request.sessionKey;
    }

    /**
     * validateLogin, pinLogin and udidLogin differ only in their request class; pinLogin alone
     * forwards a string key.
     */
    public String validateLogin() {
        final BaseRequest request = new ValidateLoginRequest(AppUtils.getAppKeyName());
        EventDispatcher.dispatchUpdate(request);
        return request.sessionKey;
    }

    public String pinLogin(String key) {
        final BaseRequest request = new PinLoginRequest(AppUtils.getAppKeyName(), key);
        EventDispatcher.dispatchUpdate(request);
        return request.sessionKey;
    }

    public String udidLogin() {
        final BaseRequest request = new UdidLoginRequest(AppUtils.getAppKeyName());
        EventDispatcher.dispatchUpdate(request);
        return request.sessionKey;
    }

    /**
     * Unlike loadTypeMenu, this branch tests the DeviceType argument. TV gets the filtered config
     * request, and every other device type, including null, gets the permissive one.
     */
    public String requestConfig(DeviceType deviceType, boolean refreshedFromServer) {
        BaseRequest request;
        if (DeviceType.TV.equals(deviceType)) {
            request = new FilteredConfigRequest(AppUtils.getAppKeyName(), deviceType, refreshedFromServer);
        } else {
            request = new PermissiveConfigRequest(AppUtils.getAppKeyName(), deviceType, refreshedFromServer);
        }
        EventDispatcher.dispatchUpdate(request);
        return request.sessionKey;
    }

    /**
     * useCachedData is forwarded unchanged, as it is in runForegroundOperations alongside its
     * operation.
     */
    public String removePinFromCooldown(boolean useCachedData) {
        final BaseRequest request = new RemovePinFromCooldownRequest(AppUtils.getAppKeyName(), useCachedData);
        EventDispatcher.dispatchUpdate(request);
        return request.sessionKey;
    }

    public String runForegroundOperations(boolean useCachedData, Operation operation) {
        final BaseRequest request = new ForegroundOperationsRequest(AppUtils.getAppKeyName(), useCachedData, operation);
        EventDispatcher.dispatchUpdate(request);
        return request.sessionKey;
    }

    public String seamlessLogin(SeamlessLoginRequest.SeamlessLoginMode loginMode) {
        final BaseRequest request = new SeamlessLoginRequest(AppUtils.getAppKeyName(), loginMode);
        EventDispatcher.dispatchUpdate(request);
        return request.sessionKey;
    }

    public String setProfileDynamicData(ProfileRequest.ProfileSetting key, String appData, Object value) {
        // The profile site guid is read when the method runs and is sent with the request.
        final String profileSiteGuid = AppUtils.getProfileSiteGuid();
        final BaseRequest request = new SetProfileDynamicDataRequest(AppUtils.getAppKeyName(), profileSiteGuid, key, appData, value);
        EventDispatcher.dispatchUpdate(request);
        return request.sessionKey;
    }

    /**
     * Metadata is parsed only when the opco differs from the last applied one; the storage flag,
     * notification refresh and locale refresh run on every call.
     */
    public void applyOpcoConfig(String opcoName) {
        // A null configName always triggers parsing. Applying the same opco name twice in a row
        // skips the parse.
        final String configName = ConfigHolder.configName;
        if (configName == null || !configName.equals(opcoName)) {
            final Context context = ConfigHolder.context;
            // With no context or no resources, nothing is parsed and configName keeps its old
            // value, so a later call tries again.
            if (context != null) {
                final Resources resources = context.getResources();
                if (resources != null) {
                    final InputStream openRawResource = ConfigHolder.context.getResources().openRawResource(R.raw.metadata);
                    try {
                        // Every key element in the document is processed, nested ones included,
                        // because getElementsByTagName searches the whole tree.
                        final NodeList elementsByTagName = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(openRawResource)).getElementsByTagName("key");
                        for (int i = 0; i < elementsByTagName.getLength(); ++i) {
                            final Node item = elementsByTagName.item(i);
                            // A key with no name child makes item(0) null and throws
                            // NullPointerException. The catch below then ends the loop, and any
                            // entries already put are kept.
                            final String textContent = ((Element) item).getElementsByTagName("name").item(0).getTextContent();
                            final NodeList elementsByTagName2 = ((Element) item).getElementsByTagName("opco");
                            String s2 = null;
                            // the opco's own value wins over the default one
                            for (int j = 0; j < elementsByTagName2.getLength(); ++j) {
                                final Element element = (Element) elementsByTagName2.item(j);
                                // getAttribute returns an empty string, not null, for a missing
                                // code attribute, so the equals checks below cannot throw.
                                final String attribute = element.getAttribute("code");
                                // Only the first default value is kept: with default=A and then
                                // default=C, s2 stays A. A matching code replaces it and stops the
                                // scan, so with default=A, xx=B and opcoName xx the result is B.
                                if (s2 == null && attribute.equals("default")) {
                                    s2 = element.getTextContent();
                                }
                                if (attribute.equals(opcoName)) {
                                    s2 = element.getTextContent();
                                    break;
                                }
                            }
                            // When neither a matching nor a default opco exists, s2 is still null
                            // when it is put for that name.
                            AppConfig.metadata.put(textContent, s2);
                        }
                    } catch (Exception ex) {
                        // malformed metadata is ignored
                    } finally {
                        try {
                            openRawResource.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // This line is reached after the finally block even when parsing threw, so a
                    // broken resource is not reparsed for the same opco.
                    ConfigHolder.configName = opcoName;
                }
            }
        }
        // A missing n.e property, or any value other than a case-insensitive true, saves false.
        StorageHolder.getStorage().saveSettingObject("key_property_recordings_notifications_enabled", Boolean.parseBoolean(ConfigHolder.getProperties().getProperty("n.e", null)));
        AssetNotifier.refreshNotifications();
        final LocaleManager localeManager = LocaleManager.instance;
        // LocaleManager.instance may be null, in which case locales are not refreshed.
        if (localeManager != null) {
            localeManager.refreshLocales();
        }
    }
}
