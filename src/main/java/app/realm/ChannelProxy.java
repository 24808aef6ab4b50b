/*
 * Maps the ChannelRecord model onto a stored Realm table named "ChannelRealm". Each accessor reads
 * or writes one column of the row held in proxyState, using the column keys that ChannelColumnInfo
 * resolves from the open realm's schema. copyOrUpdate builds managed proxies from plain records,
 * insertOrUpdate writes rows directly and returns only object keys, and createDetachedCopy copies
 * a managed record back into a plain ChannelRecord up to a depth limit. A proxy is only
 * constructed after BaseRealm.objectContext has been filled with realm, row and column info, which
 * realm$injectObjectContext then copies into proxyState. Every copy path shares an identity map
 * keyed by source object, so a record or its linked AdSettings reached twice in one operation is
 * written once.
 */
package app.realm;

import io.realm.BaseRealm;
import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmSchema;
import app.model3.AdSettings;
import app.model3.ChannelRecord;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.RealmFieldType;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Managed counterpart of ChannelRecord: each overridden realmGet$ and realmSet$ goes to the row in
 * proxyState instead of acting as the base class does, and equals and hashCode identify an
 * instance by realm path, table name and object key rather than by field values.
 */
public class ChannelProxy extends ChannelRecord implements RealmObjectProxy, ChannelRecordRealmProxyInterface {

    /**
     * The labels are the stored column names, so each value appears under the column it lives in
     * rather than under its accessor, e.g. realmGet$name() is printed under "name".
     */
    @Override
    public String toString() {
        // Checked before any getter runs, because each getter calls checkIfValid and reads the
        // row; an invalid object prints this fixed text instead of failing partway through
        // building the string.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // A channel with id 7 and a null name starts as ChannelRealm =
        // proxy[{id:7},{name:null},{number:… with every field wrapped in braces, separated by
        // commas, and the whole list closed by a single bracket.
        StringBuilder stringBuilder = new StringBuilder("ChannelRealm = proxy[");
        stringBuilder
                .append("{id:")
                .append(realmGet$id())
                .append("}")
                .append(",")
                .append("{name:");
        stringBuilder
                .append(realmGet$name() != null ? realmGet$name() : "null")
                .append("}")
                .append(",")
                .append("{number:");
        stringBuilder
                .append(realmGet$number())
                .append("}")
                .append(",")
                .append("{epgId:");
        stringBuilder
                .append(realmGet$epgId())
                .append("}")
                .append(",")
                .append("{streams:");
        stringBuilder
                .append(realmGet$streamsJson() != null ? realmGet$streamsJson() : "null")
                .append("}")
                .append(",")
                .append("{pictures:");
        stringBuilder
                .append(realmGet$picturesJson() != null ? realmGet$picturesJson() : "null")
                .append("}")
                .append(",")
                .append("{types:");
        stringBuilder
                .append(realmGet$typesJson() != null ? realmGet$typesJson() : "null")
                .append("}")
                .append(",")
                .append("{cacheDate:");
        // The value under cacheDate is the raw long from realmGet$timestamp, appended with no date
        // formatting or unit.
        stringBuilder
                .append(realmGet$timestamp())
                .append("}")
                .append(",")
                .append("{genres:");
        stringBuilder
                .append(realmGet$genresJson() != null ? realmGet$genresJson() : "null")
                .append("}")
                .append(",")
                .append("{provider:");
        stringBuilder
                .append(realmGet$provider() != null ? realmGet$provider() : "null")
                .append("}")
                .append(",")
                .append("{isSubscribed:");
        stringBuilder
                .append(realmGet$subscribed())
                .append("}")
                .append(",")
                .append("{subscriptionId:");
        stringBuilder
                .append(realmGet$subscriptionId() != null ? realmGet$subscriptionId() : "null")
                .append("}")
                .append(",")
                .append("{hideUnsubscribed:");
        stringBuilder
                .append(realmGet$hideUnsubscribed())
                .append("}")
                .append(",")
                .append("{subscriptionApp:");
        stringBuilder
                .append(realmGet$subscriptionApp() != null ? realmGet$subscriptionApp() : "null")
                .append("}")
                .append(",")
                .append("{postSubscriptionApp:");
        stringBuilder
                .append(realmGet$postPurchaseAction() != null ? realmGet$postPurchaseAction() : "null")
                .append("}")
                .append(",")
                .append("{ratings:");
        stringBuilder
                .append(realmGet$ratingsJson() != null ? realmGet$ratingsJson() : "null")
                .append("}")
                .append(",")
                .append("{source:");
        stringBuilder
                .append(realmGet$menuSourceName() != null ? realmGet$menuSourceName() : "null")
                .append("}")
                .append(",")
                .append("{isRadio:");
        stringBuilder
                .append(realmGet$radio())
                .append("}")
                .append(",")
                .append("{isRecordable:");
        stringBuilder
                .append(realmGet$recordable())
                .append("}")
                .append(",")
                .append("{startPadding:");
        stringBuilder
                .append(realmGet$startPadding() != null ? realmGet$startPadding() : "null")
                .append("}")
                .append(",")
                .append("{endPadding:");
        stringBuilder
                .append(realmGet$endPadding() != null ? realmGet$endPadding() : "null")
                .append("}")
                .append(",")
                .append("{baseContent:");
        // Only the presence of the link is shown: a linked object prints as the fixed text
        // BaseContentRealm and its fields are never read, so printing a channel does not open the
        // linked row.
        stringBuilder.append(realmGet$extras() != null ? "BaseContentRealm" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /* ********
     * FIELDS *
     **********/
    public ChannelColumnInfo columnInfo;
    /**
     * proxyState carries the realm, row, default-value flag and excluded fields; columnInfo
     * (declared just above) supplies the column keys. Both stay null until
     * realm$injectObjectContext fills them, and every accessor below dereferences both.
     */
    public ProxyState<ChannelRecord> proxyState;

    public ChannelProxy() {
        // Marks construction as finished, so from here on the setters skip their underConstruction
        // branch, check the realm and write through proxyState.row, and realmSet$id throws instead
        // of silently ignoring the value.
        proxyState.setConstructionFinished();
    }

    /* *******************
     * ProxyState methods *
     **********************/

    @Override
    public void realm$injectObjectContext() {
        // An already attached context is kept; returning early means a second call can never
        // repoint this proxy at another realm or row.
        if (proxyState != null) return;
        // Takes the values that copyOrUpdate stores in BaseRealm.objectContext just before calling
        // new ChannelProxy(); the caller clears that context right after construction, so they
        // must be copied now and not read later.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        columnInfo = (ChannelColumnInfo) objectContext.columnInfo;
        proxyState = new ProxyState<>(this);
        proxyState.realm = objectContext.realm;
        proxyState.row = objectContext.row;
        proxyState.acceptDefaultValue = objectContext.acceptDefaultValue;
        proxyState.excludeFields = objectContext.excludeFields;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /* *****************
     * Class functions *
     *******************/

    @Override
    @SuppressWarnings("cast")
    public int realmGet$id() {
        // Every getter starts with checkIfValid, which throws when the realm cannot be used, then
        // reads the column by its key. Integer columns hold a long that is narrowed to int here,
        // so a stored 4294967297 would come back as 1.
        proxyState.realm.checkIfValid();
        return (int) proxyState.row.getLong(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(int value) {
        // During construction the value is dropped instead of written, because the row already
        // received its id when it was created, either from the builder's id column or from
        // createRowWithPrimaryKey.
        if (proxyState.underConstruction) {
            // default value of the primary key field is ignored.
            return;
        }
        proxyState.realm.checkIfValid();
        // After construction every call throws, even one passing the current value, so the id of a
        // managed channel is fixed once its row exists.
        throw new io.realm.exceptions.RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$name() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.nameIndex);
    }

    @Override
    public void realmSet$name(String value) {
        // While the proxy is under construction a value is written only when acceptDefaultValue is
        // set; every copy helper in this class sets it to false, so values assigned during
        // construction are discarded and the copied row contents stay as written.
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            if (value == null) {
                // The trailing true marks the write as a default value; a null clears the nullable
                // name column instead of storing an empty string.
                row.getTable().setNull(columnInfo.nameIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.nameIndex, row.getObjectKey(), value, true);
            return;
        }
        // Outside construction the realm is checked first, then null becomes a stored null and any
        // other string is written as given.
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.nameIndex);
            return;
        }
        proxyState.row.setString(columnInfo.nameIndex, value);
    }

    @Override
    public int realmGet$number() {
        proxyState.realm.checkIfValid();
        return (int) proxyState.row.getLong(columnInfo.numberIndex);
    }

    @Override
    public void realmSet$number(int value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            // Integer columns have no null case: the int is widened to long and written directly,
            // with true marking it as a default write.
            row.getTable().setLong(columnInfo.numberIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setLong(columnInfo.numberIndex, value);
    }

    @Override
    public int realmGet$epgId() {
        proxyState.realm.checkIfValid();
        // epgId is an integer column the schema marks as indexed; it is read back narrowed to int
        // like id and number.
        return (int) proxyState.row.getLong(columnInfo.epgIdIndex);
    }

    @Override
    public void realmSet$epgId(int value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            row.getTable().setLong(columnInfo.epgIdIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setLong(columnInfo.epgIdIndex, value);
    }

    @Override
    public String realmGet$streamsJson() {
        proxyState.realm.checkIfValid();
        // The accessor is named streamsJson but reads the "streams" column; the string is returned
        // as stored, with no parsing or validation here.
        return (java.lang.String) proxyState.row.getString(columnInfo.streamsIndex);
    }

    @Override
    public void realmSet$streamsJson(String value) {
        // Same construction rule as the other string setters: skipped unless acceptDefaultValue is
        // set, and null is stored as a real null.
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.streamsIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.streamsIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.streamsIndex);
            return;
        }
        proxyState.row.setString(columnInfo.streamsIndex, value);
    }

    @Override
    public String realmGet$picturesJson() {
        proxyState.realm.checkIfValid();
        // Reads the "pictures" column; like streams, the content is an opaque nullable string to
        // this class.
        return (java.lang.String) proxyState.row.getString(columnInfo.picturesIndex);
    }

    @Override
    public void realmSet$picturesJson(String value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.picturesIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.picturesIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.picturesIndex);
            return;
        }
        proxyState.row.setString(columnInfo.picturesIndex, value);
    }

    @Override
    public String realmGet$typesJson() {
        proxyState.realm.checkIfValid();
        // Reads the "types" column, another nullable string that this proxy neither parses nor
        // checks.
        return (java.lang.String) proxyState.row.getString(columnInfo.typesIndex);
    }

    @Override
    public void realmSet$typesJson(String value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.typesIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.typesIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.typesIndex);
            return;
        }
        proxyState.row.setString(columnInfo.typesIndex, value);
    }

    @Override
    public String realmGet$startPadding() {
        proxyState.realm.checkIfValid();
        // Padding is stored as a nullable string, not as a number, and no conversion happens in
        // either direction.
        return (java.lang.String) proxyState.row.getString(columnInfo.startPaddingIndex);
    }

    @Override
    public void realmSet$startPadding(String value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.startPaddingIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.startPaddingIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.startPaddingIndex);
            return;
        }
        proxyState.row.setString(columnInfo.startPaddingIndex, value);
    }

    @Override
    public String realmGet$endPadding() {
        proxyState.realm.checkIfValid();
        // endPadding mirrors startPadding: a nullable string column written and read unchanged.
        return (java.lang.String) proxyState.row.getString(columnInfo.endPaddingIndex);
    }

    @Override
    public void realmSet$endPadding(String value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.endPaddingIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.endPaddingIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.endPaddingIndex);
            return;
        }
        proxyState.row.setString(columnInfo.endPaddingIndex, value);
    }

    @Override
    public boolean realmGet$hideUnsubscribed() {
        proxyState.realm.checkIfValid();
        // Boolean columns are declared required in the schema, so neither this getter nor its
        // setter has a null branch.
        return (boolean) proxyState.row.getBoolean(columnInfo.hideUnsubscribedIndex);
    }

    @Override
    public void realmSet$hideUnsubscribed(boolean value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            // The boolean goes straight to the column, with true marking a construction-time
            // default write.
            row.getTable().setBoolean(columnInfo.hideUnsubscribedIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setBoolean(columnInfo.hideUnsubscribedIndex, value);
    }

    @Override
    public String realmGet$ratingsJson() {
        proxyState.realm.checkIfValid();
        // Reads the "ratings" column; the accessor name ratingsJson is not the stored column name.
        return (java.lang.String) proxyState.row.getString(columnInfo.ratingsIndex);
    }

    @Override
    public void realmSet$ratingsJson(String value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.ratingsIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.ratingsIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.ratingsIndex);
            return;
        }
        proxyState.row.setString(columnInfo.ratingsIndex, value);
    }

    @Override
    public String realmGet$provider() {
        proxyState.realm.checkIfValid();
        // provider is the only string column the schema marks as indexed; reads and writes here
        // are otherwise the same as other strings.
        return (java.lang.String) proxyState.row.getString(columnInfo.providerIndex);
    }

    @Override
    public void realmSet$provider(String value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.providerIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.providerIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.providerIndex);
            return;
        }
        proxyState.row.setString(columnInfo.providerIndex, value);
    }

    @Override
    public String realmGet$menuSourceName() {
        proxyState.realm.checkIfValid();
        // realmGet$menuSourceName reads the column named "source", which is also the label
        // toString prints it under.
        return (java.lang.String) proxyState.row.getString(columnInfo.sourceIndex);
    }

    @Override
    public void realmSet$menuSourceName(String value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.sourceIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.sourceIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.sourceIndex);
            return;
        }
        proxyState.row.setString(columnInfo.sourceIndex, value);
    }

    @Override
    public String realmGet$genresJson() {
        proxyState.realm.checkIfValid();
        // Reads the "genres" column, a nullable string like the other JSON-named fields.
        return (java.lang.String) proxyState.row.getString(columnInfo.genresIndex);
    }

    @Override
    public void realmSet$genresJson(String value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.genresIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.genresIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.genresIndex);
            return;
        }
        proxyState.row.setString(columnInfo.genresIndex, value);
    }

    @Override
    public String realmGet$postPurchaseAction() {
        proxyState.realm.checkIfValid();
        // realmGet$postPurchaseAction reads the "postSubscriptionApp" column, so code that queries
        // by column name must use that name, not the accessor's.
        return (java.lang.String) proxyState.row.getString(columnInfo.postSubscriptionAppIndex);
    }

    @Override
    public void realmSet$postPurchaseAction(String value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.postSubscriptionAppIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.postSubscriptionAppIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.postSubscriptionAppIndex);
            return;
        }
        proxyState.row.setString(columnInfo.postSubscriptionAppIndex, value);
    }

    @Override
    public boolean realmGet$subscribed() {
        proxyState.realm.checkIfValid();
        // Reads the "isSubscribed" column; the accessor drops the is prefix, and toString prints
        // it as isSubscribed.
        return (boolean) proxyState.row.getBoolean(columnInfo.isSubscribedIndex);
    }

    @Override
    public void realmSet$subscribed(boolean value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            row.getTable().setBoolean(columnInfo.isSubscribedIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setBoolean(columnInfo.isSubscribedIndex, value);
    }

    @Override
    public boolean realmGet$radio() {
        proxyState.realm.checkIfValid();
        // Reads "isRadio", required like every boolean column here.
        return (boolean) proxyState.row.getBoolean(columnInfo.isRadioIndex);
    }

    @Override
    public void realmSet$radio(boolean value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            row.getTable().setBoolean(columnInfo.isRadioIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setBoolean(columnInfo.isRadioIndex, value);
    }

    @Override
    public boolean realmGet$recordable() {
        proxyState.realm.checkIfValid();
        // Reads "isRecordable", required like every boolean column here.
        return (boolean) proxyState.row.getBoolean(columnInfo.isRecordableIndex);
    }

    @Override
    public void realmSet$recordable(boolean value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            row.getTable().setBoolean(columnInfo.isRecordableIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setBoolean(columnInfo.isRecordableIndex, value);
    }

    @Override
    public String realmGet$subscriptionApp() {
        proxyState.realm.checkIfValid();
        // Reads the "subscriptionApp" column, a nullable string.
        return (java.lang.String) proxyState.row.getString(columnInfo.subscriptionAppIndex);
    }

    @Override
    public void realmSet$subscriptionApp(String value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.subscriptionAppIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.subscriptionAppIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.subscriptionAppIndex);
            return;
        }
        proxyState.row.setString(columnInfo.subscriptionAppIndex, value);
    }

    @Override
    public AdSettings realmGet$extras() {
        proxyState.realm.checkIfValid();
        // A null link returns null without touching the linked table.
        if (proxyState.row.isNullLink(columnInfo.baseContentIndex)) {
            return null;
        }
        // Otherwise realm.get builds a proxy for the linked row on each call, with default values
        // not accepted and no excluded fields; the result is not kept in this proxy.
        return (AdSettings) proxyState.realm.get(AdSettings.class, proxyState.row.getLink(columnInfo.baseContentIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$extras(AdSettings value) {
        // During construction a link is written only when acceptDefaultValue is set, matching the
        // other setters.
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            BaseRealm realm = this.proxyState.realm;
            Realm parent = (Realm) realm;
            // Excluded fields are left untouched during construction; the name checked is the
            // stored column name baseContent, not the accessor name extras.
            if (proxyState.excludeFields.contains("baseContent")) {
                return;
            }
            // unmanaged values are copied into this realm first
            if (value != null && !(value instanceof RealmObjectProxy)) {
                // copyToRealm turns a plain AdSettings into a managed row in this same realm, so
                // the link written below points at a managed row.
                value = parent.copyToRealm(value);
            }
            final Row row = this.proxyState.row;
            if (value == null) {
                row.nullifyLink(columnInfo.baseContentIndex);
                return;
            }
            // checkValidObject rejects a value that is not a valid managed object of this proxy's
            // realm before its key is used.
            this.proxyState.checkValidObject(value);
            // The link stores the target row's object key, with true marking it as a default
            // write.
            row.getTable().setLink(columnInfo.baseContentIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().row.getObjectKey(), true);
            return;
        }
        proxyState.realm.checkIfValid();
        // Null clears the link only; the previously linked row itself stays in its table.
        if (value == null) {
            proxyState.row.nullifyLink(columnInfo.baseContentIndex);
            return;
        }
        // Unlike the construction path, a plain value is not copied into the realm here; it goes
        // straight to checkValidObject, so callers must pass an object this realm already manages.
        this.proxyState.checkValidObject(value);
        proxyState.row.setLink(columnInfo.baseContentIndex, ((RealmObjectProxy) value).realmGet$proxyState().row.getObjectKey());
    }

    @Override
    public String realmGet$subscriptionId() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.subscriptionIdIndex);
    }

    @Override
    public void realmSet$subscriptionId(String value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.subscriptionIdIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.subscriptionIdIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.subscriptionIdIndex);
            return;
        }
        proxyState.row.setString(columnInfo.subscriptionIdIndex, value);
    }

    @Override
    public long realmGet$timestamp() {
        proxyState.realm.checkIfValid();
        // realmGet$timestamp reads the cacheDate column; the long is returned as stored, with no
        // unit applied.
        return (long) proxyState.row.getLong(columnInfo.cacheDateIndex);
    }

    @Override
    public void realmSet$timestamp(long value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            // The long is written unchanged into cacheDate, with true marking a construction-time
            // default write.
            row.getTable().setLong(columnInfo.cacheDateIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setLong(columnInfo.cacheDateIndex, value);
    }

    public static ChannelColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        // The constructor looks up the class by the name "ChannelRealm", so the schema info passed
        // in must contain that class.
        return new ChannelColumnInfo(schemaInfo);
    }

    /**
     * Returns a managed ChannelRecord for object. With update set and a row already holding the
     * same id, that row is overwritten; otherwise a new row is inserted. cache maps source objects
     * to the proxies made so far in this operation and is shared with nested copies of the link.
     */
    public static ChannelRecord copyOrUpdate(Realm realm, ChannelColumnInfo columnInfo, ChannelRecord object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this shortcut and always go on to be copied.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().realm;
            if (otherRealm != null) {
                // A managed object from a live realm on another thread is refused instead of
                // copied.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // An object already managed by a realm with the same canonical path is returned
                // unchanged, and no row is written.
                if (otherRealm.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // An object already copied in this operation, for example one reached again through a link
        // cycle, returns its earlier proxy, so it maps to a single row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ChannelRecord) cachedRealmObject;
        }
        ChannelRecord realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.schema.getTable(ChannelRecord.class);
            // Looks up an existing row by id; -1 means no such row, which switches to the insert
            // path below even though update was requested.
            long rowIndex = table.findFirstLong(columnInfo.idIndex, object.realmGet$id());
            if (rowIndex != -1L) {
                try {
                    UncheckedRow row = table.getUncheckedRow(rowIndex);
                    List<String> excludeFields = Collections.emptyList();
                    // Fills the shared context that the new proxy reads during construction;
                    // acceptDefaultValue false stops construction-time setters from overwriting
                    // the existing row.
                    objectContext.realm = realm;
                    objectContext.row = row;
                    objectContext.columnInfo = columnInfo;
                    objectContext.acceptDefaultValue = false;
                    objectContext.excludeFields = excludeFields;
                    realmObject = new ChannelProxy();
                    // The proxy is cached before any field is copied, so a nested copy that links
                    // back to this object receives this proxy instead of recursing.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // Clearing in finally keeps this realm and row from being read by the next
                    // proxy built on the thread, even when construction throws.
                    objectContext.clear();
                }
            } else {
                canUpdate = false;
            }
        }

        if (canUpdate) {
            // update the existing row in place
            Table table = realm.schema.getTable(ChannelRecord.class);
            // All 21 non-link columns are queued in the builder and written together by
            // updateExistingTopLevelObject, so every column is overwritten, including ones the
            // source leaves null, zero or false; the import flags are handed to the builder
            // unchanged.
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            builder.addInteger(columnInfo.idIndex, object.realmGet$id());
            builder.addString(columnInfo.nameIndex, object.realmGet$name());
            builder.addInteger(columnInfo.numberIndex, object.realmGet$number());
            builder.addInteger(columnInfo.epgIdIndex, object.realmGet$epgId());
            builder.addString(columnInfo.streamsIndex, object.realmGet$streamsJson());
            builder.addString(columnInfo.picturesIndex, object.realmGet$picturesJson());
            builder.addString(columnInfo.typesIndex, object.realmGet$typesJson());
            builder.addInteger(columnInfo.cacheDateIndex, object.realmGet$timestamp());
            builder.addString(columnInfo.genresIndex, object.realmGet$genresJson());
            builder.addString(columnInfo.providerIndex, object.realmGet$provider());
            builder.addBoolean(columnInfo.isSubscribedIndex, object.realmGet$subscribed());
            builder.addString(columnInfo.subscriptionIdIndex, object.realmGet$subscriptionId());
            builder.addBoolean(columnInfo.hideUnsubscribedIndex, object.realmGet$hideUnsubscribed());
            builder.addString(columnInfo.subscriptionAppIndex, object.realmGet$subscriptionApp());
            builder.addString(columnInfo.postSubscriptionAppIndex, object.realmGet$postPurchaseAction());
            builder.addString(columnInfo.ratingsIndex, object.realmGet$ratingsJson());
            builder.addString(columnInfo.sourceIndex, object.realmGet$menuSourceName());
            builder.addBoolean(columnInfo.isRadioIndex, object.realmGet$radio());
            builder.addBoolean(columnInfo.isRecordableIndex, object.realmGet$recordable());
            builder.addString(columnInfo.startPaddingIndex, object.realmGet$startPadding());
            builder.addString(columnInfo.endPaddingIndex, object.realmGet$endPadding());

            AdSettings baseContentObj = object.realmGet$extras();
            if (baseContentObj == null) {
                // A null link is queued as null, so an update also clears any link the existing
                // row had.
                OsObjectBuilder.nativeAddNull(builder.builderPtr, columnInfo.baseContentIndex);
            } else {
                // A linked object already copied in this operation is reused from the cache
                // instead of being copied again.
                AdSettings cachebaseContent = (AdSettings) cache.get(baseContentObj);
                if (cachebaseContent != null) {
                    builder.addObject(columnInfo.baseContentIndex, cachebaseContent);
                } else {
                    RealmSchema schema = realm.schema;
                    schema.checkColumnInfo();
                    // Otherwise the linked AdSettings is copied or updated recursively with update
                    // forced to true, sharing the same cache and flags.
                    builder.addObject(columnInfo.baseContentIndex, BaseContentProxy.copyOrUpdate(realm, (BaseContentProxy.BaseContentColumnInfo) schema.columnIndices.getColumnInfo(AdSettings.class), baseContentObj, true, cache, flags));
                }
            }

            // Writes the queued values into the row found by id; the proxy built earlier already
            // points at that row, so it is returned without a further lookup.
            builder.updateExistingTopLevelObject();
            return realmObject;
        }

        // create a new row from the unmanaged object
        RealmObjectProxy cachedCopy = cache.get(object);
        // A source copied in this operation returns its proxy, so no second row is created for it.
        if (cachedCopy != null) {
            return (ChannelRecord) cachedCopy;
        }
        Table table = realm.schema.getTable(ChannelRecord.class);
        // Insert path, reached when update is false or no row had this id: the builder collects
        // the same 21 non-link columns and createNewObject adds them as one new row, id included.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addInteger(columnInfo.idIndex, object.realmGet$id());
        builder.addString(columnInfo.nameIndex, object.realmGet$name());
        builder.addInteger(columnInfo.numberIndex, object.realmGet$number());
        builder.addInteger(columnInfo.epgIdIndex, object.realmGet$epgId());
        builder.addString(columnInfo.streamsIndex, object.realmGet$streamsJson());
        builder.addString(columnInfo.picturesIndex, object.realmGet$picturesJson());
        builder.addString(columnInfo.typesIndex, object.realmGet$typesJson());
        builder.addInteger(columnInfo.cacheDateIndex, object.realmGet$timestamp());
        builder.addString(columnInfo.genresIndex, object.realmGet$genresJson());
        builder.addString(columnInfo.providerIndex, object.realmGet$provider());
        builder.addBoolean(columnInfo.isSubscribedIndex, object.realmGet$subscribed());
        builder.addString(columnInfo.subscriptionIdIndex, object.realmGet$subscriptionId());
        builder.addBoolean(columnInfo.hideUnsubscribedIndex, object.realmGet$hideUnsubscribed());
        builder.addString(columnInfo.subscriptionAppIndex, object.realmGet$subscriptionApp());
        builder.addString(columnInfo.postSubscriptionAppIndex, object.realmGet$postPurchaseAction());
        builder.addString(columnInfo.ratingsIndex, object.realmGet$ratingsJson());
        builder.addString(columnInfo.sourceIndex, object.realmGet$menuSourceName());
        builder.addBoolean(columnInfo.isRadioIndex, object.realmGet$radio());
        builder.addBoolean(columnInfo.isRecordableIndex, object.realmGet$recordable());
        builder.addString(columnInfo.startPaddingIndex, object.realmGet$startPadding());
        builder.addString(columnInfo.endPaddingIndex, object.realmGet$endPadding());
        // The link column is left out of the builder here; it is set on the new proxy once that
        // proxy exists.
        UncheckedRow row = builder.createNewObject();

        // Same context handoff as the update branch, except the column info comes from the realm's
        // schema rather than from the columnInfo argument.
        final BaseRealm.RealmObjectContext newObjectContext = BaseRealm.objectContext.get();
        RealmSchema schema = realm.schema;
        schema.checkColumnInfo();
        ColumnInfo newColumnInfo = schema.columnIndices.getColumnInfo(ChannelRecord.class);
        List<String> excludeFields = Collections.emptyList();
        newObjectContext.realm = realm;
        newObjectContext.row = row;
        newObjectContext.columnInfo = newColumnInfo;
        newObjectContext.acceptDefaultValue = false;
        newObjectContext.excludeFields = excludeFields;
        ChannelProxy realmObjectCopy = new ChannelProxy();
        // Cleared as soon as the proxy exists, before any nested copy below can build another
        // proxy on this thread.
        newObjectContext.clear();
        // Cached before the link is copied, so a cycle that leads back to this object reuses this
        // proxy.
        cache.put(object, realmObjectCopy);

        // The link goes through realmSet$extras on the finished proxy, which checks the realm,
        // requires a managed value and writes the target key.
        AdSettings baseContentObj = object.realmGet$extras();
        if (baseContentObj == null) {
            realmObjectCopy.realmSet$extras(null);
        } else {
            AdSettings cachebaseContent = (AdSettings) cache.get(baseContentObj);
            if (cachebaseContent != null) {
                realmObjectCopy.realmSet$extras(cachebaseContent);
            } else {
                RealmSchema linkSchema = realm.schema;
                linkSchema.checkColumnInfo();
                // This nested copy passes the caller's update flag, whereas the update branch
                // above always passes true.
                realmObjectCopy.realmSet$extras(BaseContentProxy.copyOrUpdate(realm, (BaseContentProxy.BaseContentColumnInfo) linkSchema.columnIndices.getColumnInfo(AdSettings.class), baseContentObj, update, cache, flags));
            }
        }
        return realmObjectCopy;
    }

    /**
     * Upserts object by id and returns its row's object key without creating proxy instances.
     * cache maps each written source object to its key and lets the linked AdSettings be written
     * once per call.
     */
    public static long insertOrUpdate(Realm realm, ChannelRecord object, Map<RealmModel,Long> cache) {
        // An object already managed by this realm, and not frozen, is not rewritten; its existing
        // key is returned.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().realm != null && ((RealmObjectProxy) object).realmGet$proxyState().realm.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
            return ((RealmObjectProxy) object).realmGet$proxyState().row.getObjectKey();
        }
        Table table = realm.schema.getTable(ChannelRecord.class);
        long tableNativePtr = table.nativeTableRefPtr;
        RealmSchema schema = realm.schema;
        schema.checkColumnInfo();
        // Column keys come from the realm's own schema, so this method needs no column info
        // argument.
        ChannelColumnInfo columnInfo = (ChannelColumnInfo) schema.columnIndices.getColumnInfo(ChannelRecord.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = -1L;
        Object primaryKeyValue = object.realmGet$id();
        // The boxed int is never null, so the lookup by id always runs; -1 means no row has that
        // id.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
        }
        if (rowIndex == -1L) {
            // A missing id creates a new row with that primary key; otherwise the found row is
            // overwritten column by column below, making the call an upsert.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
        }
        // Recorded before the link is written, so a link cycle that leads back to this object
        // finds its key instead of inserting it again.
        cache.put(object, rowIndex);
        String realmGet$slug = object.realmGet$name();
        if (realmGet$slug != null) {
            // Each nullable string column receives either the value or an explicit null; the final
            // false marks these as ordinary writes, not defaults.
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$slug, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        // int fields are widened to long for their integer columns.
        Table.nativeSetLong(tableNativePtr, columnInfo.numberIndex, rowIndex, object.realmGet$number(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.epgIdIndex, rowIndex, object.realmGet$epgId(), false);
        String realmGet$tag = object.realmGet$streamsJson();
        if (realmGet$tag != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.streamsIndex, rowIndex, realmGet$tag, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.streamsIndex, rowIndex, false);
        }
        String realmGet$city = object.realmGet$picturesJson();
        if (realmGet$city != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.picturesIndex, rowIndex, realmGet$city, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.picturesIndex, rowIndex, false);
        }
        String realmGet$nickname = object.realmGet$typesJson();
        if (realmGet$nickname != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typesIndex, rowIndex, realmGet$nickname, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.typesIndex, rowIndex, false);
        }
        // cacheDate receives the long from realmGet$timestamp unchanged.
        Table.nativeSetLong(tableNativePtr, columnInfo.cacheDateIndex, rowIndex, object.realmGet$timestamp(), false);
        String realmGet$region = object.realmGet$genresJson();
        if (realmGet$region != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.genresIndex, rowIndex, realmGet$region, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.genresIndex, rowIndex, false);
        }
        String realmGet$email = object.realmGet$provider();
        if (realmGet$email != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.providerIndex, rowIndex, realmGet$email, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.providerIndex, rowIndex, false);
        }
        // Booleans are written directly; their columns are required, so there is no null branch.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSubscribedIndex, rowIndex, object.realmGet$subscribed(), false);
        String realmGet$timezone = object.realmGet$subscriptionId();
        if (realmGet$timezone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subscriptionIdIndex, rowIndex, realmGet$timezone, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.subscriptionIdIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.hideUnsubscribedIndex, rowIndex, object.realmGet$hideUnsubscribed(), false);
        String realmGet$title = object.realmGet$subscriptionApp();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subscriptionAppIndex, rowIndex, realmGet$title, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.subscriptionAppIndex, rowIndex, false);
        }
        String realmGet$locale = object.realmGet$postPurchaseAction();
        if (realmGet$locale != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.postSubscriptionAppIndex, rowIndex, realmGet$locale, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.postSubscriptionAppIndex, rowIndex, false);
        }
        String realmGet$summary = object.realmGet$ratingsJson();
        if (realmGet$summary != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ratingsIndex, rowIndex, realmGet$summary, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ratingsIndex, rowIndex, false);
        }
        String realmGet$phone = object.realmGet$menuSourceName();
        if (realmGet$phone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sourceIndex, rowIndex, realmGet$phone, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.sourceIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isRadioIndex, rowIndex, object.realmGet$radio(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isRecordableIndex, rowIndex, object.realmGet$recordable(), false);
        String realmGet$bio = object.realmGet$startPadding();
        if (realmGet$bio != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.startPaddingIndex, rowIndex, realmGet$bio, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.startPaddingIndex, rowIndex, false);
        }
        String realmGet$avatarUrl = object.realmGet$endPadding();
        if (realmGet$avatarUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.endPaddingIndex, rowIndex, realmGet$avatarUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.endPaddingIndex, rowIndex, false);
        }

        AdSettings baseContentObj = object.realmGet$extras();
        if (baseContentObj != null) {
            // The cache supplies the linked object's key if it was already written in this call;
            // otherwise BaseContentProxy.insert adds it and returns the key used for the link.
            Long cacheitem17 = cache.get(baseContentObj);
            if (cacheitem17 == null) {
                cacheitem17 = BaseContentProxy.insert(realm, baseContentObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.baseContentIndex, rowIndex, cacheitem17, false);
        } else {
            // With no linked object the link is cleared, so an upsert also removes a link left by
            // an earlier write.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.baseContentIndex, rowIndex);
        }
        // Returns the key found or created above, the same value stored in cache for this object.
        return rowIndex;
    }

    /**
     * Performs the same per-object writes as the single-object insertOrUpdate, but resolves the
     * table and column keys once for the whole iterator and returns nothing; the keys are left
     * only in cache. Each element is cast to ChannelRecord, so any other model type in the
     * iterator throws.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.schema.getTable(ChannelRecord.class);
        long tableNativePtr = table.nativeTableRefPtr;
        RealmSchema schema = realm.schema;
        schema.checkColumnInfo();
        ChannelColumnInfo columnInfo = (ChannelColumnInfo) schema.columnIndices.getColumnInfo(ChannelRecord.class);
        long pkColumnIndex = columnInfo.idIndex;
        ChannelRecord object = null;
        while (objects.hasNext()) {
            object = (ChannelRecord) objects.next();
            // Objects already in cache, such as duplicates earlier in the iterator or objects
            // written earlier through a link, are skipped, so their rows are not written a second
            // time.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().realm != null && ((RealmObjectProxy) object).realmGet$proxyState().realm.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
                // A managed object of this realm only has its existing key recorded.
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().row.getObjectKey());
                continue;
            }
            long rowIndex = -1L;
            Object primaryKeyValue = object.realmGet$id();
            if (primaryKeyValue != null) {
                // The boxed id is never null, so each element is looked up by id; -1 leads to a
                // new row below.
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
            }
            if (rowIndex == -1L) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
            }
            // Cached before the fields and link are written, as in the single-object version.
            cache.put(object, rowIndex);
            String realmGet$slug = object.realmGet$name();
            if (realmGet$slug != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$slug, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.numberIndex, rowIndex, object.realmGet$number(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.epgIdIndex, rowIndex, object.realmGet$epgId(), false);
            String realmGet$tag = object.realmGet$streamsJson();
            if (realmGet$tag != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.streamsIndex, rowIndex, realmGet$tag, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.streamsIndex, rowIndex, false);
            }
            String realmGet$city = object.realmGet$picturesJson();
            if (realmGet$city != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.picturesIndex, rowIndex, realmGet$city, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.picturesIndex, rowIndex, false);
            }
            String realmGet$nickname = object.realmGet$typesJson();
            if (realmGet$nickname != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.typesIndex, rowIndex, realmGet$nickname, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.typesIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.cacheDateIndex, rowIndex, object.realmGet$timestamp(), false);
            String realmGet$region = object.realmGet$genresJson();
            if (realmGet$region != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.genresIndex, rowIndex, realmGet$region, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.genresIndex, rowIndex, false);
            }
            String realmGet$email = object.realmGet$provider();
            if (realmGet$email != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.providerIndex, rowIndex, realmGet$email, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.providerIndex, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSubscribedIndex, rowIndex, object.realmGet$subscribed(), false);
            String realmGet$timezone = object.realmGet$subscriptionId();
            if (realmGet$timezone != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.subscriptionIdIndex, rowIndex, realmGet$timezone, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.subscriptionIdIndex, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.hideUnsubscribedIndex, rowIndex, object.realmGet$hideUnsubscribed(), false);
            String realmGet$title = object.realmGet$subscriptionApp();
            if (realmGet$title != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.subscriptionAppIndex, rowIndex, realmGet$title, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.subscriptionAppIndex, rowIndex, false);
            }
            String realmGet$locale = object.realmGet$postPurchaseAction();
            if (realmGet$locale != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.postSubscriptionAppIndex, rowIndex, realmGet$locale, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.postSubscriptionAppIndex, rowIndex, false);
            }
            String realmGet$summary = object.realmGet$ratingsJson();
            if (realmGet$summary != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ratingsIndex, rowIndex, realmGet$summary, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ratingsIndex, rowIndex, false);
            }
            String realmGet$phone = object.realmGet$menuSourceName();
            if (realmGet$phone != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.sourceIndex, rowIndex, realmGet$phone, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.sourceIndex, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isRadioIndex, rowIndex, object.realmGet$radio(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isRecordableIndex, rowIndex, object.realmGet$recordable(), false);
            String realmGet$bio = object.realmGet$startPadding();
            if (realmGet$bio != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.startPaddingIndex, rowIndex, realmGet$bio, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.startPaddingIndex, rowIndex, false);
            }
            String realmGet$avatarUrl = object.realmGet$endPadding();
            if (realmGet$avatarUrl != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.endPaddingIndex, rowIndex, realmGet$avatarUrl, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.endPaddingIndex, rowIndex, false);
            }

            AdSettings baseContentObj = object.realmGet$extras();
            if (baseContentObj != null) {
                // The linked object is written at most once per cache: later channels linking to
                // it reuse the stored key.
                Long cacheitem17 = cache.get(baseContentObj);
                if (cacheitem17 == null) {
                    cacheitem17 = BaseContentProxy.insert(realm, baseContentObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.baseContentIndex, rowIndex, cacheitem17, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.baseContentIndex, rowIndex);
            }
        }
    }

    /**
     * Returns a plain ChannelRecord holding the field values of realmObject, with its link copied
     * to at most maxDepth levels. The cache maps each managed object to its copy and the
     * shallowest depth it was reached at, and is shared with the nested copy.
     */
    public static ChannelRecord createDetachedCopy(ChannelRecord realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Stops the copy: a call with currentDepth 3 and maxDepth 2 returns null at once, as does
        // a null object.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // A first visit creates the plain object and records the current depth before any field is
        // copied.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ChannelRecord unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ChannelRecord();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Seen before at the same or a shallower depth: the earlier copy already holds at
                // least as many levels, so it is returned as is.
                return (ChannelRecord)cachedObject.object;
            }
            // Seen before only at a deeper level: the same instance is refilled and its minDepth
            // lowered, so links cut off earlier by the depth limit get copied this time. First
            // reached at depth 2 and now at depth 1, minDepth becomes 1.
            unmanagedObject = (ChannelRecord)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // Values are assigned onto the plain object, read through the managed getters, each of
        // which checks the realm first.
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$name(realmObject.realmGet$name());
        unmanagedObject.realmSet$number(realmObject.realmGet$number());
        unmanagedObject.realmSet$epgId(realmObject.realmGet$epgId());
        unmanagedObject.realmSet$streamsJson(realmObject.realmGet$streamsJson());
        unmanagedObject.realmSet$picturesJson(realmObject.realmGet$picturesJson());
        unmanagedObject.realmSet$typesJson(realmObject.realmGet$typesJson());
        unmanagedObject.realmSet$timestamp(realmObject.realmGet$timestamp());
        unmanagedObject.realmSet$genresJson(realmObject.realmGet$genresJson());
        unmanagedObject.realmSet$provider(realmObject.realmGet$provider());
        unmanagedObject.realmSet$subscribed(realmObject.realmGet$subscribed());
        unmanagedObject.realmSet$subscriptionId(realmObject.realmGet$subscriptionId());
        unmanagedObject.realmSet$hideUnsubscribed(realmObject.realmGet$hideUnsubscribed());
        unmanagedObject.realmSet$subscriptionApp(realmObject.realmGet$subscriptionApp());
        unmanagedObject.realmSet$postPurchaseAction(realmObject.realmGet$postPurchaseAction());
        unmanagedObject.realmSet$ratingsJson(realmObject.realmGet$ratingsJson());
        unmanagedObject.realmSet$menuSourceName(realmObject.realmGet$menuSourceName());
        unmanagedObject.realmSet$radio(realmObject.realmGet$radio());
        unmanagedObject.realmSet$recordable(realmObject.realmGet$recordable());
        unmanagedObject.realmSet$startPadding(realmObject.realmGet$startPadding());
        unmanagedObject.realmSet$endPadding(realmObject.realmGet$endPadding());

        // Deep copy of status
        unmanagedObject.realmSet$extras(BaseContentProxy.createDetachedCopy(realmObject.realmGet$extras(), currentDepth + 1, maxDepth, cache));

        // The link was copied at currentDepth + 1 with this same cache, so the returned object
        // links only to detached copies.
        return unmanagedObject;
    }

    /**
     * Two proxies are equal only when they point at the same object key in the same table of the
     * same realm file, at the same version and frozen state; field values are never compared, so
     * separate rows with identical data are not equal.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires this exact class, so a plain ChannelRecord is never equal to a proxy.
        if (o == null || ChannelProxy.class != o.getClass()) return false;

        ChannelProxy aChannel = (ChannelProxy)o;

        BaseRealm realm = proxyState.realm;
        BaseRealm otherRealm = aChannel.proxyState.realm;
        String path = realm.configuration.canonicalPath;
        String otherPath = otherRealm.configuration.canonicalPath;
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        // A frozen snapshot and a live object of the same row are not equal.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;

        // Versions must match too, so proxies of the same row read at different transaction
        // versions differ.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.row.getTable().getName();
        String otherTableName = aChannel.proxyState.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.row.getObjectKey() != aChannel.proxyState.row.getObjectKey()) return false;

        return true;
    }

    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;
    static {
        // Declares the ChannelRealm class with 22 persisted and 0 computed properties, matching
        // the 22 column keys ChannelColumnInfo resolves.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ChannelRealm", false, 22, 0);
        // The three flags are primary key, indexed and required: id is the required integer
        // primary key; number, epgId, cacheDate and provider are indexed; integers and booleans
        // are required, while strings may be null.
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, true, false, true);
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("number", RealmFieldType.INTEGER, false, true, true);
        builder.addPersistedProperty("epgId", RealmFieldType.INTEGER, false, true, true);
        builder.addPersistedProperty("streams", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("pictures", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("types", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("cacheDate", RealmFieldType.INTEGER, false, true, true);
        builder.addPersistedProperty("genres", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("provider", RealmFieldType.STRING, false, true, false);
        builder.addPersistedProperty("isSubscribed", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("subscriptionId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("hideUnsubscribed", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("subscriptionApp", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("postSubscriptionApp", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ratings", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("source", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("isRadio", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("isRecordable", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("startPadding", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("endPadding", RealmFieldType.STRING, false, false, false);
        // The only link column points at the BaseContentRealm class, which this proxy reads and
        // writes as AdSettings.
        builder.addPersistedLinkProperty("baseContent", RealmFieldType.OBJECT, "BaseContentRealm");
        expectedObjectSchemaInfo = builder.build();
    }

    /**
     * Built from the same path, table name and object key that equals compares, so equal proxies
     * hash alike; version and frozen state are left out, which only lets some unequal proxies
     * share a hash.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.realm.configuration.canonicalPath;
        String tableName = proxyState.row.getTable().getName();
        long rowIndex = proxyState.row.getObjectKey();

        // Traced with a null path and table name and key 5: 31·17 = 527, then 31·527 = 16337, then
        // 31·16337 + 5 = 506452.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits by XOR of its high and low halves; key 4294967297 has
        // both halves equal to 1 and contributes 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Holds the column key of each persisted property as found in the open realm. The Java-side
     * and stored names passed to addColumnDetails are identical for all 22 columns, so accessors
     * such as realmGet$timestamp reach their column only through the proxy's getters and setters.
     */
    public static final class ChannelColumnInfo extends ColumnInfo {
        public long idIndex;
        public long nameIndex;
        public long numberIndex;
        public long epgIdIndex;
        public long streamsIndex;
        public long picturesIndex;
        public long typesIndex;
        public long cacheDateIndex;
        public long genresIndex;
        public long providerIndex;
        public long isSubscribedIndex;
        public long subscriptionIdIndex;
        public long hideUnsubscribedIndex;
        public long subscriptionAppIndex;
        public long postSubscriptionAppIndex;
        public long ratingsIndex;
        public long sourceIndex;
        public long isRadioIndex;
        public long isRecordableIndex;
        public long startPaddingIndex;
        public long endPaddingIndex;
        public long baseContentIndex;

        public ChannelColumnInfo(OsSchemaInfo schemaInfo) {
            // Sized for 22 columns; the lookup by "ChannelRealm" must match the class name
            // declared in expectedObjectSchemaInfo.
            super(22, true);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ChannelRealm");
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.nameIndex = addColumnDetails("name", "name", objectSchemaInfo);
            this.numberIndex = addColumnDetails("number", "number", objectSchemaInfo);
            this.epgIdIndex = addColumnDetails("epgId", "epgId", objectSchemaInfo);
            this.streamsIndex = addColumnDetails("streams", "streams", objectSchemaInfo);
            this.picturesIndex = addColumnDetails("pictures", "pictures", objectSchemaInfo);
            this.typesIndex = addColumnDetails("types", "types", objectSchemaInfo);
            this.cacheDateIndex = addColumnDetails("cacheDate", "cacheDate", objectSchemaInfo);
            this.genresIndex = addColumnDetails("genres", "genres", objectSchemaInfo);
            this.providerIndex = addColumnDetails("provider", "provider", objectSchemaInfo);
            this.isSubscribedIndex = addColumnDetails("isSubscribed", "isSubscribed", objectSchemaInfo);
            this.subscriptionIdIndex = addColumnDetails("subscriptionId", "subscriptionId", objectSchemaInfo);
            this.hideUnsubscribedIndex = addColumnDetails("hideUnsubscribed", "hideUnsubscribed", objectSchemaInfo);
            this.subscriptionAppIndex = addColumnDetails("subscriptionApp", "subscriptionApp", objectSchemaInfo);
            this.postSubscriptionAppIndex = addColumnDetails("postSubscriptionApp", "postSubscriptionApp", objectSchemaInfo);
            this.ratingsIndex = addColumnDetails("ratings", "ratings", objectSchemaInfo);
            this.sourceIndex = addColumnDetails("source", "source", objectSchemaInfo);
            this.isRadioIndex = addColumnDetails("isRadio", "isRadio", objectSchemaInfo);
            this.isRecordableIndex = addColumnDetails("isRecordable", "isRecordable", objectSchemaInfo);
            this.startPaddingIndex = addColumnDetails("startPadding", "startPadding", objectSchemaInfo);
            this.endPaddingIndex = addColumnDetails("endPadding", "endPadding", objectSchemaInfo);
            this.baseContentIndex = addColumnDetails("baseContent", "baseContent", objectSchemaInfo);
        }

        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both arguments are cast, so both must be ChannelColumnInfo instances; every key in
            // dst is overwritten from src, and a column added to this class must be added here too
            // or dst keeps a stale key.
            final ChannelColumnInfo src = (ChannelColumnInfo) rawSrc;
            final ChannelColumnInfo dst = (ChannelColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.nameIndex = src.nameIndex;
            dst.numberIndex = src.numberIndex;
            dst.epgIdIndex = src.epgIdIndex;
            dst.streamsIndex = src.streamsIndex;
            dst.picturesIndex = src.picturesIndex;
            dst.typesIndex = src.typesIndex;
            dst.cacheDateIndex = src.cacheDateIndex;
            dst.genresIndex = src.genresIndex;
            dst.providerIndex = src.providerIndex;
            dst.isSubscribedIndex = src.isSubscribedIndex;
            dst.subscriptionIdIndex = src.subscriptionIdIndex;
            dst.hideUnsubscribedIndex = src.hideUnsubscribedIndex;
            dst.subscriptionAppIndex = src.subscriptionAppIndex;
            dst.postSubscriptionAppIndex = src.postSubscriptionAppIndex;
            dst.ratingsIndex = src.ratingsIndex;
            dst.sourceIndex = src.sourceIndex;
            dst.isRadioIndex = src.isRadioIndex;
            dst.isRecordableIndex = src.isRecordableIndex;
            dst.startPaddingIndex = src.startPaddingIndex;
            dst.endPaddingIndex = src.endPaddingIndex;
            dst.baseContentIndex = src.baseContentIndex;
        }
    }
}
