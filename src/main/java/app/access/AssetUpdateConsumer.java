package app.access;

import app.config.request.ConfigRequest;

import io.reactivex.functions.Consumer;

/**
 * Stores the asset id given at construction. accept only casts its argument to ConfigRequest.
 */
public final class AssetUpdateConsumer implements Consumer {
    public final String $assetId;

    public AssetUpdateConsumer(String str) {
        this.$assetId = str;
    }

    @Override
    public final void accept(Object obj) {
        ConfigRequest configRequest = (ConfigRequest) obj;
    }
}
