/*
 * Lazily created singleton that reports whether the device runs at least API 11 (HONEYCOMB).
 */
package com.zenroro.app.utils;

import android.os.Build;

public class SysinfoHelper {
	private static SysinfoHelper instance = null;
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized SysinfoHelper getInstance() {
		if (instance == null) {
			instance = new SysinfoHelper();
		}
		return instance;
	}

	// hardware acceleration needs API level 11 or higher
	public boolean supportHardwareAccelerated()
	{
    	boolean isSupported = true;
    	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
    		isSupported = false;
    	}

		return isSupported;
	}
	
}
