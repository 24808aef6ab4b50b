/*
 * Shows a list of categories as RecyclerView rows, one per entry, each inflated from the shared
 * category selector layout. Each holder makes itself the click listener of its row root and
 * receives the CategoryListener when it is created. Binding sets the row title and tags the root
 * with a value that identifies the category. It also reapplies fixed styling, and only the first
 * row shows its top divider.
 */
package app.rail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;

import app.ui.scroll.category.CategoryListener;
import app.util.MessageBuilder;

import java.util.List;

/**
 * Adapter for categories item <br/>
 */
public class CategoryAdapter extends RecyclerView.Adapter {

    /**
     * Category item view holder
     */
    public static class CategoryViewHolder extends ItemClickViewHolder {
        public View topDivider;
        public TextView title;
        public View bottomDivider;
        public View selectedStatus;
        public RelativeLayout root;

        /**
         * Looks up the row views once per holder, so binding only touches fields. Clicks on the
         * root go to this holder, which was built with the listener passed in.
         */
        public CategoryViewHolder(View itemView, CategoryListener listener) {
            super(itemView, listener);
            root = RelativeLayout.class.cast(itemView.findViewById(R.id.rl_item_root));
            root.setOnClickListener(this);
            title = TextView.class.cast(itemView.findViewById(R.id.tv_text));
            topDivider = root.findViewById(R.id.top_divider);
            bottomDivider = root.findViewById(R.id.bottom_divider);
            selectedStatus = root.findViewById(R.id.v_category_selected_status);
        }
    }

    /**
     * List with categories
     */
    public List<? extends CategoryUI> categories;
    /**
     * Handed to every holder made in onCreateViewHolder, so changing it only affects holders
     * created afterwards.
     */
    public CategoryListener itemListener;
    public Context context;

    /**
     * The list is kept by reference, not copied. Changes to it show only after the RecyclerView is
     * notified and rebinds.
     */
    public CategoryAdapter(List<? extends CategoryUI> categories, CategoryListener itemListener, Context context) {
        this.itemListener = itemListener;
        this.categories = categories;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be attached before categories are
        // loaded.
        if (categories != null) {
            return categories.size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;

        // Both branches are needed because holders are recycled. A holder that once bound row 0
        // would otherwise keep its top divider visible at a later position.
        if (position == 0) {
            viewHolder.topDivider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.topDivider.setVisibility(View.GONE);
        }

        CategoryUI category = categories.get(position);

        viewHolder.title.setText(category.title);

        // Root tag rule: MyTvCategoryUI rows are tagged with their title, and every other category
        // with its unique identifier. Code that reads the tag back must expect either kind of
        // value.
        if (category instanceof MyTvCategoryUI) {
            viewHolder.root.setTag(category.title);
        } else {
            viewHolder.root.setTag(category.getUniqueIdentifier());
        }

        // Background, text colour and selected-status drawable are set again on every bind, so a
        // recycled row never keeps styling applied elsewhere.
        viewHolder.root.setBackground(
                ContextCompat.getDrawable(VodafoneTVLibApp.getContext(), R.drawable.category_item_selector));
        viewHolder.title.setTextColor(
                ContextCompat.getColor(VodafoneTVLibApp.getContext(), R.color.secondary_color2));

        if (position == getItemCount() - 1) {
            viewHolder.bottomDivider.setBackgroundColor(
                    ContextCompat.getColor(VodafoneTVLibApp.getContext(), R.color.secondary_color6_15));
        } else {
            viewHolder.bottomDivider.setBackgroundColor(
                    ContextCompat.getColor(VodafoneTVLibApp.getContext(), R.color.secondary_color6_15));
        }

        viewHolder.selectedStatus
                .setBackground(ContextCompat.getDrawable(VodafoneTVLibApp.getContext(), R.drawable.sign_in_status));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View rowView = MessageBuilder.inflate(parent, R.layout.category_selector_item, parent, false);
        return new CategoryViewHolder(rowView, itemListener);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Adds no work of its own and passes the holder straight to the base implementation.
        super.onViewDetachedFromWindow((CategoryViewHolder) holder);
    }
}
