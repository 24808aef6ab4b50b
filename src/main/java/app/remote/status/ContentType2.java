package app.remote.status;

/**
 * Each constant carries the MIME type string for its content type.
 */
public enum ContentType2
{
    JSON("application/json"),
    XML("application/xml");

    public String mimeType;

    ContentType2(final String mimeType)
    {
        this.mimeType = mimeType;
    }
}
