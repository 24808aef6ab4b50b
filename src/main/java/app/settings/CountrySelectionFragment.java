/*
 * Shows a list of countries loaded from configuration files, sorted by name, with the saved
 * country or else the first one preselected, and lets the user confirm it. The entry point ordinal
 * read from the arguments picks the layout, which views get bound, the texts set in refreshUi and
 * how back navigation behaves. Pressing next shows the progress overlay and calls configureCountry
 * with the selected id. A SecurityState event delivered on the main thread saves the selection,
 * loads optional key stores and starts the REGISTER operation. The operation callbacks clear
 * clickInProgress and then show an init error, move to sign-in or start the authentication intent.
 */
package app.settings;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;
import com.calmetra.vodafonetv.authentication.AuthenticationActivity;
import com.calmetra.vodafonetv.components.layoutmanagers.CountrySelectionLayoutManager;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Country;

import app.resources.StringResourceIds;
import f.l.e.country.CountryAdapter;
import app.model2.ErrorHolder;
import app.network.result.SecurityState;
import app.access.CountrySelection;
import app.analytics.tracking.AppConfig;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.firsttime.IntroFlowFragment;
import app.firsttime.SignInFragment;
import app.content.model.RailType;
import app.device.chooser.ErrorMessageManager;
import app.ui.scroll.tag.StateMarker;
import app.badge.CrashRunnableC;
import app.badge.CrashRunnableD;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CountrySelectionFragment extends IntroFlowFragment {

  /**
   * COUNTRY is the only constant, so a selection type passed in the arguments must be exactly
   * "COUNTRY" or valueOf throws in onCreate.
   */
  public enum SelectionType {
    COUNTRY;
  }

  /**
   * Stays null until onCreateView picks a default or the list reports a position. The next button
   * reads its id, so a click before any selection does nothing.
   */
  public Country selectedCountry = null;

  public RecyclerView countryList;
  public TextView titleView;
  public TextView subtitleView;
  public TextView nextButton;
  public LinearLayout overlayLayout;
  public CountryAdapter countryAdapter;
  /**
   * Set together with selectedCountry in onCreateView and positionChanged, so it holds the same id
   * whenever both are set.
   */
  public String selectedCountryId = null;
  public View rootView;

  /**
   * Blocks a second configureCountry call while one is pending; onOperationError and
   * isOperationActive set it back to FALSE.
   */
  public Boolean clickInProgress = Boolean.FALSE;
  public SelectionType selectionType = SelectionType.COUNTRY;
  /**
   * Defaults to SETTINGS; onCreate may replace it from the arguments, and its ordinal drives
   * onCreateView, refreshUi and handleBackPressed.
   */
  public RailType entryPoint = RailType.SETTINGS;

  // Entry point ordinals: 15 and 17 use the dialog layout, 16 the settings screen.
  @Override
  public void refreshUi() {
    String title;
    String subtitle;
    // Any other entry point sets no text. For ordinal 16, titleView and nextButton are never
    // bound, so only the toolbar title and the subtitle are set.
    switch (entryPoint.ordinal()) {
      case 15:
        title = AppUtils.getStringRes(R.string.manual_country_selection_title);
        subtitle = AppUtils.getStringRes(R.string.manual_country_selection_subtitle);
        titleView.setText(title);
        subtitleView.setText(subtitle);
        nextButton.setText(AppUtils.getStringRes(R.string.manual_country_selection_next));
        break;
      case 17:
        title = AppUtils.getStringRes(R.string.manual_country_selection_title);
        subtitle = AppUtils.getStringRes(R.string.manual_country_selection_subtitle);
        titleView.setText(title);
        subtitleView.setText(subtitle);
        nextButton.setText(AppUtils.getStringRes(R.string.manual_country_selection_next));
        break;
      case 16:
        title = AppUtils.getStringRes(R.string.manual_country_selection_title);
        subtitle = AppUtils.getStringRes(R.string.manual_country_selection_subtitle);
        RailViewUtils.setupToolbarWithTitle(getAbstractActivity(), rootView, R.id.toolbar, title);
        subtitleView.setText(subtitle);
        break;
    }
  }

  /**
   * Ordinal 16 navigates to SettingsFragment with a slide-out and returns true; ordinal 17 shows
   * SignInFragment but still returns false; any other entry point returns false without
   * navigating.
   */
  @Override
  public boolean handleBackPressed() {
    switch (entryPoint.ordinal()) {
      case 16:
        SettingsFragment fragment = new SettingsFragment();
        SearchAndSettingActivity.TransitionType modalAnimation =
            SearchAndSettingActivity.TransitionType.SLIDE_OUT;
        AbstractActivity activity = getAbstractActivity();
        if (activity != null) {
          activity.navigateToFragment(fragment, false, modalAnimation);
        }
        return true;
      case 17:
        SignInFragment signInFragment = new SignInFragment();
        activity = getAbstractActivity();
        if (activity != null) {
          notifyFragmentAttached(signInFragment);
          activity.showFragment(signInFragment, false, true);
        }
        return false;
    }
    return false;
  }

  @Override
  public void onOperationError(OperationType type, boolean isTimeout, ErrorHolder error) {
    // Operation ordinal 0 shows the init failure error; any other one leaves the flow
    if (type.ordinal() != 0) {
      // The sign-in intent starts only when showFtuIfNeeded returns false.
      if (!showFtuIfNeeded(false, false)) {
        Intent intent =
            IntentFactory.createAuthIntent(
                    getActivity().getApplicationContext(),
                    AuthenticationActivity.AuthScreenType.SIGN_IN,
                    false);

        AbstractActivity activity = getAbstractActivity();
        if (activity != null) {
          activity.startIntent(intent, false);
        }
      }
    } else {
      ErrorMessageManager errorManager = getAbstractActivity().errorHandler;
      // Hides the overlay shown by the next click so it does not stay over the error message.
      setProgressVisible(false);
      errorManager.showGenericError(
          AppUtils.getStringRes(R.string.error_messages_title_init_failure),
          IntentFactory.getErrorMessage(getContext(), error, StringResourceIds.class, null),
          AppUtils.getStringRes(R.string.common_button_text_try_again),
          new View.OnClickListener() {
            // The try-again button only removes the generic error; it does not start the operation
            // again.
            @Override
            public void onClick(View view) {
              errorManager.removeMessage(ErrorMessageManager.ErrorType.GENERIC);
            }
          },
          false);
    }
    // Reset on both branches so the next button responds again after a failure.
    clickInProgress = Boolean.FALSE;
  }

  /**
   * Always clears clickInProgress first. For operation ordinal 0 outside the FTU entry point it
   * shows SignInFragment and returns true; for FTU, or for any other operation, it returns false.
   */
  @Override
  public boolean isOperationActive(OperationType type) {
    clickInProgress = Boolean.FALSE;
    if (type.ordinal() != 0) {
      return false;
    }
    if (entryPoint != RailType.FTU) {
      SignInFragment signInFragment = new SignInFragment();
      AbstractActivity activity = getAbstractActivity();
      if (activity != null) {
        notifyFragmentAttached(signInFragment);
        activity.showFragment(signInFragment, false, true);
      }
      return true;
    }
    return false;
  }

  /**
   * The overlay covers the list while configureCountry runs; onPause and onOperationError hide it.
   */
  @Override
  public void setProgressVisible(boolean visibility) {
    if (visibility) {
      overlayLayout.setVisibility(View.VISIBLE);
    } else {
      overlayLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Acts only when no click is pending, a country is selected, the fragment is attached and the
   * clicked view is ctv_next.
   */
  public final View.OnClickListener nextClickListener =
      (View v) -> {
        synchronized (clickInProgress) {
          if (!clickInProgress && selectedCountry != null) {
            clickInProgress = Boolean.TRUE;
            if (getActivity() != null && isAdded() && v.getId() == R.id.ctv_next) {
              switch (selectionType) {
                case COUNTRY:
                  setProgressVisible(true);
                  VodafoneTVLibApp.configureCountry(selectedCountry.id);
                  break;
              }
            }
          }
        }
      };

  /**
   * Takes the country at the reported position from the adapter's list and makes it the selection
   * in both the fragment and the adapter, then redraws every row so the highlight follows.
   */
  public final StateMarker countryListener =
      new StateMarker() {
        @Override
        public void positionChanged(int position) {

          if (countryAdapter != null) {
            Country country = countryAdapter.countries.get(position);
            if (null != country && isAdded()) {
              selectedCountryId = country.id;
              selectedCountry = country;
              countryAdapter.selectedCountry = country;
              countryAdapter.notifyDataSetChanged();
            }
          }
        }
      };

  /**
   * Set as the toolbar listener on the settings layout; only the back arrow closes the drawer.
   */
  public final View.OnClickListener backClickListener =
      (View v) -> {
        if (v.getId() == R.id.iv_back_arrow) {
          closeDrawer();
        }
      };

  @Override
  public void handleUpNavigation() {
    closeDrawer();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Both argument strings are enum constant names. A missing or empty value keeps the defaults
    // COUNTRY and SETTINGS, while a non-empty unknown name makes valueOf throw
    // IllegalArgumentException.
    Bundle extras = getArguments();
    if (extras != null) {
      if (!TextUtils.isEmpty(
          extras.getString("com.calmetra.vodafonetv.intent.extra.COUNTRY_SELECTION_TYPE"))) {
        selectionType =
            SelectionType.valueOf(
                extras.getString("com.calmetra.vodafonetv.intent.extra.COUNTRY_SELECTION_TYPE"));
      }
      if (!TextUtils.isEmpty(extras.getString("com.calmetra.vodafonetv.intent.extra.ENTRY_POINT"))) {
        entryPoint = RailType.valueOf(extras.getString("com.calmetra.vodafonetv.intent.extra.ENTRY_POINT"));
      }
    }
  }

  /**
   * Any entry point other than ordinals 15, 16 and 17 returns null, so no view or list is built.
   */
  @Override
  public View onCreateView(
      @NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
    switch (entryPoint.ordinal()) {
      case 16:
        // The settings layout binds no title view or next button, so both stay null for this entry
        // point.
        rootView = layoutInflater.inflate(R.layout.settings_country_selection_fragment, viewGroup, false);
        subtitleView = rootView.findViewById(R.id.tv_settings_sub_header);
        overlayLayout = rootView.findViewById(R.id.ll_country_overlay);
        RailViewUtils.setupToolbarWithListener(
                getAbstractActivity(), rootView, R.id.toolbar, !DorsafenUtils.isTablet(), backClickListener);
        break;
      case 17:
        rootView = layoutInflater.inflate(R.layout.country_selection_dialog, viewGroup, false);
        titleView = rootView.findViewById(R.id.ctv_country_selection_title);
        subtitleView = rootView.findViewById(R.id.ctv_country_selection_subtitle);
        overlayLayout = rootView.findViewById(R.id.ll_country_overlay);
        nextButton = rootView.findViewById(R.id.ctv_next);
        nextButton.setOnClickListener(nextClickListener);
        break;
      case 15:
        rootView = layoutInflater.inflate(R.layout.country_selection_dialog, viewGroup, false);
        titleView = rootView.findViewById(R.id.ctv_country_selection_title);
        subtitleView = rootView.findViewById(R.id.ctv_country_selection_subtitle);
        overlayLayout = rootView.findViewById(R.id.ll_country_overlay);
        nextButton = rootView.findViewById(R.id.ctv_next);
        nextButton.setOnClickListener(nextClickListener);
        break;
      default:
        return null;
    }

    countryList = rootView.findViewById(R.id.rv_country_selection_options_list);
    countryList.setVisibility(View.VISIBLE);
    // Tablets get a plain vertical LinearLayoutManager; phones get CountrySelectionLayoutManager.
    countryList.setLayoutManager(
        DorsafenUtils.isTablet()
            ? new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false)
            : new CountrySelectionLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    countryList.setHasFixedSize(true);

    switch (selectionType) {
      case COUNTRY:
        VodafoneTVLibApp.setReadyCheckVersion(false);
        // Builds one Country for each configuration file name, in the order listConfigFiles
        // returns them.
        List<String> countries = AppConfig.listConfigFiles();
        List<Country> countryItems = new ArrayList<>();
        for (String country : countries) {
          countryItems.add(AppConfig.loadCountry(country));
        }
        // With no configuration files, no adapter is set and selectedCountry stays null, so the
        // next button does nothing.
        if (!countryItems.isEmpty()) {
          // A saved selection wins over the alphabetical first entry. For example, files that load
          // as "Samoa" then "Fiji" sort to Fiji, Samoa, and Fiji is preselected only when nothing
          // was saved.
          Country selected = CountrySelection.getSelectedCountry();
          if (selected != null) {
            selected = CountrySelection.getSelectedCountry();
          }
          if (!countryItems.isEmpty()) {
            // String.compareTo is case-sensitive, so "Zambia" sorts before "algeria".
            Collections.sort(countryItems, (first, second) -> first.name.compareTo(second.name));
          }

          if (selected == null && !countryItems.isEmpty()) {
            selected = countryItems.get(0);
          }

          selectedCountryId = selected.id;
          selectedCountry = selected;
          // The adapter reports row selection back through countryListener.
          countryAdapter = new CountryAdapter(getActivity(), countryItems, countryListener);
          countryAdapter.selectedCountry = selected;
          countryAdapter.notifyDataSetChanged();
          countryList.setAdapter(countryAdapter);
        }
        break;
    }
    return rootView;
  }

  /**
   * Runs on the main thread. It first saves selectedCountry, which is still null if no country was
   * ever chosen, then applies two checks that may post a runnable to the main looper, and finally
   * starts REGISTER in every case.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(final SecurityState event) {

    CountrySelection.setSelectedCountry(selectedCountry);

    Handler h = new Handler(Looper.getMainLooper());

    // When the application info has FLAG_DEBUGGABLE set, it logs a marker to Crashlytics and posts
    // CrashRunnableD.
    if ((0 != (VodafoneTVLibApp.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
      FirebaseCrashlytics.getInstance().log("CRWD");
      h.post(new CrashRunnableD());
    }

    // debug becomes false only when reading a property or loadKeyStore throws. A key store is
    // loaded only when its boolean property is true, and both properties default to false. Each
    // call passes the .f, .t and .p properties in that order.
    boolean debug = true;
    try {
      if (AppConfig.getBooleanProperty("app.hs.c.p", false)) {
        final String s1 = AppConfig.getProperty("app.hs.c.k.f");
        final String s2 = AppConfig.getProperty("app.hs.c.k.p");
        final String s3 = AppConfig.getProperty("app.hs.c.k.t");
        AppUtils.loadKeyStore(VodafoneTVLibApp.getContext(), s1, s3, s2);
      }
      if (AppConfig.getBooleanProperty("app.hs.m", false)) {
        final String s4 = AppConfig.getProperty("app.hs.m.k.f");
        final String s5 = AppConfig.getProperty("app.hs.m.k.p");
        final String s6 = AppConfig.getProperty("app.hs.m.k.t");
        AppUtils.loadKeyStore(VodafoneTVLibApp.getContext(), s4, s6, s5);
      }
    } catch (Exception ignore) {
      debug = false;
    }
    // After a failed load it logs a marker to Crashlytics and posts CrashRunnableC.
    if(!debug){
      FirebaseCrashlytics.getInstance().log("CRWC");
      h.post(new CrashRunnableC());
    }

    startOperation(OperationType.REGISTER);
  }

  /**
   * Hides the overlay so it is not still showing when the fragment comes back.
   */
  @Override
  public void onPause() {
    super.onPause();
    setProgressVisible(false);
  }

  @Override
  public void onResume() {
    super.onResume();
  }
}
