// Stand-in for the JSR-48 WBEM API (javax.cim): holds only the members this project calls.
package javax.cim;

/**
 * A named element with a CIM data type.
 */
public abstract class CIMTypedElement extends CIMElement {

	private static final long serialVersionUID = 1L;

	private final CIMDataType mDataType;

	/**
	 * Creates a typed element.
	 *
	 * @param pName the element name
	 * @param pDataType the data type
	 */
	protected CIMTypedElement(String pName, CIMDataType pDataType) {
		super(pName);
		mDataType = pDataType;
	}

	/**
	 * Returns the data type.
	 *
	 * @return the data type
	 */
	public CIMDataType getDataType() {
		return mDataType;
	}

	@Override
	Object[] state() {
		return new Object[] { mDataType };
	}
}
