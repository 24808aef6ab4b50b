package drm.ssp.operation;

import java.util.Date;

/**
 * Plain holder with public mutable fields; either field may be null, since nothing here sets them.
 */
public class DrmToken {
    //drm token
    public String token;
    //drm token expiration date
    public Date expiryDate;
}
