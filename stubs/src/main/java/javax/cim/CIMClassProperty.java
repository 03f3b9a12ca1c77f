// Stand-in for the JSR-48 WBEM API (javax.cim): holds only the members this project calls.
package javax.cim;

/**
 * A property of a class, with qualifiers.
 *
 * @param <E> the value type
 */
public class CIMClassProperty<E> extends CIMProperty<E> implements CIMQualifiedElementInterface {

	private static final long serialVersionUID = 1L;

	private final boolean mPropagated;

	/**
	 * Creates a class property.
	 *
	 * @param pName the name
	 * @param pDataType the data type
	 * @param pValue the default value
	 * @param pQualifiers the qualifiers, may be null
	 * @param pKey true for a key property
	 * @param pPropagated true when inherited from a superclass
	 */
	public CIMClassProperty(String pName, CIMDataType pDataType, E pValue, CIMQualifier<?>[] pQualifiers,
			boolean pKey, boolean pPropagated) {
		super(pName, pDataType, pValue, pKey);
		mQualifiers = pQualifiers;
		mPropagated = pPropagated;
	}

	/**
	 * Tells whether the property is inherited from a superclass.
	 *
	 * @return true when propagated
	 */
	public boolean isPropagated() {
		return mPropagated;
	}
}
