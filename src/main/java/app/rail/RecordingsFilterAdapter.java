/*
 * Lists recording filter tabs and highlights the one equal to selectedFilter, using the selected
 * marker and an accent text colour. Row clicks are passed on as the clicked view to the listener,
 * which must be a RecordingsFilterFragment because it is cast to that type.
 */
package app.rail;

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

import app.category.RecordingsFilterFragment;
import app.content.model.CategoryTab;

import java.util.List;

public class RecordingsFilterAdapter extends RecyclerView.Adapter {

    public FilterListener listener;
    /**
     * Not set by the constructor. It must be assigned before the RecyclerView asks for the item
     * count, which reads items.size().
     */
    public List<CategoryTab> items;
    public Context context;
    /**
     * Compared with each tab using equals, so the highlighted row follows CategoryTab's equality
     * rather than object identity.
     */
    public CategoryTab selectedFilter;

    public RecordingsFilterAdapter(@NonNull Context context, @NonNull FilterListener listener, @NonNull CategoryTab selectedTab) {
        this.context = context;
        this.listener = listener;
        this.selectedFilter = selectedTab;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder filterHolder = (FilterViewHolder) holder;

        CategoryTab filter = items.get(position);
        filterHolder.nameText.setText(filter.title);

        if (selectedFilter.equals(filter)) {
            filterHolder.selectedMarker.setSelected(true);
            filterHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.primary_color2));
        } else {
            filterHolder.selectedMarker.setSelected(false);
            filterHolder.root.setBackground(ContextCompat.getDrawable(context, R.drawable.item_selector));
            filterHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.secondary_color2));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_filter_list_item, parent, false);
    	RecyclerView.ViewHolder holder = new FilterViewHolder(view);

        // The click listener is set once per created holder and passes only the view, so the
        // receiver has to work out from the view which tab was clicked.
        holder.itemView.setOnClickListener((v) -> {
            // Throws ClassCastException when the listener given to the constructor is not a
            // RecordingsFilterFragment.
            RecordingsFilterFragment recordingsFilterFragment = (RecordingsFilterFragment) listener;
            recordingsFilterFragment.onItemClick(v);
        });

    	return holder;
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout root;
        public View selectedMarker;
        public TextView nameText;

        public FilterViewHolder(@NonNull View view) {
            super(view);

            this.root = view.findViewById(R.id.rl_item_root);
            this.selectedMarker = view.findViewById(R.id.v_filter_selected);
            this.nameText = view.findViewById(R.id.tv_name);

            view.findViewById(R.id.v_divider);
        }
    }

    public interface FilterListener {
        void onItemClick(@NonNull View v);
    }
}
