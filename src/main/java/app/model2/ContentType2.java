/*
 * Declares ten content type constants; SearchParams keeps a list of them and turns it into folder
 * ids.
 */
package app.model2;

public enum ContentType2 {
    Live,
    Epg,
    Movie,
    Series,
    Episode,
    Recordings,
    Purchases,
    Downloads,
    Folder,
    Promotion
}
