/*
 * Lists every channel with a visibility toggle, plus a button that switches whether unsubscribed
 * channels are listed. Data flows from the view model's LiveData into the adapter, and toggles
 * come back through visibilityListener, which updates the view model's visibleCount, posts a
 * refresh event and saves the change on a background thread. The count is used to refuse hiding
 * the last visible channel: hasChanges is set to TRUE, which opens an error dialog, and dismissing
 * the dialog sets it back to FALSE.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.viewmodel.settings.SettingsChannelsVisibilityViewModel;

import app.badge.RailViewUtils;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.ContentListGateway;
import app.access.EventDispatcher;
import app.events.ChannelsRefreshEvent;
import app.channels.ChannelListRepository;
import app.rail.ChannelVisibilityAdapter;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ChannelVisibilityFragment extends BaseSettingsFragment
{
    public LinearLayout loadingView;
    public TextView buttonView;
    public ChannelVisibilityAdapter adapter;
    public SettingsChannelsVisibilityViewModel viewModel;
    public View rootView;

    @Override
    public void refreshUi()
    {
        RailViewUtils.setupToolbarWithTitle(getAbstractActivity(), rootView, R.id.toolbar, AppUtils.getStringRes(R.string.settings_channel_visibility_title));
    }

    @Override
    public boolean handleBackPressed()
    {
        // Back always goes to the main settings screen and reports the press as handled, even when
        // no activity is attached.
        SettingsFragment settingsFragment = new SettingsFragment();
        AbstractActivity abstractActivity = getAbstractActivity();

        if (abstractActivity != null)
        {
            abstractActivity.navigateToFragment(settingsFragment, false, SearchAndSettingActivity.TransitionType.SLIDE_OUT);
        }
        return true;
    }

    @Override
    public void handleUpNavigation()
    {
        closeDrawer();
    }

    /**
     * Shared by the toolbar back arrow and the unsubscribed toggle button, which are told apart by
     * view id.
     */
    public final View.OnClickListener clickListener = v ->
    {
        switch (v.getId())
        {
            case R.id.iv_back_arrow:
                closeDrawer();
                break;
            case R.id.tv_button:
                // The new state comes back through showUnsubscribed, which relabels the button.
                viewModel.toggleShowUnsubscribed();
                break;
        }
    };

    public final ChannelVisibilityAdapter.ChannelVisibilityListener visibilityListener = new ChannelVisibilityAdapter.ChannelVisibilityListener()
    {
        @Override
        public void onVisibilityChanged(Channel channel, boolean isChecked)
        {
            SettingsChannelsVisibilityViewModel viewModel = ChannelVisibilityFragment.this.viewModel;
            AtomicInteger visibleCount = viewModel.visibleCount;
            int count = visibleCount.get();
            // The count is changed before it is checked: with one visible channel, unticking sets
            // it to 0, and the branch below raises it back to 1 while the channel keeps its
            // visibility.
            visibleCount.set(isChecked ? count + 1 : count - 1);

            // at least one channel has to stay visible
            if (!isChecked && viewModel.visibleCount.get() < 1)
            {
                AtomicInteger restoredCount = viewModel.visibleCount;
                restoredCount.set(restoredCount.get() + 1);
                // setValue requires the main thread. showHideAllError shows the dialog for a
                // TRUE value, which is cleared again when the dialog is dismissed.
                viewModel.hasChanges.setValue(Boolean.TRUE);
            }
            else
            {
                viewModel.channelsChanged = true;
                channel.setChannelVisibility(isChecked);
                if ((ContentListGateway) ProviderRegistry.getLineupSource() == null)
                {
                    throw new NullPointerException();
                }
                EventDispatcher.postEvent(new ChannelsRefreshEvent());
                // The channel's visibility is changed locally first. Subscribers are then
                // notified, and only after that is the change saved in the background. A failed
                // save rolls back the local flag and the visible count.
                viewModel.addDisposable(Single.create(emitter -> ChannelListRepository.setChannelVisibility(channel, isChecked, emitter))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                        .observeOn(io.reactivex.schedulers.Schedulers.computation())
                        .subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(), throwable ->
                        {
                            // Undoes both steps in reverse: a failed hide adds 1 back to the
                            // count, and a failed show takes 1 away.
                            channel.setChannelVisibility(!isChecked);
                            viewModel.visibleCount.addAndGet(isChecked ? -1 : 1);
                        }));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.settings_channel_visibility_fragment, container, false);
        // The toolbar uses the same listener as the button, so the back arrow is handled in
        // clickListener.
        RailViewUtils.setupToolbarWithListener(getAbstractActivity(), rootView, R.id.toolbar, !DorsafenUtils.isTablet(), clickListener);

        buttonView = rootView.findViewById(R.id.tv_button);
        loadingView = rootView.findViewById(R.id.ll_loading);

        RecyclerView mainRecyclerView = rootView.findViewById(R.id.rv_channels);
        mainRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new ChannelVisibilityAdapter(getAbstractActivity(), visibilityListener);
        mainRecyclerView.setAdapter(adapter);

        buttonView.setOnClickListener(clickListener);

        viewModel = new ViewModelProvider(this).get(SettingsChannelsVisibilityViewModel.class);
        // Registered as a lifecycle observer so the view model follows the fragment's lifecycle.
        getLifecycle().addObserver(viewModel);

        viewModel.loadChannels();
        viewModel.channels.observe(getViewLifecycleOwner(), this::onChannelsChanged);
        viewModel.showUnsubscribed.observe(getViewLifecycleOwner(), this::updateUnsubscribedButton);
        // A TRUE hasChanges value opens the error dialog; it is reset on dismissal so a recreated
        // view does not open it again.
        viewModel.hasChanges.observe(getViewLifecycleOwner(), this::showHideAllError);
        viewModel.loading.observe(getViewLifecycleOwner(), this::setLoadingVisible);

        return rootView;
    }

    /**
     * Replaces all of the adapter's rows with the emitted list.
     */
    public void onChannelsChanged(List<Channel> data)
    {
        adapter.channels.clear();
        adapter.channels.addAll(data);
        adapter.notifyDataSetChanged();
    }

    public void showHideAllError(Boolean result)
    {
        // FALSE and null values do nothing, so only a refused hide opens the dialog.
        if (!Boolean.TRUE.equals(result))
        {
            return;
        }
        showDialog(AppUtils.getStringRes(R.string.settings_channel_visibility_title),
                AppUtils.getStringRes(R.string.settings_channel_visibility_hide_all_error_message),
                Collections.singletonList(R.string.common_button_ok), this::onErrorDismissed);
    }

    /**
     * Setting FALSE stops the dialog from opening again for a recreated view, and redrawing every
     * row binds the refused toggle again from the channel data.
     */
    public void onErrorDismissed()
    {
        viewModel.hasChanges.setValue(Boolean.FALSE);
        if (loadingView != null)
        {
            loadingView.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
    }

    public void setLoadingVisible(boolean visible)
    {
        // Does nothing until onCreateView has found the loading view.
        if (loadingView != null)
        {
            if (visible)
            {
                loadingView.setVisibility(View.VISIBLE);
            }
            else
            {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A TRUE value gives the hide label and FALSE gives the show label.
     */
    public final void updateUnsubscribedButton(boolean hideUnsubscribedChannels)
    {
        if (hideUnsubscribedChannels)
        {
            setTextResource(buttonView, R.string.settings_channel_visibility_hide_unsubscribed_button);
        }
        else
        {
            setTextResource(buttonView, R.string.settings_channel_visibility_show_unsubscribed_button);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
