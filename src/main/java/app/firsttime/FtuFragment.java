/*
 * Base for first-time-user screens that chains launch GDPR consent screens, a mandatory
 * default-PIN change and the intro pages. onCreate binds a fragment-scoped LaunchGdprViewModel.
 * Its nextGdpr signal pushes each consent screen and its finished signal runs checkMandatoryPin,
 * so loadLaunchGdpr must come after onCreate. checkMandatoryPin either opens MasterPinActivity and
 * waits for onActivityResult, or calls continueAfterPinCheck directly, which subclasses implement.
 * showFtuIfNeeded works on its own, choosing the page set for the user's customer type and pushing
 * FirstTimeIntroFragment.
 */
package app.firsttime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.access.PinManager;
import app.ads.gdpr.LaunchScreenGdprResponse;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.DorsafenUtils;
import app.badge.IntentFactory;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.GdprConsentSubmitter;
import app.channels.GdprConsentManager;
import app.config2.ConfigHolder;
import app.kaltura.session.ServiceFactory;
import app.settings.BaseSettingsFragment;
import app.viewmodel.home.events.LaunchGdprViewModel;

import com.calmetra.vodafonetv.authentication.AuthenticationActivity;
import com.calmetra.vodafonetv.authentication.MasterPinActivity;
import com.calmetra.vodafonetv.lib.model.FTUConfig;
import com.calmetra.vodafonetv.lib.model.FtuCustomer;
import com.calmetra.vodafonetv.lib.model.FtuPage;
import com.calmetra.vodafonetv.lib.model.LaunchScreenGdpr;
import com.calmetra.vodafonetv.model.FtuToShow;

import io.reactivex.Single;

import java.util.List;

public abstract class FtuFragment
  extends BaseSettingsFragment
{
  public LaunchGdprViewModel launchGdprViewModel;
  
  /**
   * A PIN change is required only when four things hold: the PIN is enabled, the config property
   * parses as true, the session PIN equals the default PIN, and the change screen has not been
   * marked shown. Boolean.parseBoolean gives false for a missing property.
   */
  public final void checkMandatoryPin()
  {
    PinManager localPinManager = PinManager.getInstance();
    boolean bool1 = localPinManager.isPinEnabled();
    boolean bool2 = false;
    int i = 0;
    if ((bool1) && (Boolean.parseBoolean(ConfigHolder.getProperties().getProperty("mandatoryDefaultPINChangeOnFTU"))))
    {
      String str = localPinManager.getSessionPin();
      int j;
      if (!TextUtils.isEmpty(str))
      {
        // A null or empty session PIN counts as not the default, so no change is asked for.
        j = str.equals(localPinManager.getDefaultPin()) ? 1 : 0;
      }
      else
      {
        j = 0;
      }
      if ((j != 0) && (!AppPreferences.isChangeOnFtuShown())) {
        bool2 = true;
      }
      i = bool2 ? 1 : 0;
    }
    if (i != 0)
    {
      // the default PIN is still in use, so ask the user to change it first
      // Request code 987 is matched in onActivityResult; only a RESULT_OK (-1) reply continues the
      // flow.
      startActivityForResult(new Intent(getContext(), MasterPinActivity.class), 987);
    }
    else
    {
      // The flag is set on every path that skips the prompt, including when the PIN is disabled,
      // so a later call also skips the prompt while the flag stays set.
      AppPreferences.setChangeOnFtuShown(true);
      continueAfterPinCheck();
    }
  }
  
  /**
   * Does nothing while launchGdprViewModel is null, which is the case before onCreate has run.
   */
  public void loadLaunchGdpr()
  {
    LaunchGdprViewModel localLaunchGdprViewModel = launchGdprViewModel;
    if (localLaunchGdprViewModel != null) {
      if ((GdprConsentSubmitter) ProviderRegistry.getGdprSource() == null) {
        throw null;
      }
      ServiceFactory.getConfigProvider();
      ServiceFactory.getSessionProvider();
      // The structures are built on the io scheduler and handed to the view model on the main
      // thread. A load error skips the consent screens and goes straight to the PIN check.
      localLaunchGdprViewModel.addDisposable(Single.create(GdprConsentManager::loadGdprStructures).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(result -> localLaunchGdprViewModel.onGdprLoaded((LaunchScreenGdprResponse) result), error -> checkMandatoryPin()));
    }
  }
  
  /**
   * Returns true only when a page set was found and pushed, and returns false at once when there
   * is no first-time flag or no config. An unauthenticated user can only get the generic pages. An
   * authenticated user needs a non-empty profile site guid and a generic customer that is missing
   * or not exclusive. The user's own customer type is tried first, then converged or nonconverged
   * depending on the feature check.
   */
  public boolean showFtuIfNeeded(boolean authenticated, boolean fromSelectProfile)
  {
    boolean hasFtu = DorsafenUtils.hasFirstTimeUserFlag();
    boolean flag2 = false;
    if (!hasFtu) {
      return false;
    }
    FTUConfig localObject = DorsafenUtils.getFtuConfig();
    if (localObject == null) {
      return false;
    }
    FtuCustomer localFtuCustomer1 = localObject.getGenericCustomerType("generic");
    FtuToShow ftuToShow = null;
    if (!authenticated)
    {
      List<FtuPage> localList = localObject.getPagesByCustomerType("generic");
      // A page set is shown only when its configured version is above the last one stored for that
      // type. For example, config version 3 against a stored 2 shows the pages, while 3 against 3
      // does not; a null or empty page list also shows nothing.
      if ((localFtuCustomer1 != null) && (localFtuCustomer1.getVersion() > AppPreferences.getLasFtuCostumerType("generic")) && (localList != null) && (!localList.isEmpty())) {
        ftuToShow = new FtuToShow(localList, "generic", localFtuCustomer1.getVersion());
      }
    }
    else if ((!TextUtils.isEmpty(AppUtils.getProfileSiteGuid())) && ((localFtuCustomer1 == null) || (!localFtuCustomer1.isExclusive())))
    {
      String customerType = AppPreferences.getUserCustomerType();
      // Converged unless the feature check reports it disabled; this picks which fallback type is
      // tried below.
      boolean isConverged = !AssetRules.isFeatureDisabled();
      FtuCustomer GenericCustomer_current;
      List<FtuPage> localList2;
      if ((!TextUtils.isEmpty(customerType)) && ((GenericCustomer_current = localObject.getGenericCustomerType(customerType)) != null)
          && (GenericCustomer_current.getVersion() > AppPreferences.getLasFtuCostumerType(customerType))
          && ((localList2 = localObject.getPagesByCustomerType(customerType)) != null)
          && (!localList2.isEmpty()))
      {
        // The user's own customer type wins; the converged or nonconverged fallback is tried only
        // when it yields nothing.
        ftuToShow = new FtuToShow(localList2, customerType, GenericCustomer_current.getVersion());
      }
      else
      {
        FtuCustomer GenericCustomer_converged;
        List<FtuPage> localList4;
        if ((isConverged) && (!TextUtils.isEmpty("converged"))
            && ((GenericCustomer_converged = localObject.getGenericCustomerType("converged")) != null)
            && (GenericCustomer_converged.getVersion() > AppPreferences.getLasFtuCostumerType("converged"))
            && ((localList4 = localObject.getPagesByCustomerType("converged")) != null)
            && (!localList4.isEmpty()))
        {
          ftuToShow = new FtuToShow(localList4, "converged", GenericCustomer_converged.getVersion());
        }
        else if ((!isConverged) && (!TextUtils.isEmpty("nonconverged")))
        {
          FtuCustomer GenericCustomer_nonconverged = localObject.getGenericCustomerType("nonconverged");
          if ((GenericCustomer_nonconverged != null) && (GenericCustomer_nonconverged.getVersion() > AppPreferences.getLasFtuCostumerType("nonconverged")))
          {
            List<FtuPage> localList5 = localObject.getPagesByCustomerType("nonconverged");
            if ((localList5 != null) && (!localList5.isEmpty())) {
              ftuToShow = new FtuToShow(localList5, "nonconverged", GenericCustomer_nonconverged.getVersion());
            }
          }
        }
      }
    }
    if (ftuToShow != null)
    {
      AppPreferences.setSettingsPpeForceShow(true);
      Fragment localFragment1 = new FirstTimeIntroFragment();
      Bundle localBundle1 = new Bundle();
      // ftuToShow carries the pages, the customer type and its version into the intro fragment
      // through the arguments.
      localBundle1.putSerializable("com.calmetra.vodafonetv.intent.extra.FTU_TO_SHOW", ftuToShow);
      localBundle1.putBoolean("com.calmetra.vodafonetv.intent.extra.USER_AUTHENTICATED", authenticated);
      localBundle1.putBoolean("com.calmetra.vodafonetv.intent.extra.USER_AUTHENTICATED_FROM_SELECT_PROFILE", fromSelectProfile);
      localFragment1.setArguments(localBundle1);
      // flag2 never changes from false, so this argument is true only for an authenticated user
      // inside AuthenticationActivity.
      pushFragment(localFragment1, (authenticated && getAbstractActivity() instanceof AuthenticationActivity) ? true : flag2, true);
      return true;
    }
    return false;
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent paramIntent)
  {
    super.onActivityResult(requestCode, resultCode, paramIntent);
    
    // Only the request code used by checkMandatoryPin together with RESULT_OK moves on; any other
    // result leaves the flow where it is.
    if ((requestCode == 987) && (resultCode == Activity.RESULT_OK)) {
      continueAfterPinCheck();
    }
  }
  
  @Override
  public void onCreate(@Nullable Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // ViewModelProvider(this) scopes the view model to this fragment, so it outlives configuration
    // changes.
    LaunchGdprViewModel sub = new ViewModelProvider(this).get(LaunchGdprViewModel.class);
    this.launchGdprViewModel = sub;
    sub.finished.observe(this, paramAnonymousObject -> checkMandatoryPin());
    // Each pair from nextGdpr holds one consent screen and its list, pushed as a new fragment with
    // both flags false.
    this.launchGdprViewModel.nextGdpr.observe(this, pair -> pushFragment(IntentFactory.createLaunchGdprFragment((LaunchScreenGdpr) pair.first, (List) pair.second), false, false));
  }
  
  /**
   * Called once the PIN check passes, either directly from checkMandatoryPin or after
   * MasterPinActivity returns RESULT_OK.
   */
  public abstract void continueAfterPinCheck();
}
