// Stand-in for the JSR-48 WBEM API (javax.cim): holds only the members this project calls.
package javax.cim;

/**
 * A qualifier value. Flavor bits: 1 = DisableOverride, 2 = Restricted, 4 = Translatable; any int
 * is accepted.
 *
 * @param <E> the value type
 */
public class CIMQualifier<E> extends CIMValuedElement<E> {

	private static final long serialVersionUID = 1L;

	private final int mFlavor;

	private final boolean mPropagated;

	/**
	 * Creates a local qualifier.
	 *
	 * @param pName the name
	 * @param pDataType the data type
	 * @param pValue the value
	 * @param pFlavor the flavor bits
	 */
	public CIMQualifier(String pName, CIMDataType pDataType, E pValue, int pFlavor) {
		this(pName, pDataType, pValue, pFlavor, false);
	}

	/**
	 * Creates a qualifier.
	 *
	 * @param pName the name
	 * @param pDataType the data type
	 * @param pValue the value
	 * @param pFlavor the flavor bits
	 * @param pPropagated true when inherited
	 */
	public CIMQualifier(String pName, CIMDataType pDataType, E pValue, int pFlavor, boolean pPropagated) {
		super(pName, pDataType, pValue);
		mFlavor = pFlavor;
		mPropagated = pPropagated;
	}

	/**
	 * Returns the flavor bits.
	 *
	 * @return the flavor
	 */
	public int getFlavor() {
		return mFlavor;
	}

	/**
	 * Tells whether the qualifier is inherited.
	 *
	 * @return true when propagated
	 */
	public boolean isPropagated() {
		return mPropagated;
	}
}
