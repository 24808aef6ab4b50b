/*
 * Builds the notification settings screen, with up to three switches for recordings, downloads and
 * channel additions, each shown only when its access feature is enabled. onCreateView hides each
 * disabled entry together with its divider. It seeds each enabled switch from AppPreferences and
 * tags it with its entry id, and the shared switchListener reads that tag to pick which boolean
 * preference to write. refreshUi resets the toolbar title and the label texts, and the back paths
 * either return to the main settings screen or close the drawer.
 */
package app.settings;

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

import app.access.AccessControlManager;
import app.access.AssetNotifier;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.analytics2.AnalyticsScreen;
import app.badge.AnalyticsTracker;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;

public class NotificationsSettingsFragment extends BaseSettingsFragment {
  public View rootView;
  /**
   * A label is assigned only when its feature is enabled, so any of them can stay null; refreshUi
   * checks each one before use.
   */
  public TextView downloadsLabel, recordingsLabel, channelsLabel;

  @Override
  public void refreshUi() {
    RailViewUtils.setupToolbarWithTitle(
        getAbstractActivity(),
        rootView,
        R.id.toolbar,
        AppUtils.getStringRes(R.string.settings_notifications));

    if (downloadsLabel != null) {
      downloadsLabel.setText(AppUtils.getStringRes(R.string.settings_notify_download_available));
    }
    if (recordingsLabel != null) {
      recordingsLabel.setText(AppUtils.getStringRes(R.string.settings_notify_rec_available));
    }
    if (channelsLabel != null) {
      channelsLabel.setText(AppUtils.getStringRes(R.string.settings_notify_channels_added));
    }
  }

  @Override
  public boolean handleBackPressed() {
    final SettingsFragment f = new SettingsFragment();
    final AbstractActivity activity = getAbstractActivity();
    // The screen is replaced with a new SettingsFragment using a slide-out transition. When there
    // is no activity nothing happens, but the press is still reported as handled.
    if (activity != null) {
      activity.navigateToFragment(f, false, SearchAndSettingActivity.TransitionType.SLIDE_OUT);
    }
    return true;
  }

  @Override
  public void handleUpNavigation() {
    closeDrawer();
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.settings_notifications_fragment, container, false);

    // The fourth argument is true only when DorsafenUtils reports a non-tablet device; toolbar
    // clicks go to backClickListener.
    RailViewUtils.setupToolbarWithListener(
        getAbstractActivity(),
        rootView,
        R.id.toolbar,
        !DorsafenUtils.isTablet(),
        backClickListener);

    // Recordings
    final LinearLayout recordingsEntry =
        (LinearLayout) rootView.findViewById(R.id.settings_recs_available_entry);

    if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS)) {
      recordingsLabel = recordingsEntry.findViewById(R.id.tv_settings_entry);
      final SwitchCompat recordingsSwitch =
          recordingsEntry.findViewById(R.id.sw_settings_switch);

      recordingsSwitch.setChecked(
          AppPreferences.isNotificationEnabled(AssetNotifier.NotificationType.Recording));
      // The tag holds the entry's layout id so switchListener can tell which switch fired; a tag
      // equal to R.id.settings_recs_available_entry writes the recordings preference.
      recordingsSwitch.setTag(R.id.settings_recs_available_entry);
      // The listener is attached after setChecked, so seeding the initial value writes nothing
      // back.
      recordingsSwitch.setOnCheckedChangeListener(switchListener);
    } else {
      recordingsEntry.setVisibility(View.GONE);
      rootView.findViewById(R.id.settings_recs_available_divider).setVisibility(View.GONE);
    }

    // Downloads
    final LinearLayout downloadsEntry =
        (LinearLayout) rootView.findViewById(R.id.settings_downloads_available_entry);
    if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.DOWNLOAD)) {
      downloadsLabel = downloadsEntry.findViewById(R.id.tv_settings_entry);
      final SwitchCompat downloadsSwitch =
          (SwitchCompat) downloadsEntry.findViewById(R.id.sw_settings_switch);
      downloadsSwitch.setChecked(
          AppPreferences.isNotificationEnabled(AssetNotifier.NotificationType.D_available));
      downloadsSwitch.setTag(R.id.settings_downloads_available_entry);
      downloadsSwitch.setOnCheckedChangeListener(switchListener);
    } else {
      downloadsEntry.setVisibility(View.GONE);
      rootView.findViewById(R.id.settings_downloads_available_divider).setVisibility(View.GONE);
    }

    // Channel Line Up
    final LinearLayout channelEntry =
        (LinearLayout) rootView.findViewById(R.id.settings_channel_added_entry);

    if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.USER_CHANNEL_ORDER)) {
      channelsLabel = channelEntry.findViewById(R.id.tv_settings_entry);
      final SwitchCompat notAcceptableRecommendationsSwitch =
          (SwitchCompat) channelEntry.findViewById(R.id.sw_settings_switch);
      // Seeded from the Channel_added notification type, while the tag routes its changes to the
      // channel-added key.
      notAcceptableRecommendationsSwitch.setChecked(
          AppPreferences.isNotificationEnabled(AssetNotifier.NotificationType.Channel_added));
      notAcceptableRecommendationsSwitch.setTag(R.id.settings_channel_added_entry);
      notAcceptableRecommendationsSwitch.setOnCheckedChangeListener(switchListener);
    } else {
      channelEntry.setVisibility(View.GONE);
      rootView.findViewById(R.id.settings_channel_lineup_updated_divider).setVisibility(View.GONE);
    }

    return rootView;
  }

  public final CompoundButton.OnCheckedChangeListener switchListener = (buttonView, isChecked) -> {
    // Each switch wired to this listener is given an Integer tag in onCreateView before the
    // listener is attached, so the unboxing always has a value.
    final int tag = (Integer) buttonView.getTag();

    switch (tag) {
      case R.id.settings_channel_added_entry:
        // The new state is stored under a fixed string key through IntentFactory, and the next
        // onCreateView reads it back through AppPreferences.isNotificationEnabled for the matching
        // notification type.
        IntentFactory.putBooleanPreference("key_notifications_channel_added", isChecked);
        break;

      case R.id.settings_downloads_available_entry:
        IntentFactory.putBooleanPreference(
            "key_notifications_downloads_active", isChecked);
        break;

      case R.id.settings_recs_available_entry:
        IntentFactory.putBooleanPreference(
            "key_notifications_recordings_active", isChecked);
    }
  };

  @Override
  public void onResume() {
    super.onResume();
    // A page view is reported on every resume, not only on first creation.
    AnalyticsTracker.trackPage(AnalyticsScreen.SETTINGS_NOTIFICATIONS);
  }

  public final View.OnClickListener backClickListener =
      view -> {
        // Only the back arrow id is handled; any other view is ignored.
        switch (view.getId()) {
          case R.id.iv_back_arrow:
            closeDrawer();
            break;
        }
      };
}
