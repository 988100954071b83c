/*
 * Logger that drops everything: each of the ten debug, error, info, verbose and warning methods
 * ignores its tag, message and throwable and returns 0, so putting it in place silences logging
 * without touching callers.
 */
package com.zenroro.app.utils.log;

/**
 * 发布模式的日志：不输出
 */
public class LoggerNormal implements Logger {
	public int d(String tag, String message) { return 0; }
	public int d(String tag, String message, Throwable tr) { return 0; }
	public int e(String tag, String message) { return 0; }
	public int e(String tag, String message, Throwable tr) { return 0; }
	public int i(String tag, String message) { return 0; }
	public int i(String tag, String message, Throwable tr) { return 0; }
	public int v(String tag, String message) { return 0; }
	public int v(String tag, String message, Throwable tr) { return 0; }
	public int w(String tag, String message) { return 0; }
	public int w(String tag, String message, Throwable tr) { return 0; }
}
