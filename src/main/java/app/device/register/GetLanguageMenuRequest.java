/*
 * A GetMenuRequest that treats every menu type as language related, so channels are marked for
 * reload but never loaded here.
 */
package app.device.register;

import app.auth.login.ReloadCacheRequest;

public class GetLanguageMenuRequest extends GetMenuRequest {

    public GetLanguageMenuRequest(String sessionKey, ReloadCacheRequest.ReloadScope menuType, MenuTrigger trigger) {
        super(sessionKey, menuType, trigger);
    }

    @Override
    public boolean isLanguageRelated(ReloadCacheRequest.ReloadScope menuType) {

        return true;
    }
}
