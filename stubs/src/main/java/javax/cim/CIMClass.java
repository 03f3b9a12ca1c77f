// Stand-in for the JSR-48 WBEM API (javax.cim): holds only the members this project calls.
package javax.cim;

import java.util.ArrayList;
import java.util.List;

/**
 * A class definition; its name is the object name of its path.
 */
public class CIMClass extends CIMElement implements CIMQualifiedElementInterface {

	private static final long serialVersionUID = 1L;

	private final CIMObjectPath mObjectPath;

	private final String mSuperClass;

	private final CIMClassProperty<?>[] mProperties;

	private final CIMMethod<?>[] mMethods;

	private final boolean mAssociation;

	private final boolean mKeyed;

	/**
	 * Creates a class.
	 *
	 * @param pPath the class path (namespace and class name)
	 * @param pSuperClass the superclass name, may be null
	 * @param pQualifiers the qualifiers, may be null
	 * @param pProperties the properties, may be null
	 * @param pMethods the methods, may be null
	 * @param pIsAssociation true for an association
	 * @param pIsKeyed true when the class has keys
	 */
	public CIMClass(CIMObjectPath pPath, String pSuperClass, CIMQualifier<?>[] pQualifiers,
			CIMClassProperty<?>[] pProperties, CIMMethod<?>[] pMethods, boolean pIsAssociation, boolean pIsKeyed) {
		super(pPath == null ? null : pPath.getObjectName());
		mObjectPath = pPath;
		mSuperClass = pSuperClass;
		mQualifiers = pQualifiers;
		mProperties = pProperties == null ? new CIMClassProperty<?>[0] : pProperties.clone();
		mMethods = pMethods == null ? new CIMMethod<?>[0] : pMethods.clone();
		mAssociation = pIsAssociation;
		mKeyed = pIsKeyed;
	}

	/**
	 * Returns the class path.
	 *
	 * @return the object path
	 */
	public CIMObjectPath getObjectPath() {
		return mObjectPath;
	}

	/**
	 * Returns the superclass name.
	 *
	 * @return the superclass name or null
	 */
	public String getSuperClassName() {
		return mSuperClass;
	}

	/**
	 * Returns the properties.
	 *
	 * @return a copy of the property array, never null
	 */
	public CIMClassProperty<?>[] getProperties() {
		return mProperties.clone();
	}

	/**
	 * Returns the property of the given name (ignoring case).
	 *
	 * @param pName the property name
	 * @return the property or null
	 */
	public CIMClassProperty<?> getProperty(String pName) {
		for (CIMClassProperty<?> p : mProperties) {
			if (p.getName().equalsIgnoreCase(pName)) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Returns the key properties.
	 *
	 * @return the properties marked as keys, never null
	 */
	public CIMClassProperty<?>[] getKeys() {
		List<CIMClassProperty<?>> keys = new ArrayList<CIMClassProperty<?>>();
		for (CIMClassProperty<?> p : mProperties) {
			if (p.isKey()) {
				keys.add(p);
			}
		}
		return keys.toArray(new CIMClassProperty<?>[keys.size()]);
	}

	/**
	 * Returns the methods.
	 *
	 * @return a copy of the method array, never null
	 */
	public CIMMethod<?>[] getMethods() {
		return mMethods.clone();
	}

	/**
	 * Returns the method of the given name (ignoring case).
	 *
	 * @param pName the method name
	 * @return the method or null
	 */
	public CIMMethod<?> getMethod(String pName) {
		for (CIMMethod<?> m : mMethods) {
			if (m.getName().equalsIgnoreCase(pName)) {
				return m;
			}
		}
		return null;
	}

	/**
	 * Tells whether the class is an association.
	 *
	 * @return true for an association
	 */
	public boolean isAssociation() {
		return mAssociation;
	}

	/**
	 * Tells whether the class has keys.
	 *
	 * @return true when keyed
	 */
	public boolean isKeyed() {
		return mKeyed;
	}

	/**
	 * Returns a copy of this class without inherited properties and methods (when localOnly) and
	 * without any qualifiers (unless includeQualifiers).
	 *
	 * @param pLocalOnly drop propagated properties and methods
	 * @param pIncludeQualifiers keep the qualifiers of the class and its members
	 * @return the filtered class
	 */
	public CIMClass filterProperties(boolean pLocalOnly, boolean pIncludeQualifiers) {
		CIMQualifier<?>[] none = new CIMQualifier<?>[0];
		List<CIMClassProperty<?>> props = new ArrayList<CIMClassProperty<?>>();
		for (CIMClassProperty<?> p : mProperties) {
			if (!pLocalOnly || !p.isPropagated()) {
				props.add(pIncludeQualifiers ? p : new CIMClassProperty<Object>(p.getName(), p.getDataType(),
						p.getValue(), none, p.isKey(), p.isPropagated()));
			}
		}
		List<CIMMethod<?>> methods = new ArrayList<CIMMethod<?>>();
		for (CIMMethod<?> m : mMethods) {
			if (!pLocalOnly || !m.isPropagated()) {
				CIMParameter<?>[] params = m.getParameters();
				if (!pIncludeQualifiers) {
					for (int i = 0; i < params.length; i++) {
						params[i] = new CIMParameter<Object>(params[i].getName(), params[i].getDataType(), none);
					}
				}
				methods.add(pIncludeQualifiers ? m
						: new CIMMethod<Object>(m.getName(), m.getDataType(), none, params, m.isPropagated()));
			}
		}
		return new CIMClass(mObjectPath, mSuperClass, pIncludeQualifiers ? mQualifiers : none,
				props.toArray(new CIMClassProperty<?>[props.size()]), methods.toArray(new CIMMethod<?>[methods.size()]),
				mAssociation, mKeyed);
	}

	@Override
	Object[] state() {
		return new Object[] { mSuperClass == null ? null : mSuperClass.toLowerCase(), qualifiers(), mProperties,
				mMethods };
	}
}
