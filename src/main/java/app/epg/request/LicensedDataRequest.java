/*
 * Result for the EPG licensed-data call whose only state is the error looked up for that operation
 * with no error type.
 */
package app.epg.request;

import app.access.ErrorMapper;
import app.network.result.BaseResult;

public class LicensedDataRequest extends BaseResult {

    public LicensedDataRequest() {
        super(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_EPG_LICENSED_DATA,  null));
    }
}
