package dorsafen.cpak.api;

/**
 * Descrambling session fed with scrambled buffers and drained of clear ones, started from a
 * PakCoreDescramblingSession.
 */
public abstract class PakCoreProgressiveBufferingDscSession
{
	public abstract boolean enqueueScrambledBufferData(byte[] scrambledBufferData);

	public abstract byte[] dequeueClearBufferData(boolean bMustBlockUntilHasData);

	public abstract PakCoreDescramblingSession getRelatedDescramblingSession();

	public abstract void terminateSession();
}
