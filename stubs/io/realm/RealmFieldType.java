// Stand-in for Realm (io.realm), written for this build: the field types of a column.
package io.realm;

public enum RealmFieldType {
    INTEGER, BOOLEAN, STRING, BINARY, DATE, FLOAT, DOUBLE, OBJECT, LIST, LINKING_OBJECTS, INTEGER_LIST, BOOLEAN_LIST, STRING_LIST, DOUBLE_LIST, FLOAT_LIST, DATE_LIST
}
