/*
 * Adapts a list of ContentOffer sources to an expandable list through ExpandableSeasonAdapter,
 * forwarding the list view and selection callback. Its view holder extends ButtonViewHolder with a
 * channel logo view and supplies the tv_name text view as the button, which ShowViewCallback makes
 * visible when the logo fails to load.
 */
package app.programme.seasons;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.pressed.PressedChannelLogoImageView;

import app.content.model.ContentOffer;

import java.util.List;

public class SourceAdapter extends ExpandableSeasonAdapter {

    public SourceAdapter(Context context, ExpandableListView listView, List<ContentOffer> sources, ChildSelectListener callback) {

        // The constant 0 is passed through unchanged to the base constructor.
        super(context, listView, sources, 0, callback);
    }

    public class SourceViewHolder extends ButtonViewHolder {

        public PressedChannelLogoImageView logoView;

        public SourceViewHolder(View view) {

            super(view);

            logoView = (PressedChannelLogoImageView) view.findViewById(R.id.iv_source);
        }

        @Override
        public TextView findButton(View view) {

            return (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
