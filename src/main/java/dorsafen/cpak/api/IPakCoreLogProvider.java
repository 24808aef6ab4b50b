package dorsafen.cpak.api;

/**
 * Client implementation that receives the %Pak's log messages, set through
 * PakCoreDebugSettings.setLogProvider.
 */
public interface IPakCoreLogProvider
{
	void log(PakCoreDebugSettings.EPakCoreDebugLevel level, String message);
}
