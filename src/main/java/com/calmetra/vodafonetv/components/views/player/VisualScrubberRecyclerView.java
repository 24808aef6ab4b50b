/*
 * Finds which child of a scrolling list sits nearest the middle of the list along one axis.
 * setOrientation picks that axis and stores it both directly and wrapped in an OrientationState,
 * and the constructors default it to horizontal. getCenterView takes the list's midpoint from
 * getCenterLocation and compares it with each attached child's midpoint.
 */
package com.calmetra.vodafonetv.components.views.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VisualScrubberRecyclerView extends RecyclerView {
    public enum Orientation {
        HORIZONTAL(0),
        VERTICAL(1);

        public int value;

        Orientation(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    public static class OrientationState {
        public Orientation orientation;

        public OrientationState(Orientation orientation) {
            this.orientation = orientation;
        }
    }

    public OrientationState orientationState;
    public Orientation orientation;

    public VisualScrubberRecyclerView(Context context) {
        this(context, null);
    }

    public VisualScrubberRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisualScrubberRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(Orientation.HORIZONTAL);
    }

    /**
     * Both fields are replaced together; getCenterLocation reads orientation while getCenterView
     * reads orientationState, so they agree only when set through here.
     */
    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        orientationState = new OrientationState(orientation);
    }

    /**
     * Uses the measured size, so before the first measure pass this returns 0.
     */
    private int getCenterLocation() {
        int center;
        if (orientation == Orientation.VERTICAL) {
            center = getMeasuredHeight() / 2;
        } else {
            center = getMeasuredWidth() / 2;
        }
        return center;
    }

    public View getCenterView() {
        View centerView = null;
        int center = getCenterLocation();

        int childCount = getChildCount();
        if (childCount > 0) {
            // A child whose midpoint is 9999 or more pixels from the center is never chosen; on a
            // tie the earlier child is kept.
            int minMargin = 9999;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);

                float childLocation = orientationState.orientation == Orientation.VERTICAL ? child.getY() : child.getX();
                int size = orientationState.orientation == Orientation.VERTICAL ? child.getHeight() : child.getWidth();
                // Example: width 1000 gives center 500; a child at x 420, width 200 gives 420 +
                // 100 - 500 = 20.
                int margin = (int) (childLocation + size / 2) - center;
                if (Math.abs(margin) < Math.abs(minMargin)) {
                    minMargin = margin;
                    centerView = child;
                }
            }
        }
        // Null when the list has no attached children.
        return centerView;
    }
}
