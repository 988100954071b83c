/*
 * Stores string key-value pairs in a single preferences file named sp_app. The file is opened from
 * the application's base context with a mode fixed once at class load, and each accessor reopens
 * it by name.
 */
package com.zenroro.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import com.zenroro.app.DoctorApplication;

/**
 * 持久化数据存取
 */
public class AppSPUtils {

	/**
	 * MODE_MULTI_PROCESS is only requested above API 10.
	 */
	private final static int MODE_SPEC;
	static{
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1){
			MODE_SPEC = Context.MODE_PRIVATE;
		}else{
			MODE_SPEC = Context.MODE_MULTI_PROCESS;
		}
	}
	

	/**
	 * 获取SharedPreferences对象
	 */
	public static SharedPreferences getSharedPreferences(String key){
		// Every file opened here uses MODE_SPEC, so callers choose only the file name.
		return DoctorApplication.getInstance().getBaseContext().getSharedPreferences(key, MODE_SPEC);
	}
	
	/**
	 * 获取App SharedPreferences对象
	 */
	public static SharedPreferences getAppSharedPreferences(){
		return getSharedPreferences("sp_app");
	}

	public static String getValueFromPrefrences(String key,String defValue){
		SharedPreferences sp = getAppSharedPreferences();
		return sp != null ? sp.getString(key, defValue) : defValue;
	}

	public static void  setValueToPrefrences(String key,String value){
		try {
			SharedPreferences sp = getAppSharedPreferences();
			if(sp!=null){
				Editor edit = sp.edit();
				// commit() writes before returning, and any exception is printed and swallowed, so
				// callers can't tell that a write failed.
				edit.putString(key, value).commit();
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}


	public static void clean(){

		try {
			if(getAppSharedPreferences()!=null){
				Editor edit= getAppSharedPreferences().edit();
				// Clears every key in sp_app only and leaves other preference files untouched.
				edit.clear().commit();
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}



	
	
}
