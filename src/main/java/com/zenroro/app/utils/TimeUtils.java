/*
 * Formats timestamps for display and filters repeated taps. convertTime gives a relative minute,
 * hour or day count with a fixed suffix, or a date pattern for older items. convertMsgTime
 * compares calendar year, month and day to pick a pattern. Both isFastDoubleClick variants and
 * resetLastClickTime share one static lastClickTime, so every caller shares a single tap timer.
 * getDuration measures a media file's length with a MediaPlayer.
 */
package com.zenroro.app.utils;

import android.media.MediaPlayer;

import com.zenroro.app.utils.log.LogManager;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeUtils {
	private static long lastClickTime;
	
	/**
	 * 
	 * @param currentTime
	 * @param pushTime
	 * @return 动态发送时间：返回几分钟前，几小时前，几天前，几月几号
	 */
	public static String convertTime(long currentTime, long pushTime) {
		String result = "";
		// Whole minutes elapsed, truncated: a 150,000 ms gap gives 2.
		long num = (currentTime - pushTime) / 1000 / 60;
		if (num < 60) {
			// Under an hour. A zero or negative count, from a gap under a minute or a pushTime in
			// the future, is shown as 1.
			result = (num <= 0 ? 1 : num) + "\u5206\u949f\ufffd??";
		} else if (num / 60 < 24) {
			// Under a day, counted in whole hours: num 150 gives 2.
			result = ((num / 60) == 0 ? 1 : (num / 60)) + "\u5c0f\u65f6\ufffd??";
		} else if (num / 60 <= 24 * 7) {
			// Up to and including 168 hours, counted in whole days: num 3000 is 50 hours, which
			// gives 2.
			result = (num / 60 / 24 == 0 ? 1 : num / 60 / 24) + "\u5929\u524d";
		} else if (num / 60 > 24 * 7) {
			// Older than a week: the push time is formatted as month, day, hour and minute in the
			// default locale and time zone.
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"MM\u6708dd\u65e5HH\u65f6mm\ufffd??");
			result = sDateFormat.format(new java.util.Date(pushTime));
		} else if(num / 60 / 24 / 365 >=1){
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy\u5e74MM\u6708dd\ufffd??");
			result = sDateFormat.format(new java.util.Date(pushTime));
		} else {
			String pattern = "yyyy-MM-dd HH:mm:ss";
			DateFormat df = new SimpleDateFormat(pattern);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(currentTime);
			String currentTimeTime = df.format(calendar.getTime());
			calendar.setTimeInMillis(pushTime);
			String pushTimeTime = df.format(calendar.getTime());
			
			int currentYear = Integer
					.parseInt(currentTimeTime.substring(0, 4));
			int pushTimeYear = Integer
					.parseInt(pushTimeTime.substring(0, 4));
			SimpleDateFormat sDateFormat = null;
			java.util.Date date = new java.util.Date(pushTime);
			
			if (currentYear > pushTimeYear) {
				sDateFormat = new SimpleDateFormat(
						"yyyy\u5e74MM\u6708dd\ufffd??");
				result = sDateFormat.format(date);
			} else {
				sDateFormat = new SimpleDateFormat("MM\u6708dd\ufffd??");
				result = sDateFormat.format(new java.util.Date(pushTime));
			}
		}
		return result;
	}
	
	public static String convertMsgTime(long currentTime, long pushTime) {
		String result = "";
		String pattern = "yyyy-MM-dd HH:mm:ss";
		// A fixed-width pattern lets year, month and day be sliced by position: characters 0-4,
		// 5-7 and 8-10.
		DateFormat df = new SimpleDateFormat(pattern);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentTime);
		String currentTimeTime = df.format(calendar.getTime());
		calendar.setTimeInMillis(pushTime);
		String pushTimeTime = df.format(calendar.getTime());
		
		int currentYear = Integer
				.parseInt(currentTimeTime.substring(0, 4));
		int pushTimeYear = Integer
				.parseInt(pushTimeTime.substring(0, 4));
		SimpleDateFormat sDateFormat = null;
		java.util.Date date = new java.util.Date(pushTime);
		
		// An earlier year shows the full year, month, day and time.
		if (currentYear > pushTimeYear) {
			sDateFormat = new SimpleDateFormat(
					"yyyy\u5e74MM\u6708dd\ufffd?? HH:mm");
			result = sDateFormat.format(date);
		}else if(currentYear == pushTimeYear){
			
			int currentM = Integer
					.parseInt(currentTimeTime.substring(5, 7));
			int pushTimeM = Integer
					.parseInt(pushTimeTime.substring(5, 7));
			
			// Same year but an earlier month shows month, day and time without the year.
			if(currentM > pushTimeM){
				sDateFormat = new SimpleDateFormat("MM\u6708dd\ufffd?? HH:mm");
				result = sDateFormat.format(date);
			}else if(currentM == pushTimeM){
				int currentD = Integer
						.parseInt(currentTimeTime.substring(8, 10));
				int pushTimeD = Integer
						.parseInt(pushTimeTime.substring(8, 10));
				
				if(currentD > pushTimeD){
					sDateFormat = new SimpleDateFormat("MM\u6708dd\ufffd?? HH:mm");
					result = sDateFormat.format(date);
				}else if(currentD == pushTimeD){
					// The same calendar day in the device's time zone shows only hours and
					// minutes.
					sDateFormat = new SimpleDateFormat("HH:mm");
					result = sDateFormat.format(date);
				}else{
					// A push day later than today, meaning a future timestamp, falls back to the
					// full pattern, as do the later-month and later-year branches below.
					sDateFormat = new SimpleDateFormat(
							"yyyy\u5e74MM\u6708dd\ufffd?? HH:mm");
					result = sDateFormat.format(date);
				}
			}else{
				sDateFormat = new SimpleDateFormat(
						"yyyy\u5e74MM\u6708dd\ufffd?? HH:mm");
				result = sDateFormat.format(date);
			}
		}else{
			sDateFormat = new SimpleDateFormat(
					"yyyy\u5e74MM\u6708dd\ufffd?? HH:mm");
			result = sDateFormat.format(date);
		}
		return result;
	}

	public static String getDate(Long publishTime) {
		DateFormat dateFormat = null;
		String date = "";
		try {
			dateFormat = new SimpleDateFormat("yyyy/MM/dd");
			// DateFormat.format accepts a Number as epoch milliseconds. A null publishTime throws
			// IllegalArgumentException, which is caught, so "" is returned.
			date = dateFormat.format(publishTime);
		} catch (Exception e) {
			LogManager.getLogger().d("doctorHome_app", "TimeUtils getDate err",
					e);
		}

		return date;
	}
	
	/**
	 * Reports a tap within 600 ms of the previous call. Every call records its time, so taps at 0,
	 * 400 and 1100 ms return false, true and false.
	 */
	public static boolean isFastDoubleClick() {
	      long time = System.currentTimeMillis();   
	      long timeD = time - lastClickTime;   
	      if (timeD < 600) {   
	          lastClickTime = time;  
	          return true;   
	      }
	      lastClickTime = time;   
	      return false;   
	 }
	
	/**
	 * Same timer as the no-argument version, with a threshold in milliseconds from the caller; a
	 * threshold of zero or less never reports a fast tap.
	 */
	public static boolean isFastDoubleClick(int mTime) {
	      long time = System.currentTimeMillis();   
	      long timeD = time - lastClickTime;   
	      if (timeD < mTime) {   
	          lastClickTime = time;  
	          return true;   
	      }     
	      lastClickTime = time;   
	      return false;   
	 }
	
	public static void resetLastClickTime() {
		// Zero makes the next call see a huge gap, so it returns false.
		lastClickTime = 0;
	}

	
	/**
	 * 获得音频或视频的时长
	 */
	public static long getDuration(String path) {
		// The result stays -1 for an empty path, a missing file or any playback error.
		long result = -1;// 播放时长毫秒
		
		if(!StringUtils.isEmpty(path)) {
			File file = new File(path);
			
			if (file.exists()) {
				MediaPlayer mediaPlayer = new MediaPlayer();
				
				try {
					mediaPlayer.setDataSource(path);
					// prepare() is synchronous and blocks until the source is ready to report its
					// duration.
					mediaPlayer.prepare();
					result = mediaPlayer.getDuration();
				} catch (Exception e) {
					LogManager.getLogger().d("doctorHome_app", "TimeUtils getDuration(...) err |" + e.toString(), e);
				} finally {
					// Released in finally so the native player is freed whether or not prepare
					// succeeded.
					mediaPlayer.release();
				}
			}
		}

		return result;
	}
}
