package com.calmetra.vodafonetv.abstracts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.search.MobileSearchActivity;
import com.calmetra.vodafonetv.search.TabletSearchActivity;

import app.common.tv.dashboard.DashboardToolbarListener;
import app.badge.AnalyticsTracker;
import app.badge.RailViewUtils;
import app.ui.scroll.Checkable;
import app.analytics2.AnalyticsScreen;
import app.catalog.store.sync.RealmHelper;
import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.access.EventDispatcher;
import app.access.AssetNotifier;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AppPreferences;
import app.settings.GdprSettingsFragment;
import app.settings.StorageUsageFragment;
import app.settings.InsertPinFragment;
import app.settings.ProfileEditFragment;
import app.settings.BaseSettingsFragment;
import app.settings.DownloadSettingsFragment;
import app.settings.SettingsFragment;
import app.mytv.rails.RailFragment;
import app.device.chooser.InsertPinDialog;
import app.device.event.ControlEvent;
import app.menu.request.MenuConfigLoader;

import java.util.List;

/**
 * This abstract class is a subclass of 
 * <code>com.calmetra.vodafonetv.abstracts.AbstractActivity</code> and holds 
 * the toolbar, search and settings side menu code shared by the mobile 
 * and the tablet activity implementations.
 */
public abstract class SearchAndSettingActivity extends AbstractActivity implements Checkable {

	/**
	 * Types of transition animations that may be performed when one 
	 * fragment goes in or out.
	 */
	public enum TransitionType {
		/**
		 * Any type of transition where the new fragment slides over 
		 * the previous fragment.
		 */
		SLIDE_IN,
		/**
		 * Any type of transition where the new fragment slides out 
		 * and reveals the fragment below.
		 */
		SLIDE_OUT
	}
	
	/**
	 * Enumeration of the possible view components that may be configured 
	 * by {@link #setToolbarItems(List)}
	 * in the toolbar layout.
	 */
	public enum ToolbarItem {
		TLM, SETTINGS, SEARCH, VDF_LOGO, CHROMECAST
	}
	
	/**
	 * Listener informed of the toolbar events.
	 */
	public interface ToolbarListener {
	}
	
	/**
	 * Current toolbar items configuration. This list contains the toolbar 
	 * items to be shown.  
	 */
	public List<SearchAndSettingActivity.ToolbarItem> toolbarItems = null;

    public ToolbarListener searchCallback = null;
	
	/**
	 * Defines the behavior of the toolbar when its 
	 * item is pressed.
	 */
	public final View.OnClickListener toolbarClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View view) {
			switch (view.getId()) {
			case R.id.action_show_settings:
                if (searchCallback != null) {
                    // This cast throws ClassCastException if searchCallback is not a
                    // DashboardToolbarListener, even though the result is never used.
                    final ToolbarListener listener = (DashboardToolbarListener) searchCallback;
                }
				if (drawerLayout != null) {
					// A settings tap toggles the drawer: it closes the drawer if it is open,
					// otherwise it tracks the settings page and opens it.
					if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
						if (isSideMenuOpen()) {
							drawerLayout.closeDrawer(Gravity.RIGHT);
						}
					} else {
						AnalyticsTracker.trackPage(AnalyticsScreen.SETTINGS_HOME);
						openSideMenu();
					}

				}
				break;
			case R.id.action_show_search: {
				// Marks the dashboard as having opened search before the search activity starts;
				// the cast requires a DashboardToolbarListener.
				if (searchCallback != null) {
					((DashboardToolbarListener) searchCallback).dashboard.searchOpened = true;
				}
				final Intent intent;
				if (DorsafenUtils.isTablet()) {
					intent = new Intent(getApplicationContext(), TabletSearchActivity.class);
				} else {
					intent = new Intent(getApplicationContext(), MobileSearchActivity.class);
				}
				// With CLEAR_TOP, an existing search activity is brought forward and the
				// activities above it are removed, instead of stacking a second copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startIntentWithTransition(intent, true, true, true);
				break;
			}
			
			case R.id.iv_toolbar_image:
                // With sync enabled, the logo goes to My TV inside this activity; otherwise it
                // closes this activity and slides it out downward.
                if (AppUtils.isSyncEnabled()) {
                    showMyTvFragment(null);
                } else {
                    finish();
                    SearchAndSettingActivity.this.overridePendingTransition(R.anim.screen_slide_in_top,
                            R.anim.screen_slide_out_bottom);
                }
				break;
				
			default:
				break;
			}
		}
	};
	
	/**
	 * Navigation drawer view.
	 */
	public DrawerLayout drawerLayout = null;
	
	/**
	 * Reference to the currently loaded fragment.
	 */
	public Fragment currentFragment = null;

	/**
	 * Value of the unsubscribed channels setting when the side menu was opened.
	 */
	public boolean lastDeviceState;
			
	/**
	 * Register the passed in fragment as the current fragment and make 
	 * the necessary adjustments to the side menu and toolbar layouts.
	 */
	@Override
	public void navigateToFragment(final Fragment fragment, final boolean addToBackStack, 
			final TransitionType transitionType) {
		super.navigateToFragment(fragment, addToBackStack, transitionType);
		// Recorded after the parent navigates so currentFragment always names the fragment that
		// was last requested.
		currentFragment = fragment;	
	}	
	
	/**
	 * Get the current status of the side menu. 
	 * @return
	 * Side menu status
	 */
	public boolean isSideMenuOpen() {
		return drawerLayout != null
				&& drawerLayout.isDrawerOpen(Gravity.RIGHT);
	}

	/**
	 * Launch the pin insert dialog so the user can validate if he
	 * has permission to change the parental control settings.
	 */
	public void showInsertPinDialog() {
		if (drawerLayout != null) {
			// The tag check keeps repeated calls from stacking several PIN dialogs while one is
			// already showing.
			if (getSupportFragmentManager().findFragmentByTag("InsertPinDialog") == null) {
				final InsertPinDialog dialog = new InsertPinDialog(
						new InsertPinDialog.PinDialogListener() {
							/**
							 * Open the change pin page in the settings module. 
							 */
							@Override
							public void onPinSucceeded() {							
								AnalyticsTracker.trackPage(AnalyticsScreen.SETTINGS_PASSWORD_AND_MASTER_PIN_CHANGE_PIN);								
								// On success the change-pin page is loaded and the drawer opened,
								// and then the success is forwarded to that new fragment if it
								// listens.
								navigateToFragment(new InsertPinFragment(), false, 
										TransitionType.SLIDE_IN);
								if (!isSideMenuOpen()) {
									openSideMenu();
								}
								// Every callback is passed on only when the current settings
								// fragment implements the PIN listener; otherwise it is dropped.
								if (currentFragment instanceof InsertPinDialog.PinDialogListener) {
									((InsertPinDialog.PinDialogListener)currentFragment).onPinSucceeded();
								}
							}

							@Override
							public void onPinFailed() {
								if (currentFragment instanceof InsertPinDialog.PinDialogListener) {
									((InsertPinDialog.PinDialogListener)currentFragment).onPinFailed();
								}
							}

							@Override
							public void onCancelled() {
								if (currentFragment instanceof InsertPinDialog.PinDialogListener) {
									((InsertPinDialog.PinDialogListener)currentFragment).onCancelled();
								}
							}

                            @Override
                            public void onDismissed() {
                                if (currentFragment instanceof InsertPinDialog.PinDialogListener) {
                                    ((InsertPinDialog.PinDialogListener)currentFragment).onDismissed();
                                }
                            }

                            @Override
                            public void onPinShown() {
                                if (currentFragment instanceof InsertPinDialog.PinDialogListener) {
                                    ((InsertPinDialog.PinDialogListener)currentFragment).onPinShown();
                                }
                            }

                        }, R.string.insert_pin_dialog_current_title, null);
				dialog.show(getSupportFragmentManager(), "InsertPinDialog");
			}
		}		
	}

	/**
	 * Show the settings page related to a download error
	 * @param errorCode Code of Error
	 */
	public void showDownloadErrorFragment(AssetNotifier.NotificationType errorCode) {
		if (drawerLayout != null
			&& errorCode != null
			&& AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.DOWNLOAD)) {
			// Only the Wi-Fi-only and storage-limit errors switch the page; any other code only
			// opens the side menu.
			if (errorCode == AssetNotifier.NotificationType.D_wifi_only) {
				// A new page is created only when the matching one is not already current, so
				// repeated errors do not push duplicate fragments.
				if (currentFragment == null) {
					final DownloadSettingsFragment newFragment = new DownloadSettingsFragment();
					// super is called directly and currentFragment is set by hand, which skips
					// this class's override and gives the same result.
					super.navigateToFragment(newFragment, false, TransitionType.SLIDE_IN);
					currentFragment = newFragment;
				} else if (!(currentFragment instanceof DownloadSettingsFragment)) {
					final DownloadSettingsFragment newFragment = new DownloadSettingsFragment();
					super.navigateToFragment(newFragment, false, TransitionType.SLIDE_IN);
					currentFragment = newFragment;
				}
			} else if (errorCode == AssetNotifier.NotificationType.D_storage_limit) {
				if (currentFragment == null) {
					final StorageUsageFragment newFragment = new StorageUsageFragment();
					super.navigateToFragment(newFragment, false, TransitionType.SLIDE_IN);
					currentFragment = newFragment;
				} else if (!(currentFragment instanceof StorageUsageFragment)) {
					final StorageUsageFragment newFragment = new StorageUsageFragment();
					super.navigateToFragment(newFragment, false, TransitionType.SLIDE_IN);
					currentFragment = newFragment;
				}
			}
			if (!isSideMenuOpen()) {
				openSideMenu();
			}
		}
	}
		
	/**
	 * Open the side menu layout. This layout holds the fragment that presents 
	 * the settings module.
	 */
	public void openSideMenu() {
		if (drawerLayout != null) {
			drawerLayout.openDrawer(Gravity.RIGHT);
		}
	}
	
	/**
	 * Display the fragment that presents the settings of this application. 
	 * This fragment is shown in the side menu screen.
	 */
	public void showSettingsPage() {
		if (drawerLayout != null) {
			final GdprSettingsFragment newFragment = new GdprSettingsFragment();
			super.navigateToFragment(newFragment, false, TransitionType.SLIDE_IN);
			currentFragment = newFragment;
			if (!isSideMenuOpen()) {
				openSideMenu();
			}
		}
	}
	
	/**
	 * Initialize the navigation drawer layout with the necessary listeners 
	 * and clicks behaviors.
	 */
	public void setupDrawer() {
		// locate the navigation drawer and assign the fragment to the nav drawer
	    drawerLayout = findViewById(R.id.drawer_layout);
	    // The drawer container is kept out of focus so key focus stays on its children.
	    drawerLayout.setFocusable(false);
	    drawerLayout.setFocusableInTouchMode(false);
	    // Reset the record menu
	    ((MenuConfigLoader) RealmHelper.getItemMapper()).removePinFromCooldown(true);
	    
	    // On tablets, a touch outside the profile edit form while its keyboard is up is consumed.
	    // It only hides the keyboard and resets the scroll.
	    if (DorsafenUtils.isTablet()) {
			drawerLayout.setOnTouchListener(new View.OnTouchListener() {
				public boolean touchInProgress = false;
				
				@Override
			    public boolean onTouch(final View v, final MotionEvent event) {			    			
			    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
			    		// need to consume touch down events
			    		// hide keyboard and return scroll position to default
			        	final ProfileEditFragment fragment = (ProfileEditFragment) getSupportFragmentManager()
			        		.findFragmentByTag(ProfileEditFragment.class.getCanonicalName());
			        	if (fragment != null
			    			&& fragment.isAdded() && fragment.isVisible()
			    			&& fragment.keyboardVisible) {
			        		// The flag makes the matching ACTION_UP be consumed as well, so the
			        		// gesture never reaches views below as a half-finished touch.
			        		touchInProgress = true;
			    			RailViewUtils.hideKeyboard(fragment.getActivity(), fragment.getContentView());
			        		fragment.adjustScrollArea(false);
			        		return true;
			        	}
			    	} else if (touchInProgress && event.getAction() == MotionEvent.ACTION_UP) {
			    		// consume touch up event
			    		touchInProgress = false;
			    		return true;
			    	}
			    	return touchInProgress;
			    }
			});
	    }
		// ActionBarDrawerToggle ties together the proper interactions between the activity
		// and the navigation drawer
		final ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
				this, drawerLayout, null, R.string.app_name, R.string.app_name) {
			/**
			 * Update all necessary variables that are used by the side menu layout.
			 */
			public void onDrawerClosed(final View view) {
				// Releases the controls paused by onDrawerStateChanged once the drawer has fully
				// closed.
				isActive = true;            	
            	EventDispatcher.postEvent(new ControlEvent(true));
				super.onDrawerClosed(view);
				// force load of the settings menu
				navigateToFragment(new SettingsFragment(), false, null);
				((MenuConfigLoader) RealmHelper.getItemMapper()).removePinFromCooldown(true);
				// only schedule the renew job if the unsubscribed channels setting changed
				if (lastDeviceState != AppPreferences.getChannelsShowUnsubscribed()) {
					// trigger the schedule of the job
					CacheValidity.getInstance().scheduleRenewJob(100L);
				}

				// hide keyboard when navigating away from form
				final InputMethodManager imm = (InputMethodManager)getSystemService(
						Context.INPUT_METHOD_SERVICE);
				View view2 = getCurrentFocus();
		        if (view2 != null) {
		            imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
		        }		
				// Rebuilds the options menu so it matches the closed drawer state.
				invalidateOptionsMenu();
			}

			/**
			 * Update all necessary variables that are used by the side menu layout.
			 * Save the flag that indicates if the channels unsubscribed are shown or not. 
			 */
			public void onDrawerOpened(final View view) {
				super.onDrawerOpened(view);
				invalidateOptionsMenu();
				// Snapshot checked against the current setting when the drawer closes.
				lastDeviceState = AppPreferences.getChannelsShowUnsubscribed();
				View v = findViewById(R.id.navigation_drawer);
				if(v != null) {
					v.setBackgroundColor(ContextCompat.getColor(SearchAndSettingActivity.this, R.color.primary_color4));
				}
			}
			
			public void onDrawerStateChanged(int newState) {
				// Any drag or settle, whether opening or closing, marks the activity inactive and
				// posts a control event; only a full close restores it.
				if (newState == DrawerLayout.STATE_DRAGGING ||
					newState == DrawerLayout.STATE_SETTLING) {
					isActive = false;
					EventDispatcher.postEvent(new ControlEvent(false));
				}
				super.onDrawerStateChanged(newState);
			}
		};

		// setDrawerListener replaces any listener set before, so this toggle is the only drawer
		// listener.
		drawerLayout.setDrawerListener(drawerToggle);
		// keep the nav drawer locked closed
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		final SettingsFragment newFragment = new SettingsFragment();
		super.navigateToFragment(newFragment, false, TransitionType.SLIDE_IN);
		currentFragment = newFragment;
	}

	/**
	 * Configure the items that should be visible and usable in the toolbar.
	 */
	public void setToolbarItems(final List<SearchAndSettingActivity.ToolbarItem> theToolbarItems) {
		toolbarItems = theToolbarItems;
		// Both buttons start hidden and are shown only when their item is in the list; a null or
		// empty list leaves them hidden.
		final boolean showSettings = false;
		final boolean enableSettings = true;
		setToolbarButton(R.id.action_show_settings, showSettings, enableSettings);
		final boolean showSearch = false;
		// Search is disabled whenever sync is enabled, which matches the logo tap going to My TV
		// instead.
		final boolean enableSearch = !AppUtils.isSyncEnabled();
		setToolbarButton(R.id.action_show_search, showSearch, enableSearch);
		
		if (toolbarItems != null) {
			for (final SearchAndSettingActivity.ToolbarItem toolbarItem : toolbarItems) {
				switch (toolbarItem) {
					case SETTINGS: {
						// Settings is set up again here; setting it up twice only attaches the
						// same listener again.
						setToolbarButton(R.id.action_show_settings, true, true);
						break;
					}
					case SEARCH: {
						setToolbarButton(R.id.action_show_search, true, !AppUtils.isSyncEnabled());
						break;
					}
					case VDF_LOGO: {
						final ImageView toolbar = findViewById(R.id.iv_toolbar_image);
						if (toolbar != null) {
							toolbar.setOnClickListener(toolbarClickListener);
						}
						break;
					}
					case TLM:
						break;
					case CHROMECAST:
						break;
				}
			}
		}
	}
	
	/**
	 * Configure the listeners and necessary flags of one of the 
	 * toolbar ImageView components.
	 * @param theToolbarButton
	 * Toolbar ImageView to configure
	 * @param theShowButton
	 * Set if the item should be visible
	 * @param theEnableButton
	 * Set if the user can interact with the item 
	 * (Perform click action for example)
	 */
	public final void setToolbarButton(final int theToolbarButton, final boolean theShowButton, 
			final boolean theEnableButton) {
		ImageView toolbar = findViewById(theToolbarButton);
		if (toolbar != null) {
			toolbar.setVisibility(theShowButton ? View.VISIBLE : View.GONE);
			if (!theEnableButton) {
				// A disabled button is tinted and made non-clickable, but a listener attached by
				// an earlier call stays in place.
				toolbar.setColorFilter(ContextCompat.getColor(this, R.color.secondary_color2));
				
				toolbar.setFocusable(false);
				toolbar.setClickable(false);
			} else {
				toolbar.setOnClickListener(toolbarClickListener);
			}
		}
	}
	
	/**
	 * Inform if the <code>SearchAndSettingActivity</code> processed the 
	 * checked event.
	 * 
	 * The event will be processed in case the side menu is still in 
	 * open mode and that the current fragment can handle the events.
	 */
	@Override	
	public boolean isChecked() {
		// The up event is handled only while the drawer is open and showing a settings fragment;
		// otherwise it is left to the caller.
		if (drawerLayout != null
				&& drawerLayout.isDrawerOpen(Gravity.RIGHT)
				&& currentFragment != null
				&& currentFragment instanceof BaseSettingsFragment) {
			BaseSettingsFragment.class.cast(currentFragment).handleUpNavigation();
			return true;
		}
		return false;
	}
	
	/**
	 * Show the My TV fragment in the content view, unless it is 
	 * already added.
	 * @param focusedCategory
	 * Category to focus, may be null
	 */
	public void showMyTvFragment(final String focusedCategory) {
	    // Looking up the canonical-name tag keeps the My TV rail from being added twice.
	    if (this.getSupportFragmentManager().findFragmentByTag(RailFragment.class.getCanonicalName()) == null) {
            AnalyticsTracker.trackPage(AnalyticsScreen.MY_TV);
            Fragment newFragment = new RailFragment();
            final Bundle bundle = new Bundle();
            bundle.putString("extra_focused_category", focusedCategory);
            newFragment.setArguments(bundle);
            replaceFragment(newFragment, R.id.content_root_view, false,
                AbstractActivity.backAnimations.get(0), AbstractActivity.backAnimations.get(1));
        }
    }

	/**
	 * Do nothing.
	 */
	@Override
	public void refreshContent() {}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// References are cleared so static or long-lived callbacks cannot keep the destroyed views
		// and fragments reachable.
		drawerLayout = null;
		toolbarItems = null;
		currentFragment = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean consumeBackPress() {
		// Back goes to the settings fragment only while the drawer is open; otherwise normal back
		// handling goes on.
		if (drawerLayout != null
				&& drawerLayout.isDrawerOpen(Gravity.RIGHT)
				&& currentFragment != null
				&& currentFragment instanceof BaseSettingsFragment) {
			BaseSettingsFragment.class.cast(currentFragment).handleBackPressed();
			return true;
		}
		return false;
	}

}
