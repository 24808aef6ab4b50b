/*
 * Shared loading and error display for mobile category screens, using one rl_screen_loading panel
 * that stands in for the list. showLoadingError hides the list and turns the panel into an error
 * view with an optional retry button. setLoadingVisible turns it into a plain progress view or
 * hides it. Both expect rl_screen_loading and its child views to exist in the current layout.
 */
package com.calmetra.vodafonetv.category;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;

public abstract class MobileAbstractCategoryActivity extends AbstractActivity {





    public void showLoadingError(RecyclerView recyclerView, View.OnClickListener listener, String errorMsg, String buttonTitle, boolean showErrorIcon) {


        // The list is removed from the layout entirely, unlike setLoadingVisible, which only makes
        // it invisible.
        if (recyclerView != null)
            recyclerView.setVisibility(View.GONE);


        final View rl_screen_loading = findViewById(R.id.rl_screen_loading);
        rl_screen_loading.setVisibility(View.VISIBLE);


        rl_screen_loading.findViewById(R.id.iv_error_icon).setVisibility(showErrorIcon ? View.VISIBLE : View.GONE); // Show or hide typical error icon


        rl_screen_loading.findViewById(R.id.tv_error_title).setVisibility(View.GONE);


        TextView errorTV = rl_screen_loading.findViewById(R.id.tv_error_msg);
        errorTV.setVisibility(View.VISIBLE);
        errorTV.setText(errorMsg);


        // Hide progress
        rl_screen_loading.findViewById(R.id.drl_loading).setVisibility(View.GONE);


        Button reloadButton = rl_screen_loading.findViewById(R.id.bv_retry_button);
        reloadButton.setText(buttonTitle);
        reloadButton.setOnClickListener(listener);
        // A null buttonTitle hides the button; the listener is attached unchanged, so retry
        // behaviour belongs to the caller.
        reloadButton.setVisibility(buttonTitle == null ? View.GONE : View.VISIBLE);
    }




    public void setLoadingVisible(boolean loading, RecyclerView recyclerView) {
        if (recyclerView != null) {
            // The list is made invisible for both values of loading; with loading false the panel
            // is hidden too, and showing the list again is left to the caller.
            recyclerView.setVisibility(View.INVISIBLE);
        }

        // Get container of views for representing a screen info (loading screen and error conditions)
        final View rl_screen_loading = findViewById(R.id.rl_screen_loading);
        rl_screen_loading.setVisibility(loading ? View.VISIBLE : View.GONE);

        // Hide typical error icon
        rl_screen_loading.findViewById(R.id.iv_error_icon).setVisibility(View.GONE);

        // Hide error title
        rl_screen_loading.findViewById(R.id.tv_error_title).setVisibility(View.GONE);

        // Hide error message
        rl_screen_loading.findViewById(R.id.tv_error_msg).setVisibility(View.GONE);

        // Show progress only while loading
        rl_screen_loading.findViewById(R.id.drl_loading).setVisibility(loading ? View.VISIBLE : View.GONE);

        // Hide button
        rl_screen_loading.findViewById(R.id.bv_retry_button).setVisibility(View.GONE);
    }
}
