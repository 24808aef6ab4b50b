/*
 * Hosts the guide grid, a collapsible day selector list and an overlay, and wires them together
 * once layout has found the children by their tags. On each changed layout it looks up the tagged
 * views, attaches the day adapter and click listeners, sets the day label from the data provider
 * and hands the TvGuideController to the grid. Date formats are rebuilt from the public pattern
 * fields whenever the window becomes visible, and formatDate picks one by a day's distance from
 * today. The data provider must be a RecordingsDataSource, because the label, the selection and
 * the day count all cast to it. The volatile isAnimating flag, set and cleared by the animation
 * listeners, keeps hideContent from starting while an animation runs.
 */
package com.calmetra.tvgrid.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.badge.BadgeHelper;
import app.recordings.selector.RecordingsDataSource;
import app.tvguide.TvGuideFragment;
import com.ixvoza.vtv.nz.R;
import app.tvguide.cache.GuideDataLoader;
import app.tvguide.cache.TimeProvider;
import app.tvguide.callbacks.GuideCallback;
import app.tvguide.callbacks.GuideNavigator;
import app.tvguide.time.DateLabelFormatter;
import app.tvguide.time.DefaultDateFormatter;
import app.tvguide.ui.GuideHideClickListener;
import app.tvguide.ui.GuideItemClickListener;
import app.tvguide.ui.GuideToggleClickListener;
import app.tvguide.ui.TvGuideController;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * This class glues the tvguide view together.
 */
public class TVGuideLayout extends RelativeLayout {

    /**
     * Size of the content view, captured on each changed layout; both stay 0 until the first
     * layout.
     */
    public int						contentWidth;
    public int						contentHeight;
    public RelativeLayout			daySelector;
    public RelativeLayout			contentLayout;
    public TvGuideView              tvGuideView;
    public ListView                 daySelectorList;
    public TextView                 daySelectionText;
    public GuideDataLoader          dataProvider;
    public DayAdapter               dayAdapter;

    /**
     * Durations in milliseconds read from the layout attributes; they and the day row layout
     * resource stay 0 when the view is built without attributes or an attribute is absent.
     */
    public int                      contentFadeDuration;
    public int                      daySelectionDuration;
    public int                      dayItemLayoutRes;
    public View                     daySelectorOverlay;
    public GuideCallback            uiChangesListener;
    public GuideNavigator           tvGuideLayoutListener;
    /**
     * Set when a hide animation starts and cleared when it ends; volatile so every thread reads
     * the latest value. hideContent refuses to start while it is true.
     */
    public volatile boolean         isAnimating;

    /**
     * Built from the matching pattern strings each time the window becomes visible; they are null
     * until then.
     */
    public DateFormat               todayFormat;
    public DateFormat               tomorrowFormat;
    public DateFormat               yesterdayFormat;
    public DateFormat               defaultDateFormat;
    public String[]                 dayNames;
    /**
     * Patterns must be assigned before the window becomes visible; a null or invalid pattern makes
     * its format fall back to fallbackDateFormat.
     */
    public String                   todayPattern;
    public String                   yesterdayPattern;
    public String                   tomorrowPattern;
    public String                   defaultPattern;

    /**
     * Passed through unchanged to DateLabelFormatter for every label.
     */
    public TimeProvider formatter = new DefaultDateFormatter();
    /**
     * Day-and-short-month format, created anew on each visibility change and used for any pattern
     * that fails.
     */
    public volatile DateFormat fallbackDateFormat = null;

    public TVGuideLayout(Context context) {
        this(context, null);
    }

    public TVGuideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the fade and day-selector durations and the day row layout from styled attributes,
     * recycling the TypedArray even if a read throws. The controller and the adapter are created
     * here so that onLayout can attach them; the adapter's inflater needs the context, which super
     * has already set.
     */
    public TVGuideLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a;
        if (null != attrs) {
            a = getContext().getTheme().obtainStyledAttributes(attrs,
                    R.styleable.TVGuideLayout, 0, 0);
            try {
                contentFadeDuration = a.getInteger(
                        R.styleable.TVGuideLayout_content_fade_animation_duration, 0);
                dayItemLayoutRes = a.getResourceId(R.styleable.TVGuideLayout_day_selection_list_item, 0);
                daySelectionDuration = a.getInteger(R.styleable.TVGuideLayout_day_selection_animation_duration, 0);

            } finally {
                a.recycle();
            }
        }

        uiChangesListener = new TvGuideController(this);

        dayAdapter = new DayAdapter();
    }

    /**
     * Wiring runs only when bounds changed, so every size change repeats the lookups and listener
     * setup. The 'content' and 'tvguide' views are required and throw IllegalArgumentException
     * when missing, while the day selector parts are optional and skipped when absent. A 'content'
     * view that is not a RelativeLayout fails the cast with ClassCastException.
     */
    @Override public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {

            // remember the measured size of the content view
            contentLayout = (RelativeLayout) findViewWithTag("content");
            if (null == contentLayout) {
                throw new IllegalArgumentException(
                        "No content view found | missing 'content' tag?! | only RelativeLayout view are supported!"
                );
            }
            // Read after super.onLayout, so the content view already has its final bounds.
            contentWidth = contentLayout.getWidth();
            contentHeight = contentLayout.getHeight();

            daySelectorList = (ListView) findViewWithTag("day_selector_list");
            if (null != daySelectorList) {
                daySelectorList.setAdapter(dayAdapter);
                // Row taps go to GuideItemClickListener, which is given this layout.
                daySelectorList.setOnItemClickListener(new GuideItemClickListener(this));
            }

            daySelector = (RelativeLayout) findViewWithTag("day_selector");
            if (null != daySelector) {
                daySelectionText = (TextView) daySelector.findViewWithTag("day_selector_text");
                // set text for day selector
                if (null != daySelectionText) {
                    // Both the label and the selected row start at offsetDays, which assumes the
                    // provider is a RecordingsDataSource.
                    if (null != dataProvider) { daySelectionText.setText(formatDate(((RecordingsDataSource) dataProvider).offsetDays)); }
                    if (null != dataProvider && null != dayAdapter) {
                        dayAdapter.selectedPosition = ((RecordingsDataSource) dataProvider).offsetDays;
                        dayAdapter.notifyDataSetChanged();
                    }
                    // Collapses the list if it is still visible, so the selector starts closed
                    // after layout; when the list is missing or already hidden this does nothing.
                    hideDaySelector();
                }
                // Taps on the selector header toggle the list through GuideToggleClickListener.
                daySelector.setOnClickListener(new GuideToggleClickListener(this));
            }
            daySelectorOverlay = findViewWithTag("day_selector_content_overlay");
            // Taps on the overlay hide the selector through GuideHideClickListener.
            if (null != daySelectorOverlay) { daySelectorOverlay.setOnClickListener(new GuideHideClickListener(this)); }

            // find tvguide view
            tvGuideView = (TvGuideView) findViewWithTag("tvguide");
            if (null == tvGuideView) {
                throw new IllegalArgumentException("No tvguide view found | missing 'tvguide' tag?!");
            }
            // The grid reports its UI changes to the controller built in the constructor.
            tvGuideView.setUIChangesListener(uiChangesListener);
        }
    }

    /**
     * Rebuilds all four date formats with the current default locale each time the window becomes
     * visible, so a locale change made while hidden shows in the next labels. Other visibility
     * values leave the formats untouched.
     */
    @Override public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (View.VISIBLE == visibility) {
            fallbackDateFormat = new SimpleDateFormat("dd, MMM", Locale.getDefault());

            // Each pattern that fails falls back on its own, so no format stays null or stale.
            try {
                todayFormat = new SimpleDateFormat(todayPattern, Locale.getDefault());
            } catch (Exception e) { todayFormat = fallbackDateFormat; }
            try {
                tomorrowFormat = new SimpleDateFormat(tomorrowPattern, Locale.getDefault());
            } catch (Exception e) { tomorrowFormat = fallbackDateFormat; }
            try {
                yesterdayFormat = new SimpleDateFormat(yesterdayPattern, Locale.getDefault());
            } catch (Exception e) { yesterdayFormat = fallbackDateFormat; }

            try {
                defaultDateFormat = new SimpleDateFormat(defaultPattern, Locale.getDefault());
            } catch (Exception e) { defaultDateFormat = fallbackDateFormat; }
        }
    }
    /**
     * <p>Fade out the TVGuideLayout (content).</p>
     *
     * @param animated flag to prevent animation.
     *
     * @return time for the hide animation to complete
     */
    public int hideContent(boolean animated) {
        // Does nothing and returns 0 unless layout has found the content view, the grid is not
        // scrollable and no animation is running.
        if (null != contentLayout && !tvGuideView.scrollable && !this.isAnimating) {
            if (animated) {
                // The animated path fades the overlay's alpha from 1 to 0; the content view itself
                // becomes INVISIBLE only when that fade ends.
                ObjectAnimator contentAnimation = ObjectAnimator.ofFloat(daySelectorOverlay,
                        "alpha", 1.0f, 0.0f);
                contentAnimation.setDuration(contentFadeDuration);
                contentAnimation.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After hiding, the grid animates its program tile and the badge is
                        // refreshed through the navigator's owner.
                        contentLayout.setVisibility(View.INVISIBLE);
                        tvGuideView.animateProgramTile(true);
                        isAnimating = false;
                        if (null != tvGuideLayoutListener) {
                            // Assumes the navigator is a TvGuideFragment.ListenerOwner; any other type
                            // throws ClassCastException.
                            BadgeHelper.update(((TvGuideFragment.ListenerOwner) tvGuideLayoutListener).owner.badgeView);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) { }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAnimating = true;
                    }
                });
                AnimatorSet set = new AnimatorSet();
                set.play(contentAnimation);
                set.start();
                // Returns at once with the time until everything settles: the fade plus the grid's
                // collapse, so a 300 ms fade and a 200 ms collapse give 500.
                return contentFadeDuration + tvGuideView.getCollapseAnimationDuration();
            } else {
                // Without animation the content hides at once, the tile change is told not to
                // animate, and 0 is returned.
                contentLayout.setVisibility(View.INVISIBLE);
                tvGuideView.animateProgramTile(false);
                if (null != tvGuideLayoutListener) {
                    BadgeHelper.update(((TvGuideFragment.ListenerOwner) tvGuideLayoutListener).owner.badgeView);
                }
            }
        }
        return 0;
    }

    /**
     * Hides the day selector with a slide up/fade out.
     */
    public final void hideDaySelector() {
        // Acts only while the list exists and is visible; once a collapse has ended and the list
        // is GONE, further calls do nothing.
        if (null != daySelectorList && daySelectorList.getVisibility() == View.VISIBLE) {
            // Slides the list up by a fixed 500 pixels while it fades, over the same duration as
            // the overlay fade.
            ObjectAnimator slideOut = ObjectAnimator.ofFloat(daySelectorList, "translationY", 0, -500);
            slideOut.setDuration(daySelectionDuration);
            ObjectAnimator fadeOutOverlay = ObjectAnimator.ofFloat(daySelectorOverlay,
                    "alpha", 1.0f, 0.0f);
            fadeOutOverlay.setDuration(daySelectionDuration);
            fadeOutOverlay.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The overlay leaves layout only after its fade; until then it still receives
                    // taps at zero alpha.
                    daySelectorOverlay.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {}

                @Override
                public void onAnimationStart(Animator animation) {}
            });
            ObjectAnimator fadeOutListView = ObjectAnimator.ofFloat(daySelectorList, "alpha", 1.0f, 0.0f);
            fadeOutListView.setDuration(daySelectionDuration);
            fadeOutListView.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    daySelectorList.setVisibility(View.GONE);
                    // The list's fade clears isAnimating; all three animators share one duration
                    // and start together.
                    isAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {}

                @Override
                public void onAnimationStart(Animator animation) {
                    // On start the header is deselected, and its background must be a
                    // TransitionDrawable, whose transition is reversed over the same duration; any
                    // other background throws ClassCastException.
                    isAnimating = true;
                    daySelector.setSelected(false);
                    ((TransitionDrawable) daySelector.getBackground()).reverseTransition(daySelectionDuration);
                }
            });
            AnimatorSet collapseAnim = new AnimatorSet();
            // All three animators run in parallel.
            collapseAnim.play(slideOut).with(fadeOutListView).with(fadeOutOverlay);
            collapseAnim.start();
        }
    }

    /**
     * Must receive a RecordingsDataSource, because the label, the day count and the initial
     * selection cast to it; set it before layout so onLayout can fill the day label.
     */
    public void setGridDataProvider(GuideDataLoader dataProvider) {
        this.dataProvider = dataProvider;
    }

    /**
     * Ignored until layout has found the grid view.
     */
    public void setTouchEnabled(boolean enabled) {
        if (null != tvGuideView) { tvGuideView.setTouchEnabled(enabled); }
    }

    public void setTvGuideLayoutListener(GuideNavigator listener) {
        this.tvGuideLayoutListener = listener;
    }
    /**
     * Jumps the grid to the first channel without animation; ignored before layout.
     */
    public void scrollToStart() {
        if (null != tvGuideView) { tvGuideView.scrollToChannel(0, false); }
    }
    /**
     * Static entry points that forward to formatDate and to the private setDateSelectionText for
     * callers holding a layout reference.
     */
    public static String getDateLabel(TVGuideLayout layout, int position) {
        return layout.formatDate(position);
    }

    public static void setDateSelection(TVGuideLayout layout, int position) {
        layout.setDateSelectionText(position);
    }

    /**
     * Turns a list position into a label. Position offsetDays is today, so with offsetDays 7
     * position 7 uses todayFormat, 8 tomorrowFormat, 6 yesterdayFormat and 3 defaultDateFormat.
     * The chosen format, both offsets, dayNames, the language code and formatter then go to
     * DateLabelFormatter, which builds the text. dataProvider must be set and be a
     * RecordingsDataSource.
     */
    public final String formatDate(int daysOffset) {
        // offset relative to today picks the today/tomorrow/yesterday format
        int relativeDay = daysOffset - ((RecordingsDataSource) dataProvider).offsetDays;
        DateFormat dateFormat = defaultDateFormat;
        if (0 == relativeDay) {
            dateFormat = todayFormat;
        } else if (relativeDay == 1) {
            dateFormat = tomorrowFormat;
        } else if (relativeDay == -1) {
            dateFormat = yesterdayFormat;
        }
        return DateLabelFormatter.format(dateFormat, ((RecordingsDataSource) dataProvider).offsetDays, daysOffset, this.dayNames, Locale.getDefault().getLanguage(), this.formatter);
    }

    /**
     * Applies a picked day: updates the header label, marks the row selected in the adapter,
     * refreshes the list so the activated state moves, then collapses the selector.
     */
    private void setDateSelectionText(int position) {
        if (daySelectionText != null) daySelectionText.setText(formatDate(position));
        if (null != dayAdapter) {
            dayAdapter.selectedPosition = position;
            dayAdapter.notifyDataSetChanged();
        }
        hideDaySelector();
    }

    /**
     * The simple adapter to provide the days for the day selector.
     */
    public class DayAdapter extends BaseAdapter {

        public final LayoutInflater    inflater;
        /**
         * Position of the chosen day; 0 until layout sets it to offsetDays, and changed by each
         * setDateSelectionText call.
         */
        public int                     selectedPosition;

        public DayAdapter() {
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            // One row per day in the provider's dayWindow; 0 without a provider, so the list stays
            // empty until one is set.
            return null != dataProvider ? ((RecordingsDataSource) dataProvider).dayWindow : 0;
        }

        @Override
        public Object getItem(int i) {
            // Items are their own positions, which formatDate reads as day offsets.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses a recycled row through the DayViewHolder kept in its tag, inflating
            // dayItemLayoutRes only for new rows.
            DayViewHolder holder;
            if (null == view) {
                view = inflater.inflate(dayItemLayoutRes, viewGroup, false);
                holder = new DayViewHolder(view);
                view.setTag(holder);

            } else {
                holder = (DayViewHolder) view.getTag();
            }
            holder.dayText.setText(TVGuideLayout.getDateLabel(TVGuideLayout.this, i));
            // Only the selected row is activated, so a recycled row loses any earlier activated
            // state.
            holder.itemView.setActivated(i == selectedPosition);
            if (i == selectedPosition) {
                // Binding the selected row also scrolls the list to that row, placed at the row's
                // current top offset.
                daySelectorList.setSelectionFromTop(selectedPosition, holder.itemView.getTop());
            }
            return view;
        }

        /**
         * The view holder for each date entry in the date selector.
         */
        public class DayViewHolder {
            public View itemView;
            public TextView dayText;

            public DayViewHolder(View view) {
                itemView = view;
                // The label TextView is found inside the row by its 'day_text' tag.
                dayText = (TextView) view.findViewWithTag("day_text");
            }

        }
    }

}
