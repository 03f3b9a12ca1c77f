package com.ws.cim.mof.compiler;

/**
 * A pragma read by MOFParser, e.g. #pragma namespace ("root/cimv2").
 */
public class CIMMutablePragma {

	private final String mName;
	private final String mValue;

	/**
	 * @param pName pragma name
	 * @param pValue pragma parameter
	 */
	public CIMMutablePragma(String pName, String pValue) {
		mName = pName;
		mValue = pValue;
	}

	/**
	 * @return the pragma name
	 */
	public String getName() {
		return mName;
	}

	/**
	 * @return the pragma parameter
	 */
	public String getValue() {
		return mValue;
	}
}
