// Stand-in for SQLCipher's SQLiteStatement (net.sqlcipher.database): hands each call on to the host's
// android.database.sqlite.SQLiteStatement; nothing is encrypted here (see SQLiteDatabase).
package net.sqlcipher.database;

public class SQLiteStatement {

    final android.database.sqlite.SQLiteStatement statement;

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void execute() {
        statement.execute();
    }

    public void close() {
        statement.close();
    }
}
