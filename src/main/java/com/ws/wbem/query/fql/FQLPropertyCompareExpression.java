/*
 * Evaluates one comparison of a CIM instance property against a literal or another property, with
 * optional LIKE regular-expression matching, NOT, an element index, and ANY/EVERY array operators.
 * The constructor splits the property name from an optional [n] index, decides whether the value
 * is a literal or a property name, strips quotes and compiles the LIKE pattern. evaluate looks up
 * the property and branches on whether its CIM type is an array, routing ANY/EVERY to
 * doArrayCompareExpression, indexed or scalar values to compareValues, and whole-array equality to
 * arraysEqualNoOrder. Literals are converted with ValueHelper.typeConvert to the property's scalar
 * type before compareTo dispatches on that type.
 */
package com.ws.wbem.query.fql;

import com.ws.utilities.wbem.ValueHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.cim.CIMDataType;
import javax.cim.CIMDateTime;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger16;
import javax.cim.UnsignedInteger32;
import javax.cim.UnsignedInteger64;
import javax.cim.UnsignedInteger8;

public class FQLPropertyCompareExpression implements FQLExpression {
	
	protected final String mPropertyName;
	/**
	 * Set to -1 when the property name has no [n] suffix, which evaluate treats as "no index".
	 */
	protected final int mPropertyIndex;
	protected final String mValue;
	protected final ScalarOperator mScalarOperator;
	protected final ArrayOperator mArrayOperator;
	protected final boolean mLike;
	protected final boolean mNot;
	/**
	 * Set when an array operator, an index, or a '{' array literal is present; a scalar property
	 * with this flag makes evaluate throw.
	 */
	protected final boolean mIsArrayProp;
	/**
	 * When true, mValue holds the name of another property on the same instance, possibly with its
	 * own [n] index.
	 */
	protected final boolean mIsValuePropertyName;
	/**
	 * Compiled once from the cleaned value when LIKE is used; matching uses find, so "abc" matches
	 * anywhere inside "xabcx".
	 */
	protected final Pattern mPattern;
	
	/**
	 * These literals are matched case-insensitively, so "null", "True" and "FALSE" are all
	 * recognised.
	 */
	private final String NULL = "NULL";
	private final String TRUE = "TRUE";
	private final String FALSE = "FALSE";
	
	public FQLPropertyCompareExpression(String propertyName, String value, ScalarOperator operator, ArrayOperator arrayOperator, boolean like, boolean not) {
		mScalarOperator = operator;
		mArrayOperator= arrayOperator;
		mLike = like;
		mNot = not;

		//PropertyName[index]
		mPropertyName = getPropertyName(propertyName);
		mPropertyIndex = getPropertyIndex(propertyName);
		mIsArrayProp = null != arrayOperator || mPropertyIndex != -1 || (value.charAt(0) == '{');	// value is an array literal
			     
		// The value must be non-empty, since charAt(0) throws on an empty string. Examples: "Name"
		// becomes a property reference, while "'abc'", "-5", "{1,2}" and "true" stay literals.
		char startChar = value.trim().charAt(0);

		// anything that is not a literal is taken as the name of another property
		mIsValuePropertyName = !value.equalsIgnoreCase(NULL) && 
				                !Character.isDigit(startChar) && 
				                startChar != '-' && //negative number
				                startChar != '\"' && 
				                startChar != '\'' && 
				                startChar != '{' && //for array value
				                !value.equalsIgnoreCase(TRUE) && 
				                !value.equalsIgnoreCase(FALSE);

		mValue = cleanValue(value);
		// An invalid regular expression throws PatternSyntaxException here, at construction.
		mPattern = like ? Pattern.compile(mValue) : null;
	}
	
	/**
	 * Removes at most one leading and one trailing quote, each checked on its own, so "'abc'" and
	 * "'abc" both give abc.
	 */
	private String cleanValue(String value) {
		String ret = value;
		
		if (value.startsWith("'") || value.startsWith("\"")) {
			ret = ret.substring(1);
		}
		if (value.endsWith("'") || value.endsWith("\"")) {
			ret = ret.substring(0, ret.length() - 1);
		}
		return ret;
	}
	
	/**
	 * Returns the text before the first '[', so "Ports[2]" gives "Ports"; a '[' at position 0
	 * leaves the string whole.
	 */
	private String getPropertyName(String propertyName) {
		String ret = null;
		
		if (null != propertyName) {
			int index = propertyName.indexOf('[');
			if (index > 0) {
				ret = propertyName.substring(0, index);
			} else {
				ret = propertyName;
			}
		}		
		return ret;
	}
	
	/**
	 * "Ports[2]" gives 2, "Ports" or "Ports[" with no closing bracket gives -1, and a non-numeric
	 * index such as "Ports[x]" throws IllegalArgumentException.
	 */
	private int getPropertyIndex(String propertyName) {
		int ret = -1;
		
		if (null != propertyName) {
			int startIndex = propertyName.indexOf('[');
			if (startIndex > 0) {
				int endIndex = propertyName.indexOf(']');
				if (endIndex > startIndex) {
					String val = propertyName.substring(startIndex + 1, endIndex);
					try {
						ret = Integer.parseInt(val);
					} catch (NumberFormatException nfe) {
						throw new IllegalArgumentException();
					}
				}
			}
		}
		
		return ret;
	}

	public boolean evaluate(CIMInstance ci) {
		boolean ret = false;

		// A null instance or a missing property yields false without NOT being applied.
		if (null != ci) {
			CIMProperty<?> prop = ci.getProperty(mPropertyName);
			if (null != prop) {
				CIMDataType cdt = prop.getDataType();
				if (cdt.isArray()) {
					Object[] propValue = (Object[])prop.getValue();
					// An ANY/EVERY operator takes precedence over an element index.
					if (mArrayOperator != null) {
						ret = doArrayCompareExpression(ci, propValue, cdt);
					} else if (mPropertyIndex != -1) {
						// An index past the end, a null array, or a null element under LIKE is
						// false before NOT is applied, so NOT cannot turn it true.
						if (null == propValue || propValue.length <= mPropertyIndex
								|| (mLike && null == propValue[mPropertyIndex])) {
							ret = false;
						} else {
							if (mLike) {
								Matcher matcher = mPattern.matcher(propValue[mPropertyIndex].toString());
								ret = matcher.find();
								if (mNot) {
									ret = !ret;
								}
							} else {
								// getScalarPropertyValue converts the literal using the scalar
								// type that getDataType derives from the array type.
								Object compareValue = getScalarPropertyValue(ci, cdt);
								ret = compareValues(propValue[mPropertyIndex], compareValue, cdt, mScalarOperator); 
							}
						}
					} else {
						// A NULL literal leaves compareValue null, so equality holds only when the
						// property array is also null.
						Object[] compareValue = null;
						if (!mIsValuePropertyName) {
							if (!mValue.equalsIgnoreCase(NULL)) {
								compareValue = parseArrayString(cdt, mValue);
							}
						} else {
							compareValue = (Object[])ci.getPropertyValue(mValue);
						}
						ret = arraysEqualNoOrder(propValue, compareValue);
						// Only NotEquals inverts the result; every other operator is handled as
						// unordered equality.
						if (ScalarOperator.NotEquals == mScalarOperator) {
							ret = !ret;
						}
					}
				} else {
					// Array syntax against a scalar property is rejected rather than compared.
					if (mIsArrayProp) {
						throw new IllegalArgumentException();
					}
					Object propValue = prop.getValue();
					// A null value under LIKE is false regardless of NOT.
					if (mLike && null == propValue) {
						ret = false;
					} else if (mLike) {
						try {
							// Here the pattern is compiled from mValue again, and a syntax error
							// is rethrown as IllegalArgumentException with an "Invalid Query:"
							// prefix.
							Pattern pattern = Pattern.compile(mValue);
							Matcher matcher = pattern.matcher(propValue.toString());
							ret = matcher.find();
							if (mNot) {
								ret = !ret;
							}
						} catch (PatternSyntaxException pse) {
							throw new IllegalArgumentException("Invalid Query:" + pse.getMessage());
						}
					} else {
						Object compareValue = getScalarPropertyValue(ci, cdt);
						ret = compareValues(propValue, compareValue, cdt, mScalarOperator);
					}
				}
			}
		}

		return ret;
	}
	
	/**
	 * "{1,2,3}" yields three elements, each converted to the property's scalar type; "{}" yields
	 * an empty array, tokens keep any surrounding spaces, and input without braces throws.
	 */
	private Object[] parseArrayString(CIMDataType cdt, String arrayString) {

		ArrayList<Object> objList = new ArrayList <Object> ();

		if (arrayString.startsWith("{") && arrayString.endsWith("}") ) {
			StringTokenizer stt = new StringTokenizer (arrayString.substring(1, arrayString.length() - 1), ",");
		    while (stt.hasMoreTokens()) {
		    	objList.add(ValueHelper.typeConvert(getDataType(cdt), stt.nextToken()));
		    }
			return (objList.toArray(new Object[objList.size()]));
		}
		
		throw new IllegalArgumentException();
	}

	/**
	 * ANY stops at the first match and EVERY at the first mismatch. For values {1,5} and
	 * GreaterThen 3, ANY sees 5 and returns true, while EVERY fails on 1 and returns false. An
	 * empty array gives true for EVERY and false for ANY before NOT, and a null array is false
	 * even under NOT.
	 */
	public boolean doArrayCompareExpression(CIMInstance pi, Object[] propertyArrayValues, CIMDataType cdt) {
		boolean ret = false;
		
		if (null == propertyArrayValues) {
			return false;
		}
		
		Object compareValue = getScalarPropertyValue(pi, cdt);

		// EVERY starts out true, ANY starts out false.
		ret = mArrayOperator == ArrayOperator.EVERY;

		for (Object propValue : propertyArrayValues) {
			boolean compare = compareValues(propValue, compareValue, cdt, mScalarOperator);
			if (!compare) {
				if (mArrayOperator == ArrayOperator.EVERY) {
					ret = false;
					break;
				}
			}
			else {
				if (mArrayOperator == ArrayOperator.ANY) {
					ret = true;
					break;
				}
			}
		}

		if (mNot) {
			ret = !ret;
		}

		return ret;
	}
	
	/**
	 * Returns null for the NULL literal, and for a reference such as "Limits[1]" whose array is
	 * null or too short; otherwise it returns the converted literal or the referenced property's
	 * value.
	 */
	private Object  getScalarPropertyValue (CIMInstance ci, CIMDataType cdt) {

		Object ret = null;
		
		if (!mIsValuePropertyName) {
			if (!mValue.equalsIgnoreCase(NULL)) {
				ret = ValueHelper.typeConvert(getDataType(cdt), mValue);
			}
		} else {
		
			String valuePropertyName = getPropertyName(mValue);
			int valuePropertyIndex = getPropertyIndex(mValue);

			if (valuePropertyIndex == -1) {
				ret = ci.getPropertyValue(valuePropertyName);
			} else {
				Object[] arrayVal = (Object[])ci.getPropertyValue(valuePropertyName);
				if (null == arrayVal || arrayVal.length <= valuePropertyIndex) {
					return null;
				}
				ret = arrayVal[valuePropertyIndex];
			}
			
		}
				
		return ret;
	}


	/**
	 * When the property value is null, only Equals with a null compareValue or NotEquals with a
	 * non-null one can be true. Any Throwable from compareTo, such as a cast failure on mismatched
	 * types or an unsupported type, results in false.
	 */
	private boolean compareValues(Object propValue, Object compareValue, CIMDataType dataType, ScalarOperator operator) {
		boolean ret = false;
		try {
			if (null != propValue) {
				int compare = compareTo(propValue, compareValue, dataType);
				switch (operator) {
				case Equals:
					ret = compare == 0;
					break;
				case NotEquals:
					ret = compare != 0;
					break;
				case GreaterThen:
					ret = compare > 0;
					break;
				case LessThen:
					ret = compare < 0;
					break;
				case GreaterThenOrEqual:
					ret = compare >= 0;
					break;
				case LessThenOrEqual:
					ret = compare <= 0;
					break;
				}
			} else {
				switch (operator) {
				case Equals:
					ret = null == compareValue;
					break;
				case NotEquals:
					ret = null != compareValue;
					break;
				default:
				    ret = false;
				}
			}
		} catch (Throwable t) {
			// Do nothing.
		}
		
		return ret;
	}
	
	/**
	 * Both values are cast to the Java class for the CIM type, so a mismatched class throws
	 * ClassCastException, which compareValues absorbs.
	 */
	private int compareTo(Object value1, Object value2, CIMDataType dataType) {
		int compareTo = 0;
		switch (dataType.getType()) {
		case CIMDataType.UINT8:
			compareTo = ((UnsignedInteger8)value1).compareTo((UnsignedInteger8)value2);
			break;
		case CIMDataType.SINT8:
			compareTo = ((Byte)value1).compareTo((Byte) value2);
			break;
		case CIMDataType.UINT16:
			compareTo = ((UnsignedInteger16)value1).compareTo((UnsignedInteger16)value2);
			break;
		case CIMDataType.SINT16:
			compareTo = ((Short)value1).compareTo((Short)value2);
			break;
		case CIMDataType.UINT32:
			compareTo = ((UnsignedInteger32)value1).compareTo((UnsignedInteger32)value2);
			break;
		case CIMDataType.SINT32:
			compareTo = ((Integer)value1).compareTo((Integer)value2);
			break;
		case CIMDataType.UINT64:
			compareTo = ((UnsignedInteger64)value1).compareTo((UnsignedInteger64)value2);
			break;
		case CIMDataType.SINT64:
			compareTo = ((Long)value1).compareTo((Long)value2);
			break;
		case CIMDataType.STRING:
			compareTo = ((String)value1).compareTo((String)value2);
			break;
		case CIMDataType.CHAR16:
			compareTo = ((Character)value1).compareTo((Character)value2);
			break;
		// BOOLEAN and REFERENCE support equality only. Unequal values report -1.
		case CIMDataType.BOOLEAN:
			// Because unequal values give -1, LessThen holds for any unequal booleans and
			// GreaterThen never holds.
			compareTo = value1.equals(value2) ? 0 : -1;
			break;
		case CIMDataType.REAL32:
			compareTo = ((Float)value1).compareTo((Float)value2);
			break;
		case CIMDataType.REAL64:
			compareTo = ((Double)value1).compareTo((Double)value2);
			break;
		case CIMDataType.DATETIME:
			compareTo = ((CIMDateTime)value1).compareTo((CIMDateTime)value2);
			break;
		case CIMDataType.REFERENCE:
			compareTo = (((CIMObjectPath)value1).equalsModelPath((CIMObjectPath)value2)) ? 0 : -1;
			break;
		default:
			throw new IllegalArgumentException();
		}
		
		return compareTo;
	}

	/**
	 * Sorted copies are compared, so the instance's arrays keep their order. Elements must be
	 * mutually Comparable. Two nulls count as equal.
	 */
	private boolean arraysEqualNoOrder(Object[] array1, Object[] array2) {
		boolean ret = false;
		
		// Differing lengths, or exactly one null array, give false. Duplicates count, so {3,1,2}
		// equals {1,2,3}, but {1,1,2} does not equal {1,2,2}.
		if (null != array1 && null != array2 && array1.length == array2.length) {
			array1 = array1.clone();
			array2 = array2.clone();
			Arrays.sort(array1);
			Arrays.sort(array2);
			ret = Arrays.equals(array1, array2);
		} else if (null == array1 && null == array2) {
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * Maps an array or scalar CIM type to the scalar type with the same type code; a null type
	 * throws IllegalArgumentException.
	 */
	private CIMDataType  getDataType (CIMDataType cdt) throws IllegalArgumentException {

		if (cdt == null) {
			throw new IllegalArgumentException();
		}

		switch (cdt.getType()) {
		
		case CIMDataType.UINT8:
		    return CIMDataType.UINT8_T;
		case CIMDataType.SINT8:
			return CIMDataType.SINT8_T;
		case CIMDataType.UINT16:
		    return CIMDataType.UINT16_T;
		case CIMDataType.SINT16:
			return CIMDataType.SINT16_T;
		case CIMDataType.UINT32:
		    return CIMDataType.UINT32_T;
		case CIMDataType.SINT32:
			return CIMDataType.SINT32_T;
		case CIMDataType.UINT64:
		    return  CIMDataType.UINT64_T;
		case CIMDataType.SINT64:
			return CIMDataType.SINT64_T;
		case CIMDataType.STRING:
			return  CIMDataType.STRING_T;
		case CIMDataType.BOOLEAN:
			return  CIMDataType.BOOLEAN_T;
		case CIMDataType.REAL32:
			return  CIMDataType.REAL32_T;
		case CIMDataType.REAL64:
			return  CIMDataType.REAL64_T;
		case CIMDataType.DATETIME:
			return  CIMDataType.DATETIME_T;
		case CIMDataType.CHAR16:
			return  CIMDataType.CHAR16_T;
		}

		// REFERENCE and any type code not listed above fall back to STRING_T for literal
		// conversion.
		return CIMDataType.STRING_T;
	}
}
