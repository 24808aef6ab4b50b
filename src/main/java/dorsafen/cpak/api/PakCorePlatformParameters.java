package dorsafen.cpak.api;

/**
 * (Debug) platform parameters of the %Pak: the operator vault and the user store location.
 */
public abstract class PakCorePlatformParameters
{
	public abstract boolean setOperatorVaultBuffer(byte[] baOperatorVaultBuffer);

	public abstract boolean setUserStoreFilePath(String userStoreFilePath);
}
