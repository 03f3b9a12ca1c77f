package com.ws.cim;

/**
 * Gives the mapping of CIM classes to XML by its name.
 */
public class CIMMappingFactory {

	/** DSP0201 CIM-XML: a class as a CIM-XML document. */
	private static final String XMLCIM = "xmlCIM";

	/** DSP0230 WS-CIM: a class as an XML schema. */
	private static final String WSCIM = "WS-CIM";

	/**
	 * Returns a new mapping.
	 *
	 * @param pType XMLCIM or WSCIM, in any case
	 * @return the mapping
	 * @throws IllegalArgumentException for another name
	 */
	public static CIMMapping getMapping(String pType) {
		if (XMLCIM.equalsIgnoreCase(pType) || WSCIM.equalsIgnoreCase(pType))
			return new CIMClassMapping(WSCIM.equalsIgnoreCase(pType));
		throw new IllegalArgumentException("Unknown CIM mapping: " + pType);
	}
}
