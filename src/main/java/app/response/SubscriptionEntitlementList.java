/*
 * ArrayList subclass giving Gson the SubscriptionEntitlement element type for JSON arrays.
 */
package app.response;

import java.util.ArrayList;

public class SubscriptionEntitlementList extends ArrayList<SubscriptionEntitlement> {}
