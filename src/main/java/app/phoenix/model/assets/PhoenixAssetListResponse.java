package app.phoenix.model.assets;

import app.phoenix.model.ObjectResponse;

/**
 * Wraps a page of assets in the common response envelope.
 */
public class PhoenixAssetListResponse extends ObjectResponse<ResponsePage> {

}
