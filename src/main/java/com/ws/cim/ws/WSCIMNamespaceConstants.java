package com.ws.cim.ws;

import java.util.HashMap;

/**
 * The XML namespaces of WS-Management messages (DSP0226, DSP0227, DSP0230), by the prefix the
 * messages use for them.
 */
public class WSCIMNamespaceConstants {

	private static final HashMap<String, String> NAMESPACES = new HashMap<String, String>();

	static {
		NAMESPACES.put("env", "http://www.w3.org/2003/05/soap-envelope");
		NAMESPACES.put("wsa", "http://schemas.xmlsoap.org/ws/2004/08/addressing");
		NAMESPACES.put("wsman", "http://schemas.dmtf.org/wbem/wsman/1/wsman.xsd");
		NAMESPACES.put("wsen", "http://schemas.xmlsoap.org/ws/2004/09/enumeration");
		NAMESPACES.put("wxf", "http://schemas.xmlsoap.org/ws/2004/09/transfer");
		NAMESPACES.put("wse", "http://schemas.xmlsoap.org/ws/2004/08/eventing");
		NAMESPACES.put("wsmb", "http://schemas.dmtf.org/wbem/wsman/1/cimbinding.xsd");
		NAMESPACES.put("wsmid", "http://schemas.dmtf.org/wbem/wsman/identity/1/wsmanidentity.xsd");
		NAMESPACES.put("xsi", "http://www.w3.org/2001/XMLSchema-instance");
		NAMESPACES.put("cim", "http://schemas.dmtf.org/wbem/wscim/1/common");
		NAMESPACES.put("class", "http://schemas.dmtf.org/wbem/wscim/1/cim-schema/2");
	}

	private WSCIMNamespaceConstants() {
	}

	/**
	 * Returns the namespace URI of a prefix.
	 * 
	 * @param pPrefix one of env, wsa, wsman, wsen, wxf, wse, wsmb, wsmid, xsi, cim and class
	 * @return the URI, or null for any other prefix
	 */
	public static String getNamespace(String pPrefix) {
		return NAMESPACES.get(pPrefix);
	}
}
