package dorsafen.cpak.api.securestorage;

import dorsafen.cpak.api.PakCoreExtension;

/**
 * %Pak extension that keeps string items under keys in the %Pak's secure storage.
 */
public abstract class PakCoreSecureStorageAgent extends PakCoreExtension
{
	public abstract boolean setItem(String key, String value);

	public abstract String getItem(String key);

	public abstract void removeItem(String key);

	public abstract void clear();
}
