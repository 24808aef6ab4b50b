package app.access;

import app.config.request.ConfigRequest;

import io.reactivex.functions.Consumer;

/**
 * Stores the siteGuid given at construction. accept only casts its argument to ConfigRequest.
 */
public final class NoticeConsentConsumer implements Consumer {
    public final String siteGuid;

    public NoticeConsentConsumer(String siteGuid) {
        this.siteGuid = siteGuid;
    }

    @Override
    public final void accept(Object obj) {
        ConfigRequest configRequest = (ConfigRequest) obj;
    }
}
