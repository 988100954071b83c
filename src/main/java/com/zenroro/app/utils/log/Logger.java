/*
 * Logging contract with five levels, each taking a tag and a message, optionally a Throwable, and
 * returning an int; LogManager picks or accepts the implementation.
 */
package com.zenroro.app.utils.log;

public interface Logger {
	public int d(String tag, String message);

	public int d(String tag, String message, Throwable tr);

	public int e(String tag, String message);

	public int e(String tag, String message, Throwable tr);

	public int i(String tag, String message);

	public int i(String tag, String message, Throwable tr);

	public int v(String tag, String message);

	public int v(String tag, String message, Throwable tr);

	public int w(String tag, String message);

	public int w(String tag, String message, Throwable tr);

}
