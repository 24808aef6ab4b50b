/*
 * Base for screens that pick one language from a list with a confirmation step. onCreateView asks
 * the subclass to fill languageOptions through loadLanguages, and the adapter is created on the
 * first global layout pass. Tapping a row disables the rows, shows a confirm dialog and highlights
 * the tapped key. Confirming calls the subclass's applyLanguage, while cancelling restores the
 * highlight of selectedOption and re-enables the rows. setSelectedLanguage records the final
 * choice, recomputes each option's primary flag and notifies the subclass through
 * onLanguageSelected.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;

import app.badge.RailViewUtils;
import app.settings.adapters.LanguageAdapter;
import app.device.chooser.AlertDialogFragment;
import app.analytics.tracking.DorsafenUtils;
import app.content.model.LocalizedKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * This is the base of a list of available options to select to replace an setting
 */
public abstract class LanguageListFragment extends BaseSettingsFragment {

    /**
     * The last chosen option; restoreSelection highlights it again when a choice is cancelled.
     */
    public LocalizedKey selectedOption;

    public List<LocalizedKey> languageOptions = new ArrayList<>();

    public View rootView;

    public RecyclerView recyclerView;

    /**
     * The argument is the tapped option. Passing true disables the rows while the dialog is open,
     * and refreshItem moves the highlight to the tapped key before anything is confirmed.
     */
    public final LanguageAdapter.LanguageSelectionListener itemSelectedListener = showDialog -> {

        setItemsEnabled(true);

        showConfirmDialog(showDialog);

        refreshItem(showDialog);
    };

    /**
     * The adapter is built once, on the first layout, from the list loadLanguages filled, and the
     * listener then removes itself. Until then getAdapter() returns null, so refreshItem,
     * restoreSelection, setSelectedLanguage and setItemsEnabled must not run earlier.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            LanguageAdapter adapter = new LanguageAdapter(getActivity().getApplicationContext(), languageOptions, itemSelectedListener);
            recyclerView.setAdapter(adapter);
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    };

    public final View.OnClickListener backClickListener = view -> {
        switch (view.getId()) {
            case R.id.iv_back_arrow:
                closeDrawer();
                break;
            default:
                break;
        }
    };

    public abstract void loadLanguages();

    public abstract String getToolbarTitle();

    public abstract String getDialogTitle();

    public abstract String getConfirmMessage(LocalizedKey localizedKey);

    public abstract void onLanguageSelected(LocalizedKey localizedKey);

    public abstract void applyLanguage(LocalizedKey localizedKey);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.settings_audio_language_fragment, container, false);

        RailViewUtils.setupToolbarWithListener(getAbstractActivity(), rootView, R.id.toolbar, !DorsafenUtils.isTablet(), backClickListener);

        // Runs before the adapter exists, so the options it loads are the ones handed to the
        // adapter on first layout.
        loadLanguages();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_settings_audio_languages_options_list);

        recyclerView.setVisibility(View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(false);

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        return rootView;
    }

    @Override
    public void refreshUi() {
        RailViewUtils.setupToolbarWithTitle(getAbstractActivity(), rootView, R.id.toolbar, getToolbarTitle());
    }

    public final void refreshItem(LocalizedKey localizedKey) {
        ((LanguageAdapter) recyclerView.getAdapter()).updateSelection(recyclerView, localizedKey);
    }

    /**
     * Returns the highlight to selectedOption and re-enables the rows; the dialog's cancel button
     * and its second callback both call it.
     */
    public void restoreSelection() {
        ((LanguageAdapter) recyclerView.getAdapter()).updateSelection(recyclerView, selectedOption);
        setItemsEnabled(false);
    }

    public void setSelectedLanguage(LocalizedKey localizedKey) {
        // Passing false re-enables the rows.
        setItemsEnabled(false);
        selectedOption = localizedKey;
        for (LocalizedKey key : languageOptions) {
            // An option becomes primary when both it and the chosen key have flag set, or when its
            // locale equals the chosen locale. For example, choosing a key with flag false and
            // locale fr marks only options with locale fr, while a key with flag true also marks
            // every flagged option.
            key.primary = (localizedKey.flag && key.flag)
                    || (key.locale != null && key.locale.equals(localizedKey.locale));
        }
        LanguageAdapter languageAdapter = (LanguageAdapter) recyclerView.getAdapter();
        // The adapter list is replaced with languageOptions and fully rebound, so every row shows
        // the new primary flags before the subclass hook runs.
        languageAdapter.languages = languageOptions;
        languageAdapter.notifyDataSetChanged();
        onLanguageSelected(localizedKey);
    }

    public final void showConfirmDialog(final LocalizedKey item) {

        String message = getConfirmMessage(item);

        // The button tag tells the buttons apart: confirm applies the item, any other button
        // restores the previous selection, and the dialog is dismissed in both cases.
        AlertDialogFragment dialog = new AlertDialogFragment(getDialogTitle(), message, Arrays.asList(R.string.common_button_text_cancel, R.string.common_button_confirm), dialogCallbackListener -> {
            if ((int) dialogCallbackListener.getTag() == R.string.common_button_confirm) {
                applyLanguage(item);
            } else {
                restoreSelection();
            }
            AlertDialogFragment.dismissIfShowing(getFragmentManager());
        }, dialogInterface -> restoreSelection(), null);

        getFragmentManager().beginTransaction().add(dialog, "AppAlertDialog").commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        // Dismisses the confirm dialog, if showing, before the fragment is destroyed.
        AlertDialogFragment.dismissIfShowing(getFragmentManager());
        super.onDestroy();
    }

    /**
     * True disables each row's toggle and false enables it. Only rows with a bound view holder are
     * changed; positions not currently laid out return null and are skipped.
     */
    public final void setItemsEnabled(boolean disable) {
        LanguageAdapter adapter = (LanguageAdapter) Objects.requireNonNull(recyclerView.getAdapter());
        for (int i = 0; i < adapter.languages.size(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                ((LanguageAdapter.LanguageViewHolder) holder).toggle.setEnabled(!disable);
            }
        }
    }
}
