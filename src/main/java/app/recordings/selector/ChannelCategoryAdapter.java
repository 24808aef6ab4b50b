/*
 * Backs a selector list with channel categories: each row's title is the category's UI name, and
 * choosing a row passes that category object to the CategorySelectListener. The first category
 * becomes selectedCategory at construction.
 */
package app.recordings.selector;

import android.content.Context;

import com.calmetra.vodafonetv.lib.model.ChannelCategory;

import app.ui.scroll.selector.CategorySelectListener;

import java.util.ArrayList;

/**
 * An implementation of a <code>SelectorAdapter</code> for the category channel selector.
 */
public class ChannelCategoryAdapter extends SelectorAdapter {

    public ArrayList<ChannelCategory> categories;
    public ChannelCategory selectedCategory;
    public CategorySelectListener listener;

    /**
     * Class constructor.
     */
    public ChannelCategoryAdapter(Context context, ArrayList<ChannelCategory> categories,
                                  CategorySelectListener categorySelectListener) {
        super(context);
        listener = categorySelectListener;
        this.categories = categories;

        // With a null or empty list selectedCategory stays null while selectedPosition is still
        // set to 0; a null list would make getItemCount and getTitle throw.
        if (categories != null && categories.size() > 0) {
            this.selectedCategory = this.categories.get(0);
        }

        selectedPosition = 0;
        notifyDataSetChanged();
    }

    @Override
    public String getTitle(int position) {
        return categories.get(position).getUiName();
    }

    @Override
    public void onItemSelected(int position) {
        listener.onCategorySelected(categories.get(position));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
