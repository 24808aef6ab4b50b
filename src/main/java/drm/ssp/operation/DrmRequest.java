package drm.ssp.operation;

/**
 * What one request to the DRM license server carries. DorsafenUtils.buildSspRequestInfo fills the
 * server, SSP token and private data from the configuration; the license fields say how the answer is
 * used.
 */
public class DrmRequest {

    /** The SSP token sent with the agent's payload to the server. */
    public String sspToken;
    /** The license (content entitlement) server; empty when no server is configured. */
    public String ces;
    /** Base64 JSON with the account, user and device, sent as the server private data. */
    public String privateData;
    /** True for an offline (download) license. */
    public boolean offline;

    public String contentId;
    public String revocationUrl;
    public String publisher;
    public boolean premiumContent;

    /** PRM syntax of the license to import. */
    public String prmSyntax;
    /** True when the entitlement comes from the active DRM session rather than a prefetch. */
    public boolean usesSession;
    /** True when an imported license is kept in the agent after import. */
    public boolean persistLicense;

    public boolean getPersistLicense() {
        return persistLicense;
    }
}
