/*
 * Stand-in for the JSR-48 WBEM API class javax.cim.CIMDateTimeAbsolute, holding only the members
 * this project calls.
 */
package javax.cim;

import java.time.DateTimeException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Calendar;

/**
 * An absolute DMTF datetime, {@code yyyymmddhhmmss.mmmmmmsutc}: 14 digits, a dot, 6 microsecond
 * digits, a sign and a 3-digit offset from UTC in minutes.
 */
public class CIMDateTimeAbsolute extends CIMDateTime
{

	private static final long serialVersionUID = 1L;

	private final int mYear;
	private final int mMonth;
	private final int mDay;
	private final int mHour;
	private final int mMinute;
	private final int mSecond;
	private final int mMicrosecond;
	/** Signed offset from UTC in minutes. */
	private final int mUTCOffset;

	/**
	 * Creates the current local time.
	 */
	public CIMDateTimeAbsolute()
	{
		this(Calendar.getInstance());
	}

	/**
	 * Creates the time of a calendar, with its zone's offset from UTC.
	 * 
	 * @param pCalendar the calendar
	 */
	public CIMDateTimeAbsolute(Calendar pCalendar)
	{
		mYear = pCalendar.get(Calendar.YEAR);
		mMonth = pCalendar.get(Calendar.MONTH) + 1;
		mDay = pCalendar.get(Calendar.DAY_OF_MONTH);
		mHour = pCalendar.get(Calendar.HOUR_OF_DAY);
		mMinute = pCalendar.get(Calendar.MINUTE);
		mSecond = pCalendar.get(Calendar.SECOND);
		mMicrosecond = pCalendar.get(Calendar.MILLISECOND) * 1000;
		mUTCOffset = (pCalendar.get(Calendar.ZONE_OFFSET) + pCalendar.get(Calendar.DST_OFFSET)) / 60000;
	}

	/**
	 * Parses a DMTF absolute datetime string.
	 * 
	 * @param pDateTime the 25-character string, e.g. "19980525133015.000000-300"
	 * @throws IllegalArgumentException if the text is not a valid absolute datetime
	 */
	public CIMDateTimeAbsolute(String pDateTime)
	{
		if (pDateTime == null || pDateTime.length() != 25 || pDateTime.charAt(14) != '.'
				|| (pDateTime.charAt(21) != '+' && pDateTime.charAt(21) != '-'))
			throw new IllegalArgumentException("Invalid CIM absolute datetime: " + pDateTime);
		mYear = digits(pDateTime, 0, 4);
		mMonth = digits(pDateTime, 4, 6);
		mDay = digits(pDateTime, 6, 8);
		mHour = digits(pDateTime, 8, 10);
		mMinute = digits(pDateTime, 10, 12);
		mSecond = digits(pDateTime, 12, 14);
		mMicrosecond = digits(pDateTime, 15, 21);
		int offset = digits(pDateTime, 22, 25);
		mUTCOffset = pDateTime.charAt(21) == '-' ? -offset : offset;
		try
		{
			toMicroseconds();
		}
		catch (DateTimeException e)
		{
			throw new IllegalArgumentException("Invalid CIM absolute datetime: " + pDateTime, e);
		}
	}

	@Override
	long toMicroseconds()
	{
		long seconds = LocalDateTime.of(mYear, mMonth, mDay, mHour, mMinute, mSecond)
				.toEpochSecond(ZoneOffset.UTC) - mUTCOffset * 60L;
		return seconds * 1000000L + mMicrosecond;
	}

	@Override
	public String getDateTimeString()
	{
		return String.format("%04d%02d%02d%02d%02d%02d.%06d%c%03d", mYear, mMonth, mDay, mHour,
				mMinute, mSecond, mMicrosecond, mUTCOffset < 0 ? '-' : '+', Math.abs(mUTCOffset));
	}

	/** @return the year */
	public int getYear()
	{
		return mYear;
	}

	/** @return the month, 1 to 12 */
	public int getMonth()
	{
		return mMonth;
	}

	/** @return the day of the month */
	public int getDay()
	{
		return mDay;
	}

	/** @return the hour, 0 to 23 */
	public int getHour()
	{
		return mHour;
	}

	/** @return the minute */
	public int getMinute()
	{
		return mMinute;
	}

	/** @return the second */
	public int getSecond()
	{
		return mSecond;
	}

	/** @return the microseconds within the second */
	public int getMicrosecond()
	{
		return mMicrosecond;
	}

	/** @return the signed offset from UTC in minutes */
	public int getUTCOffset()
	{
		return mUTCOffset;
	}
}
