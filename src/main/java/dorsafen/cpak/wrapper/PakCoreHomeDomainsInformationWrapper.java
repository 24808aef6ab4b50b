package dorsafen.cpak.wrapper;

import java.util.Calendar;
import java.util.List;

import dorsafen.cpak.api.PakCoreHomeDomain;
import dorsafen.cpak.api.PakCoreHomeDomainsInformation;

/**
 * Class wrapping the native PakCoreHomeDomainsInformation subclass.
 * 
 */
public class PakCoreHomeDomainsInformationWrapper extends PakCoreHomeDomainsInformation {

	/**
	 * Inits the java wrapping object.
	 * 
	 * @param cDate the creation date of the home domain.
	 * @param eDate the expiration date of the home domain.
	 * @param rDate the renewal date of the home domain.
	 * @param homeDomains the related list of home domains
	 */
	public PakCoreHomeDomainsInformationWrapper(Calendar cDate, Calendar eDate,
			Calendar rDate, List<PakCoreHomeDomain> homeDomains) {
		// This class is a plain holder with no native reference. The dates and the list are kept
		// by reference, so changes the caller makes to them stay visible.
		this.cDate = cDate;
		this.eDate = eDate;
		this.rDate = rDate;
		this.homeDomains = homeDomains;
	}

	@Override
	public Calendar getCreationDate() {
		return cDate;
	}

	@Override
	public Calendar getExpirationDate() {
		return eDate;
	}

	/**
	 * This returns the stored list itself, so a caller that modifies it changes this object.
	 */
	@Override
	public List<PakCoreHomeDomain> getHomeDomains() {
		return homeDomains;
	}

	@Override
	public Calendar getRenewalDate() {
		return rDate;
	}

	/**
	 * These fields are public and mutable, and null values are returned as they are.
	 */
	public Calendar cDate;
	public Calendar eDate;
	public Calendar rDate;
	public List<PakCoreHomeDomain> homeDomains;

}
