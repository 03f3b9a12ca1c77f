// Stand-in for the JSR-48 WBEM API (javax.cim): holds only the members this project calls.
package javax.cim;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An instance: an object path and its property values.
 */
public class CIMInstance extends CIMElement {

	private static final long serialVersionUID = 1L;

	private final CIMObjectPath mObjectPath;

	private final CIMProperty<?>[] mProperties;

	/**
	 * Creates an instance.
	 *
	 * @param pPath the instance path (the class name is its object name)
	 * @param pProperties the properties, may be null
	 */
	public CIMInstance(CIMObjectPath pPath, CIMProperty<?>[] pProperties) {
		super(pPath == null ? null : pPath.getObjectName());
		mObjectPath = pPath;
		mProperties = pProperties == null ? new CIMProperty<?>[0] : pProperties.clone();
	}

	/**
	 * Returns the instance path.
	 *
	 * @return the object path
	 */
	public CIMObjectPath getObjectPath() {
		return mObjectPath;
	}

	/**
	 * Returns the class name.
	 *
	 * @return the object name of the path
	 */
	public String getClassName() {
		return getName();
	}

	/**
	 * Returns the properties.
	 *
	 * @return a copy of the property array, never null
	 */
	public CIMProperty<?>[] getProperties() {
		return mProperties.clone();
	}

	/**
	 * Returns the number of properties.
	 *
	 * @return the count
	 */
	public int getPropertyCount() {
		return mProperties.length;
	}

	/**
	 * Returns the property of the given name (ignoring case).
	 *
	 * @param pName the property name
	 * @return the property or null
	 */
	public CIMProperty<?> getProperty(String pName) {
		for (CIMProperty<?> p : mProperties) {
			if (p.getName().equalsIgnoreCase(pName)) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Returns the value of the property of the given name.
	 *
	 * @param pName the property name
	 * @return the value, or null when there is no such property
	 */
	public Object getPropertyValue(String pName) {
		CIMProperty<?> p = getProperty(pName);
		return p == null ? null : p.getValue();
	}

	/**
	 * Returns the key properties, or the keys of the path when no property is marked as key.
	 *
	 * @return the keys, never null
	 */
	public CIMProperty<?>[] getKeys() {
		List<CIMProperty<?>> keys = new ArrayList<CIMProperty<?>>();
		for (CIMProperty<?> p : mProperties) {
			if (p.isKey()) {
				keys.add(p);
			}
		}
		if (keys.isEmpty() && mObjectPath != null) {
			return mObjectPath.getKeys();
		}
		return keys.toArray(new CIMProperty<?>[keys.size()]);
	}

	/**
	 * Returns a copy of this instance in which the given properties replace those of the same name;
	 * properties not yet present are added.
	 *
	 * @param pProperties the new properties
	 * @return the derived instance
	 */
	public CIMInstance deriveInstance(CIMProperty<?>[] pProperties) {
		List<CIMProperty<?>> props = new ArrayList<CIMProperty<?>>(Arrays.asList(mProperties));
		for (CIMProperty<?> np : pProperties == null ? new CIMProperty<?>[0] : pProperties) {
			int i = 0;
			while (i < props.size() && !props.get(i).getName().equalsIgnoreCase(np.getName())) {
				i++;
			}
			if (i < props.size()) {
				props.set(i, np);
			} else {
				props.add(np);
			}
		}
		return new CIMInstance(mObjectPath, props.toArray(new CIMProperty<?>[props.size()]));
	}

	/**
	 * Returns a copy of this instance holding only the listed properties (names ignoring case); its
	 * path keeps the keys. A null list keeps all properties.
	 *
	 * @param pPropertyList the names of the properties to keep
	 * @return the filtered instance
	 */
	public CIMInstance filterProperties(String[] pPropertyList) {
		if (pPropertyList == null) {
			return new CIMInstance(mObjectPath, mProperties);
		}
		List<CIMProperty<?>> props = new ArrayList<CIMProperty<?>>();
		for (CIMProperty<?> p : mProperties) {
			boolean keep = false;
			for (int i = 0; !keep && i < pPropertyList.length; i++) {
				keep = p.getName().equalsIgnoreCase(pPropertyList[i]);
			}
			if (keep) {
				props.add(p);
			}
		}
		return new CIMInstance(mObjectPath, props.toArray(new CIMProperty<?>[props.size()]));
	}

	@Override
	Object[] state() {
		return new Object[] { mObjectPath, mProperties };
	}

	@Override
	public String toString() {
		return "instance of " + mObjectPath + " " + Arrays.toString(mProperties);
	}
}
