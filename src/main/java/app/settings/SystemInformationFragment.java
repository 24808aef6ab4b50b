/*
 * Shows a settings screen that lists device and app diagnostics as name/value rows in a vertical
 * RecyclerView. onCreateView inflates the layout and drops the last-login row unless a feature
 * flag is on. It also reads the device id, app version, package update time and household id once
 * into string fields. The adapter reads those cached fields, plus the live DRM state and stored
 * timestamps, every time a row is bound. refreshUi sets the toolbar title and rebinds all rows, so
 * it needs onCreateView to have set mRootView and mAdapter first. Back press swaps in the main
 * settings fragment, while the arrow and up navigation close the drawer.
 */
package app.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;

import app.access.AccessControlManager;
import app.access.AuthSessionManager;
import app.analytics.tracking.AppDeviceInfo;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.badge.DurationFormatter;
import app.badge.RailViewUtils;
import app.decoration.DividerDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SystemInformationFragment extends BaseSettingsFragment {

    private static final String DATE_FORMAT = "EEE MMM d yyyy HH:mm:ss";
    /**
     * A growable copy is needed because a plain Arrays.asList list is fixed-size and the remove
     * call in onCreateView would throw. List order, taken from the enum's declaration order, is
     * the row order on screen.
     */
    public List<SystemInfoItem> mItems = new ArrayList<>(Arrays.asList(SystemInfoItem.values()));
    public SystemInfoAdapter mAdapter;
    /**
     * These four values stay empty strings when the context is null or a lookup fails, so those
     * rows show a blank value.
     */
    public String mDeviceId = "";
    public String mSwVersion = "";
    public String mLastUpdate = "";
    public String mHouseholdId = "";
    public View mRootView;
    public SimpleDateFormat mDateFormat;

    /**
     * The listener ignores clicks from any view other than the back arrow.
     */
    public final View.OnClickListener mBackArrowListener = view -> {
        if (view.getId() == R.id.iv_back_arrow) {
            closeDrawer();
        }
    };

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.settings_generic_list_fragment, container, false);

        Context context = getContext();
        // The fourth argument is true only on non-tablet devices.
        RailViewUtils.setupToolbarWithListener(getAbstractActivity(), mRootView, R.id.toolbar, !DorsafenUtils.isTablet(), mBackArrowListener);
        RecyclerView recyclerView = mRootView.findViewById(R.id.rv_recycler_view);

        // The last login date is only listed when the API gateway feature is enabled
        if (!AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VTV_API_GATEWAY)) {
            // The row is removed by its enum value, not by index, so a repeated call on the same
            // list is a harmless no-op.
            mItems.remove(SystemInfoItem.LAST_LOGIN_DATE);
        }

        mAdapter = new SystemInfoAdapter();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);

        // The formatter is created before the context null check, so it exists even when the
        // values below are never filled. Rows that format timestamps rely on it at bind time.
        mDateFormat = new SimpleDateFormat(DATE_FORMAT, GdprHelper.getCurrentLocale());

        if (context != null) {
            recyclerView.addItemDecoration(new DividerDecoration((int) getResources().getDimension(R.dimen.default_divider), AppCompatResources.getDrawable(context, R.drawable.settings_divider)));
            mDeviceId = AuthSessionManager.getInstance().getDeviceId();

            mSwVersion = AppDeviceInfo.getAppVersionName(getAbstractActivity());

            Long lastUpdateTime = null;
            try {
                // lastUpdateTime is in milliseconds and is truncated to whole seconds before
                // formatting, for example 1,700,000,000,999 ms becomes 1,700,000,000 s.
                lastUpdateTime = (TimeUnit.MILLISECONDS.toSeconds(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime));
            } catch (PackageManager.NameNotFoundException e) {
                // On this failure lastUpdateTime stays null, so the check below leaves mLastUpdate
                // empty.
                e.printStackTrace();
            }
            if (lastUpdateTime != null) {
                mLastUpdate = DurationFormatter.formatSeconds(lastUpdateTime, mDateFormat);
            }

            int domainID = AppUtils.getDomainId();

            // A domain id of 0 leaves the household row blank, while a value such as 4521 is shown
            // as "4521".
            if (domainID != 0) {
                mHouseholdId = "" + domainID;
            }
        }

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refreshUi() {
        // mRootView and mAdapter are used unchecked, so this must not run before onCreateView.
        RailViewUtils.setupToolbarWithTitle(getAbstractActivity(), mRootView, R.id.toolbar, AppUtils.getStringRes(R.string.settings_system_information));

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean handleBackPressed() {
        // A fresh settings fragment is built on each back press. True is returned even when there
        // is no activity, so the press counts as handled either way.
        SettingsFragment settingsFragment = new SettingsFragment();
        SearchAndSettingActivity.TransitionType transitionType = SearchAndSettingActivity.TransitionType.SLIDE_OUT;
        AbstractActivity abstractActivity = getAbstractActivity();
        if (abstractActivity != null)
            abstractActivity.navigateToFragment(settingsFragment, false, transitionType);
        return true;
    }

    @Override
    public void handleUpNavigation() {
        closeDrawer();
    }

    public class SystemInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // The count reflects the list after the optional last-login removal.
            return mItems.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_entry_system_information, parent, false);
            return new InfoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates InfoViewHolder.
            InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
            String nameText = "";
            String valueText = "";
            // Both texts start empty, so any branch that sets no value shows a blank.
            switch (mItems.get(position)) {
                case DEVICE_ID:
                    nameText = AppUtils.getStringRes(R.string.settings_system_information_device_id);
                    valueText = mDeviceId;
                    break;
                case SW_VERSION_VTV_APP:
                    nameText = AppUtils.getStringRes(R.string.settings_system_information_sw_version_vtv_app);
                    valueText = mSwVersion;
                    break;
                case LAST_UPDATE_VTV_APP:
                    nameText = AppUtils.getStringRes(R.string.settings_system_information_last_update_vtv_app);
                    valueText = mLastUpdate;
                    break;
                case HOUSE_HOLD_ID:
                    nameText = AppUtils.getStringRes(R.string.settings_system_information_household_id);
                    valueText = mHouseholdId;
                    break;
                case DRM_STATUS:
                    nameText = AppUtils.getStringRes(R.string.settings_system_information_drm_status);
                    // Any state other than NOT_OK or OK, including the default case, is shown as
                    // player-not-initialized.
                    switch (AppDeviceInfo.getPakState()) {
                        case NOT_OK:
                            valueText = AppUtils.getStringRes(R.string.settings_system_information_drm_status_not_ok_value);
                            break;
                        case OK:
                            valueText = AppUtils.getStringRes(R.string.settings_system_information_drm_status_ok_value);
                            break;
                        default:
                            valueText = AppUtils.getStringRes(R.string.settings_system_information_player_not_initialized_value);
                            break;
                    }
                    break;
                case DORSAFEN_AUTH_N:
                    nameText = AppUtils.getStringRes(R.string.settings_system_information_dorsafen_auth_n);
                    long ssptokenTimeStamp = AppDeviceInfo.getSspTokenTimestamp();
                    // -1 marks a missing token time. Otherwise the millisecond value is truncated
                    // to seconds before formatting.
                    if (ssptokenTimeStamp != -1L) {
                        valueText = DurationFormatter.formatSeconds(TimeUnit.MILLISECONDS.toSeconds(ssptokenTimeStamp), mDateFormat);
                    } else {
                        valueText = AppUtils.getStringRes(R.string.settings_system_information_player_not_initialized_value);
                    }
                    break;
                case LAST_DORSAFEN_UPDATE:
                    nameText = AppUtils.getStringRes(R.string.settings_system_information_last_dorsafen_update);
                    long drmUpdateDate = AppDeviceInfo.getStoredLong();
                    // Like the token time, -1 means no value is stored and shows the
                    // player-not-initialized text.
                    if (drmUpdateDate != -1L) {
                        valueText = DurationFormatter.formatSeconds(TimeUnit.MILLISECONDS.toSeconds(drmUpdateDate), mDateFormat);
                    } else {
                        valueText = AppUtils.getStringRes(R.string.settings_system_information_player_not_initialized_value);
                    }
                    break;
                case LAST_LOGIN_DATE:
                    nameText = AppUtils.getStringRes(R.string.settings_system_information_last_login_date);
                    // With a default of -1, an unset value, zero or a negative stored value fails
                    // the check below and leaves the row blank. A positive value goes to
                    // formatSeconds with no millisecond conversion, unlike the two timestamps
                    // above.
                    long savedLoginTimeStamp = AppPreferences.getLastLoginDate(-1L);
                    if (savedLoginTimeStamp > 0) {
                        valueText = DurationFormatter.formatSeconds(savedLoginTimeStamp, mDateFormat);
                    }
                    break;
            }
            infoViewHolder.nameView.setText(nameText);
            infoViewHolder.valueView.setText(valueText);
        }

        public class InfoViewHolder extends RecyclerView.ViewHolder {

            public TextView nameView;
            public TextView valueView;

            /**
             * The holder looks up both text views once per inflated row, so binding only sets
             * their text.
             */
            public InfoViewHolder(@NonNull View itemView) {
                super(itemView);
                valueView = itemView.findViewById(R.id.tv_entry_value);
                nameView = itemView.findViewById(R.id.tv_entry_name);
            }
        }
    }

    /**
     * Declaration order sets the default row order, and every constant needs a branch in
     * onBindViewHolder or its row shows empty name and value.
     */
    public enum SystemInfoItem {
        DEVICE_ID, SW_VERSION_VTV_APP, LAST_UPDATE_VTV_APP, HOUSE_HOLD_ID, DRM_STATUS, DORSAFEN_AUTH_N, LAST_DORSAFEN_UPDATE, LAST_LOGIN_DATE
    }
}
