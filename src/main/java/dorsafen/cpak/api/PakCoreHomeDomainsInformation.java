package dorsafen.cpak.api;

import java.util.Calendar;
import java.util.List;

/**
 * The home domain certificate of the device: its dates and the home domains it holds.
 */
public abstract class PakCoreHomeDomainsInformation
{
	public abstract Calendar getCreationDate();

	public abstract Calendar getExpirationDate();

	public abstract Calendar getRenewalDate();

	public abstract List<PakCoreHomeDomain> getHomeDomains();
}
