/*
 * Declares four folder sort orders, by name or insert date, each ascending or descending.
 */
package app.model2;

public
enum FolderSortOrder {
    NAME_ASC,
    NAME_DESC,
    INSERT_DATE_ASC,
    INSERT_DATE_DESC
}
