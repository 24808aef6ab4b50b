/*
 * Lets the user reorder the channel lineup in two ways: by dragging rows in a RecyclerView, or by
 * ticking several channels and choosing a target position in a NumberPicker. The view model's
 * channels LiveData feeds onChannelsChanged, which copies the data into this fragment's channels
 * list and, separately, into the adapter's own list, and later moves edit both lists by hand. The
 * ticked channels are held in selectedChannels, which the adapter fills through
 * onChannelSelectionChanged. Both the apply button and the end of a drag reset the picker views
 * and pass the fragment's list to saveSortedChannels, with a full-screen overlay raised while work
 * is pending.
 */
package app.settings;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.viewmodel.settings.SettingsChannelsSortingViewModel;

import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.device.chooser.AlertDialogFragment;
import app.settings.adapters.ChannelSortingAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Gets row tick callbacks from the adapter and value changes from the picker, and both of them
 * drive the pick-position panel.
 */
public class ChannelSortingFragment extends BaseSettingsFragment implements ChannelSortingAdapter.ChannelSortingListener, NumberPicker.OnValueChangeListener
{
    public TextView messageView, subMessageView, resetOrderView;
    public RecyclerView channelsRecyclerView;
    public ChannelSortingAdapter channelAdapter;
    public SettingsChannelsSortingViewModel viewModel;
    public View resetDefaultView, rootView, overlayView;

    /**
     * This list is separate from the adapter's own list, so onMove and the drag-start handler edit
     * both of them with the same indices.
     */
    public LinkedList<Channel> channels = new LinkedList<>(); // channels ordered for recyclerView
    public Channel draggedChannel;
    /**
     * Holds the channels the user has ticked, in the order they were ticked; each channel appears
     * at most once, and the first entry sets where the picker starts.
     */
    public List<Channel> selectedChannels = new ArrayList<>();

    public Button applyButton, cancelButton;
    public LinearLayout pickPositionLayout, positionSelectedLayout;
    public NumberPicker positionPicker;
    public View sortingPositionDivider;
    public View upChevronView, downChevronView;
    /**
     * One-based picker position at which the apply button inserts the selection; a value of 1
     * means the top of the list.
     */
    public int selectedPosition;

    public TextView titleView, subTitleView, positionSelectedText;

    @Override
    public void refreshUi()
    {
        RailViewUtils.setupToolbarWithTitle(getAbstractActivity(), rootView, R.id.toolbar, AppUtils.getStringRes(R.string.settings_channel_sorting_title));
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

    public final View.OnClickListener backClickListener = v ->
    {
        if (v.getId() == R.id.iv_back_arrow)
        {
            closeDrawer();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.settings_channel_sorting_fragment, container, false);
        RailViewUtils.setupToolbarWithListener(getAbstractActivity(), rootView, R.id.toolbar, !DorsafenUtils.isTablet(), backClickListener);

        overlayView = rootView.findViewById(R.id.ll_country_overlay);
        messageView = rootView.findViewById(R.id.tv_message);
        messageView.setText(AppUtils.getStringRes(R.string.settings_channel_sorting_message));

        subMessageView = rootView.findViewById(R.id.tv_sub_message);
        subMessageView.setText(AppUtils.getStringRes(R.string.settings_channel_sorting_sub_message));

        resetDefaultView = rootView.findViewById(R.id.ll_reset_default);
        resetOrderView = rootView.findViewById(R.id.tv_reset_order);
        resetOrderView.setText(AppUtils.getStringRes(R.string.settings_channel_sorting_reset_order));
        resetDefaultView.setOnClickListener(this::onResetClicked);

        channelsRecyclerView = rootView.findViewById(R.id.rv_channels);
        channelsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        channelsRecyclerView.setHasFixedSize(false);
        channelsRecyclerView.setNestedScrollingEnabled(false);

        channelAdapter = new ChannelSortingAdapter(getAbstractActivity(), this);
        channelsRecyclerView.setAdapter(channelAdapter);

        // The view model is scoped to this fragment, so it survives configuration changes, and it
        // is also registered to observe the fragment's lifecycle.
        viewModel = new ViewModelProvider(this).get(SettingsChannelsSortingViewModel.class);
        viewModel.loadChannels();
        getLifecycle().addObserver(viewModel);

        // Each emission replaces both channel lists and drops any selection; see
        // onChannelsChanged.
        viewModel.channels.observe(getViewLifecycleOwner(), this::onChannelsChanged);

        // All drag handling goes through itemTouchCallback, which keeps the two channel lists
        // aligned while rows move.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(channelsRecyclerView);

        pickPositionLayout = rootView.findViewById(R.id.ll_pick_position);
        sortingPositionDivider = rootView.findViewById(R.id.v_pick_position_divider);
        titleView = rootView.findViewById(R.id.tv_title_channel_selector);
        titleView.setText(AppUtils.getStringRes(R.string.settings_channel_sorting_number_channels_selected));

        subTitleView = rootView.findViewById(R.id.tv_sub_title_channel_selector);
        positionSelectedLayout = rootView.findViewById(R.id.ll_position_selected);
        positionSelectedText = rootView.findViewById(R.id.tv_position_selected);
        upChevronView = rootView.findViewById(R.id.button_up_position_selected_chevron);
        downChevronView = rootView.findViewById(R.id.button_down_position_selected_chevron);

        // Tapping the position row opens or closes the picker; the up chevron shows while the
        // picker is closed and the down chevron while it is open.
        positionSelectedLayout.setOnClickListener(view ->
        {
            if (positionPicker.getVisibility() !=  View.VISIBLE)
            {
                sortingPositionDivider.setVisibility(View.VISIBLE);
                positionPicker.setVisibility(View.VISIBLE);
                upChevronView.setVisibility(View.GONE);
                downChevronView.setVisibility(View.VISIBLE);
            }
            else
            {
                sortingPositionDivider.setVisibility(View.GONE);
                positionPicker.setVisibility(View.GONE);
                upChevronView.setVisibility(View.VISIBLE);
                downChevronView.setVisibility(View.GONE);
            }
        });

        applyButton = rootView.findViewById(R.id.bt_apply);
        applyButton.setText(AppUtils.getStringRes(R.string.common_button_apply));
        applyButton.setOnClickListener(view ->
        {
            // The overlay stays up until onChannelsChanged runs for the next emission of the
            // channels LiveData.
            setLoading(true);

            //First we remove the selected
            for (Channel channel : selectedChannels)
            {
                // Positions are counted in the list after the selection has been removed: with
                // selectedPosition 3 and two ticked channels, they go to indices 2 and 3 and
                // become the 3rd and 4th rows, in the order they were ticked.
                channels.remove(channel);
            }

            //Then we put the selected in its position
            for(int i = 0; i < selectedChannels.size(); i++)
            {
                //we check if the position is out of bounds of the channels list
                if((selectedPosition-1)+i > channels.size())
                {
                    //we add in last element of the channels list
                    channels.add(channels.size(), selectedChannels.get(i));

                }else
                if((selectedPosition-1)+i < 0)

                {
                    // Each channel that lands in this branch goes to the very front, so a later
                    // one ends up ahead of an earlier one.
                    channels.add(0, selectedChannels.get(i));
                }else
                {
                    //we put the channel in this position-1 in the list because selectedPosition go from 1.
                    channels.add((selectedPosition-1)+i, selectedChannels.get(i));
                }
            }

            //we reset the selector view
            resetViews();

            //we clear selectedChannels
            selectedChannels.clear();

            //We save the channels order
            viewModel.saveSortedChannels(channels);
        });

        cancelButton = rootView.findViewById(R.id.bt_cancel);
        cancelButton.setText(AppUtils.getStringRes(R.string.common_button_text_cancel));
        cancelButton.setOnClickListener(this::onCancelClicked);

        positionPicker = rootView.findViewById(R.id.position_picker);
        // Pads single-digit values with a leading zero, so 7 is formatted as "07".
        positionPicker.setFormatter(value -> String.format("%02d", value));
        positionPicker.setOnValueChangedListener(this);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // value is changed by scrolling the wheel.
        positionPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // This transparent color is used below to replace the picker's selection divider.
        int color = ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.transparent);

        // make the picker's selection divider take the given color
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        // The divider drawable is replaced through reflection on the field named
        // mSelectionDivider; if no field has that name, the loop ends and the picker is left
        // unchanged.
        for(Field pf : pickerFields)
        {
            if (pf.getName().equals("mSelectionDivider"))
            {
                pf.setAccessible(true);

                try
                {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(positionPicker, colorDrawable);
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
                catch (Resources.NotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
                // Stops after the first field with that name, whether or not the assignment
                // worked.
                break;
            }
        }

        return rootView;
    }

    /**
     * Allows drags in all four directions and no swipes; getMovementFlags then narrows this for
     * each row.
     */
    public ItemTouchHelper.SimpleCallback itemTouchCallback = new ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP |ItemTouchHelper.DOWN |ItemTouchHelper.START | ItemTouchHelper.END,
            0)
    {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder)
        {
            // A locked channel returns no flags, so its row cannot be picked up at all.
            Channel item = channels.get(viewHolder.getAdapterPosition());
            return item.isLocked()? 0 : makeMovementFlags(ItemTouchHelper.UP |ItemTouchHelper.DOWN |ItemTouchHelper.START | ItemTouchHelper.END, 0) ;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target)
        {
            // Starting to move a row hides an open position picker; the divider and chevrons are
            // left as they are.
            if (positionPicker.getVisibility() == View.VISIBLE)
            {
                positionPicker.setVisibility(View.GONE);
            }

            final int fromPos = viewHolder.getAdapterPosition();
            final int toPos = target.getAdapterPosition();

            // Both lists are swapped with the same two indices, so the fragment's order and the
            // adapter's rows stay aligned during the drag.
            Collections.swap(channels, fromPos, toPos);
            Collections.swap(channelAdapter.channels, fromPos, toPos);

            recyclerView.getAdapter().notifyItemMoved(fromPos, toPos);
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i)
        {
            // ignore swipe
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState)
        {
            super.onSelectedChanged(viewHolder, actionState);

            // Only the start of a drag is handled here; the idle and other states run just the
            // superclass code.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG)
            {
                // Drag started, so get the dragged channel from the view holder
                if (selectedChannels != null && !selectedChannels.isEmpty())
                {
                    // The loop below compares by identity, so only the very instance held in
                    // selectedChannels counts as the dragged channel.
                    draggedChannel = channels.get(viewHolder.getAdapterPosition());

                    // remove all selected channels from channels, except the one that will be dragged
                    // to show proper preview
                    for (Channel ch: selectedChannels)
                    {
                        // If the dragged row is not itself ticked, every ticked channel is removed
                        // here, and clearView puts all of them back after it.
                        if (ch == draggedChannel)
                        {
                            channelAdapter.showChannelCount((ChannelSortingAdapter.ChannelSortingViewHolder)viewHolder,
                                    true, selectedChannels.size());
                        }
                        else
                        {
                            // remove
                            channels.remove(ch);

                            // The index is read before the removal, so that notifyItemRemoved
                            // reports the row's old place.
                            int positionToRemove = channelAdapter.channels.indexOf(ch);
                            channelAdapter.channels.remove(ch);
                            channelAdapter.notifyItemRemoved(positionToRemove);
                        }
                    }
                }
            }
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder)
        {
            super.clearView(recyclerView, viewHolder);

            // Raises the loading overlay after every drag; onChannelsChanged lowers it when new
            // channel data arrives.
            overlayView.setVisibility(View.VISIBLE);

            // check if we had dragged selection and need to insert them around dragged item
            if (selectedChannels != null && !selectedChannels.isEmpty())
            {
                // insert selected channels around dragged item
                int draggedItemPosition = viewHolder.getAdapterPosition();
                // Channels removed when the drag started now follow the dragged row, in the order
                // they were ticked: if it ends at index 4 and two others were removed, they go to
                // indices 5 and 6.
                int adjacentPosition = draggedItemPosition;

                for (Channel ch: selectedChannels)
                {
                    // check if we have current channel in main list
                    if (channels.contains(ch))
                    {
                        // the dragged channel is still in the main list, so hide its selected channel count
                        channelAdapter.showChannelCount((ChannelSortingAdapter.ChannelSortingViewHolder)viewHolder, false, 0);
                    }
                    else
                    {
                        // we will insert items on next position from draggedItemPosition
                        adjacentPosition++;

                        channels.add(adjacentPosition, ch);
                    }
                }

                // clear selected channels after they are restored on main list
                selectedChannels.clear();
            }

            // Besides closing the panel, this also empties selectedChannels.
            resetViews();

            // save new order
            viewModel.saveSortedChannels(channels);
        }
    };

    /**
     * Closes the picker and the position panel and clears the selection; it needs at least one
     * channel, because it reads channels.get(0). updatePositionPicker runs before the selection is
     * cleared, so while channels are still ticked it points the picker and selectedPosition at the
     * first of them, replacing the 1 set just before.
     */
    public final void resetViews()
    {
        sortingPositionDivider.setVisibility(View.GONE);
        positionPicker.setVisibility(View.GONE);
        upChevronView.setVisibility(View.VISIBLE);
        downChevronView.setVisibility(View.GONE);
        positionSelectedText.setText(String.valueOf(channels.get(0).getProfileChannelNumber()));
        selectedPosition = 1;
        updatePositionPicker();
        pickPositionLayout.setVisibility(View.GONE);
        selectedChannels.clear();
    }

    /**
     * The overlay goes up before the dialog opens. Cancel lowers it again; Reset asks the view
     * model for the sorted channels, and onChannelsChanged lowers the overlay when they arrive.
     * Either button then closes the dialog.
     */
    public void onResetClicked(View view)
    {
        setLoading(true);

        // show dialog first
        AlertDialogFragment alert = new AlertDialogFragment(
                IntentFactory.formatString(AppUtils.getStringRes(R.string.settings_channel_sorting_reset_modal_title)),
                AppUtils.getStringRes(R.string.settings_channel_sorting_reset_modal_message),
                Arrays.asList(new Integer[]{
                        R.string.common_button_text_cancel,
                        R.string.common_button_reset }),
                v ->
                {
                    // Each button's tag holds the string resource id of its label, which tells
                    // which button was pressed.
                    int messageId = (int) v.getTag();

                    if ( messageId != R.string.common_button_reset )
                    {
                        setLoading(false);
                    }
                    else
                    {
                        // reset
                        viewModel.loadSortedChannels();
                    }

                    AlertDialogFragment.dismissIfShowing(getParentFragmentManager());
                });

        // show the alert
        getParentFragmentManager()
                .beginTransaction()
                .add(alert, "AppAlertDialog")
                .commitAllowingStateLoss();
    }

    public final void setLoading(boolean active)
    {
        // INVISIBLE rather than GONE keeps the overlay's space in the layout.
        overlayView.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Copies the data into a new list, so later moves do not edit the list passed in, and the
     * adapter gets its own copy as well. The selection in both places is dropped, the panel is
     * hidden, and the overlay is lowered.
     */
    public void onChannelsChanged(List<Channel> channels)
    {
        this.channels = new LinkedList<>();
        this.channels.addAll(channels);

        channelAdapter.selectedChannels.clear();
        channelAdapter.channels.clear();
        channelAdapter.channels.addAll(channels);
        channelAdapter.notifyDataSetChanged();
        selectedChannels.clear();
        updateSelectionUi();

        setLoading(false);
    }

    public void onCancelClicked(View view)
    {
        resetViews();
        // Cancel also clears the adapter's selection and redraws every row without it.
        channelAdapter.selectedChannels.clear();
        channelAdapter.notifyDataSetChanged();
    }

    /**
     * Called by the adapter when a row is ticked or unticked; the position argument is not used. A
     * channel that is already held is not added again.
     */
    public void onChannelSelectionChanged(Channel channel, int position, boolean isSelected)
    {
        if (isSelected)
        {
            if (!selectedChannels.contains(channel))
            {
                selectedChannels.add(channel);
            }
        }
        else
        {
            selectedChannels.remove(channel);
        }

        updateSelectionUi();
    }

    /**
     * Sets the picker range to 1..n, where n is the channel count, and shows each row's profile
     * channel number in place of its index: for channels numbered 5, 9 and 12, the value 2
     * displays 9. It then moves to the row whose number matches the first ticked channel, or the
     * first channel when nothing is ticked.
     */
    public final void updatePositionPicker()
    {
        //Pick position min value is 1
        int startPosition = 1;
        int endPosition = channels.size();

        String[] userMessages = new String[endPosition];

        for(int i = 0; i < channels.size(); i++)
        {
            userMessages[i] = String.valueOf(channels.get(i).getProfileChannelNumber());
        }

        // number of the first selected channel, or of the first channel if none is selected
        int currentChannel = -1, value = -1;

        if (selectedChannels != null && !selectedChannels.isEmpty())
        {
            currentChannel = selectedChannels.get(0).getProfileChannelNumber();
        }
        else
        {
            currentChannel = channels.get(0).getProfileChannelNumber();
        }

        // update selected position as well
        positionSelectedText.setText(String.valueOf(currentChannel));

        positionPicker.setMinValue(startPosition);
        positionPicker.setMaxValue(endPosition);
        positionPicker.setDisplayedValues(userMessages);

        // There is no break, so if two channels share a number the last one wins; if none match,
        // the picker value and selectedPosition stay as they were.
        for (int i = 0; i < endPosition; i++)
        {
            if (userMessages[i].equals(String.valueOf(currentChannel)))
            {
                value = i + 1;
                positionPicker.setValue(value);
                selectedPosition = value;
            }
        }
    }

    /**
     * The subtitle shows how many channels are ticked; the picker is rebuilt only when at least
     * one is ticked, which also moves it to the first ticked channel.
     */
    public void updateSelectionUi()
    {
        // update title
        subTitleView.setText(
                IntentFactory.formatString(
                        getString(R.string.settings_channel_sorting_picker_position_title),
                        String.valueOf(selectedChannels.size())));

        // we show the picker position only when one or more channels are selected
        if(selectedChannels.size() > 0)
        {
            updatePositionPicker();
            pickPositionLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            pickPositionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * newVal is one-based, so channel newVal-1 gives the number shown: with numbers 5, 9 and 12, a
     * value of 3 shows 12.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal)
    {
        //We save the selected position
        selectedPosition = newVal;
        //We update the text [View] for the selected position
        positionSelectedText.setText(String.valueOf(channels.get(newVal-1).getProfileChannelNumber()));
    }
}
