/*
 * Callback that receives the outcome of a root check as one boolean.
 */
package app.security.root;

public interface RootCheckListener
{
    void onRootCheck(final boolean isRooted);
}
