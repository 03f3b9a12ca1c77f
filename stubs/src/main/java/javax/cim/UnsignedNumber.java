/*
 * Part of the stand-in for the JSR-48 WBEM API (javax.cim): the shared, non-public base of
 * UnsignedInteger8, UnsignedInteger16 and UnsignedInteger32.
 */
package javax.cim;

/**
 * An unsigned CIM integer held in a long, compared and printed by value.
 */
abstract class UnsignedNumber extends Number
{

	private static final long serialVersionUID = 1L;

	/** The value. */
	final long mValue;

	/**
	 * @param pValue the value
	 * @param pMax the largest value allowed
	 * @throws IllegalArgumentException if the value is out of range
	 */
	UnsignedNumber(long pValue, long pMax)
	{
		if (pValue < 0 || pValue > pMax)
			throw new IllegalArgumentException("Value out of range 0.." + pMax + ": " + pValue);
		mValue = pValue;
	}

	/**
	 * @param pValue decimal text
	 * @param pMax the largest value allowed
	 * @return the value
	 * @throws NumberFormatException if the text is not a number from 0 to pMax
	 */
	static long parse(String pValue, long pMax)
	{
		long value = Long.parseLong(pValue.trim());
		if (value < 0 || value > pMax)
			throw new NumberFormatException("Value out of range 0.." + pMax + ": " + pValue);
		return value;
	}

	@Override
	public boolean equals(Object pOther)
	{
		return pOther != null && pOther.getClass() == getClass()
				&& ((UnsignedNumber) pOther).mValue == mValue;
	}

	@Override
	public int hashCode()
	{
		return Long.hashCode(mValue);
	}

	/** @return the value in decimal */
	@Override
	public String toString()
	{
		return Long.toString(mValue);
	}

	@Override
	public int intValue()
	{
		return (int) mValue;
	}

	@Override
	public long longValue()
	{
		return mValue;
	}

	@Override
	public float floatValue()
	{
		return mValue;
	}

	@Override
	public double doubleValue()
	{
		return mValue;
	}
}
