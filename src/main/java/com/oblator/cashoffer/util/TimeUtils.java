/*
 * Formats the time between two millisecond timestamps as a single-unit Chinese phrase and exposes
 * the server-corrected clock.
 */
package com.oblator.cashoffer.util;

import java.util.Date;

public final class TimeUtils {
	private static TimeUtils instance = new TimeUtils();
	
	// hide default constructor
    private TimeUtils() { 
    }
	
	public static TimeUtils getInstance() {
        return instance;
    }
    
	public static String formatTimeLeft(long startTime, long endTime) {
    	final long period = (new Date(endTime)).getTime() - startTime;
    	
		long seconds = period / 1000; 
		long days = seconds / (24 * 3600);
		long hours = seconds % (24 * 3600) / 3600;
		long mins = seconds % 3600 / 60;
		long secs = seconds % 3600;
		
		String left;
		// Picks the largest whole unit: 90,000,000 ms is 90,000 s, which gives 1 day, while
		// 5,400,000 ms gives 0 days and 1 hour.
		if (days >= 1) {
			left = days + "天后";
		}
		else if (days < 1 && hours >= 1) {
			left = hours + "小时后";
		}
		else if (hours < 1 && mins >= 1) {
			left = mins + "分钟后";
		}
		else {
			left = secs + "秒后";
		}
		
		return left;
    }
    
    public static long currentServerTime() {
    	// Delegates to the corrected time kept by ServerTime.
    	return ServerTime.getInstance().getCorrectedTime();
    }

}
