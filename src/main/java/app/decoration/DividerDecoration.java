/*
 * Reserves a gap after every item but the last and, when a drawable is given, paints it into that
 * gap. The gap sits to the right in a horizontal linear layout and below the item otherwise.
 * getItemOffsets and onDraw use the same skip rule and the same isHorizontal check, so the painted
 * bounds fall exactly on the reserved space.
 */
package app.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a fixed space between the items of a list (after every item but the last), drawing the
 * divider drawable in that space when one is given.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final Drawable divider;

    public DividerDecoration(int space) {
        this(space, null);
    }

    public DividerDecoration(int space, Drawable divider) {
        this.space = space;
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION covers views that have no adapter position, such as one being removed. With
        // 5 items, positions 0 to 3 get the gap and position 4 gets none.
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            return;
        }
        if (isHorizontal(parent)) {
            outRect.right = space;
        } else {
            outRect.bottom = space;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Without a drawable the gaps stay empty.
        if (divider == null) {
            return;
        }
        boolean horizontal = isHorizontal(parent);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
                continue;
            }
            if (horizontal) {
                // The reserved offset begins at the child's right edge, so the divider fills
                // exactly space pixels from there.
                int left = child.getRight();
                divider.setBounds(left, child.getTop(), left + space, child.getBottom());
            } else {
                int top = child.getBottom();
                divider.setBounds(child.getLeft(), top, child.getRight(), top + space);
            }
            divider.draw(canvas);
        }
    }

    /**
     * Any layout manager that is not a LinearLayoutManager counts as vertical.
     */
    private static boolean isHorizontal(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        return layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL;
    }
}
