// Stand-in for the JSR-48 WBEM API (javax.cim): holds only the members this project calls.
package javax.cim;

/**
 * A method declaration of a class.
 *
 * @param <E> the return value type
 */
public class CIMMethod<E> extends CIMTypedElement implements CIMQualifiedElementInterface {

	private static final long serialVersionUID = 1L;

	private final CIMParameter<?>[] mParameters;

	private final boolean mPropagated;

	/**
	 * Creates a method.
	 *
	 * @param pName the name
	 * @param pReturnType the return type
	 * @param pQualifiers the qualifiers, may be null
	 * @param pParameters the parameters, may be null
	 * @param pPropagated true when inherited
	 */
	public CIMMethod(String pName, CIMDataType pReturnType, CIMQualifier<?>[] pQualifiers,
			CIMParameter<?>[] pParameters, boolean pPropagated) {
		super(pName, pReturnType);
		mQualifiers = pQualifiers;
		mParameters = pParameters == null ? new CIMParameter<?>[0] : pParameters.clone();
		mPropagated = pPropagated;
	}

	/**
	 * Returns the parameters.
	 *
	 * @return a copy of the parameter array, never null
	 */
	public CIMParameter<?>[] getParameters() {
		return mParameters.clone();
	}

	/**
	 * Returns the parameter of the given name (ignoring case).
	 *
	 * @param pName the parameter name
	 * @return the parameter or null
	 */
	public CIMParameter<?> getParameter(String pName) {
		for (CIMParameter<?> p : mParameters) {
			if (p.getName().equalsIgnoreCase(pName)) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Tells whether the method is inherited.
	 *
	 * @return true when propagated
	 */
	public boolean isPropagated() {
		return mPropagated;
	}

	@Override
	Object[] state() {
		return new Object[] { getDataType(), qualifiers(), mParameters };
	}
}
