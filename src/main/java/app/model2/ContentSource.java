/*
 * Declares twelve content source constants; four of them are DOWNLOAD_ variants of recording,
 * program, VOD and purchase.
 */
package app.model2;

public
enum ContentSource {
    RECORDING,
    FILER,
    PROGRAM,
    PURCHASE,
    VOD,
    DOWNLOAD,
    DOWNLOAD_RECORDING,
    DOWNLOAD_PROGRAM,
    DOWNLOAD_VOD,
    DOWNLOAD_PURCHASE,
    FOLDER,
    PROMOTION
}
