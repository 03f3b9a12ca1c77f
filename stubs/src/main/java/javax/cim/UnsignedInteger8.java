/*
 * Stand-in for the JSR-48 WBEM API class javax.cim.UnsignedInteger8, holding only the members this project
 * calls.
 */
package javax.cim;

/**
 * An unsigned 8-bit CIM integer (uint8), 0 to 255.
 */
public class UnsignedInteger8 extends UnsignedNumber implements Comparable<UnsignedInteger8>
{

	private static final long serialVersionUID = 1L;

	private static final long MAX = 255L;

	/**
	 * @param pValue the value, 0 to 255
	 * @throws IllegalArgumentException if the value is out of range
	 */
	public UnsignedInteger8(short pValue)
	{
		super(pValue, MAX);
	}

	/**
	 * @param pValue the value in decimal
	 * @throws NumberFormatException if the text is not a number in range
	 */
	public UnsignedInteger8(String pValue)
	{
		super(parse(pValue, MAX), MAX);
	}

	@Override
	public int compareTo(UnsignedInteger8 pOther)
	{
		return Long.compare(mValue, pOther.mValue);
	}
}
