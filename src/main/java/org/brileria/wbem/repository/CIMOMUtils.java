package org.brileria.wbem.repository;

import com.ws.utilities.WSIStandardMessages;
import com.ws.wbem.jserver.CIMRepository;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMObjectPath;
import javax.cim.CIMQualifiedElementInterface;
import javax.cim.CIMQualifier;
import javax.cim.CIMQualifierType;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;

/**
 * Utility methods for CIMOM interactions
 *
 */
class CIMOMUtils
{
	private static final String ARRAYTYPE_ORDERED = "Ordered";
	private static final String ARRAYTYPE_INDEXED = "Indexed";
	private static final String ARRAYTYPE_BAG = "Bag";

    /**
     * Every qualifier-type, class and class-name lookup in this class goes through this
     * repository.
     */
    private final CIMRepository mProviderHandle;

	/**
	 * Test whether className is parentClassName or one of its subclasses.
	 * @param className the subclass
	 * @param parentClassName the parent class
	 * @param cimom the CIMOM instance
	 * @param pNamespace the namespace of parentClassName
	 * @return true if className is lower than or equal to parentClassName, false otherwise
	 *         or if the class names can't be enumerated
	 */
	private static boolean isTypeOf(String className, String parentClassName, CIMRepository cimom, String pNamespace) throws WBEMException
	{
		if (cimom == null)
			return false;

		// Exact (case-insensitive) equality is decided without touching the repository.
		if (className.equalsIgnoreCase(parentClassName))
			return true;

		try
		{
			// Only parentClassName and its namespace are set in the path. Host, key and other
			// fields are null.
			CloseableIterator iterator = cimom.enumerateClassNames(
					new CIMObjectPath(null,null,null,pNamespace,parentClassName,null),true);
			CIMObjectPath cop;
			while(iterator.hasNext())
			{
				cop = (CIMObjectPath)iterator.next();
				if (className.equalsIgnoreCase(cop.getObjectName()))
					return true;
			}

		} catch (WBEMException e) {
			return false;
		}
		return false;
	}


    CIMOMUtils(CIMRepository repository)
    {
        mProviderHandle = repository;
    }

    /**
     * Returns a new array one longer with pQualifier last; pArray itself is not changed. pArray
     * must be non-null.
     */
    private CIMQualifier<?>[] addQualifier(CIMQualifier<?>[] pArray, CIMQualifier<?> pQualifier)
	{
		ArrayList<CIMQualifier<?>> l = new ArrayList<CIMQualifier<?>>();
		for (CIMQualifier<?> element : pArray)
		{
			l.add(element);
		}
		l.add(pQualifier);
		return l.toArray(new CIMQualifier[l.size()]);
	}

	/**
	 * Inherit all qualifiers from the parent class that are not overridden
	 * @param pQualifiers the local class qualifiers
	 * @param pInheritedQualifiers the parent class qualifiers
	 * @return an array of qualifiers that includes the parent class qualifiers and child class qualifiers
	 */
	CIMQualifier<?>[] assignInheritedQualifiers(CIMQualifier<?>[] pQualifiers, CIMQualifier<?>[] pInheritedQualifiers)
	{
		for (CIMQualifier<?> inherited : pInheritedQualifiers)
		{
			if ((inherited.getFlavor() & 2) == 2)
				continue; // qualifier has restricted flavor, don't inherit it
			// Matching is case-insensitive, so a local "key" counts as overriding a parent "Key".
			if (hasQualifier(pQualifiers, inherited.getName()))
			{
				// override disabled: the parent value replaces the local one
				if ((inherited.getFlavor() & 1) == 1)
					pQualifiers = replaceQualifier(pQualifiers, inherited);
			} else
				// parent not defined, so translate the inherited qualifier into a qual, then add it
				pQualifiers = addQualifier(pQualifiers, new CIMQualifier(inherited.getName(), inherited.getDataType(), inherited.getValue(), inherited.getFlavor(),true));
		}
		// Returns the caller's array untouched if nothing was added or replaced, otherwise a new
		// array.
		return pQualifiers;
	}

	/**
	 * Check single qualifier for data type correctness and set Boolean YES if no value
	 * Be sure to set the flavor from the qualifier type if no flavor is given.
	 */
	protected CIMQualifier<?> checkQualifier(String namespace, CIMQualifier<?> cq) throws WBEMException, IllegalArgumentException
    {
		CIMQualifierType<?> cqt = mProviderHandle.getQualifierType(
				new CIMObjectPath(null,null,null,namespace,cq.getName(),null)
		);
		if (cqt == null)
		{
			Object[] o = {cq.getName()};
			String message = WSIStandardMessages.getMessage("ERROR_QUALIFIER_INVALID",o);
			throw new WBEMException(WBEMException.CIM_ERR_FAILED, message);
		}

		Object cv = null;
		if ((cq.getValue() == null) && (cqt.getDataType().getType() == CIMDataType.BOOLEAN))
			cv = Boolean.TRUE;
		else
			cv = cq.getValue();

		return new CIMQualifier(cq.getName(), cqt.getDataType(), cv,
				cq.getFlavor() == 0?cqt.getFlavor():cq.getFlavor()); // if no flavors set, use default
    }

    /**
	 * Create a default CIMQualifier based on name
     */
    protected CIMQualifier<?> createDefaultQualifier(String namespace, String qName) throws WBEMException
    {
    	// try to find the actual qualifier type from the repository
		CIMQualifierType<?> cqt = mProviderHandle.getQualifierType(
				new CIMObjectPath(null,null,null,namespace,qName,null)
		);
		if (cqt == null)
		{
			Object[] o = {qName};
			String message = WSIStandardMessages.getMessage("ERROR_QUALIFIER_INVALID",o);
			throw new WBEMException(WBEMException.CIM_ERR_FAILED, message);
		}

    	// create qualifier from the qualifier type
    	return new CIMQualifier(qName, cqt.getDataType(),cqt.getValue(),cqt.getFlavor());
		
	}

    /**
	 * Perform common checks on qualifiers, check for invalid and duplicate
	 * qualifiers, check for correct scoping, and add defaults if needed.
	 */
	protected CIMQualifier<?>[] doCommonQualifierChecks(String namespace, String elementName, CIMQualifier<?>[] qualifiers, int scope)
	throws WBEMException, IllegalArgumentException 
	{
		if (qualifiers == null)
			return qualifiers;
		
		// Only presence of a lowercased name matters; the stored value is never read.
		Hashtable<String,String> ht = new Hashtable<String, String>();
		for (int i = 0; i < qualifiers.length; i++)
		{
			CIMQualifier<?> cq = qualifiers[i];

			// check for duplicate qualifiers
			String tlc = cq.getName().toLowerCase();
			if (ht.get(tlc) != null)
			{
				Object[] o = { tlc,elementName};
				String message = WSIStandardMessages.getMessage("ERROR_QUALIFIER_DUPLICATE",o);
				throw new WBEMException(WBEMException.CIM_ERR_FAILED, message);
			}
			ht.put(tlc, tlc);

			// Looks up the lowercased name, so type lookup is case-insensitive like the duplicate
			// check.
			CIMQualifierType<?> cqt = mProviderHandle.getQualifierType(
					new CIMObjectPath(null,null,null,namespace,tlc,null)
			);
			if (cqt == null)
			{
				Object[] o = {cq.getName()};
				String message = WSIStandardMessages.getMessage("ERROR_QUALIFIER_INVALID",o);
				throw new WBEMException(WBEMException.CIM_ERR_FAILED, message);
			}

			// set default values if none given
			Object value = cq.getValue();
			int flavors = cq.getFlavor();
			if ((cq.getValue() == null) && (cqt.getDataType().getType() == CIMDataType.BOOLEAN))
				value = Boolean.TRUE;
			if (flavors == 0) // if no flavors set, use defaults
				flavors = cqt.getFlavor();
			// Happens before the scope check. If that check then throws, earlier entries and this
			// one are already rewritten.
			qualifiers[i] = new CIMQualifier(cq.getName(), cqt.getDataType(), value, flavors);

			// verify qualifier is allowed for this element type
			if ((cqt.getScope() & scope) != scope)
			{
				Object[] o = {elementName, cq.getName(), new Integer(scope)};
				String message = WSIStandardMessages.getMessage("ERROR_QUALIFIER_MISMATCH",o);
				throw new IllegalArgumentException(message);
			}

		}
		return qualifiers;
	}
	

	/**
	 * Check pArray for a case insensitive entry of pName.
	 */
	private boolean hasQualifier(CIMQualifier<?>[] pArray, String pName)
	{
		// A null array has no qualifiers.
		if (pArray == null)
			return false;
		for (CIMQualifier<?> element : pArray)
		{
			if (pName.equalsIgnoreCase(element.getName()))
				return true;
		}
		return false;
	}

	/**
	 * boolean isNumber() - whether type is numeric
	 */
	private boolean isNumber(int type)
	{
		// Includes REAL32 and REAL64, so ValueMap range checks below also apply to real-valued
		// elements.
		if ((type == CIMDataType.UINT8) ||
				(type == CIMDataType.UINT16) ||
				(type == CIMDataType.UINT32) ||
				(type == CIMDataType.UINT64) ||
				(type == CIMDataType.SINT8) ||
				(type == CIMDataType.SINT16) ||
				(type == CIMDataType.SINT32) ||
				(type == CIMDataType.SINT64) ||
				(type == CIMDataType.REAL32) ||
				(type == CIMDataType.REAL64))
			return true;
		else
			return false;
	}
	
	/**
	 * boolean isUnsigned() - whether numeric type is unsigned
	 */
	private boolean isUnsigned(int type)
	{
		if ((type == CIMDataType.UINT8) ||
				(type == CIMDataType.UINT16) ||
				(type == CIMDataType.UINT32) ||
				(type == CIMDataType.UINT64))
			return true;
		else
			return false;
	}
	

	/**
	 * Replace pArray entry with pin pQualifier
	 */
	private CIMQualifier<?>[] replaceQualifier(CIMQualifier<?>[] pArray, CIMQualifier<?> pQualifier)
	{
		ArrayList<CIMQualifier<?>> l = new ArrayList<CIMQualifier<?>>();
		for (CIMQualifier<?> element : pArray)
		{
			if ((element.getName() != null) &&
					element.getName().equalsIgnoreCase(pQualifier.getName()))
			{
				l.add(new CIMQualifier(
						pQualifier.getName() ,
						pQualifier.getDataType() ,
						pQualifier.getValue() ,
						pQualifier.getFlavor(),
						false
				));
			} else
				l.add(element);
		}
		return l.toArray(new CIMQualifier[l.size()]);
	}
	/**
	 * Check ArrayType is applied to array data type and value is valid
	 * @param dt the class data type to check
	 * @param value the value of the qualifier
	 * @param className the class name of owning class
	 * @param elementName the class property name
	 * @throws WBEMException 
	 */
	private void verifyArrayType(CIMDataType dt, String value, String className, String elementName)
	throws WBEMException
	{
		if (!dt.isArray()) // non array property
		{
			Object[] o = {className, elementName};
			throw new WBEMException(WBEMException.CIM_ERR_FAILED, WSIStandardMessages.getMessage("ERROR_QUALIFIER_ARRAYTYPE_APPLIED_TO_NONARRAY", o));
		}
		if (!(value.equalsIgnoreCase(CIMOMUtils.ARRAYTYPE_BAG) ||
				value.equalsIgnoreCase(CIMOMUtils.ARRAYTYPE_INDEXED) ||
				value.equalsIgnoreCase(CIMOMUtils.ARRAYTYPE_ORDERED)))
		{
			Object[] o = {className,elementName};
			throw new WBEMException(WBEMException.CIM_ERR_FAILED, WSIStandardMessages.getMessage("ERROR_QUALIFIER_ARRAYTYPE_INVALID_VALUE", o));
			
		}
	}
	

	/**
	 * Verify the qualifiers in a class element for correctness
	 * @param cp the cimclass property to verify	
	 * @param mClassName the class name
	 * @param mNamespace the namespace
	 * @param mSuperClass the superclass
	 * @param mElementName the class element name
	 * @param dt the class element cimdatatype
	 * @param isKey boolean if this is a key
	 * @throws WBEMException
	 */
	void verifyQualifiers(CIMQualifiedElementInterface cp, String mClassName, String mNamespace, CIMClass mSuperClass, String mElementName, CIMDataType dt, boolean isKey) throws WBEMException
	{
		boolean hasValue = false;
		boolean hasValuemap = false;
		int numValues = -1;
		int numValuemaps = 0;

		boolean hasBitValue = false;
		boolean hasBitmap = false;
		int numBitValues = -1;
		int numBitmaps = 0;

		for (CIMQualifier<?> cq : cp.getQualifiers())
		{
			if (cq.getName().equalsIgnoreCase("ArrayType"))
				verifyArrayType(dt, (String)cq.getValue(),mClassName,mElementName);
			
			if (cq.getName().equalsIgnoreCase("Counter") ||
				cq.getName().equalsIgnoreCase("Gauge"))
				{
					int type = dt.getType();
					// Counter and Gauge are allowed only on UINT8 to UINT64.
					if (!this.isUnsigned(type))
					{
						Object[] o = {cq.getName(),mClassName, mElementName};
						throw new WBEMException(WBEMException.CIM_ERR_FAILED,
							WSIStandardMessages.getMessage("ERROR_QUALIFIER_TYPE_NOT_UINT", o));
					}
				}
			
			if (cq.getName().equalsIgnoreCase("EmbeddedObject") ||
				cq.getName().equalsIgnoreCase("MaxLen") ||
				cq.getName().equalsIgnoreCase("MinLen"))
				{
					int type = dt.getType();
					if (type != CIMDataType.STRING)
					{
						Object[] o = {cq.getName(),mClassName, mElementName};
						throw new WBEMException(WBEMException.CIM_ERR_FAILED,
							WSIStandardMessages.getMessage("ERROR_QUALIFIER_TYPE_NOT_STRING", o));
					}		
				}
			
			if (cq.getName().equalsIgnoreCase("EmbeddedInstance"))
			{
				if (cq.getValue() == null)
				{
					Object[] o = {cq.getName()};
					throw new WBEMException(WBEMException.CIM_ERR_FAILED, WSIStandardMessages.getMessage("ERROR_QUALIFIER_VALUE_NULL",o));
				}
				// The named class must be retrievable from the same namespace. Any lookup failure
				// is reported as a missing class.
				String value = (String)cq.getValue();
				try
				{

					CIMObjectPath path = new CIMObjectPath(null,null,null,mNamespace,value,null);
					mProviderHandle.getClass(path, false, false);
				} catch (WBEMException ex) {
					Object[] o = {cq.getName(),value};
					throw new WBEMException(WBEMException.CIM_ERR_FAILED,
						WSIStandardMessages.getMessage("ERROR_QUALIFIER_CLASS_VALUE_NOT_FOUND", o));
				}
			}
			
			// A key qualifier on an array element is rejected regardless of its value.
			if (cq.getName().equalsIgnoreCase("key") && dt.isArray())
			{
				Object[] o = {cq.getName()};
				throw new WBEMException(WBEMException.CIM_ERR_FAILED,WSIStandardMessages.getMessage("ERROR_QUALIFIER_APPLIED_TO_ARRAY", o));
			}

			// verify overridden qualifiers are found in base
			if (cq.getName().equalsIgnoreCase("Override"))
			{
				if (cq.getValue() == null)
				{
					Object[] o = {cq.getName()};
					throw new WBEMException(WBEMException.CIM_ERR_FAILED, WSIStandardMessages.getMessage("ERROR_QUALIFIER_VALUE_NULL",o));
				}
				String value = (String)cq.getValue();
				// verify overridden element matches this property
				if (!value.equalsIgnoreCase(mElementName))
				{
					Object[] o = {mClassName,mElementName};
					throw new WBEMException(WBEMException.CIM_ERR_FAILED,WSIStandardMessages.getMessage("ERROR_QUALIFIER_OVERRIDE_NAME_MISMATCH", o));
				}

				// verify the property belongs higher in the inheritance tree,
				// and that the datatypes are the same.
				if (mSuperClass != null)
				{
					CIMClassProperty<?> superProp = mSuperClass.getProperty(mElementName);
					if (superProp == null)
					{
						Object[] o = {mClassName,mElementName};
						throw new WBEMException(WBEMException.CIM_ERR_FAILED,WSIStandardMessages.getMessage("ERROR_QUALIFIER_OVERRIDE_PROPERTY_NOT_FOUND", o));
					} else
					{
						CIMDataType cdt = dt;
						// Reference overrides may narrow the target class to a subclass. All other
						// types must match the superclass property's data type exactly.
						if (dt.getType() == CIMDataType.REFERENCE)
						{
							String cName = cdt.getRefClassName();
							String pName = superProp.getDataType().getRefClassName();

							// verify class to which reference refers to exists in this namespace
							try
							{
								CIMObjectPath path = new CIMObjectPath(null,null,null,mNamespace,cName,null);
								mProviderHandle.getClass(path, false, false);
							} catch (WBEMException e) {
								Object[] o = {cName, mElementName, mClassName};
								throw new WBEMException(WBEMException.CIM_ERR_FAILED, WSIStandardMessages.getMessage("ERROR_ASSOCIATION_INVALID_REF",o));
							}

							// verify class to which reference refers to is a subclass of the superclass reference
							if (!isTypeOf(cName,pName,mProviderHandle,mNamespace))
							{
								Object[] o = {mClassName,mElementName};
								throw new WBEMException(WBEMException.CIM_ERR_FAILED, WSIStandardMessages.getMessage("ERROR_QUALIFIER_OVERRIDE_REFERENCE_NOT_SUBCLASS",o));
							}

						} else
							if (!cdt.equals(superProp.getDataType()))
							{
								Object[] o = {mClassName, mElementName, dt,mSuperClass.getName(),superProp.getName(),superProp.getDataType()};
								throw new WBEMException(WBEMException.CIM_ERR_FAILED, WSIStandardMessages.getMessage("ERROR_QUALIFIER_OVERRIDE_TYPE_MISMATCH",o));
							}
					}
				}
			}
			// Propagated is accepted only when the caller marks the element as a key.
			if (cq.getName().equalsIgnoreCase("Propagated") && !isKey)
				throw new WBEMException(WBEMException.CIM_ERR_FAILED, WSIStandardMessages.getMessage("ERROR_QUALIFIER_PROPAGATED_NOT_KEY",null));

			if (cq.getName().equalsIgnoreCase("Values"))
			{
				hasValue = true;
				// Values and ValueMap must hold String[]; any other value type fails with
				// ClassCastException.
				String[] cv = (String[])cq.getValue();
				numValues = cv.length;
			}
			if (cq.getName().equalsIgnoreCase("ValueMap"))
			{
				hasValuemap = true;
				String[] cv = (String[])cq.getValue();
				numValuemaps = cv.length;
				if (isNumber(dt.getType()))
				{
					// A lone ".." may appear anywhere. "..5" is allowed only at index 0, and "7.."
					// only at the last index. {"..0","2","9.."} passes; {"1","..5"} fails at index
					// 1.
					for (int ctr = 0; ctr < cv.length; ctr++)
					{
						if (!cv[ctr].equals(".."))
						{
							// check for weird ".." placements
							if (cv[ctr].startsWith("..") && ctr != 0)
							{
								Object[] o = {cv[ctr],mClassName, mElementName};
								throw new WBEMException(WBEMException.CIM_ERR_FAILED, WSIStandardMessages.getMessage("ERROR_QUALIFIER_VALUEMAP_VALUE_ILLEGAL_FRONT",o));
							}
							if (cv[ctr].endsWith("..") && ctr != cv.length-1)
							{
								Object[] o = {cv[ctr],mClassName, mElementName};
								throw new WBEMException(WBEMException.CIM_ERR_FAILED, WSIStandardMessages.getMessage("ERROR_QUALIFIER_VALUEMAP_VALUE_ILLEGAL_BACK",o));
							}
						}
					}
				} else if (dt.getType() != CIMDataType.STRING)
				{
					Object[] o = {mClassName,mElementName};
					throw new WBEMException(WBEMException.CIM_ERR_FAILED, WSIStandardMessages.getMessage("ERROR_QUALIFIER_VALUEMAP_VALUES_TYPE",o));
				}
			}
			// Weak, Min, Max and Aggregate are valid only on REFERENCE elements.
			if (cq.getName().equalsIgnoreCase("Weak") ||
					cq.getName().equalsIgnoreCase("Min") ||
					cq.getName().equalsIgnoreCase("Max") ||
					cq.getName().equalsIgnoreCase("Aggregate"))
				if (dt.getType() != CIMDataType.REFERENCE)
				{
					Object[] o = {cq.getName()};
					throw new WBEMException(WBEMException.CIM_ERR_FAILED, WSIStandardMessages.getMessage("ERROR_QUALIFIER_TYPE_NOT_REF",o));
				}

			if (cq.getName().equalsIgnoreCase("BitMap"))
			{
				// BitMap fills the hasBitValue/numBitValues pair and BitValues the other pair. The
				// final check compares the two counts symmetrically, so the result does not depend
				// on which pair is which.
				hasBitValue = true;
				String[] cv = (String[])cq.getValue();
				numBitValues = cv.length;
			}
			if (cq.getName().equalsIgnoreCase("BitValues"))
			{
				hasBitmap = true;
				String[] cv = (String[])cq.getValue();
				numBitmaps = cv.length;
			}

		}

		// if values and valuemap qualifiers are present,
		// they must have the same number of elements
		if (hasValue && hasValuemap && numValues != numValuemaps)
		{
			Object[] o = {mClassName,mElementName,String.valueOf(numValues),String.valueOf(numValuemaps)};
			throw new WBEMException(WBEMException.CIM_ERR_FAILED, WSIStandardMessages.getMessage("ERROR_QUALIFIER_VALUEMAP_VALUES_MISMATCH",o));
		}

		if (hasBitValue && hasBitmap && numBitValues != numBitmaps)
		{
			Object[] o = {mClassName,mElementName, new Integer(numBitValues),new Integer(numBitmaps)};
			throw new WBEMException(WBEMException.CIM_ERR_FAILED, WSIStandardMessages.getMessage("ERROR_QUALIFIER_BITMAP_BITVALUES_MISMATCH",o));
		}

	}

}
