/*
 * Lays out parental-control options as equal-width cells across a container. Each cell shows
 * either a drawable or a text label, and positions beyond maxEnabledIndex are dimmed. The adapter
 * reads the RecyclerView's margins when attached, and onCreateViewHolder depends on them, so it
 * must be attached before holders are created. RecyclerView's normal order guarantees this.
 */
package app.settings.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;

import app.content.model.ScheduledSlot;
import app.util.MessageBuilder;

import java.util.List;

public class ParentalOptionAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<ScheduledSlot> options;
    /**
     * Width in pixels the cells share, before the RecyclerView's side margins are subtracted.
     */
    public int containerWidth;
    /**
     * The RecyclerView's own layout params, captured on attach. A RecyclerView without margin
     * params makes the cast fail.
     */
    public ViewGroup.MarginLayoutParams layoutParams;

    /**
     * Highest position shown at full opacity. It stays 0 until the caller sets it, so by default
     * only the first option is fully visible.
     */
    public int maxEnabledIndex;

    public ParentalOptionAdapter(Context context, List<ScheduledSlot> options, int containerWidth) {

        this.context = context;
        this.options = options;
        this.containerWidth = containerWidth;
    }

    @Override
    public int getItemCount() {

        return options.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        layoutParams = (ViewGroup.MarginLayoutParams)recyclerView.getLayoutParams();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ParentalOptionViewHolder viewHolder = (ParentalOptionViewHolder)holder;

        // The list is typed, so this only skips null elements.
        if (!(options.get(position) instanceof ScheduledSlot)) {

            return;
        }
        ScheduledSlot option = (ScheduledSlot)options.get(position);

        // size holds a drawable resource id when it is not -1. A value of -1 means the option is
        // shown as text.
        if (option.size != -1) { // It's a logo

            viewHolder.logoImage.setImageDrawable(ContextCompat.getDrawable(context, option.size));
            viewHolder.logoImage.setVisibility(View.VISIBLE);
            viewHolder.nameText.setVisibility(View.GONE);
        }
        else {

            viewHolder.logoImage.setVisibility(View.GONE);
            viewHolder.nameText.setVisibility(View.VISIBLE);
            viewHolder.nameText.setText(option.label);
        }

        if (position > maxEnabledIndex) {

            viewHolder.nameText.setAlpha(0.5f);
            viewHolder.logoImage.setAlpha(0.5f);
        }
        else {

            viewHolder.nameText.setAlpha(1f);
            viewHolder.logoImage.setAlpha(1f);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = MessageBuilder.inflate(viewGroup, R.layout.settings_parental_option_list_item, viewGroup, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Every cell gets an equal share of the space inside the margins. For a width of 1000 with
        // 20 on each side and 5 options, each cell is 960 / 5 = 192, and any remainder from the
        // integer division is left unused.
        params.width = (containerWidth - (layoutParams.rightMargin + layoutParams.leftMargin)) / options.size();

        ParentalOptionViewHolder holder = new ParentalOptionViewHolder(view);
        return holder;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Only forwards to the base adapter. The cast assumes every holder here is a
        // ParentalOptionViewHolder.
        super.onViewDetachedFromWindow((ParentalOptionViewHolder)holder);
    }

    /**
     * Class that holds the components for each one of the View in this RecyclerView
     */
    public static class ParentalOptionViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView logoImage;

        public ParentalOptionViewHolder(View v) {

            super(v);

            RelativeLayout itemRoot = (RelativeLayout) v.findViewById(R.id.rl_item_root);
            nameText = (TextView)v.findViewById(R.id.tv_option_name);
            logoImage = (ImageView)v.findViewById(R.id.iv_option_logo);
        }
    }
}
