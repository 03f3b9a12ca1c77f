package com.ws.utilities.wbem;

import java.lang.reflect.Array;

import javax.cim.CIMClass;
import javax.cim.CIMDataType;
import javax.cim.CIMDateTime;
import javax.cim.CIMDateTimeAbsolute;
import javax.cim.CIMDateTimeInterval;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.UnsignedInteger16;
import javax.cim.UnsignedInteger32;
import javax.cim.UnsignedInteger64;
import javax.cim.UnsignedInteger8;

/**
 * Converts values, mostly text, to the Java values of CIM data types.
 */
public class ValueHelper {

	private static final Class<?>[] CLASSES = {UnsignedInteger8.class, Byte.class, UnsignedInteger16.class,
			Short.class, UnsignedInteger32.class, Integer.class, UnsignedInteger64.class, Long.class, String.class,
			Boolean.class, Float.class, Double.class, CIMDateTime.class, Character.class, CIMObjectPath.class,
			CIMInstance.class, Object.class, CIMClass.class};

	private ValueHelper() {
	}

	/**
	 * Converts a value to the type: text is parsed ("42" gives UnsignedInteger32 42 for uint32),
	 * values of the type are kept, other values go through their text. For array types every
	 * element is converted and a typed array returned; a single value becomes a one-element array.
	 * Embedded objects and classes are left as they are.
	 *
	 * @param pType the CIM data type; null keeps the value
	 * @param pValue a String, a String[] or any value; null gives null
	 * @return the converted value
	 * @throws IllegalArgumentException (NumberFormatException among them) if a text does not fit
	 *             the type
	 */
	public static Object typeConvert(CIMDataType pType, Object pValue) {
		if (null == pType || null == pValue) {
			return pValue;
		}
		if (!pType.isArray()) {
			return convert(pType.getType(), pValue);
		}
		Object[] values = (pValue instanceof Object[]) ? (Object[]) pValue : new Object[] {pValue};
		Object[] result = (Object[]) Array.newInstance(getJavaClass(pType), values.length);
		for (int i = 0; i < values.length; i++) {
			result[i] = convert(pType.getType(), values[i]);
		}
		return result;
	}

	/**
	 * @param pType a CIM data type, may be null
	 * @return the Java class of its (element) values, e.g. UnsignedInteger32 for uint32; Object for
	 *         null or unknown types
	 */
	public static Class<?> getJavaClass(CIMDataType pType) {
		int type = (null == pType) ? CIMDataType.INVALID : pType.getType();
		return (type >= 0 && type < CLASSES.length) ? CLASSES[type] : Object.class;
	}

	private static Object convert(int pType, Object pValue) {
		if (null == pValue || pType < 0 || pType >= CLASSES.length || CLASSES[pType].isInstance(pValue)
				|| pType >= CIMDataType.OBJECT) {
			return pValue;
		}
		String text = pValue.toString();
		String trimmed = text.trim();
		switch (pType) {
		case CIMDataType.UINT8:
			return new UnsignedInteger8(trimmed);
		case CIMDataType.SINT8:
			return Byte.valueOf(trimmed);
		case CIMDataType.UINT16:
			return new UnsignedInteger16(trimmed);
		case CIMDataType.SINT16:
			return Short.valueOf(trimmed);
		case CIMDataType.UINT32:
			return new UnsignedInteger32(trimmed);
		case CIMDataType.SINT32:
			return Integer.valueOf(trimmed);
		case CIMDataType.UINT64:
			return new UnsignedInteger64(trimmed);
		case CIMDataType.SINT64:
			return Long.valueOf(trimmed);
		case CIMDataType.BOOLEAN:
			if (!"true".equalsIgnoreCase(trimmed) && !"false".equalsIgnoreCase(trimmed)) {
				throw new IllegalArgumentException("Not a boolean: " + text);
			}
			return Boolean.valueOf(trimmed);
		case CIMDataType.REAL32:
			return Float.valueOf(trimmed);
		case CIMDataType.REAL64:
			return Double.valueOf(trimmed);
		case CIMDataType.DATETIME:
			// an interval has ':' where a point in time has the sign of its UTC offset
			return (trimmed.length() > 21 && trimmed.charAt(21) == ':') ? new CIMDateTimeInterval(trimmed)
					: new CIMDateTimeAbsolute(trimmed);
		case CIMDataType.CHAR16:
			if (text.length() != 1) {
				throw new IllegalArgumentException("Not a single character: " + text);
			}
			return Character.valueOf(text.charAt(0));
		case CIMDataType.REFERENCE:
			return new CIMObjectPath(trimmed);
		default:
			return text;
		}
	}
}
