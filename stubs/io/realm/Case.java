// Stand-in for Realm (io.realm), written for this build: the string matching of a query.
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
