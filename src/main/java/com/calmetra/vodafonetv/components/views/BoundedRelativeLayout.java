/*
 * Caps how large a RelativeLayout may measure itself, using a maximum width and height read from
 * XML attributes. Before RelativeLayout measures, onMeasure shrinks each incoming measure spec to
 * its bound.
 */
package com.calmetra.vodafonetv.components.views;

import android.content.Context;
import android.content.res.TypedArray;
import com.ixvoza.vtv.nz.R;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;


/**
 * A relative layout with maximum width/height values.
 * <p/>
 */
public class BoundedRelativeLayout extends RelativeLayout {
    /**
     * Bound in pixels. A value of 0 means unbounded, because onMeasure clamps only when the bound
     * is positive.
     */
    public final int maxWidth;
    public final int maxHeight;

    public BoundedRelativeLayout(Context context) {
        super(context);
        // When created from code there are no attributes, so both bounds stay 0 and measuring
        // passes through unchanged.
        maxHeight = maxWidth = 0;
    }

    public BoundedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BoundedView);
        // Attribute indexes within the BoundedView styleable.
        maxWidth = array.getDimensionPixelSize(1, 0);
        // A missing attribute falls back to 0, which leaves that dimension unbounded.
        maxHeight = array.getDimensionPixelSize(0, 0);
        array.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The spec can only shrink, and its mode is kept. For example, a spec of 800 with maxWidth
        // 600 becomes 600, while a spec of 500 is left as is.
        if (maxWidth > 0 && maxWidth < width) {
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, mode);
        }

        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (maxHeight > 0 && maxHeight < height) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, mode);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
