/*
 * Stand-in for the JSR-48 WBEM API class javax.cim.UnsignedInteger16, holding only the members this project
 * calls.
 */
package javax.cim;

/**
 * An unsigned 16-bit CIM integer (uint16), 0 to 65535.
 */
public class UnsignedInteger16 extends UnsignedNumber implements Comparable<UnsignedInteger16>
{

	private static final long serialVersionUID = 1L;

	private static final long MAX = 65535L;

	/**
	 * @param pValue the value, 0 to 65535
	 * @throws IllegalArgumentException if the value is out of range
	 */
	public UnsignedInteger16(int pValue)
	{
		super(pValue, MAX);
	}

	/**
	 * @param pValue the value in decimal
	 * @throws NumberFormatException if the text is not a number in range
	 */
	public UnsignedInteger16(String pValue)
	{
		super(parse(pValue, MAX), MAX);
	}

	@Override
	public int compareTo(UnsignedInteger16 pOther)
	{
		return Long.compare(mValue, pOther.mValue);
	}
}
