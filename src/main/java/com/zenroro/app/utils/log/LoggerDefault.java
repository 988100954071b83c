/*
 * Implements Logger by passing every level and overload straight to android.util.Log with the same
 * tag, message and throwable. Log's result is returned unchanged, and nothing is filtered, so
 * every message reaches the system log.
 */
package com.zenroro.app.utils.log;

import android.util.Log;

/**
 * 开发模式的日志：写入 Android 日志
 */
public class LoggerDefault implements Logger {
	public int d(String tag, String message) { return Log.d(tag, message); }
	public int d(String tag, String message, Throwable tr) { return Log.d(tag, message, tr); }
	public int e(String tag, String message) { return Log.e(tag, message); }
	public int e(String tag, String message, Throwable tr) { return Log.e(tag, message, tr); }
	public int i(String tag, String message) { return Log.i(tag, message); }
	public int i(String tag, String message, Throwable tr) { return Log.i(tag, message, tr); }
	public int v(String tag, String message) { return Log.v(tag, message); }
	public int v(String tag, String message, Throwable tr) { return Log.v(tag, message, tr); }
	public int w(String tag, String message) { return Log.w(tag, message); }
	public int w(String tag, String message, Throwable tr) { return Log.w(tag, message, tr); }
}
