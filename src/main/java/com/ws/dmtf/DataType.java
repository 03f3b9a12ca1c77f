package com.ws.dmtf;

/**
 * The CIM data types of a dynamic message element. toString() gives the spelling of the DATATYPE
 * attribute in a message registry.
 */
public enum DataType {
	BOOLEAN("boolean"),
	CHAR16("char16"),
	DATETIME("datetime"),
	REAL32("real32"),
	REAL64("real64"),
	SINT8("sint8"),
	SINT16("sint16"),
	SINT32("sint32"),
	SINT64("sint64"),
	STRING("string"),
	UINT8("uint8"),
	UINT16("uint16"),
	UINT32("uint32"),
	UINT64("uint64");

	private final String mName;

	private DataType(String name) {
		mName = name;
	}

	/**
	 * Returns the data type as written in a message registry, e.g. "uint32".
	 */
	@Override
	public String toString() {
		return mName;
	}
}
