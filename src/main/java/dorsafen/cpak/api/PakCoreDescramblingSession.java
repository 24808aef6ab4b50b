/*
 * Declares the contract of a descrambling session. Scrambled buffers are enqueued and clear
 * buffers are taken back with dequeueClearBuffer. Signalization, key id and buffers can be updated
 * or flushed while the session runs. The session also exposes its key, its EMI value and its
 * related DRM session.
 */
package dorsafen.cpak.api;

import java.util.EnumSet;

public abstract class PakCoreDescramblingSession
{
	public static enum EDescramblingSessionType
	{
		NONE,
		NATIVE,
		DORSAFEN, 
	}
	
	/**
	 * Tells the control-based enqueueScrambledBuffer overload whether a buffer is clear or should
	 * use the even or the odd key.
	 */
	public static enum EScramblingControl
	{
        UNSCRAMBLED,
        USE_EVEN,
        USE_ODD
	}
	
	/**
	 * An EnumSet is returned, so one session can report several session types at once.
	 */
	public abstract EnumSet<EDescramblingSessionType> getDescramblingSessionType();
	
	public abstract PakCoreProgressiveBufferingDscSession startProgressiveBufferingSession(byte[] cipherPmt);
	public abstract byte[] getDescramblingKey();
	public abstract void terminateDescramblingSession();
	public abstract byte[] dequeueClearBuffer();
	public abstract boolean enqueueScrambledBuffer(byte[] scrambledBuffer, byte[] residualBuffer);
	public abstract boolean updateSignalization(byte[] signalization);
   /**
     * updateKeyId.
     * 
     * @return true when applying the Key Id was successful, false otherwise.
     */
    public abstract boolean updateKeyId(PakCoreUniversalUniqueID keyId);	
    
    public abstract boolean enqueueScrambledBuffer(byte[] scrambledBuffer, EScramblingControl control);
    public abstract void flushBuffers();
    
    public abstract int getDrmContentEMI();
    
    public abstract PakCoreDrmSession getDrmSession();
}
