/*
 * Holds the output-control state for playback: the current and previous access state, a
 * restriction value, and the limit for the current state. That limit is either a width-by-height
 * resolution cap or a bitrate cap. Accessors are plain, except that setting the access state moves
 * the prior value into the old-state field.
 */
package dorsafen.nmp.sdk.oc;

import dorsafen.nmp.sdk.NMPLog;

public class ControlInfo {
    public static final String TAG = "ControlInfo";

    public int mRestriction = 0;
    public int mAccessOldState = 0;
    public int mAccessState = 0;
    public int mResolutionLimitW = 0;
    public int mResolutionLimitH = 0;
    public int mBitrateLimit = 0;

    public int getAccessState() {
        return mAccessState;
    }

    public int getBitrateLimit() {
        return mBitrateLimit;
    }

    public int getOldAccessState() {
        return mAccessOldState;
    }

    public int getResolutionLimitH() {
        return mResolutionLimitH;
    }

    public int getResolutionLimitW() {
        return mResolutionLimitW;
    }

    public int getRestriction() {
        return mRestriction;
    }

    /**
     * Zeroes the access states and all limits but leaves mRestriction unchanged.
     */
    public void resetControlInfo() {
        mAccessOldState = 0;
        mAccessState = 0;
        mResolutionLimitW = 0;
        mResolutionLimitH = 0;
        mBitrateLimit = 0;
    }

    public void setAccessState(int xState) {
        mAccessOldState = mAccessState;
        mAccessState = xState;
        NMPLog.i(TAG, "update accesstate from " +
                        mAccessOldState + " to " +  mAccessState);
    }

    public void setBitrateLimit(int xBitrate) {
        mBitrateLimit = xBitrate;
    }

    public void setResolutionLimitH(int xHeight) {
        mResolutionLimitH = xHeight;
    }

    public void setResolutionLimitW(int xWidth) {
        mResolutionLimitW = xWidth;
    }

    public void setRestriction(int xRestrict) {
        mRestriction = xRestrict;
    }

    public ControlInfo() {
        mRestriction = 0;
        mAccessOldState = 0;
        mAccessState = 0;
        mResolutionLimitW = 0;
        mResolutionLimitH = 0;
        mBitrateLimit = 0;
    }

    /**
     * xLimitW does double duty: it is the width for ACCESS_STATE_RESOLUTION_LIMIT and the bitrate
     * for ACCESS_STATE_BITRATE_LIMIT, while xLimitH is used only in the resolution case. For
     * example, (r, 1, 5000, 720) gives bitrate 5000 and a 0x0 resolution. Because fields are reset
     * first, the old access state always ends up 0.
     */
    public ControlInfo(int xRestrict, int xAccessState, int xLimitW, int xLimitH) {
        resetControlInfo();
        setRestriction(xRestrict);
        setAccessState(xAccessState);
        if (mAccessState == OutputController.ACCESS_STATE_RESOLUTION_LIMIT) {
            setResolutionLimitW(xLimitW);
            setResolutionLimitH(xLimitH);
        } else if (mAccessState == OutputController.ACCESS_STATE_BITRATE_LIMIT) {
            setBitrateLimit(xLimitW);
        }
    }
}
