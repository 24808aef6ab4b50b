package com.calmetra.tvgrid.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.ixvoza.vtv.nz.R;
import com.squareup.picasso.Picasso;

import app.guide.adapter.ChannelItem;
import app.guide.adapter.ProgramItem;
import app.recordings.selector.RecordingsDataSource;
import app.tvguide.cache.BitmapEntry;
import app.tvguide.cache.GuideDataLoader;
import app.tvguide.cache.ChannelLogoCache;
import app.tvguide.cache.TimeRelation;
import app.tvguide.callbacks.GuideCallback;
import app.tvguide.callbacks.GuideObserver;
import app.tvguide.model.ProgrammeItem;
import app.tvguide.model.TimeSlot;
import app.tvguide.time.FloatRect;
import app.tvguide.ui.GuideLayoutTask;
import app.tvguide.ui.ImageLoadCallback;
import app.tvguide.ui.InvalidateViewTask;
import app.tvguide.ui.OverlayScrollTask;
import app.tvguide.ui.TvGuideController;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The grid of TVGuideLayout: one row per channel of the data provider, with the channel logo (or
 * name) on the left and its programmes as cells along a horizontal time axis that spans the
 * provider's days (times in seconds). Dragging scrolls it; a tap selects the cell under it.
 */
public class TvGuideView extends View implements GuideObserver {

    /**
     * Why the guide was scrolled. TvGuideScroller dispatches on the ordinal: keep the order.
     */
    public enum ScrollReason {
        BY_USER_DRAG,
        BY_ON_NOW_BUTTON
    }

    /**
     * offset is the screen y of the first row (time bar height plus the vertical scroll);
     * getOffset() is the screen x where the cells start (right of the channel column).
     */
    public static class ScrollOffsets {
        public float offset;
        public float left;

        public float getOffset() {
            return left;
        }
    }

    public GuideDataLoader gridDataProvider;
    public GuideCallback uiChangesListener;
    /** Loaded channel logos (bitmapCache) and the keys whose load failed (failedKeys). */
    public final ChannelLogoCache logoCache = new ChannelLogoCache(50);
    /** Logo loads under way by channel key; keeps the Picasso targets referenced. */
    public final Map<String, ImageLoadCallback> bitmapCache = new HashMap<>();
    public final Handler handler = new Handler();
    public final Runnable invalidateRunnable = new InvalidateViewTask(this);
    public final ScrollOffsets scrollOffsets = new ScrollOffsets();

    /** Scroll of the content, 0 or negative as it moves left/up. */
    public float scrollX;
    public float scrollY;
    public float hourSlotWidth;
    public int hourDuration = 60 * 60;
    public float rowHeight;
    public float timeBarHeight;
    /** Day position (of the day selector) at the left edge of the cells. */
    public int focusedIndex = -1;
    /** Day position asked for by scrollToChannel, reported with the next selection; -1 if none. */
    public int pendingPosition = -1;
    public TimeSlot selectedProgram;
    public ProgrammeItem selectedChannel;
    /** True while the user drags the grid. */
    public boolean scrollable;
    public boolean touchEnabled = true;
    public TimeRelation timeMode;

    public final RectF selectedRect = new RectF();
    public float tileAlpha;
    public final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final GestureDetector gestureDetector;

    public TvGuideView(Context context) {
        this(context, null);
    }

    public TvGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = getResources().getDimension(R.dimen.tvguide_item_height);
        scrollOffsets.left = getResources().getDimension(R.dimen.tvguide_item_channel_width);
        timeBarHeight = rowHeight / 2f;
        scrollOffsets.offset = timeBarHeight;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(rowHeight / 3f);
        cellPaint.setStrokeWidth(2f);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scrollable = true;
                moveTo(scrollX - dx, scrollY - dy);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                selectProgramAt(e.getX(), e.getY(), -1);
                return true;
            }
        });
    }

    public static void invalidateView(TvGuideView view) {
        view.invalidate();
    }

    public void setUIChangesListener(GuideCallback listener) {
        uiChangesListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * The provider set on the enclosing TVGuideLayout, taken when none is set here.
     */
    public final RecordingsDataSource dataSource() {
        for (ViewParent p = getParent(); gridDataProvider == null && p != null; p = p.getParent()) {
            if (p instanceof TVGuideLayout) {
                gridDataProvider = ((TVGuideLayout) p).dataProvider;
            }
        }
        return (RecordingsDataSource) gridDataProvider;
    }

    /** Start of the first day of the guide, in seconds: today's midnight less offsetDays days. */
    public final long originSeconds(RecordingsDataSource source) {
        Calendar start = source.clock.getEndCalendar();
        start.add(Calendar.DAY_OF_YEAR, -source.offsetDays);
        return start.getTimeInMillis() / 1000L;
    }

    public final float dayWidth() {
        return 24 * hourSlotWidth;
    }

    /**
     * Distance in pixels from time (seconds) back to the guide's first day, or to the current time
     * when fromNow; scrollX less this is the x of time within the cells.
     */
    public float timeOffsetPixels(int time, boolean fromNow) {
        RecordingsDataSource source = dataSource();
        if (source == null) {
            return 0f;
        }
        long from = fromNow ? source.clock.getCurrentMillis() / 1000L : originSeconds(source);
        return (from - time) * hourSlotWidth / hourDuration;
    }

    public final float xOf(long time) {
        return scrollOffsets.getOffset() + scrollX - timeOffsetPixels((int) time, false);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // two hours across the cells
        hourSlotWidth = Math.max(1f, (w - scrollOffsets.getOffset()) / 2f);
        if (focusedIndex == -1 && dataSource() != null) {
            scrollToChannel(dataSource().offsetDays, false);
        } else {
            moveTo(scrollX, scrollY);
        }
    }

    /**
     * Scrolls the time axis to the start of the day at position (of the day selector).
     */
    public void scrollToChannel(int position, boolean animated) {
        pendingPosition = position;
        float target = -position * dayWidth();
        if (animated) {
            ValueAnimator animator = ValueAnimator.ofFloat(scrollX, target);
            animator.setDuration(getCollapseAnimationDuration());
            animator.addUpdateListener(a -> moveTo((Float) a.getAnimatedValue(), scrollY));
            animator.start();
        } else {
            moveTo(target, scrollY);
        }
    }

    /**
     * Sets the scroll within the content and tells the listener of a new day, a new relation to
     * the current time, and (through the overlay task) of a vertical move.
     */
    public final void moveTo(float x, float y) {
        RecordingsDataSource source = dataSource();
        if (source == null) {
            return;
        }
        float cellsWidth = getWidth() - scrollOffsets.getOffset();
        float rowsHeight = getHeight() - timeBarHeight;
        float oldY = scrollY;
        scrollX = Math.max(Math.min(x, 0f), Math.min(0f, cellsWidth - source.dayWindow * dayWidth()));
        scrollY = Math.max(Math.min(y, 0f), Math.min(0f, rowsHeight - source.items.size() * rowHeight));
        scrollOffsets.offset = timeBarHeight + scrollY;
        TvGuideController controller = (TvGuideController) uiChangesListener;

        int day = (int) Math.floor(-scrollX / dayWidth());
        if (day != focusedIndex) {
            focusedIndex = day;
            if (controller != null) {
                controller.setSelectedPosition(day);
            }
        }
        float now = xOf(source.clock.getCurrentMillis() / 1000L);
        TimeRelation mode = now < scrollOffsets.getOffset() ? TimeRelation.FUTURE
                : now > getWidth() ? TimeRelation.PAST : TimeRelation.PRESENT;
        if (mode != timeMode) {
            timeMode = mode;
            if (controller != null) {
                controller.onTimeModeChanged(mode);
            }
        }
        if (oldY != scrollY && uiChangesListener != null) {
            handler.post(new OverlayScrollTask(this, oldY));
        }
        invalidate();
    }

    /**
     * Data changed: draw again and move the selection with its programme.
     */
    public void refreshLayout() {
        invalidate();
        handler.post(new GuideLayoutTask(this));
    }

    /**
     * Selects the programme whose cell holds the screen point and shows the overlay at that cell;
     * position is a day position to report with it, or -1.
     */
    public void selectProgramAt(float x, float y, int position) {
        RecordingsDataSource source = dataSource();
        if (source == null || !source.isReady() || x < scrollOffsets.getOffset() || y < timeBarHeight) {
            return;
        }
        int row = (int) Math.floor((y - scrollOffsets.offset) / rowHeight);
        List<TimeSlot> slots = entriesOf(source, row);
        if (slots == null) {
            return;
        }
        for (TimeSlot slot : slots) {
            float left = xOf(slot.getStartTime());
            float right = xOf(slot.getStartTime() + slot.getDuration());
            if (x >= left && x < right) {
                selectedProgram = slot;
                selectedChannel = source.getChannelAt(row);
                float top = scrollOffsets.offset + row * rowHeight;
                selectedRect.set(left, top, right, top + rowHeight);
                tileAlpha = 1f;
                invalidate();
                TvGuideController controller = (TvGuideController) uiChangesListener;
                if (controller != null) {
                    controller.showOverlay((int) left, (int) top, slot, selectedChannel);
                    if (position >= 0) {
                        controller.setSelectedPosition(position);
                        pendingPosition = -1;
                    }
                }
                return;
            }
        }
    }

    public int getCollapseAnimationDuration() {
        return getResources().getInteger(R.integer.tvguide_program_tile_expansion_animation_duration);
    }

    /**
     * Takes the highlight off the selected cell, fading it when animated.
     */
    public void animateProgramTile(boolean animated) {
        if (!animated) {
            tileAlpha = 0f;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(tileAlpha, 0f);
        animator.setDuration(getCollapseAnimationDuration());
        animator.addUpdateListener(a -> {
            tileAlpha = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public final List<TimeSlot> entriesOf(RecordingsDataSource source, int row) {
        FloatRect chart = new FloatRect();
        chart.left = scrollOffsets.getOffset();
        chart.top = timeBarHeight;
        chart.right = getWidth();
        chart.bottom = getHeight();
        GuideDataLoader.ScrollDirection direction =
                GuideDataLoader.getScrollDirection(focusedIndex, scrollX, dayWidth(), chart);
        return source.fetchEntries(row, focusedIndex, direction, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            scrollable = false;
        }
        return handled;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RecordingsDataSource source = dataSource();
        if (source == null || !source.isReady() || hourSlotWidth <= 0) {
            return;
        }
        float cellsLeft = scrollOffsets.getOffset();
        float textY = (rowHeight + textPaint.getTextSize()) / 2f;
        int first = Math.max(0, (int) Math.floor(-scrollY / rowHeight));
        int last = Math.min(source.items.size() - 1, (int) Math.floor((-scrollY + getHeight()) / rowHeight));
        for (int row = first; row <= last; row++) {
            float top = scrollOffsets.offset + row * rowHeight;
            canvas.save();
            canvas.clipRect(cellsLeft, timeBarHeight, getWidth(), getHeight());
            List<TimeSlot> slots = entriesOf(source, row);
            if (slots != null) {
                for (TimeSlot slot : slots) {
                    float left = xOf(slot.getStartTime());
                    float right = xOf(slot.getStartTime() + slot.getDuration());
                    if (right < cellsLeft || left > getWidth()) {
                        continue;
                    }
                    cellPaint.setStyle(Paint.Style.STROKE);
                    cellPaint.setColor(Color.GRAY);
                    canvas.drawRect(left, top, right, top + rowHeight, cellPaint);
                    if (slot instanceof ProgramItem && ((ProgramItem) slot).description != null) {
                        canvas.drawText(((ProgramItem) slot).description, Math.max(left, cellsLeft) + 8f, top + textY, textPaint);
                    }
                }
            }
            canvas.restore();
            canvas.save();
            canvas.clipRect(0, timeBarHeight, cellsLeft, getHeight());
            drawChannel(canvas, source.getChannelAt(row), top, textY);
            canvas.restore();
        }
        // hour marks of the time bar
        long origin = originSeconds(source);
        int firstHour = (int) Math.floor(-scrollX / hourSlotWidth);
        Calendar hour = Calendar.getInstance();
        for (int h = firstHour; h <= firstHour + (int) (getWidth() / hourSlotWidth) + 1; h++) {
            long time = origin + (long) h * hourDuration;
            hour.setTimeInMillis(time * 1000L);
            canvas.drawText(String.format(Locale.getDefault(), "%02d:%02d", hour.get(Calendar.HOUR_OF_DAY), hour.get(Calendar.MINUTE)),
                    xOf(time), textPaint.getTextSize(), textPaint);
        }
        if (selectedProgram != null && tileAlpha > 0f) {
            cellPaint.setStyle(Paint.Style.STROKE);
            cellPaint.setColor(Color.WHITE);
            cellPaint.setAlpha((int) (255 * tileAlpha));
            canvas.drawRect(selectedRect, cellPaint);
        }
    }

    /**
     * Draws the channel's logo once loaded, otherwise its name, and starts the logo load once.
     */
    public final void drawChannel(Canvas canvas, ProgrammeItem channel, float top, float textY) {
        if (channel == null) {
            return;
        }
        String key = channel.getKey();
        BitmapEntry entry = logoCache.bitmapCache.get(key);
        if (entry != null && !entry.placeholder && entry.bitmap != null) {
            canvas.drawBitmap(entry.bitmap, null, new RectF(0, top, scrollOffsets.getOffset(), top + rowHeight), null);
            return;
        }
        canvas.drawText(channel.getTitle(), 8f, top + textY, textPaint);
        if (entry == null && !logoCache.failedKeys.contains(key) && !bitmapCache.containsKey(key) && channel instanceof ChannelItem) {
            int width = (int) getResources().getDimension(R.dimen.tvguide_layout_channel_logo_width);
            int height = (int) getResources().getDimension(R.dimen.tvguide_layout_channel_logo_height);
            String url = ((ChannelItem) channel).channel.logo(width, height);
            if (url != null && !url.isEmpty()) {
                logoCache.bitmapCache.put(key, new BitmapEntry());
                ImageLoadCallback target = new ImageLoadCallback(this, channel);
                bitmapCache.put(key, target);
                Picasso.get().load(url).into(target);
            }
        }
    }
}
