/*
 * Each instance opens the writable local database in its constructor through LocalSqLiteHelper.
 * Subclasses query it with select and format dates with sDateFormat until close releases it.
 */
package com.zenroro.app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenroro.app.Constants;

import java.text.SimpleDateFormat;

/**
 * 数据表操作基类，打开本地数据库
 */
public class BaseSqLiteHelper {
	protected SQLiteDatabase sqLiteDatabase;
	/**
	 * SimpleDateFormat is not thread-safe, so this instance suits use from one thread at a time.
	 */
	protected SimpleDateFormat sDateFormat = new SimpleDateFormat(Constants.SqLiteConstant.DATE_FORMAT);
	private LocalSqLiteHelper localSqLiteHelper;

	public BaseSqLiteHelper(Context context) {
		localSqLiteHelper = new LocalSqLiteHelper(context, Constants.SqLiteConstant.DB_NAME, null, Constants.SqLiteConstant.VERSION);
		sqLiteDatabase = localSqLiteHelper.getWritableDatabase();
	}

	protected Cursor select(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		// The caller owns the returned Cursor and must close it.
		return sqLiteDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public void close() {
		localSqLiteHelper.close();
	}
}
