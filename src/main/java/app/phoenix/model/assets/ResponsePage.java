package app.phoenix.model.assets;

import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaAsset;

import app.phoenix.model.PagedResult;

/**
 * Page of assets returned by the asset services.
 */
public class ResponsePage extends PagedResult<KalturaAsset> {

}
