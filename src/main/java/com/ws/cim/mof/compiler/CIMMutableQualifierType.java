package com.ws.cim.mof.compiler;

import javax.cim.CIMQualifierType;

/**
 * A qualifier type declaration read by MOFParser.
 */
public class CIMMutableQualifierType {

	private final CIMQualifierType<?> mQualifierType;

	/**
	 * @param pQualifierType the parsed qualifier type
	 */
	public CIMMutableQualifierType(CIMQualifierType<?> pQualifierType) {
		mQualifierType = pQualifierType;
	}

	/**
	 * @return the parsed qualifier type
	 */
	public CIMQualifierType<?> getCIMQualifierType() {
		return mQualifierType;
	}

	/**
	 * @return the qualifier name
	 */
	public String getName() {
		return mQualifierType.getName();
	}
}
