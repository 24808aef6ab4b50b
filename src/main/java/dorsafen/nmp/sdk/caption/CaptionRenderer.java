package dorsafen.nmp.sdk.caption;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.NMPTimedText;

/**
 * Owns at most one caption view inside the parent; the first caption type seen decides whether it
 * is an image or text renderer until reset() removes it.
 */
public class CaptionRenderer {
    public static final String TAG = "CaptionRenderer";

    public ICaptionRenderer mCaptionRenderer = null;
    public int mScalingMode = MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    public int mVideoWidth;
    public int mVideoHeight;
    public Context mContext;
    public ViewGroup mParent;

    /**
     * Constructor function of CaptionRenderer
     *
     * @param context
     *            context used to create the rendering view
     * @param parent
     *            This is container to put the rendering view
     */
    public CaptionRenderer(Context context, ViewGroup parent) {
        mContext = context;
        mParent = parent;
    }

    // Activate the target renderer if not be created yet.
    public void activateCaption(int type) {
        NMPLog.d(TAG, "type: " + type);

        switch (type) {
            case NMPTimedText.TYPE_ID3_APIC:
            case NMPTimedText.TYPE_ID3_TXXX_BITMAP:
            case NMPTimedText.TYPE_SMPTE_IMAGE:
                // Create a new SMPTEImageRenderer if not instantiated for
                // image subtitle
                if (mCaptionRenderer == null) {
                    SMPTEImageRenderer imgRenderer = new SMPTEImageRenderer(
                            mContext);
                    imgRenderer.setLayoutParams(new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    // The view is added before its size is known, so the width and height logged
                    // below are usually 0 until layout runs.
                    mParent.addView(imgRenderer);
                    mCaptionRenderer = imgRenderer;
                    NMPLog.i(
                            TAG,
                            "SMPTETextRenderer instance is created to render image subtitle with width = "
                                    + imgRenderer.getWidth() + ", height = "
                                    + imgRenderer.getHeight());
                }
                break;

            case NMPTimedText.TYPE_ID3_TXXX_TEXT:
            case NMPTimedText.TYPE_CC_608:
            case NMPTimedText.TYPE_CC_708:
            case NMPTimedText.TYPE_WEBVTT:
            case NMPTimedText.TYPE_SRT:
            case NMPTimedText.TYPE_SMPTE_TEXT:
                if (mCaptionRenderer == null) {
                    SMPTETextRenderer txtRenderer = new SMPTETextRenderer(
                            mContext);
                    txtRenderer.setLayoutParams(new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    mParent.addView(txtRenderer);
                    mCaptionRenderer = txtRenderer;
                    NMPLog.i(
                            TAG,
                            "SMPTETextRenderer instance is created to render text subtitle with width = "
                                    + txtRenderer.getWidth() + ", height = "
                                    + txtRenderer.getHeight());
                }
                break;

            default:
                break;
        }

        NMPLog.d(TAG, "Leave");
    }

    /**
     * For framework internal usage <br>
     * This interface will stop the render and do the un-initialization
     */
    public void clean() {
        if (mCaptionRenderer != null) {
            mCaptionRenderer.clean();
        }
    }

    /**
     * For framework internal usage <br>
     * This interface will pause the current subtitle if it has been running
     */
    public void pause() {
        if (mCaptionRenderer != null) {
            mCaptionRenderer.pause();
        }
    }

    /**
     * Render the caption by input NMPTimedText content <br>
     * The renderer is created on first use and then receives the new data
     *
     * @param textInfo
     *            NMPTimedText content
     * @see ICaptionRenderer
     */
    public void renderCaption(NMPTimedText textInfo) {

        if (textInfo == null) {
            NMPLog.w(TAG, "invalid NMPTimedText");
            return;
        }

        int type = textInfo.getType();

        // The display area is pushed right after creation because the new view has no geometry
        // yet. If the type created nothing, mCaptionRenderer stays null and the switch below only
        // reaches it for listed types.
        if (mCaptionRenderer == null) {
            activateCaption(type);
            updateVideoDisplayArea();
        }

        switch (type) {
            // Image captions
            case NMPTimedText.TYPE_ID3_APIC:
            case NMPTimedText.TYPE_ID3_TXXX_BITMAP:
            case NMPTimedText.TYPE_SMPTE_IMAGE:
                // Image and text types both pass the same SMPTEParser; only the renderer behind it
                // differs.
                mCaptionRenderer.setData(new SMPTEParser(textInfo));
                break;

            case NMPTimedText.TYPE_ID3_TXXX_TEXT:
            case NMPTimedText.TYPE_CC_608:
            case NMPTimedText.TYPE_CC_708:
            case NMPTimedText.TYPE_WEBVTT:
            case NMPTimedText.TYPE_SRT:
            case NMPTimedText.TYPE_SMPTE_TEXT:
                NMPLog.d(TAG, "textInfo " + textInfo.getXML());
                mCaptionRenderer.setData(new SMPTEParser(textInfo));
                break;

            default:
                break;
        }
    }

    /**
     * Reset for internal usage to stop the rend and remove the current render
     * <br>
     * This function will be called when content switch is happen
     */
    public void reset() {

        if (mCaptionRenderer != null) {
            mCaptionRenderer.clean();
            // The cast holds because every renderer created here is a View subclass added to
            // mParent.
            mParent.removeView((View) mCaptionRenderer);
            mCaptionRenderer = null;
        }
    }

    /**
     * Specify video content scaling mode <br>
     * Scaling mode will be MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT or
     * MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING,
     * MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT by default
     *
     * @param mode
     *            The scaling mode
     */
    public void setVideoScalingMode(int mode) {
        // Skipping an unchanged mode avoids a needless layout pass.
        if (mode == mScalingMode) {
            return;
        }

        mScalingMode = mode;

        updateVideoDisplayArea();
    }

    /**
     * Mapped the caption/subtitle render into framework usage
     */
    public void start() {
        if (mCaptionRenderer != null) {
            mCaptionRenderer.start();
        }
    }

    /**
     * Computes the letterboxed video rectangle inside the parent so captions line up with the
     * picture. Only called via updateVideoDisplayArea(), which guarantees mCaptionRenderer is
     * non-null.
     */
    private void setVideoDisplayArea() {

        int left = 0;
        int top = 0;
        int viewWidth = 0;
        int viewHeight = 0;
        float heightRatio;
        float widthRatio;

        int surfaceWidth = mParent.getWidth();
        int surfaceHeight = mParent.getHeight();

        NMPLog.d(TAG, "surfaceWidth = " + surfaceWidth);
        NMPLog.d(TAG, "mVideoWidth = " + mVideoWidth);
        NMPLog.d(TAG, "surfaceHeight = " + surfaceHeight);
        NMPLog.d(TAG, "mVideoHeight = " + mVideoHeight);

        if (MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT == mScalingMode) {
            // With an unknown video size the area stays 0x0, centred in the parent.
            if (0 != mVideoWidth && 0 != mVideoHeight) {
                // Compare video, height ratio
                heightRatio = (float) surfaceHeight / (float) mVideoHeight;
                // Compare video width ratio
                widthRatio = (float) surfaceWidth / (float) mVideoWidth;
                NMPLog.d(TAG, " height ratio1=" + heightRatio + " width ratio2="
                        + widthRatio);
                // height is the limiting dimension
                if (heightRatio < widthRatio) {
                    viewWidth = (int) ((float) (mVideoWidth) * heightRatio);
                    viewHeight = (int) ((float) (mVideoHeight) * heightRatio);

                } else {
                    // width is the limiting dimension
                    viewWidth = (int) ((float) (mVideoWidth) * widthRatio);
                    viewHeight = (int) ((float) (mVideoHeight) * widthRatio);
                }

            }

            // Integer division can drop one pixel on odd margins.
            left = (surfaceWidth - viewWidth) / 2;
            top = (surfaceHeight - viewHeight) / 2;
            NMPLog.d(TAG, " displayX=" + left + " displayY=" + top);
            mCaptionRenderer.setVideoDisplayArea(left, top, viewWidth,
                    viewHeight);

        } else if (MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING == mScalingMode) {
            if (null != mCaptionRenderer) {
                // Setting width and height to the parent width and height
                viewWidth = surfaceWidth;
                viewHeight = surfaceHeight;
                mCaptionRenderer.setVideoDisplayArea(left, top, viewWidth,
                        viewHeight);
            }
        }

    }

    /**
     * Update video display area
     */
    public void updateVideoDisplayArea() {
        if (null != mCaptionRenderer) {
            setVideoDisplayArea();
        }
    }

    /**
     * Stores the video size even when no renderer exists yet, so it is used once one is created.
     */
    public void updateVideoDisplayArea(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;

        updateVideoDisplayArea();
    }
}
