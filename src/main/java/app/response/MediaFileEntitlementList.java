package app.response;

import java.util.ArrayList;

/** List of media file entitlements. */
public class MediaFileEntitlementList extends ArrayList<MediaFileEntitlement> {}
