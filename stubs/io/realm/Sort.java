// Stand-in for Realm (io.realm), written for this build: the sort orders of a query.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
