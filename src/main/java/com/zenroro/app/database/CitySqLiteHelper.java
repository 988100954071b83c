/*
 * Loads a bundled text resource of provinces, cities and areas into three SQLite tables, then
 * reads them back as lists for a province → city → area choice. A city row carries its province id
 * and an area row its city id, so callers pass an id from one list to get the next. Each getter
 * opens a cursor through the inherited select, copies every row into a domain object and closes
 * the cursor before returning.
 */
package com.zenroro.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenroro.app.domain.Area;
import com.zenroro.app.domain.City;
import com.zenroro.app.domain.Province;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 省市区数据 t_province, t_city, t_area
 */
public class CitySqLiteHelper extends BaseSqLiteHelper {
	/** 省市区数据文件：每行 P|省id|省名、C|市id|市名|省id 或 A|区id|区名|市id */
	private static final String CITY_DATA = "/com/zenroro/app/database/city_data.txt";

	/**
	 * All deletes and inserts run in one transaction. If a line throws, for example a C line with
	 * fewer than four fields raising ArrayIndexOutOfBoundsException, setTransactionSuccessful is
	 * skipped and every change is rolled back, so the old rows stay.
	 */
	public static void insertCityData(SQLiteDatabase db) throws IOException {
		InputStream in = CitySqLiteHelper.class.getResourceAsStream(CITY_DATA);
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		db.beginTransaction();
		try {
			db.delete("t_area", null, null);
			db.delete("t_city", null, null);
			db.delete("t_province", null, null);
			String line;
			while ((line = reader.readLine()) != null) {
				// Fields are split on the literal bar, so "A|x|y|z" gives ["A","x","y","z"]. An
				// empty line gives [""] and matches no branch, so it is skipped, as is a line with
				// any unknown tag.
				String[] f = line.trim().split("\\|");
				ContentValues values = new ContentValues();
				if (f[0].equals("P")) {
					values.put("t_province_id", f[1]);
					values.put("t_province_name", f[2]);
					db.insert("t_province", null, values);
				} else if (f[0].equals("C")) {
					values.put("t_city_id", f[1]);
					values.put("t_city_name", f[2]);
					values.put("t_province_id", f[3]);
					db.insert("t_city", null, values);
				} else if (f[0].equals("A")) {
					values.put("t_area_id", f[1]);
					values.put("t_area_name", f[2]);
					values.put("t_city_id", f[3]);
					db.insert("t_area", null, values);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			// This runs on success and on failure, so the transaction is ended and the reader
			// closed either way.
			db.endTransaction();
			reader.close();
		}
	}

	public CitySqLiteHelper(Context context) {
		super(context);
	}

	public ArrayList<Province> getProvinceList() {
		ArrayList<Province> list = new ArrayList<Province>();
		// Rows come back ordered by t_id. An empty table gives an empty list, not null.
		Cursor cursor = select("t_province", null, null, null, null, null, "t_id");
		while (cursor.moveToNext()) {
			list.add(new Province(cursor.getString(cursor.getColumnIndex("t_province_id")), cursor.getString(cursor.getColumnIndex("t_province_name"))));
		}
		cursor.close();
		return list;
	}

	public ArrayList<City> getCityList(String provinceId) {
		ArrayList<City> list = new ArrayList<City>();
		// A province id with no matching cities gives an empty list.
		Cursor cursor = select("t_city", null, "t_province_id=?", new String[] { provinceId }, null, null, "t_id");
		while (cursor.moveToNext()) {
			list.add(new City(cursor.getString(cursor.getColumnIndex("t_city_id")), cursor.getString(cursor.getColumnIndex("t_city_name"))));
		}
		cursor.close();
		return list;
	}

	public ArrayList<Area> getAreaList(String cityId) {
		ArrayList<Area> list = new ArrayList<Area>();
		Cursor cursor = select("t_area", null, "t_city_id=?", new String[] { cityId }, null, null, "t_id");
		while (cursor.moveToNext()) {
			list.add(new Area(cursor.getString(cursor.getColumnIndex("t_area_id")), cursor.getString(cursor.getColumnIndex("t_area_name"))));
		}
		cursor.close();
		return list;
	}
}
