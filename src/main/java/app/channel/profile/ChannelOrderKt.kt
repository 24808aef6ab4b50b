/*
 * Keeps per-profile channel order and visibility in line with the channel list. Two list helpers
 * insert and remove ChannelEntry items in a list sorted by profileChannelNumber, shifting
 * neighbouring numbers so they stay unique. syncChannels uses these helpers when new channels
 * arrive, rebuilding each profile's stored entries in Realm. reorderChannels uses them to move
 * channels into a requested order before saving. The other functions read and write channels
 * through StorageHolder's storage, and take the per-profile path only when a channel ordering
 * feature is on and a profile guid is set. syncChannels writes both feature flags to preferences
 * at its end and reads them back on its next run, to decide whether stored positions and
 * visibility go back to defaults.
 */
@file:JvmName("ChannelOrderKt")

package app.channel.profile

import android.os.SystemClock
import android.text.TextUtils
import app.access.AccessControlManager
import app.access.AssetNotifier
import app.access.StorageHolder
import app.access.TimeSync
import app.analytics.bus.AnalyticsBus
import app.analytics.tracking.AppPreferences
import app.analytics.tracking.AppUtils
import app.analytics.tracking.AssetRules
import app.analytics.tracking.ChannelFilterType
import app.analytics.tracking.GdprHelper
import app.analytics2.AnalyticsScreen
import app.catalog.store.sync.CopyPairTask
import app.catalog.store.sync.RealmHelper
import app.catalog.store.TvDatabase
import app.model2.ChannelEntry
import app.model3.ChannelEntity
import app.model3.ChannelRecord
import analytics.dispatch.TimeUtils
import analytics.sdk.AnalyticsManager
import com.calmetra.vodafonetv.lib.analytics.model.AnalyticsP2PPData
import com.calmetra.vodafonetv.lib.model.Channel
import com.calmetra.vodafonetv.lib.model.ItemPrice
import com.calmetra.vodafonetv.lib.model.ProfileChannelInfo
import io.realm.Case
import io.realm.Sort
import java.util.concurrent.TimeUnit

/**
 * Read once, when ChannelOrderKt is initialized, so a later change of the feature state is not
 * seen by this value or by channelOrderingActive.
 */
@JvmField
val channelVisibilityEnabled =
    AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.USER_CHANNEL_VISIBILITY)

@JvmField
val channelOrderEnabled =
    AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.USER_CHANNEL_ORDER)

/**
 * True when either feature is on; it gates the per-profile read and write paths in
 * getProfileChannels and storeChannelsForProfile.
 */
@JvmField
val channelOrderingActive = channelVisibilityEnabled || channelOrderEnabled

/**
 * Inserts a [ChannelEntry] at the appropriate position into the given list of channels.
 *
 * The new channel is placed according to its channel number and the numbers of the existing
 * channels, which may have gaps between them. When the new channel takes the number of an
 * existing one, the following channels are shifted as long as their numbers collide.
 *
 * @param profileChannelToAdd The [ChannelEntry] to insert into the list.
 * @param profileChannelsInfo The list of existing [ChannelEntry] objects to insert into.
 *
 * @return A new [MutableList] of [ChannelEntry] objects with the new channel added.
 */
internal fun insertProfileChannel(
    profileChannelToAdd: ChannelEntry,
    profileChannelsInfo: List<ChannelEntry>,
): MutableList<ChannelEntry> {
    // The input is expected sorted ascending by profileChannelNumber. Existing entries are put
    // into the result as the same objects, so the renumbering below also changes the entries the
    // caller's list holds.
    val result = mutableListOf<ChannelEntry>()
    if (profileChannelsInfo.isEmpty()) {
        result.add(profileChannelToAdd)
    } else {
        val channelNumber = profileChannelToAdd.profileChannelNumber
        var newChannelAdded = false
        // The number the next entry must have to collide after the insert; it is only read once
        // newChannelAdded is set.
        var previousChannelPosition = -1
        profileChannelsInfo.forEachIndexed { index, existingProfileChannel ->
            if (newChannelAdded) {
                // Shifting ripples while numbers stay consecutive. Example: existing 1,2,3,5 and
                // new 2 gives new 2, old 2 becomes 3, old 3 becomes 4, then 5 no longer collides
                // and the rest is copied: 1,2,3,4,5.
                if (previousChannelPosition == existingProfileChannel.profileChannelNumber) {
                    existingProfileChannel.profileChannelNumber = ++previousChannelPosition
                    result.add(existingProfileChannel)
                } else {
                    // From the first gap on nothing more can collide, so the remaining entries,
                    // the current one included, are copied as they are.
                    if (index < profileChannelsInfo.size)
                        result.addAll(profileChannelsInfo.subList(index, profileChannelsInfo.size))
                    return result
                }
            } else {
                val nextProfileChannel = profileChannelsInfo.getOrNull(index + 1)
                when {
                    // The number is taken: the new entry goes first and the occupant moves one up,
                    // which may start the chain of shifts handled above.
                    channelNumber == existingProfileChannel.profileChannelNumber -> {
                        result.add(profileChannelToAdd)
                        previousChannelPosition = existingProfileChannel.profileChannelNumber + 1
                        existingProfileChannel.profileChannelNumber = previousChannelPosition
                        result.add(existingProfileChannel)
                        newChannelAdded = true
                    }

                    // The number falls in a gap after this entry, e.g. new 3 between 1 and 4: it
                    // goes right after this entry and nothing needs renumbering.
                    channelNumber > existingProfileChannel.profileChannelNumber &&
                        (nextProfileChannel == null || channelNumber < nextProfileChannel.profileChannelNumber) ->
                    {
                        result.add(existingProfileChannel)
                        result.add(profileChannelToAdd)
                        if (nextProfileChannel != null) {
                            result.addAll(profileChannelsInfo.subList(index + 1, profileChannelsInfo.size))
                        }
                        return result
                    }

                    nextProfileChannel == null -> {
                        result.add(profileChannelToAdd)
                        return result
                    }

                    else -> {
                        // The new number lies further on; keep this entry and look at the next
                        // one.
                        result.add(existingProfileChannel)
                    }
                }
            }
        }
    }
    // Reached when the list was empty or when the shift chain ran to the end of the list.
    return result
}

/**
 * Returns true as soon as one channel of the current profile, hidden ones included, has a profile
 * number that differs from its own number. It returns false when no profile guid is set or when
 * every number matches.
 */
internal fun hasChannelNumberMismatch(): Boolean {
    val profileSiteGuid = AppUtils.getProfileSiteGuid()
    if (!TextUtils.isEmpty(profileSiteGuid)) {
        StorageHolder.getStorage()
            .getChannelsByProfile(profileSiteGuid, true)
            .forEach { channel ->
                if (channel.number != channel.profileChannelNumber) {
                    return true
                }
            }
    }
    return false
}

/**
 * Null input saves nothing; otherwise the whole list goes to the storage's saveChannels.
 */
internal fun persistChannels(channels: List<Channel>?) {
    if (channels != null) {
        channels.size
        StorageHolder.getStorage().saveChannels(channels)
    }
}

/**
 * Removes a [ChannelEntry] from the given list of channels.
 *
 * The channels following the removed one move up one number as long as their numbers
 * are consecutive; from the first gap on, the rest of the list is kept unchanged.
 *
 * @param channelToRemove The [ChannelEntry] to be removed from the list.
 * @param profileChannelsInfo The list of existing [ChannelEntry] objects to remove from.
 *
 * @return A new [MutableList] of [ChannelEntry] objects with the channel removed.
 */
internal fun removeProfileChannel(
    channelToRemove: ChannelEntry,
    profileChannelsInfo: MutableList<ChannelEntry>,
): MutableList<ChannelEntry> {
    // Entries are matched by channelId; if none matches, every entry is copied and none is
    // renumbered. Followers are renumbered in place, so the caller's objects change as well.
    val result = mutableListOf<ChannelEntry>()
    var previousChannelPosition = -1
    profileChannelsInfo.forEachIndexed { index, profileChannel ->
        if (channelToRemove.channelId == profileChannel.channelId) {
            // Remember the freed number; the removed entry itself is never added to the result.
            previousChannelPosition = profileChannel.profileChannelNumber
        } else {
            if (previousChannelPosition != -1) {
                val nextChannelNumber = profileChannel.profileChannelNumber
                // Each consecutive follower takes the number just freed and frees its own.
                // Example: 1,2,3,5 without 2 gives 1, then old 3 as 2; 5 is not 3, so the rest
                // stays: 1,2,5.
                if (previousChannelPosition + 1 == nextChannelNumber) {
                    profileChannel.profileChannelNumber = previousChannelPosition
                    previousChannelPosition = nextChannelNumber
                } else {
                    // The current entry has not been added yet, so the copied tail starts with it.
                    result.addAll(profileChannelsInfo.subList(index, profileChannelsInfo.size))
                    return result
                }
            }
            result.add(profileChannel)
        }
    }
    return result
}

/**
 * Sort a list of channels by its number.
 */
internal fun sortChannelsByNumber(channels: List<Channel>): List<Channel> {
    channels.size
    // Every channel has resetProfileChannelNumber called on it, which changes the caller's
    // objects. The sort returns a new list ordered by channel number and leaves the input order as
    // it was.
    channels.forEach { it.resetProfileChannelNumber() }
    return channels.sortedWith(compareBy { it.number })
}

/**
 * Get channel list from local storage applying channel order for currently selected profile if needed.
 *
 * @param includeHidden Whether to include hidden channels in the results
 */
internal fun getProfileChannels(includeHidden: Boolean): List<Channel> {
    // The per-profile query is used only with an ordering feature on and a non-empty profile guid.
    // Otherwise the plain channel list is returned and includeHidden has no effect.
    if (channelOrderingActive) {
        val profileSiteGuid = AppUtils.getProfileSiteGuid()
        if (profileSiteGuid.isNotEmpty()) {
            return StorageHolder.getStorage()
                .getChannelsByProfile(profileSiteGuid, includeHidden)
        }
    }
    return StorageHolder.getStorage().getChannels()
}

internal fun attachItemPrices(channels: List<Channel>, itemPrices: List<ItemPrice>?): List<Channel> {
    // Subscription is recomputed from scratch: every channel starts unsubscribed, and only the
    // prices matched below can set it again.
    channels.forEach { it.isSubscribed = false }

    if (itemPrices != null) {
        // Each price is matched by fileId against every asset file of every stream of every
        // channel, so one price can attach to several files. A null itemPrices list leaves all
        // channels unsubscribed.
        for (itemPrice in itemPrices) {
            val fileId = itemPrice.fileId
            for (channel in channels) {
                for (entry in channel.streams.entries) {
                    val assetFiles = entry.value
                    if (assetFiles != null) {
                        for (assetFile in assetFiles) {
                            if (assetFile != null && assetFile.id == fileId) {
                                assetFile.addItemPrice(itemPrice)
                                // Once one matching price carries a purchase right, the channel
                                // stays subscribed; later prices are still attached to their
                                // files.
                                if (!channel.isSubscribed) {
                                    channel.isSubscribed = GdprHelper.getPurchaseRight(itemPrice) != null
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    // The same list is returned, with its channels and files changed in place.
    return channels
}

internal fun storeChannels(channels: List<Channel>) {
    channels.size
    StorageHolder.getStorage().saveChannels(channels)
}

internal fun storeChannelsForProfile(channels: List<Channel>, profileSiteGuid: String?) {
    channels.size
    // Falls back to the plain save when both features are off or no profile guid is given.
    if (channelOrderingActive && !profileSiteGuid.isNullOrEmpty()) {
        StorageHolder.getStorage().saveChannelsForProfile(channels, profileSiteGuid)
    } else {
        storeChannels(channels)
    }
}

/**
 * Stores the newly fetched channels and keeps the channel order and visibility stored
 * for each profile in line with them.
 *
 * @param newChannels The list of newly fetched channels.
 */
fun syncChannels(newChannels: MutableList<Channel>) {
    val start = System.currentTimeMillis()
    val parentalAge = AppPreferences.isChannelsVisibilityActive()
    // Null when the pref was never written; otherwise it holds the order flag that the previous
    // run stored at the end of this function.
    val isChannelReorderJustApplied = if (AppUtils.hasPref("key_settings_channels_order_active")) AppUtils.getBoolPref("key_settings_channels_order_active") else null
    val isChannelOrderActive = channelVisibilityEnabled || channelOrderEnabled
    val usePin = StorageHolder.getStorage()
    var entriesSize = 0L
    try {
        entriesSize = RealmHelper.openRealmWithRetry().use { realm ->
            realm.where(ChannelEntity::class.java).count()
        }
    } catch (e: Exception) {
    }
    // The row count only decides, in the feature-off branch, whether stored records get cleared;
    // if Realm cannot be opened it stays 0.
    val channelEntriesAlreadyExist = entriesSize > 0

    newChannels.size

    // With an ordering feature on, new channels are merged into the stored per-profile entries.
    // Otherwise, or when the new list is empty, the else branch replaces everything.
    if (isChannelOrderActive && newChannels.isNotEmpty()) {
        if (newChannels.size > 1) {
            // Sorts the caller's list in place, so the default entries built below follow channel
            // number.
            newChannels.sortWith(compareBy { it.number })
        }
        // Stored positions and visibility go back to the channel defaults when the feature
        // was never applied before or has been switched off since
        val clearOnUpdate = isChannelReorderJustApplied == null || (isChannelReorderJustApplied && !channelOrderEnabled)
        // Same rule for visibility, driven by parentalAge and channelVisibilityEnabled.
        val clearHiddenPref = parentalAge == null || (parentalAge && !channelVisibilityEnabled)
        val unSubscribedShown = AppPreferences.getChannelsShowUnsubscribed()

        val localChannels = usePin.getChannels()
        // Keyed by channel id; with duplicate ids only the last local channel stays in the map.
        val localChannelMap = HashMap<Int?, Channel>()
        for (channel in localChannels) {
            val id = channel.id
            localChannelMap[id] = channel
        }

        val channelsToAdd: MutableList<Channel> = ArrayList()
        val channelsToUpdate: MutableList<Channel> = ArrayList()
        // Working copies: whatever is still in them after the matching below is treated as gone
        // from the line-up.
        val localChannelList: MutableList<Channel> = ArrayList(localChannels)
        val localChannelIds: MutableList<Int?> = ArrayList(localChannelMap.keys)
        val currentProfile = AppUtils.getProfileSiteGuid()

        // Get unique profileId entries
        val profileIds = mutableListOf<String>()
        // Each distinct category of ChannelEntity rows is treated as one profile whose entries are
        // kept below. An error leaves the list empty, which skips every per-profile step.
        try {
            RealmHelper.openRealmWithRetry().use { realm ->
                val results = realm.where(ChannelEntity::class.java).distinct("category").findAll()
                if (!results.isEmpty()) {
                    for (dbChannel in results) {
                        profileIds.add(dbChannel.category)
                    }
                }
            }
        } catch (t: Exception) {
        }

        // No local channels: every new channel counts as added and no profile reset is done.
        if (localChannels.isEmpty()) {
            channelsToAdd.addAll(newChannels)
        } else {
            if (profileIds.isNotEmpty() && (clearOnUpdate || clearHiddenPref)) {
                // Reset the stored positions and visibility of every profile where needed
                for (profileId2 in profileIds) {
                    if (clearOnUpdate || clearHiddenPref) {
                        try {
                            RealmHelper.openRealmWithRetry().use { realm ->
                                val results = realm.where(ChannelEntity::class.java)
                                    .equalTo("category", profileId2, Case.SENSITIVE)
                                    .sort("profileChannelNumber", Sort.ASCENDING)
                                    .findAll()
                                if (!results.isEmpty()) {
                                    // One transaction per profile. Positions go back to the
                                    // channel's own number, and visibility goes back to subscribed
                                    // or unsubscribed-shown.
                                    realm.beginTransaction()
                                    for (dbChannel in results) {
                                        if (clearOnUpdate) {
                                            dbChannel.profileChannelNumber = dbChannel.channelGroup.number
                                        }
                                        if (clearHiddenPref) {
                                            dbChannel.visible = dbChannel.channelGroup.subscribed || unSubscribedShown
                                        }
                                    }
                                    realm.commitTransaction()
                                }
                            }
                        } catch (ignored: Exception) {
                        }
                    }
                }
            }
            for (newChannel in newChannels) {
                val localChannel = localChannelMap[newChannel.id]
                // A channel stays in place only with the same id and the same number. A renumbered
                // channel goes to channelsToAdd and stays in localChannelList and localChannelIds,
                // so it is removed from each profile and inserted again at its new number.
                if (localChannel != null && localChannel.number == newChannel.number) {
                    // Same id and number but different data: such channels are saved by the
                    // update-only branch when nothing is added or removed.
                    if (!localChannel.equalsAllParameters(newChannel)) {
                        channelsToUpdate.add(newChannel)
                    }
                    localChannelIds.remove(newChannel.id)
                    localChannelList.remove(newChannel)
                } else {
                    channelsToAdd.add(newChannel)
                }
            }
        }

        // Only additions or removals force the per-profile rebuild; pure data changes take the
        // update-only save further down.
        if (channelsToAdd.isNotEmpty() || localChannelList.isNotEmpty()) {
            val profileChannelStringsToInsert: MutableMap<String, List<ChannelEntry>> = HashMap()

            // A profile with no rows yet gets the new channels in default order, each visible when
            // subscribed or when unsubscribed channels are shown.
            if (!profileIds.contains(currentProfile)) {
                // If we have a new profile selected, there won't be a valid profileId in realm's table. Add it now
                val allNewChannels: MutableList<ProfileChannelInfo> = ArrayList()
                for (channel in newChannels) {
                    allNewChannels.add(
                        ProfileChannelInfo(
                            channel.number,
                            channel.id, channel.isSubscribed() || unSubscribedShown,
                        ),
                    )
                }
                profileChannelStringsToInsert[currentProfile] = allNewChannels
            }
            // Rebuild the stored channel info of every profile
            if (!profileIds.isEmpty()) {
                // For each profile, its stored entries are read sorted by profile number, while
                // checking whether every row still has its default number and default visibility.
                for (profileId in profileIds) {
                    val storedProfileInfos = ArrayList<ChannelEntry?>()
                    @Suppress("UNCHECKED_CAST")
                    var profileInfosList = storedProfileInfos as MutableList<ChannelEntry>
                    // Both flags start true, so a profile with no rows, or one that cannot be
                    // read, counts as default.
                    var visibilityUnchanged = true
                    var positionsUnchanged = true
                    try {
                        RealmHelper.openRealmWithRetry().use { realm ->
                            val results = realm.where(ChannelEntity::class.java)
                                .equalTo("category", profileId, Case.SENSITIVE)
                                .sort("profileChannelNumber", Sort.ASCENDING)
                                .findAll()
                            if (!results.isEmpty()) {
                                for (dbChannel in results) {
                                    val profileInfo = try {
                                        ProfileChannelInfo(
                                            dbChannel.profileChannelNumber,
                                            dbChannel.channelId,
                                            dbChannel.visible,
                                        )
                                    } catch (ignored: Exception) {
                                        null
                                    }
                                    storedProfileInfos.add(profileInfo)
                                    if (positionsUnchanged) {
                                        positionsUnchanged = dbChannel.channelGroup.number == dbChannel.profileChannelNumber
                                    }
                                    if (visibilityUnchanged) {
                                        visibilityUnchanged =
                                            dbChannel.visible == (dbChannel.channelGroup.subscribed || unSubscribedShown)
                                    }
                                }
                            }
                        }
                    } catch (ignored: Exception) {
                    }

                    // A default profile simply takes the full new line-up, so removed, added and
                    // renumbered channels need no handling one by one.
                    if (positionsUnchanged && visibilityUnchanged) {
                        // Profile keeps the default order and visibility: take over all new channels
                        usePin.clearProfileChannels(profileId)
                        val allNewChannels = ArrayList<ProfileChannelInfo>()
                        for (channel in newChannels) {
                            allNewChannels.add(
                                ProfileChannelInfo(
                                    channel.number,
                                    channel.id, channel.isSubscribed() || unSubscribedShown,
                                ),
                            )
                        }
                        profileInfosList = allNewChannels.toMutableList<ChannelEntry>()
                    } else {
                        // Drop the channels that are no longer available
                        if (!localChannelList.isEmpty()) {
                            for (channelToDelete in localChannelList) {
                                // An empty list has nothing to remove from; it also stops the
                                // insert loop below, leaving the profile empty.
                                if (profileInfosList.isEmpty()) break

                                // With default positions the entry is only dropped; otherwise
                                // removeProfileChannel also pulls consecutive followers down to
                                // close the gap.
                                if (positionsUnchanged) {
                                    try {
                                        profileInfosList = profileInfosList
                                            .filter { it.channelId != channelToDelete.id }
                                            .toMutableList()
                                    } catch (ignored: Exception) {
                                    }
                                } else {
                                    try {
                                        profileInfosList =
                                            removeProfileChannel(
                                                channelToDelete,
                                                profileInfosList,
                                            )
                                    } catch (ignored: Exception) {
                                    }
                                }
                            }
                        }
                        // Monitor added channels and insert in the correct order
                        if (!channelsToAdd.isEmpty()) {
                            for (newChannel in channelsToAdd) {
                                // Skip iterating if there aren't any channels in profile
                                if (profileInfosList.isEmpty()) break

                                try {
                                    // An added channel is visible only when unsubscribed channels
                                    // are shown, whatever its own subscription.
                                    val channelToInsert = ProfileChannelInfo(
                                        newChannel.number,
                                        newChannel.id,
                                        unSubscribedShown,
                                    )
                                    // Default positions append the entry at the end without
                                    // re-sorting. Custom order uses insertProfileChannel, which
                                    // places the entry by number and pushes colliding entries up.
                                    if (positionsUnchanged) {
                                        profileInfosList.add(channelToInsert)
                                    } else {
                                        profileInfosList =
                                            insertProfileChannel(
                                                channelToInsert,
                                                profileInfosList,
                                            )
                                    }
                                } catch (ignored: Exception) {
                                }
                            }
                        }
                    }
                    // Each profile's final list, keyed by profile id, becomes ChannelEntity rows
                    // further down.
                    profileChannelStringsToInsert[profileId] = profileInfosList
                }
            }
            // Remove all usages of each channel that is being deleted
            if (!localChannelIds.isEmpty()) {
                localChannelIds.toString()
                // The ids left after matching belong to channels missing from the new list or
                // renumbered in it.
                val channelIdsToDelete = localChannelIds.toTypedArray()
                try {
                    // The matching ChannelRecord rows are passed to RealmHelper.deleteDownloads
                    // inside one transaction.
                    RealmHelper.openRealmWithRetry().use { realm ->
                        realm.beginTransaction()
                        val resultList = realm.where(ChannelRecord::class.java)
                            .`in`("id", channelIdsToDelete)
                            .findAll()
                        resultList.size
                        RealmHelper.deleteDownloads(resultList)
                        realm.commitTransaction()
                    }
                } catch (ignored: Exception) {
                }

                if (!profileIds.isEmpty()) {
                    try {
                        // The entries of these channels are deleted for every profile at once; the
                        // rebuilt lists are written again below.
                        RealmHelper.openRealmWithRetry().use { realm ->
                            realm.beginTransaction()
                            val resultList = realm.where(ChannelEntity::class.java)
                                .`in`("channelId", channelIdsToDelete)
                                .findAll()
                            resultList.size
                            resultList.deleteAllFromRealm()
                            realm.commitTransaction()
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }

            // Last but not least, throw into DB
            val channelRecordMapToInsert: MutableMap<Int?, ChannelRecord> = HashMap()
            if (!newChannels.isEmpty()) {
                SystemClock.elapsedRealtime()
                // The TimeSync offset is narrowed to Int, then widened back to Long for each
                // copyChannelTo call.
                val timezone = TimeSync.getInstance().offset.toInt()
                for (newChannelToInsert in newChannels) {
                    val newUserRecord = ChannelRecord()
                    try {
                        ChannelRecord.copyChannelTo(
                            timezone.toLong(),
                            newChannelToInsert,
                            newUserRecord,
                        )
                        // Keyed by id, so a channel whose copy throws gets no record, and a later
                        // duplicate id replaces an earlier one.
                        channelRecordMapToInsert[newUserRecord.id] = newUserRecord
                    } catch (ignored: Exception) {
                    }
                }
                SystemClock.elapsedRealtime()
            }
            val channelRecordsToInsert = channelRecordMapToInsert.values
            // In addition to the actual channel data
            val channelEntriesToInsert: MutableList<ChannelEntity> = ArrayList()
            for ((key, value) in profileChannelStringsToInsert.entries) {
                for (profileChannelEntry in value) {
                    // Each profile entry is linked to the record with its channelId; the lookup
                    // yields null when no record was built for that id.
                    channelEntriesToInsert.add(ChannelEntity(profileChannelEntry, key, channelRecordMapToInsert[profileChannelEntry.channelId]))
                }
            }
            try {
                // Records and profile entries are written together in a single executeTransaction
                // through CopyPairTask.
                RealmHelper.openRealmWithRetry().use { realm ->
                    realm.executeTransaction(CopyPairTask(channelRecordsToInsert, channelEntriesToInsert))
                }
            } catch (e: Exception) {
            }
            // The added-channel notification is sent only when a line-up existed before, so a
            // first sync stays silent.
            if (!localChannels.isEmpty() && channelsToAdd.isNotEmpty()) {
                AssetNotifier.sendNotification(null, AssetNotifier.NotificationType.Channel_added)
            }
        } else if (channelsToUpdate.isNotEmpty()) {
            channelsToUpdate.size
            // Nothing added or removed: only the changed channels are saved, and profile entries
            // stay as they are.
            storeChannels(channelsToUpdate)
        }
    } else {
        // Feature off or empty input: stored records are cleared when any profile entries exist,
        // programs are cleared, and the new list replaces the stored channels.
        if (channelEntriesAlreadyExist) {
            usePin.clearRecords()
        }
        StorageHolder.getStorage().clearPrograms()
        storeChannels(newChannels)
    }

    // Both flags are recorded for the next run, where the stored values decide whether profile
    // positions and visibility are reset.
    AppUtils.setPrefBool(
        "key_settings_channels_order_active",
        channelOrderEnabled,
    )
    AppUtils.setPrefBool(
        "key_settings_channels_visibility_active",
        channelVisibilityEnabled,
    )

    newChannels.size
    // Analytics go out only when both the new list and its filtered form are non-empty.
    val filteredNewChannels = GdprHelper.filterChannelsByType(newChannels, ChannelFilterType.ALL)

    if (!newChannels.isEmpty()) {
        if (filteredNewChannels != null && !filteredNewChannels.isEmpty()) {
            // With no app language selected yet the first-use event is sent, otherwise the line-up
            // event.
            val event = if (AppPreferences.getAppLanguageSelected() == null) AnalyticsScreen.FTU_CHANNELS_FOUND else AnalyticsScreen.CHANNEL_LUNE_UP_LIST
            val data = AnalyticsP2PPData(event, filteredNewChannels)
            if (AssetRules.isAnalyticsEnabled()) {
                AnalyticsBus.postAnalytics(data)
            }
            // Remember when the channel list was reported
            if (AssetRules.isAnalyticsFeatureEnabled()) {
                val timeUtils = TimeUtils
                val dbTimeToWrite = timeUtils.getAdjustedTimeMillis()
                val analyticsManager = AnalyticsManager.instance
                // The report time is stored formatted with the manager's event time format; a null
                // manager passes a null format.
                TvDatabase.lastChannelListTime = timeUtils.formatTimestamp(dbTimeToWrite, analyticsManager?.eventTimeFormat, TimeUnit.MILLISECONDS)
            }
        }
    }

    System.currentTimeMillis()
}

/**
 * Applies the order of the requested channels to the channels of the selected profile.
 *
 * @param requestChannelsOrder list of channels which order will be applied to new channels order.
 */
fun reorderChannels(requestChannelsOrder: List<Channel>): List<Channel> {
    System.currentTimeMillis()

    val profileSiteGuid = AppUtils.getProfileSiteGuid()
    requestChannelsOrder.size
    val storage = StorageHolder.getStorage()
    // Works on the current profile's channels, hidden ones included, filtered by
    // ChannelFilterType.ALL.
    val existingChannels = storage.getChannelsByProfile(profileSiteGuid, true)

    val channels =
        GdprHelper.filterChannelsByType(existingChannels, ChannelFilterType.ALL)

    // When the sizes differ, nothing is changed or saved and the request is returned as it came.
    if (channels.size != requestChannelsOrder.size) {
        return requestChannelsOrder
    }

    var item: Channel

    // A second fetch gives the working list that gets reordered, while channels keeps the order
    // from before.
    var existingChannelsWithNewOrder =
        GdprHelper.filterChannelsByType(storage.getChannelsByProfile(profileSiteGuid, true), ChannelFilterType.ALL)

    // Position by position, the requested channel is moved into slot i. Example: stored A1,B2,C3
    // with request C,A,B. At i=0, C is removed, numbered 1 and inserted; A and B shift to 2 and 3,
    // giving C1,A2,B3. Slots 1 and 2 then already match.
    for (i in channels.indices) {
        item = requestChannelsOrder[i]
        val channel = existingChannelsWithNewOrder[i]

        if (channel != item) {
            val channelToSkip = existingChannelsWithNewOrder[existingChannelsWithNewOrder.indexOf(item)]
            // Removing the moved channel pulls its consecutive followers down one to close the
            // gap.
            val updatedList = removeProfileChannel(
                channelToSkip,
                existingChannelsWithNewOrder.toMutableList<ChannelEntry>(),
            )

            // Reinsert the channel with the new position
            channelToSkip.profileChannelNumber = channel.profileChannelNumber
            // Inserting at the slot's former number pushes colliding entries up. The cast back
            // holds because the result contains only Channel objects from the working list.
            @Suppress("UNCHECKED_CAST")
            existingChannelsWithNewOrder = insertProfileChannel(
                channelToSkip,
                updatedList,
            ) as MutableList<Channel>
        }

        val appliedItem = existingChannelsWithNewOrder[i]

        channel.name
        channel.profileChannelNumber
        item.name
        item.profileChannelNumber
        appliedItem.name
        appliedItem.profileChannelNumber
    }

    // The new profile numbers are saved for the profile, and the same list is returned.
    storage.saveChannelsForProfile(existingChannelsWithNewOrder, profileSiteGuid)

    System.currentTimeMillis()
    return existingChannelsWithNewOrder
}
