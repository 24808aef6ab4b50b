/*
 * Declares seven download sort orders: by insert date, license or tag expiration, last renewable
 * timestamp, or name.
 */
package app.model2;

public
enum DownloadSortOrder {
    INSERT_DATE_ASC,
    INSERT_DATE_DESC,
    LICENSE_EXPIRATION_DATE,
    TAG_EXPIRATION_DATE,
    LAST_RENEWABLE_TIMESTAMP,
    NAME_ASC,
    NAME_DESC,
}
