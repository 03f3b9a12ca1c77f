/*
 * Stand-in for the JSR-48 WBEM API class javax.cim.CIMDateTimeInterval, holding only the members
 * this project calls.
 */
package javax.cim;

/**
 * A DMTF datetime interval, {@code ddddddddhhmmss.mmmmmm:000}: 8 day digits, hours, minutes,
 * seconds, a dot, 6 microsecond digits and ":000".
 */
public class CIMDateTimeInterval extends CIMDateTime
{

	private static final long serialVersionUID = 1L;

	private static final long MILLIS_PER_DAY = 86400000L;

	private final int mDays;
	private final int mHours;
	private final int mMinutes;
	private final int mSeconds;
	private final int mMicroseconds;

	/**
	 * Creates an interval from its fields.
	 * 
	 * @param pDays days, 0 to 99999999
	 * @param pHours hours, 0 to 23
	 * @param pMinutes minutes, 0 to 59
	 * @param pSeconds seconds, 0 to 59
	 * @param pMicroseconds microseconds, 0 to 999999
	 * @throws IllegalArgumentException if a field is out of range
	 */
	public CIMDateTimeInterval(int pDays, int pHours, int pMinutes, int pSeconds, int pMicroseconds)
	{
		if (pDays < 0 || pDays > 99999999 || pHours < 0 || pHours > 23 || pMinutes < 0
				|| pMinutes > 59 || pSeconds < 0 || pSeconds > 59 || pMicroseconds < 0
				|| pMicroseconds > 999999)
			throw new IllegalArgumentException("Invalid CIM interval field");
		mDays = pDays;
		mHours = pHours;
		mMinutes = pMinutes;
		mSeconds = pSeconds;
		mMicroseconds = pMicroseconds;
	}

	/**
	 * Creates an interval spanning the given milliseconds.
	 * 
	 * @param pMilliseconds the span, not negative
	 * @throws IllegalArgumentException if the span is negative or too long
	 */
	public CIMDateTimeInterval(long pMilliseconds)
	{
		this(checkedDays(pMilliseconds), (int) (pMilliseconds / 3600000L % 24),
				(int) (pMilliseconds / 60000L % 60), (int) (pMilliseconds / 1000L % 60),
				(int) (pMilliseconds % 1000) * 1000);
	}

	/**
	 * Parses a DMTF interval string.
	 * 
	 * @param pInterval the 25-character string, e.g. "00002345235535.239000:000"
	 * @throws IllegalArgumentException if the text is not a valid interval
	 */
	public CIMDateTimeInterval(String pInterval)
	{
		this(digits(checkedText(pInterval), 0, 8), digits(pInterval, 8, 10),
				digits(pInterval, 10, 12), digits(pInterval, 12, 14), digits(pInterval, 15, 21));
	}

	private static String checkedText(String pInterval)
	{
		if (pInterval == null || pInterval.length() != 25 || pInterval.charAt(14) != '.'
				|| !pInterval.endsWith(":000"))
			throw new IllegalArgumentException("Invalid CIM interval: " + pInterval);
		return pInterval;
	}

	private static int checkedDays(long pMilliseconds)
	{
		if (pMilliseconds < 0 || pMilliseconds / MILLIS_PER_DAY > 99999999)
			throw new IllegalArgumentException("Invalid CIM interval: " + pMilliseconds + " ms");
		return (int) (pMilliseconds / MILLIS_PER_DAY);
	}

	@Override
	long toMicroseconds()
	{
		return getTotalMilliseconds() * 1000L + mMicroseconds % 1000;
	}

	@Override
	public String getDateTimeString()
	{
		return String.format("%08d%02d%02d%02d.%06d:000", mDays, mHours, mMinutes, mSeconds,
				mMicroseconds);
	}

	/** @return the days */
	public int getDays()
	{
		return mDays;
	}

	/** @return the hours, 0 to 23 */
	public int getHours()
	{
		return mHours;
	}

	/** @return the minutes */
	public int getMinutes()
	{
		return mMinutes;
	}

	/** @return the seconds */
	public int getSeconds()
	{
		return mSeconds;
	}

	/** @return the microseconds within the second */
	public int getMicroseconds()
	{
		return mMicroseconds;
	}

	/**
	 * @return the whole span in milliseconds (sub-millisecond digits dropped)
	 */
	public long getTotalMilliseconds()
	{
		return mDays * MILLIS_PER_DAY + mHours * 3600000L + mMinutes * 60000L + mSeconds * 1000L
				+ mMicroseconds / 1000;
	}
}
