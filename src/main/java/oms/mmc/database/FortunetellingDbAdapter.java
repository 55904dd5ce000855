/*
 * Reads the plugin table kept by PlugDataProvider through its own read-only DBHelper. Call open()
 * first, since getAllActivateList() and close() use the helper and database it creates, and
 * close() closes only that helper.
 */
package oms.mmc.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 读 PlugDataProvider 的插件表
 */
public class FortunetellingDbAdapter {
	private Context mContext;
	private PlugDataProvider.DBHelper mHelper;
	private SQLiteDatabase mDb;

	public FortunetellingDbAdapter(Context context) {
		this.mContext = context;
	}

	public FortunetellingDbAdapter open() {
		mHelper = new PlugDataProvider.DBHelper(mContext);
		mDb = mHelper.getReadableDatabase();
		return this;
	}

	/**
	 * 已激活的插件，列 AppName、PackageName 等
	 */
	public Cursor getAllActivateList() {
		// Rows stored with Activated = 1, in _id (insertion) order.
		return mDb.query(PlugDataProvider.TABLE, null, PlugDataProvider.ACTIVATED + "=?", new String[] { "1" }, null,
				null, PlugDataProvider.ID);
	}

	public void close() {
		mHelper.close();
	}
}
