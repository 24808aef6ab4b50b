/*
 * Declares six subscription sort orders, by name, subscription date or end date, each ascending or
 * descending.
 */
package app.model2;

public
enum SubscriptionSortOrder {
    NAME_ASC,
    NAME_DESC,
    SUBSCRIPTION_DATE_ASC,
    SUBSCRIPTION_DATE_DESC,
    END_DATE_ASC,
    END_DATE_DESC
}
