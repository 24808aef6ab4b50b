/*
 * Panel for picking a day: a header with an arrow and a label, plus a RecyclerView of dates from a
 * DateHeaderAdapter. Index CacheConfig.keepDays is today, lower indexes are earlier days and
 * higher indexes later ones. The SlidePanel hooks call setExpanded, which switches the header's
 * selected state and the arrow, and then either notifies the ExpansionListener or tints the
 * container itself. setSelectedDay rebuilds the label and moves the adapter highlight.
 */
package app.filterpanel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;

import app.recordings.selector.DateHeaderAdapter;
import app.access.TimeSync;
import app.analytics.tracking.CacheConfig;
import app.content.model.DateFormatCache;
import app.guide.adapter.CalendarSlotAdapter;
import app.ui.scroll.selector.ItemSelectListener;
import app.badge.DurationFormatter;
import app.tvguide.time.DateLabelFormatter;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DaySelectorView extends SlidePanel
{
    public interface ExpansionListener
    {
        void onExpansionChanged(View root, boolean isExpanded);
    }

    public ExpansionListener expansionListener;


    public View header;
    public LinearLayout container;
    public ImageView arrowView;
    public TextView dayLabel;
    public RecyclerView recyclerView;
    public DateHeaderAdapter dayAdapter;
    public DateFormatCache dateFormatter;
    /**
     * Starts on keepDays, which setSelectedDay reads as today.
     */
    public int selectedIndex = CacheConfig.keepDays;

    public DaySelectorView(Context context, ItemSelectListener listener, ExpansionListener expansionListener, View header, LinearLayout container, RecyclerView recyclerView, TextView dayLabel, ImageView arrowView)
    {
        super(context, recyclerView, header);
        this.header = header;
        this.dayLabel = dayLabel;
        this.arrowView = arrowView;
        this.container = container;
        this.recyclerView = recyclerView;
        this.expansionListener = expansionListener;

        if (expansionListener != null)
        {
            // The listener is told the panel is collapsed before the adapter exists;
            // setExpanded(false) at the end of the constructor reports it again.
            expansionListener.onExpansionChanged(container, false);
        }

        dateFormatter = DurationFormatter.createDateSelectionTexts();
        SimpleDateFormat normalDate = dateFormatter.getFormat(DateFormatCache.DayType.REGULAR);
        SimpleDateFormat yesterday = dateFormatter.getFormat(DateFormatCache.DayType.YESTERDAY);
        SimpleDateFormat today = dateFormatter.getFormat(DateFormatCache.DayType.TODAY);
        SimpleDateFormat tomorrow = dateFormatter.getFormat(DateFormatCache.DayType.TOMORROW);

        dayAdapter = new DateHeaderAdapter(context, listener, normalDate, yesterday, today, tomorrow, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(dayAdapter);
        setExpanded(false);
    }

    @Override public void onHidden()
    {

    }

    @Override public void onHiding()
    {
        setExpanded(false);
    }

    @Override public void onShowing()
    {
        setExpanded(true);
        // Negative indexes are skipped; otherwise the selected day is brought into view as the
        // panel opens.
        if (selectedIndex >= 0)
        {
            recyclerView.scrollToPosition(selectedIndex);
        }
    }

    @Override public void onShown()
    {

    }

    /**
     * Acts only when the index changes or the label is still empty, so repeating the same day is
     * cheap once the label has text.
     */
    public void setSelectedDay(int selectedIndex)
    {
        // dayLabel may be null, so it is checked before its text is read.
        if (selectedIndex != this.selectedIndex || (dayLabel != null && dayLabel.getText().toString().isEmpty()))
        {
            if (dayLabel != null)
            {
                // The offset from keepDays picks the format. For example, if keepDays were 7,
                // index 6 gives -1 (YESTERDAY), 7 gives TODAY, 8 gives TOMORROW and 9 gives
                // REGULAR.
                int dayOffset = selectedIndex - CacheConfig.keepDays;
                DateFormatCache.DayType dayType = dayOffset == -1 ? DateFormatCache.DayType.YESTERDAY :dayOffset == 0 ? DateFormatCache.DayType.TODAY : dayOffset == 1 ? DateFormatCache.DayType.TOMORROW : DateFormatCache.DayType.REGULAR;
                SimpleDateFormat dateFormat = dateFormatter.getFormat(dayType);
                dayLabel.setText(DateLabelFormatter.format(dateFormat, CacheConfig.keepDays, selectedIndex,
                        null, Locale.getDefault().getLanguage(),
                    new CalendarSlotAdapter(TimeSync.getTimeCache())));
            }

            // The index and the adapter highlight are updated even when there is no label.
            this.selectedIndex = selectedIndex;
            dayAdapter.selectedPosition = this.selectedIndex;
            dayAdapter.notifyDataSetChanged();
        }
    }


    public final void setExpanded(boolean expanded)
    {
        header.setSelected(expanded);
        if (arrowView != null)
        {
            arrowView.setImageResource(expanded ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
        }
        if (expansionListener != null)
        {
            expansionListener.onExpansionChanged(container, expanded);
        }
        else
        {
            // With no ExpansionListener, the container tint shows the state: secondary_color3 when
            // expanded and secondary_color35 when collapsed.
            int color = expanded
                ? ContextCompat.getColor(context, R.color.secondary_color3)
                : ContextCompat.getColor(context, R.color.secondary_color35);
            container.setBackgroundColor(color);
        }
    }
}
