/*
 * Selects the first of two toolbar tabs on the My TV screen. It restyles both labels and switches
 * to the primary sort index. It then saves layout state with index 1 and restores
 * savedLayoutStates[0]; the second-tab listener mirrors this with the indexes swapped.
 */
package app.category;

import android.view.View;
import android.widget.TextView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.category.MobileMyTVCategoryActivity;

public class MyTvFirstTabClickListener implements View.OnClickListener {

    public final MobileMyTVCategoryActivity activity;

    public MyTvFirstTabClickListener(MobileMyTVCategoryActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        final TextView tvFirst = activity.firstTabText;
        tvFirst.setTextAppearance(activity, R.style.Toolbar_TwoTab_SelectedText);
        tvFirst.setSelected(true);
        final TextView tvSecond = activity.secondTabText;
        tvSecond.setTextAppearance(activity, R.style.Toolbar_TwoTab_UnselectedText);
        tvSecond.setSelected(false);
        activity.currentSortIndex = activity.sortIndex;
        // Saving comes before restoring, so the state being left is recorded before the other
        // slot's state is applied.
        MobileMyTVCategoryActivity.saveLayoutState(activity, 1);
        MobileMyTVCategoryActivity.restoreCategoryState(activity, activity.savedLayoutStates[0]);
    }
}
