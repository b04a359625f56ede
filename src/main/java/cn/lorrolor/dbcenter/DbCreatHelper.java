/*
 * Opens a named SQLite database in the SDK's app context and runs a ";"-separated list of
 * statements, both when the database is created and on every version upgrade.
 */
package cn.lorrolor.dbcenter;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.lorrolor.utils.base.GlobalUtilFactory;

/**
 * Opens one of the SDK's SQLite databases (in the app's context) and creates its tables with the
 * given statements (";"-separated, each "create table if not exists ...").
 */
public class DbCreatHelper extends SQLiteOpenHelper {

    private final String createSql;

    public DbCreatHelper(String dbName, int version, String createSql) {
        super(GlobalUtilFactory.appContext, dbName, null, version);
        this.createSql = createSql;
    }

    private void createTables(SQLiteDatabase db) {
        if (createSql == null) return;
        // Blank pieces, as in "a; ;b", are skipped instead of being run.
        for (String sql : createSql.split(";")) {
            if (sql.trim().length() > 0) {
                db.execSQL(sql);
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only runs the same statements again; with "if not exists" tables, existing
        // tables and rows stay as they are.
        createTables(db);
    }
}
