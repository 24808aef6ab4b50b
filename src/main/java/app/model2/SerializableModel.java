package app.model2;

import java.io.Serializable;

/**
 * Root of the app's model objects: they travel in bundles and intents (putSerializable) and
 * are written to the disk cache with an ObjectOutputStream, so each one is Serializable.
 */
public abstract class SerializableModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
