/*
 * Converts between epoch milliseconds, Date objects and formatted strings using SimpleDateFormat,
 * and compares a formatted date with the current time at the precision of its pattern.
 */
package com.dorbevan.parqyt.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils 
{
	public static class TimeConverter
	{
		/**
		 * Uses a Calendar in the default time zone only to produce the Date for those
		 * milliseconds.
		 */
		public static Date millisToDate(long millis)
		{
			Calendar calendar = Calendar.getInstance();
			
			calendar.setTimeInMillis(millis);
			
			return calendar.getTime();
		}
	}
	
	/**
	 * A pattern that SimpleDateFormat rejects throws IllegalArgumentException from the
	 * constructor, and it is not caught here.
	 */
	public static String formatMillis(long millis, String format)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		
		Calendar calendar = Calendar.getInstance();
		
		calendar.setTimeInMillis(millis);
		
		return dateFormat.format(calendar.getTime());
	}
	
	public static String formatCurrentDate(String format) 
	{
        return formatDate(getCurrentDate(), format);
    }

    /**
     * Parses with the source pattern and formats with the destination pattern. On a parse failure
     * the stack trace is printed and null is returned; a rejected pattern throws instead.
     */
    public static String reformatDate(String dateString, String sourceDateFormat, String destinationDateFormat) 
    {
        SimpleDateFormat sourceFormat = new SimpleDateFormat(sourceDateFormat);

        SimpleDateFormat destinationFormat = new SimpleDateFormat(destinationDateFormat);

        String formattedDate = null;

        try 
        {
            Date parsedDate = sourceFormat.parse(dateString);

            formattedDate = destinationFormat.format(parsedDate);
        }
        catch (ParseException e) 
        {
            e.printStackTrace();
        }

        return formattedDate;
    }

    public static String formatDate(Date date, String format) 
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());

        return dateFormat.format(date);
    }
    
    /**
     * Catches every exception, so a rejected pattern, a null input or unparseable text all return
     * null.
     */
    public static Date parseDate(String date, String format)
    {
    	try 
        {
        	SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());

            return sdf.parse(date);
        } 
        catch (Exception ex) 
        {
            return null;
        }
    }

    public static Date getCurrentDate() 
    {
        return Calendar.getInstance().getTime();
    }
    
    /**
     * The current time is formatted and re-parsed through the same pattern, so it is cut to that
     * pattern's precision. For example, with "dd/MM/yyyy" now becomes midnight today. An
     * unparseable date leaves parsedDate null and returns false.
     */
    public static Boolean isDateNotAfterNow(String date, String format)
    {
    	Date parsedDate = DateUtils.parseDate(date, format);
    	
    	// A pattern that SimpleDateFormat rejects throws here, from formatCurrentDate, even though
    	// parseDate on the previous line caught it.
    	Date currentDay = DateUtils.parseDate(DateUtils.formatCurrentDate(format), format);
    	
    	Boolean result = true;
    	
    	// A date before or equal to the truncated now returns true; a later one returns false.
    	if(parsedDate == null || parsedDate.after(currentDay))
    	{
    		result = false;
    	}
    	else if(parsedDate.equals(currentDay))
    	{
    		result = true;
    	}
    	
    	return result;
    }
    
    /**
     * Gives twelve digits with no separators: day, month, two-digit year, hours, minutes and
     * seconds, in the default time zone.
     */
    public static String formatTimestampNow()
    {
    	SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyHHmmss");
    	
    	return sdf.format(new Date());
    }
}
