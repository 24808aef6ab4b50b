/*
 * Runs the seamless set-top-box sign-in screen. Each onResume dispatches a seamless pairing
 * request, unless a QR code PIN arrived in the arguments; in that case onCreate has already sent a
 * PIN login. PairingResult and PinLoginResult events arrive on the main thread. They either show
 * progress, raise an error dialog whose OK retries pairing, or start the ADD_DEVICE operation,
 * whose failures come back through onOperationError with a try-again action. onPause stops pairing
 * unless it completed, and the screen also offers QR scanning behind a camera permission check, a
 * terms link and a way back to the FTU fragment.
 */
package app.firsttime;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.access.AccessControlManager;
import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.badge.IntentFactory;
import app.badge.PermissionConfig;
import app.badge.RailViewUtils;
import app.content.model.RailType;
import app.device.chooser.AlertDialogFragment;
import app.device.chooser.ErrorMessageManager;
import app.catalog.store.sync.RealmHelper;
import app.menu.request.MenuConfigLoader;
import app.model2.ErrorHolder;
import app.network.result.kaltura.PinLoginResult;
import app.remote.request.SeamlessAccountPairingRequest;
import app.remote.request.StopSeamlessAccountPairingRequest;
import app.resources.StringResourceIds;
import app.result.cast.PairingResult;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SeamlessLoginFragment
  extends IntroFlowFragment
{
  public View rootView;
  
  public Button scanQrButton;
  
  public TextView serviceInfoLink;
  
  public TextView useAccountDetailsView;
  
  public TextView signInHeaderView;
  
  public TextView boxPathView;
  
  public TextView deviceHeaderView;
  
  public TextView deviceNameView;
  
  public ProgressBar progressBar;
  
  /**
   * Keeps only one permission-denied dialog on screen; cleared when any of its buttons is pressed.
   */
  public boolean permissionDialogShown = false;
  
  /**
   * Set when the camera permission is granted in onRequestPermissionsResult, then consumed and
   * reset in onResume, which opens the QR screen.
   */
  public boolean openQrAfterPermission = false;
  
  /**
   * True once a PairingResult reports completion, so onPause sends no stop request; reset each
   * time pairing is requested.
   */
  public boolean pairingCompleted = false;
  
  /**
   * Holds the PIN taken from the arguments; onResume clears it on its first run, so only that
   * resume skips the pairing request.
   */
  public String qrCodePin = null;
  
  /**
   * Read once when the fragment is constructed. It decides both whether the account-details link
   * is visible and whether refreshUi fills its text.
   */
  public final boolean credentialsLoginEnabled = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.SIGN_IN_WITH_USER_AND_PASS);
  
  /**
   * One listener serves the toolbar, the QR button, the terms link and the account-details link,
   * told apart by view id.
   */
  public final View.OnClickListener clickListener = new View.OnClickListener()
  {
    public void onClick(View paramAnonymousView)
    {
      switch (paramAnonymousView.getId())
      {
      default: 
        break;
      case R.id.tv_use_account_details: 
      // Both the back arrow and the account-details link return to the FTU fragment.
      case R.id.iv_back_arrow: 
        showFragmentSimple(IntentFactory.createFtuFragment(RailType.FTU), false);
        break;
      case R.id.tv_service_info_link: 
        AbstractActivity localAbstractActivity = getAbstractActivity();
        if (localAbstractActivity != null) {
          RailViewUtils.openStoreLink(localAbstractActivity);
        }
        break;
      case R.id.bv_scan_qr_code: 
        onScanQrClicked();
        break;
      }
    }
  };
  
  /**
   * The QR screen opens here only when the permission helper returns true; otherwise it is opened
   * later through onRequestPermissionsResult and onResume.
   */
  public final void onScanQrClicked()
  {
    openQrAfterPermission = false;
    if (RailViewUtils.requestFragmentPermissions(this, PermissionConfig.cameraPermission, true)) {
      showFragmentInContainer(new QrLoginFragment(), false);
    }
  }
  
  /**
   * Hides the progress bar and shows a one-button dialog whose OK calls requestPairing again, so a
   * failed pairing is retried rather than left.
   */
  public final void showPairingError(ErrorHolder error)
  {
    progressBar.setVisibility(View.GONE);
    AbstractActivity localAbstractActivity = getAbstractActivity();
    if (localAbstractActivity != null) {
      localAbstractActivity.showErrorDialog(AppUtils.getStringRes(R.string.common_error_msg_title), IntentFactory.getErrorMessage(error), Collections.singletonList(R.string.common_button_ok), this::requestPairing);
    }
  }
  
  /**
   * Clears pairingCompleted and shows progress before sending the request tagged with the app key
   * name; the outcome comes back as a PairingResult event.
   */
  public final void requestPairing()
  {
    pairingCompleted = false;
    progressBar.setVisibility(View.VISIBLE);
    if (RealmHelper.getItemMapper() == null) {
      throw null;
    }
    EventDispatcher.dispatchUpdate(new SeamlessAccountPairingRequest(AppUtils.getAppKeyName()));
  }
  
  public void onRetryClicked(AbstractActivity paramAbstractActivity, View paramView)
  {
    // Removes the generic error message shown by onOperationError before pairing again.
    paramAbstractActivity.errorHandler.removeMessage(ErrorMessageManager.ErrorType.GENERIC);
    pairingCompleted = false;
    requestPairing();
  }
  
  @Override
  public boolean handleBackPressed()
  {
    // Back always returns to the FTU fragment with a slide and reports the press as handled, even
    // when there is no activity to show it in.
    Fragment localFragment = IntentFactory.createFtuFragment(RailType.FTU);
    AbstractActivity localAbstractActivity = getAbstractActivity();
    if (localAbstractActivity != null)
    {
      notifyFragmentAttached(localFragment);
      localAbstractActivity.showFragmentWithSlide(localFragment, false);
    }
    return true;
  }
  
  @Override
  public void handleUpNavigation() {}
  
  @Override
  public boolean isOperationActive(IntroFlowFragment.OperationType paramOperationType)
  {
    // This screen reports no operation as active.
    return false;
  }
  
  @Override
  public void onCreate(@Nullable Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    Bundle localBundle = getArguments();
    if (localBundle != null)
    {
      qrCodePin = localBundle.getString("com.calmetra.vodafonetv.intent.extra.SEAMLESS_QR_CODE_PIN");
      // Removed after reading so a recreated fragment with the same arguments does not send the
      // PIN login a second time.
      localBundle.remove("com.calmetra.vodafonetv.intent.extra.SEAMLESS_QR_CODE_PIN");
      if (!TextUtils.isEmpty(qrCodePin)) {
        MenuConfigLoader localAuthenticationService = (MenuConfigLoader) RealmHelper.getItemMapper();
        // Registered before the login is sent, so a result that comes before onResume still
        // reaches the PinLoginResult handler.
        EventDispatcher.registerSubscriber(this);
        // The returned key is kept in pendingItems so the PinLoginResult handler can match its own
        // result.
        pendingItems.add(localAuthenticationService.pinLogin(qrCodePin));
      }
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup, @Nullable Bundle paramBundle)
  {
    rootView = paramLayoutInflater.inflate(R.layout.auto_signin_fragment, paramViewGroup, false);
    RailViewUtils.setupToolbarFull(getAbstractActivity(), rootView, R.id.toolbar, true, clickListener, true);
    signInHeaderView = rootView.findViewById(R.id.tv_to_sign_in_and_verify);
    boxPathView = rootView.findViewById(R.id.tv_box_path);
    deviceHeaderView = rootView.findViewById(R.id.tv_settopbox_listed_as);
    deviceNameView = rootView.findViewById(R.id.tv_device_name);
    BluetoothAdapter localBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    // BluetoothAdapter.getDefaultAdapter returns null on a device without Bluetooth, and then the
    // device name stays empty.
    if (localBluetoothAdapter != null) {
      deviceNameView.setText(localBluetoothAdapter.getName());
    }
    scanQrButton = rootView.findViewById(R.id.bv_scan_qr_code);
    Context localContext = getContext();
    boolean bool;
    if (localContext == null) {
      bool = false;
    } else {
      // Without a camera, or before the fragment has a context, the QR button is disabled and gets
      // no listener.
      bool = localContext.getPackageManager().hasSystemFeature("android.hardware.camera");
    }
    if (bool) {
      scanQrButton.setOnClickListener(clickListener);
    } else {
      scanQrButton.setEnabled(false);
    }
    serviceInfoLink = rootView.findViewById(R.id.tv_service_info_link);
    // The terms link is shown only when a terms URL exists and its label string is non-empty.
    if ((DorsafenUtils.hasTermsUrl()) && (!TextUtils.isEmpty(AppUtils.getStringRes(R.string.seamless_login_terms_and_conditions))))
    {
      serviceInfoLink.setOnClickListener(clickListener);
      serviceInfoLink.setVisibility(View.VISIBLE);
    }
    else
    {
      serviceInfoLink.setVisibility(View.GONE);
    }
    useAccountDetailsView = rootView.findViewById(R.id.tv_use_account_details);
    useAccountDetailsView.setOnClickListener(clickListener);
    // The listener is attached either way, but the link is hidden when credential sign-in is off.
    if (!credentialsLoginEnabled) {
      useAccountDetailsView.setVisibility(View.GONE);
    }
    progressBar = rootView.findViewById(R.id.pb_loading);
    return rootView;
  }
  
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onEventMainThread(PairingResult paramPairingResult)
  {
    // Dispatches on the position of pairingState in its enum. The first shows progress, the second
    // marks pairing complete and starts ADD_DEVICE, the third shows the error dialog, and any
    // later one is ignored.
    int i = paramPairingResult.pairingState.ordinal();
    if (i != 0) {
      if (i != 1)
      {
        if (i == 2) {
          showPairingError(paramPairingResult.error);
        }
      }
      else
      {
        pairingCompleted = true;
        startOperation(IntroFlowFragment.OperationType.ADD_DEVICE);
      }
    } else {
      progressBar.setVisibility(View.VISIBLE);
    }
  }

  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onEventMainThread(PinLoginResult paramPinLoginResult)
  {
    // Only a result whose message matches a pending key is handled, and that key is removed, so a
    // result for another request or a repeated one is ignored.
    if (pendingItems.remove(paramPinLoginResult.message))
    {
      if (paramPinLoginResult.success)
      {
        progressBar.setVisibility(View.VISIBLE);
        startOperation(IntroFlowFragment.OperationType.ADD_DEVICE);
      }
      else
      {
        showPairingError(paramPinLoginResult.error);
      }
    }
  }
  
  @Override
  public void onOperationError(IntroFlowFragment.OperationType paramOperationType, boolean paramBoolean, ErrorHolder error)
  {
    int i = paramOperationType.ordinal();
    // Only the operation types at enum positions 2 to 4 raise an error; errors from the others are
    // dropped.
    if ((i != 2) && (i != 3) && (i != 4)) {
      return;
    }
    AbstractActivity localAbstractActivity = getAbstractActivity();
    if (localAbstractActivity != null)
    {
      // The try-again button removes this message and restarts pairing through onRetryClicked.
      localAbstractActivity.errorHandler.showGenericError(AppUtils.getStringRes(R.string.error_messages_domain_generic_error), IntentFactory.getErrorMessage(getContext(), error, StringResourceIds.class, null), AppUtils.getStringRes(R.string.common_button_text_try_again), view -> onRetryClicked(localAbstractActivity, view), false);
    }
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    // An unfinished pairing is stopped whenever the screen pauses, and the next onResume starts a
    // new one.
    if (!pairingCompleted) {
      if (RealmHelper.getItemMapper() == null) {
        throw null;
      }
      EventDispatcher.dispatchUpdate(new StopSeamlessAccountPairingRequest(AppUtils.getAppKeyName()));
    }
  }
  
  @Override
  public void onRequestPermissionsResult(int paramInt, @NonNull String[] paramArrayOfString, @NonNull int[] paramArrayOfInt)
  {
    // Only request code 111 is handled. When allZero reports every result as zero, which is
    // PackageManager.PERMISSION_GRANTED, opening the QR screen is left to onResume.
    if (paramInt == 111)
    {
      if (RailViewUtils.allZero(paramArrayOfInt))
      {
        openQrAfterPermission = true;
      }
      else
      {
        openQrAfterPermission = false;
        List localPermissions = PermissionConfig.cameraPermission;
        String[] arrayOfString = (String[])localPermissions.toArray(new String[localPermissions.size()]);
        boolean bool;
        // Before API 23 there is no runtime rationale, so a denial always leads to the settings
        // dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
          bool = false;
        }
        else
        {
          int i = arrayOfString.length;
          paramInt = 0;
          bool = false;
          // If any camera permission still warrants a rationale, no dialog is shown. Only when
          // none does is the denial treated as final and the user pointed to app settings.
          while (paramInt < i)
          {
            if (shouldShowRequestPermissionRationale(arrayOfString[paramInt])) {
              bool = true;
            }
            paramInt += 1;
          }
        }
        if (!bool)
        {
          String title = AppUtils.getStringRes(R.string.launch_permissions_required_title);
          String str = AppUtils.getStringRes(R.string.error_message_camera_permission_denied);
          List localList = Arrays.asList(new Integer[] { R.string.common_button_settings, R.string.common_button_text_cancel });
          // The guard stops a second dialog from opening while one is showing.
          if (!permissionDialogShown)
          {
            permissionDialogShown = true;
            AlertDialogFragment localAlertDialogFragment = new AlertDialogFragment(title, str, localList, view ->
            {
              permissionDialogShown = false;
              // Each dialog button's tag holds its string resource id. Only the settings button
              // opens app settings, while cancel just clears the guard.
              if (((Integer)view.getTag()).intValue() == R.string.common_button_settings)
              {
                AbstractActivity localAbstractActivity = getAbstractActivity();
                if (localAbstractActivity != null) {
                  localAbstractActivity.openAppSettings();
                }
              }
            });
            // commitAllowingStateLoss avoids an exception when the state has already been saved,
            // at the cost of losing the dialog on restore.
            getParentFragmentManager().beginTransaction().add(localAlertDialogFragment, "AppAlertDialog").commitAllowingStateLoss();
          }
        }
      }
    }
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // A pending QR PIN login skips the pairing request on this resume only; clearing the PIN makes
    // every later resume request pairing.
    if (TextUtils.isEmpty(qrCodePin)) {
      requestPairing();
    } else {
      qrCodePin = null;
    }
    if (openQrAfterPermission)
    {
      showFragmentInContainer(new QrLoginFragment(), false);
    }
    openQrAfterPermission = false;
  }
  
  @Override
  public void refreshUi()
  {
    // Texts are set here rather than in onCreateView. The account-details text goes through
    // Html.fromHtml, so markup in the string is rendered.
    RailViewUtils.setupToolbarWithTitle(getAbstractActivity(), rootView, R.id.toolbar, AppUtils.getStringRes(R.string.seamless_login_title));
    setTextResource(signInHeaderView, R.string.seamless_login_STB_header);
    setTextResource(boxPathView, R.string.seamless_login_STB_path);
    setTextResource(deviceHeaderView, R.string.seamless_login_device_header);
    setTextResource(scanQrButton, R.string.seamless_login_action_qr_code);
    setTextResource(serviceInfoLink, R.string.seamless_login_terms_and_conditions);
    if (credentialsLoginEnabled) {
      TextView localTextView = useAccountDetailsView;
      if (localTextView != null) {
        localTextView.setText(Html.fromHtml(AppUtils.getStringRes(R.string.seamless_login_credentials)));
      }
    }
  }
}
