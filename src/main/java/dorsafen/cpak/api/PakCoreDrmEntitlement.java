package dorsafen.cpak.api;

import java.util.Calendar;

/**
 * This interface gives you access to one operator entitlement.
 * 
 * Instances of this interface can be used to boot a single non-batched license request.
 * 
 * This class allows to:
 * - Request a license using a previously generated DrmEntitlement object.
 * - Generate a custom IPakCoreDrmEntitlement for one content for which you know the content ID.
 * - Generate a custom IPakCoreDrmEntitlement from a token obtained from another DRM system.
 * - access entitlement information.
 * - store this data from the encrypted DB.
 * 
 */
public abstract class PakCoreDrmEntitlement {
	/**
	 * MISSING covers absent, not yet available, or not yet valid licenses; EXPIRED means a license
	 * is present but its validity or viewings ran out.
	 */
	public static enum EEntitlementState implements IPakCoreEntitlementState {
		/**
		 * Not available at all OR not available yet OR available license not
		 * valid yet
		 */
		MISSING, USABLE, UNREADABLE, /**
		 * Available license but either no more valid OR no more allowed viewings
		 * because viewing duration time elapsed or specified duration elapsed
		 */
		EXPIRED, /**
		 * Home Domain Information not available (entitlement valid for specific
		 * home domain but the home domain id is denied
		 */
		HOME_DOMAIN_MISSING;
	}

	/**
	 * EntitlementState used by %Pak.
	 */
	public abstract IPakCoreEntitlementState getState();

	/** Returns operator U.U.I.D of the video. */
	public abstract String getContentId();
	
	/** Returns DRM U.U.I.D of the video. */
	public abstract String getKeyId();

	/** Returns video name. */
	public abstract String getContentName();

	/**
	 * Returns viewing window duration (first viewing).\n It returns 0 if there
	 * is no viewing window duration defined.
	 */
	public abstract int getViewingWindowDuration();

	/** Returns proprietary DRM data. */
	public abstract String getSpecificMetadata();

	/**
	 * Returns the String representing the prm section corresponding to the
	 * entitlement.
	 * 
	 * This is useful for security tables. Player can also deduce such data from
	 * DrmEntitlement::getKeyId() and DrmEntitlement::getSpecificMetadata() but
	 * it is done automatically by %PAK.
	 */
	public abstract String generatePrmSyntax();

	/**
	 * Requests the license for this entitlement. Returns true if the license was
	 * properly retrieved.
	 */
	public boolean requestLicense(String DRMKeyId, String ContentId) {
		// Passes an empty addendum to the full request.
		return requestLicense(DRMKeyId, ContentId, "");
	}

	/**
	 * Requests the license for this entitlement. Returns true if the license was
	 * properly retrieved.
	 */
	public abstract boolean requestLicense(String DRMKeyId, String ContentId,
			String Addendum);

	/** last HTTP code (raw error code from server). */
	public abstract String getLastHttpStatus();

	/** Returns last automatically detected communication status. */
	public abstract IPakCoreCommunicationStatus.EPakCommunicationStatus getLastCommunicationStatus();

	/** Returns Date of first allowed viewing of the video. */
	 public  abstract Calendar getFirstVisualizationDate();

	/** Returns Date of entitlement expiration. */
	public abstract Calendar getExpirationDate();

	/** Returns Date of entitlement creation. */
	public abstract Calendar getCreationDate();

	/**
	 * Returns operator-defined usage rules that control who can view the video.
	 */
	public abstract String getOperatorUsageRules();

	/**
	 * Returns standardized usage rules that control the video (viewing devices,
	 * number of viewings, ...)
	 */
	public abstract String getStandardUsageRules();

	/** Returns a private data from server (encrypted). */
	public abstract String getServerPrivateData();

	/**
	 * The entitlement is given as a base-16 string, together with the payload used for the server.
	 */
	public abstract void setEntitlement(final String EntitlementAsB16String, final String PayloadForTheServer);
	
    /**
     * Fetches the payload for the server that can be use to get this entitlement.
     */
	public abstract String getEntitlementPayloadForServer(String Addendum);
    /**
     * Fetches the payload for the server that can be use to get this entitlement.
     */
	public abstract String getEntitlementPayloadForServer();

	public abstract String getRelatedHomeDomainName();

	/**
	 * Tells whether the viewing window counts from first viewing rather than a fixed date.
	 */
	public abstract boolean isViewingWindowRelative();

	public abstract boolean isPersisted();

	public abstract int getRelatedHomeDomainKeyIndex();

	
}
