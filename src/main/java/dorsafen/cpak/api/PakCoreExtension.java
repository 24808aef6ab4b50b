package dorsafen.cpak.api;

/**
 * An optional part of the %Pak, listed by PakCore.getExtensions and known by its name.
 */
public abstract class PakCoreExtension
{
	public abstract String getName();
}
