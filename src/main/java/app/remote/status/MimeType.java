/*
 * Pairs each content kind with the MIME type string sent for it.
 */
package app.remote.status;

public enum MimeType
{
    JSON("application/json"),
    XML("application/xml");

    public String mimeType;

    MimeType(final String mimeType)
    {
        this.mimeType = mimeType;
    }
}
