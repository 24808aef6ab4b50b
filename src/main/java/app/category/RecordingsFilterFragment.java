/*
 * Shows the recording sections as a selectable filter list and writes the chosen section into the
 * activity-scoped MyTvViewModel. The list is built once in onCreateView from the keys of
 * categoriesBySection, with the currently selected section passed to the adapter for highlighting.
 * A click updates the adapter's selection and then the view model. The Done label closes the
 * filter through the host context, but only when that context implements
 * RecordingsFilterCloseListener, which onAttach checks.
 */
package app.category;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;

import app.analytics.tracking.AppUtils;
import app.content.model.CategoryTab;
import app.login.ui.BaseFragment;
import app.mytv.recordings.MyTvViewModel;
import app.rail.RecordingsFilterAdapter;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class RecordingsFilterFragment extends BaseFragment implements RecordingsFilterAdapter.FilterListener {
    public RecyclerView recyclerView;
    public TextView warningText;

    public RecordingsFilterCloseListener closeListener;
    public MyTvViewModel viewModel;
    public RecordingsFilterAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.recordings_filter_fragment, container, false);
        recyclerView = view.findViewById(R.id.rv_recordings_filter_list);
        recyclerView.setVisibility(View.VISIBLE);
        warningText = view.findViewById(R.id.tv_warning_message);
        final TextView doneText = view.findViewById(R.id.ctv_action_done);
        doneText.setText(AppUtils.getStringRes(R.string.mytv_category_recordings_done));
        // closeListener stays null when the host does not implement the close interface, so Done
        // then does nothing.
        doneText.setOnClickListener(view1 -> {
            if (closeListener != null) {
                closeListener.close();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The view model is scoped to the activity, so this fragment shares one instance with the
        // other fragments of that activity.
        viewModel = ViewModelProviders.of(getActivity()).get(MyTvViewModel.class);

        ArrayList<CategoryTab> filters = null;

        // With no section map yet, no adapter is created and the list stays empty, so no item
        // clicks can arrive.
        if (viewModel.categoriesBySection != null && viewModel.categoriesBySection.getValue() != null) {
            filters = new ArrayList<>(viewModel.categoriesBySection.getValue().keySet());
        }

        if (filters != null) {
            CategoryTab selectedTab = null;
            // selectedTab may stay null, which the adapter receives as "no selection".
            if (viewModel.getSelectedSection() != null) {
                selectedTab = viewModel.getSelectedSection().getValue();
            }
            adapter = new RecordingsFilterAdapter(getContext(), this, selectedTab);
            recyclerView.setAdapter(adapter);
            adapter.items = filters;
        }

        // When the view model is not ready, the warning is shown above the list rather than
        // replacing it.
        if (!viewModel.ready) {
            warningText.setText(AppUtils.getStringRes(R.string.mytv_category_recordings_filter_recordings_unavailable));
            warningText.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void refreshUi() {
        //nothing to do
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RecordingsFilterCloseListener) {
            closeListener = (RecordingsFilterCloseListener) context;
        }
    }

    @Override
    public void onItemClick(@NonNull View v) {
        int itemPosition = recyclerView.getChildAdapterPosition(v);

        // NO_POSITION occurs for a view without a current adapter position, such as one being
        // removed.
        if (itemPosition == RecyclerView.NO_POSITION) return;

        final CategoryTab clickedTab = adapter.items.get(itemPosition);
        if (clickedTab == null) {
            return;
        }
        // The adapter is refreshed first, so the highlight moves even before observers of the
        // section react.
        adapter.selectedFilter = clickedTab;
        adapter.notifyDataSetChanged();
        // Clearing pending work and setting the new section run under the view model's monitor, so
        // any other code synchronizing on the same object sees both steps together.
        synchronized (viewModel) {
            viewModel.clearPending();
            viewModel.getSelectedSection().setValue(clickedTab);
        }
    }

    public interface RecordingsFilterCloseListener {
        void close();
    }
}
