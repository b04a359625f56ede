/*
 * Converts between "yyyy-MM-dd HH:mm:ss" style strings, Date objects and epoch-millisecond
 * strings, and formats durations and chat-style times. Parsing helpers print the ParseException
 * and fall back to the current Date or an empty string instead of throwing. StampDiscount and
 * TimeDiscount build on DateStringToStamp, so a bad oldDate there becomes an empty string that
 * Long.parseLong rejects with NumberFormatException.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {


	public static Date DateStringToDate(String TextDate) {
		SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = dateFormate.parse(TextDate);
		} catch (ParseException e) {
			e.printStackTrace();
			// An unparsable string yields the current time rather than null.
			date = new Date();
		}
		return date;
	}


	public static String DateStringToStamp(String TextDate) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateTime = "";
		try {
			Date d = format.parse(TextDate);

			long l = d.getTime();
			String str = String.valueOf(l);
			dateTime = str;

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateTime;
	}


	public static String DateStringToStamp2(String TextDate) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String dateTime = "";
		try {
			Date d = format.parse(TextDate);

			long l = d.getTime();
			String str = String.valueOf(l);
			dateTime = str;

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateTime;
	}


	public static String DateToStamp(Date dateText) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateTime = "";
		try {
			// Formatting then parsing back truncates to whole seconds, so 12:00:00.750 gives the
			// stamp of 12:00:00.000.
			Date d = format.parse(format.format(dateText));
			long l = d.getTime();
			String str = String.valueOf(l);
			dateTime = str;

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateTime;
	}


	public static String GetCurrentDay() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		return str;
	}


	public static String GetCurrentTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		return str;
	}


	public static String StampDiscount(String oldDate, String newTime, String DiscountTime) {
		String res = "";
		String TamTime = oldDate;
		Long res1 = Long.parseLong(DateStringToStamp(TamTime));
		String SN = DiscountTime;
		String ND = newTime;
		// Shifts oldDate back by the elapsed newTime minus DiscountTime: with newTime 5000 and
		// DiscountTime 2000, the result is 3000 ms before oldDate, then formatted by
		// StampToDateString.
		long DD = Long.parseLong(ND) - Long.parseLong(SN);
		long resultTime1 = res1 - DD;
		res = String.valueOf(resultTime1);
		res = StampToDateString(res);
		return res;
	}


	public static String StampToDateString(String Str) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// DateFormat.format accepts a Number and treats it as epoch milliseconds.
		Long lt = new Long(Str);
		String res = sdf.format(lt);

		return res;
	}


	public static String TimeDiscount(String oldDate, String newTime, String DiscountTime) {
		String res = "";
		String TamTime = oldDate;
		Long res1 = Long.parseLong(DateStringToStamp(TamTime));
		String SN = DiscountTime;
		String ND = newTime;
		// Same arithmetic as StampDiscount, but the raw millisecond string is returned.
		long DD = Long.parseLong(ND) - Long.parseLong(SN);
		long resultTime1 = res1 - DD;
		res = String.valueOf(resultTime1);
		return res;
	}


	public static String formatDateTime_YT(long ms) {
		Date curDate2 = new Date(ms);
		SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		// ca1 becomes today at 00:00:00 and ca2 yesterday at 00:00:00, both keeping the current
		// instant's milliseconds; on the first of a month, day 0 is normalized by the lenient
		// Calendar to the previous month's last day.
		Calendar c = Calendar.getInstance();
		Calendar ca1 = Calendar.getInstance();
		ca1.set(Calendar.YEAR, c.get(Calendar.YEAR));
		ca1.set(Calendar.MONTH, c.get(Calendar.MONTH));
		ca1.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH));
		ca1.set(Calendar.HOUR_OF_DAY, 0);
		ca1.set(Calendar.MINUTE, 0);
		ca1.set(Calendar.SECOND, 0);
		Calendar ca2 = Calendar.getInstance();
		ca2.set(Calendar.YEAR, c.get(Calendar.YEAR));
		ca2.set(Calendar.MONTH, c.get(Calendar.MONTH));
		ca2.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 1);
		ca2.set(Calendar.HOUR_OF_DAY, 0);
		ca2.set(Calendar.MINUTE, 0);
		ca2.set(Calendar.SECOND, 0);
		c.setTime(curDate2);

		// Times after today's midnight show only HH:mm, times within yesterday show 昨天 plus HH:mm,
		// and older times or an instant equal to a boundary get the full date.
		if (c.after(ca1)) {
			final String dString = formatter2.format(curDate2);
			final String[] dsString = dString.split(" ");
			return dsString[1];
		} else if (c.before(ca1) && c.after(ca2)) {
			final String dString = formatter2.format(curDate2);
			final String[] dsString = dString.split(" ");
			return ("昨天" + " " + dsString[1]);
		} else {
			return formatter2.format(curDate2);
		}

	}


	public static String getTimeStrBySecond(int second) {
		if (second <= 0) {
			return "00:00:00";
		}
		// Splits into hours, minutes and seconds: 3725 gives 1 h with 125 left, then 2 min and 5
		// s, so "01:02:05"; hours of 100 or more print all their digits.
		int h = second / 3600;
		if (h > 0) {
			second -= h * 3600;
		}
		int d = second / 60;
		if (d > 0) {
			second -= d * 60;
		}
		int s = second;
		return (h >= 10 ? h + "" : "0" + h)
				+ ":" + (d >= 10 ? d + "" : "0" + d)
				+ ":" + (s >= 10 ? s + "" : "0" + s);
	}

}
