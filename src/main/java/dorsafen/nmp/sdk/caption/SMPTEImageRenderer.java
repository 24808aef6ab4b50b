package dorsafen.nmp.sdk.caption;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.NMPTimedText;

/**
 * A SMPTEImageRenderer instance can be used to render Base64 encoded caption
 * images into a rendering view <br>
 * To work with it, you need to add it as a rendering view on your view layer,
 * and set image data <br>
 * After the caption duration, images are removed automatically <br>
 * 
 * @see ICaptionRenderer
 */
public class SMPTEImageRenderer extends RelativeLayout implements
        ICaptionRenderer {
    public static final String TAG = "SMPTEImageRenderer";

    /** Pointer to media timed sub content parser**/
    public SMPTEParser mCaption = null;

    /** Set the current cue data array **/
    public SMPTECueData[] mCurDatas = null;
    
    /** ImageView array currently being displayed **/
    public ImageView[] mCurViews = null;

    /** Caption timer for the timing operations**/
    public CaptionTimer mCaptionTimer = null;

    public int mDisplayX = 0;
    public int mDisplayY = 0;
    public int mDisplayHeight = 0;
    public int mDisplayWidth = 0;

    /**
     * Runnable object to call for caption expiration
     */
    public Runnable mClearRunnable = new Runnable() {

        @Override
        public void run() {
            clearImage();
        }
    };

    /**
     * SMPTEImageRenderer object constructor
     * 
     * @param context
     *            context information
     */
    public SMPTEImageRenderer(Context context) {
        super(context);
        init();
    }

    /**
     * SMPTEImageRenderer object constructor with a specific attribute set
     * 
     * @param context
     *            context information
     * @param attributes
     *            view attributes
     */
    public SMPTEImageRenderer(Context context, AttributeSet attributes) {
        super(context, attributes);
        init();
    }

    /**
     * SMPTEImageRenderer object constructor with a specific attribute set
     * and default style
     * 
     * @param context
     *            context information
     * @param attributes
     *            view attributes
     * @param style
     *            default style attribute
     */
    public SMPTEImageRenderer(Context context, AttributeSet attributes,
            int style) {
        super(context, attributes, style);
        init();
    }

    /**
     * Clear currently rendered image from the caption renderer
     */
    private void clearImage() {

        // A null mCurDatas means nothing is shown, so views are left alone.
        if (null == mCurDatas) {
            return;
        }

        removeAllViews();

        mCurDatas = null;
        mCurViews = null;
    }

    /**
     * Mapped the initialization for supplementary variables from construction
     * function
     */
    private void init() {
        mCaptionTimer = new CaptionTimer(mClearRunnable);
    }

    /**
     * Update the padding of subtitle view
     * @param imageSubtitle     subtitle image view
     * @param cueData           SMPTE subtitle data
     */
    private void updateSubtitlePadding(ImageView imageSubtitle, SMPTECueData cueData) 
    {
            // Places the image by padding it inside a full-size ImageView. TTML "origin" and
            // "extent" are percentages of the video area, shifted by the letterbox offset.
            if((imageSubtitle == null) || (cueData == null)){
                    return;
            }

            String[] strOrigin = null;
            
            float originLeftPercentage = 0.0f;
            float originTopPercentage = (float) 75.0;
            boolean _bDorsafenDefault = false;

            // Assumes "origin" always has a value; setDefaultAttributes() guarantees the key but a
            // caller can store null.
            _bDorsafenDefault = cueData.getRegionAttribute("origin").equalsIgnoreCase("auto");
            
            if(!_bDorsafenDefault){
                    try {
                            strOrigin = cueData.getRegionAttribute("origin").split("[%]");
                                    
                            // Splitting "10% 80%" on '%' gives "10" and " 80", and parseFloat
                            // trims the space.
                            if (strOrigin.length == 2){
                                    // A left value above 100 keeps 0, while a top above 100 or a
                                    // bad format gives 0.
                                    if(Float.parseFloat(strOrigin[0]) <= 100){
                                            originLeftPercentage = Float.parseFloat(strOrigin[0]);
                                    } 
                                    if(Float.parseFloat(strOrigin[1]) <= 100){
                                            originTopPercentage = Float.parseFloat(strOrigin[1]);
                                    } else {
                                            originTopPercentage = 0;
                                    }
                            } else {
                                originTopPercentage = 0;
                            }
                    } catch (Exception e){
                        NMPLog.e(TAG, "Could not extract origin values from " + cueData.getRegionAttribute("origin"));
                        originLeftPercentage = 0;
                    }
            }

            NMPLog.i(TAG, "origin string=" + cueData.getRegionAttribute("origin") + " left=" + originLeftPercentage + " top=" + originTopPercentage);
     
            float extentWidthPercentage = 100.0f;
            float extentHeightPercentage = (float) 10.0;
            
            String[] strExtent = null;
            
            _bDorsafenDefault = cueData.getRegionAttribute("extent").equalsIgnoreCase("auto");
            
            if(!_bDorsafenDefault){
                    try {
                            strExtent = cueData.getRegionAttribute("extent").split("[%]");
                                    
                            if (strExtent.length == 2){
                                    if(Float.parseFloat(strExtent[0]) <= 100){
                                            extentWidthPercentage = Float.parseFloat(strExtent[0]);
                                    } else {
                                            extentWidthPercentage = 0;
                                    }
                                    if(Float.parseFloat(strExtent[1]) <= 100){
                                            extentHeightPercentage = Float.parseFloat(strExtent[1]);
                                    } else {
                                            extentHeightPercentage = 0;
                                    }
                            } else {
                                extentWidthPercentage = 0;
                                extentHeightPercentage = 0;
                            }
                    } catch (Exception e){
                        NMPLog.e(TAG, "Could not extract extent values from " + cueData.getRegionAttribute("extent"));
                        // Only width resets on parse error; height keeps whatever was set before
                        // the failure.
                        extentWidthPercentage = 100;
                    }

            }

            NMPLog.i(TAG, "extent string=" + cueData.getRegionAttribute("extent") + " width=" + extentWidthPercentage + " height=" + extentHeightPercentage);

            //--- Position ---
            float paddingRight = 0;
            float paddingBottom = 0;
            float paddingLeft = 0;
            float paddingTop = 0;
            
            imageSubtitle.setPadding(0, 0, 0, 0);
            
            //--- Left Right ---
            paddingLeft = this.mDisplayWidth 
                                    / 100.0f
                                    * (originLeftPercentage)
                                    + this.mDisplayX;
                                
            // Right padding is measured from the parent's right edge, so the margin (mDisplayX)
            // counts twice. Example: x=0, width 1000, origin 10%, extent 80% gives left 100, right
            // 100.
            paddingRight = (   this.mDisplayX * 2 
                                    + this.mDisplayWidth 
                                         - (   this.mDisplayWidth 
                                               / 100.0f
                                               * extentWidthPercentage
                                               + paddingLeft)
                            );
            
            //--- Top Bottom ---
            paddingTop = this.mDisplayHeight 
                                  / 100.0f
                                  * (originTopPercentage)  
                                  + this.mDisplayY;
                               
            paddingBottom = (   this.mDisplayY * 2
                                        + this.mDisplayHeight 
                                        - (   this.mDisplayHeight 
                                              / 100.0f
                                              * extentHeightPercentage 
                                              + paddingTop)
                               );            

            NMPLog.d(TAG, "set Caption Padding : L:" + paddingLeft + " T:" + paddingTop + " R:" + paddingRight + " B:" + paddingBottom);
            
            imageSubtitle.setPadding((int) paddingLeft,
                                (int) paddingTop, 
                                (int) paddingRight, 
                                (int) paddingBottom);
    }
    

    @Override
    public void clean() {
        clearImage();
        mCaptionTimer.cancel();
    }

    public Bitmap getBitmap(String base64String) {

        Bitmap bitmap = null;
        byte[] decodedBytes = null;

        // Invalid Base64 returns a null bitmap; bytes that are not an image decode to a
        // null bitmap, which shows nothing.
        try {
            decodedBytes = Base64.decode(base64String, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            NMPLog.e(TAG, "Could not decode caption image data");
            return null;
        }

        bitmap = BitmapFactory
                .decodeByteArray(decodedBytes, 0, decodedBytes.length);

        return bitmap;
    }

    @Override
    public void pause() {
        mCaptionTimer.pause();
    }

    @Override
    public void setData(NMPTimedText newMediaTimedSubContent) {
        int index = 0;
        
        // A new cue always replaces the old one and restarts the timer.
        clearImage();
        mCaptionTimer.cancel();
        
        // The caller must pass an SMPTEParser, or the cast throws.
        mCaption = (SMPTEParser) newMediaTimedSubContent;
        
        if (null == mCaption) {
            return;
        }

        // Each cue data holds one image to display
        mCurDatas = mCaption.getCueDataArray();

        // No image content
        if (null == mCurDatas || mCurDatas.length == 0) {
            return;
        }
        
        // mCurViews stays parallel to mCurDatas by index; setVideoDisplayArea depends on that
        // pairing.
        mCurViews = new ImageView[mCurDatas.length];
        
        for (SMPTECueData cueData : mCurDatas) {
        
            ImageView imageSubtitle = new ImageView(getContext());
            imageSubtitle.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.MATCH_PARENT));
            //Store the imageview
            mCurViews[index] = imageSubtitle;
            
            Bitmap subtitlebitmap = null;
            subtitlebitmap = getBitmap(cueData.getRegionAttribute("image"));
    
            imageSubtitle.setImageBitmap(subtitlebitmap);
    
            // Add it to the render for the current frame
            this.addView(imageSubtitle);
            
            // Padding is set after addView so it uses the current display area; a later area
            // change redoes it.
            updateSubtitlePadding(imageSubtitle, cueData);
            
            //Increase cue pointer
            index++;
        }

        // Restart posts the clear after the cue duration, counted from now.
        mCaptionTimer.setDuration(mCaption.getDuration(), true);
    }

    @Override
    public void setVideoDisplayArea(int x, int y, int width, int height) {
    	
        // Stored before the early return so cues added later use the latest area.
        mDisplayX = x;
        mDisplayY = y;
        mDisplayWidth = width;
        mDisplayHeight = height;
 
        if (null == mCurDatas || !(mCurDatas.length > 0)) {
            return;
        }

        for (int i = 0; i < mCurDatas.length; i++) {
            updateSubtitlePadding(mCurViews[i], mCurDatas[i]);
        }
    }

    @Override
    public void start() {
        mCaptionTimer.start();
    }

}
