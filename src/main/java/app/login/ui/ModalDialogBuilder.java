/*
 * Lays out modal dialog buttons in rows inside a given container. Each row holds up to d buttons,
 * and every button's text view carries its label or string resource id as a tag and shares one
 * click listener. contentView is the dialog root that ModalHeightListener later resizes according
 * to a ButtonType.
 */
package app.login.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoza.vtv.nz.R;

import app.analytics.tracking.AppUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ModalDialogBuilder
extends BaseDialogFragment {
    /**
     * Must be set before ModalHeightListener runs, because that listener reads and resizes it.
     */
    public View contentView;

    /**
     * Passes 2.0 as the row width, so buttons are laid out two per row.
     */
    public void addButtons(ViewGroup viewGroup, List<Integer> list, List<String> list2, View.OnClickListener onClickListener) {
        // only the string resource ids are used here
        this.addButtonsWithWeight(viewGroup, list, null, onClickListener, 2.0);
    }

    /**
     * Labels from list2 take precedence when it is non-null; otherwise the labels are resolved
     * from the resource ids in list. The container is emptied first, so calling again rebuilds the
     * buttons instead of appending, and getContext must be non-null.
     */
    public void addButtonsWithWeight(ViewGroup viewGroup, List<Integer> list, List<String> list2, View.OnClickListener onClickListener, double d) {
        if (viewGroup == null) {
            return;
        }
        viewGroup.removeAllViews();
        LayoutInflater layoutInflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int buttonCount = list2 != null ? list2.size() : (list != null ? list.size() : 0);
        if (buttonCount == 0) {
            return;
        }
        // each row holds up to d buttons
        double rowCount = Math.ceil((double)buttonCount / d);
        ArrayList<LinearLayout> rows = new ArrayList<LinearLayout>();
        int row = 0;
        // All row holders are inflated and attached before any button is placed.
        while (row < rowCount) {
            LinearLayout rowLayout = (LinearLayout)layoutInflater.inflate(R.layout.modal_dialog_button_holder, viewGroup, false);
            viewGroup.addView(rowLayout);
            rows.add(rowLayout);
            ++row;
        }
        int buttonIndex = 0;
        row = 0;
        while (row < rowCount) {
            int column = 0;
            while (column < d && buttonCount > buttonIndex) {
                LinearLayout holder = rows.get(row).findViewById(R.id.ll_dialog_button_holder);
                RelativeLayout button = (RelativeLayout)layoutInflater.inflate(R.layout.modal_dialog_button, holder, false);
                TextView textView = button.findViewById(R.id.ctv_dialog_button);
                CharSequence charSequence = list2 != null ? list2.get(buttonIndex) : AppUtils.getStringRes(list.get(buttonIndex));
                textView.setText(charSequence);
                // The tag is either the String label or the Integer resource id, which lets the
                // shared click listener tell the buttons apart.
                Object tag = list2 != null ? list2.get(buttonIndex) : list.get(buttonIndex);
                textView.setTag(tag);
                textView.setOnClickListener(onClickListener);
                holder.addView(button);
                // Hides the divider on the last column of every row, and on the final button when
                // its index is even. With d = 2 and 3 buttons, index 1 loses its divider as the
                // last column and index 2 as the even last button.
                if (buttonIndex == buttonCount - 1 && buttonIndex % 2 == 0 || (double)column == d - 1.0) {
                    button.findViewById(R.id.v_divider).setVisibility(View.GONE);
                }
                ++buttonIndex;
                ++column;
            }
            // The weight sum is set to d on every row, including a partly filled last row.
            rows.get(row).setWeightSum((float)d);
            ++row;
        }
    }

    /**
     * Inflates a single button without attaching it to the row and sets only its label; the caller
     * adds it and sets any tag or listener.
     */
    public RelativeLayout createButton(LayoutInflater layoutInflater, LinearLayout linearLayout, String label) {
        RelativeLayout relativeLayout = (RelativeLayout)layoutInflater.inflate(R.layout.modal_dialog_button, linearLayout, false);
        ((TextView)relativeLayout.findViewById(R.id.ctv_dialog_button)).setText(label);
        return relativeLayout;
    }

    /**
     * ModalHeightListener adjusts heights only for TEXT, the constant at ordinal 0.
     */
    public static enum ButtonType {
        TEXT,
        LIST,
        MASTER_PIN;

    }

}
