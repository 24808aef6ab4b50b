package app.model2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A query on the local recordings, as a list of terms read in order: field conditions
 * (addFilter), brackets and logical operators. Conditions that follow each other without an
 * operator are all required. A query may also carry its own sort order and status filter.
 */
public class QueryFilter {

    public enum QueryCondition {
        equal,
        lessThan,
        lessThanOrEqual,
        biggerThan,
        biggerThanOrEqual,
        notEqualTo
    }

    public enum QueryBracket {
        begin,
        end
    }

    public enum QueryLogic {
        AND,
        OR
    }

    /**
     * One condition: the field, how it is compared and the value it is compared with.
     */
    public static class FieldCondition {
        public final QueryCondition condition;
        public final Object value;
        public final String field;

        public FieldCondition(QueryCondition condition, Object value, String field) {
            this.condition = condition;
            this.value = value;
            this.field = field;
        }
    }

    /**
     * Identifies this query among the queries of one screen.
     */
    public final String userId = UUID.randomUUID().toString();

    /**
     * The terms: FieldCondition, QueryBracket or QueryLogic items.
     */
    public final List<Object> filters = new ArrayList<>();

    /**
     * Order and recording statuses of the results of this query, when it runs on its own.
     */
    public ProgramSortOrder sortOrder;
    public List<RecordingStatus> statuses;

    public void addFilter(QueryCondition condition, Object value, String field) {
        filters.add(new FieldCondition(condition, value, field));
    }
}
