/*
 * Shows a list of offers in a modal dialog with Cancel and Choose buttons. Tapping a row only
 * marks it as the adapter's selectedOption; Choose passes that selection to the ItemSelectListener
 * and then dismisses. A discount header appears when any offer has a non-empty quaternary value.
 * refreshContent sets the rent or purchase title from purchaseType and needs titleView, which
 * onCreateDialog assigns. onResume sizes the window.
 */
package app.device.chooser;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvoza.vtv.nz.R;

import app.analytics.tracking.AppUtils;
import app.content.model.OfferKey;
import app.device.events.FinishEvent;
import app.login.ui.ModalDialogBuilder;
import app.login.ui.ModalHeightListener;
import app.modal.adapters.PurchaseOptionsAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class PurchaseOptionsDialog extends ModalDialogBuilder {

    /**
     * Iterated in onCreateDialog, so it must be non-null before the dialog is created; the no-arg
     * constructor leaves it null.
     */
    public List<OfferKey> items;
    public TextView titleView;
    /**
     * Read only by refreshContent, which calls equals on it, so it must be set before that call.
     */
    public PurchaseType purchaseType;
    /**
     * Assigned in onCreateDialog before either createButton call, since createButton inflates
     * against it as parent.
     */
    public LinearLayout buttonHolder;
    /**
     * Keeps the row selection in selectedOption, which onItemClick changes and onChooseClick
     * reads.
     */
    public PurchaseOptionsAdapter adapter;
    public ItemSelectListener listener;

    public PurchaseOptionsDialog() {
    }

    @SuppressLint("ValidFragment")
    public PurchaseOptionsDialog(PurchaseType purchaseType, List<OfferKey> items, ItemSelectListener listener) {
        this.items = items;
        this.listener = listener;
        this.purchaseType = purchaseType;
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialog = inflater.inflate(R.layout.modal_dialog_fragment, null, false);
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(dialog.getContext());
        dialogBuilder.setView(dialog);

        titleView = (TextView) dialog.findViewById(R.id.ctv_dialog_title);

        ViewStub contentStub = (ViewStub) dialog.findViewById(R.id.vs_content);
        LinearLayout buttonRowPlaceholder = (LinearLayout) dialog.findViewById(R.id.v_btn_row_placeholder);
        // Inflated with the placeholder as parent so its layout params fit, but attached
        // explicitly by addView.
        LinearLayout buttonHolderLayout = (LinearLayout) inflater.inflate(R.layout.modal_dialog_button_holder, buttonRowPlaceholder, false);
        buttonRowPlaceholder.addView(buttonHolderLayout);
        buttonHolder = (LinearLayout) buttonHolderLayout.findViewById(R.id.ll_dialog_button_holder);

        contentStub.setLayoutResource(R.layout.modal_dialog_content_devices);
        contentView = contentStub.inflate();

        ViewTreeObserver observer = contentView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ModalHeightListener(this, ButtonType.LIST));

        ListView optionsListView = (ListView) contentView.findViewById(R.id.lv_list);

        RelativeLayout discountHeaderContainer = (RelativeLayout) dialog.findViewById(R.id.rl_vod_discount_header);

        // Stops at the first offer with a non-empty quaternary value; an empty list leaves the
        // header hidden.
        boolean hasDiscounts = false;
        for (OfferKey item : items) {
            if (!TextUtils.isEmpty(item.quaternary)) {
                hasDiscounts = true;
                break;
            }
        }

        discountHeaderContainer.setVisibility(hasDiscounts ? View.VISIBLE : View.GONE);

        RelativeLayout cancelButton = createButton(R.string.common_button_text_cancel);
        // Cancel dismisses without notifying the listener.
        cancelButton.setOnClickListener(view -> dismiss());

        RelativeLayout acceptButton = createButton(R.string.common_button_choose);
        acceptButton.setOnClickListener(this::onChooseClick);

        if (buttonHolder != null) {
            // Existing children are cleared first, so the row holds exactly these two buttons.
            buttonHolder.removeAllViews();
            buttonHolder.addView(cancelButton);
            buttonHolder.addView(acceptButton);
            buttonHolder.setWeightSum(2);
        }

        adapter = new PurchaseOptionsAdapter(getContext(), items);
        optionsListView.setAdapter(adapter);
        optionsListView.setLongClickable(false);
        optionsListView.setOnItemClickListener(this::onItemClick);


        return dialogBuilder.create();
    }

    /**
     * Unlike AlertDialogFragment, this dismisses this instance directly, with no activity check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEvent event) {
        if (event.finish) {
            dismiss();
        }
    }

    /**
     * Needs an attached fragment, since getActivity supplies the context; it inflates with
     * buttonHolder as parent but leaves attaching to the caller.
     */
    public final RelativeLayout createButton(int buttonText) {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout buttonLayout = (RelativeLayout) layoutInflater.inflate(R.layout.modal_dialog_button, buttonHolder, false);
        TextView buttonTextView = (TextView) buttonLayout.findViewById(R.id.ctv_dialog_button);
        buttonTextView.setText(AppUtils.getStringRes(buttonText));

        return buttonLayout;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sizes the window the same way AlertDialogFragment does, but attaches no listeners.
     */
    @Override
    public void onResume() {
        int width = getResources().getDimensionPixelSize(R.dimen.dialog_pin_entry_dialog_width);
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        Dialog dialog = getDialog();
        WindowManager.LayoutParams params = dialog != null && dialog.getWindow() != null ? dialog.getWindow().getAttributes() : null;
        if (params != null) {
            params.width = width;
            params.height = height;
            dialog.getWindow().setAttributes(params);
        }
        super.onResume();
    }

    /**
     * RENT selects the rent title and any other value the purchase title; titleView exists only
     * after onCreateDialog.
     */
    @Override
    public void refreshContent() {
        titleView.setText(purchaseType.equals(PurchaseType.RENT) ? AppUtils.getStringRes(R.string.modal_rent_options_title) : AppUtils.getStringRes(R.string.modal_purchase_options_title));
    }

    /**
     * Passes the adapter's current selectedOption to the listener, then closes the dialog.
     */
    public void onChooseClick(View view) {
        listener.onItemSelected(adapter.selectedOption);
        dismiss();
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        OfferKey item = adapter.getItem(position);
        OfferKey chosenItem = adapter.selectedOption;

        // A null item, or a tap on the already-selected offer, changes nothing and skips a
        // needless notifyDataSetChanged.
        if (item != null && !item.equals(chosenItem)) {
            adapter.selectedOption = item;
            adapter.notifyDataSetChanged();
        }
    }

    public enum PurchaseType {
        RENT,
        PURCHASE
    }

    public interface ItemSelectListener {
        void onItemSelected(OfferKey selectedOffer);
    }

}
