/*
 * Maps BasicProgramEntity onto the PromotionProgramRealm table. A nested ColumnInfo finds the
 * index of each of the 31 columns by name in the schema. The proxy's getters and setters then read
 * and write one row through those indexes, and static helpers move data between plain objects and
 * stored rows. Each accessor works through proxyState, whose Row (b) and BaseRealm (c) R7 fills
 * from the current thread's BaseRealm.m context. copyOrUpdate and copy fill that context just
 * before constructing a proxy and clear it right after, so the context holds values for R7 only in
 * that window. createDetachedCopy turns a stored object back into a plain one, while
 * insertOrUpdate and insertOrUpdateAll write rows by primary key without building proxies.
 */
package app.realm;

import io.realm.exceptions.RealmException;

import app.model3.BasicProgramEntity;
import app.util.MessageBuilder;
import io.realm.BaseRealm;
import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmObjectProxy.CacheData;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 *  Realm proxy for BasicProgramEntity, backed by the "PromotionProgramRealm" table.
 */
public class PromotionProgramRealmProxy extends BasicProgramEntity implements
    RealmObjectProxy, BasicProgramEntityRealmProxyInterface {

    /**
     * Holds one long index per persisted column, looked up by name in the PromotionProgramRealm
     * schema. Every getter, setter and static helper in the outer class reaches a column only
     * through these fields, never by name, so the field a lookup result is stored in decides which
     * column an accessor touches.
     */
    public static final class BasicProgramEntityColumnInfo extends ColumnInfo  {

        /**
         * Column of the String primary key. realmGet$key reads it, copyOrUpdate searches rows by
         * it through table.d, and insertOrUpdate passes it to nativeFindFirstString and
         * createRowWithPrimaryKey.
         */
        public long primaryKeyColIndex;
        /**
         * The remaining fields follow the column order of the static block. Each is assigned in
         * the constructor and reassigned by copy.
         */
        public long idColIndex;
        public long epgIdColIndex;
        public long internalIdColIndex;
        public long externalIdColIndex;
        public long channelEpgIdColIndex;
        public long titleColIndex;
        public long descriptionColIndex;
        public long picturesColIndex;
        /**
         * startDate, endDate and expirationDate are long columns in the accessors, while duration
         * beside them is an int; all four are declared INTEGER in the static block.
         */
        public long startDateColIndex;
        public long endDateColIndex;
        public long durationColIndex;
        public long releaseYearColIndex;
        public long episodeNameColIndex;
        public long episodeNumberColIndex;
        public long directorColIndex;
        public long castColIndex;
        public long charactersColIndex;
        public long genresColIndex;
        public long seasonNumberColIndex;
        public long seasonEpisodesColIndex;
        public long seasonIdColIndex;
        public long seriesIdColIndex;
        public long contentTagsColIndex;
        public long ratingsColIndex;
        public long internalChannelEpgIdColIndex;
        public long expirationDateColIndex;
        public long countryColIndex;
        /**
         * unhandledTags, startPadding and endPadding are String columns, so padding values are
         * kept as text and are not stored as numbers like startDate and endDate.
         */
        public long unhandledTagsColIndex;
        public long startPaddingColIndex;
        public long endPaddingColIndex;

        /**
         * Passes 31 to super, the same number as the addColumnDetails calls that follow and the
         * count given to the schema builder in the static block. Each call passes the Java field
         * name and the column name as the same string, so a renamed column has to change in both
         * arguments.
         */
        public BasicProgramEntityColumnInfo(OsSchemaInfo schemaInfo)  {
            super(31, true);

            // This name must match the table name the static block registers,
            // PromotionProgramRealm; the lookup is by that string, not by the Java class name
            // BasicProgramEntity.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("PromotionProgramRealm");
            // Each result is the index that the accessors later pass to the row and table calls
            // for that one field; primaryKey gets no special treatment here beyond being listed
            // first.
            this.primaryKeyColIndex = addColumnDetails("primaryKey", "primaryKey", objectSchemaInfo);
            this.idColIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.epgIdColIndex = addColumnDetails("epgId", "epgId", objectSchemaInfo);
            this.internalIdColIndex = addColumnDetails("internalId", "internalId", objectSchemaInfo);
            this.externalIdColIndex = addColumnDetails("externalId", "externalId", objectSchemaInfo);
            this.channelEpgIdColIndex = addColumnDetails("channelEpgId", "channelEpgId", objectSchemaInfo);
            this.titleColIndex = addColumnDetails("title", "title", objectSchemaInfo);
            this.descriptionColIndex = addColumnDetails("description", "description", objectSchemaInfo);
            this.picturesColIndex = addColumnDetails("pictures", "pictures", objectSchemaInfo);
            this.startDateColIndex = addColumnDetails("startDate", "startDate", objectSchemaInfo);
            this.endDateColIndex = addColumnDetails("endDate", "endDate", objectSchemaInfo);
            this.durationColIndex = addColumnDetails("duration", "duration", objectSchemaInfo);
            this.releaseYearColIndex = addColumnDetails("releaseYear", "releaseYear", objectSchemaInfo);
            this.episodeNameColIndex = addColumnDetails("episodeName", "episodeName", objectSchemaInfo);
            this.episodeNumberColIndex = addColumnDetails("episodeNumber", "episodeNumber", objectSchemaInfo);
            this.directorColIndex = addColumnDetails("director", "director", objectSchemaInfo);
            this.castColIndex = addColumnDetails("cast", "cast", objectSchemaInfo);
            this.charactersColIndex = addColumnDetails("characters", "characters", objectSchemaInfo);
            this.genresColIndex = addColumnDetails("genres", "genres", objectSchemaInfo);
            this.seasonNumberColIndex = addColumnDetails("seasonNumber", "seasonNumber", objectSchemaInfo);
            this.seasonEpisodesColIndex = addColumnDetails("seasonEpisodes", "seasonEpisodes", objectSchemaInfo);
            this.seasonIdColIndex = addColumnDetails("seasonId", "seasonId", objectSchemaInfo);
            this.seriesIdColIndex = addColumnDetails("seriesId", "seriesId", objectSchemaInfo);
            this.contentTagsColIndex = addColumnDetails("contentTags", "contentTags", objectSchemaInfo);
            this.ratingsColIndex = addColumnDetails("ratings", "ratings", objectSchemaInfo);
            this.internalChannelEpgIdColIndex = addColumnDetails("internalChannelEpgId", "internalChannelEpgId", objectSchemaInfo);
            this.expirationDateColIndex = addColumnDetails("expirationDate", "expirationDate", objectSchemaInfo);
            this.countryColIndex = addColumnDetails("country", "country", objectSchemaInfo);
            this.unhandledTagsColIndex = addColumnDetails("unhandledTags", "unhandledTags", objectSchemaInfo);
            this.startPaddingColIndex = addColumnDetails("startPadding", "startPadding", objectSchemaInfo);
            this.endPaddingColIndex = addColumnDetails("endPadding", "endPadding", objectSchemaInfo);
        }

        /**
         * Overwrites every index in dst with the one from src, field by field. A column added to
         * the class has to be added here too, or dst keeps its old index for that column while the
         * others move.
         */
        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts run before any index is copied, so passing a ColumnInfo of another type
            // throws ClassCastException and leaves dst untouched.
            final BasicProgramEntityColumnInfo src = (BasicProgramEntityColumnInfo) rawSrc;
            final BasicProgramEntityColumnInfo dst = (BasicProgramEntityColumnInfo) rawDst;
            dst.primaryKeyColIndex = src.primaryKeyColIndex;
            dst.idColIndex = src.idColIndex;
            dst.epgIdColIndex = src.epgIdColIndex;
            dst.internalIdColIndex = src.internalIdColIndex;
            dst.externalIdColIndex = src.externalIdColIndex;
            dst.channelEpgIdColIndex = src.channelEpgIdColIndex;
            dst.titleColIndex = src.titleColIndex;
            dst.descriptionColIndex = src.descriptionColIndex;
            dst.picturesColIndex = src.picturesColIndex;
            dst.startDateColIndex = src.startDateColIndex;
            dst.endDateColIndex = src.endDateColIndex;
            dst.durationColIndex = src.durationColIndex;
            dst.releaseYearColIndex = src.releaseYearColIndex;
            dst.episodeNameColIndex = src.episodeNameColIndex;
            dst.episodeNumberColIndex = src.episodeNumberColIndex;
            dst.directorColIndex = src.directorColIndex;
            dst.castColIndex = src.castColIndex;
            dst.charactersColIndex = src.charactersColIndex;
            dst.genresColIndex = src.genresColIndex;
            dst.seasonNumberColIndex = src.seasonNumberColIndex;
            dst.seasonEpisodesColIndex = src.seasonEpisodesColIndex;
            dst.seasonIdColIndex = src.seasonIdColIndex;
            dst.seriesIdColIndex = src.seriesIdColIndex;
            dst.contentTagsColIndex = src.contentTagsColIndex;
            dst.ratingsColIndex = src.ratingsColIndex;
            dst.internalChannelEpgIdColIndex = src.internalChannelEpgIdColIndex;
            dst.expirationDateColIndex = src.expirationDateColIndex;
            dst.countryColIndex = src.countryColIndex;
            dst.unhandledTagsColIndex = src.unhandledTagsColIndex;
            dst.startPaddingColIndex = src.startPaddingColIndex;
            dst.endPaddingColIndex = src.endPaddingColIndex;
        }
    }

    /**
     * R7 sets this from the thread context's c slot. Every getter and setter reads its column
     * indexes from here, so none of them can run on a proxy before R7 has bound it.
     */
    public BasicProgramEntityColumnInfo columnInfo;
    /**
     * Holds the row (b), the owning realm (c) and the boolean flags a and d that the setters
     * branch on. R7 creates it and copies c, b, d and e from the thread context, and jb returns
     * this same instance to outside callers.
     */
    public ProxyState<BasicProgramEntity> proxyState;

    public PromotionProgramRealmProxy() {
        proxyState.b();
    }

    /**
     * Builds a fresh set of column indexes for the given schema each time it is called; nothing is
     * cached, so each call repeats all 31 lookups by name.
     */
    public static BasicProgramEntityColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new BasicProgramEntityColumnInfo(schemaInfo);
    }

    /**
     * Returns at once when proxyState already exists, so a second call keeps the first binding.
     * Otherwise it takes the current thread's BaseRealm.m context, which copyOrUpdate and copy
     * fill just before new PromotionProgramRealmProxy() and clear right after, and binds this
     * proxy to whatever that context holds at the moment.
     */
    @Override
    public void R7() {
        if (this.proxyState != null) {
            return;
        }

        // Below 'Object Context' is thread local variable, so different thread will always get their own 'BaseRealm.RealmObjectContext' object.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.m.get();
        // Context slot c carries the column info; a context filled with another model's column
        // info fails this cast with ClassCastException.
        this.columnInfo = (BasicProgramEntityColumnInfo) objectContext.c;

        // The slots map across as follows: context a becomes proxyState.c, the realm; b stays b,
        // the row; d and e keep their letters. copyOrUpdate and copy always set d to false and e
        // to an empty list before a proxy is built.
        this.proxyState = new ProxyState<>(this);
        proxyState.c = objectContext.a;
        proxyState.b = objectContext.b;
        proxyState.d = objectContext.d;
        proxyState.e = objectContext.e;
    }

    /**
     * Reads the primaryKey column, not one named key: the getter and column names differ, and
     * toString labels this value primaryKey. The validity check on proxyState.c runs before the
     * read, as in every getter here.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$key() {
        proxyState.c.checkIfValid();
        return (java.lang.String) proxyState.b.I(columnInfo.primaryKeyColIndex);
    }

    /**
     * Never stores anything. When proxyState.a is true it returns quietly, whatever the value.
     * Otherwise it runs the validity check and then always throws RealmException, even when the
     * value passed equals the current key; for example, passing a row's own key to a proxy whose a
     * flag is false still throws. Keys of new rows are set at creation instead, by the builder in
     * copy or by createRowWithPrimaryKey in insertOrUpdate.
     */
    @Override
    public void realmSet$key(String value) {
        if (proxyState.a) {
            return;
        }
        // If checkIfValid throws, its exception reaches the caller before the primary-key message
        // can.
        proxyState.c.checkIfValid();
        throw new RealmException("Primary key field 'primaryKey' cannot be changed after object was created.");
    }

    /**
     * Integer and long columns are all read through r and then cast to the getter's type; this one
     * uses idColIndex.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$id() {
        proxyState.c.checkIfValid();
        return (int) proxyState.b.r(columnInfo.idColIndex);
    }

    @Override
    public void realmSet$id(int value) {
        // Every setter follows this pattern. When proxyState.a is true, the write goes through the
        // row's table with row.getObjectKey() as the row index, and it is dropped without error when
        // proxyState.d is false. When proxyState.a is false, the write goes straight to the row.
        // The int is widened to long, so the sign is kept.
        if (proxyState.a) {
            // With d false, the value is dropped and the caller gets no sign of it. The direct
            // branch below has no such check.
            if (proxyState.d) {
                Row row = proxyState.b;
                // The int is passed as is. The last argument is true on every table-path write in
                // this class, while insertOrUpdate passes false to each of its native setters.
                row.getTable().t(columnInfo.idColIndex, row.getObjectKey(), value, true);
            }
        } else {
            // proxyState.c.checkIfValid() runs only on this direct path; the table path above never calls it.
            proxyState.c.checkIfValid();
            proxyState.b.u(columnInfo.idColIndex, (long) value);
        }
    }

    /**
     * Same read as realmGet$id, on epgIdColIndex, with the int cast applied to r's result.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$epgId() {
        proxyState.c.checkIfValid();
        return (int) proxyState.b.r(columnInfo.epgIdColIndex);
    }

    /**
     * Same two-path int write as realmSet$id, aimed at epgIdColIndex.
     */
    @Override
    public void realmSet$epgId(int value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                row.getTable().t(columnInfo.epgIdColIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.c.checkIfValid();
            proxyState.b.u(columnInfo.epgIdColIndex, (long) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$internalId() {
        proxyState.c.checkIfValid();
        return (java.lang.String) proxyState.b.I(columnInfo.internalIdColIndex);
    }

    /**
     * String setters split once more on null. On the table path, null goes to u and any other
     * value to v. On the direct path, null goes to C and any other value to i.
     */
    @Override
    public void realmSet$internalId(String value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                if (value == null) {
                    row.getTable().u(columnInfo.internalIdColIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().v(columnInfo.internalIdColIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                // Returning right after C keeps the direct path from ever handing null to i.
                proxyState.b.C(columnInfo.internalIdColIndex);
                return;
            }
            proxyState.b.i(columnInfo.internalIdColIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$externalId() {
        proxyState.c.checkIfValid();
        return (java.lang.String) proxyState.b.I(columnInfo.externalIdColIndex);
    }

    /**
     * Same null-split write as realmSet$internalId, aimed at externalIdColIndex.
     */
    @Override
    public void realmSet$externalId(String value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                if (value == null) {
                    row.getTable().u(columnInfo.externalIdColIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().v(columnInfo.externalIdColIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                proxyState.b.C(columnInfo.externalIdColIndex);
                return;
            }
            proxyState.b.i(columnInfo.externalIdColIndex, value);
        }
    }

    /**
     * channelEpgId is one of three INTEGER entries whose second schema flag is true, yet it is
     * read exactly like the other int columns.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$channelEpgId() {
        proxyState.c.checkIfValid();
        return (int) proxyState.b.r(columnInfo.channelEpgIdColIndex);
    }

    /**
     * Same int write as realmSet$id, on channelEpgIdColIndex; its schema flag changes nothing in
     * how the value is written here.
     */
    @Override
    public void realmSet$channelEpgId(int value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                row.getTable().t(columnInfo.channelEpgIdColIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.c.checkIfValid();
            proxyState.b.u(columnInfo.channelEpgIdColIndex, (long) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$title() {
        proxyState.c.checkIfValid();
        return (java.lang.String) proxyState.b.I(columnInfo.titleColIndex);
    }

    /**
     * Same null split as realmSet$internalId. A null title is written as a null cell, not skipped.
     */
    @Override
    public void realmSet$title(String value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                if (value == null) {
                    row.getTable().u(columnInfo.titleColIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().v(columnInfo.titleColIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                proxyState.b.C(columnInfo.titleColIndex);
                return;
            }
            proxyState.b.i(columnInfo.titleColIndex, value);
        }
    }

    /**
     * Reads descriptionColIndex through I, after proxyState.c has passed its validity check.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$description() {
        proxyState.c.checkIfValid();
        return (java.lang.String) proxyState.b.I(columnInfo.descriptionColIndex);
    }

    /**
     * Null-split write on descriptionColIndex; on the direct path, the validity check runs before
     * either branch.
     */
    @Override
    public void realmSet$description(String value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                if (value == null) {
                    row.getTable().u(columnInfo.descriptionColIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().v(columnInfo.descriptionColIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                proxyState.b.C(columnInfo.descriptionColIndex);
                return;
            }
            proxyState.b.i(columnInfo.descriptionColIndex, value);
        }
    }

    /**
     * pictures is a single String column; anything inside the string is left to the callers.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$pictures() {
        proxyState.c.checkIfValid();
        return (java.lang.String) proxyState.b.I(columnInfo.picturesColIndex);
    }

    /**
     * Null-split write on picturesColIndex, the same shape as realmSet$internalId.
     */
    @Override
    public void realmSet$pictures(String value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                if (value == null) {
                    row.getTable().u(columnInfo.picturesColIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().v(columnInfo.picturesColIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                proxyState.b.C(columnInfo.picturesColIndex);
                return;
            }
            proxyState.b.i(columnInfo.picturesColIndex, value);
        }
    }

    /**
     * Long columns use the same r read as the int columns; only the cast at the end differs.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$startDate() {
        proxyState.c.checkIfValid();
        return (long) proxyState.b.r(columnInfo.startDateColIndex);
    }

    /**
     * The value is already a long, so the table path passes it to t without widening, and the
     * (long) cast on the direct path changes nothing.
     */
    @Override
    public void realmSet$startDate(long value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                row.getTable().t(columnInfo.startDateColIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.c.checkIfValid();
            proxyState.b.u(columnInfo.startDateColIndex, (long) value);
        }
    }

    /**
     * Reads endDateColIndex through r and returns it as a long, the same width realmSet$endDate
     * writes.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$endDate() {
        proxyState.c.checkIfValid();
        return (long) proxyState.b.r(columnInfo.endDateColIndex);
    }

    /**
     * Same long write as realmSet$startDate, on endDateColIndex; nothing here checks that endDate
     * is later than startDate.
     */
    @Override
    public void realmSet$endDate(long value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                row.getTable().t(columnInfo.endDateColIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.c.checkIfValid();
            proxyState.b.u(columnInfo.endDateColIndex, (long) value);
        }
    }

    /**
     * duration is an int in the accessors, although the dates next to it are longs.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$duration() {
        proxyState.c.checkIfValid();
        return (int) proxyState.b.r(columnInfo.durationColIndex);
    }

    /**
     * Int write on durationColIndex; on the direct path the value is widened to long before u.
     */
    @Override
    public void realmSet$duration(int value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                row.getTable().t(columnInfo.durationColIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.c.checkIfValid();
            proxyState.b.u(columnInfo.durationColIndex, (long) value);
        }
    }

    /**
     * releaseYear is a String column, not a number, so any text or null can be stored; nothing
     * here parses it.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$releaseYear() {
        proxyState.c.checkIfValid();
        return (java.lang.String) proxyState.b.I(columnInfo.releaseYearColIndex);
    }

    /**
     * Null-split write on releaseYearColIndex; no check on the year's format happens on either
     * path.
     */
    @Override
    public void realmSet$releaseYear(String value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                if (value == null) {
                    row.getTable().u(columnInfo.releaseYearColIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().v(columnInfo.releaseYearColIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                proxyState.b.C(columnInfo.releaseYearColIndex);
                return;
            }
            proxyState.b.i(columnInfo.releaseYearColIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$episodeName() {
        proxyState.c.checkIfValid();
        return (java.lang.String) proxyState.b.I(columnInfo.episodeNameColIndex);
    }

    /**
     * Null-split write on episodeNameColIndex, the same shape as the other String setters.
     */
    @Override
    public void realmSet$episodeName(String value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                if (value == null) {
                    row.getTable().u(columnInfo.episodeNameColIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().v(columnInfo.episodeNameColIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                proxyState.b.C(columnInfo.episodeNameColIndex);
                return;
            }
            proxyState.b.i(columnInfo.episodeNameColIndex, value);
        }
    }

    /**
     * episodeNumber is an int column read through r, like seasonNumber and seasonEpisodes.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$episodeNumber() {
        proxyState.c.checkIfValid();
        return (int) proxyState.b.r(columnInfo.episodeNumberColIndex);
    }

    /**
     * Int write on episodeNumberColIndex; no range check, so zero or negative numbers are written
     * as given.
     */
    @Override
    public void realmSet$episodeNumber(int value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                row.getTable().t(columnInfo.episodeNumberColIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.c.checkIfValid();
            proxyState.b.u(columnInfo.episodeNumberColIndex, (long) value);
        }
    }

    /**
     * director is kept as one String; reading it returns the stored text unchanged.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$director() {
        proxyState.c.checkIfValid();
        return (java.lang.String) proxyState.b.I(columnInfo.directorColIndex);
    }

    /**
     * Null-split write on directorColIndex.
     */
    @Override
    public void realmSet$director(String value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                if (value == null) {
                    row.getTable().u(columnInfo.directorColIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().v(columnInfo.directorColIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                proxyState.b.C(columnInfo.directorColIndex);
                return;
            }
            proxyState.b.i(columnInfo.directorColIndex, value);
        }
    }

    /**
     * cast, characters and genres are single String columns; any list inside them is encoded by
     * the callers, not here.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$cast() {
        proxyState.c.checkIfValid();
        return (java.lang.String) proxyState.b.I(columnInfo.castColIndex);
    }

    /**
     * Null-split write on castColIndex. Inside this class the local name cast only appears in
     * insertOrUpdate and does not clash with this method.
     */
    @Override
    public void realmSet$cast(String value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                if (value == null) {
                    row.getTable().u(columnInfo.castColIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().v(columnInfo.castColIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                proxyState.b.C(columnInfo.castColIndex);
                return;
            }
            proxyState.b.i(columnInfo.castColIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$characters() {
        proxyState.c.checkIfValid();
        return (java.lang.String) proxyState.b.I(columnInfo.charactersColIndex);
    }

    /**
     * Null-split write on charactersColIndex.
     */
    @Override
    public void realmSet$characters(String value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                if (value == null) {
                    row.getTable().u(columnInfo.charactersColIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().v(columnInfo.charactersColIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                proxyState.b.C(columnInfo.charactersColIndex);
                return;
            }
            proxyState.b.i(columnInfo.charactersColIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$genres() {
        proxyState.c.checkIfValid();
        return (java.lang.String) proxyState.b.I(columnInfo.genresColIndex);
    }

    /**
     * Null-split write on genresColIndex.
     */
    @Override
    public void realmSet$genres(String value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                if (value == null) {
                    row.getTable().u(columnInfo.genresColIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().v(columnInfo.genresColIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                proxyState.b.C(columnInfo.genresColIndex);
                return;
            }
            proxyState.b.i(columnInfo.genresColIndex, value);
        }
    }

    /**
     * Reads seasonNumberColIndex through r with the int cast.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$seasonNumber() {
        proxyState.c.checkIfValid();
        return (int) proxyState.b.r(columnInfo.seasonNumberColIndex);
    }

    /**
     * Int write on seasonNumberColIndex; the int is widened to long on the direct path.
     */
    @Override
    public void realmSet$seasonNumber(int value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                row.getTable().t(columnInfo.seasonNumberColIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.c.checkIfValid();
            proxyState.b.u(columnInfo.seasonNumberColIndex, (long) value);
        }
    }

    /**
     * Reads seasonEpisodesColIndex through r with the int cast.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$seasonEpisodes() {
        proxyState.c.checkIfValid();
        return (int) proxyState.b.r(columnInfo.seasonEpisodesColIndex);
    }

    /**
     * Int write on seasonEpisodesColIndex; no check ties it to episodeNumber.
     */
    @Override
    public void realmSet$seasonEpisodes(int value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                row.getTable().t(columnInfo.seasonEpisodesColIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.c.checkIfValid();
            proxyState.b.u(columnInfo.seasonEpisodesColIndex, (long) value);
        }
    }

    /**
     * seasonId and seriesId are String columns, unlike the int seasonNumber.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$seasonId() {
        proxyState.c.checkIfValid();
        return (java.lang.String) proxyState.b.I(columnInfo.seasonIdColIndex);
    }

    /**
     * Null-split write on seasonIdColIndex.
     */
    @Override
    public void realmSet$seasonId(String value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                if (value == null) {
                    row.getTable().u(columnInfo.seasonIdColIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().v(columnInfo.seasonIdColIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                proxyState.b.C(columnInfo.seasonIdColIndex);
                return;
            }
            proxyState.b.i(columnInfo.seasonIdColIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$seriesId() {
        proxyState.c.checkIfValid();
        return (java.lang.String) proxyState.b.I(columnInfo.seriesIdColIndex);
    }

    /**
     * Null-split write on seriesIdColIndex.
     */
    @Override
    public void realmSet$seriesId(String value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                if (value == null) {
                    row.getTable().u(columnInfo.seriesIdColIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().v(columnInfo.seriesIdColIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                proxyState.b.C(columnInfo.seriesIdColIndex);
                return;
            }
            proxyState.b.i(columnInfo.seriesIdColIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$contentTags() {
        proxyState.c.checkIfValid();
        return (java.lang.String) proxyState.b.I(columnInfo.contentTagsColIndex);
    }

    /**
     * Null-split write on contentTagsColIndex.
     */
    @Override
    public void realmSet$contentTags(String value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                if (value == null) {
                    row.getTable().u(columnInfo.contentTagsColIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().v(columnInfo.contentTagsColIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                proxyState.b.C(columnInfo.contentTagsColIndex);
                return;
            }
            proxyState.b.i(columnInfo.contentTagsColIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$ratings() {
        proxyState.c.checkIfValid();
        return (java.lang.String) proxyState.b.I(columnInfo.ratingsColIndex);
    }

    /**
     * Null-split write on ratingsColIndex.
     */
    @Override
    public void realmSet$ratings(String value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                if (value == null) {
                    row.getTable().u(columnInfo.ratingsColIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().v(columnInfo.ratingsColIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                proxyState.b.C(columnInfo.ratingsColIndex);
                return;
            }
            proxyState.b.i(columnInfo.ratingsColIndex, value);
        }
    }

    /**
     * internalChannelEpgId is a String column, while channelEpgId is an int; the two are stored
     * and written independently.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$internalChannelEpgId() {
        proxyState.c.checkIfValid();
        return (java.lang.String) proxyState.b.I(columnInfo.internalChannelEpgIdColIndex);
    }

    /**
     * Null-split write on internalChannelEpgIdColIndex; nothing keeps it consistent with
     * channelEpgId.
     */
    @Override
    public void realmSet$internalChannelEpgId(String value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                if (value == null) {
                    row.getTable().u(columnInfo.internalChannelEpgIdColIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().v(columnInfo.internalChannelEpgIdColIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                proxyState.b.C(columnInfo.internalChannelEpgIdColIndex);
                return;
            }
            proxyState.b.i(columnInfo.internalChannelEpgIdColIndex, value);
        }
    }

    /**
     * expirationDate is a long like startDate and endDate, but in the static block its second flag
     * is false where theirs is true.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$expirationDate() {
        proxyState.c.checkIfValid();
        return (long) proxyState.b.r(columnInfo.expirationDateColIndex);
    }

    /**
     * Long write on expirationDateColIndex, the same shape as realmSet$startDate.
     */
    @Override
    public void realmSet$expirationDate(long value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                row.getTable().t(columnInfo.expirationDateColIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.c.checkIfValid();
            proxyState.b.u(columnInfo.expirationDateColIndex, (long) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$country() {
        proxyState.c.checkIfValid();
        return (java.lang.String) proxyState.b.I(columnInfo.countryColIndex);
    }

    /**
     * Null-split write on countryColIndex.
     */
    @Override
    public void realmSet$country(String value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                if (value == null) {
                    row.getTable().u(columnInfo.countryColIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().v(columnInfo.countryColIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                proxyState.b.C(columnInfo.countryColIndex);
                return;
            }
            proxyState.b.i(columnInfo.countryColIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$unhandledTags() {
        proxyState.c.checkIfValid();
        return (java.lang.String) proxyState.b.I(columnInfo.unhandledTagsColIndex);
    }

    /**
     * Null-split write on unhandledTagsColIndex.
     */
    @Override
    public void realmSet$unhandledTags(String value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                if (value == null) {
                    row.getTable().u(columnInfo.unhandledTagsColIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().v(columnInfo.unhandledTagsColIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                proxyState.b.C(columnInfo.unhandledTagsColIndex);
                return;
            }
            proxyState.b.i(columnInfo.unhandledTagsColIndex, value);
        }
    }

    /**
     * startPadding is read as a String, although startDate is a long.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$startPadding() {
        proxyState.c.checkIfValid();
        return (java.lang.String) proxyState.b.I(columnInfo.startPaddingColIndex);
    }

    /**
     * Null-split write on startPaddingColIndex; any text is accepted, since nothing here parses
     * it.
     */
    @Override
    public void realmSet$startPadding(String value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                if (value == null) {
                    row.getTable().u(columnInfo.startPaddingColIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().v(columnInfo.startPaddingColIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                proxyState.b.C(columnInfo.startPaddingColIndex);
                return;
            }
            proxyState.b.i(columnInfo.startPaddingColIndex, value);
        }
    }

    /**
     * Reads endPaddingColIndex, the last of the 31 columns, through I.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$endPadding() {
        proxyState.c.checkIfValid();
        return (java.lang.String) proxyState.b.I(columnInfo.endPaddingColIndex);
    }

    /**
     * Null-split write on endPaddingColIndex.
     */
    @Override
    public void realmSet$endPadding(String value) {
        if (proxyState.a) {
            if (proxyState.d) {
                Row row = proxyState.b;
                if (value == null) {
                    row.getTable().u(columnInfo.endPaddingColIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().v(columnInfo.endPaddingColIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                proxyState.b.C(columnInfo.endPaddingColIndex);
                return;
            }
            proxyState.b.i(columnInfo.endPaddingColIndex, value);
        }
    }

    /**
     * Returns the live ProxyState itself. copyOrUpdate, insertOrUpdate and insertOrUpdateAll call
     * jb on other objects to read their realm (c) and row (b).
     */
    @Override
    public ProxyState<?> jb() {
        return proxyState;
    }

    /**
     * Combines realm path, table name and object key with the usual multiply-by-31 scheme,
     * starting from 17; a null path or table name adds 0. Proxies that equals treats as equal
     * share path, table and key, so they always get the same hash. Frozen state and version are
     * not mixed in, so objects that differ only in those get the same hash.
     */
    @Override
    public int hashCode() {
        // proxyState.c.f.c is the same path string that equals compares first.
        String realmName = proxyState.c.f.c;
        String tableName = proxyState.b.getTable().j();
        long rowIndex = proxyState.b.getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The key is folded to 32 bits by XOR-ing its high half into its low half. For example,
        // key 1 gives 1, while 4294967297 (2^32 + 1) gives 4294967297 ^ 1 = 4294967296, which
        // casts to 0, the same as key 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Requires the exact class PromotionProgramRealmProxy, so a plain BasicProgramEntity never
     * equals a proxy, even with identical field values. It then compares realm path, frozen state,
     * version ID, table name and object key in that order, and the first mismatch returns false.
     * Two proxies for one row, one from a live realm and one from a frozen realm, are therefore
     * unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || PromotionProgramRealmProxy.class != o.getClass()) return false;

        PromotionProgramRealmProxy aBasicProgramEntity = (PromotionProgramRealmProxy)o;

        BaseRealm realm = proxyState.c;
        BaseRealm otherRealm = aBasicProgramEntity.proxyState.c;
        String path = realm.f.c;
        String otherPath = otherRealm.f.c;
        // A null-safe comparison: both paths null counts as a match, one null and one not does
        // not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Objects from the same file read at different versions compare unequal here, even for the
        // same row.
        if (!realm.h.getVersionID().equals(otherRealm.h.getVersionID())) return false;

        String tableName = proxyState.b.getTable().j();
        String otherTableName = aBasicProgramEntity.proxyState.b.getTable().j();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The object key is compared as a primitive long; the table-name test above has already
        // ruled out the same key in another table.
        if (proxyState.b.getObjectKey() != aBasicProgramEntity.proxyState.b.getObjectKey()) return false;

        return true;
    }

    /**
     * Returns null when currentDepth exceeds maxDepth or the input is null, so with maxDepth 0 a
     * call at depth 0 copies and a call at depth 1 yields null. The cache maps each source object
     * to its copy and the depth at which that copy was last filled, so repeated references to one
     * source share one plain instance. Each call that gets past the cache check rewrites all 31
     * fields of that instance.
     */
    public static BasicProgramEntity createDetachedCopy(BasicProgramEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }

        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        BasicProgramEntity unmanagedCopy;
        if (cachedObject == null) {
            // Creates the standalone instance and adds its reference into the cache.
            unmanagedCopy = new BasicProgramEntity();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedCopy));
        } else {
            // For example, an entry stored at depth 2 and reached again at depth 3 is returned as
            // is, since 3 >= 2. Reached at depth 1, it falls through, the stored depth drops to 1
            // and the fields are filled again.
            if (currentDepth >= cachedObject.a) {
                // The cached object is either managed (the `cachedObject` is the proxy class) or the object with the same identity
                // is already copied in previous iterations (the  `cachedObject` is the unmanaged copied object).
                return (BasicProgramEntity) cachedObject.b;
            } else {
                // Standalone instance is created in the previous iteration but has not been updated since it does not have all its needed fields
                // updated.
                unmanagedCopy = (BasicProgramEntity) cachedObject.b;
                // Keeping the smaller depth means that any later visit at depth 1 or deeper
                // returns the entry without copying again.
                cachedObject.a = currentDepth;
            }
        }
        // Copies the rest of the fields.
        unmanagedCopy.realmSet$key(realmObject.realmGet$key());
        // When realmObject is a PromotionProgramRealmProxy, each getter here runs its own validity
        // check before reading.
        unmanagedCopy.realmSet$id(realmObject.realmGet$id());
        unmanagedCopy.realmSet$epgId(realmObject.realmGet$epgId());
        unmanagedCopy.realmSet$internalId(realmObject.realmGet$internalId());
        unmanagedCopy.realmSet$externalId(realmObject.realmGet$externalId());
        unmanagedCopy.realmSet$channelEpgId(realmObject.realmGet$channelEpgId());
        unmanagedCopy.realmSet$title(realmObject.realmGet$title());
        unmanagedCopy.realmSet$description(realmObject.realmGet$description());
        unmanagedCopy.realmSet$pictures(realmObject.realmGet$pictures());
        unmanagedCopy.realmSet$startDate(realmObject.realmGet$startDate());
        unmanagedCopy.realmSet$endDate(realmObject.realmGet$endDate());
        unmanagedCopy.realmSet$duration(realmObject.realmGet$duration());
        unmanagedCopy.realmSet$releaseYear(realmObject.realmGet$releaseYear());
        unmanagedCopy.realmSet$episodeName(realmObject.realmGet$episodeName());
        unmanagedCopy.realmSet$episodeNumber(realmObject.realmGet$episodeNumber());
        unmanagedCopy.realmSet$director(realmObject.realmGet$director());
        unmanagedCopy.realmSet$cast(realmObject.realmGet$cast());
        unmanagedCopy.realmSet$characters(realmObject.realmGet$characters());
        unmanagedCopy.realmSet$genres(realmObject.realmGet$genres());
        unmanagedCopy.realmSet$seasonNumber(realmObject.realmGet$seasonNumber());
        unmanagedCopy.realmSet$seasonEpisodes(realmObject.realmGet$seasonEpisodes());
        unmanagedCopy.realmSet$seasonId(realmObject.realmGet$seasonId());
        unmanagedCopy.realmSet$seriesId(realmObject.realmGet$seriesId());
        unmanagedCopy.realmSet$contentTags(realmObject.realmGet$contentTags());
        unmanagedCopy.realmSet$ratings(realmObject.realmGet$ratings());
        unmanagedCopy.realmSet$internalChannelEpgId(realmObject.realmGet$internalChannelEpgId());
        unmanagedCopy.realmSet$expirationDate(realmObject.realmGet$expirationDate());
        unmanagedCopy.realmSet$country(realmObject.realmGet$country());
        unmanagedCopy.realmSet$unhandledTags(realmObject.realmGet$unhandledTags());
        unmanagedCopy.realmSet$startPadding(realmObject.realmGet$startPadding());
        unmanagedCopy.realmSet$endPadding(realmObject.realmGet$endPadding());

        // The returned instance may also have been returned for other references to the same
        // source, so changing it changes it for every holder.
        return unmanagedCopy;
    }

    /**
     * Assigned once, at the end of the static initializer; it lists the 31 columns under the table
     * name PromotionProgramRealm.
     */
    public static final OsObjectSchemaInfo SCHEMA_INFO;

    /**
     * Returns a managed BasicProgramEntity in realm for object. A non-frozen proxy already bound
     * to a realm at the same path comes back unchanged, and one whose realm's e differs from this
     * realm's e raises IllegalArgumentException. Otherwise the cache is checked first. With update
     * true, the primary key picks the row to overwrite; when no row matches, or update is false,
     * copy creates a new row. Frozen proxies skip the first test and are handled like plain
     * objects.
     */
    public static BasicProgramEntity copyOrUpdate(Realm realm, BasicProgramEntityColumnInfo columnInfo, BasicProgramEntity object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.jb().c != null) {
                final BaseRealm otherRealm = proxy.jb().c;
                // This test runs before the path test, so an object whose realm has a different e
                // is refused even when both realms use the same path.
                if (otherRealm.e != realm.e) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                        " threads cannot be copied into this Realm instance.");
                }
                // A matching path means the object is already stored in this file, so the caller
                // gets the same instance back and nothing is written.
                if (otherRealm.f.c.equals(realm.f.c)) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.m.get();
        // The cache is checked only after the early return, so managed objects at the same path
        // are never put into it here.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (BasicProgramEntity) cachedRealmObject;
        }

        BasicProgramEntity realmObject = null;
        // Starts as update and is cleared when no row matches the key, which sends the object to
        // copy even though an update was asked for.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.n.h(BasicProgramEntity.class);
            // Searches by the object's key with table.d; a result of -1 means no row has that key.
            long rowIndex = table.d(columnInfo.primaryKeyColIndex, object.realmGet$key());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The context is filled right before the constructor so that R7 can bind the
                    // new proxy to this row; d is false and e is empty for each proxy built here.
                    objectContext.a = realm;
                    objectContext.b = table.l(rowIndex);
                    objectContext.c = columnInfo;
                    objectContext.d = false;
                    objectContext.e = Collections.emptyList();
                    realmObject = new PromotionProgramRealmProxy();
                    // Cached before update runs, so another reference to the same object in this
                    // import gets this proxy back.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // objectContext.clear() runs even if the proxy constructor throws.
                    objectContext.clear();
                }
            }
        }
        if (canUpdate) {
            // update rewrites every column of the existing row from object and returns the proxy
            // built above.
            return update(realm, columnInfo, realmObject, object, cache, flags);
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a new row from all 31 field values of newObject, then wraps it in a proxy cached
     * under newObject. A cache hit returns the earlier proxy without writing anything, so the same
     * instance passed twice in one run yields one row.
     */
    private static BasicProgramEntity copy(Realm realm, BasicProgramEntityColumnInfo columnInfo, BasicProgramEntity newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (BasicProgramEntity) cachedRealmObject;
        }

        BasicProgramEntity realmObject = newObject;
        // The builder is bound to the BasicProgramEntity table with the caller's import flags.
        // Below, v is called for the String fields, i for the int fields and k for the long
        // fields.
        OsObjectBuilder builder = new OsObjectBuilder(realm.n.h(BasicProgramEntity.class), flags);

        // Add all non-"object reference" fields
        builder.v(columnInfo.primaryKeyColIndex, realmObject.realmGet$key());
        builder.i(columnInfo.idColIndex, realmObject.realmGet$id());
        builder.i(columnInfo.epgIdColIndex, realmObject.realmGet$epgId());
        builder.v(columnInfo.internalIdColIndex, realmObject.realmGet$internalId());
        builder.v(columnInfo.externalIdColIndex, realmObject.realmGet$externalId());
        builder.i(columnInfo.channelEpgIdColIndex, realmObject.realmGet$channelEpgId());
        builder.v(columnInfo.titleColIndex, realmObject.realmGet$title());
        builder.v(columnInfo.descriptionColIndex, realmObject.realmGet$description());
        builder.v(columnInfo.picturesColIndex, realmObject.realmGet$pictures());
        builder.k(columnInfo.startDateColIndex, realmObject.realmGet$startDate());
        builder.k(columnInfo.endDateColIndex, realmObject.realmGet$endDate());
        builder.i(columnInfo.durationColIndex, realmObject.realmGet$duration());
        builder.v(columnInfo.releaseYearColIndex, realmObject.realmGet$releaseYear());
        builder.v(columnInfo.episodeNameColIndex, realmObject.realmGet$episodeName());
        builder.i(columnInfo.episodeNumberColIndex, realmObject.realmGet$episodeNumber());
        builder.v(columnInfo.directorColIndex, realmObject.realmGet$director());
        builder.v(columnInfo.castColIndex, realmObject.realmGet$cast());
        builder.v(columnInfo.charactersColIndex, realmObject.realmGet$characters());
        builder.v(columnInfo.genresColIndex, realmObject.realmGet$genres());
        builder.i(columnInfo.seasonNumberColIndex, realmObject.realmGet$seasonNumber());
        builder.i(columnInfo.seasonEpisodesColIndex, realmObject.realmGet$seasonEpisodes());
        builder.v(columnInfo.seasonIdColIndex, realmObject.realmGet$seasonId());
        builder.v(columnInfo.seriesIdColIndex, realmObject.realmGet$seriesId());
        builder.v(columnInfo.contentTagsColIndex, realmObject.realmGet$contentTags());
        builder.v(columnInfo.ratingsColIndex, realmObject.realmGet$ratings());
        builder.v(columnInfo.internalChannelEpgIdColIndex, realmObject.realmGet$internalChannelEpgId());
        builder.k(columnInfo.expirationDateColIndex, realmObject.realmGet$expirationDate());
        builder.v(columnInfo.countryColIndex, realmObject.realmGet$country());
        builder.v(columnInfo.unhandledTagsColIndex, realmObject.realmGet$unhandledTags());
        builder.v(columnInfo.startPaddingColIndex, realmObject.realmGet$startPadding());
        builder.v(columnInfo.endPaddingColIndex, realmObject.realmGet$endPadding());

        // All 31 values are staged before I() yields the Row the new proxy is bound to.
        Row row = builder.I();
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.m.get();

        realm.n.a();
        // The proxy's accessors use the indexes from this lookup, while the staging above used the
        // columnInfo parameter.
        final ColumnInfo columnInfo_ = realm.n.f.a(BasicProgramEntity.class);
        objectContext.a = realm;
        objectContext.b = row;
        objectContext.c = columnInfo_;
        objectContext.d = false;
        objectContext.e = Collections.emptyList();
        // Built between filling and clearing the thread context, the window in which R7 reads it.
        PromotionProgramRealmProxy proxy = new PromotionProgramRealmProxy();
        // Cleared right after construction so the next proxy built on this thread does not pick up
        // this row.
        objectContext.clear();
        // Caching under newObject makes a later copyOrUpdate or copy of the same instance in this
        // run return this proxy instead of adding a second row.
        cache.put(newObject, proxy);

        return proxy;
    }


    /**
     * Stages every field of newObject against the existing row and returns realmObject, the proxy
     * copyOrUpdate already bound to that row. The primary key is staged too; it is the key
     * copyOrUpdate used to find this row, so its value stays the same. The method ends with L()
     * where copy ends with I().
     */
    private static BasicProgramEntity update(Realm realm, BasicProgramEntityColumnInfo columnInfo, BasicProgramEntity realmObject, BasicProgramEntity newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        OsObjectBuilder builder = new OsObjectBuilder(realm.n.h(BasicProgramEntity.class), flags);

        // Add all non-"object reference" fields
        builder.v(columnInfo.primaryKeyColIndex, newObject.realmGet$key());
        builder.i(columnInfo.idColIndex, newObject.realmGet$id());
        builder.i(columnInfo.epgIdColIndex, newObject.realmGet$epgId());
        builder.v(columnInfo.internalIdColIndex, newObject.realmGet$internalId());
        builder.v(columnInfo.externalIdColIndex, newObject.realmGet$externalId());
        builder.i(columnInfo.channelEpgIdColIndex, newObject.realmGet$channelEpgId());
        builder.v(columnInfo.titleColIndex, newObject.realmGet$title());
        builder.v(columnInfo.descriptionColIndex, newObject.realmGet$description());
        builder.v(columnInfo.picturesColIndex, newObject.realmGet$pictures());
        builder.k(columnInfo.startDateColIndex, newObject.realmGet$startDate());
        builder.k(columnInfo.endDateColIndex, newObject.realmGet$endDate());
        builder.i(columnInfo.durationColIndex, newObject.realmGet$duration());
        builder.v(columnInfo.releaseYearColIndex, newObject.realmGet$releaseYear());
        builder.v(columnInfo.episodeNameColIndex, newObject.realmGet$episodeName());
        builder.i(columnInfo.episodeNumberColIndex, newObject.realmGet$episodeNumber());
        builder.v(columnInfo.directorColIndex, newObject.realmGet$director());
        builder.v(columnInfo.castColIndex, newObject.realmGet$cast());
        builder.v(columnInfo.charactersColIndex, newObject.realmGet$characters());
        builder.v(columnInfo.genresColIndex, newObject.realmGet$genres());
        builder.i(columnInfo.seasonNumberColIndex, newObject.realmGet$seasonNumber());
        builder.i(columnInfo.seasonEpisodesColIndex, newObject.realmGet$seasonEpisodes());
        builder.v(columnInfo.seasonIdColIndex, newObject.realmGet$seasonId());
        builder.v(columnInfo.seriesIdColIndex, newObject.realmGet$seriesId());
        builder.v(columnInfo.contentTagsColIndex, newObject.realmGet$contentTags());
        builder.v(columnInfo.ratingsColIndex, newObject.realmGet$ratings());
        builder.v(columnInfo.internalChannelEpgIdColIndex, newObject.realmGet$internalChannelEpgId());
        builder.k(columnInfo.expirationDateColIndex, newObject.realmGet$expirationDate());
        builder.v(columnInfo.countryColIndex, newObject.realmGet$country());
        builder.v(columnInfo.unhandledTagsColIndex, newObject.realmGet$unhandledTags());
        builder.v(columnInfo.startPaddingColIndex, newObject.realmGet$startPadding());
        builder.v(columnInfo.endPaddingColIndex, newObject.realmGet$endPadding());

        // No new proxy is built here; the caller gets the realmObject bound in copyOrUpdate.
        builder.L();
        return realmObject;
    }

    /**
     * Writes object into realm without building a proxy and returns the object key of its row. A
     * non-frozen proxy bound to a realm at the same path returns its current key and writes
     * nothing. Otherwise the row is found by primary key or created when missing, and every
     * non-key column is overwritten, nulls included. A null key skips the search and goes straight
     * to createRowWithPrimaryKey with null.
     */
    public static long insertOrUpdate(Realm realm, BasicProgramEntity object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // Only the realm path decides whether the object is already stored; a proxy from a
            // realm at another path falls through and its values are written here.
            if (proxy.jb().c != null && proxy.jb().c.f.c.equals(realm.f.c)) {
                return proxy.jb().b.getObjectKey();
            }
        }
        Table table = realm.n.h(BasicProgramEntity.class);
        // Read once into tableNativePtr and passed to every static Table call below.
        long tableNativePtr = table.d;
        realm.n.a();
        BasicProgramEntityColumnInfo columnInfo = (BasicProgramEntityColumnInfo) realm.n.f.a(BasicProgramEntity.class);
        long pkColumnIndex = columnInfo.primaryKeyColIndex;
        String primaryKeyValue = object.realmGet$key();
        long rowIndex;
        // A non-null key is searched with nativeFindFirstString; a result of -1 leads to a new
        // row, as a null key does.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        } else {
            rowIndex = -1L;
        }
        if (rowIndex == -1L) {
            // The row is created with its key already in place, and the writes below never touch
            // the primaryKey column.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        // Cached before the column writes, so the object maps to its row key even if a later write
        // throws.
        cache.put(object, rowIndex);
        // Int getters are widened to long for nativeSetLong, and every write in this method passes
        // false as the last argument.
        Table.nativeSetLong(tableNativePtr, columnInfo.idColIndex, rowIndex, object.realmGet$id(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.epgIdColIndex, rowIndex, object.realmGet$epgId(), false);
        String internalId = object.realmGet$internalId();
        // Each String column takes nativeSetString for a value and nativeSetNull for null, so a
        // null field overwrites what the row held before, rather than leaving it as it was.
        if (internalId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.internalIdColIndex, rowIndex, internalId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.internalIdColIndex, rowIndex, false);
        }
        String externalId = object.realmGet$externalId();
        if (externalId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.externalIdColIndex, rowIndex, externalId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.externalIdColIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.channelEpgIdColIndex, rowIndex, object.realmGet$channelEpgId(), false);
        String title = object.realmGet$title();
        if (title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleColIndex, rowIndex, title, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.titleColIndex, rowIndex, false);
        }
        String description = object.realmGet$description();
        if (description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionColIndex, rowIndex, description, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.descriptionColIndex, rowIndex, false);
        }
        String pictures = object.realmGet$pictures();
        if (pictures != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.picturesColIndex, rowIndex, pictures, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.picturesColIndex, rowIndex, false);
        }
        // startDate and endDate are passed as longs; duration's int is widened first.
        Table.nativeSetLong(tableNativePtr, columnInfo.startDateColIndex, rowIndex, object.realmGet$startDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDateColIndex, rowIndex, object.realmGet$endDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.durationColIndex, rowIndex, object.realmGet$duration(), false);
        String releaseYear = object.realmGet$releaseYear();
        if (releaseYear != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.releaseYearColIndex, rowIndex, releaseYear, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.releaseYearColIndex, rowIndex, false);
        }
        String episodeName = object.realmGet$episodeName();
        if (episodeName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.episodeNameColIndex, rowIndex, episodeName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.episodeNameColIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.episodeNumberColIndex, rowIndex, object.realmGet$episodeNumber(), false);
        String director = object.realmGet$director();
        if (director != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.directorColIndex, rowIndex, director, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.directorColIndex, rowIndex, false);
        }
        String cast = object.realmGet$cast();
        if (cast != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.castColIndex, rowIndex, cast, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.castColIndex, rowIndex, false);
        }
        String characters = object.realmGet$characters();
        if (characters != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.charactersColIndex, rowIndex, characters, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.charactersColIndex, rowIndex, false);
        }
        String genres = object.realmGet$genres();
        if (genres != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.genresColIndex, rowIndex, genres, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.genresColIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.seasonNumberColIndex, rowIndex, object.realmGet$seasonNumber(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.seasonEpisodesColIndex, rowIndex, object.realmGet$seasonEpisodes(), false);
        String seasonId = object.realmGet$seasonId();
        if (seasonId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.seasonIdColIndex, rowIndex, seasonId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.seasonIdColIndex, rowIndex, false);
        }
        String seriesId = object.realmGet$seriesId();
        if (seriesId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.seriesIdColIndex, rowIndex, seriesId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.seriesIdColIndex, rowIndex, false);
        }
        String contentTags = object.realmGet$contentTags();
        if (contentTags != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contentTagsColIndex, rowIndex, contentTags, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.contentTagsColIndex, rowIndex, false);
        }
        String ratings = object.realmGet$ratings();
        if (ratings != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ratingsColIndex, rowIndex, ratings, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ratingsColIndex, rowIndex, false);
        }
        String internalChannelEpgId = object.realmGet$internalChannelEpgId();
        if (internalChannelEpgId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.internalChannelEpgIdColIndex, rowIndex, internalChannelEpgId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.internalChannelEpgIdColIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.expirationDateColIndex, rowIndex, object.realmGet$expirationDate(), false);
        String country = object.realmGet$country();
        if (country != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.countryColIndex, rowIndex, country, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.countryColIndex, rowIndex, false);
        }
        String unhandledTags = object.realmGet$unhandledTags();
        if (unhandledTags != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.unhandledTagsColIndex, rowIndex, unhandledTags, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.unhandledTagsColIndex, rowIndex, false);
        }
        String startPadding = object.realmGet$startPadding();
        if (startPadding != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.startPaddingColIndex, rowIndex, startPadding, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.startPaddingColIndex, rowIndex, false);
        }
        String endPadding = object.realmGet$endPadding();
        if (endPadding != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.endPaddingColIndex, rowIndex, endPadding, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.endPaddingColIndex, rowIndex, false);
        }
        // For a new row this is the key that createRowWithPrimaryKey returned; for an existing
        // row, the key the search found.
        return rowIndex;
    }

    /**
     * Runs the insertOrUpdate steps for each element, sharing one table lookup, one column-info
     * lookup and one cache. An element already in the cache is skipped, so an instance that
     * appears twice is written only at its first occurrence. An empty iterator writes nothing. It
     * returns nothing; row keys reach the caller only through the cache.
     */
    public static void insertOrUpdateAll(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.n.h(BasicProgramEntity.class);
        long tableNativePtr = table.d;
        realm.n.a();
        BasicProgramEntityColumnInfo columnInfo = (BasicProgramEntityColumnInfo) realm.n.f.a(BasicProgramEntity.class);
        long pkColumnIndex = columnInfo.primaryKeyColIndex;
        while (objects.hasNext()) {
            // Each element is cast to BasicProgramEntity, so an element of another model type
            // throws ClassCastException.
            BasicProgramEntity object = (BasicProgramEntity) objects.next();
            // containsKey is used rather than get, so an entry whose value is null still counts as
            // handled.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.jb().c != null && proxy.jb().c.f.c.equals(realm.f.c)) {
                    // A stored proxy at the same path is recorded under its current key and not
                    // rewritten.
                    cache.put(object, proxy.jb().b.getObjectKey());
                    continue;
                }
            }
            String primaryKeyValue = object.realmGet$key();
            long rowIndex;
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
            } else {
                rowIndex = -1L;
            }
            if (rowIndex == -1L) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            }
            // Cached before the writes, as in insertOrUpdate.
            cache.put(object, rowIndex);
            Table.nativeSetLong(tableNativePtr, columnInfo.idColIndex, rowIndex, object.realmGet$id(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.epgIdColIndex, rowIndex, object.realmGet$epgId(), false);
            String internalId = object.realmGet$internalId();
            if (internalId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.internalIdColIndex, rowIndex, internalId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.internalIdColIndex, rowIndex, false);
            }
            String externalId = object.realmGet$externalId();
            if (externalId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.externalIdColIndex, rowIndex, externalId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.externalIdColIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.channelEpgIdColIndex, rowIndex, object.realmGet$channelEpgId(), false);
            String title = object.realmGet$title();
            if (title != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.titleColIndex, rowIndex, title, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.titleColIndex, rowIndex, false);
            }
            String description = object.realmGet$description();
            if (description != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.descriptionColIndex, rowIndex, description, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.descriptionColIndex, rowIndex, false);
            }
            String pictures = object.realmGet$pictures();
            if (pictures != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.picturesColIndex, rowIndex, pictures, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.picturesColIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.startDateColIndex, rowIndex, object.realmGet$startDate(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.endDateColIndex, rowIndex, object.realmGet$endDate(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.durationColIndex, rowIndex, object.realmGet$duration(), false);
            String releaseYear = object.realmGet$releaseYear();
            if (releaseYear != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.releaseYearColIndex, rowIndex, releaseYear, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.releaseYearColIndex, rowIndex, false);
            }
            String episodeName = object.realmGet$episodeName();
            if (episodeName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.episodeNameColIndex, rowIndex, episodeName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.episodeNameColIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.episodeNumberColIndex, rowIndex, object.realmGet$episodeNumber(), false);
            String director = object.realmGet$director();
            if (director != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.directorColIndex, rowIndex, director, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.directorColIndex, rowIndex, false);
            }
            String cast = object.realmGet$cast();
            if (cast != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.castColIndex, rowIndex, cast, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.castColIndex, rowIndex, false);
            }
            String characters = object.realmGet$characters();
            if (characters != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.charactersColIndex, rowIndex, characters, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.charactersColIndex, rowIndex, false);
            }
            String genres = object.realmGet$genres();
            if (genres != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.genresColIndex, rowIndex, genres, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.genresColIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.seasonNumberColIndex, rowIndex, object.realmGet$seasonNumber(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.seasonEpisodesColIndex, rowIndex, object.realmGet$seasonEpisodes(), false);
            String seasonId = object.realmGet$seasonId();
            if (seasonId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.seasonIdColIndex, rowIndex, seasonId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.seasonIdColIndex, rowIndex, false);
            }
            String seriesId = object.realmGet$seriesId();
            if (seriesId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.seriesIdColIndex, rowIndex, seriesId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.seriesIdColIndex, rowIndex, false);
            }
            String contentTags = object.realmGet$contentTags();
            if (contentTags != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.contentTagsColIndex, rowIndex, contentTags, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.contentTagsColIndex, rowIndex, false);
            }
            String ratings = object.realmGet$ratings();
            if (ratings != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ratingsColIndex, rowIndex, ratings, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ratingsColIndex, rowIndex, false);
            }
            String internalChannelEpgId = object.realmGet$internalChannelEpgId();
            if (internalChannelEpgId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.internalChannelEpgIdColIndex, rowIndex, internalChannelEpgId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.internalChannelEpgIdColIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.expirationDateColIndex, rowIndex, object.realmGet$expirationDate(), false);
            String country = object.realmGet$country();
            if (country != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.countryColIndex, rowIndex, country, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.countryColIndex, rowIndex, false);
            }
            String unhandledTags = object.realmGet$unhandledTags();
            if (unhandledTags != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.unhandledTagsColIndex, rowIndex, unhandledTags, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.unhandledTagsColIndex, rowIndex, false);
            }
            String startPadding = object.realmGet$startPadding();
            if (startPadding != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.startPaddingColIndex, rowIndex, startPadding, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.startPaddingColIndex, rowIndex, false);
            }
            String endPadding = object.realmGet$endPadding();
            if (endPadding != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.endPaddingColIndex, rowIndex, endPadding, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.endPaddingColIndex, rowIndex, false);
            }
        }
    }

    /**
     * Builds text of the form PromotionProgramRealm =
     * proxy[{primaryKey:K},{id:N},...,{endPadding:S}] in column order, with no comma before the
     * closing bracket. Each nullable String getter runs twice, once for the null test and once for
     * the value, so its validity check also runs twice.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // When RealmObject.isValid(this) is false, no getter runs and fixed text is returned.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PromotionProgramRealm = proxy[");
        stringBuilder.append("{primaryKey:");
        // The key is appended without a null test; StringBuilder.append writes a null String as
        // the text null, the same output the ternaries below give.
        stringBuilder.append(realmGet$key());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        // Int and long values are appended as decimal text.
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{epgId:");
        stringBuilder.append(realmGet$epgId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{internalId:");
        // A null field prints as null, so a stored null and the four-letter text null look the
        // same.
        stringBuilder.append(realmGet$internalId() != null ? realmGet$internalId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{externalId:");
        stringBuilder.append(realmGet$externalId() != null ? realmGet$externalId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{channelEpgId:");
        stringBuilder.append(realmGet$channelEpgId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(realmGet$description() != null ? realmGet$description() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pictures:");
        stringBuilder.append(realmGet$pictures() != null ? realmGet$pictures() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{startDate:");
        stringBuilder.append(realmGet$startDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endDate:");
        stringBuilder.append(realmGet$endDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{duration:");
        stringBuilder.append(realmGet$duration());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{releaseYear:");
        stringBuilder.append(realmGet$releaseYear() != null ? realmGet$releaseYear() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{episodeName:");
        stringBuilder.append(realmGet$episodeName() != null ? realmGet$episodeName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{episodeNumber:");
        stringBuilder.append(realmGet$episodeNumber());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{director:");
        stringBuilder.append(realmGet$director() != null ? realmGet$director() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cast:");
        stringBuilder.append(realmGet$cast() != null ? realmGet$cast() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{characters:");
        stringBuilder.append(realmGet$characters() != null ? realmGet$characters() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{genres:");
        stringBuilder.append(realmGet$genres() != null ? realmGet$genres() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{seasonNumber:");
        stringBuilder.append(realmGet$seasonNumber());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{seasonEpisodes:");
        stringBuilder.append(realmGet$seasonEpisodes());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{seasonId:");
        stringBuilder.append(realmGet$seasonId() != null ? realmGet$seasonId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{seriesId:");
        stringBuilder.append(realmGet$seriesId() != null ? realmGet$seriesId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contentTags:");
        stringBuilder.append(realmGet$contentTags() != null ? realmGet$contentTags() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ratings:");
        stringBuilder.append(realmGet$ratings() != null ? realmGet$ratings() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{internalChannelEpgId:");
        stringBuilder.append(realmGet$internalChannelEpgId() != null ? realmGet$internalChannelEpgId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expirationDate:");
        stringBuilder.append(realmGet$expirationDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{country:");
        stringBuilder.append(realmGet$country() != null ? realmGet$country() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{unhandledTags:");
        stringBuilder.append(realmGet$unhandledTags() != null ? realmGet$unhandledTags() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{startPadding:");
        stringBuilder.append(realmGet$startPadding() != null ? realmGet$startPadding() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endPadding:");
        stringBuilder.append(realmGet$endPadding() != null ? realmGet$endPadding() : "null");
        stringBuilder.append("}");
        // Closes the bracket opened by the prefix; the last field has no trailing comma.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    static {
        // This table name must match the one passed to getObjectSchemaInfo in
        // BasicProgramEntityColumnInfo, and 31 must equal the number of realmSet$key(...) calls below as well
        // as the count passed to super there. Adding a field means updating both lists,
        // ColumnInfo.copy, createDetachedCopy, copy, update, insertOrUpdate, insertOrUpdateAll and
        // toString.
        OsObjectSchemaInfo.b schemaInfoBuilder = new OsObjectSchemaInfo.b("PromotionProgramRealm", false, 31, 0);
        // primaryKey is the only entry whose first flag is true.
        schemaInfoBuilder.b("primaryKey", RealmFieldType.STRING, true, false, true);
        // Each INTEGER entry has its third flag true, and each STRING entry other than primaryKey
        // has all three flags false.
        schemaInfoBuilder.b("id", RealmFieldType.INTEGER, false, false, true);
        schemaInfoBuilder.b("epgId", RealmFieldType.INTEGER, false, false, true);
        schemaInfoBuilder.b("internalId", RealmFieldType.STRING, false, false, false);
        schemaInfoBuilder.b("externalId", RealmFieldType.STRING, false, false, false);
        // channelEpgId, startDate and endDate are the only entries whose second flag is true.
        schemaInfoBuilder.b("channelEpgId", RealmFieldType.INTEGER, false, true, true);
        schemaInfoBuilder.b("title", RealmFieldType.STRING, false, false, false);
        schemaInfoBuilder.b("description", RealmFieldType.STRING, false, false, false);
        schemaInfoBuilder.b("pictures", RealmFieldType.STRING, false, false, false);
        schemaInfoBuilder.b("startDate", RealmFieldType.INTEGER, false, true, true);
        schemaInfoBuilder.b("endDate", RealmFieldType.INTEGER, false, true, true);
        schemaInfoBuilder.b("duration", RealmFieldType.INTEGER, false, false, true);
        schemaInfoBuilder.b("releaseYear", RealmFieldType.STRING, false, false, false);
        schemaInfoBuilder.b("episodeName", RealmFieldType.STRING, false, false, false);
        schemaInfoBuilder.b("episodeNumber", RealmFieldType.INTEGER, false, false, true);
        schemaInfoBuilder.b("director", RealmFieldType.STRING, false, false, false);
        schemaInfoBuilder.b("cast", RealmFieldType.STRING, false, false, false);
        schemaInfoBuilder.b("characters", RealmFieldType.STRING, false, false, false);
        schemaInfoBuilder.b("genres", RealmFieldType.STRING, false, false, false);
        schemaInfoBuilder.b("seasonNumber", RealmFieldType.INTEGER, false, false, true);
        schemaInfoBuilder.b("seasonEpisodes", RealmFieldType.INTEGER, false, false, true);
        schemaInfoBuilder.b("seasonId", RealmFieldType.STRING, false, false, false);
        schemaInfoBuilder.b("seriesId", RealmFieldType.STRING, false, false, false);
        schemaInfoBuilder.b("contentTags", RealmFieldType.STRING, false, false, false);
        schemaInfoBuilder.b("ratings", RealmFieldType.STRING, false, false, false);
        schemaInfoBuilder.b("internalChannelEpgId", RealmFieldType.STRING, false, false, false);
        // expirationDate is INTEGER like startDate and endDate, but its second flag is false.
        schemaInfoBuilder.b("expirationDate", RealmFieldType.INTEGER, false, false, true);
        schemaInfoBuilder.b("country", RealmFieldType.STRING, false, false, false);
        schemaInfoBuilder.b("unhandledTags", RealmFieldType.STRING, false, false, false);
        schemaInfoBuilder.b("startPadding", RealmFieldType.STRING, false, false, false);
        schemaInfoBuilder.b("endPadding", RealmFieldType.STRING, false, false, false);
        // Assigned after all 31 entries are added, so SCHEMA_INFO covers the full column list.
        SCHEMA_INFO = schemaInfoBuilder.c();
    }
}
