/*
 * ArrayList subclass so that Gson knows the element type is SubscriptionPrice2 when it reads a
 * JSON array.
 */
package app.response;

import java.util.ArrayList;

public class PriceList extends ArrayList<SubscriptionPrice2> {}
