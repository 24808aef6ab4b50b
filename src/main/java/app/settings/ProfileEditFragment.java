/*
 * Shows a form for adding or editing a profile's name and photo, and sends the result through a
 * ProfileViewModel scoped to this fragment. onCreate reads the mode and, for edits, the profile
 * from the fragment arguments. onCreateView picks one of two layouts by mode, wires one click
 * listener and one text watcher, and observes three view-model results. Submitting disables input,
 * sets the saving flag and calls updateProfile or addNewProfile; the observers then close the
 * screen or show an error, as an inline banner in ADD mode and a dialog otherwise. Photo picking
 * runs a permission check, a gallery intent with request code 1 and a background task that turns
 * the returned Uri into a File.
 */
package app.settings;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;
import com.calmetra.vodafonetv.authentication.AuthenticationActivity;
import com.calmetra.vodafonetv.components.customfont.CustomEditText;
import com.calmetra.vodafonetv.components.views.ProfileImageView;
import com.calmetra.vodafonetv.lib.model.Profile;

import app.resources.StringResourceIds;
import app.badge.AnalyticsTracker;
import app.badge.ImageLoader;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.settings2.ProfileViewModel;
import app.device.chooser.AlertDialogFragment;
import app.device.chooser.ConfirmDeleteDialog;
import app.device.chooser.ErrorMessageManager;
import app.device.events.KeyboardVisibilityEvent;
import app.network.result.kaltura.SetUserDataResult;
import app.network.result.kaltura.SignUpResult;
import app.network.result.kaltura.ToggleResult;
import app.access.ErrorMapper;
import app.model2.AddResult;
import app.model2.ErrorHolder;
import app.model2.SaveStatus;
import app.catalog.store.sync.RealmHelper;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.AppUtils;
import app.analytics2.AnalyticsEvent;
import app.analytics2.AnalyticsScreen;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Mode, entry point and the profile being edited live in profileViewModel; the fields below hold
 * view references plus the picked photo and the saving and picking flags that the handlers share.
 */
public class ProfileEditFragment extends BaseSettingsFragment
{

    public TextView shortNameView;
    public ImageView userPhotoView;

    public LinearLayout errorZone;
    public TextView errorMessageView;
    public View errorIconView;
    public ProgressBar loadingProgress;
    public View rootView;

    public TextView addProfileView;
    public View scrollArea;
    public Button confirmButton;
    public Button cancelButton;

    public EditText usernameEditText;
    public ProfileImageView profileImageView;
    /**
     * Photo chosen in the gallery, set only by ProfilePhotoLoadTask when the file exists and
     * cleared when it does not; submitProfile passes it to the view model as it stands, so it may
     * be null.
     */
    public File photoFile;
    /**
     * Pixel size read from a dimension resource in onCreateView and used as both target width and
     * height when loading the photo.
     */
    public int photoSize;

    /**
     * True from the moment the gallery intent is launched until onActivityResult runs, so a second
     * tap cannot start another picker.
     */
    public Boolean pickingPhoto = false;
    /**
     * Set by adjustScrollArea and cleared by keyboard-hidden events and onPause; onScrollAreaClick
     * only hides the keyboard while it is true.
     */
    public boolean keyboardVisible = false;
    public ProfileViewModel profileViewModel;
    /**
     * True while an add, update or delete request is in flight; the click listener and both back
     * handlers do nothing while it is set.
     */
    public Boolean saving = false;
    /**
     * Set when the gallery activity cannot be started and cleared by showLoading; in EDIT mode
     * onResume turns it into a banner.
     */
    public Boolean photoError = false;
    /**
     * Passed to RealmHelper.removeAllFiles when the fragment pauses in ADD mode.
     */
    public List<String> pendingKeys = new ArrayList<>();

    /**
     * Bound to the thread that creates the fragment; used to hide the photo error banner after a
     * delay.
     */
    public final Handler handler = new Handler();

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Scoping the view model to this fragment keeps mode and profile across view re-creation,
        // which onCreateView relies on.
        profileViewModel = ViewModelProviders.of( ProfileEditFragment.this ).get( ProfileViewModel.class );
        if ( getArguments() != null )
        {
            if ( getArguments().containsKey( "com.calmetra.vodafonetv.bundle.arg.PROFILE_MODE" ) )
            {
                try
                {
                    // A missing value or one of another type throws inside this try and is
                    // swallowed, leaving selectedMode as the view model already held it.
                    profileViewModel.selectedMode = (ProfileViewModel.ProfileEditMode) getArguments().get( "com.calmetra.vodafonetv.bundle.arg.PROFILE_MODE" );
                    // Only ADD counts as the after-login entry; ADD_IN_SETTINGS and EDIT both
                    // count as entry from settings.
                    profileViewModel.entryPoint = profileViewModel.selectedMode == ProfileViewModel.ProfileEditMode.ADD ?
                            ProfileViewModel.EntryPoint.AFTER_LOGIN :
                            ProfileViewModel.EntryPoint.SETTINGS;
                    switch ( profileViewModel.selectedMode )
                    {
                        case ADD:
                            AnalyticsTracker.trackPage( AnalyticsScreen.SETTINGS_NEW_PROFILE_FULL_SCREEN );
                            break;
                        case ADD_IN_SETTINGS:
                            AnalyticsTracker.trackPage( AnalyticsScreen.SETTINGS_NEW_PROFILE );
                            break;
                        case EDIT:
                            AnalyticsTracker.trackPage( AnalyticsScreen.SETTINGS_EDIT_PROFILE );
                            break;
                    }
                }
                catch ( Exception e )
                {
                    // ignore
                }
            }
            // The profile is read only in EDIT mode; if reading fails, currentProfile stays as it
            // was and onCreateView leaves the name field empty.
            if (profileViewModel.isSameMode( ProfileViewModel.ProfileEditMode.EDIT ))
            {
                try
                {
                    profileViewModel.currentProfile = (Profile) getArguments().getSerializable( "com.calmetra.vodafonetv.bundle.arg.PROFILE_EDIT_DATA" );
                }
                catch ( Exception e )
                {
                    // ignore
                }
            }
        }
    }

    @Override
    public View onCreateView( @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState )
    {
        // ADD uses a full-screen layout with its own cancel button and no toolbar; the other modes
        // use the settings layout with a toolbar.
        if ( profileViewModel.isSameMode( ProfileViewModel.ProfileEditMode.ADD ) )
        {
            rootView = inflater.inflate( R.layout.profile_new_user_fragment, container, false );
            addProfileView = (TextView) rootView.findViewById( R.id.tv_add_profile );
            confirmButton = (Button) rootView.findViewById( R.id.cb_confirm );
            confirmButton.setOnClickListener( clickListener );
            // Confirm stays disabled until the text watcher sees a non-empty name.
            confirmButton.setEnabled( false );
            cancelButton = (Button) rootView.findViewById( R.id.cb_cancel );
            cancelButton.setOnClickListener( clickListener );
            cancelButton.setVisibility( View.VISIBLE );
        }
        else
        {
            rootView = inflater.inflate( R.layout.settings_new_user_fragment, container, false );
            confirmButton = (Button) rootView.findViewById( R.id.cb_confirm );
            confirmButton.setOnClickListener( clickListener );

            // Only EDIT shows the delete link and leaves confirm enabled; setText below then runs
            // the text watcher, which sets confirm from the prefilled name.
            if ( profileViewModel.isSameMode( ProfileViewModel.ProfileEditMode.EDIT ) )
            {
                TextView deleteProfileView = (TextView) rootView.findViewById( R.id.tv_delete_profile );
                deleteProfileView.setOnClickListener( clickListener );
                deleteProfileView.setVisibility( View.VISIBLE );
            }
            else
            {
                confirmButton.setEnabled( false );
            }

            // Setup back arrow
            RailViewUtils.setupToolbarWithListener( getAbstractActivity(), rootView, R.id.toolbar, !DorsafenUtils.isTablet(), clickListener );
        }


        photoSize = getResources().getDimensionPixelSize( R.dimen.settings_new_user_photo_size );
        profileImageView = rootView.findViewById( R.id.profile_image_view );
        profileImageView.setOnClickListener( clickListener );
        userPhotoView = rootView.findViewById( R.id.iv_user_photo );
        shortNameView = rootView.findViewById( R.id.tv_shortname );

        usernameEditText = rootView.findViewById( R.id.etv_username );
        // Only CustomEditText reports the IME back key; the boolean its callback passes goes
        // straight to adjustScrollArea.
        if ( usernameEditText instanceof CustomEditText )
        {
            CustomEditText customEditText = (CustomEditText) usernameEditText;
            customEditText.setOnEditTextImeBackListener( this::adjustScrollArea );
        }
        usernameEditText.addTextChangedListener( textWatcher );

        errorZone = rootView.findViewById( R.id.ll_error_zone );
        errorMessageView = rootView.findViewById( R.id.tv_error_message );
        errorIconView = rootView.findViewById( R.id.iv_error_icon );
        loadingProgress = rootView.findViewById( R.id.pb_loading );

        // New-profile modes show the default avatar unless a photo was already picked, since
        // photoFile outlives a re-created view; EDIT hides this placeholder and relies on the
        // profile image view.
        switch ( profileViewModel.selectedMode )
        {
            case ADD:
            case ADD_IN_SETTINGS:
                if ( photoFile == null )
                {
                    userPhotoView.setImageResource( R.drawable.ic_avatar );
                }
                break;
            case EDIT:
                userPhotoView.setVisibility( View.GONE );
                break;
        }

        if ( profileViewModel.isSameMode( ProfileViewModel.ProfileEditMode.EDIT ) )
        {
            if ( profileViewModel.currentProfile != null )
            {
                // Prefilling the name fires the text watcher, which enables confirm and applies
                // the centred layout for non-empty text.
                usernameEditText.setText( profileViewModel.currentProfile.name );
                usernameEditText.requestFocus();
                shortNameView.setText( IntentFactory.getInitials( profileViewModel.currentProfile.name ) );
                // Passes the stored photo; if it is null or missing, showProfilePhoto falls back
                // to coloured initials built from the profile name.
                this.showProfilePhoto( profileViewModel.currentProfile.photo );
                userPhotoView.setVisibility( View.GONE );
            }
        }

        scrollArea = rootView.findViewById( R.id.profile_scroll_area );
        scrollArea.setOnClickListener( this::onScrollAreaClick );

        // Observers use the fragment as lifecycle owner, so results arrive only while it is
        // started and stop after it is destroyed.
        profileViewModel.profileNotice.observe( this, this::onCreateProfileResult );
        profileViewModel.profileSettings.observe( this, this::onEditProfileResult );

        // This result belongs to the delete flow started by confirmDeleteProfile; success sends
        // the user to profile selection, while failure shows a dialog whose dismiss action depends
        // on res.locked.
        profileViewModel.profileUpdate.observe( this, ( ToggleResult res ) -> {
            showLoadingState( false );
            if ( res.success )
            {
                resetState();
                navigateToProfileSelection();
            }
            else
            {
                if ( res.error != null )
                {
                    String errorCode = ( res.error.errorCode );
                }
                resetState();
                showErrorDialog( res.error, res.locked, null );
            }
        } );
        

        return rootView;
    }

    @Override
    public void refreshUi()
    {
        // The common confirm label is set first; the non-ADD branch below overrides it with the
        // mode-specific label.
        confirmButton.setText( AppUtils.getStringRes( R.string.common_button_confirm ) );
        setTextResource( (TextView) rootView.findViewById( R.id.tv_delete_profile ), R.string.settings_edit_profile_remove_text );
        setTextResource( cancelButton, R.string.common_button_text_cancel );

        usernameEditText.setHint( AppUtils.getStringRes( R.string.settings_user_username_hint ) );

        if ( profileViewModel.isSameMode( ProfileViewModel.ProfileEditMode.ADD ) )
        {
            setTextResource( addProfileView, R.string.profile_text_add_new_user );
        }
        else
        {
            String title;
            // EDIT titles the toolbar as editing and labels confirm as save; ADD_IN_SETTINGS uses
            // the add-user title and the confirm label.
            if ( profileViewModel.isSameMode( ProfileViewModel.ProfileEditMode.EDIT ) )
            {
                title = AppUtils.getStringRes( R.string.settings_edit_profile_title );
                setTextResource( confirmButton, R.string.settings_user_save );
            }
            else
            {
                title = AppUtils.getStringRes( R.string.profile_text_add_new_user );
                setTextResource( confirmButton, R.string.common_button_confirm );
            }
            RailViewUtils.setupToolbarWithTitle( getAbstractActivity(), rootView, R.id.toolbar, title );
        }
    }

    @Override
    public boolean handleBackPressed() 
    {
        // Back is always consumed by returning true; while a save is running it is swallowed
        // without navigating, otherwise the settings list replaces this screen with a slide-out
        // transition.
        synchronized (saving) 
        {
            if (!saving) 
            {
                SettingsFragment fragment = new SettingsFragment();
                AbstractActivity activity = getAbstractActivity();
                if ( activity != null )
                {
                    activity.navigateToFragment( fragment, false, SearchAndSettingActivity.TransitionType.SLIDE_OUT );
                }
            }
            return true;
        }
    }

    @Override
    public void handleUpNavigation()
    {
        // ADD mode has no toolbar, so up navigation is ignored there; in other modes the drawer
        // closes only when no save is running.
        if ( !profileViewModel.isSameMode(ProfileViewModel.ProfileEditMode.ADD) )
        {
            synchronized ( saving )
            {
                if ( !saving )
                {
                    closeDrawer();
                }
            }
        }
    }

    /**
     * Runs when an error dialog is closed; with showError set the activity shows its refresh-token
     * error and saving is left unchanged, otherwise saving is cleared and confirm is re-evaluated.
     */
    public final void resetLoading( boolean showError )
    {
        if ( showError )
        {
            ( (AbstractActivity) getActivity() ).showRefreshTokenError();
        }
        else
        {
            setSaving( false );
        }
    }

    public final void setSaving( boolean saving )
    {
        ProfileEditFragment.this.saving = saving;
        // Confirm is enabled only when nothing is saving and the trimmed name is non-empty, so
        // ending a save with a blank field keeps it disabled.
        confirmButton.setEnabled( !saving && !TextUtils.isEmpty( IntentFactory.getTrimmedText( usernameEditText.getText() ) ) );
    }

    public final void resetState()
    {

    }

    public final void openPhotoPicker()
    {
        synchronized ( pickingPhoto )
        {
            // The helper requests READ_EXTERNAL_STORAGE if it is missing; when the grant arrives
            // later, onRequestPermissionsResult calls this method again.
            List<String> permissions = Collections.singletonList( Manifest.permission.READ_EXTERNAL_STORAGE );
            boolean hasPermissions = RailViewUtils.requestFragmentPermissions( ProfileEditFragment.this, permissions, true );
            if ( !pickingPhoto && hasPermissions )
            {
                pickingPhoto = true;
                Intent photoPickIntent = new Intent( Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
                try
                {
                    // Request code 1 is the one onActivityResult checks for the gallery result.
                    this.startActivityForResult( photoPickIntent, 1 );
                }
                catch ( ActivityNotFoundException ex )
                {
                    // A failed launch records photoError for onResume and releases pickingPhoto so
                    // another tap can retry.
                    photoError = true;
                    pickingPhoto = false;
                }
                catch ( Exception ex )
                {
                    photoError = true;
                    pickingPhoto = false;
                }
            }
        }
    }

    public final void updateUsernameLayout( String newText )
    {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) usernameEditText.getLayoutParams();
        // Null or empty text counts as empty: the field then wraps its content with start gravity
        // so the hint sits at the start; any text centres it at a fixed baseline width.
        if ( newText != null && newText.length() > 0 )
        {
            usernameEditText.setGravity( Gravity.CENTER );
            lp.width = (int) getResources().getDimension( R.dimen.settings_new_user_edit_text_baseline_width );
        }
        else
        {
            usernameEditText.setGravity( Gravity.START | Gravity.CENTER_VERTICAL );
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        usernameEditText.setLayoutParams( lp );
    }

    public final void navigateToProfileSelection()
    {
        // Uses the application context for the intent, then hands it to the activity; nothing
        // happens if the fragment is no longer attached to an AbstractActivity.
        Intent intent = IntentFactory.createAuthIntent( this.getActivity().getApplicationContext(), AuthenticationActivity.AuthScreenType.SELECT_PROFILE, true );
        AbstractActivity activity = getAbstractActivity();
        if ( activity != null )
        {
            activity.startIntent( intent, false );
        }
    }

    public final void closeFragment()
    {
        // ADD mode pops the back stack to return to the previous screen; other modes replace this
        // screen with the settings list.
        if ( profileViewModel.isSameMode( ProfileViewModel.ProfileEditMode.ADD ) )
        {
            getFragmentManager().popBackStack();
        }
        else
        {
            SettingsFragment fragment = new SettingsFragment();
            AbstractActivity activity = getAbstractActivity();
            if ( activity != null )
            {
                activity.navigateToFragment( fragment, false, SearchAndSettingActivity.TransitionType.SLIDE_OUT );
            }
        }
    }

    public final TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged( CharSequence sequence, int start, int before, int count )
        {
            // An empty field gets the empty-input style and any text the normal one, so the hint
            // and typed text look different.
            if ( sequence.length() == 0 )
            {
                usernameEditText.setTextAppearance( getContext(), R.style.InputText_Empty );
            }
            else
            {
                usernameEditText.setTextAppearance( getContext(), R.style.InputText );
            }
        }

        @Override
        public void beforeTextChanged( CharSequence sequence, int start, int count, int after )
        {
        }

        @Override
        public void afterTextChanged( Editable editable )
        {
            // Enables confirm from the trimmed text alone, without checking saving; clicks during
            // a save are still blocked by the click listener.
            confirmButton.setEnabled( !TextUtils.isEmpty( IntentFactory.getTrimmedText( editable ) ) );
            if ( editable != null )
            {
                updateUsernameLayout( editable.toString() );
            }
        }
    };

    public void onScrollAreaClick( View v )
    {
        // A tap outside the field only acts while the keyboard is known to be showing; it then
        // hides the keyboard and undoes the tablet height change.
        if (keyboardVisible)
        {
            RailViewUtils.hideKeyboard(getActivity(), getContentView());
            adjustScrollArea( false );
        }
    }

    public void onCreateProfileResult( SignUpResult res )
    {
        boolean addingNew = res.success;
        // The field is re-enabled on both outcomes because submitProfile disabled it.
        usernameEditText.setEnabled( true );
        if ( res.success )
        {
            // Analytics for creation fire only when the result says the profile was newly added;
            // any other successful outcome just closes the screen.
            if ( res.user == AddResult.Added )
            {
                // This is a newly added profile
                AnalyticsTracker.trackValueChange( AnalyticsEvent.SETTINGS_CREATE_PROFILE, null, null, null );
            }
            closeFragment();
        }
        else
        {
            // Failures are tracked under the same event with the error code, or null when no error
            // came back.
            AnalyticsTracker.trackValueChange( AnalyticsEvent.SETTINGS_CREATE_PROFILE, null, null,
                    res.error != null ? res.error.errorCode : null );
            // res.accepted decides whether dismissing the error dialog shows the refresh-token
            // error; in ADD mode the error appears as an inline banner instead.
            showErrorDialog( res.error, res.accepted, null);
        }
    }

    public void onEditProfileResult( SetUserDataResult res )
    {
        // Edit analytics fire only in EDIT mode and only when the result carries a non-empty
        // changed value.
        boolean valueChanged = profileViewModel.isSameMode( ProfileViewModel.ProfileEditMode.EDIT ) && !TextUtils.isEmpty( res.value );
        if ( res.success )
        {
            // A successful call that did not report Saved is still shown as an error, and the
            // field is unlocked for another try.
            if ( res.response == SaveStatus.Saved )
            {
                if ( valueChanged )
                {
                    AnalyticsTracker.trackValueChange( AnalyticsEvent.SETTINGS_EDIT_PROFILE, res.key, res.value, null );
                }
                closeFragment();
            }
            else
            {
                showErrorDialog( res.error, false, null );
                usernameEditText.setEnabled( true );
            }
        }
        else
        {
            // Error
            if ( valueChanged )
            {
                AnalyticsTracker.trackValueChange( AnalyticsEvent.SETTINGS_EDIT_PROFILE, res.key, res.value,
                        res.error.errorCode );
            }
            // res.changed decides whether dismissing the dialog shows the refresh-token error or
            // just clears saving.
            showErrorDialog( res.error, res.changed, null );
            usernameEditText.setEnabled( true );
        }
    }

    public final void adjustScrollArea( boolean show )
    {
        // The flag is recorded on every device, but only tablets resize the scroll area.
        keyboardVisible = show;
        if (DorsafenUtils.isTablet() && scrollArea != null)
        {
            if (show)
            {
                // This is done in order to shift the screen content up 20%
                int originalHeight = scrollArea.getHeight();
                // Worked example: a scroll area 500 px tall becomes 600 px, giving room to scroll
                // the field above the keyboard.
                scrollArea.getLayoutParams().height = (int) ( originalHeight * 1.2 );
            }
            else
            {
                // Hiding the keyboard restores content-wrapping height and scrolls back to the
                // top.
                scrollArea.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                scrollArea.scrollTo( 0, 0 );
            }
        }
    }

    public final void submitProfile()
    {
        String name = IntentFactory.getTrimmedText( usernameEditText.getText() );

        // A blank name shows an error and sends nothing, so saving stays false.
        if ( TextUtils.isEmpty( name ) )
        {
            showErrorDialog( null, false, AppUtils.getStringRes( R.string.create_profile_message_no_username_inserted ) );
            return;
        }

        // showLoading(true) shows the spinner and already sets saving through setSaving; the
        // assignment below sets it again before the request starts.
        showLoading( true );
        // This is to disable screen when the profile is being inserted/updated
        usernameEditText.setEnabled( false );

        saving = true;

        // Only EDIT updates the current profile; ADD and ADD_IN_SETTINGS both create a new one.
        if ( profileViewModel.selectedMode == ProfileViewModel.ProfileEditMode.EDIT )
        {
            profileViewModel.updateProfile( photoFile, name );
        }
        else
        {
            profileViewModel.addNewProfile( photoFile, name );
        }
    }

    public final void showProfilePhoto( File photoFile )
    {
        if ( profileImageView != null )
        {
            // With no usable file, coloured initials from the current profile's name are shown; if
            // there is no current profile nothing changes.
            if ( photoFile == null || !photoFile.exists() )
            {
                if ( profileViewModel.currentProfile != null )
                {

                    RailViewUtils.setAvatarColors( profileImageView, profileViewModel.currentProfile.name );
                    shortNameView.setVisibility( View.VISIBLE );
                }
                return;
            }

            FragmentActivity act = getActivity();
            // The file is centre-cropped to photoSize on both sides and loaded into the rounded
            // image view.
            ImageLoader.loadFile( act, photoFile, photoSize, photoSize, ImageLoader.ScaleType.CENTER_CROP,
                    profileImageView.getRoundedImageView(), new ImageLoader.LoadListener()
                    {
                        @Override
                        public void onFailure()
                        {
                            // image could not be loaded
                            if ( profileViewModel.currentProfile != null )
                            {
                                // A load failure falls back to the same coloured initials as a
                                // missing file.
                                RailViewUtils.setAvatarColors( profileImageView, profileViewModel.currentProfile.name );
                                shortNameView.setVisibility( View.VISIBLE );
                            }
                        }

                        @Override
                        public void onSuccess()
                        {
                            // The rounded image is shown only after the load succeeds, so a failed
                            // load never shows an empty circle.
                            profileImageView.showRoundedImage();
                        }
                    } );
        }
    }

    public final void confirmDeleteProfile()
    {
        if ( profileViewModel.currentProfile != null )
        {
            // Buttons are tagged with their string resource ids; only the confirm tag starts the
            // request, and either button dismisses the dialog.
            ConfirmDeleteDialog dialog = new ConfirmDeleteDialog( profileViewModel.currentProfile,
                    R.string.settings_edit_profile_confirm_text,
                    Arrays.asList( R.string.common_button_text_cancel, R.string.common_button_confirm ),
                    v -> {
                        if (((Integer)v.getTag()) == R.string.common_button_confirm)
                        {
                            showLoadingState( true );
                            // The no-argument update is the delete request; its result comes back
                            // through the profileUpdate observer, which also clears the loading
                            // state.
                            profileViewModel.updateProfile();
                        }
                        ConfirmDeleteDialog.dismissIfShowing( getFragmentManager() );
                    },
                    false );
            FragmentManager fm = getFragmentManager();
            // commitAllowingStateLoss lets the dialog be added even after the activity state was
            // saved, without throwing.
            fm.beginTransaction().add( dialog, "DeleteProfileAlertDialog" ).commitAllowingStateLoss();
        }
    }

    public final void showErrorDialog( ErrorHolder error, boolean showError, String message )
    {
        AlertDialogFragment dialog;
        if ( profileViewModel.isSameMode( ProfileViewModel.ProfileEditMode.ADD ) )
        {
            // An explicit message takes precedence over the text mapped from the error; ADD mode
            // shows it inline and clears saving through showErrorMessage.
            showErrorMessage( message == null ? IntentFactory.getErrorMessage( getContext(), error, StringResourceIds.class, null ) : message );
        }
        else
        {
            showLoading( false );
            // The title follows the mode, edit title for EDIT and new-user title otherwise; OK and
            // both DialogInterface callbacks all call resetLoading with the same showError value.
            dialog = new AlertDialogFragment(
                    profileViewModel.isSameMode( ProfileViewModel.ProfileEditMode.EDIT ) ? AppUtils.getStringRes( R.string.settings_edit_profile_title ) : AppUtils.getStringRes( R.string.settings_new_user ),

                    message == null ? IntentFactory.getErrorMessage( getContext(), error, StringResourceIds.class, null ) : message,
                    Collections.singletonList( R.string.common_button_ok ),
                    v -> {
                        AlertDialogFragment.dismissIfShowing( getFragmentManager() );
                        resetLoading( showError );
                    },
                    dialogInterface -> resetLoading( showError ),
                    dialogInterface -> resetLoading( showError ) );

            FragmentManager fm = getFragmentManager();
            fm.beginTransaction().add( dialog, "AppAlertDialog" ).commitAllowingStateLoss();
        }
    }

    public final void animateErrorZone( boolean show )
    {
        int visibility = show ? View.VISIBLE : View.INVISIBLE;
        int duration = show ? 500 : 250;
        // Skips the animation when the zone already has the target visibility and alpha, so
        // repeated calls do not restart it.
        if ( errorZone.getVisibility() != visibility || errorZone.getAlpha() != ( show ? 1 : 0 ) )
        {
            if ( show )
            {
                // The zone is made visible before fading in, or the alpha change could not be
                // seen; hiding fades first and sets visibility when the animation ends.
                errorZone.setVisibility( View.VISIBLE );
            }
            errorZone.animate().alpha( show ? 1 : 0 ).setDuration( duration ).setListener( new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart( Animator animation )
                {
                }

                @Override
                public void onAnimationEnd( Animator animation )
                {
                    // Worked example: show false fades alpha to 0 over 250 ms and then sets
                    // INVISIBLE, so the zone keeps its layout space.
                    errorZone.setVisibility( visibility );
                }

                @Override
                public void onAnimationCancel( Animator animation )
                {
                }

                @Override
                public void onAnimationRepeat( Animator animation )
                {
                }
            } ).start();
        }
    }

    public final void showErrorMessage( String errorMessage )
    {
        // Clearing saving re-enables confirm if a name is present, so the user can retry straight
        // after the error.
        setSaving( false );
        loadingProgress.setVisibility( View.GONE );
        errorMessageView.setText( errorMessage );
        errorMessageView.setVisibility( View.VISIBLE );
        errorIconView.setVisibility( View.VISIBLE );
        animateErrorZone( true );
    }

    public final void showLoadingState( boolean show )
    {
        // Used by the delete flow; showing uses the activity-wide loader instead of the local
        // spinner.
        setSaving( show );

        AbstractActivity activity = getAbstractActivity();

        if ( show )
        {
            activity.errorHandler.showLoading( false );
        }
        else
        {
            // Hiding removes the activity's loading message and resets the local banner, which
            // clears saving again through showLoading.
            activity.errorHandler.removeMessage( ErrorMessageManager.ErrorType.NORMAL_LOADING );
            showLoading( false );
        }
    }

    public final void showLoading( boolean show )
    {
        // Every call wipes any shown error text and icon and clears photoError; show true fades in
        // the zone with just the spinner, false fades it out.
        setSaving( show );
        int visibility = show ? View.VISIBLE : View.GONE;
        loadingProgress.setVisibility( visibility );
        errorMessageView.setText( null );
        errorMessageView.setVisibility( View.GONE );
        errorIconView.setVisibility( View.GONE );
        photoError = false;
        animateErrorZone( show );
    }

    public final View.OnClickListener clickListener = view -> {
        // Every click is ignored while a request is running, which blocks double submits and
        // leaving mid-save.
        if ( saving )
        {
            return;
        }

        switch ( view.getId() )
        {
            case R.id.cb_confirm:
                // Restores the tablet scroll area before submitting so the layout is back to
                // normal while loading.
                adjustScrollArea( false );
                submitProfile();
                break;
            case R.id.cb_cancel:
                closeFragment();
                break;
            case R.id.profile_image_view:
                // Hides the keyboard before the gallery opens.
                RailViewUtils.hideKeyboard(getActivity(), view);
                openPhotoPicker();
                break;
            case R.id.tv_delete_profile:
                confirmDeleteProfile();
                break;
            case R.id.iv_back_arrow:
                closeDrawer();
                break;
        }
    };

    @Override
    public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults )
    {
        // Retries the picker when RailViewUtils.allZero accepts the grant results for request code
        // 111.
        if ( requestCode == 111 && RailViewUtils.allZero( grantResults ) )
        {
            openPhotoPicker();
        }
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        // Request code 1 is the gallery launch from openPhotoPicker; results other than RESULT_OK,
        // such as a cancel, leave the current photo unchanged.
        if ( requestCode == 1 )
        {
            // This means user selected an image from gallery
            if ( resultCode == Activity.RESULT_OK )
            {
                Uri selectedImageUri = data.getData();
                ProfilePhotoLoadTask photoTask = new ProfilePhotoLoadTask();
                // Path resolution runs off the main thread in ProfilePhotoLoadTask.
                photoTask.execute( selectedImageUri );
            }
        }

        // Cleared for every result so the picker can be opened again.
        pickingPhoto = false;
    }

    public class ProfilePhotoLoadTask extends AsyncTask<Uri, Void, File>
    {
        @Override
        public File doInBackground( Uri... params )
        {
            Uri photoUri = params[0];
            // Resolves the content Uri to a file path; a null path makes the File constructor
            // throw, which is caught here so the task returns null.
            String selectedImagePath = ImageLoader.getFilePathFromUri( getActivity(), photoUri );
            File photoFileTmp = null;
            try
            {
                photoFileTmp = new File( selectedImagePath );
            }
            catch ( Exception e )
            {
                // ignore
            }
            return photoFileTmp;
        }

        @Override
        public void onPostExecute( File photoFile )
        {
            // Runs on the main thread; only an existing file is kept, hiding the initials and the
            // default avatar before loading it.
            if ( photoFile != null && photoFile.exists() )
            {
                ProfileEditFragment.this.photoFile = photoFile;
                shortNameView.setVisibility( View.GONE );
                userPhotoView.setVisibility( View.GONE );
                showProfilePhoto( photoFile );
                return;
            }

            // Invalid image

            ProfileEditFragment.this.photoFile = null;
            // A null or missing file clears any earlier choice and shows the mapped error for the
            // image-load key.
            showErrorDialog( null, false, IntentFactory.getErrorMessage( getContext(), ErrorMapper.lookupError( ErrorMapper.ApiOperation.KALTURA_SET_USER_DATA, "request_unable_to_load_image" ),
                    StringResourceIds.class, null ) );
        }
    }

    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onEventMainThread( KeyboardVisibilityEvent event )
    {
        // Only hide events change state; showing is recorded by adjustScrollArea through the edit
        // text's callback.
        if ( !event.visible )
        {
            keyboardVisible = false;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Resets any tablet height change left from before the pause, since onPause hides the
        // keyboard.
        adjustScrollArea( false );

        if ( usernameEditText != null )
        {
            usernameEditText.requestFocus();

            if (usernameEditText.getText() != null)
            {
                // Re-applies the centred or wrapped layout for whatever text the field holds now.
                updateUsernameLayout( usernameEditText.getText().toString() );
            }
        }

        // When the picked file has vanished and no picker is open, showProfilePhoto falls back to
        // the initials.
        if ( photoFile != null && !photoFile.exists() && !pickingPhoto )
        {
            showProfilePhoto( photoFile );
        }

        if ( profileViewModel.isSameMode( ProfileViewModel.ProfileEditMode.EDIT ) && photoError )
        {
            showErrorMessage( getString( R.string.error_message_pick_photo ) );
            // The picker error banner stays 5000 ms, then showLoading(false) hides it and clears
            // photoError so it is not shown again.
            handler.postDelayed( () -> showLoading( false ), 5000 );
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Hides the keyboard and clears the flag so onResume starts from a closed keyboard.
        RailViewUtils.hideKeyboard(getActivity(), usernameEditText);
        keyboardVisible = false;
        if ( profileViewModel.isSameMode( ProfileViewModel.ProfileEditMode.ADD ) )
        {
            // In ADD mode the files listed in pendingKeys are removed each time the screen pauses.
            RealmHelper.removeAllFiles( pendingKeys );
        }
    }
}
