package com.ws.cim.xmlcim;

import com.ws.utilities.wbem.ValueHelper;

import java.lang.reflect.Array;
import java.util.ArrayList;

import javax.cim.CIMDataType;

/**
 * Data type names and value conversions of CIM-XML, shared by the element parser and writer.
 */
public class CIMXMLUtilities {

	/** CIM-XML TYPE names, indexed by CIMDataType type code. */
	private static final String[] TYPES = {"uint8", "sint8", "uint16", "sint16", "uint32", "sint32", "uint64",
			"sint64", "string", "boolean", "real32", "real64", "datetime", "char16", "reference"};

	private static final CIMDataType[] SCALARS = {CIMDataType.UINT8_T, CIMDataType.SINT8_T, CIMDataType.UINT16_T,
			CIMDataType.SINT16_T, CIMDataType.UINT32_T, CIMDataType.SINT32_T, CIMDataType.UINT64_T,
			CIMDataType.SINT64_T, CIMDataType.STRING_T, CIMDataType.BOOLEAN_T, CIMDataType.REAL32_T,
			CIMDataType.REAL64_T, CIMDataType.DATETIME_T, CIMDataType.CHAR16_T};

	private static final CIMDataType[] ARRAYS = {CIMDataType.UINT8_ARRAY_T, CIMDataType.SINT8_ARRAY_T,
			CIMDataType.UINT16_ARRAY_T, CIMDataType.SINT16_ARRAY_T, CIMDataType.UINT32_ARRAY_T,
			CIMDataType.SINT32_ARRAY_T, CIMDataType.UINT64_ARRAY_T, CIMDataType.SINT64_ARRAY_T,
			CIMDataType.STRING_ARRAY_T, CIMDataType.BOOLEAN_ARRAY_T, CIMDataType.REAL32_ARRAY_T,
			CIMDataType.REAL64_ARRAY_T, CIMDataType.DATETIME_ARRAY_T, CIMDataType.CHAR16_ARRAY_T};

	private CIMXMLUtilities() {
	}

	/**
	 * @param pType a CIM-XML type name, e.g. "uint32"
	 * @return the scalar type; null for null, INVALID_T for an unknown name
	 */
	public static CIMDataType getDataType(String pType) {
		return getDataType(pType, false);
	}

	/**
	 * @param pType a CIM-XML type name, e.g. "uint32"
	 * @param pIsArray true for the array type
	 * @return the type; null for null, INVALID_T for an unknown name. "reference" gives a
	 *         reference type without a class.
	 */
	public static CIMDataType getDataType(String pType, boolean pIsArray) {
		if (null == pType) {
			return null;
		}
		for (int i = 0; i < SCALARS.length; i++) {
			if (TYPES[i].equalsIgnoreCase(pType.trim())) {
				return pIsArray ? ARRAYS[i] : SCALARS[i];
			}
		}
		if (TYPES[CIMDataType.REFERENCE].equalsIgnoreCase(pType.trim())) {
			return pIsArray ? new CIMDataType(null, 0) : new CIMDataType(null);
		}
		return CIMDataType.INVALID_T;
	}

	/**
	 * @param pType a data type, may be null
	 * @return its CIM-XML TYPE name: "reference" for references, "string" for embedded objects
	 *         and classes and for the invalid type, null for null
	 */
	public static String getCIMXMLDataTypefromCIMDataType(CIMDataType pType) {
		if (null == pType) {
			return null;
		}
		int type = pType.getType();
		return (type >= 0 && type < TYPES.length) ? TYPES[type] : TYPES[CIMDataType.STRING];
	}

	/**
	 * @param pType the type of the value or of the array holding it, may be null
	 * @param pValue the CIM-XML text, may be null
	 * @return the value of the (element) type; the text itself for null, invalid and embedded
	 *         types
	 * @throws IllegalArgumentException if the text does not fit the type
	 */
	public static Object convertStringToProperType(CIMDataType pType, String pValue) {
		if (null == pType || !pType.isArray()) {
			return ValueHelper.typeConvert(pType, pValue);
		}
		int type = pType.getType();
		if (CIMDataType.REFERENCE == type) {
			return ValueHelper.typeConvert(new CIMDataType(pType.getRefClassName()), pValue);
		}
		return (type >= 0 && type < SCALARS.length) ? ValueHelper.typeConvert(SCALARS[type], pValue) : pValue;
	}

	/**
	 * @param pValues converted values
	 * @param pType their scalar or array type, may be null
	 * @return a typed array, e.g. UnsignedInteger32[] for uint32; Object[] when the values are of
	 *         other classes
	 */
	public static Object convertArrayToType(ArrayList<Object> pValues, CIMDataType pType) {
		Class<?> c = ValueHelper.getJavaClass(pType);
		for (Object v : pValues) {
			if (null != v && !c.isInstance(v)) c = Object.class;
		}
		return pValues.toArray((Object[]) Array.newInstance(c, pValues.size()));
	}
}
