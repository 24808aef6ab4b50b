/*
 * Runs one thumbnail preparation at a time. prepareThumbnails builds a ThumbnailCreator through
 * the helper and sets the state to PREPARING. The creator reports to both the caller's listener
 * and mThumbnailsListener; the latter sets PREPARED or resets on failure. thumbnails returns data
 * only in PREPARED, and reset terminates any creator and returns to INIT.
 */
package dorsafen.nmp.sdk.thumbnails;

import android.util.Pair;

import java.util.Map;

import dorsafen.nmp.sdk.NMPLog;

public class AssetThumbnails {

    public static final String TAG = "AssetThumbnails";
    public ThumbnailsState mState = ThumbnailsState.INIT;
    public ThumbnailCreator mThumbnailCreator = null;

    /**
     * Given to each creator as its internal listener. On failure it drops the creator, so a later
     * prepareThumbnails call can start over.
     */
    public final ThumbnailsListener mThumbnailsListener = new ThumbnailsListener() {

        @Override
        public void prepared() {
            mState = ThumbnailsState.PREPARED;
        }

        @Override
        public void failed(ThumbnailError error, String message) {
            reset();
        }
    };

    /**
     * Lets the creator construction be replaced by passing another helper to the second
     * constructor.
     */
    public static class ThumbnailCreatorFactoryHelper {
        public ThumbnailCreator make(String url, ThumbnailsListener internalListener,
                ThumbnailsListener clientListener) {
            return new ThumbnailCreator(url, internalListener, clientListener);
        }
    }

    public ThumbnailCreatorFactoryHelper helper;

    public AssetThumbnails() {
        this(new ThumbnailCreatorFactoryHelper());
    }

    public AssetThumbnails(ThumbnailCreatorFactoryHelper helper) {
        this.helper = helper;
    }

    public void prepareThumbnails(String WEBVTTFileUrl, ThumbnailsListener thumbnailsListener) {
        NMPLog.d(TAG, "Enter");
        if (WEBVTTFileUrl == null || thumbnailsListener == null)
            return;

        // While PREPARING, a repeated call is ignored, even with a different URL or listener. In
        // any other state, the old creator is terminated before a new one is made.
        if (mState != ThumbnailsState.PREPARING) {
            reset();
            mThumbnailCreator = helper.make(WEBVTTFileUrl, mThumbnailsListener, thumbnailsListener);
            mState = ThumbnailsState.PREPARING;
        }

        NMPLog.d(TAG, "Leave");

    }

    public void reset() {
        NMPLog.d(TAG, "Enter");
        if (mThumbnailCreator != null) {
            mThumbnailCreator.terminate();
            mThumbnailCreator = null;
        }

        mState = ThumbnailsState.INIT;

        NMPLog.d(TAG, "Leave");
    }

    /**
     * Returns null unless the state is PREPARED. The creator empties itself on handover, so a
     * second call while still PREPARED also returns null.
     */
    public Pair<Long[], Map<Long, Thumbnail>> thumbnails() {
        NMPLog.d(TAG, "Enter");
        if (mState == ThumbnailsState.PREPARED) {
            return mThumbnailCreator.getThumbnails();
        } else {
            NMPLog.d(TAG, "Thumbnails State not PREPARED, returning empty");
        }

        return null;
    }
}
