/*
 * Drives a horizontal time-slot scrubber in a RecyclerView: it fills an adapter with time options
 * in 12- or 24-hour format, chosen by a string resource, and attaches three scroll listeners.
 * ScrollPositionListener reports which page of slots sits at the snap point. SnapScrollListener
 * centres the nearest slot once scrolling stops and updates selectedIndex. NowButtonListener shows
 * the arrow pointing back to the current time and jumps there when tapped. When a snap changes the
 * selection, the owning screen is told, and the reason for the scroll (a user drag or the now
 * button) is passed on to its analytics; programmatic scrolls snap 50 ms later through
 * scheduleSnap.
 */
package app.tvguide;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.tvgrid.ui.TvGuideView;
import com.calmetra.vodafonetv.components.layoutmanagers.ScrubberLinearLayoutManager;
import com.calmetra.vodafonetv.components.views.CustomRelativeLayout;

import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.CacheConfig;
import app.badge.DurationFormatter;
import app.recordings.selector.ScrubberAdapter;

import java.util.List;

public class TvGuideScroller {

    public final Context context;
    /**
     * Adapter index of the centred slot, read from the view's Integer tag; -1 until the first snap
     * after a scroll settles.
     */
    public int selectedIndex = -1;
    public final ScrollPositionListener positionListener;
    public final SnapScrollListener snapListener;
    public final NowButtonListener nowButtonListener;
    public OnPositionListener onPositionListener;
    public final ScrubberLinearLayoutManager layoutManager;
    public final ScrubberAdapter adapter;
    public final RecyclerView recyclerView;
    public final View rightArrow;
    public final View leftArrow;
    public CustomRelativeLayout overlayLayout;
    public final List<String> timeSlots;
    public final Callbacks callbacks;
    /**
     * Why the current scroll started; set by a drag or the now button and cleared once a selection
     * change has reported it.
     */
    public TvGuideView.ScrollReason pendingTrigger;

    /**
     * view is the left arrow and view2 the right; half of elementWidth is the x position that
     * slots snap to.
     */
    public TvGuideScroller(Context context, OnPositionListener onPositionListener, CustomRelativeLayout customRelativeLayout, RecyclerView recyclerView, View view, View view2, int elementWidth, Callbacks callbacks) {
        this.selectedIndex = -1;
        this.context = context;
        this.onPositionListener = onPositionListener;
        this.callbacks = callbacks;
        this.recyclerView = recyclerView;
        this.overlayLayout = customRelativeLayout;
        this.leftArrow = view;
        this.rightArrow = view2;
        timeSlots = DurationFormatter.getTimeOptions("twelve".equalsIgnoreCase(AppUtils.getStringRes(R.string.tvguide_hour_format)));
        // Scrolls a tapped item into the selected slot, relative to the current selection
        adapter = new ScrubberAdapter(context, timeSlots, 
            (finalPosition, width) -> {
                // With selectedIndex 5, a tap reporting position 8 and width 120 scrolls by 120 ×
                // (8 − 6) = 240 pixels.
                int currentPosition = selectedIndex + 1;
                if (finalPosition != currentPosition) {
                    recyclerView.smoothScrollBy(width * (finalPosition - currentPosition), 0);
                }
            });
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        layoutManager = new ScrubberLinearLayoutManager(context, adapter);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        positionListener = new ScrollPositionListener(timeSlots.size());
        recyclerView.addOnScrollListener(positionListener);
        int snapPosition = elementWidth / 2;
        snapListener = new SnapScrollListener(snapPosition);
        recyclerView.addOnScrollListener(snapListener);
        // The arrows must be assigned before this line, because the NowButtonListener constructor
        // sets their click listeners.
        nowButtonListener = new NowButtonListener(snapPosition);
        recyclerView.addOnScrollListener(nowButtonListener);
        // Opens on the current time, then snaps it to the centre once the layout has run.
        recyclerView.scrollToPosition(adapter.currentTimePosition());
        scheduleSnap();
    }

    // Returns the visible item whose center is closest to the given x position
    public static View findCenteredView(LinearLayoutManager manager, int centerPosition) {
        // With no children laid out the loop finds no view and the result is null.
        int firstVisible = manager.findFirstVisibleItemPosition();
        int lastVisible = manager.findLastVisibleItemPosition();
        View closestView = null;
        int smallestDistance = 0;

        for (int i = firstVisible; i <= lastVisible; i++) {
            View view = manager.findViewByPosition(i);
            if (view != null) {
                int distance = Math.abs((view.getLeft() + view.getRight()) / 2 - centerPosition);
                // Centres grow from left to right, so the first rise in distance ends the search,
                // and the first visible item is always taken. With a target of 100 and centres 40,
                // 120 and 200, the distances 60, 20 and 100 stop the loop at the third item,
                // returning the view centred at 120.
                if (distance > smallestDistance && i != firstVisible) {
                    break;
                }
                smallestDistance = distance;
                closestView = view;
            }
        }
        return closestView;
    }

    public int getCurrentIndex() {
        NowButtonListener listener = nowButtonListener;
        if (listener != null) {
            View centeredView = findCenteredView(layoutManager, listener.centerPosition);
            // Requires each item view's tag to be an Integer index.
            return centeredView != null ? (Integer) centeredView.getTag() : -1;
        }
        return -1;
    }

    public void selectPosition(int pageNumber) {
        // Resets the old highlight and arms the listener, so the next idle state re-centres and
        // re-reads selectedIndex.
        snapListener.markSelected();
        // Keeps the selected slot's offset within the target page, clamped to the adapter's range
        int baseIndex = timeSlots.size() * pageNumber;
        // With 24 slots, page 2 and selectedIndex 30, this gives 48 + 6 = 54. Java's % keeps the
        // dividend's sign, so a selectedIndex of -1 gives an offset of -1.
        int targetIndex = baseIndex + (selectedIndex % timeSlots.size());

        // With 24 slots, lastSelectedIndex 10 and cachedItemCount 100, a target of 5 becomes 0,
        // any target from 86 (100 − |24 − 10|) up becomes 99, and targets 11 to 85 stay as they
        // are.
        if (targetIndex > adapter.lastSelectedIndex) {
            if (targetIndex >= adapter.cachedItemCount - Math.abs(timeSlots.size() - adapter.lastSelectedIndex)) {
                targetIndex = adapter.cachedItemCount - 1;
            }
        } else {
            targetIndex = 0;
        }

        recyclerView.stopScroll();
        // stopScroll ends any fling that would otherwise carry the list off the target; the jump
        // itself is not animated, so the snap is scheduled separately.
        layoutManager.scrollToPositionWithOffset(targetIndex, 0);
        scheduleSnap();
    }

    public void resetToBeginning() {
        // Both branches jump to now; the jump is skipped only when the selection already is the
        // current time slot.
        if (selectedIndex == -1) {
            nowButtonListener.onNowClicked();
        } else if (adapter.currentTimePosition() != selectedIndex) {
            nowButtonListener.onNowClicked();
        }
    }

    public final void scheduleSnap() {
        // The delay gives the layout pass that applies a pending scrollToPosition time to run
        // before the centred view is measured; the Handler uses the calling thread's Looper.
        new Handler().postDelayed(() -> snapListener.snapToCenter(), 50);
    }

    public void refreshOverlays() {
        Handler handler = new Handler();
        NowButtonListener listener = nowButtonListener;
        // Uses the same 50 ms delay, so the arrows are judged from the laid-out position.
        handler.postDelayed(listener::updateButtons, 50);
    }

    public interface OnPositionListener {
        void onPositionChanged(int position);
    }

    public class SnapScrollListener extends RecyclerView.OnScrollListener {
        public View anchorView;
        /**
         * True once a selection has settled; a drag or settle then clears it through markSelected,
         * and the next idle state re-centres and sets it again.
         */
        public boolean snapping = true;
        public int targetCenter;

        public SnapScrollListener(int center) {
            targetCenter = center;
        }

        public void markSelected() {
            snapping = false;
            // The first time, before any snap has stored a view, the adapter's selected view is
            // the one un-highlighted.
            View viewToAnchor = anchorView;
            if (viewToAnchor == null) {
                viewToAnchor = adapter.selectedView;
            }
            anchorView = viewToAnchor;
            
            if (anchorView != null) {
                TextView textView = anchorView.findViewById(R.id.tv_text);
                textView.setTextAppearance(context, R.style.SecondaryText);
            }
        }

        public View snapToCenter() {
            View view = findCenteredView(layoutManager, targetCenter);
            if (view != null) {
                int offset = targetCenter - (view.getLeft() + view.getRight()) / 2;
                // For a view straddling targetCenter, the sign flip yields the distance that
                // centres it: with a target of 100 and a view spanning 120 to 180, offset −50
                // becomes +50, moving the content left by 50.
                recyclerView.smoothScrollBy(offset * (view.getRight() < targetCenter ? 1 : -1), 0);
            }
            return view;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (!snapping && newState == RecyclerView.SCROLL_STATE_IDLE) {
                adapter.hasSelection = false;
                View centeredView = snapToCenter();
                
                if (centeredView != null) {
                    anchorView = centeredView;
                    TextView textView = TextView.class.cast(centeredView.findViewById(R.id.tv_text));
                    textView.setTextAppearance(context, R.style.MainText);
                    // The new text appearance can change the text's size, so the text and its
                    // parent are re-measured.
                    textView.requestLayout();
                    
                    ViewParent parent = textView.getParent();
                    if (parent != null) {
                        parent.requestLayout();
                    }

                    int oldIndex = selectedIndex;
                    // Compared with the previous value so the screen hears only real changes; a
                    // re-snap onto the same slot stays silent.
                    selectedIndex = (Integer) centeredView.getTag();
                    
                    if (oldIndex != selectedIndex) {
                        ((TvGuideFragment.ScrollerCallback) callbacks).onSelectionChanged();
                        
                        if (pendingTrigger != null) {
                            TvGuideFragment.ScrollerCallback callback = (TvGuideFragment.ScrollerCallback) callbacks;
                            TvGuideView.ScrollReason reason = pendingTrigger;
                            
                            switch (reason.ordinal()) {
                                case 0: {
                                    callback.owner.startScrollEndTimer();
                                    break;
                                }
                                case 1: {
                                    callback.owner.trackOnNowNavigation();
                                    break;
                                }
                            }
                            // Cleared only after a change was reported; when the selection does
                            // not move, the trigger waits for the next change.
                            pendingTrigger = null;
                        }
                    }
                    snapping = true;
                }
            }

            // A new scroll after a settled selection resets the highlight and arms the next idle
            // snap.
            if ((newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) && snapping) {
                markSelected();
            }

            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // Set after the idle handling above, so a drag is attributed to the selection
                // change that follows it.
                pendingTrigger = TvGuideView.ScrollReason.BY_USER_DRAG;
            }
        }
    }

    public class NowButtonListener extends RecyclerView.OnScrollListener {
        public final int centerPosition;

        public NowButtonListener(int center) {
            centerPosition = center;
            View.OnClickListener clickListener = v -> onNowClicked();
            rightArrow.setOnClickListener(clickListener);
            leftArrow.setOnClickListener(clickListener);
        }

        public void onNowClicked() {
            if (adapter == null || recyclerView == null || onPositionListener == null || rightArrow == null || leftArrow == null) {
                return;
            }

            pendingTrigger = TvGuideView.ScrollReason.BY_ON_NOW_BUTTON;
            // Stored as 0, the same value updateButtons writes when the current time is centred.
            AppPreferences.setTvguideGuidePosition(0L);
            recyclerView.stopScroll();
            
            // Targets two slots past the current time unless the left arrow is showing.
            int scrollPos = adapter.currentTimePosition() + (leftArrow.isShown() ? 0 : 2);
            recyclerView.scrollToPosition(scrollPos);
            scheduleSnap();
            
            // Both arrows hide at once; updateButtons sets them again as the scroll and snap move
            // the list.
            rightArrow.setVisibility(View.INVISIBLE);
            leftArrow.setVisibility(View.INVISIBLE);
            onPositionListener.onPositionChanged(CacheConfig.keepDays);
        }

        public void updateButtons() {
            int currentPos = adapter.currentTimePosition();
            View centeredView = findCenteredView(layoutManager, centerPosition);
            
            if (centeredView != null) {
                int itemPos = (Integer) centeredView.getTag();
                int buttonState;
                
                if (itemPos == currentPos) {
                    // 0 when the current time slot is centred, 1 otherwise; saved through
                    // AppPreferences.
                    buttonState = 0;
                } else {
                    buttonState = 1;
                }
                
                AppPreferences.setTvguideGuidePosition((long) buttonState);
                
                if (itemPos == currentPos) {
                    leftArrow.setVisibility(View.INVISIBLE);
                    rightArrow.setVisibility(View.INVISIBLE);
                } else {
                    // A slot before now shows the right arrow and one after it the left; with no
                    // centred view nothing changes.
                    if (itemPos < currentPos) {
                        leftArrow.setVisibility(View.INVISIBLE);
                        rightArrow.setVisibility(View.VISIBLE);
                    } else {
                        leftArrow.setVisibility(View.VISIBLE);
                        rightArrow.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Runs on every scroll frame, so the arrows follow the list while it moves.
            updateButtons();
        }
    }

    public class ScrollPositionListener extends RecyclerView.OnScrollListener {
        public final int itemsPerHour;

        public ScrollPositionListener(int itemsPerHour) {
            this.itemsPerHour = itemsPerHour;
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The page of the slot at the snap point: with 24 slots, slot 47 gives page 1. With
            // nothing laid out, the -1 index gives page 0.
            int page = getCurrentIndex() / itemsPerHour;
            // Reported on every scroll frame, even when the page has not changed.
            onPositionListener.onPositionChanged(page);
        }
    }

    /**
     * The snap listener casts this to TvGuideFragment.ScrollerCallback, so any other
     * implementation fails with ClassCastException on the first selection change.
     */
    public interface Callbacks {}
}
