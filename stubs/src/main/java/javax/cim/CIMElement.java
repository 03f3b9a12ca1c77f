// Stand-in for the JSR-48 WBEM API (javax.cim): holds only the members this project calls.
package javax.cim;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Base of all named CIM elements. Two elements are equal when they are of the same class, their
 * names match ignoring case and the state returned by {@link #state()} is deeply equal.
 */
public abstract class CIMElement implements Serializable, Comparable<CIMElement> {

	private static final long serialVersionUID = 1L;

	private final String mName;

	/** Qualifiers of elements that implement {@link CIMQualifiedElementInterface}; null otherwise. */
	CIMQualifier<?>[] mQualifiers;

	/**
	 * Creates an element.
	 *
	 * @param pName the element name
	 */
	protected CIMElement(String pName) {
		mName = pName;
	}

	/**
	 * Returns the element name.
	 *
	 * @return the name
	 */
	public String getName() {
		return mName;
	}

	/** Returns the fields, besides the name, that take part in equality. */
	Object[] state() {
		return new Object[0];
	}

	/** Returns a copy of the qualifier array, never null. */
	CIMQualifier<?>[] qualifiers() {
		return mQualifiers == null ? new CIMQualifier<?>[0] : mQualifiers.clone();
	}

	/**
	 * Compares the names ignoring case.
	 *
	 * @param pOther the element to compare with
	 * @return the ordering of the lower-cased names
	 */
	@Override
	public int compareTo(CIMElement pOther) {
		return String.valueOf(mName).compareToIgnoreCase(String.valueOf(pOther.mName));
	}

	@Override
	public boolean equals(Object pObj) {
		if (this == pObj) {
			return true;
		}
		if (pObj == null || pObj.getClass() != getClass()) {
			return false;
		}
		CIMElement other = (CIMElement) pObj;
		return (mName == null ? other.mName == null : mName.equalsIgnoreCase(other.mName))
				&& Arrays.deepEquals(state(), other.state());
	}

	@Override
	public int hashCode() {
		return mName == null ? 0 : mName.toLowerCase().hashCode();
	}

	@Override
	public String toString() {
		return mName;
	}
}
