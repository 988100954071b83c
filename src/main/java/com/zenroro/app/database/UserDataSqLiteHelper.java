/*
 * Remembers user names with a Base64-encoded second value in the user_data table, one logical
 * entry per user name, through the database handle and select helper inherited from
 * BaseSqLiteHelper. putData inserts or rewrites a user depending on hasData and stamps the current
 * time; getDataByUser returns name and decoded value pairs, newest first; removeUser deletes by
 * name. Database errors are logged and reported as false or a shorter list.
 */
package com.zenroro.app.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenroro.app.utils.http.Base64;
import com.zenroro.app.utils.log.LogManager;

import java.util.AbstractMap;
import java.util.ArrayList;

/**
 * 存放用户数据
 * 
 */
public class UserDataSqLiteHelper extends BaseSqLiteHelper {
	public UserDataSqLiteHelper(Context context) {
		super(context);
	}

	public boolean putData(String userName, String password) {
		boolean isok = false;
		ContentValues values = new ContentValues();
		values.put("username", userName);
		// This line runs outside the try, so a null password throws to the caller instead of
		// returning false.
		values.put("reserved", Base64.encodeToString(password.getBytes(), 0));
		values.put("t_data", System.currentTimeMillis());
		long id = -1;

		try {
			if (hasData(userName)) {
				// update yields a row count, not an id; either kind of positive result counts as
				// success.
				id = sqLiteDatabase.update("user_data", values, "username=?", new String[] { userName });
			} else {
				id = sqLiteDatabase.insert("user_data", null, values);
			}
			if (id > 0) {
				isok = true;
			}
		} catch (Exception e) {
			LogManager.getLogger().d("doctorHome_app", "UserDataSqLiteHelper putData(...) err|" + e.toString(), e);
		}
		return isok;
	}

	/**
	 * 获取用户名(存入的时候，最新的在前面)
	 * 
	 * @return ArrayList<AbstractMap.SimpleEntry<String,String>>
	 */
	@SuppressLint("NewApi")
	public ArrayList<AbstractMap.SimpleEntry<String, String>> getDataByUser() {
		ArrayList<AbstractMap.SimpleEntry<String, String>> usernames = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
		Cursor cursor = null;
		try {
			cursor = select("user_data", null, null, null, null, null, "t_data desc");
			while (cursor.moveToNext()) {

				String username = cursor.getString(cursor.getColumnIndex("username"));
				// Decodes with the same flag 0 used in putData and reads the bytes as UTF-8; a row
				// that fails to decode ends the loop, keeping the pairs read before it.
				String reserved = new String(Base64.decode(cursor.getString(cursor.getColumnIndex("reserved")), 0), "UTF-8");
				usernames.add(new AbstractMap.SimpleEntry<String, String>(username, reserved));
			}
		} catch (Exception e) {
			LogManager.getLogger().d("doctorHome_app", "UserDataSqLiteHelper putData(...) err|" + e.toString(), e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return usernames;
	}

	/**
	 * 删除指定用户
	 * 
	 * @param user
	 * @return boolean
	 */
	public boolean removeUser(String user) {
		boolean isok = false;
		// Null, empty or whitespace-only names return false without touching the table.
		if (user == null || user.trim().length() == 0) {
			return isok;
		}

		long res = -1;
		try {
			res = sqLiteDatabase.delete("user_data", "username=?", new String[] { user });
		} catch (Exception e) {
			LogManager.getLogger().d("doctorHome_app", "UserDataSqLiteHelper removeUser(...) err|" + e.toString(), e);
		}
		isok = (res > 0);
		return isok;
	}

	/**
	 * 查询该用户是否已经存有数据
	 * 
	 * @param user
	 * @return
	 */
	private boolean hasData(String user) {
		Cursor cursor = null;
		try {
			cursor = select("user_data", null, "username=?", new String[] { user }, null, null, null);
			// Any matching row counts; an error is logged and reported as absent, which sends
			// putData to insert.
			int count = cursor.getCount();
			if (count > 0) {
				return true;
			}
		} catch (Exception e) {
			LogManager.getLogger().d("doctorHome_app", "UserDataSqLiteHelper hasData(...) err|" + e.toString(), e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return false;
	}

}
