// Stand-in for the JSR-48 WBEM API (javax.cim): holds only the members this project calls.
package javax.cim;

/**
 * An element carrying qualifiers. The methods are implemented here, in a type without type
 * parameters, so that they keep their signatures when called through raw types.
 */
public interface CIMQualifiedElementInterface {

	/**
	 * Returns the qualifiers.
	 *
	 * @return a copy of the qualifier array, never null
	 */
	default CIMQualifier<?>[] getQualifiers() {
		return ((CIMElement) this).qualifiers();
	}

	/**
	 * Returns the qualifier of the given name (ignoring case).
	 *
	 * @param pName the qualifier name
	 * @return the qualifier or null
	 */
	default CIMQualifier<?> getQualifier(String pName) {
		for (CIMQualifier<?> q : getQualifiers()) {
			if (q.getName().equalsIgnoreCase(pName)) {
				return q;
			}
		}
		return null;
	}

	/**
	 * Returns the value of the qualifier of the given name.
	 *
	 * @param pName the qualifier name
	 * @return the value, or null when there is no such qualifier
	 */
	default Object getQualifierValue(String pName) {
		CIMQualifier<?> q = getQualifier(pName);
		return q == null ? null : q.getValue();
	}

	/**
	 * Tells whether a qualifier of the given name is present.
	 *
	 * @param pName the qualifier name
	 * @return true if present
	 */
	default boolean hasQualifier(String pName) {
		return getQualifier(pName) != null;
	}

	/**
	 * Tells whether a qualifier of the given name is present with the given value.
	 *
	 * @param pName the qualifier name
	 * @param pValue the value to compare with
	 * @return true if present and its value equals the given one
	 */
	default boolean hasQualifierValue(String pName, Object pValue) {
		CIMQualifier<?> q = getQualifier(pName);
		return q != null && java.util.Objects.deepEquals(q.getValue(), pValue);
	}
}
