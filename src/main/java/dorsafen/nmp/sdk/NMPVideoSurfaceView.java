package dorsafen.nmp.sdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

/**
 * A view used for displaying decoded video content.
 *
 */
public class NMPVideoSurfaceView extends SurfaceView {
    public static final String TAG = "NMPVideoSurfaceView";

    public int mVideoWidth;
    public int mVideoHeight;
    public int mScalingMode = MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    public int fWidth;
    public int fHeight;

    /**
     * Initialize an instance of {@link NMPVideoSurfaceView}.
     * @param context the application's context
     */
    public NMPVideoSurfaceView(Context context) {
        super(context);
    }

    /**
     * Initialize an instance of {@link NMPVideoSurfaceView} with a specific attributes.
     *
     * @param context the application's context
     * @param attrs attribute for the video Frame view
     */
    public NMPVideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        fWidth = getDefaultSize(mVideoWidth, widthMeasureSpec);
        fHeight = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == View.MeasureSpec.EXACTLY
                    && heightSpecMode == View.MeasureSpec.EXACTLY) {
                // the size is fixed
                fWidth = widthSpecSize;
                fHeight = heightSpecSize;

                if (mScalingMode == MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT) {
                    // for compatibility, we adjust size based on aspect ratio
                    if (mVideoWidth * heightSpecSize < widthSpecSize * mVideoHeight) {
                        // too wide
                        fWidth = heightSpecSize * mVideoWidth / mVideoHeight;
                    } else if (mVideoWidth * heightSpecSize > widthSpecSize * mVideoHeight) {
                        // too high
                        fHeight = widthSpecSize * mVideoHeight / mVideoWidth;
                    }
                } else if (mScalingMode == MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING) {
                    if (mVideoWidth * heightSpecSize > widthSpecSize * mVideoHeight) {
                        fWidth = heightSpecSize * mVideoWidth / mVideoHeight;
                    } else {
                        fHeight = widthSpecSize * mVideoHeight / mVideoWidth;
                    }
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                fWidth = widthSpecSize;
                fHeight = widthSpecSize * mVideoHeight / mVideoWidth;
                if( heightSpecMode == View.MeasureSpec.AT_MOST && fHeight > heightSpecSize )
                {
                    fHeight = heightSpecSize;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                // only the height is fixed, adjust the width to match aspect ratio if possible
                fWidth = heightSpecSize * mVideoWidth / mVideoHeight;
                fHeight = heightSpecSize;
                if( widthSpecMode == View.MeasureSpec.AT_MOST && fWidth > widthSpecSize )
                {
                    fWidth = widthSpecSize;
                }
            } else {
                // no spec, size to match content and aspect ratio if possible
                fWidth = mVideoWidth;
                fHeight = mVideoHeight;
                if( heightSpecMode == View.MeasureSpec.AT_MOST && fHeight > heightSpecSize )
                {
                    fHeight = heightSpecSize;
                    fWidth = fHeight * mVideoWidth / mVideoHeight;
                }

                if( widthSpecMode == View.MeasureSpec.AT_MOST && fWidth > widthSpecSize )
                {
                    fWidth = widthSpecSize;
                    fHeight = fWidth * mVideoHeight / mVideoWidth;
                }
            }
        }

        setMeasuredDimension(fWidth, fHeight);
    }

    /**
     * Sets the video scaling mode and requests a new layout when it changes.
     */
    public void setVideoScalingMode(int scaleType) {
        if (scaleType != mScalingMode) {
            mScalingMode = scaleType;
            requestLayout();
        }
    }

    public void setVideoSize(int x, int y) {
    	NMPLog.i(TAG, "setVideoSize - w:" + x  + " h:" + y);
        mVideoWidth = x;
        mVideoHeight = y;
        getHolder().setFixedSize(mVideoWidth, mVideoHeight);
        requestLayout();
    }

}
