/*
 * Mutable bean for one key-value row. The row has a field for every value type, and dataType says
 * which of them holds the real value. GlobalDataUtils fills only mStr, mBoolean and mLong, so the
 * int, float and date fields keep their defaults when a row comes from there.
 */
package com.zenroro.app.domain;

import com.zenroro.app.type.DataType;

import java.util.Date;

/**
 * t_global_data 表的一条键值数据
 */
public class GlobalData {
	private long id;
	private String key;
	private String mStr;
	private boolean mBoolean;
	private int mInt;
	private long mLong;
	private float mFloat;
	private Date mDate;
	private DataType dataType;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }
	public String getmStr() { return mStr; }
	public void setmStr(String mStr) { this.mStr = mStr; }
	public boolean ismBoolean() { return mBoolean; }
	public void setmBoolean(boolean mBoolean) { this.mBoolean = mBoolean; }
	public int getmInt() { return mInt; }
	public void setmInt(int mInt) { this.mInt = mInt; }
	public long getmLong() { return mLong; }
	public void setmLong(long mLong) { this.mLong = mLong; }
	public float getmFloat() { return mFloat; }
	public void setmFloat(float mFloat) { this.mFloat = mFloat; }
	public Date getmDate() { return mDate; }
	public void setmDate(Date mDate) { this.mDate = mDate; }
	public DataType getDataType() { return dataType; }
	public void setDataType(DataType dataType) { this.dataType = dataType; }
}
