/*
 * Opens the app database named and versioned by DatabaseTableSchema and creates one table per
 * DB_TABLE constant.
 */
package norsaria.driver.mobileapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 앱 내부 DB 생성 및 테이블 이름 조회
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, DatabaseTableSchema.DB_NAME, null, DatabaseTableSchema.DB_VERSION);
    }

    public String getTableName(DatabaseTableSchema.DB_TABLE table) {
        return table.getTableName();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for( DatabaseTableSchema.DB_TABLE table : DatabaseTableSchema.DB_TABLE.values() ) {
            db.execSQL( table.getCreateSql() );
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int old_version, int new_version) {
        // Each statement is CREATE TABLE IF NOT EXISTS, so an upgrade only adds missing tables and
        // leaves existing tables and their columns untouched.
        onCreate( db );
    }
}
