/*
 * Feeds a horizontal time scrubber whose rows repeat the given slot labels once per day for
 * keepDays plus pruneDays days, with an invisible spacer at each end. initialPosition, computed at
 * construction from the synced clock, marks the slot that is drawn highlighted. A TickHandler
 * started in the constructor calls findCurrentSlot(false) every minute. That call records when the
 * current slot changes and defers the redraw until a caller passes true. Clicks report the raw
 * adapter position and the row width to the ScrubberListener.
 */
package app.recordings.selector;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;

import app.access.TimeSync;
import app.analytics.tracking.CacheConfig;
import app.util.MessageBuilder;
import app.ui.scroll.selector.ScrubberListener;

import java.util.Calendar;
import java.util.List;

/**
 * Adapter for the horizontally scrollable time selector.
 */
public class ScrubberAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<String> times;
    public int initialPosition = 0;
    public ScrubberListener listener;
    public boolean pendingRefresh = false;
    public int lastSelectedIndex = 0;
    /**
     * Item count captured at construction; getItemCount itself recomputes from CacheConfig on
     * every call.
     */
    public int cachedItemCount = 0;
    public boolean hasSelection;
    public View selectedView;
    public TickHandler tickHandler;

    /**
     * Class constructor.
     */
    public ScrubberAdapter(Context context, List<String> times, ScrubberListener listener) {
        this.context = context;
        this.times = times;
        // Computed before the ticker starts, from times, which is assigned just above.
        initialPosition = currentTimePosition();
        hasSelection = true;
        this.listener = listener;
        tickHandler = new TickHandler();
        // The no-argument Handler binds to the constructing thread's looper, so the adapter must
        // be created on a thread that has one.
        tickHandler.sendEmptyMessage(TickHandler.TICK);
        cachedItemCount = getItemCount();
    }

    public int currentTimePosition() {
        int keepDays = CacheConfig.keepDays;

        // Assumes five-minute slots, twelve per hour from midnight, and ignores the label strings.
        // Example: with 288 slots and keepDays 2, at 14:37 this gives 576 + 14*12 + 7 = 751, a
        // data index comparable with the tag set in onBindViewHolder.
        int numPastSlots = times.size() * keepDays;
        int currentPosition;
        Calendar now = TimeSync.getTimeCache().currentCalendar();
        int hours = now.get(Calendar.HOUR_OF_DAY);
        int mins = now.get(Calendar.MINUTE) / 5;
        currentPosition = numPastSlots + ((hours * 12) + mins);
        return currentPosition;
    }

    /**
     * Find the time slot that is currently on and return index accordingly
     *
     * @param shouldManuallyRefresh boolean: if true, notifyDataSetChanged will be manually called.
     *                              if false, the refresh is deferred and the pending tick messages are removed
     * @return index of the current time slot, or 0 if none matches
     */
    public int findCurrentSlot(boolean shouldManuallyRefresh) {

        // Removes queued ticks; the tick handler calls this and then queues the next tick, so only
        // one stays pending.
        if (!shouldManuallyRefresh && tickHandler != null) {
            TickHandler.stopTicking(tickHandler);
        }
        Calendar now = TimeSync.getTimeCache().currentCalendar();

        int currentHour = now.get(Calendar.HOUR_OF_DAY);
        int currentMinute = now.get(Calendar.MINUTE);

        int index = 0;

        for (String time : times) {
            // Labels must read hour:minute. One without a colon throws
            // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
            String[] parts = time.split(":");
            int slotHour = Integer.parseInt(parts[0]);
            int slotMinute = Integer.parseInt(parts[1]);

            // Example: at 14:37 the label 14:35 matches, since 37 lies in 35 to 39.
            if (slotHour == currentHour && currentMinute >= slotMinute && currentMinute < (slotMinute + 5)) {
                if (lastSelectedIndex != index) {
                    if (shouldManuallyRefresh) {
                        notifyDataSetChanged();
                        pendingRefresh = false;
                    } else {
                        // A tick only notes that the slot moved; the redraw waits for a call with
                        // true.
                        pendingRefresh = true;
                    }
                }
                lastSelectedIndex = index;
                if (shouldManuallyRefresh && pendingRefresh) {
                    notifyDataSetChanged();
                    pendingRefresh = false;
                }
                // The returned index is within one day's labels, not the full multi-day list.
                return index; // Found the matching slot
            }
            index++;
        }

        if (shouldManuallyRefresh && pendingRefresh) {
            notifyDataSetChanged();
            pendingRefresh = false;
        }
        // With no matching label the result is 0, which is also the index of the first label.
        return 0;
    }

    @Override
    public int getItemCount() {
        int pruneDays = CacheConfig.pruneDays;
        int keepDays = CacheConfig.keepDays;
        int days = keepDays + pruneDays;
        // Example: 288 labels over 3 days gives 866 rows, the two extra rows being the spacers.
        int itemCount = (times.size() * days) + 2;
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final ScrubberViewHolder scrubberViewHolder = (ScrubberViewHolder) holder;


        if (i == 0 || i == getItemCount() - 1) {
            // set empty spacing cells at the start and end of the recyclerView
            scrubberViewHolder.timeView.setText("00000h00000");
            scrubberViewHolder.rootLayout.setVisibility(View.INVISIBLE);
            scrubberViewHolder.timeView.setVisibility(View.INVISIBLE);
            scrubberViewHolder.rootLayout.setTag(0);
        } else {
            // Shifts past the leading spacer so that index counts real slots from 0.
            final int index = i - 1;

            scrubberViewHolder.rootLayout.setVisibility(View.VISIBLE);
            scrubberViewHolder.timeView.setVisibility(View.VISIBLE);

            // Passes the adapter position i, spacer included, rather than index.
            scrubberViewHolder.rootLayout.setOnClickListener(v -> listener.onSlotSelected(i, scrubberViewHolder.rootLayout.getWidth()));

            // The modulo repeats the same labels for every day.
            String time = times.get(index % times.size());
            scrubberViewHolder.timeView.setText(time);
            scrubberViewHolder.rootLayout.setTag(index);

            // Only the slot matching initialPosition is highlighted, and selectedView then points
            // at its row.
            if (initialPosition == index && hasSelection) {
                scrubberViewHolder.timeView.setTextAppearance(context, R.style.MainText);
                scrubberViewHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.secondary_color2));
                if (scrubberViewHolder.timeView.getParent() != null) {
                    // Changing the text appearance can change the text size, hence the parent
                    // relayout.
                    scrubberViewHolder.timeView.getParent().requestLayout();
                }
                selectedView = scrubberViewHolder.rootLayout;
            } else {
                scrubberViewHolder.timeView.setTextAppearance(context, R.style.SecondaryText);
                if (scrubberViewHolder.timeView.getParent() != null) {
                    scrubberViewHolder.timeView.getParent().requestLayout();
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = MessageBuilder.inflate(viewGroup, R.layout.tvguide_mobile_scrubber_item, viewGroup, false);
        return new ScrubberViewHolder(view);
    }

    public class ScrubberViewHolder extends RecyclerView.ViewHolder {

        public TextView timeView;
        public LinearLayout rootLayout;

        public ScrubberViewHolder(View view) {
            super(view);
            rootLayout = (LinearLayout) view.findViewById(R.id.ll_item_root);
            timeView = (TextView) rootLayout.findViewById(R.id.tv_text);
        }
    }

    public class TickHandler extends Handler {

        final static int TICK = 102;

        public static void startTicking(TickHandler handler) {
            handler.sendEmptyMessage(TICK);
        }

        public static void stopTicking(TickHandler handler) {
            handler.removeMessages(TICK);
        }

        @Override
        public void handleMessage(Message msg) {
            findCurrentSlot(false);
            sendEmptyMessageDelayed(TICK, 1000 * 60); // 1m
        }
    }
}
