/*
 * Realm-stored background player state made of a type, an asset name, numeric asset and file ids
 * and a channel name, all null until set.
 */
package app.analytics.event

import io.realm.RealmObject

open class BackgroundPlayerData2() : RealmObject() {
    open var bgstType: String? = null
    open var bgstAssetName: String? = null
    open var bgstAssetId: Int? = null
    open var bgstFileId: Int? = null
    open var bgstChannelName: String? = null
    /**
     * The output is labelled BackgroundPlayerData, without the 2.
     */
    override fun toString(): String {
        return "BackgroundPlayerData(bgstType=$bgstType, bgstAssetName=$bgstAssetName, bgstAssetID=$bgstAssetId, bgstFileID=$bgstFileId, " +
                "bgstChannelName=$bgstChannelName)"
    }
}
