package com.ws.cim.mof.compiler;

import javax.cim.CIMInstance;

/**
 * An instance declaration read by MOFParser.
 */
public class CIMMutableInstance {

	private final CIMInstance mInstance;

	/**
	 * @param pInstance the parsed instance
	 */
	public CIMMutableInstance(CIMInstance pInstance) {
		mInstance = pInstance;
	}

	/**
	 * @return the parsed instance
	 */
	public CIMInstance getCIMInstance() {
		return mInstance;
	}
}
