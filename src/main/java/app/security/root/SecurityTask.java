/*
 * Empty marker interface that declares no methods; SecurityChecker implements it.
 */
package app.security.root;

public interface SecurityTask
{
}
