/*
 * Builds the download settings screen from one layout. The Wi-Fi-only switch, the
 * remove-after-play switch and the video quality row appear only when AppPreferences marks them
 * visible, while storage usage and delete-all always appear. Each switch carries its row id as a
 * tag, so one toggleListener writes to the matching DownloadSetting. The row clicks and the
 * toolbar back arrow share one clickListener that opens sub-screens or asks for confirmation
 * before deleting all downloads. onCreateView binds the labels and refreshUi fills in their text;
 * back always returns to SettingsFragment.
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

import app.access.DownloadManager2;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.device.chooser.AlertDialogFragment;
import app.badge.RailViewUtils;

import java.util.Arrays;

public class DownloadSettingsFragment extends BaseSettingsFragment {

  public View rootView;

  public TextView wifiOnlyLabel;
  public TextView videoQualityLabel;
  public TextView storageUsageLabel;
  public TextView removeAfterPlayLabel;
  public TextView deleteAllLabel;

  /**
   * The row id stored with setTag in onCreateView picks which setting receives the new state; a
   * tag matching no case is ignored.
   */
  public final CompoundButton.OnCheckedChangeListener toggleListener =
      (buttonView, isChecked) -> {
        final int viewId = (Integer) buttonView.getTag();
        switch (viewId) {
          case R.id.settings_download_on_wifi_only_entry:
            AppPreferences.DownloadSetting.WIFI_ONLY.setValue(isChecked);
            break;
          case R.id.settings_auto_delete_entry:
            AppPreferences.DownloadSetting.REMOVE_AFTER_PLAY.setValue(isChecked);
            break;
          case R.id.settings_external_storage_entry:
            AppPreferences.DownloadSetting.STORAGE_TYPE.setValue(isChecked);
            break;
          default:
            return;
        }
      };

  /**
   * Serves both the toolbar back arrow and the rows; sub-screens open with a slide-in transition.
   */
  public final View.OnClickListener clickListener =
      (View v) -> {
        int id = v.getId();
        switch (id) {
          case R.id.iv_back_arrow:
            this.closeDrawer();
            break;
          case R.id.settings_video_quality_entry:
            showFragmentWithListener(
                new VideoQualityFragment(), false, SearchAndSettingActivity.TransitionType.SLIDE_IN);
            break;
          case R.id.settings_storage_usage_entry:
            showFragmentWithListener(
                new StorageUsageFragment(), false, SearchAndSettingActivity.TransitionType.SLIDE_IN);
            break;
          case R.id.settings_delete_all_downloads_entry:
            showDeleteAllDialog();
            break;
        }
      };

  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.settings_download_fragment, container, false);
    RailViewUtils.setupToolbarWithListener(
        getAbstractActivity(), rootView, R.id.toolbar, !DorsafenUtils.isTablet(), clickListener);

    LinearLayout entry = rootView.findViewById(R.id.settings_download_on_wifi_only_entry);
    // A hidden row also hides its divider, and its label field stays null.
    if (AppPreferences.DownloadSetting.WIFI_ONLY.isVisible()) {
      SwitchCompat switchButton = entry.findViewById(R.id.sw_settings_switch);
      // setChecked runs before the listener is attached, so restoring the saved value writes
      // nothing back.
      switchButton.setChecked(AppPreferences.DownloadSetting.WIFI_ONLY.getValueBoolean());
      switchButton.setOnCheckedChangeListener(toggleListener);
      // toggleListener reads this tag to tell the two switches apart.
      switchButton.setTag(R.id.settings_download_on_wifi_only_entry);
      wifiOnlyLabel = entry.findViewById(R.id.tv_settings_entry);
    } else {
      entry.setVisibility(View.GONE);
      rootView.findViewById(R.id.settings_download_on_wifi_only_divider).setVisibility(View.GONE);
    }

    entry = rootView.findViewById(R.id.settings_video_quality_entry);
    if (AppPreferences.DownloadSetting.VIDEO_QUALITY.isVisible()) {
      entry.setOnClickListener(clickListener);
      videoQualityLabel = entry.findViewById(R.id.tv_settings_entry);
    } else {
      entry.setVisibility(View.GONE);
      rootView.findViewById(R.id.settings_video_quality_divider).setVisibility(View.GONE);
    }

    // Storage usage and delete-all rows have no visibility check and are always clickable.
    entry = rootView.findViewById(R.id.settings_storage_usage_entry);
    entry.setOnClickListener(clickListener);
    storageUsageLabel = entry.findViewById(R.id.tv_settings_entry);

    entry = rootView.findViewById(R.id.settings_auto_delete_entry);
    if (AppPreferences.DownloadSetting.REMOVE_AFTER_PLAY.isVisible()) {
      SwitchCompat switchButton = entry.findViewById(R.id.sw_settings_switch);
      switchButton.setChecked(AppPreferences.DownloadSetting.REMOVE_AFTER_PLAY.getValueBoolean());
      switchButton.setOnCheckedChangeListener(toggleListener);
      switchButton.setTag(R.id.settings_auto_delete_entry);
      removeAfterPlayLabel = entry.findViewById(R.id.tv_settings_entry);
    } else {
      entry.setVisibility(View.GONE);
      rootView.findViewById(R.id.settings_auto_delete_divider).setVisibility(View.GONE);
    }

    entry = rootView.findViewById(R.id.settings_delete_all_downloads_entry);
    entry.setOnClickListener(clickListener);
    deleteAllLabel = entry.findViewById(R.id.tv_settings_entry);
    // Delete-all performs an action instead of opening a screen, so its arrow is hidden.
    entry.findViewById(R.id.iv_settings_arrow).setVisibility(View.GONE);

    return rootView;
  }

  /**
   * Always navigates to SettingsFragment with a slide-out and returns true, even when the activity
   * is null and no navigation happens.
   */
  @Override
  public boolean handleBackPressed() {
    SettingsFragment fragment = new SettingsFragment();
    SearchAndSettingActivity.TransitionType modalAnimation =
            SearchAndSettingActivity.TransitionType.SLIDE_OUT;
    AbstractActivity activity = getAbstractActivity();
    if (activity != null) {
      activity.navigateToFragment(fragment, false, modalAnimation);
    }
    return true;
  }

  @Override
  public void handleUpNavigation() {
    closeDrawer();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * The buttons are cancel then yes, and the callback compares the clicked view's tag with the yes
   * string id. Only yes calls removeAllRemoved, while either button dismisses the dialog.
   * commitAllowingStateLoss lets the dialog be added even after state has been saved.
   */
  public final void showDeleteAllDialog() {
    AlertDialogFragment dialog =
        new AlertDialogFragment(
            AppUtils.getStringRes(R.string.modal_title_delete_all_downloads),
            AppUtils.getStringRes(R.string.modal_message_delete_all_downloads),
            Arrays.asList(
                R.string.common_button_text_cancel,
                R.string.common_button_yes),
            v -> {
              if (Integer.class.cast(v.getTag()) == R.string.common_button_yes) {
                  DownloadManager2.getInstance().removeAllRemoved();
              }
              AlertDialogFragment.dismissIfShowing(getFragmentManager());
            });

    getFragmentManager().beginTransaction().add(dialog, "AppAlertDialog").commitAllowingStateLoss();
  }

  /**
   * Sets the toolbar title and every label text, including labels that stay null because their
   * rows are hidden.
   */
  @Override
  public void refreshUi() {
    RailViewUtils.setupToolbarWithTitle(getAbstractActivity(), rootView, R.id.toolbar, AppUtils.getStringRes(R.string.settings_downloads));
    setTextResource(wifiOnlyLabel, R.string.settings_downloads_wifiOnly);
    setTextResource(videoQualityLabel, R.string.settings_downloads_videoQuality);
    setTextResource(storageUsageLabel, R.string.settings_downloads_storageUsage);
    setTextResource(removeAfterPlayLabel, R.string.settings_downloads_removeAfterPlay);
    setTextResource(deleteAllLabel, R.string.settings_downloads_deleteAllDownloads);
  }
}
