// Stand-in for the JSR-48 WBEM API (javax.cim): holds only the members this project calls.
package javax.cim;

/**
 * A qualifier declaration; its name is the object name of its path.
 *
 * @param <E> the default value type
 */
public class CIMQualifierType<E> extends CIMValuedElement<E> {

	private static final long serialVersionUID = 1L;

	private final CIMObjectPath mObjectPath;

	private final int mScope;

	private final int mFlavor;

	/**
	 * Creates a qualifier type.
	 *
	 * @param pPath the path (namespace and qualifier name)
	 * @param pDataType the data type
	 * @param pValue the default value
	 * @param pScope the scope bits ({@link CIMScope})
	 * @param pFlavor the flavor bits
	 */
	public CIMQualifierType(CIMObjectPath pPath, CIMDataType pDataType, E pValue, int pScope, int pFlavor) {
		super(pPath == null ? null : pPath.getObjectName(), pDataType, pValue);
		mObjectPath = pPath;
		mScope = pScope;
		mFlavor = pFlavor;
	}

	/**
	 * Returns the path.
	 *
	 * @return the object path
	 */
	public CIMObjectPath getObjectPath() {
		return mObjectPath;
	}

	/**
	 * Returns the scope bits.
	 *
	 * @return the scope
	 */
	public int getScope() {
		return mScope;
	}

	/**
	 * Returns the flavor bits.
	 *
	 * @return the flavor
	 */
	public int getFlavor() {
		return mFlavor;
	}

	@Override
	Object[] state() {
		return new Object[] { getDataType(), getValue(), mScope, mFlavor };
	}
}
