/*
 * Carries one content source payload beside the inherited success, error and retry fields.
 */
package app.network.result;

import app.model2.ContentSource2;

/**
 * Container for a {@link ContentSource2} payload.
 */
public class SessionResult extends BaseResult
{

    public ContentSource2 payload;

    public SessionResult()
    {
    }

    public SessionResult(ContentSource2 payload)
    {
        this.payload = payload;
    }
}
