// Stand-in for Realm (io.realm), written for this build: one class of the schema, as a migration edits it.
package io.realm;

import io.realm.internal.Table;

public class RealmObjectSchema {
    public final RealmSchema schema;
    public final Table c_3;

    RealmObjectSchema(RealmSchema schema, Table table) {
        this.schema = schema;
        this.c_3 = table;
    }

    public String getClassName() {
        return c_3.getClassName();
    }

    private static RealmFieldType typeOf(Class<?> type) {
        if (type == String.class) {
            return RealmFieldType.STRING;
        }
        if (type == boolean.class || type == Boolean.class) {
            return RealmFieldType.BOOLEAN;
        }
        if (type == double.class || type == Double.class) {
            return RealmFieldType.DOUBLE;
        }
        if (type == float.class || type == Float.class) {
            return RealmFieldType.FLOAT;
        }
        if (type == java.util.Date.class) {
            return RealmFieldType.DATE;
        }
        if (type == byte[].class) {
            return RealmFieldType.BINARY;
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class) {
            return RealmFieldType.INTEGER;
        }
        throw new IllegalArgumentException("Realm doesn't support this field type: " + type);
    }

    /** Fails for an empty field name. */
    public static void f(String fieldName) {
        // Only null and empty names fail here. Realm also rejects a field name longer than 63
        // characters, which this stub accepts.
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Field name can not be null or empty");
        }
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        f(fieldName);
        if (hasField(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + getClassName() + "': " + fieldName);
        }
        boolean indexed = false;
        boolean primaryKey = false;
        // Only INDEXED and PRIMARY_KEY are read. REQUIRED is ignored and the column gets no
        // nullability setting, whereas Realm makes a field marked REQUIRED non-nullable.
        for (FieldAttribute attribute : attributes) {
            indexed |= attribute == FieldAttribute.INDEXED;
            primaryKey |= attribute == FieldAttribute.PRIMARY_KEY;
        }
        long column = c_3.addColumn(typeOf(fieldType), fieldName, null, indexed || primaryKey);
        if (primaryKey) {
            c_3.setPrimaryKey(column);
        }
        return this;
    }

    public RealmObjectSchema a(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        return addField(fieldName, fieldType, attributes);
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        f(fieldName);
        // Unlike addField above, and unlike Realm, this does not check whether the name is already
        // taken, so an existing field name does not throw. The list variant below behaves the same
        // way.
        c_3.addColumn(RealmFieldType.OBJECT, fieldName, objectSchema.getClassName(), false);
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        f(fieldName);
        c_3.addColumn(RealmFieldType.LIST, fieldName, objectSchema.getClassName(), false);
        return this;
    }

    public RealmObjectSchema d(String fieldName, RealmObjectSchema objectSchema) {
        return addRealmObjectField(fieldName, objectSchema);
    }

    public RealmObjectSchema c(String fieldName, RealmObjectSchema objectSchema) {
        return addRealmObjectField(fieldName, objectSchema);
    }

    public boolean hasField(String fieldName) {
        return c_3.getColumnIndex(fieldName) != Table.NO_MATCH;
    }

    public boolean j(String fieldName) {
        return hasField(fieldName);
    }

    /** Fails when the class has no such field. */
    public void e(String fieldName) {
        if (!hasField(fieldName)) {
            throw new IllegalStateException("Field does not exist in '" + getClassName() + "': " + fieldName);
        }
    }

    public RealmObjectSchema removeField(String fieldName) {
        e(fieldName);
        c_3.removeColumn(c_3.getColumnIndex(fieldName));
        return this;
    }

    public RealmObjectSchema k(String fieldName) {
        return removeField(fieldName);
    }

    public RealmObjectSchema renameField(String currentName, String newName) {
        e(currentName);
        c_3.renameColumn(c_3.getColumnIndex(currentName), newName);
        return this;
    }

    public RealmObjectSchema m(String currentName, String newName) {
        return renameField(currentName, newName);
    }

    public RealmObjectSchema addIndex(String fieldName) {
        e(fieldName);
        // An existing index is set again without error, where Realm throws for a field that is
        // already indexed. Likewise, removeIndex below does not fail on an unindexed field, where
        // Realm throws.
        c_3.setIndexed(c_3.getColumnIndex(fieldName), true);
        return this;
    }

    public RealmObjectSchema b(String fieldName) {
        return addIndex(fieldName);
    }

    public RealmObjectSchema removeIndex(String fieldName) {
        e(fieldName);
        c_3.setIndexed(c_3.getColumnIndex(fieldName), false);
        return this;
    }

    public RealmObjectSchema l(String fieldName) {
        return removeIndex(fieldName);
    }

    /** What a transform runs on each object of the class. */
    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    /** Runs the function on every object of the class. */
    public RealmObjectSchema transform(Function function) {
        for (Long key : c_3.keys()) {
            function.apply(new DynamicRealmObject(schema.e, c_3.getUncheckedRow(key)));
        }
        return this;
    }

    public RealmObjectSchema p(Function function) {
        return transform(function);
    }

    /** The stand-in keeps no nullability per field: it only checks that the field exists. */
    public RealmObjectSchema setRequired(String fieldName, boolean required) {
        e(fieldName);
        return this;
    }

    public RealmObjectSchema o(String fieldName, boolean required) {
        return setRequired(fieldName, required);
    }

    public RealmObjectSchema setClassName(String className) {
        return schema.rename(getClassName(), className);
    }

    public RealmObjectSchema n(String className) {
        return setClassName(className);
    }

    /** The column keys and table of a field path, as the table query takes them. */
    public io.realm.internal.fields.FieldDescriptor i(String fieldName, RealmFieldType... validTypes) {
        // The validTypes argument is ignored and the name is looked up as a single column, so a
        // dotted link path fails in e. Realm follows such a path and checks its last field against
        // the given types.
        e(fieldName);
        return new io.realm.internal.fields.FieldDescriptor(c_3, c_3.getColumnIndex(fieldName));
    }
}
