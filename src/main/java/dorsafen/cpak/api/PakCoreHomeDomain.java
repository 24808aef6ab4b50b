package dorsafen.cpak.api;

/**
 * A home domain of the device, with its usage rules.
 */
public abstract class PakCoreHomeDomain
{
	public abstract String getName();

	public abstract String getStandardUsageRules();

	public abstract String getOperatorUsageRules();
}
