package com.calmetra.vodafonetv.components.views.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.ixvoza.vtv.nz.R;


import java.util.ArrayList;
import java.util.List;

/**
 * Seekbar that draws the ad markers
 */
public class PlayerSeekBar extends AppCompatSeekBar
{
    public long totalDuration;

    public List<Long> ads = new ArrayList<>();

    public List<Long> adPositions = new ArrayList<>();

    public Rect markerRect;

    public Paint adsPaint;

    public int barHeight;

    public PlayerSeekBar(Context context)
    {
        super(context);
        initAttributes(context, null);
    }

    public PlayerSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public PlayerSeekBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * The stored positions are gaps from the previous marker, not absolute offsets, because
     * drawAdMarkers translates the canvas by each one in turn. For example, with a track width of
     * 1000 px, a duration of 100 and ads at 20 and 50, the list is [200, 300]: the second marker
     * is drawn at 200 + 300 = 500.
     */
    public final void computeAdPositions()
    {
        //Drop the positions computed for the previous ads or duration
        adPositions.clear();

        // A zero duration or an empty list leaves no markers, and the zero check also keeps the
        // division below from running with a divisor of zero.
        if (totalDuration != 0 && !ads.isEmpty())
        {
            //The sum of all previous ads till the current one
            int adsSum = 0;

            for (long ad : ads)
            {
                //Get the position for the ad, relative to the previous one
                long adPosition = (ad * (getWidth() - getPaddingLeft() - getPaddingRight()) / totalDuration - adsSum);
                //If the ad is beyond the end of the seek bar, don't show it
                if (adPosition + adsSum > (getWidth() - getPaddingLeft() - getPaddingRight()))
                {
                    continue;
                }

                // The running sum turns each absolute pixel offset into a gap from the previous
                // one.
                adsSum += adPosition;

                //Add the ad position to the list
                adPositions.add(adPosition);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void drawAdMarkers(Canvas canvas)
    {
        if (!adPositions.isEmpty())
        {
            final int s = canvas.save();

            //Translate the canvas to the correct X,Y positions
            canvas.translate(getPaddingLeft(), getHeight() / 2.0f - (barHeight / 2.0f));

            //Draw ad markers
            for (Long xPos : adPositions)
            {
                // The translations add up, so each marker is placed relative to the one drawn
                // before it.
                canvas.translate(xPos, 0);
                canvas.drawRect(markerRect, adsPaint);
            }

            //Reset the translations
            canvas.restoreToCount(s);
        }
    }

    public final void initAttributes(Context context, AttributeSet attrs)
    {
        adsPaint = new Paint();
        adsPaint.setStyle(Paint.Style.FILL);

        //Get styleable attributes
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PlayerSeekBar, 0, 0);

        // Index 0 is the first attribute of R.styleable.PlayerSeekBar. A missing value gives 0,
        // which keeps the paint's default colour.
        int adsColor = array.getResourceId(0, 0);

        if (adsColor != 0)
        {
            adsPaint.setColor(getResources().getColor(adsColor));
        }

        array.recycle();

        barHeight = getResources().getDimensionPixelSize(R.dimen.player_seek_bar_height);
        // The marker is a square whose side equals the bar height.
        markerRect = new Rect(0, 0, barHeight, barHeight);
    }

    /**
     * Sets the ad offsets and computes the ads positions
     *
     * @param ads list of ad offsets
     */
    public void setAds(List<Long> ads)
    {
        // The positions depend on the current width, duration and ads, so they are rebuilt on
        // every change to any of them.
        this.ads = ads;
        computeAdPositions();
        invalidate();
    }

    public void setAdsColor(int color)
    {
        if (adsPaint != null)
        {
            adsPaint.setColor(getResources().getColor(color));
            invalidate();
        }
    }

    public void setTotalDuration(long totalDuration)
    {
        this.totalDuration = totalDuration;
        computeAdPositions();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        computeAdPositions();
    }

    @Override
    public synchronized void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The markers are drawn over the progress bar, and the thumb is drawn again after them so
        // it stays on top.
        drawAdMarkers(canvas);

        //Draw the thumb manually to make sure that the thumb is on the ad markers
        Drawable thumb = this.getThumb();
        if (thumb != null)
        {
            final int s = canvas.save();
            canvas.translate(this.getPaddingLeft() - this.getThumbOffset(), getPaddingTop());
            thumb.draw(canvas);
            canvas.restoreToCount(s);
        }
    }
}
