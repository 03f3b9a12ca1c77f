/*
 * Stand-in for the JSR-48 WBEM API class javax.cim.UnsignedInteger64, holding only the members
 * this project calls.
 */
package javax.cim;

import java.math.BigInteger;

/**
 * An unsigned 64-bit CIM integer (uint64), 0 to 18446744073709551615.
 */
public class UnsignedInteger64 extends Number implements Comparable<UnsignedInteger64>
{

	private static final long serialVersionUID = 1L;

	/** The largest value. */
	private static final BigInteger MAX_VALUE = BigInteger.ONE.shiftLeft(64).subtract(BigInteger.ONE);

	private final BigInteger mValue;

	/**
	 * @param pValue the value in decimal
	 * @throws NumberFormatException if the text is not a number in range
	 */
	public UnsignedInteger64(String pValue)
	{
		mValue = new BigInteger(pValue.trim());
		if (mValue.signum() < 0 || mValue.compareTo(MAX_VALUE) > 0)
			throw new NumberFormatException("Value out of uint64 range: " + pValue);
	}

	@Override
	public int compareTo(UnsignedInteger64 pOther)
	{
		return mValue.compareTo(pOther.mValue);
	}

	@Override
	public boolean equals(Object pOther)
	{
		return pOther instanceof UnsignedInteger64 && ((UnsignedInteger64) pOther).mValue.equals(mValue);
	}

	@Override
	public int hashCode()
	{
		return mValue.hashCode();
	}

	@Override
	public String toString()
	{
		return mValue.toString();
	}

	@Override
	public int intValue()
	{
		return mValue.intValue();
	}

	@Override
	public long longValue()
	{
		return mValue.longValue();
	}

	@Override
	public float floatValue()
	{
		return mValue.floatValue();
	}

	@Override
	public double doubleValue()
	{
		return mValue.doubleValue();
	}
}
