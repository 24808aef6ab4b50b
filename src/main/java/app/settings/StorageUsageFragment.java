/*
 * Shows how much device space downloads use and, when CacheStorage allows a limit, lets the user
 * drag a cap on it. Sizes come from CacheStorage in MB and are shown in GB; the seek bar's
 * secondary progress marks used space in percent and its main progress marks the cap.
 * refreshStorageInfo recomputes everything on each onResume and refreshUi, choosing between a
 * draggable limit bar and a display-only bar. Dragging updates the cap and labels live, keeps it
 * at or above used space, and saves it when the finger lifts, while trackingTouch blocks
 * closeDrawer. A store-location entry links to StorageLocationFragment when several locations
 * exist.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;

import app.badge.RailViewUtils;
import app.badge.IntentFactory;
import app.analytics.tracking.CacheStorage;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AppPreferences;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.concurrent.atomic.AtomicBoolean;

public class StorageUsageFragment extends BaseSettingsFragment {
	public int usedPercent; // Percentage of storage space that's used
	public int allocatedProgress; // SeekBar progress corresponding to maximum storage usage allocated for our app.
	public double usedStorage; // In MB
	public double totalStorage; // In MB
	public double allocatedStorage; // In MB
	/**
	 * Both are set by refreshStorageInfo and read by updateUsagePercent to pick one of its four
	 * message strings.
	 */
	public boolean hasMultipleLocations, limitEnabled;
	public TextView usagePercentText, maxStorageText, allocatedText; // The given text for usage percent, maximum storage and allocated storage.
	public TextView deviceStorageHeader; // Device storage header text.
	public RelativeLayout limitsContainer; // The layout that bounds the text.
	public SeekBar storageSeekBar; // The seekbar that indicates storage usage and maximum storage usage.
	public NumberFormat gigabyteFormat, percentFormat; // Number formats for metadata.
	public TextView firstMessageText, secondMessageText; // Hint messages for storage usage
	public View rootView;
	public AtomicBoolean trackingTouch = new AtomicBoolean(false); // If the user is currently changing allocated storage.
	
	@Override
	public void refreshUi() {
		RailViewUtils.setupToolbarWithTitle(getAbstractActivity(), rootView, R.id.toolbar, AppUtils.getStringRes(R.string.settings_downloads_storageUsage));

		deviceStorageHeader.setText(AppUtils.getStringRes(R.string.settings_downloads_storageUsage_device_storage));
		firstMessageText.setText(AppUtils.getStringRes(R.string.settings_downloads_storageUsage_first_message));
		secondMessageText.setText(AppUtils.getStringRes(R.string.settings_downloads_storageUsage_second_message));

		refreshStorageInfo();
	}

	@Override
	public void closeDrawer() {
		// While the user is dragging the seek bar, close requests are ignored so the drag is not
		// cut off by the drawer closing.
		if (!trackingTouch.get()) {
			super.closeDrawer();
		}
	}

	@Override
	public boolean handleBackPressed() {
		app.settings.DownloadSettingsFragment downloadSettingsFragment = new DownloadSettingsFragment();
		SearchAndSettingActivity.TransitionType transitionType = SearchAndSettingActivity.TransitionType.SLIDE_OUT;
		AbstractActivity abstractActivity = getAbstractActivity();
		if (abstractActivity != null) {
			abstractActivity.navigateToFragment(downloadSettingsFragment, false, transitionType);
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
		rootView = inflater.inflate(R.layout.settings_storage_usage_fragment, container, false);

		firstMessageText = rootView.findViewById(R.id.tv_settings_text1);
		secondMessageText = rootView.findViewById(R.id.tv_settings_text2);

		RailViewUtils.setupToolbarWithListener(getAbstractActivity(),
				rootView,
				R.id.toolbar,
				!DorsafenUtils.isTablet(),
				entryClickListener);

		LinearLayout internalStorage = rootView.findViewById(R.id.settings_device_storage_header);
		deviceStorageHeader = internalStorage.findViewById(R.id.tv_settings_sub_header);

		LinearLayout deviceStorage = rootView.findViewById(R.id.ll_device_storage_entry);

		usagePercentText = deviceStorage.findViewById(R.id.tv_settings_text1);
		limitsContainer = deviceStorage.findViewById(R.id.rl_settings_storage_limits_text_container);
		maxStorageText = deviceStorage.findViewById(R.id.tv_settings_maximum_storage);
		allocatedText = deviceStorage.findViewById(R.id.tv_settings_allocated_storage);
		storageSeekBar = deviceStorage.findViewById(R.id.sb_device_storage_progress);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshStorageInfo();
	}

	/**
	 * Gets the measured metadata and updates our UI elements according to the
	 * information.
	 */
	public final void refreshStorageInfo() {
		limitEnabled = CacheStorage.isMaxStorageVisible();

		// "#0.0" gives one decimal, so 5120 MB shows as "5.0" GB; "#0" shows whole percents.
		gigabyteFormat = new DecimalFormat("#0.0");
		percentFormat = new DecimalFormat("#0");

		usedStorage = CacheStorage.getUsedSpaceMb();
		// Total is free plus used space, in MB. Example: 2048 used and 8192 free give 10240 total
		// and usedPercent 20; the int cast truncates, so 19.9 becomes 19. With both at zero the
		// division gives NaN, which the cast turns into 0.
		totalStorage = CacheStorage.getAvailableSpaceMb() + usedStorage;
		usedPercent = (int) ((usedStorage / totalStorage) * 100.0);

		// The secondary track shows used space whether or not a limit can be set.
		storageSeekBar.setSecondaryProgress(usedPercent);

		// Setting max storage value.
		maxStorageText.setText(IntentFactory.formatString(AppUtils.getStringRes(R.string.settings_downloads_storageUsage_gigabyte_indicator), gigabyteFormat.format(totalStorage / 1024.0)));

		LinearLayout externalStorageHolder = rootView.findViewById(R.id.settings_external_storage_entry);
		// The store-location entry appears only when the storage-type setting is visible and more
		// than one location exists; hasMultipleLocations records this for the usage message.
		if (AppPreferences.DownloadSetting.STORAGE_TYPE.isVisible() && CacheStorage.getStorageLocations().size() > 1) {
			hasMultipleLocations = true;
			externalStorageHolder.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.settings_external_storage_divider).setVisibility(View.VISIBLE);
			externalStorageHolder.setOnClickListener(entryClickListener);
			TextView label = externalStorageHolder.findViewById(R.id.tv_settings_entry);
			label.setText(AppUtils.getStringRes(R.string.settings_downloads_store_location));
		} else {
			hasMultipleLocations = false;
			externalStorageHolder.setVisibility(View.GONE);
			rootView.findViewById(R.id.settings_external_storage_divider).setVisibility(View.GONE);
		}

		// In limit mode the stored maximum is clamped between used and total before it is shown.
		// Example with 2048 used and 10240 total: a stored 12000 becomes 10240 and a stored 1000
		// becomes 2048.
		if (limitEnabled) {
			allocatedStorage = CacheStorage.getMaxStorageMb();

			if (allocatedStorage > totalStorage) {
				allocatedStorage = totalStorage;
			}

			if (allocatedStorage < usedStorage) {
				allocatedStorage = usedStorage;
			}

			// Example: 3000 of 10000 MB gives 30.0, rounded to progress 30.
			allocatedProgress = (int) Math.round((allocatedStorage / totalStorage) * 100);
			storageSeekBar.setProgress(allocatedProgress);

			storageSeekBar.setOnSeekBarChangeListener(seekBarListener);
			updateAllocatedText(allocatedStorage);
			// Usage is measured against the allocation here, so 2048 used of 5120 allocated shows
			// 40%.
			updateUsagePercent((usedStorage / allocatedStorage) * 100);

			// The label can be placed only once the container has a width, so the fraction is
			// handed to a layout listener on its parent.
			double progressWidth = (double) allocatedProgress / 100;
			((View) limitsContainer.getParent()).addOnLayoutChangeListener(new StorageBarLayoutListener(this, progressWidth));

			limitsContainer.setVisibility(View.VISIBLE);
		} else {
			// Set progress to 0 and hide the thumb so that only the used-space bar shows.
			storageSeekBar.setProgress(0);
			// With no limit the bar is display-only: consumeTouch swallows every touch and the
			// thumb is made invisible. mutate() gives this seek bar its own drawable state, so the
			// alpha change does not reach other users of the same drawable.
			storageSeekBar.setOnTouchListener(StorageUsageFragment::consumeTouch);
			storageSeekBar.getThumb().mutate().setAlpha(0);
			// The right-hand label shows used space instead of an allocation.
			updateAllocatedText(usedStorage);

			double progressWidth = (double) usedPercent / 100;
			((View) limitsContainer.getParent()).addOnLayoutChangeListener(new StorageBarLayoutListener(this, progressWidth));

			limitsContainer.setVisibility(View.VISIBLE);
			// Here the percentage is taken against getTotalSpaceMb, not the free-plus-used total
			// that the bar uses.
			updateUsagePercent((usedStorage / CacheStorage.getTotalSpaceMb()) * 100);
		}
	}

	/**
	 * Updates the allocated storage text according to an input.
	 * 
	 * @param valueMb Value of the allocated text in MB.
	 */
	public final void updateAllocatedText(double valueMb) {
		allocatedText.setText(IntentFactory.formatString(AppUtils.getStringRes(R.string.settings_downloads_storageUsage_gigabyte_indicator), gigabyteFormat.format(valueMb / 1024.0)));
	}

	/**
	 * Moves the allocated indicator according to a progress.
	 * 
	 * @param progressWidth Progress as a fraction of the bar width.
	 */
	public final void moveAllocatedLabel(double progressWidth) {
		int barWidth = limitsContainer.getWidth();
		int allocatedWidth = allocatedText.getWidth();

		int progressBarWidth = (int) (progressWidth * barWidth);
		int labelPosX = 0;

		// The label is centred on the thumb position but kept inside the container. Example with a
		// 400 px container and an 80 px label: 0.3 gives 120, so the label starts at 80. 0.05
		// gives 20, under half the label, so it pins to 0. 0.95 gives 380, leaving 20 on the
		// right, so it pins to 320.
		if (progressBarWidth < allocatedWidth / 2) {
			labelPosX = 0;
		} else if ((barWidth - progressBarWidth) < (allocatedWidth / 2)) {
			labelPosX = barWidth - allocatedWidth;
		} else {
			labelPosX = progressBarWidth - (allocatedWidth / 2);
		}

		allocatedText.setTranslationX(labelPosX);
	}

	/**
	 * Helper function to update usage percent accounting for allocated.
	 * 
	 * @param rawPercentage The digit to display as percentage.
	 */
	public final void updateUsagePercent(double rawPercentage) {
		// Division can contain a chance of 0 denominator
		if (Double.isNaN(rawPercentage)) {
			rawPercentage = 0.0;
		}

		// With several locations the message also names the current location, and limitEnabled
		// picks the wording that refers to allocated space.
		if (hasMultipleLocations) {
			usagePercentText.setText(IntentFactory.formatString(AppUtils.getStringRes(limitEnabled ? R.string.settings_downloads_allocated_storageUsage_first_message_multiple : R.string.settings_downloads_storageUsage_first_message_multiple),
					percentFormat.format(rawPercentage) + "%",
					AppUtils.getStoreLocationLabel(getContext(), CacheStorage.getCurrentStorageLocation())));
		} else {
			usagePercentText.setText(IntentFactory.formatString(AppUtils.getStringRes(limitEnabled ? R.string.settings_downloads_allocated_storageUsage_first_message : R.string.settings_downloads_storageUsage_first_message),
					percentFormat.format(rawPercentage) + "%"));

		}
	}

	/**
	 * Click listener for the back arrow and the store location entry.
	 */
	public final View.OnClickListener entryClickListener = v -> {
		switch (v.getId()) {
			case R.id.iv_back_arrow:
				closeDrawer();
				break;
			case R.id.settings_external_storage_entry:
				// Opens the location chooser, which writes the chosen location to CacheStorage.
				showFragmentWithListener(new StorageLocationFragment(), false, SearchAndSettingActivity.TransitionType.SLIDE_IN);
				break;
			default:
				break;
		}
	};

	/**
	 * Listener for the storage usage seek bar. Meant for setting allocated
	 * storage.
	 */
	public final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Only drags count; setProgress calls made by this class also arrive here with
			// fromUser false and are ignored.
			if (fromUser) {
				// Cannot set allocated less than used.
				if (progress <= usedPercent) {
					// Example: with usedPercent 20, dragging to 12 puts the thumb back at 20 and
					// keeps allocatedProgress at 20.
					seekBar.setProgress(usedPercent);
					allocatedProgress = usedPercent;
				} else {
					allocatedProgress = progress;
				}

				double percentage = ((double) allocatedProgress / 100.0);

				// The int cast drops any fraction of a MB. Example: total 10240 at progress 45
				// gives 4608.
				allocatedStorage = (int) (totalStorage * percentage);

				// Truncation can leave the value under used space, for example when progress sits
				// at usedPercent, which was itself rounded down, so it is raised back to used.
				if (allocatedStorage < usedStorage) {
					allocatedStorage = usedStorage;
				}

				updateAllocatedText(allocatedStorage);
				moveAllocatedLabel(percentage);
				// This uses the same measure as the limit branch of refreshStorageInfo: used over
				// allocation.
				updateUsagePercent(((double) usedStorage / (double) allocatedStorage) * 100.0);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			trackingTouch.set(true);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The limit is stored only when the finger lifts; values seen during the drag are
			// shown but not saved, and closeDrawer works again afterwards.
			CacheStorage.setMaxStorageMb(allocatedStorage);
			trackingTouch.set(false);
		}
	};

	/**
	 * Helper function to eat touches.
	 */
	public static boolean consumeTouch(View view, MotionEvent event) {
		// Returning true marks the event as handled, so the SeekBar's own touch handling never
		// runs.
		return true;
	}
}
