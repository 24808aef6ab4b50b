package dorsafen.cpak.api;

/**
 * State of the %Pak as the DRM agent reports it; PakCoreDrmAgent.EPakState holds the values.
 */
public interface IPakCorePakState
{
}
