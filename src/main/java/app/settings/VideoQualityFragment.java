/*
 * Shows two switches, HIGH and LOW, for the download video quality stored in
 * AppPreferences.DownloadSetting.VIDEO_QUALITY; they act like a radio group that may also be all
 * off. onCreateView links each switch to its ImageQuality through both its tag and
 * mQualitySwitches, then updateSwitches sets the checked states from the stored id. A touch on a
 * switch raises userChanging, so the shared checked-change listener saves a value only for user
 * changes. It ignores the programmatic setChecked calls made by updateSwitches. refreshUi sets the
 * toolbar and row titles from string resources.
 */
package app.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;

import app.badge.RailViewUtils;
import app.model2.ImageQuality;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AppPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoQualityFragment extends BaseSettingsFragment {
    //| ---------------------------------------------------------------------------------------- |//
    //|                                          Fields                                          |//
    //| ---------------------------------------------------------------------------------------- |//

    public View mRootView;

    /**
     * Row title views, assigned in onCreateView and relabelled by refreshUi, so refreshUi needs
     * onCreateView to have run first.
     */
    public TextView tvLowQuality;

    public TextView tvHighQuality;

    /**
     * Keys are the two switch widgets, values the quality each stands for; updateSwitches walks it
     * to set the checked states.
     */
    public Map<SwitchCompat, ImageQuality> mQualitySwitches = new HashMap<>();

    /**
     * Flag that helps identify and do something based on whether the user changed the switch state
     * or it changed programmatically
     */
    public AtomicBoolean userChanging = new AtomicBoolean(false);

    //| ---------------------------------------------------------------------------------------- |//
    //|                                        Override Methods                                  |//
    //| ---------------------------------------------------------------------------------------- |//

    @Override
    public void refreshUi() {
        RailViewUtils.setupToolbarWithTitle(getAbstractActivity(), mRootView, R.id.toolbar, AppUtils.getStringRes(R.string.settings_downloads_videoQuality));
        tvLowQuality.setText(AppUtils.getStringRes(R.string.settings_downloads_videoQuality_low));
        tvHighQuality.setText(AppUtils.getStringRes(R.string.settings_downloads_videoQuality_high));
    }

    @Override
    public boolean handleBackPressed() {
        // Back always returns to the download settings screen and reports the press as consumed.
        DownloadSettingsFragment fragment = new DownloadSettingsFragment();
        SearchAndSettingActivity.TransitionType transition = SearchAndSettingActivity.TransitionType.SLIDE_OUT;
        AbstractActivity activity = getAbstractActivity();
        if (activity != null) {
            activity.navigateToFragment(fragment, false, transition);
        }
        return true;
    }

    @Override
    public void handleUpNavigation() {
        closeDrawer();
    }

    /**
     * Updates the state of the switches
     */
    public final void updateSwitches() {
        // Stays null when no quality is stored, which leaves every switch unchecked.
        ImageQuality currentQuality = null;

        // Get the current image quality id
        String qualityId = AppPreferences.DownloadSetting.VIDEO_QUALITY.getValueString();
        if (!TextUtils.isEmpty(qualityId)) {
            currentQuality = ImageQuality.fromValue(qualityId);
        }

        // Update the switches checked state
        for (HashMap.Entry<SwitchCompat, ImageQuality> entry : mQualitySwitches.entrySet()) {
            SwitchCompat sw = entry.getKey();
            // Only the switch whose quality equals the stored one is checked; for example, a
            // stored LOW id checks the LOW switch and unchecks HIGH.
            sw.setChecked(currentQuality != null && currentQuality.equals(entry.getValue()));
        }
    }

    //| ---------------------------------------------------------------------------------------- |//
    //|                                        Getters and Setters                               |//
    //| ---------------------------------------------------------------------------------------- |//

    /**
     * @return the default ImageQuality or null if none is set
     */
    public final ImageQuality getDefaultQuality() {
        // Read from the preference's default value rather than the stored one; an empty default
        // gives null.
        ImageQuality defaultQuality = null;

        // Get the default ImageQuality if set
        String defaultQualityId = AppPreferences.DownloadSetting.VIDEO_QUALITY.getDefaultValueString();
        if (!TextUtils.isEmpty(defaultQualityId)) {
            defaultQuality = ImageQuality.fromValue(defaultQualityId);
        }

        return defaultQuality;
    }


    //| ---------------------------------------------------------------------------------------- |//
    //|                                         Listeners                                        |//
    //| ---------------------------------------------------------------------------------------- |//

    /**
     * Callback used to identify the state of the switches and update accordingly
     */
    public final CompoundButton.OnCheckedChangeListener checkedChange = (CompoundButton buttonView, boolean isChecked) -> {

        // Only do something if this is called because user changed the switch
        if (userChanging.getAndSet(false)) {
            // Worked example: tapping HIGH on sets userChanging, the flag is read and cleared
            // above, HIGH's id is saved, and updateSwitches unchecks LOW. That setChecked call
            // re-enters this listener with the flag already false, so nothing is saved again.
            String selectedId = null;
            if (isChecked) {
                // If the user turned a switch on then use its quality for downloads
                ImageQuality selectedQuality = (ImageQuality) buttonView.getTag();
                // The tag set in onCreateView supplies the quality, so each switch must carry an
                // ImageQuality tag before it can be toggled.
                selectedId = selectedQuality.getId();
            } else {
                // Otherwise (switch is off) we are selecting the default quality
                ImageQuality defaultQuality = getDefaultQuality();
                // Turning a switch off saves the default quality's id, or an empty string when no
                // default is set; updateSwitches may then check a switch again, such as the one
                // matching the default.
                if (defaultQuality != null) {
                    selectedId = defaultQuality.getId();
                }
            }

            // Save the value in preferences
            AppPreferences.DownloadSetting.VIDEO_QUALITY.setValue(TextUtils.isEmpty(selectedId) ? "" : selectedId);

            updateSwitches();
        }
    };

    public final View.OnTouchListener touchListener = (v, event) -> {
        // Indicate that the user is making some changes
        userChanging.set(true);
        // Returning false leaves the touch unconsumed, so the switch still toggles normally.
        return false;
    };

    /**
     * Click listener for back button
     */
    public final View.OnClickListener backListener = (View v) -> {
        // Only the back-arrow view closes the drawer; clicks from any other view id are ignored.
        if (v.getId() == R.id.iv_back_arrow) {
            closeDrawer();
        }
    };

    //| ---------------------------------------------------------------------------------------- |//
    //|                                         Overrides                                        |//
    //| ---------------------------------------------------------------------------------------- |//


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.settings_video_quality_fragment, container, false);

        RailViewUtils.setupToolbarWithListener(getAbstractActivity(), mRootView, R.id.toolbar, !DorsafenUtils.isTablet(), backListener);

        // High
        LinearLayout autoLl = mRootView.findViewById(R.id.settings_high_entry);
        // The same inner ids are looked up inside each entry layout, so both rows share one item
        // layout.
        SwitchCompat autoSwitch = autoLl.findViewById(R.id.sw_settings_switch);
        autoSwitch.setOnCheckedChangeListener(checkedChange);
        autoSwitch.setTag(ImageQuality.HIGH);
        autoSwitch.setOnTouchListener(touchListener);
        tvHighQuality = autoLl.findViewById(R.id.tv_settings_entry);
        // Registers the pair for updateSwitches; both rows must be registered before the call
        // below.
        mQualitySwitches.put(autoSwitch, ImageQuality.HIGH);

        // Low
        LinearLayout highLl = mRootView.findViewById(R.id.settings_low_entry);
        SwitchCompat highSwitch = highLl.findViewById(R.id.sw_settings_switch);
        highSwitch.setTag(ImageQuality.LOW);
        highSwitch.setOnCheckedChangeListener(checkedChange);
        highSwitch.setOnTouchListener(touchListener);
        tvLowQuality = highLl.findViewById(R.id.tv_settings_entry);
        mQualitySwitches.put(highSwitch, ImageQuality.LOW);

        // Sets the initial checked states from preferences; userChanging is still false, so the
        // listener saves nothing.
        updateSwitches();

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
