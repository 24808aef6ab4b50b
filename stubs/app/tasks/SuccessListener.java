// Stand-in for the Google Play services task success listener that the Cast framework's internals
// (app/cast/framework/internal/SessionStarter) implement under this short name; no registry serves it.
package app.tasks;

public interface SuccessListener {
    void onSuccess(Object result);
}
