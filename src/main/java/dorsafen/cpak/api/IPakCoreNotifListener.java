package dorsafen.cpak.api;

/**
 * Listener the %Pak notifies of its events; it is registered through the add...Listener methods
 * of the DRM agent and DRM sessions, one event kind per method.
 */
public interface IPakCoreNotifListener
{
	/**
	 * Events of the %Pak, one for each kind of listener registration.
	 */
	public static enum EPakNotification
	{
		PakReadyNotification,
		PakStateChangedNotification,
		LicenseImportationStateChangedNotification,
		PrefetchLicensesStateChangedNotification,
		SessionsChangedNotification,
		StorageErrorNotification,
		HomeDomainsChangedNotification,
		AccessChangedNotification
	}

	void onNotification(EPakNotification notification);
}
