/*
 * Draws a drawable divider between the rows or columns of a RecyclerView laid out by a
 * LinearLayoutManager. getItemOffsets reserves room for one divider before every item except the
 * first. onDrawOver paints dividers over the visible children, optionally also before the first
 * and after the last visible child. The divider comes from the listDivider attribute; when it
 * resolves to null, no space is reserved and nothing is drawn.
 */
package com.calmetra.vodafonetv.components.itemdecorations;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemDecoration for drawing a divider between rows in a list
 *
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Both flags are read on every draw, so they can be toggled after construction; they add
     * drawing but reserve no extra space.
     */
    public boolean drawFirst = false;
    public boolean drawLast = false;
    public Drawable divider;

    public DividerItemDecoration(Context context, AttributeSet attributeSet) {
        // Resolves android:listDivider from the given attributes and the theme, recycling the
        // TypedArray once the drawable is read.
        final TypedArray a = context.obtainStyledAttributes(attributeSet, new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * Throws for any layout manager that is not a LinearLayoutManager; GridLayoutManager passes
     * because it extends it. Both callbacks below depend on this.
     */
    public final int getOrientation(RecyclerView parent) {
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            return layoutManager.getOrientation();
        } else {
            throw new IllegalStateException(
                    "DividerItemDecoration can only be used with a LinearLayoutManager.");
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (divider == null)
            return;

        int itemPosition = parent.getChildAdapterPosition(view);

        // Position 0 and NO_POSITION (-1), for example an item being removed, get no offset.
        if (itemPosition < 1)
            return;

        // Vertical lists push each item down by the divider's height; horizontal lists push it
        // right by the divider's width.
        if (getOrientation(parent) == LinearLayoutManager.VERTICAL)
            outRect.top = divider.getIntrinsicHeight();
        else
            outRect.left = divider.getIntrinsicWidth();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a divider, the default drawing runs and nothing else is painted.
        if (divider == null) {
            super.onDrawOver(c, parent, state);
            return;
        }

        int pos;
        int orientation = getOrientation(parent);
        int nbItem = parent.getChildCount();
        int size;
        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;

        // The cross-axis extent is fixed from the parent's padding; only the main-axis position
        // changes per child.
        if (orientation == LinearLayoutManager.VERTICAL) {
            size = divider.getIntrinsicHeight();
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
        } else { //horizontal
            size = divider.getIntrinsicWidth();
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
        }

        // Skip the divider above the first element unless drawFirst is set
        pos = 1;
        if (drawFirst) {
            pos = 0;
        }

        // i walks visible child views, not adapter positions, so with drawFirst off the skipped
        // child is whichever one is first on screen.
        for (int i = pos; i < nbItem; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if (orientation == LinearLayoutManager.VERTICAL) {
                // For example, a child with top 100, topMargin 8 and a 2-pixel divider gets bounds
                // from 92 to 94.
                top = child.getTop() - params.topMargin;
                bottom = top + size;
            } else { //horizontal
                left = child.getLeft() - params.leftMargin;
                right = left + size;
            }

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

        // With drawLast on, one more divider goes just past the last visible child's bottom or
        // right margin; nbItem > 0 guards an empty list.
        if (drawLast && nbItem > 0) {
            View child = parent.getChildAt(nbItem - 1);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                top = child.getBottom() + params.bottomMargin;
                bottom = top + size;
            } else { //horizontal
                left = child.getRight() + params.rightMargin;
                right = left + size;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
