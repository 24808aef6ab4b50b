/*
 * Result for the EPG licensed-data call, holding paging bounds, an EPG id, three info objects and
 * licensed data; every constructor attaches an error for that operation.
 */
package app.epg.request;

import app.access.ErrorMapper;
import app.model2.ErrorHolder;
import app.network.result.BaseResult;
import app.rule.ErrorCode2;
import device.playback.DrmInfo;

public class EpgDataRequest extends BaseResult {

    // state
    public boolean active = true;
    public boolean fullLoad;

    @Deprecated
    public DrmInfo programInfo;

    public DrmInfo channelInfo;
    public DrmInfo scheduleInfo;
    public ErrorCode2 licensedData = null;
    public String epgId;

    /**
     * No constructor sets offset, so it starts at 0; only limit can be given at construction.
     */
    public int offset;
    public int limit;

    public EpgDataRequest() {
        super(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_EPG_LICENSED_DATA, null));
    }

    public EpgDataRequest(int limit) {
        super(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_EPG_LICENSED_DATA, null));
        this.limit = limit;
    }

    /**
     * The caller's error replaces the looked-up one passed to the parent, so a null argument
     * leaves error null.
     */
    public EpgDataRequest(int limit, ErrorHolder error) {
        super(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_EPG_LICENSED_DATA, null));
        this.limit = limit;
        this.error = error;
    }

    /**
     * Java requires the parent call first, so the looked-up error is assigned afterwards,
     * replacing any error the parent constructor left.
     */
    public EpgDataRequest(boolean failed) {
        super(failed);
        this.error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_EPG_LICENSED_DATA, null);
    }
}
