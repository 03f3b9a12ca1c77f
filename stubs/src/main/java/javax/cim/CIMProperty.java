// Stand-in for the JSR-48 WBEM API (javax.cim): holds only the members this project calls.
package javax.cim;

/**
 * A property of an instance or a key of an object path.
 *
 * @param <E> the value type
 */
public class CIMProperty<E> extends CIMValuedElement<E> {

	private static final long serialVersionUID = 1L;

	private final boolean mKey;

	/**
	 * Creates a non-key property.
	 *
	 * @param pName the name
	 * @param pDataType the data type
	 * @param pValue the value
	 */
	public CIMProperty(String pName, CIMDataType pDataType, E pValue) {
		this(pName, pDataType, pValue, false);
	}

	/**
	 * Creates a property.
	 *
	 * @param pName the name
	 * @param pDataType the data type
	 * @param pValue the value
	 * @param pKey true for a key property
	 */
	public CIMProperty(String pName, CIMDataType pDataType, E pValue, boolean pKey) {
		super(pName, pDataType, pValue);
		mKey = pKey;
	}

	/**
	 * Tells whether this is a key property.
	 *
	 * @return true for a key
	 */
	public boolean isKey() {
		return mKey;
	}
}
