/*
 * Selects the second of two toolbar tabs on the My TV screen. It restyles both labels and switches
 * to the secondary sort index. It then saves layout state with index 0 and restores
 * savedLayoutStates[1], the mirror image of the first-tab listener.
 */
package app.category;

import android.view.View;
import android.widget.TextView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.category.MobileMyTVCategoryActivity;

public class MyTvSecondTabClickListener implements View.OnClickListener {
    public final MobileMyTVCategoryActivity activity;

    public MyTvSecondTabClickListener(MobileMyTVCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final TextView tvFirst = activity.firstTabText;
        tvFirst.setTextAppearance(activity, R.style.Toolbar_TwoTab_UnselectedText);
        tvFirst.setSelected(false);
        final TextView tvSecond = activity.secondTabText;
        tvSecond.setTextAppearance(activity, R.style.Toolbar_TwoTab_SelectedText);
        tvSecond.setSelected(true);
        activity.currentSortIndex = activity.secondarySortIndex;
        // Saving comes before restoring, so the state being left is recorded before the other
        // slot's state is applied.
        MobileMyTVCategoryActivity.saveLayoutState(activity, 0);
        MobileMyTVCategoryActivity.restoreCategoryState(activity, activity.savedLayoutStates[1]);
    }
}
