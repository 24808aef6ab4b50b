package app.host;

import dorsafen.cpak.api.IPakCorePakState;
import dorsafen.cpak.api.PakCore;
import dorsafen.cpak.api.PakCoreDrmAgent;
import dorsafen.cpak.wrapper.PakCoreDrmAgentWrapper;
import dorsafen.cpak.wrapper.PakCoreWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's DRM agent: the native library of the player SDK's DRM part (PakCore's
 * native getInstance and the natives of its wrappers PakCoreWrapper and PakCoreDrmAgentWrapper),
 * which the host (Robolectric on a plain JVM) can't load; robolectric.properties registers it and
 * instruments dorsafen.cpak.api and dorsafen.cpak.wrapper, whose other natives then do nothing. The
 * device has one PakCore with one DRM agent, initialized (READY) and with no storage error, as the
 * DRM handler (DefaultSspClient.initialize, DorsafenUtils.handleDrmState/handleStorageError) reads it.
 * It holds no DRM session and no licence.
 */
@Implements(PakCore.class)
public class ShadowPakCore {

    private static final PakCore instance = new PakCoreWrapper();

    @Implementation
    protected static PakCore getInstance() {
        return instance;
    }

    /** The PakCore: its DRM agent. */
    @Implements(PakCoreWrapper.class)
    public static class Core {

        private static final PakCoreDrmAgent agent = new PakCoreDrmAgentWrapper(0);

        @Implementation
        protected PakCoreDrmAgent getDrmAgent() {
            return agent;
        }
    }

    /** The DRM agent: initialized, its storage usable. */
    @Implements(PakCoreDrmAgentWrapper.class)
    public static class Agent {

        @Implementation
        protected IPakCorePakState getState() {
            return PakCoreDrmAgent.EPakState.READY;
        }

        @Implementation
        protected PakCoreDrmAgent.EPakStorageError getLastStorageError() {
            return PakCoreDrmAgent.EPakStorageError.NO_ERROR;
        }
    }
}
