/*
 * Builds the offers and promotions settings screen, with a switch for promotion popups and a link
 * entry that opens a deeplink or a third-party app. onCreateView hides the link entry when the
 * feature is off or no coupons config exists. When the config has a deeplink app id, a
 * ThirdPartyAppsRequest is dispatched and its session key kept in pendingRequestIds.
 * onEventMainThread later shows the entry only when the matching result carries at least one app.
 * Otherwise the config's deeplink is stored and the entry shows at once.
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
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.CouponsAndPromotions;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;

import app.access.EventDispatcher;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.auth.login.ThirdPartyAppsRequest;
import app.badge.RailViewUtils;
import app.content.merge.BaseRequest;
import app.network.result.kaltura.ThirdPartyAppsResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OffersAndPromotionsFragment extends BaseSettingsFragment {
  public View rootView, seePpeDivider;
  public TextView activateLabel, seeOffersLabel;
  /**
   * deeplinkApp is set from a matching ThirdPartyAppsResult and deeplink from the config's direct
   * deeplink; openPpeLink passes both to openThirdPartyApp as they stand.
   */
  public ThirdPartyApp deeplinkApp;
  public String deeplink;
  public LinearLayout seePpeEntry;

  // Ids of the third party app requests still awaiting a result
  public List<String> pendingRequestIds = new ArrayList<>();

  @Override
  public void refreshUi() {
    // Requires onCreateView to have run first, since activateLabel and seeOffersLabel are assigned
    // there and are used here without null checks.
    RailViewUtils.setupToolbarWithTitle(
        getAbstractActivity(),
        rootView,
        R.id.toolbar,
        AppUtils.getStringRes(R.string.settings_ppe));
    activateLabel.setText(
        AppUtils.getStringRes(R.string.settings_ppe_activate_offers_and_promotions));
    seeOffersLabel.setText(
        AppUtils.getStringRes(R.string.settings_ppe_see_offers_and_promotions));
  }

  @Override
  public boolean handleBackPressed() {
    final SettingsFragment f = new SettingsFragment();
    final AbstractActivity activity = getAbstractActivity();
    if (activity != null) {
      activity.navigateToFragment(f, false, SearchAndSettingActivity.TransitionType.SLIDE_OUT);
    }
    return true;
  }

  @Override
  public void handleUpNavigation() {
    closeDrawer();
  }

  public final void openPpeLink() {
    RailViewUtils.openThirdPartyApp(getAbstractActivity(), deeplinkApp, deeplink, null);
  }

  public final void setPpeEntryVisible(boolean visible) {
    // The divider follows the entry, so the two always share visibility.
    seePpeEntry.setVisibility(visible ? View.VISIBLE : View.GONE);
    seePpeDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.settings_offers_and_promotions_fragment, container, false);

    RailViewUtils.setupToolbarWithListener(
        getAbstractActivity(),
        rootView,
        R.id.toolbar,
        !DorsafenUtils.isTablet(),
        entryClickListener);

    final LinearLayout dontShowAgainLayout = (LinearLayout) rootView.findViewById(R.id.settings_dont_show_offers_and_promotions_again_entry);
    final SwitchCompat dontShowAgainSwitch = (SwitchCompat) dontShowAgainLayout.findViewById(R.id.sw_settings_switch);

    // The switch shows the inverse of the stored don't-show-again flag: a stored true displays as
    // unchecked, and promoSwitchListener inverts the value again when writing.
    dontShowAgainSwitch.setChecked(!AppPreferences.isOffersAndPromotionsPopupsDontShowAgain());
    // The listener is set after setChecked, so seeding the value writes nothing back.
    dontShowAgainSwitch.setOnCheckedChangeListener(promoSwitchListener);
    dontShowAgainSwitch.setTag(R.id.settings_dont_show_offers_and_promotions_again_entry);

    activateLabel = dontShowAgainLayout.findViewById(R.id.tv_settings_entry);

    // Second entry
    seePpeEntry = (LinearLayout) rootView.findViewById(R.id.settings_see_ppe_entry);
    seePpeDivider = rootView.findViewById(R.id.settings_see_ppe_divider);

    // The same entryClickListener serves the toolbar back arrow and this entry and tells them
    // apart by view id.
    seePpeEntry.setOnClickListener(entryClickListener);

    seeOffersLabel = seePpeEntry.findViewById(R.id.tv_settings_entry);

    if(AppPreferences.isSettingsPpeFeatureEnabled()) {
      final CouponsAndPromotions couponsAndPromotions = DorsafenUtils.getCouponsAndPromotions();

      if (couponsAndPromotions != null) {
        // With an app id the app has to be fetched first; otherwise the deeplink is used directly
        if (couponsAndPromotions.getDeeplinkAppId() != null) {

          String deeplinkAppId = couponsAndPromotions.getDeeplinkAppId();
          ContentMergePaginationContext info =
              new ContentMergePaginationContext(
                  ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL,
                  ContentMergePaginationContext.MergeRules.SKIP,
                  Collections.singletonList(ParentalValueOption.Option.show));

          BaseRequest entryInfo =
              new ThirdPartyAppsRequest(AppUtils.getAppKeyName(), info, Collections.singletonList(deeplinkAppId), BaseRequest.AuthMode.NORMAL);

          // The session key is recorded before dispatch so the result handler can match its reply;
          // results whose key was never recorded are ignored.
          pendingRequestIds.add(entryInfo.sessionKey);
          // Until the result arrives, the entry keeps whatever visibility the layout gives it.
          EventDispatcher.dispatchUpdate(entryInfo);
        } else {
          deeplink = couponsAndPromotions.getDeeplink();
          setPpeEntryVisible(true);
        }
      } else {
        setPpeEntryVisible(false);
      }
    } else {
      setPpeEntryVisible(false);
    }

    return rootView;
  }

  /* Event Bus Listeners Section */

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(ThirdPartyAppsResult eventResult) {
    // remove returns true only when the message matches a pending key, and it also drops that key,
    // so a second result with the same key is ignored.
    final boolean processed = pendingRequestIds.remove(eventResult.message);

    if (!processed) {
      return;
    }

    if (eventResult.apps != null) {
      int size = eventResult.apps.size();
    }

    // Only the first returned app is used; a null or empty list clears deeplinkApp and hides the
    // entry.
    if (eventResult.apps != null && !eventResult.apps.isEmpty()) {
      deeplinkApp = eventResult.apps.get(0);
      setPpeEntryVisible(true);
    } else {
      deeplinkApp = null;
      setPpeEntryVisible(false);
    }
  }

  /* Event Bus Listeners Section - End */

  @Override
  public void onResume() {
    super.onResume();
  }

  public final View.OnClickListener entryClickListener =
      (view) -> {
        switch (view.getId()) {
          case R.id.iv_back_arrow:
            closeDrawer();
            break;

          case R.id.settings_see_ppe_entry:
            openPpeLink();
            break;
        }
      };

  public final CompoundButton.OnCheckedChangeListener promoSwitchListener = (buttonView, isChecked) -> {
    final int tag = (Integer) buttonView.getTag();

    switch (tag) {
      case R.id.settings_dont_show_offers_and_promotions_again_entry:
        // Turning the switch on stores false for don't-show-again, and turning it off stores true.
        AppPreferences.setOffersAndPromotionsPopupsDontShowAgain(!isChecked);
        break;
    }
  };
}
