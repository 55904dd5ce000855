/*
 * Keeps the plugin table in one SQLite file and converts between its rows and PlugAppInfo. Every
 * static method gets the same writable connection from openDatabase, which caches one helper per
 * application context and never closes it. Each write (insert, batch insert, delete, update) then
 * calls notifyChange on CONTENT_URI. Cursors from getCursorByCategory are registered on that uri,
 * so their observers hear of each change. Booleans are stored as 1/0 and read back with == 1, and
 * _id order is the insertion order every query sorts by.
 */
package oms.mmc.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.List;

import oms.mmc.model.PlugAppInfo;

/**
 * 插件表：记录找到的插件。每次修改都通知 CONTENT_URI，按分类取出的 Cursor 监听这个 uri
 */
public class PlugDataProvider {
	/**
	 * Used only as a notification key: writes notify it and category cursors watch it.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://oms.mmc.fortunetelling_gm1.plugin/plugapp");
	static final String DB_NAME = "plugin.db";
	static final String TABLE = "plugapp";
	static final String ID = "_id";
	static final String APP_NAME = "AppName";
	static final String PACKAGE_NAME = "PackageName";
	static final String LAUNCH_ACTIVITY = "LaunchActivity";
	static final String VERSION_NAME = "VersionName";
	static final String VERSION_CODE = "VersionCode";
	static final String CATEGORY = "Category";
	static final String ACTIVATED = "Activated";
	static final String INSIDE_PLUG = "InsidePlug";
	static final String FINGER_PRINT = "FingerPrint";
	static final String CREAT_TIME = "CreatTime";
	static final String UPDATE_TIME = "UpdateTime";

	/**
	 * Schema version 1: onCreate builds the single table the first time the file is opened. The
	 * AUTOINCREMENT _id gives the insertion order used as ORDER BY everywhere.
	 */
	static class DBHelper extends SQLiteOpenHelper {
		DBHelper(Context context) {
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + APP_NAME
					+ " TEXT, " + PACKAGE_NAME + " TEXT, " + LAUNCH_ACTIVITY + " TEXT, " + VERSION_NAME + " TEXT, "
					+ VERSION_CODE + " INTEGER, " + CATEGORY + " INTEGER, " + ACTIVATED + " INTEGER, " + INSIDE_PLUG
					+ " INTEGER, " + FINGER_PRINT + " TEXT, " + CREAT_TIME + " INTEGER, " + UPDATE_TIME + " INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * Both fields are read and written only inside the synchronized openDatabase, so the helper
	 * and its context change together.
	 */
	private static DBHelper sHelper;
	private static Context sHelperContext;

	/**
	 * 整个程序共用一个连接，不关闭（按分类取出的 Cursor 还在用）
	 */
	static synchronized SQLiteDatabase openDatabase(Context context) {
		Context app = context.getApplicationContext();
		// A new helper is built only on first use or when a different application context arrives;
		// the old helper is closed first so two connections don't stay open.
		if (sHelper == null || sHelperContext != app) {
			if (sHelper != null) {
				sHelper.close();
			}
			sHelper = new DBHelper(app);
			sHelperContext = app;
		}
		// Repeated calls on the same open helper return the same database object, so all callers
		// share one connection.
		return sHelper.getWritableDatabase();
	}

	/**
	 * Leaves out _id so SQLite assigns the next one. Booleans become 1 or 0, matching the == 1
	 * test in cursorToPlugAppInfo.
	 */
	private static ContentValues toValues(PlugAppInfo appInfo) {
		ContentValues values = new ContentValues();
		values.put(APP_NAME, appInfo.getName());
		values.put(PACKAGE_NAME, appInfo.getPackeageName());
		values.put(LAUNCH_ACTIVITY, appInfo.getLaunchActivity());
		values.put(VERSION_NAME, appInfo.getVersionName());
		values.put(VERSION_CODE, appInfo.getVersionCode());
		values.put(CATEGORY, appInfo.getCategory());
		values.put(ACTIVATED, appInfo.isActivated() ? 1 : 0);
		values.put(INSIDE_PLUG, appInfo.isInsidePlug() ? 1 : 0);
		values.put(FINGER_PRINT, appInfo.getFingerPrint());
		values.put(CREAT_TIME, appInfo.getCreatTime());
		values.put(UPDATE_TIME, appInfo.getUpdateTime());
		return values;
	}

	/**
	 * 插入一个插件
	 */
	public static void insertOnePlugAppInfo(Context context, PlugAppInfo appInfo) {
		SQLiteDatabase db = openDatabase(context);
		// PackageName has no unique constraint, so inserting the same package twice leaves two
		// rows.
		db.insert(TABLE, null, toValues(appInfo));
		context.getContentResolver().notifyChange(CONTENT_URI, null);
	}

	/**
	 * 批量插入，在一个事务里完成
	 */
	public static void moreInsert(Context context, List<PlugAppInfo> list) {
		SQLiteDatabase db = openDatabase(context);
		db.beginTransaction();
		try {
			for (PlugAppInfo appInfo : list) {
				db.insert(TABLE, null, toValues(appInfo));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// If the loop throws, endTransaction rolls every row back and the exception skips this
		// notify. An empty list commits an empty transaction and still notifies.
		context.getContentResolver().notifyChange(CONTENT_URI, null);
	}

	/**
	 * 按包名取一个插件，没有时返回 null
	 */
	public static PlugAppInfo getOnePlugAppByPkg(Context context, String packageName) {
		SQLiteDatabase db = openDatabase(context);
		// Sorted by _id, so when a package has duplicate rows the earliest inserted one is
		// returned.
		Cursor cursor = db.query(TABLE, null, PACKAGE_NAME + "=?", new String[] { packageName }, null, null, ID);
		PlugAppInfo appInfo = null;
		if (cursor.moveToFirst()) {
			appInfo = cursorToPlugAppInfo(cursor);
		}
		// Closed here because only the copied PlugAppInfo leaves the method.
		cursor.close();
		return appInfo;
	}

	/**
	 * 删除该包名的插件
	 */
	public static void deteleByPakeageName(Context context, String packageName) {
		SQLiteDatabase db = openDatabase(context);
		// Removes every row with this package name, duplicates included; the notify is sent even
		// when none matched.
		db.delete(TABLE, PACKAGE_NAME + "=?", new String[] { packageName });
		context.getContentResolver().notifyChange(CONTENT_URI, null);
	}

	/**
	 * 按包名更新插件信息（创建时间不变）
	 */
	public static void updateByPakeageName(Context context, PlugAppInfo appInfo) {
		ContentValues values = toValues(appInfo);
		// Removing CreatTime keeps the stored creation time, while every other column, Activated
		// included, is overwritten. Every row with that package name is updated.
		values.remove(CREAT_TIME);
		SQLiteDatabase db = openDatabase(context);
		db.update(TABLE, values, PACKAGE_NAME + "=?", new String[] { appInfo.getPackeageName() });
		context.getContentResolver().notifyChange(CONTENT_URI, null);
	}

	/**
	 * 该分类的全部插件（扫描到的本程序插件存为未激活，也在其中），按加入顺序；插件表有变化时 Cursor 收到通知
	 */
	public static Cursor getCursorByCategory(Context context, int category) {
		SQLiteDatabase db = openDatabase(context);
		Cursor cursor = db.query(TABLE, null, CATEGORY + "=?", new String[] { String.valueOf(category) }, null, null,
				ID);
		// Lets the cursor's observers learn of any later write, because every write method
		// notifies this uri. The cursor stays open for the caller to close.
		cursor.setNotificationUri(context.getContentResolver(), CONTENT_URI);
		return cursor;
	}

	/**
	 * Cursor 当前行转成 PlugAppInfo
	 */
	public static PlugAppInfo cursorToPlugAppInfo(Cursor cursor) {
		// Looks up each column by name, so it works with the full column set of any query on this
		// table.
		return new PlugAppInfo(cursor.getInt(cursor.getColumnIndex(ID)), cursor.getInt(cursor.getColumnIndex(CATEGORY)),
				cursor.getInt(cursor.getColumnIndex(VERSION_CODE)), cursor.getLong(cursor.getColumnIndex(CREAT_TIME)),
				cursor.getLong(cursor.getColumnIndex(UPDATE_TIME)), cursor.getInt(cursor.getColumnIndex(INSIDE_PLUG)) == 1,
				cursor.getInt(cursor.getColumnIndex(ACTIVATED)) == 1, cursor.getString(cursor.getColumnIndex(APP_NAME)),
				cursor.getString(cursor.getColumnIndex(PACKAGE_NAME)),
				cursor.getString(cursor.getColumnIndex(LAUNCH_ACTIVITY)),
				cursor.getString(cursor.getColumnIndex(VERSION_NAME)),
				cursor.getString(cursor.getColumnIndex(FINGER_PRINT)));
	}
}
