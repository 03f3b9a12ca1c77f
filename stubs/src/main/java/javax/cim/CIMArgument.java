// Stand-in for the JSR-48 WBEM API (javax.cim): holds only the members this project calls.
package javax.cim;

/**
 * A method argument.
 *
 * @param <E> the value type
 */
public class CIMArgument<E> extends CIMValuedElement<E> {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates an argument.
	 *
	 * @param pName the name
	 * @param pDataType the data type
	 * @param pValue the value
	 */
	public CIMArgument(String pName, CIMDataType pDataType, E pValue) {
		super(pName, pDataType, pValue);
	}
}
