/*
 * Turns two Unix timestamps, given as decimal strings of seconds, into days, hours, minutes and
 * seconds, either as labelled text or as a signed array. It also formats a single timestamp as
 * month, day and time.
 */
package com.telvanor.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateDistance {
	
	public static String getDistanceTime(String startTime, String endTime) {  
	    long day = 0;  
	    long hour = 0;  
	    long min = 0;  
	    long sec = 0;  
	    
	    try {
	    	// Seconds are scaled to milliseconds, and each unit is its whole count minus what the
	    	// larger units already used. For example, start "0" and end "3725" give 3725000 ms,
	    	// which is 0 days, 1 hour, 2 min and 5 sec. A parse error leaves all four at zero.
	    	long time1 = Long.parseLong(startTime) * 1000;  
		    long time2 = Long.parseLong(endTime) * 1000;
		    long diff = time2 - time1;  
		    day = diff / (24 * 60 * 60 * 1000);  
		    hour = (diff / (60 * 60 * 1000) - day * 24);  
		    min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);  
		    sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);  
	    } catch (NumberFormatException e) {
			e.printStackTrace();
		}
	    
	    // Division truncates toward zero, so a start later than the end makes every part zero or
	    // negative, and Math.abs prints the sizes. Leading zero units are left out, so the example
	    // prints "1小时2分5秒".
	    if(day == 0 && hour == 0){  
	        return  Math.abs(min)+"分"+Math.abs(sec)+"秒";  
	    } else if (day == 0) {  
	        return Math.abs(hour)+"小时"+Math.abs(min)+"分"+Math.abs(sec)+"秒";  
	    } else {  
	        return  Math.abs(day)+"天"+Math.abs(hour)+"小时"+Math.abs(min)+"分"+Math.abs(sec)+"秒";  
	    } 
	}
	
	/**
	 * Same breakdown without abs, so the array keeps a negative sign when the end comes before the
	 * start.
	 */
	public static long[] getDistanceTimes(String startTime, String endTime) {  
	    long day = 0;  
	    long hour = 0;  
	    long min = 0;  
	    long sec = 0;  
	    
	    try {
	    	long time1 = Long.parseLong(startTime) * 1000;  
		    long time2 = Long.parseLong(endTime) * 1000;
		    long diff = time2 - time1;  
		    day = diff / (24 * 60 * 60 * 1000);  
		    hour = (diff / (60 * 60 * 1000) - day * 24);  
		    min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);  
		    sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);  
	    } catch (NumberFormatException e) {
			e.printStackTrace();
		}
	    
	    return new long[]{day,hour,min,sec};
	}  

	
	public static String formattime(String time) {
		String timeStr = "";
		// Parses and formats only when Utils.isNull returns true, otherwise it returns the empty
		// string. The format uses the default time zone.
		if(Utils.isNull(time)) {
			long currentTime = Long.parseLong(time);
			SimpleDateFormat format =  new SimpleDateFormat("MM月dd日 HH:mm");  
			timeStr = format.format(new Date(currentTime * 1000));
		}
		
		return timeStr;
	}

}
