/*
 * Stand-in for the JSR-48 WBEM API class javax.cim.CIMDateTime, holding only the members this
 * project calls.
 */
package javax.cim;

import java.io.Serializable;

/**
 * A DMTF datetime value: either an absolute point in time or an interval.
 */
public abstract class CIMDateTime implements Comparable<CIMDateTime>, Serializable
{

	private static final long serialVersionUID = 1L;

	/**
	 * Returns the value in its DMTF string form.
	 * 
	 * @return the 25-character DMTF datetime string
	 */
	public abstract String getDateTimeString();

	/**
	 * The value in microseconds (since 1970-01-01 UTC for an absolute value, the span for an
	 * interval), used to order values of the same kind.
	 * 
	 * @return microseconds
	 */
	abstract long toMicroseconds();

	/**
	 * Orders two values of the same kind by time.
	 * 
	 * @param pOther the value to compare with
	 * @return a negative number, zero or a positive number as this value is earlier or shorter,
	 *         equal, or later or longer
	 * @throws IllegalArgumentException if an absolute value is compared with an interval
	 */
	public int compareTo(CIMDateTime pOther)
	{
		if (getClass() != pOther.getClass())
			throw new IllegalArgumentException("Cannot compare " + getDateTimeString() + " with "
					+ pOther.getDateTimeString());
		return Long.compare(toMicroseconds(), pOther.toMicroseconds());
	}

	@Override
	public boolean equals(Object pOther)
	{
		return pOther != null && pOther.getClass() == getClass()
				&& getDateTimeString().equals(((CIMDateTime) pOther).getDateTimeString());
	}

	@Override
	public int hashCode()
	{
		return getDateTimeString().hashCode();
	}

	/**
	 * @return the DMTF string form, as getDateTimeString()
	 */
	@Override
	public String toString()
	{
		return getDateTimeString();
	}

	/**
	 * Reads a run of decimal digits from a DMTF datetime string.
	 * 
	 * @param pText the datetime string
	 * @param pStart index of the first digit
	 * @param pEnd index after the last digit
	 * @return the number
	 * @throws IllegalArgumentException if a character is not a digit
	 */
	static int digits(String pText, int pStart, int pEnd)
	{
		int value = 0;
		for (int i = pStart; i < pEnd; i++)
		{
			char c = pText.charAt(i);
			if (c < '0' || c > '9')
				throw new IllegalArgumentException("Invalid CIM datetime: " + pText);
			value = value * 10 + (c - '0');
		}
		return value;
	}
}
