/*
 * Lists the download storage locations as switches that act like a radio group: at most one is on,
 * and turning the on switch off falls back to the default location. The rows are rebuilt from
 * CacheStorage on every onResume, and with fewer than two locations the screen returns straight to
 * StorageUsageFragment. touchListener raises userTouched when a switch is touched, and
 * checkChangeListener acts only when it can consume that flag. Because of this, setChecked calls
 * made by the code itself, while building rows or syncing the others, do not change the stored
 * location.
 */
package app.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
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
import app.analytics.tracking.CacheStorage;
import app.analytics.tracking.CacheStorage.StorageLocation;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class StorageLocationFragment extends BaseSettingsFragment {
    public View rootView; // Root view
    public LinearLayout entryContainer; // Root ll where child elements of this fragment are added.
    public LayoutInflater layoutInflater; // Layout inflater object
    public Map<SwitchCompat, StorageLocation> switchEntries = new HashMap<>(); // Check buttons corresponding to listed storage locations.
    public CacheStorage.StorageLocation selectedEntry; // Currently checked storage location.
    /**
     * Set by touchListener and consumed by checkChangeListener; false at rest.
     */
    public AtomicBoolean userTouched = new AtomicBoolean(false);

    @Override
    public void refreshUi() {
        RailViewUtils.setupToolbarWithTitle(getAbstractActivity(), rootView, R.id.toolbar, AppUtils.getStringRes(R.string.settings_downloads_store_location));
    }

    @Override
    public boolean handleBackPressed() {
        StorageUsageFragment storageUsageFragment = new StorageUsageFragment();
        SearchAndSettingActivity.TransitionType transitionType = SearchAndSettingActivity.TransitionType.SLIDE_OUT;
        AbstractActivity abstractActivity = getAbstractActivity();
        if (abstractActivity != null) {
            abstractActivity.navigateToFragment(storageUsageFragment, false, transitionType);
        }

        return true;
    }

    @Override
    public void handleUpNavigation() {
        closeDrawer();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.settings_storage_location, container, false);
        RailViewUtils.setupToolbarWithListener(getAbstractActivity(), rootView, R.id.toolbar, !DorsafenUtils.isTablet(), clickListener);

        // Requires an attached activity, since getActivity() is dereferenced here.
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        entryContainer = rootView.findViewById(R.id.ll_settings_root_area);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        List<StorageLocation> storageLocations = CacheStorage.getStorageLocations();
        // Zero or one location leaves nothing to choose, so the method leaves before any row is
        // built.
        if (storageLocations.size() <= 1) {
            StorageUsageFragment storageUsageFragment = new StorageUsageFragment();
            SearchAndSettingActivity.TransitionType transitionType = SearchAndSettingActivity.TransitionType.SLIDE_OUT;
            AbstractActivity abstractActivity = getAbstractActivity();
            if (abstractActivity != null) {
                abstractActivity.navigateToFragment(storageUsageFragment, false, transitionType);
            }
            return;
        }

        // Rows are rebuilt on each resume; clearing first keeps old switches out of the map and
        // the container.
        switchEntries.clear();
        entryContainer.removeAllViews();

        selectedEntry = CacheStorage.getCurrentStorageLocation();

        for (StorageLocation entry : storageLocations) {
            // A null current location leaves every switch off.
            boolean selected = selectedEntry != null && selectedEntry.equals(entry);

            LinearLayout entryView = (LinearLayout) layoutInflater.inflate(R.layout.settings_entry_with_switch,
                    entryContainer,
                    false);
            SwitchCompat switchButton = entryView.findViewById(R.id.sw_settings_switch);
            // The listener is attached before setChecked, but userTouched is false at this point,
            // so the initial check does not write a location.
            switchButton.setOnCheckedChangeListener(checkChangeListener);
            switchButton.setTag(entry);
            switchButton.setChecked(selected);
            switchButton.setOnTouchListener(touchListener);
            TextView entryLabel = entryView.findViewById(R.id.tv_settings_entry);

            String label = AppUtils.getStoreLocationLabel(getAbstractActivity(), entry);

            entryLabel.setText(label);

            switchEntries.put(switchButton, entry);
            entryContainer.addView(entryView);

            // Divider
            entryContainer.addView(layoutInflater.inflate(R.layout.grey_line_horizontal_divider,
                    entryContainer,
                    false));

            switchEntries.put(Objects.requireNonNull(entryView.findViewById(R.id.sw_settings_switch)), entry);
        }
    }

    /**
     * Listener for click events on the page.
     */
    public final View.OnClickListener clickListener = v -> {
        switch (v.getId()) {
            case R.id.iv_back_arrow:
                closeDrawer();
                break;
            default:
                break;
        }
    };

    /**
     * Used to mark an event that is meant by the user, not accidental.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final View.OnTouchListener touchListener = (v, event) -> {
        // Returns false so the switch still handles the touch and toggles as usual.
        userTouched.set(true);
        return false;
    };

    /**
     * Listener to check change callbacks.
     * Make sure callback is derived from user input.
     */
    public final CompoundButton.OnCheckedChangeListener checkChangeListener =
            (buttonView, isChecked) -> {
                // getAndSet(false) consumes the flag at the first callback, so the setChecked
                // calls in the loop below, which fire this listener again, return at once. Example
                // with A on: tapping B stores B, turns A off and leaves B on. Tapping B off again
                // stores the default and turns on whichever row equals it, or none if no row does.
                if (userTouched.getAndSet(false)) {

                    if (isChecked) {
                        selectedEntry = (StorageLocation) buttonView.getTag();
                    } else {
                        selectedEntry = CacheStorage.getDefaultStorageLocation();
                    }

                    CacheStorage.setCurrentStorageLocation(selectedEntry);
                    // Every row, including the tapped one, is forced to match selectedEntry.
                    for (Map.Entry<SwitchCompat, StorageLocation> otherEntry : switchEntries.entrySet()) {
                        StorageLocation entry = otherEntry.getValue();
                        SwitchCompat buttonView2 = otherEntry.getKey();
                        buttonView2.setChecked(selectedEntry != null && selectedEntry.equals(entry));
                    }
                }
            };
}
