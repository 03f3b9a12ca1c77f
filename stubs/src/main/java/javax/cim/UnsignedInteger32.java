/*
 * Stand-in for the JSR-48 WBEM API class javax.cim.UnsignedInteger32, holding only the members this project
 * calls.
 */
package javax.cim;

/**
 * An unsigned 32-bit CIM integer (uint32), 0 to 4294967295.
 */
public class UnsignedInteger32 extends UnsignedNumber implements Comparable<UnsignedInteger32>
{

	private static final long serialVersionUID = 1L;

	private static final long MAX = 4294967295L;

	/**
	 * @param pValue the value, 0 to 4294967295
	 * @throws IllegalArgumentException if the value is out of range
	 */
	public UnsignedInteger32(long pValue)
	{
		super(pValue, MAX);
	}

	/**
	 * @param pValue the value in decimal
	 * @throws NumberFormatException if the text is not a number in range
	 */
	public UnsignedInteger32(String pValue)
	{
		super(parse(pValue, MAX), MAX);
	}

	@Override
	public int compareTo(UnsignedInteger32 pOther)
	{
		return Long.compare(mValue, pOther.mValue);
	}
}
