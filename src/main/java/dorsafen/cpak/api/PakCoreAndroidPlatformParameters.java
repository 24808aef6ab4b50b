package dorsafen.cpak.api;

import android.content.Context;

/**
 * Platform parameters of the %Pak on Android, which also needs the application context.
 */
public abstract class PakCoreAndroidPlatformParameters extends PakCorePlatformParameters
{
	public abstract void setContext(Context context);
}
