/*
 * Hands out one shared Logger, built lazily on first request: LoggerDefault when
 * Constants.Config.LOG is set, otherwise LoggerNormal, unless setLogger supplied one first.
 */
package com.zenroro.app.utils.log;

import com.zenroro.app.Constants;

public final class LogManager {
	private static Logger logger = null;

	public static Logger getLogger() {
		if (logger != null) {
			return logger;
		}
		synchronized (LogManager.class) {
			if (Constants.Config.LOG) {
				logger = new LoggerDefault();
			} else {
				logger = new LoggerNormal();
			}
		}
		return logger;
	}

	/**
	 * 自定义Logger
	 * 
	 * @param mLogger
	 */
	public static void setLogger(Logger mLogger) {
		logger = mLogger;
	}

}
