/*
 * Typed key-value store backed by GlobalDataSqLiteHelper and shared as a singleton per application
 * context. Each save builds a GlobalData and passes it to putData. Each get reads the database
 * again, with no cache, and returns the default when no row exists. GlobalDataEditor collects
 * booleans and writes them one by one on commit.
 */
package com.zenroro.app.utils;

import android.content.Context;

import com.zenroro.app.database.GlobalDataSqLiteHelper;
import com.zenroro.app.domain.GlobalData;
import com.zenroro.app.type.DataType;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局键值数据，存于 t_global_data
 */
public class GlobalDataUtils {
	private static GlobalDataUtils instance;
	private final Context context;
	private final GlobalDataSqLiteHelper helper;

	private GlobalDataUtils(Context context) {
		this.context = context;
		helper = new GlobalDataSqLiteHelper(context);
	}

	/** 每个应用上下文一个实例 */
	public static synchronized GlobalDataUtils getInstance(Context context) {
		// The application context is compared by identity; a different one replaces the instance
		// and its helper.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new GlobalDataUtils(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Synchronized, so writes through this instance do not interleave. All three value slots are
	 * written every time, so saving a string also stores false and 0 in the others.
	 */
	private synchronized void put(String key, DataType type, String str, boolean bool, long number) {
		GlobalData data = new GlobalData();
		data.setKey(key);
		data.setDataType(type);
		data.setmStr(str);
		data.setmBoolean(bool);
		data.setmLong(number);
		helper.putData(data);
	}

	public String getString(String key, String defValue) {
		GlobalData data = helper.getGlobalDataByKey(key);
		// Returns the stored string whatever type was saved. A key written by saveBoolean
		// therefore reads back here as null, not as defValue.
		return data == null ? defValue : data.getmStr();
	}

	public void saveString(String key, String value) {
		put(key, DataType.STRING, value, false, 0);
	}

	public boolean getBoolean(String key, boolean defValue) {
		GlobalData data = helper.getGlobalDataByKey(key);
		return data == null ? defValue : data.ismBoolean();
	}

	public void saveBoolean(String key, boolean value) {
		put(key, DataType.BOOLEAN, null, value, 0);
	}

	public long getLong(String key, long defValue) {
		GlobalData data = helper.getGlobalDataByKey(key);
		return data == null ? defValue : data.getmLong();
	}

	public void saveLong(String key, long value) {
		put(key, DataType.LONG, null, false, value);
	}

	public synchronized void remove(String key) {
		helper.remove(key);
	}

	public GlobalDataEditor getGlobalDataEditor() {
		return new GlobalDataEditor();
	}

	/** 先收集多个值，commit 时一起写入 */
	public class GlobalDataEditor {
		/**
		 * A HashMap, so a repeated key keeps only its last value and the write order on commit is
		 * unspecified.
		 */
		private final Map<String, Boolean> booleans = new HashMap<String, Boolean>();

		public GlobalDataEditor putBoolean(String key, boolean value) {
			booleans.put(key, value);
			return this;
		}

		/**
		 * Each entry is saved on its own, not in one transaction. The map is not cleared, so a
		 * second commit writes the same values again.
		 */
		public void commit() {
			for (Map.Entry<String, Boolean> entry : booleans.entrySet()) {
				saveBoolean(entry.getKey(), entry.getValue());
			}
		}
	}
}
