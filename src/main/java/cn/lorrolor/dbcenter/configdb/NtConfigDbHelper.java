/*
 * Stores settings in a single-row SQLite table named config, where each TEXT column holds one JSON
 * object. setConfigDBKeyName picks which column the getters and putters work on. Each read parses
 * that column into a JSONObject; each write reads it, sets one key and writes the whole object
 * back to the row with _id 0. The database handle is static, so the first instance built opens it
 * and seeds the row, and every later instance shares it.
 */
package cn.lorrolor.dbcenter.configdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.lorrolor.dbcenter.DbCreatHelper;

import org.json.JSONObject;

public class NtConfigDbHelper {

    public static final String CONFIG_DB_NAME = "config";

    public static final String UPLOAD_PUSH_ENABLE = "UPLOAD_PUSH_ENABLE";
    /**
     * Column name used by getJson and the put methods. Until it is set, getJson falls back to an
     * empty object and the put methods throw inside their try, so nothing is written.
     */
    private String configDBKeyName;


    private static volatile NtConfigDbHelper instance;
    private static SQLiteDatabase writableDatabase = null;

    private static class NtConfigDbHelperHolder {
        private static final NtConfigDbHelper sInstance = new NtConfigDbHelper();
    }


    public static NtConfigDbHelper getInstance() {
        return NtConfigDbHelperHolder.sInstance;
    }

    public NtConfigDbHelper() {
        if (writableDatabase == null) {
            Cursor cs = null;
            try {
                DbCreatHelper dbHelper = new DbCreatHelper(CONFIG_DB_NAME, 2, getCreateConfigSql());
                writableDatabase = dbHelper.getWritableDatabase();

                cs = writableDatabase.query(CONFIG_DB_NAME, null, null, null,
                        null, null, null);
                // make sure the single config row with _id 0 exists
                if (!cs.moveToNext()) {
                    ContentValues values = new ContentValues();
                    values.put("_id", 0);
                    writableDatabase.insert(CONFIG_DB_NAME, null, values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cs != null) {
                    cs.close();
                }
            }
        }
    }

    /**
     * Reads the JSON stored in the column named by configDBKeyName.
     *
     * @return the stored JSON, or an empty object if it cannot be read
     */
    private JSONObject getJson() {
        Cursor cursor = null;
        try {
            // No selection is given, so the value comes from the first row the cursor returns. A
            // missing row, a null column or text that is not valid JSON all end in the catch and
            // give an empty object.
            cursor = writableDatabase.query(CONFIG_DB_NAME,
                    new String[]{configDBKeyName.toString()}, null, null, null,
                    null, null);
            cursor.moveToNext();
            String sourceStr = cursor.getString(0);
            return new JSONObject(sourceStr);
        } catch (Exception e) {
            return new JSONObject();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Each getter parses the column afresh, so it sees the latest put. A missing key, or a value
     * that cannot be coerced to the type, yields the default.
     */
    public boolean getBoolean(String key, boolean vaule) {
        JSONObject json = getJson();
        return json.optBoolean(key, vaule);
    }

    public int getInt(String key) {
        JSONObject json = getJson();
        return json.optInt(key);
    }

    public String getString(String key) {
        JSONObject json = getJson();
        return json.optString(key);
    }

    /**
     * Read-modify-write of the whole column. If getJson fell back to an empty object, the stored
     * JSON is replaced by one holding only this key. The update targets _id 0 only.
     */
    public void putBoolean(String key, boolean vaule) {
        try {
            JSONObject json = getJson();
            json.put(key, vaule);
            ContentValues cv = new ContentValues();
            cv.put(configDBKeyName.toString(), json.toString());
            writableDatabase.update(CONFIG_DB_NAME, cv, "_id = ?",
                    new String[]{"0"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putInt(String key, int vaule) {
        try {
            JSONObject json = getJson();
            json.put(key, vaule);
            ContentValues cv = new ContentValues();
            cv.put(configDBKeyName.toString(), json.toString());
            writableDatabase.update(CONFIG_DB_NAME, cv, "_id = ?",
                    new String[]{"0"});
        } catch (Exception e) {

        }
    }

    public void putString(String key, String vaule) {
        try {
            JSONObject json = getJson();
            json.put(key, vaule);
            ContentValues cv = new ContentValues();
            cv.put(configDBKeyName.toString(), json.toString());
            writableDatabase.update(CONFIG_DB_NAME, cv, "_id = ?",
                    new String[]{"0"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before any get or put. The column name is per instance, while the database is
     * shared.
     */
    public void setConfigDBKeyName(String configDBKeyName) {
        this.configDBKeyName = configDBKeyName;
    }

    public int getInt(String stringUploadPushTag, int defaultParams) {

        JSONObject json = getJson();
        return json.optInt(stringUploadPushTag, defaultParams);
    }

    public String getString(String stringUploadPushTag, String defaultParams) {
        JSONObject json = getJson();
        return json.optString(stringUploadPushTag, defaultParams);
    }

    /**
     * Each TEXT column can be chosen through setConfigDBKeyName. Because of "if not exists", a
     * table that already exists keeps its old columns.
     */
    private static String getCreateConfigSql() {
        return "create table if not exists " + "config" + "("
                + "_id integer primary key autoincrement," + "callback TEXT,"
                + "token TEXT," + "ntid TEXT," + "app TEXT,"
                + "localConfig TEXT," + "NMachineid TEXT,"
                + "chatwindowsettings TEXT," + "saveServer TEXT,"
                + "ntloginuserinfo TEXT," + "UPLOAD_PUSH TEXT,"
                + "ENABLE_INPUT_GUIDE TEXT," + "sdkParamData TEXT" + ")";
    }
}
