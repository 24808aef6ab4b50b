/*
 * Shows a list of filter tabs and, when a title is given, one extra disabled row at the end that
 * displays that title as a warning. Each holder's root gets a click lambda that reads the
 * CategoryTab stored as a view tag and passes it to OnFilterSelectedListener. Binding clears that
 * tag first and sets it only on real filter rows, so the warning row can never report a selection.
 * The current choice is held in selectedItem and shown by the selected state of each row's status
 * view.
 */
package app.rail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

import app.content.model.CategoryTab;
import app.util.MessageBuilder;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {

    public static class FilterViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rootLayout;
        public TextView nameText;
        public TextView warningText;
        public View bottomDivider;
        public View selectedStatus;

        /**
         * The root click is sent to the listener supplied by onCreateViewHolder, not to this
         * holder.
         */
        public FilterViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl_item_root);
            rootLayout.setOnClickListener(listener);
            nameText = itemView.findViewById(R.id.tv_text);
            warningText = itemView.findViewById(R.id.tv_warning_message);
            rootLayout.findViewById(R.id.top_divider);
            bottomDivider = rootLayout.findViewById(R.id.bottom_divider);
            selectedStatus = rootLayout.findViewById(R.id.v_category_selected_status);
        }
    }

    /**
     * Receives the tab whose row was tapped.
     */
    public interface OnFilterSelectedListener {

        void onFilterSelected(CategoryTab filter);
    }

    public OnFilterSelectedListener listener;
    public List<CategoryTab> filters = new ArrayList<>();
    public String title;
    /**
     * Compared against each row's tab during binding. Changing it takes effect only after the
     * affected rows are rebound.
     */
    public CategoryTab selectedItem;

    /**
     * Constructor
     *
     * @param listener a filter listener
     * @param filters  a filters list
     * @param title    a filter title
     */
    public FilterAdapter(OnFilterSelectedListener listener, List<CategoryTab> filters, String title) {
        // The constructor argument replaces the empty-list default. A null list therefore yields
        // zero rows, even when a title is set.
        this.filters = filters;
        this.listener = listener;
        this.title = title;
    }

    @Override
    public int getItemCount() {
        // One extra row is added for a non-empty title. For example, 3 filters plus a title gives
        // 4 rows, and row 3 (equal to filters.size()) is the warning row.
        if (filters != null) {
            if (!TextUtils.isEmpty(title)) {
                return filters.size() + 1;
            }
            return filters.size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final FilterViewHolder viewHolder = (FilterViewHolder) holder;

        // The tag is cleared before anything else. A recycled holder that last showed a filter
        // would otherwise stay clickable with a stale tab even after becoming the warning row.
        viewHolder.rootLayout.setTag(R.string.mytv_filter_tag, null);

        // This index is reachable only when getItemCount added the title row. The row is disabled
        // so it takes no clicks.
        if (position == filters.size()) {
            viewHolder.warningText.setVisibility(View.VISIBLE);
            viewHolder.nameText.setVisibility(View.GONE);
            viewHolder.warningText.setText(title);
            viewHolder.rootLayout.setEnabled(false);
        } else {
            CategoryTab filter = filters.get(position);

            // Re-enabled because this holder may previously have been the disabled warning row.
            viewHolder.rootLayout.setEnabled(true);

            viewHolder.warningText.setVisibility(View.GONE);
            viewHolder.nameText.setVisibility(View.VISIBLE);

            viewHolder.nameText.setText(filter.title);

            viewHolder.rootLayout.setBackground(
                    ContextCompat.getDrawable(VodafoneTVLibApp.getContext(), R.drawable.category_item_selector));

            // Matches on the tab field rather than the CategoryTab object, so a row is marked
            // selected whenever its tab equals the selected one.
            if (selectedItem != null && selectedItem.tab == filter.tab) {
                viewHolder.nameText.setTextColor(
                        ContextCompat.getColor(VodafoneTVLibApp.getContext(), R.color.primary_color2));
                viewHolder.selectedStatus.setSelected(true);
            } else {
                viewHolder.nameText.setTextColor(
                        ContextCompat.getColor(VodafoneTVLibApp.getContext(), R.color.primary_color2));
                viewHolder.selectedStatus.setSelected(false);
            }

            if (position == getItemCount() - 1) {
                viewHolder.bottomDivider.setBackgroundColor(
                        ContextCompat.getColor(VodafoneTVLibApp.getContext(), R.color.secondary_color6_15));
            } else {
                viewHolder.bottomDivider.setBackgroundColor(
                        ContextCompat.getColor(VodafoneTVLibApp.getContext(), R.color.secondary_color6_15));
            }

            // The tag is set last. The click lambda from onCreateViewHolder reads it to find which
            // tab to report.
            viewHolder.rootLayout.setTag(R.string.mytv_filter_tag, filter);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rowView = MessageBuilder.inflate(parent, R.layout.category_selector_item, parent, false);
        // The listener field is read at click time, so a listener assigned after the rows were
        // created is still used. The instanceof check skips rows whose tag was cleared, such as
        // the warning row.
        return new FilterViewHolder(rowView, v -> {
            if (listener != null && v != null && v.getTag(R.string.mytv_filter_tag) instanceof CategoryTab) {
                listener.onFilterSelected((CategoryTab) v.getTag(R.string.mytv_filter_tag));
            }
        });
    }
}
