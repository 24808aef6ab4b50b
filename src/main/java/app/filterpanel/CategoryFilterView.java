/*
 * Shows a collapsible category picker. A title holds the selected category, and tapping the
 * container or the toggle view slides and fades a RecyclerView of categories in or out. The
 * animating flag is shared with ExpandListener and CollapseListener: animateExpansion sets it, and
 * those listeners clear it when the animation ends or is cancelled. setCategories creates or
 * refreshes the CategoryAdapter and sizes the list to its rows. setSelectedCategory updates the
 * title and gives the adapter every category except the selected one.
 */
package app.filterpanel;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.model.CategoryUI;

import app.rail.CategoryAdapter;
import app.ui.scroll.category.CategoryListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the category filter, and the VIew
 */
public class CategoryFilterView
{
    public TextView titleView;
    public View toggleView;
    public ImageView arrowView;

    public LinearLayout container;
    public RecyclerView recyclerView;
    public CategoryListener callback;

    /**
     * Set by animateExpansion and cleared by ExpandListener or CollapseListener on end or cancel;
     * while it is true, further expand or collapse requests are ignored, so taps during an
     * animation do nothing.
     */
    public boolean animating = false;

    public View clearButton;
    public View resetView;

    /**
     * Milliseconds shared by the slide, the list fade and the toggle view fade, so all three
     * finish together.
     */
    public int animationDuration;
    public Context context;

    public CategoryAdapter adapter;
    public CategoryUI selectedCategory;
    /**
     * Full list from the last setCategories call; getOtherCategories copies it, so it must be set
     * before that method runs.
     */
    public List<? extends CategoryUI> categories;

    public CategoryFilterView(Context context,
            RecyclerView recyclerView,
            LinearLayout container,
            TextView titleView,
            ImageView arrowView,
            View toggleView,
            CategoryListener callback)
    {
        // Passes null clear and reset views and no clear listener; reset dereferences both views,
        // so it needs the longer constructor.
        this(context, recyclerView, container, titleView, arrowView, toggleView, callback, null, null, null);
    }

    public CategoryFilterView(Context context,
            RecyclerView recyclerView,
            LinearLayout container,
            TextView titleView,
            ImageView arrowView,
            View toggleView,
            CategoryListener callback,
            View clearButton,
            View resetView,
            View.OnClickListener clearClickListener)
    {
        this.context = context;
        this.recyclerView = recyclerView;
        this.container = container;
        this.titleView = titleView;
        this.arrowView = arrowView;
        this.toggleView = toggleView;
        this.callback = callback;

        animationDuration = 500;
        this.clearButton = clearButton;
        this.resetView = resetView;

        if (this.clearButton != null)
        {
            this.clearButton.setOnClickListener(clearClickListener);
        }

        // With no item animator, notifyDataSetChanged rebinds rows in place without change
        // animations.
        recyclerView.setItemAnimator(null);

        //Initialize on click listeners
        View.OnClickListener toggleClicked = new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // GONE is read as collapsed, so the tap expands; any other visibility, including
                // VISIBLE during a running collapse, asks for a collapse, which the animating
                // guard then drops.
                animateExpansion(CategoryFilterView.this.recyclerView.getVisibility() == View.GONE);
            }
        };

        this.container.setOnClickListener(toggleClicked);
        this.toggleView.setOnClickListener(toggleClicked);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void enableToggle()
    {
        container.setClickable(true);
        arrowView.setVisibility(View.VISIBLE);
    }

    /**
     * This animated the expansion and shrinking of the list of items for the filter
     *
     * @param expand - True and false will make it open or close respectively
     * */
    public final void animateExpansion(boolean expand)
    {
        if(!animating)
        {
            animating = true;
            if (expand)
            {
                if (recyclerView != null && container != null && titleView != null && arrowView != null && toggleView != null)
                {
                    animating = true;

                    // The list starts 500 px above its resting place and slides to 0 while fading
                    // in. ExpandListener sits on the fade, makes the list VISIBLE when it starts
                    // and clears animating when it ends.
                    ObjectAnimator recyclerViewSlideIn = ObjectAnimator.ofFloat(recyclerView, "translationY", -500f, 0f);
                    recyclerViewSlideIn.setDuration(animationDuration);
                    ObjectAnimator recyclerViewFadeIn = ObjectAnimator.ofFloat(recyclerView, "alpha", 0f, 1f);
                    recyclerViewFadeIn.setDuration(animationDuration);
                    recyclerViewFadeIn.addListener(new ExpandListener(this));

                    AnimatorSet set = new AnimatorSet();
                    set.play(recyclerViewSlideIn).with(recyclerViewFadeIn);
                    set.start();
                    // The toggle view fades in and becomes VISIBLE at the start of its fade.
                    toggleView.startAnimation(createFadeAnimation(toggleView, true));
                }
            }
            else
            {
                // Collapsing does not use the container here, so unlike expanding it does not
                // require it.
                if (recyclerView != null && titleView != null && arrowView != null && toggleView != null)
                {
                    //Prepare animations
                    animating = true;
                    ObjectAnimator recyclerViewSlideOut = ObjectAnimator.ofFloat(recyclerView, "translationY", 0f, -500f);
                    recyclerViewSlideOut.setDuration(animationDuration);
                    ObjectAnimator recyclerViewFadeOut = ObjectAnimator.ofFloat(recyclerView, "alpha", 1f, 0f);
                    recyclerViewFadeOut.setDuration(animationDuration);
                    // CollapseListener sets the list to GONE only when the fade ends, so
                    // isExpanded still reports true for the whole collapse.
                    recyclerViewFadeOut.addListener(new CollapseListener(this));

                    AnimatorSet set = new AnimatorSet();
                    set.play(recyclerViewSlideOut).with(recyclerViewFadeOut);

                    set.start();
                    // The toggle view fades out and is set to GONE once its fade ends.
                    toggleView.startAnimation(createFadeAnimation(toggleView, false));
                }
            }
        }
    }

    /**
     * Hides the arrow and disables the container; the click listener on toggleView is left as it
     * is.
     */
    public void disable()
    {
        arrowView.setVisibility(View.GONE);
        container.setEnabled(false);
    }

    public void enable()
    {
        arrowView.setVisibility(View.VISIBLE);
        container.setEnabled(true);
    }

    /**
     * Create a fade in or out of the given view
     * @return Animation
     */
    public final Animation createFadeAnimation(final View view, final boolean visible)
    {
        // Goes from alpha 0 to 1 when showing and from 1 to 0 when hiding. The view is made
        // VISIBLE at the start so the fade-in can be seen, and GONE at the end so it stays hidden
        // after the alpha animation finishes.
        final Animation fadeAnimation = new AlphaAnimation(visible ? 0 : 1, visible ? 1 : 0);
        fadeAnimation.setDuration(animationDuration);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override public void onAnimationStart(Animation animation)
            {
                if (visible)
                {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override public void onAnimationEnd(Animation animation)
            {
                if (!visible)
                {
                    view.setVisibility(View.GONE);
                }
            }

            @Override public void onAnimationRepeat(Animation animation) { }
        });
        return fadeAnimation;
    }

    /**
     * Collapse
     */
    public void collapse()
    {
        animateExpansion(false);
    }

    /**
     *
     * @return true if visible - animating - ether way
     */
    public boolean isExpanded()
    {
        return recyclerView.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the clear and reset views, restores the title padding and collapses the list
     */
    public void reset()
    {
        resetView.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);

        int defaultMargin = (int) context.getResources().getDimension(R.dimen.screen_default_margin);
        // Only the left padding is reset to the default margin; top, right and bottom keep their
        // current values.
        titleView.setPadding(defaultMargin, titleView.getPaddingTop(), titleView.getPaddingRight(), titleView.getPaddingBottom());

        // Collapses through animateExpansion, so the request is dropped if an animation is already
        // running.
        if (recyclerView.getVisibility() == View.VISIBLE)
        {
            animateExpansion(false);
        }
    }

    public final List<? extends CategoryUI> getOtherCategories()
    {
        // List.remove(Object) drops only the first entry equal to selectedCategory; with nothing
        // selected (null), the copy is normally the full list. A null categories field makes the
        // ArrayList copy throw.
        List<CategoryUI> list=new ArrayList<>(categories);
        list.remove(selectedCategory);
        return list;
    }

    /**
     * Set the current selection
     */
    public void setSelectedCategory(CategoryUI category)
    {
        if (category != null)
        {
            // Refreshes when a different instance is passed (reference comparison), or when the
            // title is empty or does not equal category.title, so the same instance with a stale
            // title is still applied.
            if (category != selectedCategory || TextUtils.isEmpty(titleView.getText()) || !titleView.getText().equals(category.title))
            {
                selectedCategory = category;
                titleView.setText(category.title);
                // The adapter exists only after the first non-empty setCategories; before that,
                // only the title changes.
                if (adapter != null)
                {
                    adapter.categories = getOtherCategories();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    public void setCategories(List<? extends CategoryUI> fullList, boolean removeSelected)
    {
        this.categories = fullList;
        // An empty list only replaces the stored reference; the adapter contents and the list
        // height keep their previous values.
        if (fullList.size() >= 1)
        {
            // The adapter is reused only while the RecyclerView still has an adapter attached;
            // otherwise a new CategoryAdapter is created and attached.
            if (adapter != null && recyclerView.getAdapter() != null)
            {
                adapter.categories = removeSelected ? getOtherCategories() : categories;
                adapter.notifyDataSetChanged();
            }
            else
            {
                adapter = new CategoryAdapter(removeSelected ? getOtherCategories() : categories, callback,context);
                recyclerView.setAdapter(adapter);
            }

            if (recyclerView != null && adapter != null)
            {
                //Set height - fixed size
                ViewGroup.LayoutParams layout = recyclerView.getLayoutParams();
                int height = 0;
                // The pixel height as a float is multiplied by the row count and truncated to int
                // by the compound assignment. For example, 5 rows at 48.5 px gives 242.5, stored
                // as 242.
                height += adapter.getItemCount()
                        * adapter.context.getResources().getDimension(R.dimen.category_selector_item_height);
                layout.height = height;
                recyclerView.setLayoutParams(layout);
                recyclerView.requestLayout();
            }

        }
    }


}
