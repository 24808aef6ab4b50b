/*
 * Draws a download progress ring: an outline and a filled pie wedge in the same rectangle, then an
 * icon glyph drawn as text from an icon font. onBoundsChange must run before draw because it
 * creates the rectangles that draw uses. onLevelChange turns the drawable level into the wedge's
 * sweep angle. draw reads the colours, font and text size from the app context each time it runs.
 */
package app.progress;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

public class ProgressRingDrawable extends Drawable{
    public Paint paint;
    public RectF arcBounds;
    /** border */
    public RectF ovalBounds;
    /** progress */
    public float sweep;
    /** selects the colour of the ring's border */
    public boolean primary;

    public ProgressRingDrawable(boolean primary) {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.primary = primary;
    }

    @Override
    public void draw(Canvas canvas) {
        // Rotating by -90 degrees about the centre moves angle 0 from three o'clock to twelve
        // o'clock, so the wedge grows clockwise from the top.
        canvas.rotate(-90, getBounds().centerX(), getBounds().centerY()); //set the rotation point among the progress ring
        /** ring's border color */
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(primary ?
                ContextCompat.getColor(VodafoneTVLibApp.getContext(), R.color.primary_color2_40) :
                ContextCompat.getColor(VodafoneTVLibApp.getContext(), R.color.secondary_color19));
        canvas.drawOval(ovalBounds, paint);
        /** ring's fill color */
        paint.setStyle(Paint.Style.FILL);
        // With useCenter true the arc is closed through the centre as a pie wedge; a sweep of 0
        // draws nothing and 360 fills the whole oval.
        canvas.drawArc(arcBounds, 0, sweep, true, paint);
        // The rotation is undone before the icon is drawn, so the text comes out upright.
        canvas.rotate(90, getBounds().centerX(), getBounds().centerY());
        /** setting up the progress ring's icon. */
        paint.setColor(ContextCompat.getColor(VodafoneTVLibApp.getContext(), R.color.primary_color1));
        Typeface font = VodafoneTVLibApp.getContext() != null ? ResourcesCompat.getFont(VodafoneTVLibApp.getContext(), R.font.vodacons_v0_5_12) : null;
        paint.setTypeface(font);
        paint.setAntiAlias(false);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(VodafoneTVLibApp.getContext().getResources().getDimension(R.dimen.extra_large));
        // The glyph is centred horizontally, and its baseline is 1.9 times (tablet) or 1.8 times
        // the oval's centre y. For bounds from 0 to 100 in height, centre y is 50, which gives a
        // baseline at 95 or 90.
        canvas.drawText(AppUtils.getStringRes(R.string.icon_download_progress),ovalBounds.centerX(), DorsafenUtils.isTablet() ? ovalBounds.centerY()*1.9f : ovalBounds.centerY()*1.8f, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The ring leaves parts of its bounds uncovered, so it is reported as translucent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        ovalBounds = new RectF(bounds);
        // arcBounds refers to the same RectF object as ovalBounds, so the inset below shrinks
        // both, and the outline and the wedge share one rectangle.
        arcBounds = ovalBounds;

        // Half the stroke width plus 0.5, truncated to an int by the cast below. The paint's
        // default stroke width of 0 gives 0.5, which truncates to no inset; a stroke width of 4
        // gives 2.5, which insets 2 pixels on each side.
        float borderSize = (paint.getStrokeWidth() / (float) 2) + (float) 0.5;
        arcBounds.inset((int) borderSize, (int) borderSize);
    }

    @Override
    public boolean onLevelChange(int level) {
        float fromDegrees = 0.0f;
        // The level is treated as a percentage: level 25 gives a 90 degree sweep and level 100
        // gives a full 360; fromDegrees adds nothing.
        float sweepAngle = 360.0f * level / 100.0f + fromDegrees;
        // Returns true only when the angle has changed, which tells the Drawable framework that a
        // redraw is needed.
        boolean repaint = (sweepAngle != sweep);
        sweep = sweepAngle;
        return repaint;
    }
}
