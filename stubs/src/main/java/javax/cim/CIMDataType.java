// Stand-in for the JSR-48 WBEM API (javax.cim): holds only the members this project calls.
package javax.cim;

import java.io.Serializable;

/**
 * A CIM data type: a type code, scalar or array (with a size, 0 = variable), and for references
 * the referenced class. The predefined instances are canonical and may be compared with ==.
 */
public class CIMDataType implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Invalid or unknown type. */
	public static final int INVALID = -1;
	/** uint8. */
	public static final int UINT8 = 0;
	/** sint8. */
	public static final int SINT8 = 1;
	/** uint16. */
	public static final int UINT16 = 2;
	/** sint16. */
	public static final int SINT16 = 3;
	/** uint32. */
	public static final int UINT32 = 4;
	/** sint32. */
	public static final int SINT32 = 5;
	/** uint64. */
	public static final int UINT64 = 6;
	/** sint64. */
	public static final int SINT64 = 7;
	/** string. */
	public static final int STRING = 8;
	/** boolean. */
	public static final int BOOLEAN = 9;
	/** real32. */
	public static final int REAL32 = 10;
	/** real64. */
	public static final int REAL64 = 11;
	/** datetime. */
	public static final int DATETIME = 12;
	/** char16. */
	public static final int CHAR16 = 13;
	/** Reference to a class or instance. */
	public static final int REFERENCE = 14;
	/** Embedded object (instance). */
	public static final int OBJECT = 15;
	/** Null type. */
	public static final int NULL = 16;
	/** Embedded class. */
	public static final int CLASS = 17;

	private static final String[] NAMES = { "uint8", "sint8", "uint16", "sint16", "uint32", "sint32", "uint64",
			"sint64", "string", "boolean", "real32", "real64", "datetime", "char16", "REF", "object", "null",
			"class" };

	private static final CIMDataType[] SCALARS = new CIMDataType[NAMES.length];

	private static final CIMDataType[] ARRAYS = new CIMDataType[NAMES.length];

	static {
		for (int i = 0; i < NAMES.length; i++) {
			SCALARS[i] = new CIMDataType(i, false, 0, null);
			ARRAYS[i] = new CIMDataType(i, true, 0, null);
		}
	}

	/** The invalid type. */
	public static final CIMDataType INVALID_T = new CIMDataType(INVALID, false, 0, null);
	/** uint8 scalar. */
	public static final CIMDataType UINT8_T = SCALARS[UINT8];
	/** sint8 scalar. */
	public static final CIMDataType SINT8_T = SCALARS[SINT8];
	/** uint16 scalar. */
	public static final CIMDataType UINT16_T = SCALARS[UINT16];
	/** sint16 scalar. */
	public static final CIMDataType SINT16_T = SCALARS[SINT16];
	/** uint32 scalar. */
	public static final CIMDataType UINT32_T = SCALARS[UINT32];
	/** sint32 scalar. */
	public static final CIMDataType SINT32_T = SCALARS[SINT32];
	/** uint64 scalar. */
	public static final CIMDataType UINT64_T = SCALARS[UINT64];
	/** sint64 scalar. */
	public static final CIMDataType SINT64_T = SCALARS[SINT64];
	/** string scalar. */
	public static final CIMDataType STRING_T = SCALARS[STRING];
	/** boolean scalar. */
	public static final CIMDataType BOOLEAN_T = SCALARS[BOOLEAN];
	/** real32 scalar. */
	public static final CIMDataType REAL32_T = SCALARS[REAL32];
	/** real64 scalar. */
	public static final CIMDataType REAL64_T = SCALARS[REAL64];
	/** datetime scalar. */
	public static final CIMDataType DATETIME_T = SCALARS[DATETIME];
	/** char16 scalar. */
	public static final CIMDataType CHAR16_T = SCALARS[CHAR16];
	/** Embedded object scalar. */
	public static final CIMDataType OBJECT_T = SCALARS[OBJECT];
	/** Embedded class scalar. */
	public static final CIMDataType CLASS_T = SCALARS[CLASS];
	/** uint8 array. */
	public static final CIMDataType UINT8_ARRAY_T = ARRAYS[UINT8];
	/** sint8 array. */
	public static final CIMDataType SINT8_ARRAY_T = ARRAYS[SINT8];
	/** uint16 array. */
	public static final CIMDataType UINT16_ARRAY_T = ARRAYS[UINT16];
	/** sint16 array. */
	public static final CIMDataType SINT16_ARRAY_T = ARRAYS[SINT16];
	/** uint32 array. */
	public static final CIMDataType UINT32_ARRAY_T = ARRAYS[UINT32];
	/** sint32 array. */
	public static final CIMDataType SINT32_ARRAY_T = ARRAYS[SINT32];
	/** uint64 array. */
	public static final CIMDataType UINT64_ARRAY_T = ARRAYS[UINT64];
	/** sint64 array. */
	public static final CIMDataType SINT64_ARRAY_T = ARRAYS[SINT64];
	/** string array. */
	public static final CIMDataType STRING_ARRAY_T = ARRAYS[STRING];
	/** boolean array. */
	public static final CIMDataType BOOLEAN_ARRAY_T = ARRAYS[BOOLEAN];
	/** real32 array. */
	public static final CIMDataType REAL32_ARRAY_T = ARRAYS[REAL32];
	/** real64 array. */
	public static final CIMDataType REAL64_ARRAY_T = ARRAYS[REAL64];
	/** datetime array. */
	public static final CIMDataType DATETIME_ARRAY_T = ARRAYS[DATETIME];
	/** char16 array. */
	public static final CIMDataType CHAR16_ARRAY_T = ARRAYS[CHAR16];
	/** Embedded object array. */
	public static final CIMDataType OBJECT_ARRAY_T = ARRAYS[OBJECT];
	/** Embedded class array. */
	public static final CIMDataType CLASS_ARRAY_T = ARRAYS[CLASS];

	private final int mType;

	private final boolean mArray;

	private final int mSize;

	private final String mRefClassName;

	private CIMDataType(int pType, boolean pArray, int pSize, String pRefClassName) {
		mType = pType;
		mArray = pArray;
		mSize = pSize;
		mRefClassName = pRefClassName;
	}

	/**
	 * Creates a scalar reference type.
	 *
	 * @param pRefClassName the referenced class
	 */
	public CIMDataType(String pRefClassName) {
		this(REFERENCE, false, 0, pRefClassName);
	}

	/**
	 * Creates a reference array type.
	 *
	 * @param pRefClassName the referenced class
	 * @param pSize the array size, 0 for a variable-length array
	 */
	public CIMDataType(String pRefClassName, int pSize) {
		this(REFERENCE, true, pSize, pRefClassName);
	}

	/**
	 * Creates an array type.
	 *
	 * @param pType the element type code
	 * @param pSize the array size, 0 for a variable-length array
	 */
	public CIMDataType(int pType, int pSize) {
		this(pType, true, pSize, null);
	}

	/**
	 * Returns the type code.
	 *
	 * @return the type code, e.g. {@link #UINT8}
	 */
	public int getType() {
		return mType;
	}

	/**
	 * Tells whether this is an array type.
	 *
	 * @return true for arrays
	 */
	public boolean isArray() {
		return mArray;
	}

	/**
	 * Returns the array size.
	 *
	 * @return the size, 0 for scalars and variable-length arrays
	 */
	public int getSize() {
		return mSize;
	}

	/**
	 * Returns the referenced class of a reference type.
	 *
	 * @return the class name, or null for other types
	 */
	public String getRefClassName() {
		return mRefClassName;
	}

	/**
	 * Returns the MOF type name without "[]", e.g. "uint16"; "&lt;class&gt; REF" for references.
	 *
	 * @return the type name
	 */
	@Override
	public String toString() {
		if (mType == REFERENCE) {
			return mRefClassName == null ? NAMES[REFERENCE] : mRefClassName + " " + NAMES[REFERENCE];
		}
		return mType >= 0 && mType < NAMES.length ? NAMES[mType] : "invalid";
	}

	@Override
	public boolean equals(Object pObj) {
		if (!(pObj instanceof CIMDataType)) {
			return false;
		}
		CIMDataType o = (CIMDataType) pObj;
		return mType == o.mType && mArray == o.mArray && mSize == o.mSize
				&& (mRefClassName == null ? o.mRefClassName == null : mRefClassName.equalsIgnoreCase(o.mRefClassName));
	}

	@Override
	public int hashCode() {
		return mType * 31 + (mArray ? 1 : 0) + mSize * 7
				+ (mRefClassName == null ? 0 : mRefClassName.toLowerCase().hashCode());
	}

	/** Keeps the predefined instances canonical after deserialization. */
	private Object readResolve() {
		if (mType == INVALID) {
			return INVALID_T;
		}
		if (mRefClassName == null && mSize == 0 && mType >= 0 && mType < NAMES.length) {
			return mArray ? ARRAYS[mType] : SCALARS[mType];
		}
		return this;
	}
}
