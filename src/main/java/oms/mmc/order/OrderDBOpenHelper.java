/*
 * Opens the order database and creates its single ordermap table on first use; each row keeps an
 * order id, a serialized data blob, a version, two fingerprints, an app id and two timestamps.
 */
package oms.mmc.order;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 订单数据库, 表 ordermap
 */
public class OrderDBOpenHelper extends SQLiteOpenHelper {

	static final String DB_NAME = "order.db";
	static final int DB_VERSION = 1;

	public OrderDBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS ordermap ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "order_id TEXT,"
				+ "mapdata BLOB,"
				+ "version INTEGER,"
				+ "data_fp TEXT,"
				+ "order_fp TEXT,"
				+ "appid TEXT,"
				+ "ct INTEGER,"
				+ "ut INTEGER)");
	}

	/**
	 * Empty, so raising DB_VERSION leaves an existing table unchanged; schema changes need steps
	 * added here, because onCreate runs only for a new database.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
