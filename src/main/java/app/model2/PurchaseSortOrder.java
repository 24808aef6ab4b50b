/*
 * Declares six purchase sort orders, by name, purchase date or end date, each ascending or
 * descending.
 */
package app.model2;

public
enum PurchaseSortOrder {
    NAME_ASC,
    NAME_DESC,
    PURCHASE_DATE_ASC,
    PURCHASE_DATE_DESC,
    END_DATE_ASC,
    END_DATE_DESC
}
