/*
 * On any click, starts the login-validation foreground operation and adds the returned request id
 * to the activity's activeRequestIds. The item mapper must be a MenuConfigLoader or the cast
 * throws, and loginValidation is passed through unchanged; the clicked view is ignored.
 */
package app.login.ui;

import android.view.View;

import com.calmetra.vodafonetv.abstracts.AbstractActivity;

import app.auth.login.ForegroundOperationsRequest;
import app.catalog.store.sync.RealmHelper;
import app.menu.request.MenuConfigLoader;

public class ValidateLoginClickListener implements View.OnClickListener
{
    public final AbstractActivity activity;
    public final boolean          loginValidation;

    public ValidateLoginClickListener( final AbstractActivity activity, final boolean loginValidation )
    {
        this.activity = activity;
        this.loginValidation = loginValidation;
    }

    @Override
    public final void onClick( final View unused )
    {
        activity.activeRequestIds.add( ( (MenuConfigLoader) RealmHelper.getItemMapper() ).runForegroundOperations( loginValidation, ForegroundOperationsRequest.Operation.VALIDATE_LOGIN ) );
    }
}
