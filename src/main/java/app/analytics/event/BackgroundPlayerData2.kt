package app.analytics.event

import io.realm.RealmObject

/**
 * Background player details stored on an event and deleted together with it.
 */
open class BackgroundPlayerData2() : RealmObject() {
    var bgstType: String? = null
    var bgstAssetName: String? = null
    var bgstAssetId: Int? = null
    var bgstFileId: Int? = null
    var bgstChannelName: String? = null
    /**
     * The label reads BackgroundPlayerData, not the class name.
     */
    override fun toString(): String {
        return "BackgroundPlayerData(bgstType=$bgstType, bgstAssetName=$bgstAssetName, bgstAssetID=$bgstAssetId, bgstFileID=$bgstFileId, " +
                "bgstChannelName=$bgstChannelName)"
    }
}
