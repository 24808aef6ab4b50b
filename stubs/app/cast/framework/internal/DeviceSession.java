// Stand-in for the Cast framework's device session type whose events SessionStarter listens for;
// no registry serves the Cast framework.
package app.cast.framework.internal;

public class DeviceSession {
}
