// Stand-in for the JSR-48 WBEM API (javax.cim): holds only the members this project calls.
package javax.cim;

import java.util.Arrays;

/**
 * A typed element holding a value. Equality covers name (ignoring case), type and value, arrays
 * compared element by element.
 *
 * @param <E> the value type
 */
public abstract class CIMValuedElement<E> extends CIMTypedElement {

	private static final long serialVersionUID = 1L;

	private final E mValue;

	/**
	 * Creates a valued element.
	 *
	 * @param pName the element name
	 * @param pDataType the data type
	 * @param pValue the value
	 */
	protected CIMValuedElement(String pName, CIMDataType pDataType, E pValue) {
		super(pName, pDataType);
		mValue = pValue;
	}

	/**
	 * Returns the value.
	 *
	 * @return the value, may be null
	 */
	public E getValue() {
		return mValue;
	}

	@Override
	Object[] state() {
		return new Object[] { getDataType(), mValue };
	}

	@Override
	public int hashCode() {
		return 31 * super.hashCode() + Arrays.deepHashCode(new Object[] { mValue });
	}

	@Override
	public String toString() {
		Object v = mValue instanceof Object[] ? Arrays.deepToString((Object[]) mValue) : mValue;
		return getName() + "=" + v;
	}
}
