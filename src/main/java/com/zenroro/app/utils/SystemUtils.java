/*
 * Platform helpers for network state, the soft keyboard, exiting the app, screen width and
 * manifest meta-data. Each reads what it needs from the given context or activity.
 */
package com.zenroro.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenroro.app.activity.BaseActivity;

/**
 * 系统相关工具
 */
public class SystemUtils {

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and a missing active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void hideSoftInputMethod(Activity activity) {
		View focus = activity.getCurrentFocus();
		// The keyboard is hidden through the focused view's window token, so nothing happens when
		// no view has focus.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** 关闭所有界面并退出 */
	public static void exitSystem(Context context) {
		// Activities are finished before the process is killed. Callers should not expect code
		// placed after exitSystem to run.
		BaseActivity.exitAllActivity();
		Process.killProcess(Process.myPid());
	}

	public static int getScreenWidth(Context context) {
		// Width in pixels for the current orientation.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Returns null when the manifest has no meta-data, the key is absent, or the value is
			// not a string.
			return info.metaData == null ? null : info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
