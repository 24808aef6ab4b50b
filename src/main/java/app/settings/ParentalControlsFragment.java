package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;
import com.calmetra.vodafonetv.components.views.CustomSeekBar;
import com.calmetra.vodafonetv.lib.model.ParentalValue;

import app.badge.AnalyticsTracker;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.config2.ConfigHolder;
import app.access.EventDispatcher;
import app.access.PinManager;
import app.access.StorageHolder;
import app.analytics2.AnalyticsEvent;
import app.analytics2.AnalyticsScreen;
import app.menu.request.MenuConfigLoader;
import app.catalog.store.sync.RealmHelper;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.device.chooser.InsertPinDialog;
import app.events.AssetAttributeEvent;
import app.content.model.ScheduledSlot;
import app.settings.adapters.ParentalOptionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class ParentalControlsFragment extends BaseSettingsFragment implements InsertPinDialog.PinDialogListener {

    public int initialRating;
    public boolean initialSwitchState;
    public String initialRatingName = "";
    public String currentRatingName = "";
    public View rootView;
    public SwitchCompat parentalSwitch;        // The switch component to enable/disable parental control.
    public RecyclerView parentalOptionsList;   // The parental options to choose from.
    public ParentalOptionAdapter parentalOptionsAdapter;   // The parental options list adapter.
    public TextView titleTextView;             // Settings title.
    public TextView messageInfoTextView;       // Info message.
    public boolean pinVerified = false;        // Flag to check if is necessary to confirm again the parental pin.
    public CustomSeekBar parentalOptionsSeekBar;// Ref to the seek on the bottom
    public List<ScheduledSlot> listParentalValue = new ArrayList<>();
    public List<ScheduledSlot> listParentalValueWithEnabled = new ArrayList<>();
    public boolean preventSeekBarCallback;

    /**
     * Used to define the action of the back icon present on the toolbar action bar on
     * the ParentalFragment. When the back icon is pressed, the goBack() method is called.
     */
    public final View.OnClickListener ivBackArrowListener = v -> {
        if (v.getId() == R.id.iv_back_arrow) {
            goBack();
        }
    };

    public final CompoundButton.OnCheckedChangeListener switchCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The tag is set in onCreateView after the listener; setChecked there runs before the
            // tag exists, and this cast on a null tag would throw.
            if (((Integer) buttonView.getTag()) == R.id.settings_parental_entry_parental_switch) {
                // Disabled until the change is confirmed or reverted, so a second toggle cannot
                // start another dialog.
                parentalSwitch.setEnabled(false);
                if (isAdded()) {
                    // When the switch row is hidden the switch stays disabled, because no
                    // confirmation path runs.
                    if (PinManager.getInstance().isPvSwitchEnabled()) {
                        if (pinVerified) {
                            onSwitchConfirmed(ParentalControlsFragment.this);
                        } else {
                            // A dismissed pin dialog should undo this switch change.
                            revertSwitchOnCancel = true;
                            RailViewUtils.showDefaultPinChangeDialog(getParentFragmentManager(), () -> {
                                InsertPinDialog insertPinFragment = new InsertPinDialog(new ParentalSwitchPinListener(ParentalControlsFragment.this), true);
                                insertPinFragment.show(getParentFragmentManager(), "InsertPinDialog");
                            }, ParentalControlsFragment.this::revertSwitchState);
                        }
                    }
                }
            }
        }
    };

    public List<ScheduledSlot> listAllOptions = new ArrayList<>();

    /**
     * The list width is unknown until the first layout, so the adapter and seek bar are built here
     * and the listener removes itself to run once.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener parentalOptionsListLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            //Setup the layout for positions and bounds
            rebuildAdapter();
            //Remove the listener
            parentalOptionsList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            //Setup of seekbar
            setupSeekBar();
        }
    };

    // Whether a dismissed pin dialog should revert the switch instead of restoring the seek bar
    public boolean revertSwitchOnCancel = true;

    public ParentalControlsFragment() {
        // Required empty public constructor
    }

    @Override
    public void refreshUi() {
        //Fill in information
        RailViewUtils.setupToolbarWithTitle(getAbstractActivity(), rootView, R.id.toolbar, AppUtils.getStringRes(R.string.settings_parental_controls));
        titleTextView.setText(AppUtils.getStringRes(R.string.settings_parental_controls));
        messageInfoTextView.setText(AppUtils.getStringRes(R.string.settings_parental_controls_info_message));
    }

    @Override
    public boolean handleBackPressed() {
        Fragment targetFragment = new SettingsFragment();
        SearchAndSettingActivity.TransitionType transitionType = SearchAndSettingActivity.TransitionType.SLIDE_OUT;
        AbstractActivity activity = getAbstractActivity();
        if (activity != null)
            activity.navigateToFragment(targetFragment, false, transitionType);
        return true;
    }

    @Override
    public void handleUpNavigation() {
        goBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.settings_parental_controls_fragment, container, false);

        RailViewUtils.setupToolbarWithListener(getAbstractActivity(), rootView, R.id.toolbar, !DorsafenUtils.isTablet(), ivBackArrowListener);

        //Bind the parental switch entry
        LinearLayout parentalEntry = (LinearLayout) rootView.findViewById(R.id.settings_parental_entry_parental_switch);
        parentalEntry.setOnClickListener(ivBackArrowListener);
        titleTextView = (TextView) parentalEntry.findViewById(R.id.tv_settings_entry);

        //Bind the parental switch
        parentalSwitch = (SwitchCompat) parentalEntry.findViewById(R.id.sw_settings_switch);
        // Set before the listener is attached, so the initial state does not trigger a pin prompt.
        initialSwitchState = AppUtils.getBoolPref("key_settings_parental_control_active");
        parentalSwitch.setChecked(initialSwitchState);
        parentalSwitch.setOnCheckedChangeListener(switchCheckListener);
        parentalSwitch.setTag(R.id.settings_parental_entry_parental_switch);

        View divider = rootView.findViewById(R.id.tv_settings_sub_info_header_divider);

        if (PinManager.getInstance().isPvSwitchEnabled()) {
            parentalEntry.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            parentalEntry.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            // Without the switch row, parental control is always treated as on.
            parentalSwitch.setChecked(true);
        }

        //Info message about the watershed
        messageInfoTextView = (TextView) rootView.findViewById(R.id.tv_settings_sub_info_header);
        updateWatershedNotice();

        initialRating = AppPreferences.getParentalControlActiveLevel();

        loadOptions();

        //Parental options list
        parentalOptionsList = (RecyclerView) rootView.findViewById(R.id.rv_parental_options_list);
        parentalOptionsList.setVisibility(View.VISIBLE);

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        parentalOptionsList.setLayoutManager(horizontalLayoutManager);
        parentalOptionsList.setHasFixedSize(false);
        //Setup the listener for the layout
        parentalOptionsList.getViewTreeObserver().addOnGlobalLayoutListener(parentalOptionsListLayoutListener);

        parentalOptionsSeekBar = (CustomSeekBar) rootView.findViewById(R.id.sb_parental_controls);
        parentalOptionsSeekBar.setVisibility(View.VISIBLE);
        // The seek bar needs the image count before setupSeekBar divides by it.
        parentalOptionsSeekBar.setMaxImages(listParentalValueWithEnabled.size());

        updateVisibility(parentalSwitch.isChecked());

        return rootView;
    }

    /**
     * Rebuild the adapter, it should be called when there was update in the screen, like when the
     * Parental Control Switch has been activated or not.
     */
    public final void rebuildAdapter() {
        //Setup the layout for postions and bounds
        parentalOptionsAdapter = new ParentalOptionAdapter(getContext(), listParentalValueWithEnabled, rootView.getWidth());
        parentalOptionsList.setAdapter(parentalOptionsAdapter);
    }

    public final void updateSeekBarPosition(CustomSeekBar seekBar, boolean positionSelected) {
        if (parentalOptionsAdapter != null) {
            if (positionSelected) {
                // Selected moves the thumb to the current position; otherwise it returns to the
                // previous one, used after a cancelled pin.
                parentalOptionsAdapter.maxEnabledIndex = getSelectedPosition();
                seekBar.setProgress(seekBar.getProgressImagePositions().get(getSelectedPosition()));
            } else {
                parentalOptionsAdapter.maxEnabledIndex = parentalOptionsSeekBar.getPreviousPositionSelected();
                seekBar.setProgress(seekBar.getProgressImagePositions().get(parentalOptionsSeekBar.getPreviousPositionSelected()));
            }
            parentalOptionsAdapter.notifyDataSetChanged();
        }
    }

    public final int getSelectedPosition() {
        return parentalOptionsSeekBar.getPositionSelected();
    }


    public static void selectOption(ParentalControlsFragment parentalCtrlFrag, ScheduledSlot slot) {
        // pinVerified is reset in onResume, so the pin is asked again after the screen returns to
        // the foreground.
        if (parentalCtrlFrag.pinVerified) {
            parentalCtrlFrag.applySelection(slot);
        } else {
            // Ask for the parental pin before applying the selected option
            parentalCtrlFrag.revertSwitchOnCancel = false;
            // Only one pin dialog at a time; a repeated selection while one is open is dropped.
            if (parentalCtrlFrag.getParentFragmentManager().findFragmentByTag("InsertPinDialog") == null) {
                // Ignore any swipe click in seek bar until user confirm the pin correctly
                parentalCtrlFrag.preventSeekBarCallback = true;
                InsertPinDialog insertPinFragment = new InsertPinDialog(new ParentalPinCallback(parentalCtrlFrag, slot), true, true, null);
                insertPinFragment.show(parentalCtrlFrag.getParentFragmentManager(), "InsertPinDialog");
            }
        }
    }

    /**
     * Apply the parental switch change after the pin was confirmed.
     */
    public static void onSwitchConfirmed(ParentalControlsFragment parentalFragment) {
        parentalFragment.pinVerified = true;
        // Turning the switch either way resets the level to 0 before options are reloaded.
        AppPreferences.setParentalControlActive(parentalFragment.parentalSwitch.isChecked(), false);
        //Apply a 0 parental level
        AppPreferences.applyParentalLevel(0, false);

        // The options are rebuilt only when turning on; turning off just hides them.
        if (parentalFragment.parentalSwitch.isChecked()) {
            //Loading options to setup the lists
            parentalFragment.loadOptions();
            //Rebuild the parental options related screens
            parentalFragment.rebuildAdapter();
            //Setup of seekbar
            parentalFragment.setupSeekBar();

            RealmHelper.getMenuDataLoader().updateConfigs();
        }

        //Track analytics
        AnalyticsTracker.trackValueChange(AnalyticsEvent.SETTINGS_PARENTAL_RATING, (parentalFragment.parentalSwitch.isChecked()) ? "Off" : "On", (parentalFragment.parentalSwitch.isChecked()) ? "On" : "Off", null);

        //Trigger UI
        parentalFragment.updateVisibility(parentalFragment.parentalSwitch.isChecked());

        //Allow switch
        parentalFragment.parentalSwitch.setEnabled(true);

        RealmHelper.getMenuDataLoader().updateConfigs();
    }

    /**
     * Revert the parental switch.
     */
    public static void revertSwitch(ParentalControlsFragment parentalFragment) {
        parentalFragment.revertSwitchState();
    }

    /**
     * Apply the selected parental option after the pin was confirmed.
     *
     * @param slot The selected option.
     */
    public final void applySelection(ScheduledSlot slot) {
        pinVerified = true;
        // The level is stored before loadOptions so enabled flags and names reflect the new
        // choice.
        AppPreferences.applyParentalLevel(slot.index, false);
        updateVisibility(parentalSwitch.isChecked());
        loadOptions();
        if (parentalOptionsAdapter != null) {
            parentalOptionsAdapter.notifyDataSetChanged();
        }
        preventSeekBarCallback = false;
        RealmHelper.getMenuDataLoader().updateConfigs();
        // Moves the thumb to the confirmed option; preventSeekBarCallback is cleared first so the
        // seek bar reacts again.
        updateSeekBarPosition(parentalOptionsSeekBar, true);
    }

    /**
     * Load the parental values to populate the parental ratings list and to setup the horizontal
     * seek bar.
     */
    public final void loadOptions() {
        //Fetch the parental values
        List<ParentalValue> loadParentalValues = ((MenuConfigLoader) RealmHelper.getItemMapper()).loadParentalValues(false);

        listAllOptions.clear();
        listParentalValueWithEnabled.clear();
        int parentalRating = AppPreferences.getParentalControlActiveLevel();
        ParentalValue upperParental = null;

        for (ParentalValue prefValue : loadParentalValues) {
            if (prefValue.canShowOnUiName()) {

                // An option is flagged enabled only when its level is above the active level.
                boolean enabled = parentalRating < prefValue.getIndexValue();

                //verify the closest upper parental value
                if ((upperParental != null && prefValue.getIndexValue() > parentalRating && prefValue.getIndexValue() < upperParental.getIndexValue()) ||
                        (upperParental == null && prefValue.getIndexValue() > parentalRating)) {
                    upperParental = prefValue;
                }

                ScheduledSlot prefOptionObject = new ScheduledSlot(
                        prefValue.getIndexValue(),
                        prefValue.getUiName(),
                        IntentFactory.ratingLogoResId(prefValue.getLogoName()),
                        enabled,
                        prefValue.getSelectable());
                listAllOptions.add(prefOptionObject);

                // Only selectable options get a place on the seek bar and in the list;
                // listAllOptions keeps every visible option.
                if (prefValue.getSelectable()) {
                    listParentalValueWithEnabled.add(prefOptionObject);
                }
            }
        }

        // A single space rather than empty when no level is above the active one.
        if (upperParental == null) {
            currentRatingName = " ";
        } else {
            currentRatingName = upperParental.getUiName();
        }

        //set the initial rating name on the first load only
        if (initialRatingName.isEmpty()) {
            initialRatingName = currentRatingName;
        }
    }

    /**
     * Update the view's visibility and addapt to the given
     * parental control active/unactive.
     *
     * @param active Parental control is active.
     */
    public final void updateVisibility(boolean active) {
        //Only update if has options to update
        if (!active || (listParentalValueWithEnabled == null || listParentalValueWithEnabled.isEmpty())) {
            messageInfoTextView.setVisibility(View.GONE);
            parentalOptionsList.setVisibility(View.GONE);
            parentalOptionsSeekBar.setVisibility(View.GONE);
            return;
        }

        updateWatershedNotice();

        parentalOptionsList.setVisibility(View.VISIBLE);
        parentalOptionsSeekBar.setVisibility(View.VISIBLE);
    }

    /**
     * Revert the parental control state, i.e. turn off the
     * parental switch and the related elements.
     */
    public final void revertSwitchState() {
        //Being careful of listeners
        parentalSwitch.setOnCheckedChangeListener(null);
        //Revert check
        parentalSwitch.setChecked(!parentalSwitch.isChecked());
        parentalSwitch.setOnCheckedChangeListener(switchCheckListener);
        //Unlock
        parentalSwitch.setEnabled(true);
    }

    /**
     * Setup the seek bar related stuff and calculate and assign all the needed values.
     */
    public final void setupSeekBar() {

        if (listParentalValueWithEnabled == null || listParentalValueWithEnabled.isEmpty()) {
            return;
        }

        int parentalValue = AppPreferences.getParentalControlActiveLevel();
        //Now setup images based on options
        //Positions
        if (parentalOptionsSeekBar.maxImages != 0) { //Avoid division by 0
            int max = parentalOptionsSeekBar.getMax();
            // Integer division drops the remainder, so the last slot may end short of max.
            int parts = max / parentalOptionsSeekBar.maxImages;
            // The first mark sits half a segment in so each option is centred in its slot; with
            // max 100 and 4 images, parts is 25 and the positions are 12, 37, 62, 87. Positions
            // are appended, so calling this again grows the list beyond maxImages.
            for (int seekBarInt = 0; seekBarInt < parentalOptionsSeekBar.maxImages; seekBarInt++) {
                //Dynamically update the position
                if (seekBarInt == 0) {
                    //We should "center" the position in the begining
                    parentalOptionsSeekBar.progressImagePositions.add((parts / 2));
                } else {
                    parentalOptionsSeekBar.progressImagePositions.add(parentalOptionsSeekBar.progressImagePositions.get(seekBarInt - 1) + parts);
                }
            }
        }

        //Loop will add the "enabled" objects
        parentalOptionsSeekBar.setOptionObjects(listParentalValueWithEnabled);
        int seekFirstPosition = 1;
        // Levels 0 and 1 both start the seek bar at its first position.
        if (parentalValue > 1) {
            //Find the first selectable position, starting from the level before the current parental level
            for (int index = 1; index < listAllOptions.size(); index++) {
                // Walks downwards from the level just below the active one until it meets an
                // option that is also selectable; its index in the selectable list becomes the
                // starting seek position.
                int lookUpValue = parentalValue - index;
                // This uses the level value as an index into listAllOptions, so it assumes levels
                // match list positions; once the look-up falls below zero or past the end, the
                // search stops and seekFirstPosition keeps its default of 1.
                if (lookUpValue >= 0 && lookUpValue < listAllOptions.size()) {

                    ScheduledSlot obj = listAllOptions.get(lookUpValue);

                    boolean found = false;
                    for (int seekIndex = 0; seekIndex < listParentalValueWithEnabled.size(); seekIndex++) {

                        if (listParentalValueWithEnabled.get(seekIndex).index == obj.index) {
                            seekFirstPosition = seekIndex;
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        break;
                    }
                } else {
                    break;
                }
            }

            parentalOptionsSeekBar.setSeekFirstPosition(seekFirstPosition);
        } else {
            parentalOptionsSeekBar.setSeekFirstPosition(0);
        }
        // parentalOptionsAdapter must already exist here; setupSeekBar is only called after
        // rebuildAdapter.
        parentalOptionsAdapter.maxEnabledIndex = getSelectedPosition();

        //Setup of the postion of the ticks
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) parentalOptionsList.getLayoutParams();
        //Update the item width
        int itemWidth = (rootView.getWidth() - (params.leftMargin + params.rightMargin)) / listParentalValueWithEnabled.size();
        parentalOptionsSeekBar.setItemWidth(itemWidth);

        // The bounds are captured once, so the listener keeps these values even if the options
        // change later.
        final int MIN = parentalOptionsSeekBar.getFirstPosition();
        final int MAX = parentalOptionsSeekBar.getLastPosition();

        //Set the listener
        parentalOptionsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Reloads options and moves the thumb back to the previously selected position after
            // the change is declined.
            public void restoreSelection() {
                loadOptions();
                //Rebuild the adapter with the values once again
                if (parentalOptionsAdapter != null) {
                    parentalOptionsAdapter.notifyDataSetChanged();
                }
                preventSeekBarCallback = false;
                updateSeekBarPosition(parentalOptionsSeekBar, false);
            }


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //Verify if seek bar position is bounded by max and min

                if (progress <= MIN) {
                    parentalOptionsSeekBar.setMaxMinProgress(MIN);
                }
                if (progress >= MAX) {
                    parentalOptionsSeekBar.setMaxMinProgress(MAX);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // While a pin dialog is pending, releases of the thumb are ignored so only one
                // selection waits for confirmation.
                if (preventSeekBarCallback) {
                    return;
                }

                seekBar.setProgress(seekBar.getProgress());
                //Get selected option on seekbar
                ScheduledSlot slot = listParentalValueWithEnabled.get(getSelectedPosition());
                //Verify if it is necessaire pin on pin dialog
                revertSwitchOnCancel = false;
                // The dialog needs an attached fragment manager, so nothing is shown when the
                // fragment is not visible.
                if (isVisible()) {
                    RailViewUtils.showDefaultPinChangeDialog(getParentFragmentManager(), () -> selectOption(ParentalControlsFragment.this, slot), this::restoreSelection);
                }
            }
        });
    }

    public final void updateWatershedNotice() {
        // The watershed notice is only considered under the older parental mode; otherwise it is
        // always hidden.
        if (!GdprHelper.isNewParentalActivated(ConfigHolder.getProperties())) {
            // check if any ...watershedEnabled:true, if so, show the watershed layout
            HashMap<String, String> resultMap = (HashMap<String, String>) StorageHolder.getStorage().getConsentsByKey(
                    "key_settings_live_watershed_enabled",
                    "key_settings_recording_watershed_enabled");
            // A missing key parses as false.
            boolean watershedActiveForLive = Boolean.parseBoolean(resultMap.get("key_settings_live_watershed_enabled"));
            boolean watershedActiveForRec = Boolean.parseBoolean(resultMap.get("key_settings_recording_watershed_enabled"));
            if (watershedActiveForLive || watershedActiveForRec) {
                messageInfoTextView.setVisibility(View.VISIBLE);
                return;
            }
        }

        messageInfoTextView.setVisibility(View.GONE);
    }

    @Override
    public void onPinSucceeded() {
    }

    @Override
    public void onPinShown() {
    }

    @Override
    public void onPinFailed() {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onDismissed() {
        // The same dismissal serves both the switch and the seek bar; revertSwitchOnCancel tells
        // which one started it.
        if (revertSwitchOnCancel) {
            //The PIN was not confirmed so the switch change is reverted
            revertSwitchState();
        } else {
            //Re-set the adapter so that the options are truly "disabled"
            loadOptions();
            //Rebuild the adapter with the values once again
            if (parentalOptionsAdapter != null) {
                parentalOptionsAdapter.notifyDataSetChanged();
            }
            preventSeekBarCallback = false;
            updateSeekBarPosition(parentalOptionsSeekBar, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Listeners are told only if the switch or the level differs from when the screen was
        // created.
        if ((initialSwitchState != parentalSwitch.isChecked()) || (initialRating != AppPreferences.getParentalControlActiveLevel())) {
            EventDispatcher.postEvent(new AssetAttributeEvent(null, null, null));
        }

        // Fires only when the rating name changed during this screen's life.
        if (!initialRatingName.equals(currentRatingName)) {
            AnalyticsTracker.trackValueChange(AnalyticsEvent.SETTINGS_PARENTAL_RATING, initialRatingName, currentRatingName, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //Restore the pin verified
        pinVerified = false;
        // Tracking
        AnalyticsTracker.trackPage(AnalyticsScreen.SETTINGS_PARENTAL_CONTROLS);
    }
}
