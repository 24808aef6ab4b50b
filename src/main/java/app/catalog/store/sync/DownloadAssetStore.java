/*
 * Writes one download asset as a flat row of the download table and rebuilds an asset from such a
 * row. insertOrReplace binds the asset's fields into the statement text from DownloadInsertSql. It
 * adds subtype fields for purchases, VODs, recordings and programs, and turns maps and lists into
 * delimited text. fromCursor reads the same columns back at zero-based indexes one below the bind
 * positions, so both methods depend on that single column order. Rows whose data or
 * data_class_name column holds text are parsed as JSON through GsonUtils instead. Both methods
 * absorb errors: a failed insert is rolled back silently, and an unreadable row yields null.
 */
package app.catalog.store.sync;

import android.database.Cursor;
import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.DownloadProgram;
import com.calmetra.vodafonetv.lib.model.DownloadPurchase;
import com.calmetra.vodafonetv.lib.model.DownloadRecording;
import com.calmetra.vodafonetv.lib.model.DownloadVod;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.PictureObject;

import app.access.TimeSync;
import app.analytics.tracking.DorsafenUtils;
import app.model2.AssetKind;
import app.model2.ContentSource;
import app.model2.ImageType;
import app.model2.PlaybackPermission;
import app.model2.PurchaseType2;
import app.model2.RatingSource2;
import app.model2.RemovalReason;
import app.model2.VideoQuality;
import app.model2.ViewingProgress;
import app.util.GsonUtils;
import f.l.e.drm.download.DownloadState2;
import f.l.e.drm.model.DownloadItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * Legacy store for download assets kept as flat rows of the download table.
 */
@Deprecated
public class DownloadAssetStore extends ContentBase {

    /**
     * Domain id written with the next insert. Every insertOrReplace call overwrites it with the
     * caller's value, and -1 triggers the fallback below. Being public and static, it is shared by
     * all callers and threads and keeps the last value used.
     */
    public static int domainId = -1;

    /**
     * Writes t as one row inside its own transaction. Any row it conflicts with is replaced. Bind
     * positions are the 1-based positions of the columns in DownloadInsertSql, so bind 73 fills
     * total_size_download. Parameters that are never bound, such as the columns of another
     * subtype, stay NULL. A null t returns at once, but only after domainId has been overwritten.
     */
    public static void insertOrReplace(SQLiteDatabase db, DownloadAsset t, int currentDomainId) {

        domainId = currentDomainId;

        if(t == null)
            return;

        SQLiteStatement stmt = null;
        try {

            db.beginTransaction();

            // A new statement is compiled on every call, so no binding carries over from an
            // earlier asset.
            stmt = db.compileStatement(DownloadInsertSql.insertSql.toString());

            RealmHelper.bindStringOrNull(stmt, 1, t.getDownloadAssetId());

            // When no domain id has been supplied, it falls back to the one from DorsafenUtils and
            // keeps it in the static field.
            if(domainId == -1){
                domainId = DorsafenUtils.getDomainId();
            }

            stmt.bindLong(2, domainId);
            // A null state or watch state is stored as NULL; fromCursor then keeps the asset's
            // default for it.
            RealmHelper.bindStringOrNull(stmt, 3, (t.getState() != null) ? t.getState().toString() : null);
            RealmHelper.bindStringOrNull(stmt, 4, t.getFilePath());
            // the data and data_class_name columns are left empty
            RealmHelper.bindStringOrNull(stmt, 5, null);
            RealmHelper.bindStringOrNull(stmt, 10, null);
            RealmHelper.bindStringOrNull(stmt, 6, (t.getWatchState() != null) ? t.getWatchState().toString() : null);
            // Insert time in seconds from the synced clock; fromCursor never reads this column
            // back.
            stmt.bindLong(7, TimeSync.getTimeCache().currentSeconds());
            stmt.bindLong(8, t.getExpireTStamp());

            RealmHelper.bindStringOrNull(stmt, 9, t.title);
            RealmHelper.bindStringOrNull(stmt, 11, t.seriesId);
            RealmHelper.bindStringOrNull(stmt, 12, t.getTransferID());
            stmt.bindLong(14, t.getDownloadedSegments());
            // The total sizes go to positions 73 and 74, the last two columns, even though they
            // are bound here next to the segment count.
            stmt.bindLong(73, t.getTotalSizeDownload());
            stmt.bindLong(74, t.getTotalSizeEstimate());
            stmt.bindLong(15, t.getRemovedTimeStamp());
            RealmHelper.bindStringOrNull(stmt, 16, t.getContentId());
            RealmHelper.bindStringOrNull(stmt, 19,  (t.getRemovedReason() != null) ? t.getRemovedReason().toString() : null);
            RealmHelper.bindStringOrNull(stmt, 20,  t.getFileDir());
            RealmHelper.bindStringOrNull(stmt, 21,  t.getFileUrl());
            stmt.bindLong(22, t.getProgress());
            stmt.bindLong(23, t.getFinishedDownloadDate());

            // The three license strings go to positions 24 to 26, and size, downloadedBytes and
            // expiryTime go to 17, 13 and 18. Without a license the numbers are -1, and fromCursor
            // tests position 17 against -1 to decide whether to rebuild a license.
            RealmHelper.bindStringOrNull(stmt, 24, (t.getDrmLicense() != null) ?  t.getDrmLicense().id : null);
            RealmHelper.bindStringOrNull(stmt, 25, (t.getDrmLicense() != null) ?  t.getDrmLicense().title : null);
            RealmHelper.bindStringOrNull(stmt, 26, (t.getDrmLicense() != null) ?  t.getDrmLicense().licenseUrl : null);
            stmt.bindLong(17, (t.getDrmLicense() != null) ?  t.getDrmLicense().size : -1);
            stmt.bindLong(13, (t.getDrmLicense() != null) ?  t.getDrmLicense().downloadedBytes : -1);
            stmt.bindLong(18, (t.getDrmLicense() != null) ?  t.getDrmLicense().expiryTime : -1);

            // Asset file fields fill positions 27 to 32. A missing file is stored as id and
            // duration -1 with NULL strings, yet fromCursor still attaches an AssetFile built from
            // these columns.
            stmt.bindLong(27, (t.getAssetFile() != null) ? t.getAssetFile().id : -1);
            RealmHelper.bindStringOrNull(stmt, 28, (t.getAssetFile() != null && t.getAssetFile().format != null) ?  t.getAssetFile().format.toString() : null);
            RealmHelper.bindStringOrNull(stmt, 29, (t.getAssetFile() != null) ? t.getAssetFile().providedFormat : null);
            RealmHelper.bindStringOrNull(stmt, 30, (t.getAssetFile() != null) ? t.getAssetFile().path : null);
            stmt.bindLong(31, (t.getAssetFile() != null) ? t.getAssetFile().duration : -1);
            RealmHelper.bindStringOrNull(stmt, 32, (t.getAssetFile() != null) ? t.getAssetFile().coguid : null);

            // Enums are stored by toString and read back with valueOf, so the stored text must
            // stay a constant name of the same enum or that field is lost on reading.
            RealmHelper.bindStringOrNull(stmt, 33, (t.instanceType != null) ? t.instanceType.toString() : null);
            RealmHelper.bindStringOrNull(stmt, 34, (t.type != null) ? t.type.toString() : null);
            RealmHelper.bindStringOrNull(stmt, 35, t.description);
            RealmHelper.bindStringOrNull(stmt, 36, t.internalId);
            stmt.bindLong(37, t.duration);
            RealmHelper.bindStringOrNull(stmt, 38, t.releaseYear);
            stmt.bindLong(39, t.episodeNumber);
            stmt.bindLong(40, t.seasonNumber);
            RealmHelper.bindStringOrNull(stmt, 41, t.seriesName);
            // A null contentTags leaves position 42 NULL. For example, a map {K=true} is written
            // as "K:true\n", and fromCursor keeps a line only if splitting it on ":" yields
            // exactly two parts.
            if(t.contentTags != null){
                // one "KEY:value" entry per line
                StringBuilder res = new StringBuilder();

                Iterator<PlaybackPermission> itTags = t.contentTags.keySet().iterator();
                while(itTags.hasNext()){
                    PlaybackPermission key = itTags.next();
                    res.append(key.toString());
                    res.append(":");
                    res.append(t.contentTags.get(key));
                    res.append("\n");
                }

                RealmHelper.bindStringOrNull(stmt, 42, res.toString());
            }
            RealmHelper.bindStringOrNull(stmt, 43, t.getDownloadExpirationBeforeStart());
            RealmHelper.bindStringOrNull(stmt, 44, t.getDownloadExpirationAfterStart());
            RealmHelper.bindStringOrNull(stmt, 45, t.menuLanguage);

            // Each subtype block is checked on its own, so an asset fills every group whose type
            // it is an instance of. The groups that don't apply stay NULL.
            if(t instanceof DownloadPurchase) {
                DownloadPurchase purchase = (DownloadPurchase)t;
                stmt.bindLong(46, purchase.assetId);
                stmt.bindLong(47, purchase.fileId);
                stmt.bindLong(48, purchase.maxUses);
                stmt.bindLong(49, purchase.currentUses);
                stmt.bindLong(50, purchase.endDate);
                stmt.bindLong(51, purchase.currentDate);
                stmt.bindLong(52, purchase.purchaseDate);

                RealmHelper.bindStringOrNull(stmt, 53, (purchase.subscriptionType != null) ? purchase.subscriptionType.toString() : null);
            }

            if(t instanceof DownloadVod) {
                RealmHelper.bindStringOrNull(stmt, 54, ((DownloadVod) t).getProvider());
            }

            if(t instanceof DownloadRecording){
                RealmHelper.bindStringOrNull(stmt, 55, ((DownloadRecording) t).recordingID);
                // Stored as the text "true" or "false", which fromCursor turns back with
                // Boolean.parseBoolean.
                RealmHelper.bindStringOrNull(stmt, 56, String.valueOf(((DownloadRecording) t).isAssetProtected));
            }

            if(t instanceof DownloadProgram) {
                DownloadProgram program = (DownloadProgram) t;
                RealmHelper.bindStringOrNull(stmt, 57, program.externalId);
                stmt.bindLong(58, program.epgId);
                stmt.bindLong(59, program.channelEpgId);
                stmt.bindLong(60, program.startDate);
                stmt.bindLong(61, program.endDate);
                stmt.bindLong(62, program.expirationDate);
                stmt.bindLong(63, program.seasonEpisodes);
                RealmHelper.bindStringOrNull(stmt, 64, program.seasonId);
                RealmHelper.bindStringOrNull(stmt, 65, program.episodeName);
            }

            stmt.bindLong(66, t.id);
            RealmHelper.bindStringOrNull(stmt, 67, (t.menuSource != null) ? t.menuSource.toString() : null);
            RealmHelper.bindStringOrNull(stmt, 68, t.requestID);
            if (t.pictures != null) {
                // one line per image type: TYPE:::width;;;height;;;ratio;;;url|||...
                StringBuilder picStrBuilder = new StringBuilder();
                for (Iterator<ImageType> iterator = t.pictures.keySet().iterator(); iterator.hasNext(); ) {
                    ImageType key = iterator.next();
                    picStrBuilder.append(key.toString());
                    picStrBuilder.append(":::");
                    List<PictureObject> list = t.pictures.get(key);
                    // A key mapped to a null list throws here, which ends in the rolled-back path
                    // below.
                    for (PictureObject obj : list) {
                        picStrBuilder.append(obj.width);
                        picStrBuilder.append(";;;");
                        picStrBuilder.append(obj.height);
                        picStrBuilder.append(";;;");
                        picStrBuilder.append(obj.ratio);
                        picStrBuilder.append(";;;");
                        picStrBuilder.append(obj.url);
                        picStrBuilder.append("|||");
                    }
                    // An image type with an empty list is written as "TYPE:::" alone. fromCursor
                    // skips it, because split drops the trailing empty part and leaves a single
                    // element.
                    picStrBuilder.append("\n");
                }
                RealmHelper.bindStringOrNull(stmt, 69, picStrBuilder.toString());
            }
            // Genres are written one per line, so a genre containing a newline would come back as
            // two.
            if (t.genres != null) {
                StringBuilder genStrBuilder = new StringBuilder();
                Iterator<String> iterator = t.genres.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    genStrBuilder.append(key);
                    genStrBuilder.append("\n");
                }
                RealmHelper.bindStringOrNull(stmt, 70, genStrBuilder.toString());
            }
            // For example, a rating source S with value "7.5" is written as "S:7.5". A value that
            // itself contains ":" is dropped by fromCursor, which requires exactly two parts.
            if (t.ratings != null) {
                StringBuilder ratStrBuilder = new StringBuilder();
                for (RatingSource2 key : t.ratings.keySet()) {
                    String val = t.ratings.get(key);
                    ratStrBuilder.append(key);
                    ratStrBuilder.append(":");
                    ratStrBuilder.append(val);
                    ratStrBuilder.append("\n");
                }
                RealmHelper.bindStringOrNull(stmt, 71, ratStrBuilder.toString());
            }
            RealmHelper.bindStringOrNull(stmt, 72, t.identifier);


            // The statement is closed in the finally block. If execute throws, the exception is
            // swallowed and the transaction ends without being marked successful, so it rolls
            // back.
            stmt.execute();
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            // Closes the transaction on every path, including when compileStatement throws and
            // stmt is still null.
            db.endTransaction();
        }
    }

    /**
     * Generate content object from cursor data
     * @param data cursor positioned on a download row
     * @return the generated object, or null if it could not be read
     */
    @SuppressWarnings("rawtypes")
    public static DownloadAsset fromCursor(Cursor data) {
        try {
            DownloadAsset a = null;
            // Indexes are zero-based and one below the bind positions, so index 9 is
            // data_class_name and index 4 is data, provided the cursor lists columns in the
            // insert's order. Rows written by insertOrReplace have both columns NULL and take the
            // field-by-field branch.
            String className = data.getString(9);
            if(TextUtils.isEmpty(className) && TextUtils.isEmpty(data.getString(4))) {
                ContentSource instanceType = null;
                // A NULL instance type leaves a null. Every guarded step below then fails quietly,
                // and the method returns null at the end. An unknown name makes valueOf throw
                // here, outside any inner try, so the outer catch returns null.
                if(data.getString(32) != null)
                    instanceType = ContentSource.valueOf(data.getString(32));
                if(instanceType != null)
                    switch (instanceType) {
                        case DOWNLOAD_RECORDING:
                            a = new DownloadRecording();
                            break;
                        case DOWNLOAD_PROGRAM:
                            a = new DownloadProgram();
                            break;
                        case DOWNLOAD_PURCHASE:
                            a = new DownloadPurchase();
                            break;
                        case DOWNLOAD_VOD:
                            a = new DownloadVod();
                            break;
                        default:
                            // Any other ContentSource constant yields a plain DownloadAsset.
                            a = new DownloadAsset();
                            break;
                    }
                // Each field is read in its own try, so a bad value such as an unknown enum name
                // loses only that field and leaves the asset's default.
                try {
                    a.setDownloadAssetId(data.getString(0));
                }catch (Exception ex){}
                try {
                    a.setState(DownloadState2.valueOf(data.getString(2)));
                }catch (Exception ex){}
                try {
                    a.setFilePath(data.getString(3));
                }catch (Exception ex){}
                try {
                    a.setWatchState(ViewingProgress.valueOf(data.getString(5)));
                }catch (Exception ex){}
                try {
                    a.setExpireTStamp(data.getLong(7));
                }catch (Exception ex){}
                try {
                    a.title = data.getString(8);
                }catch (Exception ex){}
                try {
                    a.seriesId = data.getString(10);
                }catch (Exception ex){}
                try {
                    a.setTransferID(data.getString(11));
                }catch (Exception ex){}
                try {
                    a.setDownloadedSegments(data.getLong(13));
                }catch (Exception ex){}
                try {
                    // The total sizes sit at positions 73 and 74 in the column list, hence indexes
                    // 72 and 73.
                    a.setTotalSizeDownload(data.getLong(72));
                }catch (Exception ex){}
                try {
                    a.setTotalSizeEstimate(data.getLong(73));
                }catch (Exception ex){}
                try {
                    a.setRemovedTimeStamp(data.getLong(14));
                }catch (Exception ex){}
                try {
                    a.setContentId(data.getString(15));
                }catch (Exception ex){}
                try {
                    a.setRemovedReason(data.getString(18) != null ? RemovalReason.valueOf(data.getString(18)) : null);
                }catch (Exception ex){}
                try {
                    a.setFileDir(data.getString(19));
                }catch (Exception ex){}
                try {
                    a.setFileUrl(data.getString(20));
                }catch (Exception ex){}
                try {
                    a.setProgress(data.getInt(21));
                }catch (Exception ex){}
                try {
                    a.setFinishedDownloadDate(data.getLong(22));
                }catch (Exception ex){}

                // Read again so the asset keeps the instance type that chose its class.
                try {
                    a.instanceType = (data.getString(32) != null) ? ContentSource.valueOf(data.getString(32)) : null;
                } catch (Exception ex) {
                }
                try {
                    a.type = (data.getString(33) != null) ? AssetKind.valueOf(data.getString(33)) : null;
                } catch (Exception ex) {
                }
                try {
                    a.description = data.getString(34);
                } catch (Exception ex) {
                }
                try {
                    a.internalId = data.getString(35);
                } catch (Exception ex) {
                }
                try {
                    a.duration = data.getInt(36);
                } catch (Exception ex) {
                }
                try {
                    a.releaseYear = data.getString(37);
                } catch (Exception ex) {
                }
                try {
                    a.episodeNumber = data.getInt(38);
                } catch (Exception ex) {
                }
                try {
                    a.seasonNumber = data.getInt(39);
                } catch (Exception ex) {
                }
                try {
                    a.seriesName = data.getString(40);
                } catch (Exception ex) {
                }
                // Tags are collected in a local map and assigned only after the loop. One unknown
                // permission name therefore discards the whole map and leaves contentTags as it
                // was.
                try{
                    String strContentTags = data.getString(41);
                    if(!TextUtils.isEmpty(strContentTags)) {
                        HashMap<PlaybackPermission, Boolean> tags = new HashMap<>();
                        String[] keyValList = strContentTags.split("\n");
                        if(keyValList != null)
                            for(String keyVal : keyValList){
                                String[] vals = keyVal.split(":");
                                if(vals != null && vals.length == 2){
                                    tags.put(PlaybackPermission.valueOf(vals[0]), Boolean.parseBoolean(vals[1]));
                                }
                            }
                        a.contentTags = tags;
                    }
                } catch (Exception e) {}
                // The two download-expiration strings are not set through their setters. They go
                // into unhandledTags under g_db (index 42, before start) and g_da (index 43, after
                // start).
                try { if(data.getString(42) != null) { a.unhandledTags.put("g_db", data.getString(42)); } } catch (Exception ex) {}
                try { if(data.getString(43) != null) { a.unhandledTags.put("g_da", data.getString(43)); } } catch (Exception ex) {}
                try {
                    a.menuLanguage = data.getString(44);
                } catch (Exception ex) {
                }

                // An AssetFile is always attached, even when the row holds -1 and NULLs for a
                // missing file.
                AssetFile assF = new AssetFile();
                try {
                    assF.id = data.getInt(26);
                } catch (Exception ex) {
                }
                try {
                    assF.format = (data.getString(27) != null) ? VideoQuality.valueOf(data.getString(27)) : null;
                } catch (Exception ex) {
                }
                try {
                    assF.providedFormat = data.getString(28);
                } catch (Exception ex) {
                }
                try {
                    assF.path = data.getString(29);
                } catch (Exception ex) {
                }
                try {
                    assF.duration = data.getInt(30);
                } catch (Exception ex) {
                }
                try {
                    assF.coguid = data.getString(31);
                } catch (Exception ex) {
                }

                try {
                    a.setAssetFile(assF);
                } catch (Exception ex) {
                }

                // Subtype fields are read without per-field guards. A failure here, such as an
                // unknown PurchaseType2 name, reaches the outer catch, and the whole row yields
                // null.
                if (a instanceof DownloadPurchase) {
                    ((DownloadPurchase) a).assetId = data.getInt(45);
                    ((DownloadPurchase) a).fileId = data.getInt(46);
                    ((DownloadPurchase) a).maxUses = data.getInt(47);
                    ((DownloadPurchase) a).currentUses = data.getInt(48);
                    ((DownloadPurchase) a).endDate = data.getLong(49);
                    ((DownloadPurchase) a).currentDate = data.getLong(50);
                    ((DownloadPurchase) a).purchaseDate = data.getLong(51);

                    ((DownloadPurchase) a).subscriptionType = (data.getString(52) != null) ? PurchaseType2.valueOf(data.getString(52)) : null;
                }

                if (a instanceof DownloadVod) {
                    ((DownloadVod) a).setProvider(data.getString(53));
                }


                if(a instanceof DownloadRecording){
                    ((DownloadRecording) a).recordingID = data.getString(54);
                    ((DownloadRecording) a).isAssetProtected = Boolean.parseBoolean(data.getString(55));
                }


                if (a instanceof DownloadProgram) {
                    ((DownloadProgram) a).externalId = data.getString(56);
                    ((DownloadProgram) a).epgId = data.getInt(57);
                    ((DownloadProgram) a).channelEpgId = data.getInt(58);
                    ((DownloadProgram) a).startDate = data.getLong(59);
                    ((DownloadProgram) a).endDate = data.getLong(60);
                    ((DownloadProgram) a).expirationDate = data.getLong(61);
                    ((DownloadProgram) a).seasonEpisodes = data.getInt(62);
                    ((DownloadProgram) a).seasonId = data.getString(63);
                    ((DownloadProgram) a).episodeName = data.getString(64);
                }
                try {
                    // Read from position 66, which holds t.id. Index 0, read above, holds the
                    // download asset id.
                    a.id = data.getInt(65);
                } catch (Exception ex) {
                }
                try {
                    a.menuSource = (data.getString(66) != null) ? MenuItemType.ItemType.valueOf(data.getString(66)) : null;
                } catch (Exception ex) {
                }
                try {
                    a.requestID = data.getString(67);
                } catch (Exception ex) {
                }
                // For example, "T:::100;;;150;;;0.5;;;u|||\n" yields one PictureObject of width
                // 100, height 150, ratio 0.5 and url "u" under type T. A picture with a bad number
                // is skipped on its own. An unknown ImageType stops the remaining lines but keeps
                // the types already put.
                try {
                    String strPics = data.getString(68);
                    if (!TextUtils.isEmpty(strPics)) {
                        String[] picList = strPics.split("\n");
                        if (picList != null)
                            for (String pic : picList) {
                                String[] vals = pic.split(":::");
                                if (vals != null && vals.length == 2) {
                                    ImageType picKey = ImageType.valueOf(vals[0]);
                                    ArrayList<PictureObject> pics = new ArrayList<>();

                                    // The pipes are escaped because split takes a regular
                                    // expression, in which a bare "|" matches the empty string.
                                    String[] objList = vals[1].split("\\|\\|\\|");
                                    if (objList != null)
                                        for (String obj : objList) {
                                            String[] objVals = obj.split(";;;");
                                            if (objVals != null && objVals.length == 4) {
                                                PictureObject picture = new PictureObject();
                                                try {
                                                    picture.width = Integer.parseInt(objVals[0]);
                                                    picture.height = Integer.parseInt(objVals[1]);
                                                    picture.ratio = Double.parseDouble(objVals[2]);
                                                } catch (NumberFormatException e) {
                                                    continue;
                                                }
                                                picture.url = objVals[3];
                                                pics.add(picture);
                                            }
                                        }

                                    a.pictures.put(picKey, pics);
                                }
                            }
                    }
                } catch (Exception ex) {
                }
                // split drops trailing empty strings, so the final newline adds no empty genre.
                // Each line is appended to a.genres.
                try {
                    String strGenres = data.getString(69);
                    if (!TextUtils.isEmpty(strGenres)) {
                        String[] genList = strGenres.split("\n");
                        if (genList != null)
                            for (String gen : genList) {
                                a.genres.add(gen);
                            }
                    }
                } catch (Exception ex) {
                }

                // An unknown RatingSource2 name throws and stops the loop, keeping the ratings
                // already added.
                try {
                    String strRatings = data.getString(70);
                    if (!TextUtils.isEmpty(strRatings)) {
                        String[] ratList = strRatings.split("\n");
                        if (ratList != null)
                            for (String rating : ratList) {
                                String[] vals = rating.split(":");
                                if (vals != null && vals.length == 2) {
                                    RatingSource2 ratingKey = RatingSource2.valueOf(vals[0]);
                                    a.ratings.put(ratingKey, vals[1]);
                                }
                            }
                    }
                } catch (Exception ex) {
                }
                try {
                    a.identifier = data.getString(71);
                } catch (Exception e) {
                }
            } else if(!TextUtils.isEmpty(className)){
                // The class name is loaded by reflection and the JSON at index 4 is parsed into
                // that class. An unknown name, or a class that is not a DownloadAsset, throws to
                // the outer catch and gives null.
                Class classRef = Class.forName(className);
                a = (DownloadAsset) GsonUtils.fromStringClass(data.getString(4), classRef);
            } else {
                // With no class name but JSON present, the row is parsed as a plain DownloadAsset.
                a = GsonUtils.fromStringClass(data.getString(4), DownloadAsset.class);
            }

            // This runs for every branch. A license is rebuilt only when a content id exists and
            // index 16 is not -1; index 16 is position 17, where a missing license was written as
            // -1. The license is built from the content id, the numbers at indexes 16, 12 and 17,
            // the asset file id as text and, for recordings, the recording id. The license strings
            // at positions 24 to 26 are not read back.
            if (a != null && a.getContentId() != null && data.getLong(16) != -1) {
                a.setDrmLicense(new DownloadItem(data.getString(15), data.getLong(16), data.getLong(12), data.getLong(17), (a.getAssetFile() != null) ? "" + a.getAssetFile().id : null, (a instanceof DownloadRecording) ? ((DownloadRecording) a).recordingID : null));
            }
            return a;
        } catch (Exception e) {
            // Any error not caught field by field, such as a failed class lookup or subtype read,
            // returns null.
            return null;
        }
    }

}
