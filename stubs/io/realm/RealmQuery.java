// Stand-in for Realm (io.realm), written for this build: a query over the objects of one class, with
// the filters, groups, sorting and aggregates that the app's store code uses.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import io.realm.internal.Table;
import io.realm.internal.TableQuery;

public class RealmQuery<E extends RealmModel> {
    public final BaseRealm b;
    public final TableQuery c;
    public final RealmObjectSchema d;
    private final Class<E> clazz;
    private final Table table;
    private final List<String> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();
    private String distinctField;

    public RealmQuery(BaseRealm realm, Class<E> clazz) {
        this.b = realm;
        this.clazz = clazz;
        this.table = realm.getSchema().getTable(clazz);
        this.c = new TableQuery(table);
        this.d = new RealmObjectSchema(realm.getSchema(), table);
    }

    private long column(String fieldName) {
        long column = table.getColumnIndex(fieldName);
        if (column == Table.NO_MATCH) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + table.getClassName() + "'.");
        }
        return column;
    }

    /** The value a field path reads for a row of the query's table. */
    private interface Cell {
        List<Object> values(long key);

        /** Whether one of the values the path reads for the row passes the test. */
        default boolean any(long key, java.util.function.Predicate<Object> test) {
            for (Object value : values(key)) {
                if (test.test(value)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * A field, or a path "link.field" through links: an object link that is null reads as null, a
     * list link gives the field of each of its objects (a condition holds when one of them passes).
     */
    private Cell cell(String fieldName) {
        String[] names = fieldName.split("\\.");
        Table[] tables = new Table[names.length];
        long[] columns = new long[names.length];
        tables[0] = table;
        for (int i = 0; i < names.length; i++) {
            columns[i] = tables[i].getColumnIndex(names[i]);
            if (columns[i] == Table.NO_MATCH) {
                throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + table.getClassName() + "'.");
            }
            if (i + 1 < names.length) {
                RealmFieldType type = tables[i].getColumnType(columns[i]);
                if (type != RealmFieldType.OBJECT && type != RealmFieldType.LIST) {
                    throw new IllegalArgumentException("Invalid query: '" + names[i] + "' in '" + fieldName + "' is not a link.");
                }
                tables[i + 1] = tables[i].getLinkTarget(columns[i]);
            }
        }
        return key -> {
            List<Object> current = new ArrayList<>();
            current.add(key);
            for (int i = 0; i < names.length; i++) {
                List<Object> next = new ArrayList<>();
                for (Object rowKey : current) {
                    Object value = rowKey == null ? null : tables[i].get(columns[i], (Long) rowKey);
                    if (i + 1 < names.length && tables[i].getColumnType(columns[i]) == RealmFieldType.LIST) {
                        if (value != null) {
                            next.addAll((List<?>) value);
                        }
                    } else {
                        next.add(value);
                    }
                }
                current = next;
            }
            return current;
        };
    }

    private static Object norm(Object value) {
        return value instanceof Integer || value instanceof Short || value instanceof Byte ? (Object) ((Number) value).longValue() : value;
    }

    private static String fold(Object s, Case casing) {
        return s == null ? null : casing == Case.INSENSITIVE ? s.toString().toLowerCase(Locale.ROOT) : s.toString();
    }

    private RealmQuery<E> cond(String fieldName, TableQuery.Condition condition) {
        b.checkIfValid();
        c.add(condition);
        return this;
    }

    private RealmQuery<E> same(String fieldName, Object value, Case casing, boolean equal) {
        Cell col = cell(fieldName);
        Object wanted = norm(value);
        return cond(fieldName, (t, k) -> col.any(k, cell -> {
            boolean match = wanted instanceof String || casing == Case.INSENSITIVE
                    ? Objects.equals(fold(cell, casing), fold(wanted, casing))
                    : (cell == null || wanted == null ? cell == wanted : TableQuery.compare(cell, wanted) == 0);
            return match == equal;
        }));
    }

    private RealmQuery<E> order(String fieldName, Object value, int... accepted) {
        Cell col = cell(fieldName);
        return cond(fieldName, (t, k) -> col.any(k, cell -> {
            if (cell == null) {
                return false;
            }
            int r = Integer.signum(TableQuery.compare(cell, value));
            for (int a : accepted) {
                if (a == r) {
                    return true;
                }
            }
            return false;
        }));
    }

    private RealmQuery<E> text(String fieldName, String pattern, Case casing) {
        Cell col = cell(fieldName);
        // Case folding here covers all of Unicode through UNICODE_CASE, and equality uses
        // toLowerCase. Realm documents case-insensitive matching only for Latin-1 characters, so
        // results can differ for other scripts.
        Pattern p = Pattern.compile(pattern, casing == Case.INSENSITIVE ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
        return cond(fieldName, (t, k) -> col.any(k, cell -> cell != null && p.matcher(cell.toString()).matches()));
    }

    // ---- equality

    public RealmQuery<E> equalTo(String fieldName, String value) { return same(fieldName, value, Case.SENSITIVE, true); }
    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) { return same(fieldName, value, casing, true); }
    public RealmQuery<E> equalTo(String fieldName, Integer value) { return same(fieldName, value, Case.SENSITIVE, true); }
    public RealmQuery<E> equalTo(String fieldName, Long value) { return same(fieldName, value, Case.SENSITIVE, true); }
    public RealmQuery<E> equalTo(String fieldName, Boolean value) { return same(fieldName, value, Case.SENSITIVE, true); }
    public RealmQuery<E> equalTo(String fieldName, Double value) { return same(fieldName, value, Case.SENSITIVE, true); }
    public RealmQuery<E> notEqualTo(String fieldName, String value) { return same(fieldName, value, Case.SENSITIVE, false); }
    public RealmQuery<E> notEqualTo(String fieldName, String value, Case casing) { return same(fieldName, value, casing, false); }
    public RealmQuery<E> notEqualTo(String fieldName, Integer value) { return same(fieldName, value, Case.SENSITIVE, false); }
    public RealmQuery<E> notEqualTo(String fieldName, Long value) { return same(fieldName, value, Case.SENSITIVE, false); }
    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) { return same(fieldName, value, Case.SENSITIVE, false); }


    private RealmQuery<E> anyOf(String fieldName, Object[] values, Case casing) {
        Cell col = cell(fieldName);
        if (values == null || values.length == 0) {
            // no value to match: the condition holds for no row (Realm 10's alwaysFalse)
            return cond(fieldName, (t, k) -> false);
        }
        Set<Object> wanted = new HashSet<>();
        for (Object v : values) {
            wanted.add(v instanceof String ? fold(v, casing) : norm(v));
        }
        return cond(fieldName, (t, k) -> col.any(k, cell -> wanted.contains(cell instanceof String ? fold(cell, casing) : cell)));
    }

    public RealmQuery<E> in(String fieldName, String[] values) { return anyOf(fieldName, values, Case.SENSITIVE); }
    public RealmQuery<E> in(String fieldName, String[] values, Case casing) { return anyOf(fieldName, values, casing); }
    public RealmQuery<E> in(String fieldName, Integer[] values) { return anyOf(fieldName, values, Case.SENSITIVE); }
    public RealmQuery<E> in(String fieldName, Long[] values) { return anyOf(fieldName, values, Case.SENSITIVE); }

    public RealmQuery<E> isNull(String fieldName) {
        Cell col = cell(fieldName);
        return cond(fieldName, (t, k) -> col.any(k, cell -> cell == null));
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        Cell col = cell(fieldName);
        return cond(fieldName, (t, k) -> col.any(k, cell -> cell != null));
    }

    public RealmQuery<E> isEmpty(String fieldName) {
        Cell col = cell(fieldName);
        return cond(fieldName, (t, k) -> col.any(k, cell -> cell == null || cell.toString().isEmpty() || cell instanceof List && ((List<?>) cell).isEmpty()));
    }

    // ---- order

    public RealmQuery<E> greaterThan(String fieldName, long value) { return order(fieldName, value, 1); }
    public RealmQuery<E> greaterThan(String fieldName, double value) { return order(fieldName, value, 1); }
    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) { return order(fieldName, value, 0, 1); }
    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, double value) { return order(fieldName, value, 0, 1); }
    public RealmQuery<E> lessThan(String fieldName, long value) { return order(fieldName, value, -1); }
    public RealmQuery<E> lessThan(String fieldName, double value) { return order(fieldName, value, -1); }
    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) { return order(fieldName, value, -1, 0); }
    public RealmQuery<E> lessThanOrEqualTo(String fieldName, double value) { return order(fieldName, value, -1, 0); }

    public RealmQuery<E> greaterThan(String fieldName, int value) { return order(fieldName, (long) value, 1); }
    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, int value) { return order(fieldName, (long) value, 0, 1); }
    public RealmQuery<E> lessThan(String fieldName, int value) { return order(fieldName, (long) value, -1); }
    public RealmQuery<E> lessThanOrEqualTo(String fieldName, int value) { return order(fieldName, (long) value, -1, 0); }

    public RealmQuery<E> between(String fieldName, long from, long to) {
        beginGroup();
        greaterThanOrEqualTo(fieldName, from);
        lessThanOrEqualTo(fieldName, to);
        return endGroup();
    }


    // ---- text

    public RealmQuery<E> contains(String fieldName, String value) { return contains(fieldName, value, Case.SENSITIVE); }
    public RealmQuery<E> contains(String fieldName, String value, Case casing) { return text(fieldName, "(?s).*" + Pattern.quote(value) + ".*", casing); }
    public RealmQuery<E> beginsWith(String fieldName, String value) { return beginsWith(fieldName, value, Case.SENSITIVE); }
    public RealmQuery<E> beginsWith(String fieldName, String value, Case casing) { return text(fieldName, "(?s)" + Pattern.quote(value) + ".*", casing); }
    public RealmQuery<E> endsWith(String fieldName, String value) { return text(fieldName, "(?s).*" + Pattern.quote(value), Case.SENSITIVE); }

    /** '*' matches any run of characters and '?' one character. */
    public RealmQuery<E> like(String fieldName, String value) { return like(fieldName, value, Case.SENSITIVE); }

    public RealmQuery<E> like(String fieldName, String value, Case casing) {
        StringBuilder regex = new StringBuilder("(?s)");
        for (char ch : value.toCharArray()) {
            regex.append(ch == '*' ? ".*" : ch == '?' ? "." : Pattern.quote(String.valueOf(ch)));
        }
        return text(fieldName, regex.toString(), casing);
    }

    // ---- groups

    public RealmQuery<E> beginGroup() { b.checkIfValid(); c.beginGroup(); return this; }
    public RealmQuery<E> endGroup() { b.checkIfValid(); c.endGroup(); return this; }
    public RealmQuery<E> or() { b.checkIfValid(); c.or(); return this; }
    public RealmQuery<E> not() { b.checkIfValid(); c.not(); return this; }

    // ---- sorting and distinct

    public RealmQuery<E> sort(String fieldName) { return sort(fieldName, Sort.ASCENDING); }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        // Only a direct field of the class is accepted, so a path such as "link.field" throws
        // here. Realm can sort by a field reached through a to-one link.
        column(fieldName);
        sortFields.add(fieldName);
        sortOrders.add(sortOrder);
        return this;
    }

    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sort(new String[]{fieldName1, fieldName2}, new Sort[]{sortOrder1, sortOrder2});
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        for (int i = 0; i < fieldNames.length; i++) {
            sort(fieldNames[i], sortOrders[i]);
        }
        return this;
    }


    public RealmQuery<E> distinct(String fieldName) {
        column(fieldName);
        distinctField = fieldName;
        return this;
    }

    // ---- results

    /** The keys of the matching rows, after distinct and sorting. */
    List<Long> keys() {
        List<Long> keys = c.find();
        // Distinct always runs before sorting here, whatever order the two were called in. For
        // each value it keeps the first key the table query returns. Realm applies sort and
        // distinct in call order, so the row kept from a group of duplicates can differ.
        if (distinctField != null) {
            long col = column(distinctField);
            Set<Object> seen = new HashSet<>();
            keys.removeIf(k -> !seen.add(table.get(col, k)));
        }
        Comparator<Long> comparator = null;
        for (int i = 0; i < sortFields.size(); i++) {
            long col = column(sortFields.get(i));
            boolean descending = sortOrders.get(i) == Sort.DESCENDING;
            Comparator<Long> next = (x, y) -> {
                int r = TableQuery.compare(table.get(col, x), table.get(col, y));
                return descending ? -r : r;
            };
            comparator = comparator == null ? next : comparator.thenComparing(next);
        }
        if (comparator != null) {
            keys.sort(comparator);
        }
        return keys;
    }

    public RealmResults<E> findAll() {
        b.checkIfValid();
        return new RealmResults<>(b, clazz, this);
    }

    public E findFirst() {
        b.checkIfValid();
        List<Long> keys = keys();
        return keys.isEmpty() ? null : b.get(clazz, keys.get(0), false, java.util.Collections.<String>emptyList());
    }

    public long count() {
        b.checkIfValid();
        return keys().size();
    }

    private Number extreme(String fieldName, int sign) {
        b.checkIfValid();
        long col = column(fieldName);
        Object best = null;
        for (Long k : keys()) {
            Object cell = table.get(col, k);
            if (cell != null && (best == null || Integer.signum(TableQuery.compare(cell, best)) == sign)) {
                best = cell;
            }
        }
        return (Number) best;
    }

    public Number max(String fieldName) { return extreme(fieldName, 1); }
    public Number min(String fieldName) { return extreme(fieldName, -1); }

    public Number sum(String fieldName) {
        // Unlike Realm, this sum skips the realm validity check and adds each value's longValue
        // into a long. For example, a double column holding 1.5 and 2.5 sums to 1 + 2 = 3 here,
        // where Realm returns the double 4.0.
        long col = column(fieldName);
        long sum = 0;
        for (Long k : keys()) {
            Object cell = table.get(col, k);
            if (cell != null) {
                sum += ((Number) cell).longValue();
            }
        }
        return sum;
    }
}
