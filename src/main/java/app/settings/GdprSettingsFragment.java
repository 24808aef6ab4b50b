/*
 * Displays a list of privacy consent entries and routes taps on them to follow-up screens.
 * onCreateView binds the inherited subtitleView, messageView and loadingLayout plus the
 * RecyclerView, and keeps the button and message hidden. onViewCreated then wires the inherited
 * viewModel's LiveData: each optionsLiveData emission builds a fresh GdprAdapter, optInLiveData
 * sets the bulk agree or disagree label, and doneLiveData hides the loading overlay and redraws
 * the current adapter. Taps come back from the adapter through gdprItemClickListener into
 * onGdprEntryClicked.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;
import com.calmetra.vodafonetv.components.layoutmanagers.UnscrollableLinearLayoutManager;
import com.calmetra.vodafonetv.lib.model.SettingGdpr;

import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.settings.adapters.GdprAdapter;
import app.ui.scroll.listeners.GdprSelectionListener;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;

import java.util.Objects;

public class GdprSettingsFragment extends PrivacyConsentOptionsFragment {

    public RecyclerView gdprList;
    public GdprAdapter gdprAdapter;

    public final GdprSelectionListener gdprItemClickListener = this::onGdprEntryClicked;

    /**
     * isEntryWithOptions is checked before isInvalidFile, so an entry that is both opens the
     * options screen. The parent setting is null when there is no view model yet, and it is handed
     * to IntentFactory together with the item.
     */
    public void onGdprEntryClicked(SettingGdpr item) {
        SettingGdpr parent = null;
        if (viewModel != null) {
            parent = viewModel.parentSetting;
        }
        if (item.isEntryWithOptions()) {
            showFragmentWithListener(IntentFactory.createOptionsFragment(parent, item), false, SearchAndSettingActivity.TransitionType.SLIDE_IN);
        } else if (item.isInvalidFile()) {
            RailViewUtils.showPrivacyConsentError(getAbstractActivity());
        } else {
            showFragmentWithListener(IntentFactory.createConsentFragment(parent, item), false, SearchAndSettingActivity.TransitionType.SLIDE_IN);
        }
    }

    /**
     * Shows the bulk-action button and labels it by the opt-in state: true gives the disagree-all
     * text, false the agree-all text. The Boolean is unboxed, so it expects a non-null value.
     */
    public void updateButtonText(Boolean disagree) {
        subtitleView.setVisibility(View.VISIBLE);
        if (disagree) {
            subtitleView.setText(AppUtils.getStringRes(R.string.settings_privacy_button_disagree_all));
        } else {
            subtitleView.setText(AppUtils.getStringRes(R.string.settings_privacy_button_agree_all));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.settings_privacy_fragment, container, false);

        RailViewUtils.setupToolbarWithListener(getAbstractActivity(), rootView, R.id.toolbar, !DorsafenUtils.isTablet(), clickListener);

        this.subtitleView = (TextView) rootView.findViewById(R.id.tv_button);
        this.loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_country_overlay);
        this.gdprList = (RecyclerView) rootView.findViewById(R.id.rv_gdpr_list);
        this.messageView = (TextView) rootView.findViewById(R.id.tv_title);
        this.gdprList.setVisibility(View.VISIBLE);

        subtitleView.setOnClickListener(clickListener);

        UnscrollableLinearLayoutManager linearLayoutManager = new UnscrollableLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        this.gdprList.setLayoutManager(linearLayoutManager);
        this.gdprList.setHasFixedSize(true);

        subtitleView.setOnClickListener(clickListener);

        // The button and message stay hidden until the view model emits; updateButtonText makes
        // the button visible again.
        subtitleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every emission replaces the adapter rather than updating it. requireNonNull throws if
        // the fragment has no activity at that moment.
        this.viewModel.optionsLiveData.observe(getViewLifecycleOwner(), gdprSettings -> {
            gdprAdapter = new GdprAdapter(Objects.requireNonNull(getActivity()).getApplicationContext(), gdprSettings, gdprItemClickListener);
            gdprList.setAdapter(gdprAdapter);
        });

        this.viewModel.optInLiveData.observe(getViewLifecycleOwner(), this::updateButtonText);

        // Completion may be signalled before any options list has arrived, so the redraw is
        // skipped while no adapter exists.
        this.viewModel.doneLiveData.observe(getViewLifecycleOwner(), o -> {
            setLoadingVisible(false);
            if (this.gdprAdapter != null) {
                this.gdprAdapter.notifyDataSetChanged();
            }
        });
    }
}
