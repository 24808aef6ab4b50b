/*
 * Click handler that builds a disclaimer intent from the stored filter text through IntentFactory
 * and asks the category activity to start it with a transition, passing true for all three of its
 * flags.
 */
package app.category;

import android.view.View;

import app.badge.IntentFactory;

import com.calmetra.vodafonetv.category.CategoryActivity;

/**
 * OnClickListener that starts the intent created for the filter text.
 */
public class CategoryFilterClickListener implements View.OnClickListener {

    public final CategoryActivity activity;
    public final String filterText;

    public CategoryFilterClickListener(final CategoryActivity activity, final String filterText) {
        this.activity = activity;
        this.filterText = filterText;
    }

    @Override
    public void onClick(final View v) {
        this.activity.startIntentWithTransition(IntentFactory.createDisclaimerIntent(activity.getApplicationContext(), filterText), true, true, true);
    }

}
