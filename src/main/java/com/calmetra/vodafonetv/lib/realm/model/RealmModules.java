/*
 * Declares a Realm library module that names every persistent model class this library contributes
 * to a Realm schema. A Realm configuration only knows the classes listed in a module it is given,
 * so this list fixes which tables exist in databases opened with it. The class itself has no
 * members; the annotation carries all of its meaning.
 */
package com.calmetra.vodafonetv.lib.realm.model;

import app.model3.AdSettings;
import app.model3.AssetEntity;
import app.model3.AssetRecord;
import app.model3.BasicProgramEntity;
import app.model3.BookmarkRecord;
import app.model3.ChannelEntity;
import app.model3.ChannelRecord;
import app.model3.CompositeKey;
import app.model3.DownloadAssetRealm;
import app.model3.GdprRealm;
import app.model3.IntegerRealm;
import app.model3.KeyValueEntity;
import app.model3.ListEntry;
import app.model3.MenuItem2;
import app.model3.MenuItemLite;
import app.model3.MenuSection;
import app.model3.NotificationAlarmEntity;
import app.model3.NotificationEntity;
import app.model3.ProfileEntity;
import app.model3.ProgramEntity;
import app.model3.PromotionInfo;
import app.model3.PurchaseDetail;
import app.model3.PurchaseRecord;
import app.model3.PurchasedBundleEntity;
import app.model3.RecordingEntity;
import app.model3.ScheduleKey;
import app.model3.ScheduledItem;
import app.model3.SeriesRecordingEntity;
import app.model3.SubscriptionEntity;
import app.model3.TextRecord;
import app.model3.ThirdPartyAppData;

import io.realm.annotations.RealmModule;

/**
 * library = true makes Realm take the schema only from this explicit classes list, so a new model
 * class that is not added here is not part of the schema. Adding or removing an entry changes the
 * schema, and existing on-device databases then need a migration before they can be opened with
 * it.
 */
@RealmModule(library = true, classes = {RecordingEntity.class,
        KeyValueEntity.class,
        ProgramEntity.class,
        ScheduleKey.class,
        SeriesRecordingEntity.class,
        SubscriptionEntity.class,
        MenuItemLite.class,
        ChannelRecord.class,
        PurchasedBundleEntity.class,
        PurchaseDetail.class,
        PurchaseRecord.class,
        ProfileEntity.class,
        ThirdPartyAppData.class,
        ScheduledItem.class,
        BookmarkRecord.class,
        NotificationEntity.class,
        NotificationAlarmEntity.class,
        DownloadAssetRealm.class,
        TextRecord.class,
        IntegerRealm.class,
        ListEntry.class,
        AssetEntity.class,
        PromotionInfo.class,
        BasicProgramEntity.class,
        GdprRealm.class,
        CompositeKey.class,
        AssetRecord.class,
        MenuItem2.class,
        MenuSection.class,
        AdSettings.class,
        ChannelEntity.class
})
public class RealmModules {}
