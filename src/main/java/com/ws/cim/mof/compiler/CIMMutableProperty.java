package com.ws.cim.mof.compiler;

import javax.cim.CIMDataType;

/**
 * An instance property read by MOFParser, before the instance is built.
 */
public class CIMMutableProperty {

	private final String mName;
	private CIMDataType mDataType;
	private Object mValue;

	/**
	 * @param pName property name
	 * @param pDataType data type from the class declaration, else from the value
	 * @param pValue parsed value
	 */
	public CIMMutableProperty(String pName, CIMDataType pDataType, Object pValue) {
		mName = pName;
		mDataType = pDataType;
		mValue = pValue;
	}

	/**
	 * @return the property name
	 */
	public String getName() {
		return mName;
	}

	/**
	 * @return the data type
	 */
	public CIMDataType getDataType() {
		return mDataType;
	}

	/**
	 * @return the value
	 */
	public Object getValue() {
		return mValue;
	}

	/**
	 * Replaces data type and value.
	 *
	 * @param pDataType new data type
	 * @param pValue new value, of the Java type that the data type takes
	 */
	public void setValue(CIMDataType pDataType, Object pValue) {
		mDataType = pDataType;
		mValue = pValue;
	}
}
