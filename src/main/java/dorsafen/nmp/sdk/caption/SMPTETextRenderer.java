/*
 * Draws SMPTE timed-text cues over a video as overlapping full-size text views, one per cue, each
 * placed by padding and gravity worked out from its region's percentage origin and extent. setData
 * builds the views, applies styled text and edge paint, then lays out every region, and
 * setVideoDisplayArea repeats that layout for a new video rectangle. User SubtitleSettings
 * override cue colours, opacity, font and size throughout. A CaptionTimer clears the views when
 * its runnable runs, and a java.util.Timer toggles a shared flash flag that switches blocks to
 * their flash colours. Layout keeps a list of text window rects so later windows are pushed apart
 * and kept above a bottom safe area.
 */
package dorsafen.nmp.sdk.caption;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.NMPTimedText;
import dorsafen.nmp.sdk.subtitle.settings.SubtitleColor;
import dorsafen.nmp.sdk.subtitle.settings.SubtitleEdge;
import dorsafen.nmp.sdk.subtitle.settings.SubtitleEdgeAttribute;
import dorsafen.nmp.sdk.subtitle.settings.SubtitleFontStyle;
import dorsafen.nmp.sdk.subtitle.settings.SubtitleOpacity;
import dorsafen.nmp.sdk.subtitle.settings.SubtitleSettings;

/**
 * Each cue's SubtitleView matches the parent, so all cue views cover the same area and differ only
 * in the padding and gravity that decide where their text lands.
 */
public class SMPTETextRenderer extends RelativeLayout implements ICaptionRenderer
{
    public static final String TAG = "SMPTETextRenderer";
    /**
     * Holds the caption last passed to setData, cast to SMPTEParser; it becomes null after
     * setData(null).
     */
    public SMPTEParser mCaption = null;

    // with SMPTE multiple distinct regions could be specified and multiple distinct text blocks mapped into the region.
    // create an array so we access independently
    public SMPTECueData[] mCurDatas = null;
    /**
     * Parallel to mCurDatas: the view at index i renders the cue at index i, both arrays are
     * created in setData and nulled together in clearText.
     */
    public TextView mCurViews[] = null;

    /**
     * Video rectangle in this layout's pixel coordinates; region percentages resolve against it,
     * and a width or height of zero leaves region origin and size at zero on that axis.
     */
    public int mDisplayX = 0, mDisplayY = 0;
    public int mDisplayHeight = 0, mDisplayWidth = 0;

    /**
     * Padding last computed by updateRegionAttributes; the expansion branch does not recompute
     * mPaddingBottom, so an earlier call's value carries over there.
     */
    public int mPaddingLeft = 0;
    public int mPaddingRight = 0;
    public int mPaddingTop = 0, mPaddingBottom = 0;

    // white space at the side of cc text used to create a padding for overlay
    public int mWindowSideWidth = 0;
    /**
     * One flag shared by every region: the flash task flips it, and updateTextAttributes then
     * reads the flash colour keys instead of the plain ones.
     */
    public boolean mFlashActive = false;

    /**
     * Singleton fetched in init; its text, background, window and edge choices are read again on
     * every text or layout update.
     */
    public SubtitleSettings mSettings;

    /**
     * Stroke width in pixels for EDGE_UNIFORM outlines; mShadowRadius is the blur for the three
     * shadow edge styles.
     */
    public final float mOutlineWidth = 3.0f;
    public final float mShadowRadius = 2.0f;
    public final float mShadowOffsetX = 4.0f;
    public final float mShadowOffsetY = 4.0f;

    /**
     * Set during updateRegionAreas to the view of a cue without text blocks; adjustWindowRect
     * grows this view's window so it encloses text windows laid out after it.
     */
    public SubtitleView mWindowView = null;

    /**
     * Created in init with mClearRunnable, so the cue views are removed when it fires; setData
     * loads the cue duration into it and start and pause drive it.
     */
    public CaptionTimer mCaptionTimer = null;

    public SMPTETextRenderer(Context context)
    {
        super(context);
        init();
    }

    public SMPTETextRenderer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public SMPTETextRenderer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called from every constructor after super; mClearRunnable and mWindowRectList are field
     * initializers, which run before the constructor body, so both already exist here.
     */
    private void init()
    {
        mCaptionTimer = new CaptionTimer(mClearRunnable);
        mSettings = SubtitleSettings.getInstance();
    }

    /**
     * Stores the new video rectangle and, when cues are loaded, repositions and resizes every
     * region for it, which also reschedules any flash timer.
     */
    @Override
    public void setVideoDisplayArea(int x, int y, int width, int height)
    {
        mDisplayX = x;
        mDisplayY = y;
        mDisplayWidth = width;
        mDisplayHeight = height;
        if (mCurDatas != null)
        {
            updateRegionAreas();
        }
    }

    @Override
    public void setData(NMPTimedText caption)
    {
        // Old views and the flash timer are cleared and the caption timer cancelled before the
        // cast, so passing null just blanks the renderer; a non-null caption must be an
        // SMPTEParser or the cast throws.
        clearText();
        mCaptionTimer.cancel();

        mCaption = (SMPTEParser) caption;
        if (caption == null)
        {
            return;
        }

        mCurDatas = mCaption.getCueDataArray();
        // A null or empty cue array creates no views and skips setDuration, leaving the timer
        // cancelled.
        if ((mCurDatas != null) && (mCurDatas.length > 0))
        {
            mCurViews = new TextView[mCurDatas.length];
            int index = 0;
            for (SMPTECueData curData: mCurDatas)
            {
                // Text attributes and edge paint are applied before layout because
                // updateRegionAttributes measures the styled text.
                TextView view = new SubtitleView(getContext());
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                addView(view);
                mCurViews[index] = view;
                updateTextAttributes(view, curData);
                updateTextEdge(view);
                ++index;
            }

            // Layout runs once after every view exists, since updateRegionAreas walks both arrays
            // in step.
            updateRegionAreas();
            mCaptionTimer.setDuration(mCaption.getDuration(), true);
        }
    }

    /**
     * Same clearing as setData(null) except that mCaption is kept.
     */
    @Override
    public void clean()
    {
        clearText();
        mCaptionTimer.cancel();
    }

    @Override
    public void start()
    {
        mCaptionTimer.start();
    }

    @Override
    public void pause()
    {
        mCaptionTimer.pause();
    }

    /**
     * Stops any flash timer first, even with no cues loaded; with cues it removes their views and
     * nulls both arrays, which also makes setVideoDisplayArea skip layout until the next setData.
     */
    private void clearText()
    {
        if (flashTimer != null)
        {
            flashTimer.cancel();
            flashTimer.purge();
            flashTimer = null;
            flashTimerTask = null;
        }

        if (mCurDatas == null)
        {
            return;
        }

        removeAllViews();
        mCurDatas = null;
        mCurViews = null;
    }

    // lays out all regions; called on new data and when the video render size changes.
    private void updateRegionAreas()
    {
        // The rect list and window view are rebuilt from scratch each pass, because
        // adjustWindowRect compares each new rect against those collected so far in this pass.
        mWindowRectList.clear();

        mWindowView = null;
        for (int i = 0; i < mCurDatas.length; i++)
        {
            SMPTECueData curData = mCurDatas[i];
            TextView view = mCurViews[i];
            // Views start hidden; a cue with text blocks is shown after layout, while a cue
            // without blocks becomes mWindowView and is shown only if a later cue lays out
            // non-empty text.
            view.setVisibility(INVISIBLE);

            // calculate the font size before the region is measured
            updateTextHeight(view, curData);
            updateRegionAttributes(view, curData);
            if (curData.getTextBlocks().isEmpty()) 
            {
                // Clearing here means rects from cues before a window cue no longer push later
                // text windows apart or count for the safe-area check.
                mWindowView = (SubtitleView)view;
                mWindowRectList.clear();
            } 
            else
            {
                view.setVisibility(VISIBLE);
                if ((mWindowView != null) && (view.getText().length() > 0))
                {
                    mWindowView.setVisibility(VISIBLE);
                }
            }
        }

        // Runs after all regions because it reads the last rect in mWindowRectList.
        checkSubtitleInSafeArea();
    }

    /**
     * If the last recorded text window ends below the safe-area line, shifts every region up by
     * the overshoot by lowering its top padding. Example: display y 0, height 1000 and
     * smpteCustBottomSafeArea "10" give a line at 900; a last rect bottom of 950 gives diff 50, so
     * each view's top padding drops by 50. The safe area is read from the first cue only.
     */
    private void checkSubtitleInSafeArea() 
    {
        int diff = 0;
        if (!mWindowRectList.isEmpty()) 
        {
            int lastWindowRectListIndex = mWindowRectList.size() -1;
            int Safeaera = Integer.parseInt(mCurDatas[0].getRegionAttribute("smpteCustBottomSafeArea"));
            diff = mWindowRectList.get(lastWindowRectListIndex).bottom - (mDisplayY + mDisplayHeight - Safeaera * mDisplayHeight / 100);
        }
        if (diff > 0)
        {
            NMPLog.i(TAG, "The subtitle is out of display area, have to adjust: " + diff);
            for (int i = 0; i < mCurDatas.length; i++) {
                TextView tv = mCurViews[i];
                int top = tv.getPaddingTop() - diff;
                tv.setPadding(tv.getPaddingLeft(), top, tv.getPaddingRight(), tv.getPaddingBottom());
            }
        }
    }

    /**
     * Turns one cue's region attributes into pixel padding for its full-size view: percentage
     * origin and extent map onto the video rect, the text is measured, the box is shrunk, grown or
     * moved to fit the text and the safe area, then gravity, window colour and flashing are
     * applied. Relies on updateTextHeight having just set the text size and mWindowSideWidth.
     */
    private void updateRegionAttributes(TextView view, SMPTECueData curData)
    {
        if ((view == null) || (curData == null))
        {
            return;
        }

        int regionWidth = 0;
        int regionHeight = 0;
        int regionX = 0;
        int regionY = 0;
        int requiredTextHeight = 0;

        int requiredTextWidth = 0;
        int gravity = Gravity.BOTTOM;

        float percentageOriginX = 0.0f;
        float percentageOriginY = 0.0f;

        float percentageExtentX = 0.0f;
        float percentageExtentY = 0.0f;

        if ("auto".equalsIgnoreCase(curData.getRegionAttribute("origin")))
        {
            percentageOriginX = Integer.parseInt(curData.getDefaultRegionAttribute("smpteCustOriginXDefault"));
            percentageOriginY = Integer.parseInt(curData.getDefaultRegionAttribute("smpteCustOriginYDefault"));
        } 
        else
        {
            try
            {
                // Splitting "10% 80%" on '%' gives "10" and " 80"; the trailing empty piece is
                // dropped and parseFloat ignores the space. Another count of parts, a parse
                // failure or a value outside 0..100 falls back to the default origin below.
                String[] originSplit = curData.getRegionAttribute("origin").split("[%]");
                if (originSplit.length != 2)
                {
                    throw new IllegalArgumentException("Illegal Attribute " + curData.getRegionAttribute("origin"));
                }

                percentageOriginX = getAttributeValue(originSplit[0], curData.getRegionAttribute("origin"));
                percentageOriginY = getAttributeValue(originSplit[1], curData.getRegionAttribute("origin"));
            } 
            catch (Exception e)
            {
                NMPLog.e(TAG, "Could not extract origin values " + curData.getRegionAttribute("origin") + 
                        " error=" + e.toString());

                percentageOriginX = Integer.parseInt(curData.getDefaultRegionAttribute("smpteCustOriginXDefault"));
                percentageOriginY = Integer.parseInt(curData.getDefaultRegionAttribute("smpteCustOriginYDefault"));
            }
        }

        if (mDisplayWidth > 0)
        {
            // Example: width 1920, origin x 10% and mDisplayX 0 give regionX 192.
            regionX = (int) (mDisplayWidth * percentageOriginX / 100) + mDisplayX;
        }
        if (mDisplayHeight > 0)
        {
            regionY = (int) (mDisplayHeight * percentageOriginY / 100) + mDisplayY;
        }

        if ("auto".equalsIgnoreCase(curData.getRegionAttribute("extent")))
        {
            percentageExtentX = Integer.parseInt(curData.getDefaultRegionAttribute("smpteCustExtentWidthDefault"));
            percentageExtentY = Integer.parseInt(curData.getDefaultRegionAttribute("smpteCustExtentHeightDefault"));
        } 
        else
        {
            try
            {
                String[] extentSplit = curData.getRegionAttribute("extent").split("[%]");
                if (extentSplit.length != 2)
                {
                    throw new IllegalArgumentException("Illegal Attribute " + curData.getRegionAttribute("extent"));
                }

                percentageExtentX = getAttributeValue(extentSplit[0], curData.getRegionAttribute("extent"));
                percentageExtentY = getAttributeValue(extentSplit[1], curData.getRegionAttribute("extent"));
            } 
            catch (Exception e)
            {
                NMPLog.e(TAG, "Could not extract extent values " + curData.getRegionAttribute("extent") + 
                        " error=" + e.toString());
                percentageExtentX = Integer.parseInt(curData.getDefaultRegionAttribute("smpteCustExtentWidthDefault"));
                percentageExtentY = Integer.parseInt(curData.getDefaultRegionAttribute("smpteCustExtentHeightDefault"));
            }
        }

        if (mDisplayWidth > 0)
        {
            regionWidth = (int) (mDisplayWidth * percentageExtentX / 100);
        }

        if (mDisplayHeight > 0)
        {
            regionHeight = (int) (mDisplayHeight * percentageExtentY / 100);
        }

        // logic to define if the region box will expand if the text is too big 
        NMPLog.d(TAG, "smpteCustAllowRegionWidthExpansion=" + curData.getRegionAttribute("smpteCustAllowRegionWidthExpansion"));
        boolean isExpandWidth = "true".equals(curData.getRegionAttribute("smpteCustAllowRegionWidthExpansion"));
        if (isExpandWidth && 0 == regionWidth) 
        {// expand the box, the text box's width = video right edge - boxX - side width * 2
            // Example: display spanning x 0 to 1920, regionX 192 and side width 10 give a width of
            // 1708.
            regionWidth = mDisplayX + mDisplayWidth - regionX -  mWindowSideWidth* 2;
        }

        // modey is passed as the width spec, capped at regionWidth, and modex as the height spec,
        // unbounded, so the measured height is what the wrapped text needs.
        int modex = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int modey = View.MeasureSpec.makeMeasureSpec(regionWidth, View.MeasureSpec.AT_MOST);

        //Measure the text
        // first remove the padding from the view
        view.setPadding(0, 0, 0, 0);

        // Without clearing, padding from the previous layout would count in the measured size and
        // shrink the room left for text.
        view.measure(modey, modex);

        String verticalAlign = curData.getRegionAttribute("smpteCustVerticalAlign");
        if ((verticalAlign != null) && ("top".equalsIgnoreCase(verticalAlign)))
        {
            gravity = Gravity.TOP;
        }
        
        requiredTextHeight = view.getMeasuredHeight();
        NMPLog.d(TAG, "requiredTextHeight=" + requiredTextHeight + " regionHeight=" + regionHeight);
        // Lowest allowed text bottom: display bottom minus smpteCustBottomSafeArea percent of the
        // display height; y 0, height 1080 and "10" give 972.
        int safeBottomY = ((mDisplayY + mDisplayHeight) - 
                Integer.parseInt(curData.getRegionAttribute("smpteCustBottomSafeArea")) * mDisplayHeight / 100);

        // Bottom-aligned text shrinks the region to the text height. When the region ends above
        // the display bottom, the text drops to the region's bottom edge: a 200 px region with 80
        // px of text adds 120 to regionY. A region reaching 100% or more is placed just above the
        // safe line instead.
        if (gravity == Gravity.BOTTOM)
        {
            if (percentageOriginY + percentageExtentY < 100.0f)
            {
                if (regionHeight > requiredTextHeight)
                {
                    regionY += (regionHeight - requiredTextHeight);
                }
            } 
            else
            {
                // region goes offscreen re-arrange
                regionY = safeBottomY - requiredTextHeight;
            }

            NMPLog.d(TAG, "adjusting text height, old height=" + regionHeight + ", new height=" + requiredTextHeight);
            regionHeight = requiredTextHeight;
        } 
        else if (requiredTextHeight > regionHeight)
        {
            // Top-aligned regions only grow: text taller than the region sets the height to the
            // text, plus two side widths when width expansion is on.
            if (isExpandWidth) 
            {
                regionHeight = requiredTextHeight + 2 * mWindowSideWidth;
            } else 
            {
                regionHeight = requiredTextHeight;
            }
            NMPLog.d(TAG, "adjusting text height, old height=" + requiredTextHeight + ", new height=" + regionHeight);
        }

        // make sure the region is inside the display area vertically
        if (regionY + regionHeight > safeBottomY)
        {
            // Shifts up so the bottom meets the safe line; the top check that follows wins, so
            // text taller than the space still starts at the display top.
            regionY = safeBottomY - regionHeight;
            NMPLog.d(TAG, "adjusting vertical text position to be within video area y_pos=" + regionY + " height=" + regionHeight);
        }
        if (regionY < mDisplayY)
        {
            NMPLog.d(TAG, "adjusting vertical text position to below mDisplayY, y_pos=" + regionY);
            regionY = mDisplayY;
        }

        // Taken from the same measure call; the height adjustments above do not re-measure.
        requiredTextWidth = view.getMeasuredWidth();
        NMPLog.d(TAG, "requiredTextWidth=" + requiredTextWidth + " regionWidth=" + regionWidth);
        
        // With expansion the text window rect is inset by the side width on the left and top,
        // sized to the measured text, with one more side width below.
        if (isExpandWidth) 
        {
            int padding = mWindowSideWidth;
            Rect winRect= new Rect(regionX + padding, regionY + padding, regionX  + padding + requiredTextWidth,
                    regionY + padding + requiredTextHeight + padding);

            if ("cc708".equals(curData.getRegionAttribute("encoding")))
            { // use the window rect info sent by 708 cc
                // For cc708 a cue without text blocks is the window itself and takes the region
                // size; text cues are moved clear of earlier rects and recorded.
                if (curData.getTextBlocks().isEmpty()) 
                {// window does not contain text
                    SubtitleView svv = (SubtitleView)view;
                    svv.setWindowSide(mWindowSideWidth);
                    svv.setWindowSize(regionWidth, regionHeight - padding * 2); // regionWidth is the max width
                } 
                else 
                {// only adjust for resizing
                    adjustWindowRect(winRect);
                    mWindowRectList.add(winRect);
                }
            }    
            else 
            {// we need to padding the window
                if (view.getText().length() == 0) 
                {
                    // do nothing
                } 
                else 
                {// only window contain text is valid
                    // Only when the user text scale exceeds 1.0 are these windows pushed apart and
                    // recorded; at 1.0 or below they stay where the region puts them and do not
                    // feed the safe-area check.
                    if (mSettings.getText().getSize() > 1.0) 
                    {
                        adjustWindowRect(winRect);
                        mWindowRectList.add (winRect);
                    }
                    SubtitleView svv = (SubtitleView)view;
                    svv.setWindowSide(mWindowSideWidth);
                    svv.setWindowSize(requiredTextWidth, requiredTextHeight);
                }
            }

            // Padding follows the window rect here; mPaddingBottom is not recomputed.
            mPaddingRight = mDisplayX + mWindowSideWidth;
            mPaddingLeft = winRect.left;
            mPaddingTop = winRect.top;
        }
        else 
        {
            // The right and bottom formulas treat the parent as the display rect plus a margin of
            // mDisplayX or mDisplayY on each side. Example: x 0, width 1920, regionX 192 and
            // regionWidth 1536 give right padding 192.
            mPaddingLeft = regionX;
            mPaddingRight = (mDisplayX * 2) + mDisplayWidth - regionX - regionWidth;
            mPaddingTop = regionY;
            mPaddingBottom = (mDisplayY * 2) + mDisplayHeight - (regionY + regionHeight);
        }

        view.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);

        // Gravity then aligns the text inside the padded box.
        handleGravity(view, curData, gravity);

        // set the region background colour
        handleBackgroundColor(view, curData);

        // start flashing the text if requested
        handleFlashingText(view, curData);
    }

    /**
     * Adds the horizontal part from textAlign, falling back to the cue default when the region has
     * none; an unknown value leaves only the vertical gravity passed in.
     */
    private void handleGravity(TextView view, SMPTECueData curData, int gravity)
    {
        String textAlign = curData.getRegionAttribute("textAlign");
        if (textAlign == null)
        {
            textAlign = curData.getDefaultRegionAttribute("textAlign");
        }
        if ("start".equalsIgnoreCase(textAlign))
        {
            gravity |= Gravity.START;
        } 
        else if ("left".equalsIgnoreCase(textAlign))
        {
            gravity |= Gravity.LEFT;
        }
        else if ("center".equalsIgnoreCase(textAlign))
        {
            gravity |= Gravity.CENTER_HORIZONTAL;
        }
        else if ("end".equalsIgnoreCase(textAlign))
        {
            gravity |= Gravity.END;
        }
        else if ("right".equalsIgnoreCase(textAlign))
        {
            gravity |= Gravity.RIGHT;
        }

        view.setGravity(gravity);
    }

    /**
     * Rebuilds the view's whole text from the cue's blocks, so repeated calls from the flash task
     * replace the text rather than add to it. Each block is converted from HTML, appended and
     * styled over exactly its own range; one TextAttribute per block goes to the SubtitleView,
     * whose list is cleared first so both stay in step.
     */
    private void updateTextAttributes(TextView view, SMPTECueData curData)
    {
        if ((view == null) || (curData == null))
        {
            return;
        }

        ArrayList<SMPTETextBlock> textBlocks = curData.getTextBlocks();
        SpannableStringBuilder spannedString = new SpannableStringBuilder();

        spannedString.append("");

        ((SubtitleView)view).clearAttributes();
        SubtitleEdge edge = mSettings.getEdge();
        // build the spanned text block by block and add attributes as required.
        for (SMPTETextBlock nextBlock: textBlocks)
        {
            String nextText = nextBlock.getText();
            TextAttribute textAttr = new TextAttribute();
            Spanned nextSpannedText = Html.fromHtml(nextText);
            // len and totalLen bound this block in the built text: after "Hi " a block "there"
            // spans 3 to 8.
            int len = spannedString.length();
            spannedString.append(nextSpannedText);
            textAttr.text = nextSpannedText.toString();
            int totalLen = spannedString.length();
            String key = "color";
            // During the flash phase a non-empty flash colour replaces the normal key; an empty
            // one keeps the normal colour.
            if (mFlashActive)
            {
                if (nextBlock.getAttribute("smpteFlashTextColor").length() > 0)
                {
                    key = "smpteFlashTextColor";
                }
            }

            int fColor;
            try 
            {
                // A bad block colour falls back to the region default; if that default also fails
                // to parse, the exception leaves this method.
                fColor = parseSMPTEColour(nextBlock.getAttribute(key));
            } 
            catch (IllegalArgumentException e) 
            {
                // Use color of region in case of error
                NMPLog.e(TAG, "UNABLE TO SET FONT COL " + nextBlock.getAttribute("color") + " Using Default " + curData.getDefaultRegionAttribute("color"));
                fColor = parseSMPTEColour(curData.getDefaultRegionAttribute("color"));
            }
            int color;
            //user settings: app can set the font color and opacity.
            int tempColor = mSettings.getText().getColor();
            SubtitleOpacity tempOpacity = mSettings.getText().getOpacity();
            // The user colour replaces only the RGB bytes and the user opacity only the top byte,
            // each when set. Example: cue 0xFFFFFF00, default user colour and an opacity whose
            // value has top byte 0x80 give 0x80FFFF00.
            if (tempColor == SubtitleColor.DEFAULT.getValue())
            {
                //use the cue colour, but change in user settings for opacity
                if(tempOpacity != SubtitleOpacity.OPACITY_DEFAULT)
                {
                    color = (fColor & 0x00ffffff) | (tempOpacity.getValue() & 0xff000000);
                } else 
                {//none of them
                    color = fColor;
                }
            }
            else
            {//user have pass the font color.
             //finally user set color, need to keep the opacity   
                if (tempOpacity == SubtitleOpacity.OPACITY_DEFAULT)
                {
                    color = (tempColor & 0x00ffffff) | (fColor & 0xff000000);
                }
                else 
                {
                    color = (tempColor & 0x00ffffff) | (tempOpacity.getValue() & 0xff000000);
                }
            }            

            // With a uniform edge the span carries the edge colour, while the block's real colour
            // and underline are kept in the TextAttribute instead.
            if(edge.getAttribute() == SubtitleEdgeAttribute.EDGE_UNIFORM) {
                int rua;
                textAttr.underline = false;
                textAttr.color = color;
                rua = edge.getColor();
                color = rua;
            }
            ForegroundColorSpan foreColorSpan = new ForegroundColorSpan(color);
            spannedString.setSpan(foreColorSpan, len, totalLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // use the flash background colour while flashing
            int bgcolor;
            // Background uses the same fallback and merge rules as the text colour, with the flash
            // key used only while flashing.
            key = "backgroundColor";
            if (mFlashActive)
            {
                if (nextBlock.getAttribute("smpteFlashTextBackgroundColor").length() > 0)
                {
                    key = "smpteFlashTextBackgroundColor";
                }
            }

            try
            {
                bgcolor = parseSMPTEColour(nextBlock.getAttribute(key));
            } 
            catch (IllegalArgumentException e) 
            {
                NMPLog.e(TAG, "UNABLE TO SET BG COL " + nextBlock.getAttribute(key) + " Using Default " + curData.getDefaultRegionAttribute("backgroundColor"));
                bgcolor = parseSMPTEColour(curData.getDefaultRegionAttribute("backgroundColor"));
            }

            int tempBgColor = mSettings.getBackground().getColor();
            SubtitleOpacity tempBgOpacity = mSettings.getBackground().getOpacity();
            if (tempBgColor == SubtitleColor.DEFAULT.getValue())
            {// Use the cue colour, only the opacity from user settings
                if (tempBgOpacity != SubtitleOpacity.OPACITY_DEFAULT)
                {
                    bgcolor = (bgcolor & 0x00ffffff) | (tempBgOpacity.getValue() & 0xff000000);
                } else 
                {
                }
            }
            else
            {
                if (tempBgOpacity == SubtitleOpacity.OPACITY_DEFAULT)
                {// use user color with the cue opacity
                    bgcolor = (tempBgColor & 0x00ffffff) | (bgcolor & 0xff000000);
                }
                else
                {// use user setting for both color and opacity
                    bgcolor = (tempBgColor & 0x00ffffff) | (tempBgOpacity.getValue() & 0xff000000);
                }                    
            }

            BackgroundColorSpan bgColorSpan = new BackgroundColorSpan(bgcolor);
            spannedString.setSpan(bgColorSpan, len, totalLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            String fontStyle = nextBlock.getAttribute("fontStyle");
            if ("italic".equalsIgnoreCase(fontStyle))
            {
                textAttr.italic = true;
                StyleSpan italicSpan = new StyleSpan(Typeface.ITALIC);
                spannedString.setSpan(italicSpan, len, totalLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            String fontWeight = nextBlock.getAttribute("fontWeight");
            if ("bold".equalsIgnoreCase(fontWeight))
            {
                textAttr.bold = true;
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                spannedString.setSpan(boldSpan, len, totalLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            String textDecor = nextBlock.getAttribute("textDecoration");

            if ("underline".equalsIgnoreCase(textDecor))
            {
                // Under a uniform edge the underline goes into the TextAttribute rather than a
                // span.
                if(edge.getAttribute() == SubtitleEdgeAttribute.EDGE_UNIFORM) {
                    textAttr.underline = true;
                }
                else {
                    UnderlineSpan ulSpan = new UnderlineSpan();
                    spannedString.setSpan(ulSpan, len, totalLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            ((SubtitleView)view).addTextAttribute(textAttr);
        }

        //if the font style is default, use the default font style in cue data, otherwise, use user's setting;
        if (SubtitleFontStyle.STYLE_DEFAULT == mSettings.getText().getFont())
        {
            NMPLog.d(TAG, "fontFamily=" + curData.getRegionAttribute("fontFamily"));
            String fontFamily = curData.getRegionAttribute("fontFamily");
            // An empty fontFamily keeps the current typeface; an unknown name uses STYLE_DEFAULT.
            if (fontFamily.length() > 0) 
            {
                Typeface typeFace; 	
                if (SubtitleFontStyle.fromName(fontFamily) != null)
                {
                    typeFace = Typeface.create(SubtitleFontStyle.fromName(fontFamily).getValue(), Typeface.NORMAL);
                }
                else
                {
                    NMPLog.e(TAG, "UNABLE TO SET FONT FAMILY " + curData.getRegionAttribute("fontFamily") + " Using Default " + SubtitleFontStyle.STYLE_DEFAULT);
                    typeFace = Typeface.create(SubtitleFontStyle.STYLE_DEFAULT.getValue(), Typeface.NORMAL);
                }
                view.setTypeface(typeFace);
            }
        }
        else
        {
            view.setTypeface(Typeface.create(mSettings.getText().getFont().getValue(), Typeface.NORMAL));
        }
        view.setText(spannedString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Parses one percentage piece and throws outside 0..100; the origin and extent callers catch
     * this and use defaults.
     */
    private float getAttributeValue(String split, String attr)
    {
        float returnVal = Float.parseFloat(split);
        if (returnVal > 100.0f || returnVal < 0.0f)
        {
            throw new IllegalArgumentException("Illegal Attribute " + attr);
        }
        return returnVal;
    }


    /**
     * Sets the window colour drawn behind the region: transparent unless
     * smpteCustApplyRegionBgColor is "true", then merged with the user window colour and opacity
     * by the same rules as text; with both user values at default, the region colour or
     * transparency passes through unchanged.
     */
    private void handleBackgroundColor(TextView view, SMPTECueData curData) 
    {
        int windowColor = SubtitleColor.TRANSPARENT.getValue();
        int userColor = mSettings.getWindow().getColor();
        SubtitleOpacity userOpacity = mSettings.getWindow().getOpacity();
        
        if ("true".equals(curData.getRegionAttribute("smpteCustApplyRegionBgColor")))
        {
            try  
            {
                windowColor = parseSMPTEColour(curData.getRegionAttribute("backgroundColor")); 
            }
            catch (IllegalArgumentException e) 
            {
                NMPLog.e(TAG, "UNABLE TO SET REGION BG COL " + curData.getRegionAttribute("backgroundColor")  + " Using Default " + curData.getDefaultRegionAttribute("backgroundColor"));
                windowColor = parseSMPTEColour(curData.getDefaultRegionAttribute("backgroundColor"));
            }
        }
        // check if user settings have changed the defaults.
        if (userColor == SubtitleColor.DEFAULT.getValue())
        {
            if (userOpacity != SubtitleOpacity.OPACITY_DEFAULT)
            {// default color setting, only change the opacity by user setting.
                windowColor = (windowColor & 0x00ffffff) | (userOpacity.getValue() & 0xff000000);
            } 
            else 
            {
                // keep the region colour
            }
        } 
        else
        { // remove the alpha value
            if (userOpacity != SubtitleOpacity.OPACITY_DEFAULT)
            {//unuse the input alpha, use the userOpacity as the alpha.
                windowColor = (userColor & 0x00ffffff) | (userOpacity.getValue() & 0xff000000);
            } 
            else 
            {// use user set color only
                windowColor = (userColor & 0x00ffffff) | (windowColor & 0xff000000);
            }
        }

        ((SubtitleView)view).setWindowColor(windowColor);
    }

    private void handleFlashingText(final TextView view, final SMPTECueData curData)
    {
        // check to see if we turn on flashing text
        if ((curData.getRegionAttribute("smpteFlashRegionBegin").length() > 0) &&
                (curData.getRegionAttribute("smpteFlashRegionDuration").length() > 0)            )
        {            
            int startTimerDelay = 0, timerDuration = 0;
            
            try 
            {
                startTimerDelay = Integer.parseInt(curData.getRegionAttribute("smpteFlashRegionBegin").split("[s]")[0]) * 1000;
                timerDuration = Integer.parseInt(curData.getRegionAttribute("smpteFlashRegionDuration").split("[s]")[0]) * 1000;
            }
            catch (Exception e) 
            {
                NMPLog.e(TAG, "Could not extract smpteFlashRegionBegin " + curData.getRegionAttribute("smpteFlashRegionBegin") + 
                        "or smpteFlashRegionDuration" + curData.getRegionAttribute("smpteFlashRegionBegin") + " error=" + e.toString());
            }
            if ((startTimerDelay > 0) && (timerDuration > 0))
            {                
                // One Timer serves the whole renderer, so scheduling for one region cancels the
                // one set for an earlier region; only the last region with flash attributes keeps
                // flashing.
                if (flashTimer != null)
                {
                    flashTimer.cancel();
                    flashTimer.purge();
                }
                flashTimerTask = new FlashTextTimerTask(view, curData);                
                flashTimer = new Timer();                
                // Repeats at fixed delay: the first toggle after the begin time, then one per
                // duration.
                flashTimer.schedule(flashTimerTask, startTimerDelay, timerDuration);                
            }
        }
    }
    
    public FlashTextTimerTask flashTimerTask = null;
    public Timer flashTimer = null;

    /**
     * TimerTask runs on the Timer's background thread, so the toggle and rebuild are posted to the
     * UI thread; this needs the layout's context to be an Activity.
     */
    public class FlashTextTimerTask extends TimerTask 
    {            
        public TextView view = null;
        public SMPTECueData curData = null;
        public FlashTextTimerTask(TextView textView, SMPTECueData curData) 
        {
            this.curData = curData;
            view = textView;
        }
        public void run() 
        {
            ((Activity) getContext()).runOnUiThread(new Runnable() 
            {
                public void run() 
                {
                    // Flips the flag shared by all regions, but only this task's view is rebuilt
                    // here.
                    mFlashActive = !mFlashActive;
                    if ((view != null) && (curData != null)) 
                    {
                        updateTextAttributes(view, curData);
                    }
                }
            });
        }
    }

    /**
     * Accepts a SubtitleColor name, "#RRGGBB" or "#RRGGBBAA" and returns ARGB; anything else,
     * including null, empty, rgb() and rgba(), throws IllegalArgumentException, which callers use
     * to fall back to defaults.
     */
    private int parseSMPTEColour(String colour) 
    {
        if (colour == null)
        {
            throw new IllegalArgumentException("Color is null");
        } 

        if (colour.length() == 0) 
        {
            throw new IllegalArgumentException("Color is empty");
        } 

        if (SubtitleColor.fromName(colour) != null)
        {// named color
            return SubtitleColor.fromName(colour).getValue();
        }

        if (colour.charAt(0) == '#')
        {
            try 
            {
                // Use a long to avoid rollovers on #ffXXXXXX
                long color = Long.parseLong(colour.substring(1), 16);
                // The length counts the '#', so 7 means six hex digits.
                if (colour.length() == 7) 
                {
                    // no alpha given, make it opaque
                    color |= 0x00000000ff000000;
                } 
                else if (colour.length() == 9) 
                {
                    // #RRGGBBAA: move the alpha to the top byte
                    color = ((color & 0xffL) << 24) | (color >> 8);
                }
                else
                {
                    throw new IllegalArgumentException("Unknown color");
                }
                // The int cast keeps the low 32 bits, which hold the ARGB value.
                return (int)color;
            } 
            catch(NumberFormatException e)
            {
                throw new IllegalArgumentException("Unknown color");
            }
        }
        else if (colour.startsWith("rgba"))
        {
            throw new IllegalArgumentException("Unsuported");
        } 
        else if (colour.startsWith("rgb"))
        {
            throw new IllegalArgumentException("Unsupported");
        } 

        throw new IllegalArgumentException("Unknown color");
    }

    /**
     * Text window rects recorded in the current layout pass, in cue order; adjustWindowRect checks
     * new rects against them and checkSubtitleInSafeArea reads the last one.
     */
    public ArrayList<Rect> mWindowRectList = new ArrayList<Rect>();

    /**
     * Moves a new text window below any recorded window it overlaps, then grows mWindowView so its
     * window encloses the moved rect.
     */
    private void adjustWindowRect(Rect winRect) 
    {
        if (mWindowRectList == null && winRect == null) 
        {
            return;
        }

        // Each recorded rect is checked once, in list order; offsetTo keeps the rect's size and
        // sets its top to the overlapping rect's bottom.
        for (Rect rect : mWindowRectList) 
        {// adjust to not intersect
            if (Rect.intersects(rect, winRect)) 
            {
                NMPLog.w(TAG, "intersects " + " change winRect.top " + winRect.top + ", to " + rect.bottom);
                winRect.offsetTo(winRect.left, rect.bottom);
            }
        }

        if (mWindowView != null) 
        {          
            int wleft = mWindowView.getPaddingLeft();
            int wtop = mWindowView.getPaddingTop();

            // Example: window padding-left 100 and width 500 end at 600; a rect right edge of 650
            // adds 50 to the width.
            int right = winRect.right - (wleft + mWindowView.mWindowWidth);
            if (right > 0)
            {
                NMPLog.w(TAG, "expand width " + right);
                mWindowView.mWindowWidth += right;
            }

            // The window top is raised before the height check so the bottom comparison uses the
            // new top.
            if (winRect.top < wtop) 
            {
                mWindowView.setPadding(wleft, winRect.top,
                        mWindowView.getPaddingRight(), mWindowView.getPaddingBottom());
                wtop = winRect.top;
            }
            
            // The window's bottom is its top plus one side width plus its height.
            int bottom = winRect.bottom - (wtop + mWindowView.mWindowSide + mWindowView.mWindowHeight);
            if (bottom > 0) 
            {
                NMPLog.w(TAG, "expand height " + bottom);
                mWindowView.mWindowHeight += bottom;
            }
        }
    }

    /**
     * Configures the view's own paint from the user edge setting: uniform draws anti-aliased
     * strokes in the edge colour, while drop shadow, raised and depressed add a shadow layer in
     * the edge colour with offsets (2,4), (2,2) and (-2,-2).
     */
    private void updateTextEdge(TextView view) 
    {
        TextPaint paint = view.getPaint();
        SubtitleEdge edge = mSettings.getEdge();
        NMPLog.d(TAG, "edge=" + edge.getAttribute());
        switch (edge.getAttribute()) 
        {
            case EDGE_UNIFORM:
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(edge.getColor());
                paint.setStrokeWidth(mOutlineWidth);
                NMPLog.i(TAG, "edge color " + Integer.toHexString(edge.getColor()));
                break;

            case EDGE_DROP_SHADOW:
                paint.setShadowLayer(mShadowRadius, 2.0f, 4.0f, edge.getColor());
                break;

            case EDGE_RAISED:
                paint.setShadowLayer(mShadowRadius, 2.0f, 2.0f, edge.getColor());
                break;

            case EDGE_DEPRESSED:
                paint.setShadowLayer(mShadowRadius, -2.0f, -2.0f, edge.getColor());
                break;

            case EDGE_DEFAULT:
            case EDGE_NONE:
			default://do nothing
                break;
        }
    }

    /**
     * Sets the view's pixel text size and line spacing from the display height and stores the
     * spacing as mWindowSideWidth for the region layout that follows. In lineHeight mode the line
     * is a percentage of the display height; otherwise the font is the display height divided by
     * the row count from cellResolution.
     */
    private void updateTextHeight(TextView view, SMPTECueData curData)
    {
        float regionPercentHeight = 0.0f;
        float fontHeight;
        float lineSpacing;

        float fontSizePercentage = Float.parseFloat(curData.getDefaultRegionAttribute("smpteCustTextSizeScalingFactor"));
        float lineHeightScaleFactor = Float.parseFloat(curData.getDefaultRegionAttribute("smpteCustLineHeightScalingFactor"));

        if ("lineHeight".equals(curData.getRegionAttribute("smpteCustLineHeightCalc")))
        {

            try
            {
                String[] lineHeightSplit = curData.getRegionAttribute("lineHeight").split("[%]");
                if (lineHeightSplit.length != 1)
                {
                    throw new IllegalArgumentException("Illegal Attribute " + curData.getRegionAttribute("lineHeight"));
                }

                // A value outside 0..100 gives a height of zero rather than the default; only a
                // parse failure uses the default.
                regionPercentHeight = (Float.parseFloat(lineHeightSplit[0]) > 100.0f || Float.parseFloat(lineHeightSplit[0]) < 0.0f) ? 0.0f : Float.parseFloat(lineHeightSplit[0]);
            } 
            catch (Exception e) 
            {
                NMPLog.e(TAG, "Could not extract lineHeight value " + curData.getRegionAttribute("lineHeight") + 
                        " error=" + e.toString());
                regionPercentHeight = Float.parseFloat(curData.getDefaultRegionAttribute("lineHeight").split("[%]")[0]);
            }

            // Example: height 1080, lineHeight "5%" and scale factor 1.0 give a 54 px line.
            float requiredTextHeight = ((float)mDisplayHeight * regionPercentHeight / 100.0f) * lineHeightScaleFactor;

            // the font size in cells is scaled from the line height, the line is at least as high as the font
            if (curData.getRegionAttribute("fontSize").contains("c"))
            {
                try
                {
                    String[] fontSplit = curData.getRegionAttribute("fontSize").split("[c]");
                    if (fontSplit.length != 1)
                    {
                        throw new IllegalArgumentException("Illegal Attribute " + curData.getRegionAttribute("fontSize"));
                    }

                    if (Float.parseFloat(fontSplit[0]) <= 100.0f && Float.parseFloat(fontSplit[0]) >= 0.0f)
                    {
                        // Example: fontSize "0.8c", a 54 px line and text scaling 1.0 give a 43.2
                        // px font and 10.8 px of spacing; a font taller than the line raises the
                        // line to the font, leaving no spacing.
                        fontHeight = Float.parseFloat(fontSplit[0]) * requiredTextHeight * fontSizePercentage;
                        if (requiredTextHeight < fontHeight)
                        {
                            requiredTextHeight = fontHeight;
                        }
                    }
                    else
                    {
                        // An out-of-range fontSize gives a zero font height, so the whole line
                        // becomes spacing.
                        fontHeight = 0.0f;
                    }
                } 
                catch (Exception e)
                {
                    NMPLog.e(TAG, "Could not extract fontSize value " + curData.getRegionAttribute("fontSize") + 
                            " error=" + e.toString());
                    fontHeight = requiredTextHeight * fontSizePercentage;
                }
            } 
            else
            {
                // use default percentage for text height
                fontHeight = requiredTextHeight * fontSizePercentage;
            }

            // the rest of the line height is spacing
            lineSpacing = requiredTextHeight - fontHeight;
        } 
        else 
        {
            int fontSizeResolution;
            try
            {
                String[] cellResolutionSplit = curData.getRegionAttribute("cellResolution").split("[ ]");
                if (cellResolutionSplit.length != 2)
                {
                    throw new IllegalArgumentException("Illegal Attribute " + curData.getRegionAttribute("cellResolution"));
                }
                // The second number is the row count: "32 15" gives 15, so height 1080 with
                // scaling 1.0 makes a 72 px font.
                fontSizeResolution = Integer.parseInt(cellResolutionSplit[1]);
            }
            catch (Exception e)
            {
                NMPLog.e(TAG, "Could not extract cell resolution " + curData.getRegionAttribute("cellresolution") + 
                        "using default resolution error=" + e.toString());
                fontSizeResolution = Integer.parseInt(curData.getDefaultRegionAttribute("cellResolution").split("[ ]")[1]);
            }            
            fontHeight = (float)mDisplayHeight * fontSizePercentage / (float)fontSizeResolution;
            lineSpacing = 0.0f;
        }

        // The user size multiplies the cue-derived height, and the product is truncated to whole
        // pixels.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(mSettings.getText().getSize() * fontHeight));
        view.setLineSpacing(lineSpacing, 1.0f);
        // Overwritten per region, so each region's layout uses the side width from its own height
        // pass; truncation turns 10.8 into 10.
        mWindowSideWidth = (int)lineSpacing;
    }

    /**
     * Handed to the CaptionTimer in init; running it stops flashing and removes the cue views.
     */
    public Runnable mClearRunnable = new Runnable() 
    {
        @Override
        public void run() 
        {
            clearText();
        }
    };
}
