/*
 * Stores CatchMessage objects in the catchmessage table without a fixed schema. columns() lists
 * the fields that carry the ORMLite DatabaseField annotation, and createTableSql, addGood, findAll
 * and delete all take the column names and the id column from that list. Every non-id field is
 * stored and read back as text, and the generated-id field becomes an autoincrement integer key.
 * AppDbHelper calls createTableSql only when the database is created, so the table matches the
 * fields present at that time.
 */
package app.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.field.DatabaseField;
import com.pelrevio.www.bean.CatchMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The user-behaviour events waiting to be uploaded, in the catchmessage table. The columns are
 * the CatchMessage fields marked with @DatabaseField (their columnName); the generated id is
 * the row id.
 */
public class CatchMessageDao {

	private static final String TABLE = "catchmessage";

	private final AppDbHelper helper;

	public CatchMessageDao(Context context) {
		helper = AppDbHelper.get(context);
	}

	private static List<Field> columns() {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : CatchMessage.class.getDeclaredFields()) {
			if (field.isAnnotationPresent(DatabaseField.class)) {
				// Made accessible so that private fields can be read and written by reflection in
				// the methods below.
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static String column(Field field) {
		String name = field.getAnnotation(DatabaseField.class).columnName();
		// An empty columnName falls back to the Java field name.
		return name == null || name.isEmpty() ? field.getName() : name;
	}

	private static boolean isId(Field field) {
		return field.getAnnotation(DatabaseField.class).generatedId();
	}

	static String createTableSql() {
		StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (");
		String separator = "";
		for (Field field : columns()) {
			// For example, a generatedId field named id and a field named text give CREATE TABLE
			// catchmessage (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT).
			sql.append(separator).append(column(field)).append(isId(field) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT");
			separator = ", ";
		}
		return sql.append(")").toString();
	}

	/** Stores one event; its id is set to the new row's id. */
	public void addGood(CatchMessage message) {
		ContentValues values = new ContentValues();
		Field idField = null;
		try {
			for (Field field : columns()) {
				// The id is left out of the values so that SQLite assigns it.
				if (isId(field)) {
					idField = field;
				} else {
					Object value = field.get(message);
					// Values are converted with toString, so a field that is not a string is
					// stored as its text form.
					values.put(column(field), value == null ? null : value.toString());
				}
			}
			long id = helper.getWritableDatabase().insert(TABLE, null, values);
			// insert returns -1 on failure, and in that case the message keeps its old id.
			if (idField != null && id != -1) {
				idField.setInt(message, (int) id);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** All stored events, oldest first. */
	public List<CatchMessage> findAll() {
		List<CatchMessage> list = new ArrayList<CatchMessage>();
		List<Field> fields = columns();
		Cursor cursor = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				CatchMessage message = new CatchMessage();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(column(field));
					if (isId(field)) {
						// Non-id fields are set from the stored string, so they must be String
						// fields; the id is set as an int.
						field.setInt(message, cursor.getInt(index));
					} else {
						field.set(message, cursor.getString(index));
					}
				}
				list.add(message);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Removes the given events (read by findAll) in one transaction. */
	public void delete(List<CatchMessage> messages) {
		Field idField = null;
		for (Field field : columns()) {
			if (isId(field)) {
				idField = field;
			}
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (CatchMessage message : messages) {
				// Each message is deleted by its id, as filled in by findAll or addGood. The
				// transaction removes the whole list at once or not at all.
				db.delete(TABLE, column(idField) + " = ?", new String[]{String.valueOf(idField.getInt(message))});
			}
			db.setTransactionSuccessful();
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} finally {
			db.endTransaction();
		}
	}
}
