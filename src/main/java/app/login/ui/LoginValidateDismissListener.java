/*
 * When an error message is dismissed, starts the login-validation foreground operation and adds
 * the returned request id to the activity's activeRequestIds. The item mapper must be a
 * MenuConfigLoader or the cast throws, and validate is passed through unchanged.
 */
package app.login.ui;

import com.calmetra.vodafonetv.abstracts.AbstractActivity;

import app.auth.login.ForegroundOperationsRequest;
import app.catalog.store.sync.RealmHelper;
import app.device.chooser.ErrorMessageManager;
import app.menu.request.MenuConfigLoader;

public class LoginValidateDismissListener implements ErrorMessageManager.DismissListener
{

    public final AbstractActivity activity;
    public final boolean          validate;

    public LoginValidateDismissListener( final AbstractActivity abstractActivity, final boolean validate )
    {

        this.activity = abstractActivity;
        this.validate = validate;
    }

    @Override
    public final void onDismiss()
    {
        activity.activeRequestIds.add( ( (MenuConfigLoader) RealmHelper.getItemMapper() ).runForegroundOperations( validate, ForegroundOperationsRequest.Operation.VALIDATE_LOGIN ) );
    }
}
