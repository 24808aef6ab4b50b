/*
 * Base for dialogs that can also be shown as plain views. onCreate gets a fragment-scoped
 * GdprViewModel, starts loading consent, and calls refreshContent each time loading completes.
 * refreshContent also runs once in onActivityCreated. On resume it makes the dialog window
 * transparent, adjusts its padding and subscribes to the event bus until pause, and a
 * RemoteBarHeightEvent applies the window setup again. Dismissals are forwarded to an optional
 * dismissListener, and small helpers set strings on views that may be null.
 */
package app.login.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.VodafoneTVApp;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.device.event.RemoteBarHeightEvent;
import app.viewmodel.gdpr.GdprViewModel;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseDialogFragment extends DialogFragment
{
    /**
     * Listener for the alert dialog dismiss action
     */
    public DialogInterface.OnDismissListener dismissListener;

    public GdprViewModel viewModel;

    /**
     * Can run more than once: once in onActivityCreated and again on each consent completion.
     * Subclasses must tolerate repeated calls.
     */
    public abstract void refreshContent();

    /**
     * Gets the {@link AbstractActivity} this fragment is currently attached to
     */
    public AbstractActivity getAbstractActivity()
    {
        AbstractActivity activity = null;
        // Returns null when the fragment is detached or its host is not an AbstractActivity.
        if ( getActivity() != null && isAdded() && getActivity() instanceof AbstractActivity )
        {
            activity = ( AbstractActivity ) getActivity();
        }
        return activity;
    }

    public ViewGroup getRootContainer()
    {
        final AbstractActivity abstractActivity = getAbstractActivity();
        if ( abstractActivity != null )
        {
            return abstractActivity.getContentView();
        }

        return null;
    }

    @Override
    public void onActivityCreated( Bundle bundle )
    {
        // With no dialog, showsDialog is turned off before super runs, so DialogFragment handles
        // the fragment as a plain embedded view.
        if ( getDialog() == null )
        {
            setShowsDialog( false );
        }
        super.onActivityCreated( bundle );

        refreshContent();
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // ViewModelProvider(this) scopes the model to this fragment, so it outlives configuration
        // changes of the fragment.
        viewModel = new ViewModelProvider(this).get(GdprViewModel.class);
        viewModel.loadConsent();

        // The observer is tied to this fragment's lifecycle. The guard skips refreshes while the
        // fragment is detached or being removed.
        viewModel.completed.observe( this,completed->{
            if ( isAdded() && !isRemoving() )
            {
                this.refreshContent();
            }
        });
    }

    @Override
    public void onDismiss( @NonNull DialogInterface dialog )
    {
        // super runs first, then the optional external listener.
        super.onDismiss( dialog );

        if ( dismissListener != null )
        {
            dismissListener.onDismiss( dialog );
        }
    }

    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onEventMainThread( RemoteBarHeightEvent event )
    {
        applyTransparentWindow();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Unregistered on pause and registered again in onResume, so bus events only arrive while
        // resumed.
        EventDispatcher.unregisterSubscriber( this );
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Called on every resume, because the window padding can change while paused.
        applyTransparentWindow();
        // getDialog() is null when this fragment is shown as a plain view, so the dialog setup is skipped.
        if ( getDialog() != null )
        {
            getDialog().setCanceledOnTouchOutside( false );
            if ( dismissListener != null )
            {
                // Routing the dialog's dismiss to this fragment makes onDismiss forward it to
                // dismissListener. This is only wired if dismissListener is set before resume.
                getDialog().setOnDismissListener( this );
            }
        }

        try
        {
            // Any exception from registering is ignored and the fragment stays unsubscribed.
            EventDispatcher.registerSubscriber( this );
        }
        catch ( Exception ex )
        {
        }
    }

    /**
     * Apply the transparent window
     */
    public void applyTransparentWindow()
    {
        try
        {
            // With no dialog, getDialog() is null and the resulting exception is caught, so a
            // plain-view fragment is left unchanged.
            Window window = getDialog().getWindow();
            if ( window != null )
            {
                window.setBackgroundDrawableResource( R.color.transparent );
                View rootView = window.getDecorView().getRootView();
                int left = rootView.getPaddingLeft();
                int right = rootView.getPaddingRight();
                int top = rootView.getPaddingTop();

                // Left, right and top padding are kept, and bottom becomes top plus
                // VodafoneTVApp.activityCount. Example: top 24 and count 2 give bottom 26. Because
                // it is computed from top, not from the old bottom, repeated calls do not
                // accumulate.
                rootView.setPadding( left, top, right, top + VodafoneTVApp.activityCount );
            }
        }
        catch ( Exception ex )
        {
        }
    }

    /**
     * These helpers ignore null views and resolve the text through AppUtils.getStringRes.
     */
    public void setHintText( TextView tv, int resourceId )
    {
        if ( tv != null )
        {
            tv.setHint( AppUtils.getStringRes( resourceId ) );
        }
    }

    public void setButtonText( Button button, int resourceId )
    {
        if ( button != null )
        {
            button.setText( AppUtils.getStringRes( resourceId ) );
        }
    }

    public void setTextResource( TextView tv, int resourceId )
    {
        if ( tv != null )
        {
            tv.setText( AppUtils.getStringRes( resourceId ) );
        }
    }

    public void setTextAndVisibility( TextView tv, int resourceId, int visibility )
    {
        if ( tv != null )
        {
            tv.setText( AppUtils.getStringRes( resourceId ) );
            tv.setVisibility( visibility );
        }
    }

    /**
     * Sets the same visibility to all the given views
     */
    public void setVisibilityAll( int visibility, View... views )
    {
        // Null entries are skipped; an empty varargs does nothing.
        for ( View view : views )
        {
            if ( view != null )
            {
                view.setVisibility( visibility );
            }
        }
    }

    public void show( FragmentManager fragmentManager, String tag )
    {
        // Adds the fragment with commitAllowingStateLoss, so it can be shown after state is saved,
        // at the risk of the add being lost on restore.
        fragmentManager.beginTransaction().add( this, tag ).commitAllowingStateLoss();
    }
}
