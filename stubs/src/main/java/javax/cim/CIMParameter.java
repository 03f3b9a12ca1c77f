// Stand-in for the JSR-48 WBEM API (javax.cim): holds only the members this project calls.
package javax.cim;

/**
 * A method parameter declaration.
 *
 * @param <E> the value type of the parameter
 */
public class CIMParameter<E> extends CIMTypedElement implements CIMQualifiedElementInterface {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates a parameter.
	 *
	 * @param pName the name
	 * @param pDataType the data type
	 * @param pQualifiers the qualifiers, may be null
	 */
	public CIMParameter(String pName, CIMDataType pDataType, CIMQualifier<?>[] pQualifiers) {
		super(pName, pDataType);
		mQualifiers = pQualifiers;
	}

	@Override
	Object[] state() {
		return new Object[] { getDataType(), qualifiers() };
	}
}
