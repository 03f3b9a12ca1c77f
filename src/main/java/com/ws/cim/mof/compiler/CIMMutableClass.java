package com.ws.cim.mof.compiler;

import javax.cim.CIMClass;

/**
 * A class declaration read by MOFParser.
 */
public class CIMMutableClass {

	private final CIMClass mClass;

	/**
	 * @param pClass the parsed class
	 */
	public CIMMutableClass(CIMClass pClass) {
		mClass = pClass;
	}

	/**
	 * @return the parsed class
	 */
	public CIMClass getCIMClass() {
		return mClass;
	}
}
