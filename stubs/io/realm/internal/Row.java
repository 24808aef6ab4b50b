// Stand-in for Realm (io.realm), written for this build: a row of a table, read and written by column index.
package io.realm.internal;

/**
 * Each typed accessor here is a default that casts one Object cell read through getValue or
 * written through setValue; Realm's Row declares these accessors abstract and reads typed native
 * columns.
 */
public interface Row {
    Table getTable();
    long getObjectKey();
    boolean isValid();
    Object getValue(long column);
    void setValue(long column, Object value);

    default long getIndex() { return getObjectKey(); }

    default String getString(long column) { return (String) getValue(column); }
    default void setString(long column, String value) { setValue(column, value); }
    default long getLong(long column) { Object v = getValue(column); return v == null ? 0 : ((Number) v).longValue(); }
    default void setLong(long column, long value) { setValue(column, value); }
    default boolean getBoolean(long column) { Object v = getValue(column); return v != null && (Boolean) v; }
    default void setBoolean(long column, boolean value) { setValue(column, value); }
    default double getDouble(long column) { Object v = getValue(column); return v == null ? 0 : ((Number) v).doubleValue(); }
    default void setDouble(long column, double value) { setValue(column, value); }
    default boolean isNull(long column) { return getValue(column) == null; }
    default void setNull(long column) { setValue(column, null); }
    default long getLink(long column) { Object v = getValue(column); return v == null ? Table.NO_MATCH : (Long) v; }
    default void setLink(long column, long target) { setValue(column, target); }
    default boolean isNullLink(long column) { return getValue(column) == null; }
    default void nullifyLink(long column) { setValue(column, null); }
    /**
     * Both list getters hand back the table's raw Java list cell, where Realm's return an OsList
     * wrapper.
     */
    default java.util.List<Object> getModelList(long column) { return getTable().getList(column, getObjectKey()); }
    default java.util.List<Object> getValueList(long column) { return getTable().getList(column, getObjectKey()); }

    default long getColumnKey(String name) { return getTable().getColumnIndex(name); }
    default io.realm.RealmFieldType getColumnType(long column) { return getTable().getColumnType(column); }
    default long z(String name) { return getColumnKey(name); }
    default io.realm.RealmFieldType L(long column) { return getColumnType(column); }

    default String I(long column) { return getString(column); }
    default void i(long column, String value) { setString(column, value); }
    default void C(long column) { setNull(column); }
    default long r(long column) { return getLong(column); }
    default void u(long column, long value) { setLong(column, value); }
    default boolean p(long column) { return getBoolean(column); }
    default void m(long column, boolean value) { setBoolean(column, value); }
    default boolean x(long column) { return isNull(column); }
    default long F(long column) { return getLink(column); }
    default void s(long column, long target) { setLink(column, target); }
    default boolean B(long column) { return isNullLink(column); }
    default void y(long column) { nullifyLink(column); }
}
