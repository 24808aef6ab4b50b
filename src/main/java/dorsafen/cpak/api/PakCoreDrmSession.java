package dorsafen.cpak.api;

/**
 * Session for one protected content; its state and access decide whether playback may go on.
 */
public abstract class PakCoreDrmSession {
	public static enum EDRMSessionStatus {
		WAITING_FOR_ENTITLEMENT,
		WAITING_FOR_HOME_DOMAIN_ENTITLEMENT,
		RETRIEVING_LICENSE,
		/**
		 * Only OPENED makes isActive true.
		 */
		OPENED, // Session established and access granted
		FAILED, // Session establishment failed.
				// It can be that the
				// operator has denied the session
		FAILED_NOT_ALLOWED // Session establishment failed.
							// It can be that the operator has denied the session
	}
	public static enum EDRMAccess {
		GRANTED,
		DENIED,
		DENIED_EXPIRED,
		DENIED_INVALID_ENTITLEMENT,
		/**
		 * Temporary denial while the license is still being fetched, for example waiting for home
		 * domains at startup.
		 */
		DENIED_RETRIEVING_LICENSE, // While the OS restart, we do wait until the home domains are all ready to compute the session status
		DENIED_HOME_DOMAIN_MISSING
	}
	public abstract EDRMSessionStatus getStatus();

	/**
	 * Returns operator sessions U.U.I.D.\n This parameter can be found within
	 * the description of CAS message.
	 */
	public abstract String getPrivateData();

	/**
	 * Returns EDRMAccess of the session.\n This parameter can be found
	 * within the description of CAS message.
	 * 
	 * @see EDRMAccess
	 */
	public abstract EDRMAccess getAccess();

	/** Indicates if 'state' of the session is 'EDRMSessionStatus.OPENED'. */
	public abstract boolean isActive();

	/**
	 * Returns drm video entitlement.\n This parameter can be found within the
	 * description of CAS message.
	 */
	public abstract PakCoreDrmEntitlement getRelatedDrmEntitlement();

	/**
	 * Listener is told when access changes; pair every add with a remove.
	 */
	public abstract boolean addAccessChangedListener(IPakCoreNotifListener listener);

	public abstract void removeAccessChangedListener(IPakCoreNotifListener listener);
}
