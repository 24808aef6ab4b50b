// Stand-in for Realm (io.realm), written for this build: the conditions of a query over one table,
// grouped as the query builds them (AND within a group, OR between the parts that or() separates).
package io.realm.internal;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class TableQuery {
    public interface Condition {
        boolean test(Table table, long key);
    }

    private static final class Group implements Condition {
        final List<List<Condition>> parts = new ArrayList<>();
        final boolean negated;

        Group(boolean negated) {
            this.negated = negated;
            parts.add(new ArrayList<>());
        }

        @Override
        public boolean test(Table table, long key) {
            boolean any = false;
            for (List<Condition> part : parts) {
                boolean all = true;
                for (Condition c : part) {
                    if (!c.test(table, key)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    any = true;
                    break;
                }
            }
            return any != negated;
        }
    }

    public final long e;
    /** Cleared when a condition was added past the query's own checks. */
    public boolean f = true;
    private final Table table;
    private final Deque<Group> open = new ArrayDeque<>();
    private boolean negateNext;

    public TableQuery(Table table) {
        this.table = table;
        this.e = OsSharedRealm.handle(this);
        open.push(new Group(false));
    }

    public Table getTable() {
        return table;
    }

    public void add(Condition condition) {
        if (negateNext) {
            negateNext = false;
            Condition inner = condition;
            condition = (t, k) -> !inner.test(t, k);
        }
        List<List<Condition>> parts = open.peek().parts;
        parts.get(parts.size() - 1).add(condition);
    }

    public void beginGroup() {
        boolean negated = negateNext;
        negateNext = false;
        open.push(new Group(negated));
    }

    public void endGroup() {
        if (open.size() < 2) {
            throw new UnsupportedOperationException("There is no open group to close");
        }
        add(open.pop());
    }

    public void or() {
        open.peek().parts.add(new ArrayList<>());
    }

    public void not() {
        negateNext = true;
    }

    /** The keys of the rows that match, in table order. */
    public List<Long> find() {
        // This stub gives the keys of every matching row, unlike Realm's TableQuery.find, which
        // gives the key of the first match only.
        if (open.size() != 1) {
            throw new UnsupportedOperationException("A group is still open");
        }
        Group root = open.peek();
        List<Long> keys = new ArrayList<>();
        for (Long key : table.keys()) {
            if (root.test(table, key)) {
                keys.add(key);
            }
        }
        return keys;
    }

    /** Compares two cells: nulls first, numbers by value, the rest by natural order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    public void nativeLess(long queryPtr, long[] columnKeys, long[] tablePointers, long value) {
        TableQuery query = OsSharedRealm.of(queryPtr);
        long column = columnKeys[columnKeys.length - 1];
        query.add((t, k) -> {
            Object cell = t.get(column, k);
            return cell != null && compare(cell, value) < 0;
        });
    }
}
