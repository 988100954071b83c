/*
 * Creates and upgrades the app's SQLite schema: the key-value table used by
 * GlobalDataSqLiteHelper, the user and product tables, and the area, city and province tables that
 * CitySqLiteHelper.insertCityData fills right after they are created. Every create statement uses
 * IF NOT EXISTS, so onUpgrade reruns onCreate to add any missing tables while existing ones keep
 * their rows. upgradeTables together with getColumnNamesStr rebuilds a table under a new
 * definition and copies over the columns it had.
 */
package com.zenroro.app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenroro.app.utils.log.LogManager;
import com.zenroro.app.utils.log.Logger;

public class LocalSqLiteHelper extends SQLiteOpenHelper {
	Logger logger = LogManager.getLogger();
	public LocalSqLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db){
		logger.d("doctorHome_app", "开始创建数据库 -- ");
		// Column names here must match those GlobalDataSqLiteHelper reads and writes; m_boolean
		// holds 1 or 0.
		db.execSQL("CREATE TABLE IF NOT EXISTS t_global_data(id integer primary key autoincrement,key varchar,m_str varchar,m_boolean integer(1),m_date datetime,m_int integer,m_long int8, m_float float,data_type integer)");
		db.execSQL("CREATE TABLE IF NOT EXISTS user_data(id integer primary key autoincrement,username varchar,reserved varchar,t_data datetime)");
		db.execSQL("CREATE TABLE IF NOT EXISTS product_data(id integer primary key autoincrement,productname varchar,productid varchar,isuse integer(1),t_data datetime)");
		String area  = "create table IF NOT EXISTS t_area"
				+" (t_id INTEGER PRIMARY KEY NOT NULL,"
				+" t_area_id varchar(50) not NULL, "
				+" t_area_name varchar(60) not NULL,"
				+" t_city_id varchar(6) not NULL"
				+")";
		String city = "create table IF NOT EXISTS t_city"
				+" (t_id INTEGER PRIMARY KEY NOT NULL,"
				+" t_city_id varchar(50) not NULL,"
				+" t_city_name varchar(60) not NULL,"
				+" t_province_id varchar(6) not NULL"
				+")";
		String province = "create table IF NOT EXISTS t_province"
				+" (t_id INTEGER PRIMARY KEY NOT NULL,"
				+" t_province_id varchar(50) not NULL,"
				+" t_province_name varchar(60) not NULL"
				+")";
		// Errors in the region tables or their data load are logged and swallowed, so onCreate
		// still finishes and the three tables above are kept.
		try{
			db.execSQL(area);
			db.execSQL(city);
			db.execSQL(province);
			CitySqLiteHelper.insertCityData(db);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		logger.d("doctorHome_app", "创建数据库结束 -- ");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		// Because of IF NOT EXISTS, an existing table keeps its old columns; changing the columns
		// of a table is left to upgradeTables.
		onCreate(db);
	}
	
	/**
	 * tableName为表名，columnsStr为用逗号分隔字段名
	 */
	protected void upgradeTables(SQLiteDatabase db, String tableName, String createTblSql, String columnsStr) {
		try {
			// The rename, create, copy and drop run in one transaction; if any step throws,
			// setTransactionSuccessful is skipped and endTransaction rolls them all back, leaving
			// the old table as it was.
			db.beginTransaction();
		
			// For example, tableName "user_data" is renamed to "user_data_temp" so createTblSql
			// can reuse the original name.
			String alterTblName = tableName + "_temp";
			String alterTblSql = "ALTER TABLE " + tableName + " RENAME TO " + alterTblName;
			db.execSQL(alterTblSql);
			
			db.execSQL(createTblSql);
			
			// columnsStr must list columns that exist in both the old and the new table, such as
			// the string getColumnNamesStr returned before the upgrade.
			String cpAlterTblSql = "INSERT INTO " + tableName + " (" + columnsStr + ")  SELECT "+ columnsStr +" FROM " + alterTblName;
			db.execSQL(cpAlterTblSql);
			
			String dropAlterTblSql = "DROP TABLE IF EXISTS " + alterTblName;
			db.execSQL(dropAlterTblSql);
			
			db.setTransactionSuccessful();
		} 
		catch (SQLException e){
			e.printStackTrace();
		} 
		catch (Exception e){
			e.printStackTrace();
		}
		finally{
			db.endTransaction();
		}
	}
	/**
	 * Joins the names with commas, e.g. id, username, reserved becomes "id,username,reserved"; a
	 * null or empty result from getColumnNames gives "".
	 */
	public String getColumnNamesStr(SQLiteDatabase db, String tableName){
		String[] columns = getColumnNames(db, tableName);
		StringBuilder columnNames = new StringBuilder();
		if(columns != null && columns.length > 0){
			columnNames.append(columns[0]);
			for(int i = 1; i < columns.length; i++){
				columnNames.append(",").append(columns[i]);
			}
		}
		return columnNames.toString();
	}
	private String[] getColumnNames(SQLiteDatabase db, String tableName) {
		String[] columnNames = null;
		Cursor cursor = null;
		try{
			cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
			
			if(cursor != null) {
				int columnIndex = cursor.getColumnIndex("name");
				if(-1 != columnIndex) {
					int index = 0;
					// The array is sized from the row count, so it holds each column once; an
					// exception leaves columnNames null.
					columnNames = new String[cursor.getCount()];
					cursor.moveToFirst();
					while(!cursor.isAfterLast()) {
						columnNames[index] = cursor.getString(columnIndex);
						index++;
						
						cursor.moveToNext();
					}
				}
			}
		}catch(Exception e){
			logger.d("doctorHome_app", "LocalSqLiteHelper.getColumnNames(SQLiteDatabase db, String tableName) catch", e);
		}
		finally{
			try{
				if(cursor != null) cursor.close();
			}
			catch(Exception e){
				logger.d("doctorHome_app", "LocalSqLiteHelper.getColumnNames(SQLiteDatabase db, String tableName) finally catch", e);
			}
		}
		
		return columnNames;
	}
}
