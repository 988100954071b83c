/*
 * Stores typed values in the t_global_data table, one logical entry per key, through the database
 * handle and date format inherited from BaseSqLiteHelper. putData is the entry point for writes:
 * it asks hasData for an existing row id, then routes to updateDataById or saveData. Both of those
 * Base64-encode the string and format the date in the same way getGlobalDataByKey decodes and
 * parses them. Reads, deletes, counts and clearing work on the table by key, and each method
 * catches database errors and reports them through its return value instead of throwing.
 */
package com.zenroro.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenroro.app.domain.GlobalData;
import com.zenroro.app.type.DataType;
import com.zenroro.app.utils.http.Base64;

import java.text.ParseException;
import java.util.Date;

/**t_global_data --- GlobalData表操作类 
 * @ClassName GlobalDataSqLiteHelper 
 */

public class GlobalDataSqLiteHelper extends BaseSqLiteHelper{
	
	public GlobalDataSqLiteHelper(Context context) {
		super(context);
	}

	/**
	 * 针对key 进行数据存储
	 * @param data
	 * @return 数据的id，失败返回-1
	 */
	public long putData(GlobalData data){
		
		// Rejects entries that could not be found again by key or whose type column could not be
		// written; saveData and updateDataById repeat these checks.
		if(data == null || TextUtils.isEmpty(data.getKey()) || data.getDataType() == null){
			return -1;
		}
		
		long isok = -1;
		long id = hasData(data);
		// hasData returns -1 when no row matches, so a positive id means update in place; setting
		// it on data is what lets updateDataById build its id clause.
		if(id > 0){
			data.setId(id);
			// An update that touches no rows (0) or fails validation (-1) leaves isok at -1, so
			// callers see the same failure value as a failed insert.
			int n = updateDataById(data);
			if(n > 0){
				isok = id;
			}
		}else{
			isok = saveData(data);
		}
		return isok;
	}
	
	
	/**
	 * 根据 key 删除数据
	 * @param key
	 * @return
	 */
	public boolean remove(String key){
		boolean ret = false;
		// An empty or null key deletes nothing and returns false.
		if(!TextUtils.isEmpty(key)){
            long res = -1;
            try{
                res = sqLiteDatabase.delete("t_global_data", "key = ?", new String[]{key});
            }catch (Exception e) {
                e.printStackTrace();
            }
			// res stays -1 if delete threw, and is 0 when no row had the key; both give false.
			ret = res>0;
		}
		return ret;
	}
	
	/**
	 * 通过key获取数据
	 * @param key
	 * @return the stored data, or null if not found.
	 */
	public GlobalData getGlobalDataByKey(String key){
		GlobalData retData = null;
		if(!TextUtils.isEmpty(key)){		
			// Ordering by id descending makes the newest row win if the same key was stored more
			// than once.
			String sql = "select * from "+ "t_global_data" + " where "+ "key" + "=?" 
					+ " order by " + "id" + " desc";
			Cursor cursor = null;
	        try {  
	        	cursor = sqLiteDatabase.rawQuery(sql, new String[]{key});
	            // No matching row leaves retData null.
	            if (cursor.moveToFirst()) {
	            	long id = cursor.getLong(cursor.getColumnIndex("id"));
	            	String mKey = cursor.getString(cursor.getColumnIndex("key"));
	            	String mStr = cursor.getString(cursor.getColumnIndex("m_str"));
	            	if (!TextUtils.isEmpty(mStr)) {
						// Reverses the Base64 encoding applied in saveData and updateDataById with
						// the same flag 0; an empty stored string skips decoding and stays empty.
						mStr = new String(Base64.decode(mStr.getBytes(), 0));
					}
	            	int ret = cursor.getInt(cursor.getColumnIndex("m_boolean"));
	            	int mInt = cursor.getInt(cursor.getColumnIndex("m_int"));
	            	String mDateStr = cursor.getString(cursor.getColumnIndex("m_date"));
	            	Date mDate = null;
	            	// The boolean was written through ContentValues, which SQLite keeps as 1 or 0,
	            	// so only 1 reads back as true.
	            	boolean mBoolean = (ret == 1);
	            	long mLong = cursor.getLong(cursor.getColumnIndex("m_long"));
	            	float mFloat = cursor.getFloat(cursor.getColumnIndex("m_float"));
	            	DataType dataType = DataType.createByValue(cursor.getInt(cursor.getColumnIndex("data_type")));
	            	// A date that fails to parse is logged and left null while the rest of the
	            	// entry is still returned.
	            	try {
						if (!TextUtils.isEmpty(mDateStr)) {
							mDate = sDateFormat.parse(mDateStr);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
	            	
	            	GlobalData tmp = new GlobalData();
	            	tmp.setId(id);
	            	tmp.setKey(mKey);
	            	tmp.setmStr(mStr);
	            	tmp.setmBoolean(mBoolean);
	            	tmp.setmInt(mInt);
	            	tmp.setmDate(mDate);
	            	tmp.setmLong(mLong);
	            	tmp.setmFloat(mFloat);
	            	tmp.setDataType(dataType);
	            	retData = tmp;
	            }  
	        } catch (Exception e) {  
	            e.printStackTrace();
	        }finally{
	        	if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
	        }  
		}
		return retData;
	}
	
	/**
	 * 插入一条新数据
	 * @param data
	 * @return 新数据的id，失败返回-1
	 */
	private long saveData(GlobalData data)
	{
		if(data != null && !TextUtils.isEmpty(data.getKey()) && data.getDataType() != null)
		{
			long rowid=-1;
			ContentValues values=new ContentValues();
			values.put("key", data.getKey());
			// Null and empty strings are both saved as "", so getGlobalDataByKey reads them back
			// as an empty string, not null.
			String mStr = TextUtils.isEmpty(data.getmStr()) ? "" : Base64.encodeToString(data.getmStr().getBytes(), 0);
			values.put("m_str", mStr);
			values.put("m_boolean", data.ismBoolean());
			values.put("m_int", data.getmInt());
			values.put("m_long", data.getmLong());
			values.put("m_float", data.getmFloat());
			values.put("data_type", data.getDataType().getValue());
			// A null date is stored as SQL NULL, which getGlobalDataByKey reads back as a null
			// date.
			String mDateStr = null;
			if (data.getmDate() != null) {
				mDateStr = sDateFormat.format(data.getmDate());
			}
			values.put("m_date", mDateStr);
            try {
                // insert returns the new row id, or -1 on a database error; the catch keeps -1 for
                // thrown errors.
                rowid = sqLiteDatabase.insert("t_global_data", null, values);
            }catch (Exception e) {
                e.printStackTrace();
            }
			return rowid;
		}
		return -1;
	}
	
	/**
	 * 根据id更新指定的数据
	 * @param data
	 * @return 更新的行数，参数无效返回-1
	 */
	private int updateDataById(GlobalData data){
        // Requiring a positive id makes the id clause target one existing row; returning -1 here
        // keeps invalid input distinct from 0 rows changed.
        if(data != null && !TextUtils.isEmpty(data.getKey()) && data.getId() > 0 && data.getDataType() != null){
			ContentValues values=new ContentValues();
			values.put("key", data.getKey());
			String mStr = TextUtils.isEmpty(data.getmStr()) ? "" : Base64.encodeToString(data.getmStr().getBytes(), 0);
			values.put("m_str", mStr);
			values.put("m_boolean", data.ismBoolean());
			values.put("m_int", data.getmInt());
			values.put("m_long", data.getmLong());
			values.put("m_float", data.getmFloat());
			values.put("data_type", data.getDataType().getValue());
			String mDateStr = null;
			if (data.getmDate() != null) {
				mDateStr = sDateFormat.format(data.getmDate());
			}
			values.put("m_date", mDateStr);
            int n=0;
            try {
                // Every column is rewritten, including key and the type, so the row's fields are
                // fully replaced by those in data.
                n = sqLiteDatabase.update("t_global_data", values, "id= ? ", new String[] { String.valueOf(data.getId()) });
            }catch (Exception e) {
                    e.printStackTrace();
            }
            return n;
		}
        return -1;
	}
	
	/**
	 * 查询key是个否已经存有数据
	 * @param key
	 * @return
	 */
	public boolean contains(String key) {
		boolean ret = false;
		if(!TextUtils.isEmpty(key)){ 
			String sql = "select count(*) from "+ "t_global_data" + " where "+ "key" + "=?"; 
			Cursor cursor = null;
		    try { 
		    	cursor = sqLiteDatabase.rawQuery(sql, new String[]{key}); 
		        // count(*) always yields one row, so moveToFirst has data whenever the query
		        // itself succeeded.
		        cursor.moveToFirst(); 
		        long count = cursor.getLong(0);
		        ret = (count > 0);
		    } catch (Exception e) {  
		    	e.printStackTrace();
		    }finally{
		    	if (cursor != null && !cursor.isClosed()) {
		    		cursor.close();
				}
		    }
		}
	    return ret;
	}
	
	
	/**
	 * 查询key是个否已经存有数据
	 * @param data
	 * @return 如果key已存在，返回对应的id，否则，返回-1
	 */
	private long hasData(GlobalData data) {
		long retLong = -1;
		if(data != null && !TextUtils.isEmpty(data.getKey())){ 
			String sql = "select * from "+ "t_global_data" + " where "+ "key" + "=?"; 
			Cursor cursor = null;
		    try { 
		    	cursor = sqLiteDatabase.rawQuery(sql, new String[]{data.getKey()}); 
		        // Only the first row returned is checked, and an id of 0 or below is treated as
		        // not found.
		        if (cursor.moveToFirst()) {
		        	long id = cursor.getLong(cursor.getColumnIndex("id"));
		        	if (id > 0) {
		        		retLong = id;
					}
				}
		    } catch (Exception e) {  
		    	e.printStackTrace();
		    }finally{
		    	if(cursor != null && !cursor.isClosed()){
		    		cursor.close();
		    	}
		    }
		}
	    return retLong;
	}
	
	/**
	 * 获取保存的总的数据
	 * @return the number of data.
	 */
	public long getCount() {
		long count = 0;
		String sql = "select count(*) from "+ "t_global_data";
		Cursor cursor = null;
	    try {  
	    	cursor = sqLiteDatabase.rawQuery(sql, null); 
	        cursor.moveToFirst(); 
	        // On error count stays 0, the same value an empty table gives.
	        count = cursor.getLong(0);  
	    } catch (Exception e) {  
	    	e.printStackTrace();
	    }finally{
	    	if(cursor != null && !cursor.isClosed()){
	    		cursor.close();
	    	}
	    }
	    return count;
	}
	
	/**
	 * 清空所有数据
	 * @return the boolean result.
	 */
	public boolean clearAll() {
		String sql = "delete from "+ "t_global_data";
		Cursor cursor = null;
		// Starting at true means an exception before the check makes the method return false.
		Boolean hasData = true;
		try {
			 sqLiteDatabase.execSQL(sql);
			 // Re-reading the table after the delete confirms it; for example, if one row
			 // survived, moveToFirst is true and clearAll returns false.
			 cursor = sqLiteDatabase.query("t_global_data", null, null, null, null, null, null);
			 hasData = cursor.moveToFirst();
		}catch (Exception e) {  
	    	e.printStackTrace();
	    }finally{
	    	if(cursor != null && !cursor.isClosed()){
	    		cursor.close();
	    	}
	    }
		return !hasData;
	}

}
