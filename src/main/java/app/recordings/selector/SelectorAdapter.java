/*
 * Abstract RecyclerView adapter for a single-select list of text rows; subclasses supply each
 * row's title, react to a selection and provide the item count. Binding stores each row's position
 * as a tag on its root view, the shared click listener reads that tag back to call onItemSelected,
 * and the row at selectedPosition is drawn highlighted.
 */
package app.recordings.selector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;

public abstract class SelectorAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * -1 means no row is highlighted; a change restyles rows only when they are bound again.
     */
    public int selectedPosition = -1;
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // The listener sits on the row root, and findViewById also matches a view's own id, so
            // this resolves to the clicked root itself.
            final View categoryLayout = view.findViewById(R.id.rl_item_root);
            final Object o = categoryLayout.getTag();
            // The position reported is the one from the row's last bind; a root without an Integer
            // tag is ignored.
            if (o instanceof Integer) {
                onItemSelected((Integer) o);
            }
        }
    };

    public abstract void onItemSelected(final int position);

    public SelectorAdapter(final Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup,
                                                      final int viewType) {

        final LayoutInflater inflater = (LayoutInflater) viewGroup.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new ItemHolder(inflater.inflate(R.layout.selector_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder,
                                 final int position) {

        final ItemHolder itemHolder = (ItemHolder) viewHolder;
        itemHolder.titleView.setText(getTitle(position));
        itemHolder.titleView.setAllCaps(false);
        // The click listener reads this tag to report the position.
        itemHolder.itemRoot.setTag(position);

        // The selected row gets the primary colour, a visible indicator and the selected state,
        // and other rows reset all three, since holders are recycled between positions.
        if (position == selectedPosition) {
            itemHolder.titleView.setTextColor(
                    ContextCompat.getColor(context, R.color.primary_color2));
            itemHolder.itemRoot.setSelected(true);
            itemHolder.selectedStatus.setVisibility(View.VISIBLE);
        } else {
            itemHolder.titleView.setTextColor(
                    ContextCompat.getColor(context, R.color.secondary_color2));
            itemHolder.selectedStatus.setVisibility(View.INVISIBLE);
            itemHolder.itemRoot.setSelected(false);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull final RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow((ItemHolder) holder);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        public RelativeLayout itemRoot;
        public TextView titleView;
        public View selectedStatus;

        public ItemHolder(final View itemView) {
            super(itemView);

            itemRoot = RelativeLayout.class.cast(itemView.findViewById(R.id.rl_item_root));
            itemRoot.setOnClickListener(itemClickListener);
            titleView = itemView.findViewById(R.id.tv_text);
            selectedStatus = itemRoot.findViewById(R.id.v_category_selected_status);
        }
    }

    public abstract String getTitle(final int position);

    @Override
    public long getItemId(final int position) {
        return position;
    }
}
