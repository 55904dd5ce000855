/*
 * Stores persons and records in users.db, writing each whole object through Java serialization
 * into a mapdata blob beside its fingerprint columns and a creation time. addPerson and addRecord
 * build the column values and pass them to insert, which opens a fresh helper, writes one row and
 * closes it again. The helper creates both tables on first use.
 */
package oms.mmc.user;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import oms.mmc.util.L;

/**
 * 用户与记录的数据库 (users.db: 表 persons, records)
 */
public class UsersProvider {

	static final String DB_NAME = "users.db";

	/**
	 * Synchronized on the class, so only one insert opens and closes the database at a time;
	 * returns the new row id, or -1 when the insert fails.
	 */
	static synchronized long insert(Context context, String table, ContentValues cv) {
		UsersDBOpenHelper helper = new UsersDBOpenHelper(context);
		long rowId = helper.getWritableDatabase().insert(table, null, cv);
		helper.close();
		return rowId;
	}

	/**
	 * 添加用户
	 */
	public static long addPerson(Context context, PersonMap person) {
		ContentValues cv = new ContentValues();
		cv.put("fingerprint", person.getFingerPrint());
		cv.put("appid", person.getAppId());
		cv.put("mapdata", toDatas(person));
		// Creation time in wall-clock milliseconds.
		cv.put("ct", System.currentTimeMillis());
		return insert(context, "persons", cv);
	}

	/**
	 * 添加记录
	 */
	public static long addRecord(Context context, RecordMap record) {
		ContentValues cv = new ContentValues();
		cv.put("record_id", record.getRecordId());
		cv.put("male_fp", record.getMale().getFingerPrint());
		cv.put("female_fp", record.getFemale().getFingerPrint());
		cv.put("mapdata", toDatas(record));
		cv.put("ct", System.currentTimeMillis());
		return insert(context, "records", cv);
	}

	static byte[] toDatas(Object map) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream out = new ObjectOutputStream(baos);
			out.writeObject(map);
			out.close();
		} catch (IOException e) {
			L.e(e.getMessage(), e);
		}
		return baos.toByteArray();
	}

	static class UsersDBOpenHelper extends SQLiteOpenHelper {

		UsersDBOpenHelper(Context context) {
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS persons (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "fingerprint TEXT, appid TEXT, mapdata BLOB, ct INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS records (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "record_id TEXT, male_fp TEXT, female_fp TEXT, mapdata BLOB, ct INTEGER)");
		}

		/**
		 * Empty, so the version 1 schema stays as onCreate made it.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
