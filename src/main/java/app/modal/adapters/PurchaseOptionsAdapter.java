/*
 * Lists purchase offers as selectable rows and highlights one, which starts as the first offer.
 * Each row shows the offer's primary and secondary text, an optional quaternary line and an
 * optional tertiary line drawn struck through. The selected row gets a check icon and bold fonts.
 * Only the constructor assigns selectedOption in this class; the field is public.
 */
package app.modal.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.ixvoza.vtv.nz.R;

import app.content.model.OfferKey;

import java.util.List;

public class PurchaseOptionsAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List<OfferKey> purchaseOptions;
    /**
     * Offer drawn as chosen; compared with each row by equals.
     */
    public OfferKey selectedOption;

    public PurchaseOptionsAdapter(Context context, List<OfferKey> purchaseOptions) {
        this.purchaseOptions = purchaseOptions;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null or empty list leaves no selection, so every row draws unselected.
        this.selectedOption = purchaseOptions != null && !purchaseOptions.isEmpty() ? purchaseOptions.get(0) : null;
    }

    @Override
    public int getCount() {
        // Relies on purchaseOptions being non-null.
        return purchaseOptions.size();
    }

    @Override
    public OfferKey getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        return purchaseOptions != null && position < purchaseOptions.size() && position >= 0 ? purchaseOptions.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row and its cached holder when one is passed in, inflating only when
        // none exists.
        View v = convertView;
        PurchaseOptionViewHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.modal_choose_purchase_option_list_item, parent, false);
            holder = new PurchaseOptionViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (PurchaseOptionViewHolder) v.getTag();
        }

        if (purchaseOptions != null && !purchaseOptions.isEmpty()) {
            OfferKey option = purchaseOptions.get(position);

            // A null entry skips all binding, so the row keeps whatever the recycled view last
            // showed.
            if (option != null) {
                holder.formatView.setText(option.primary);
                holder.priceView.setText(option.secondary);
                // The quaternary line is hidden when it is null or empty.
                if (TextUtils.isEmpty(option.quaternary)) {
                    holder.discountView.setVisibility(View.GONE);
                } else {
                    holder.discountView.setVisibility(View.VISIBLE);
                    holder.discountView.setText(option.quaternary);
                }
                if (!TextUtils.isEmpty(option.tertiary)) {
                    holder.strikePriceView.setVisibility(View.VISIBLE);
                    holder.strikePriceView.setText(option.tertiary);
                    // OR-ing adds strikethrough while keeping the view's other paint flags; the
                    // else branch hides the view rather than clearing the flag.
                    holder.strikePriceView.setPaintFlags(holder.strikePriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    holder.strikePriceView.setVisibility(View.GONE);
                }
                // Uses equals, so an offer equal to the selection but not the same object is also
                // drawn selected.
                if (selectedOption != null && selectedOption.equals(option)) {
                    holder.checkIconView.setText(R.string.icon_ok_with_circle);
                    holder.checkIconView.setTextColor(context.getResources().getColor(R.color.primary_color5));
                    // The selected row uses the bold font resource for format and discount text;
                    // other rows use the regular one.
                    holder.formatView.setTypeface(ResourcesCompat.getFont(context, R.font.vodafone_rg_bd));
                    holder.discountView.setTypeface(ResourcesCompat.getFont(context, R.font.vodafone_rg_bd));
                } else {
                    holder.checkIconView.setText(R.string.icon_circle);
                    holder.checkIconView.setTextColor(context.getResources().getColor(R.color.secondary_color1));
                    holder.formatView.setTypeface(ResourcesCompat.getFont(context, R.font.vodafone_rg));
                    holder.discountView.setTypeface(ResourcesCompat.getFont(context, R.font.vodafone_rg));
                }
            }
        }
        return v;
    }

    /**
     * Caches the row's child views so reused rows skip the lookups.
     */
    public static class PurchaseOptionViewHolder {
        public TextView formatView;
        public TextView checkIconView;
        public TextView discountView;
        public TextView strikePriceView;
        public TextView priceView;

        public PurchaseOptionViewHolder(View view) {
            this.checkIconView = view.findViewById(R.id.iv_icon);
            this.formatView = view.findViewById(R.id.tv_file_format);
            this.discountView = view.findViewById(R.id.tv_discount);
            this.strikePriceView = view.findViewById(R.id.tv_strike_price);
            this.priceView = view.findViewById(R.id.tv_price);
        }
    }
}
