package com.ws.wbem.client.adapter.wsman;

import com.ws.cim.ws.WSCIMNamespaceConstants;
import com.ws.utilities.wbem.ValueHelper;

import java.lang.reflect.Array;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.cim.CIMArgument;
import javax.cim.CIMDataType;
import javax.cim.CIMDateTime;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.wbem.WBEMException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads CIM objects out of WS-Management messages (DSP0226, DSP0227, DSP0230): the counterpart of
 * WSCIMGetXML. Elements are matched by local name. The messages carry no CIM data types, so values
 * come back as text (String, String[]), references as CIMObjectPath, datetimes as CIMDateTime and
 * nested elements as embedded CIMInstance; repeated elements form an array. An empty element reads
 * as null.
 */
public class WSCIMGetCIM {
	private static final String SCHEMA = WSManagementNamespaceConstants.NS_WSMAN_SCHEMA;
	private static final String NIL = "nil";
	private static final String RETURN_VALUE = "ReturnValue";

	/** xsd:dateTime, xsd:date and xsd:time as WSCIMGetXML writes them (seconds may lose a digit) */
	private static final Pattern XSD_DATETIME = Pattern.compile(
			"(?:(\\d{4})-(\\d\\d)-(\\d\\d))?(?:T?(\\d\\d):(\\d\\d):(\\d\\d?)(?:\\.(\\d*))?)?(Z|([+-])(\\d\\d):(\\d\\d))?");
	/** xsd:duration */
	private static final Pattern XSD_DURATION = Pattern.compile(
			"P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)(?:\\.(\\d*))?S)?)?");

	private WSCIMGetCIM() {
	}

	/**
	 * Adds the instances in the Items of an Enumerate or Pull response to the list; an Item with an
	 * endpoint reference gives the instance the path of that reference.
	 * 
	 * @param pResponse the response
	 * @param pPath the enumerated path: scheme, host, port and namespace of the instances
	 * @param pList receives the instances
	 * @return the context for the next Pull, or null at the end of the sequence
	 */
	public static String getCIMInstances(Document pResponse, CIMObjectPath pPath, ArrayList<CIMInstance> pList) {
		for (Element item : children(find(pResponse, WSManagementTagConstants.ITEMS))) {
			Element epr = child(item, WSManagementTagConstants.ENDPOINT_REFERENCE);
			if (!WSManagementTagConstants.ITEM.equals(item.getLocalName())) {
				pList.add(getInstance(item, pPath, null));
			} else {
				for (Element e : children(item)) {
					if (e != epr) {
						pList.add(getInstance(e, pPath, (null == epr) ? null : getCIMObjectPath(epr, pPath)));
					}
				}
			}
		}
		return getEnumerationContext(pResponse);
	}

	/**
	 * Adds the paths of the endpoint references in the Items of an Enumerate or Pull response to
	 * the list.
	 * 
	 * @param pResponse the response
	 * @param pPath the enumerated path: scheme, host, port and namespace where a reference has none
	 * @param pList receives the paths
	 * @return the context for the next Pull, or null at the end of the sequence
	 */
	public static String getCIMObjectPaths(Document pResponse, CIMObjectPath pPath, ArrayList<CIMObjectPath> pList) {
		for (Element item : children(find(pResponse, WSManagementTagConstants.ITEMS))) {
			Element epr = WSManagementTagConstants.ITEM.equals(item.getLocalName())
					? child(item, WSManagementTagConstants.ENDPOINT_REFERENCE) : item;
			if (null != epr) {
				pList.add(getCIMObjectPath(epr, pPath));
			}
		}
		return getEnumerationContext(pResponse);
	}

	/**
	 * @param pResponse an Enumerate or Pull response
	 * @return its EnumerationContext, or null when it has none or the sequence ended
	 */
	public static String getEnumerationContext(Document pResponse) {
		String context = text(find(pResponse, WSManagementTagConstants.ENUMERATE_CONTEXT));
		return isEndOfSequence(pResponse) ? null : context;
	}

	/**
	 * @param pResponse an Enumerate or Pull response
	 * @return true when it holds EndOfSequence
	 */
	public static boolean isEndOfSequence(Document pResponse) {
		return null != find(pResponse, WSManagementTagConstants.END_OF_SEQUENCE);
	}

	/**
	 * Reads the endpoint reference of a created resource (ResourceCreated of a Create response).
	 * 
	 * @param pPath the path of the created instance, giving scheme, host, port and namespace where
	 *            the reference has none
	 * @param pResponse the Create response
	 * @return the path of the created instance
	 */
	public static CIMObjectPath getCIMObjectPath(CIMObjectPath pPath, Document pResponse) {
		return getCIMObjectPath(find(pResponse, WSManagementTagConstants.RESOURCE_CREATED), pPath);
	}

	/**
	 * Reads the path an element names through ResourceURI and SelectorSet, either as its own
	 * children (a request header) or inside its ReferenceParameters (an endpoint reference). The
	 * class is the last part of the resource URI; a reference key becomes a nested path.
	 * 
	 * @param pElement the header or endpoint reference
	 * @param pPath gives scheme, host, port and namespace where the element has none; may be null
	 * @return the path, with the resource URI as XML schema name
	 */
	public static CIMObjectPath getCIMObjectPath(Element pElement, CIMObjectPath pPath) {
		Element rp = child(pElement, WSManagementTagConstants.REFERENCE_PARAMETERS);
		Element ref = (null == rp) ? pElement : rp;
		String uri = text(child(ref, WSManagementTagConstants.RESOURCE_URI));
		String namespace = (null == pPath) ? null : pPath.getNamespace();
		ArrayList<CIMProperty<?>> keys = new ArrayList<CIMProperty<?>>();
		for (Element selector : children(child(ref, WSManagementTagConstants.SELECTOR_SET))) {
			String name = selector.getAttribute("Name");
			Object value = getValue(selector, pPath);
			if (WSManagementTagConstants.__NAMESPACE.equals(name)) {
				namespace = (String) value;
			} else {
				keys.add(new CIMProperty<Object>(name, getDataType(value, false), value, true));
			}
		}
		String scheme = null, host = null, port = null;
		try {
			URI address = new URI(text(child(pElement, WSManagementTagConstants.ADDRESS)));
			if (null != address.getScheme() && address.getScheme().startsWith("http")
					&& !WSManagementNamespaceConstants.NS_ANONYMOUS.equals(address.toString())) {
				scheme = address.getScheme();
				host = address.getHost();
				port = (address.getPort() < 0) ? null : String.valueOf(address.getPort());
			}
		} catch (Exception e) {
			// no address, or not a URL: the given path says where the object lives
		}
		if (null == host && null != pPath) {
			scheme = pPath.getScheme();
			host = pPath.getHost();
			port = pPath.getPort();
		}
		String className = (null == uri) ? null : uri.substring(uri.lastIndexOf('/') + 1);
		return new CIMObjectPath(scheme, host, port, namespace, className, keys.toArray(new CIMProperty<?>[keys.size()]),
				uri);
	}

	/**
	 * Reads the instance in the Body of a message: a Get response, or the instance of a Create or
	 * Put request.
	 * 
	 * @param pMessage the message
	 * @param pPath the path of the instance; its keys mark the key properties
	 * @return the instance, with the class of its element and the keys of the path
	 */
	public static CIMInstance getCIMInstance(Document pMessage, CIMObjectPath pPath) {
		Element element = first(find(pMessage, WSManagementTagConstants.BODY));
		CIMInstance ci = getInstance(element, pPath, null);
		CIMObjectPath path = new CIMObjectPath(pPath.getScheme(), pPath.getHost(), pPath.getPort(),
				pPath.getNamespace(), ci.getClassName(), pPath.getKeys(), ci.getObjectPath().getXmlSchemaName());
		CIMProperty<?>[] props = ci.getProperties();
		for (int i = 0; i < props.length; i++) {
			props[i] = new CIMProperty<Object>(props[i].getName(), props[i].getDataType(), props[i].getValue(),
					null != pPath.getKey(props[i].getName()));
		}
		return new CIMInstance(path, props);
	}

	/**
	 * Reads an Identify response.
	 * 
	 * @param pResponse the response
	 * @param pPath the path the instance is given
	 * @return an instance with a property per element of IdentifyResponse (ProtocolVersion,
	 *         ProductVendor, ProductVersion, ...)
	 */
	public static CIMInstance getIdentifyInstance(Document pResponse, CIMObjectPath pPath) {
		return new CIMInstance(pPath, getInstance(find(pResponse, WSManagementTagConstants.IDENTIFY_RESPONSE), pPath,
				null).getProperties());
	}

	/**
	 * Reads the output of a method (the element in the Body of the response).
	 * 
	 * @param pResponse the response
	 * @param pMethod the name of the method
	 * @param pOutArgs receives the output arguments in the order they come, as far as it has room;
	 *            may be null
	 * @return the ReturnValue, null if there is none
	 */
	public static Object getMethodResponse(Document pResponse, String pMethod, CIMArgument<?>[] pOutArgs) {
		Object ret = null;
		int i = 0;
		for (CIMProperty<?> p : getInstance(first(find(pResponse, WSManagementTagConstants.BODY)), null, null)
				.getProperties()) {
			if (RETURN_VALUE.equals(p.getName())) {
				ret = p.getValue();
			} else if (null != pOutArgs && i < pOutArgs.length) {
				pOutArgs[i++] = new CIMArgument<Object>(p.getName(), p.getDataType(), p.getValue());
			}
		}
		return ret;
	}

	/**
	 * Throws the SOAP fault a message holds, as CIM_ERR_FAILED (or the CIMStatusCode of a CIM_Error
	 * in its Detail) with the text "Code:Subcode:detail" of a WSManagementException as cause.
	 * 
	 * @param pMessage the message, may be null
	 * @throws WBEMException if the message is a fault
	 */
	public static void checkFault(Document pMessage) throws WBEMException {
		Element fault = find(pMessage, WSManagementTagConstants.FAULT);
		if (null == fault) {
			return;
		}
		Element code = find(fault, WSManagementTagConstants.CODE);
		StringBuilder detail = new StringBuilder();
		Element detailElement = find(fault, WSManagementTagConstants.FAULT_DETAIL);
		for (Node n = (null == detailElement) ? null : detailElement.getFirstChild(); null != n; n = n.getNextSibling()) {
			if (Node.TEXT_NODE == n.getNodeType()) {
				detail.append(n.getNodeValue());
			}
		}
		WSManagementException wse = new WSManagementException(localName(text(child(code, WSManagementTagConstants.VALUE))),
				localName(text(child(child(code, WSManagementTagConstants.SUBCODE), WSManagementTagConstants.VALUE))),
				text(find(fault, WSManagementTagConstants.FAULT_TEXT)), null, null, detail.toString().trim());
		String status = text(find(fault, "CIMStatusCode"));
		throw new WBEMException((null == status) ? WBEMException.CIM_ERR_FAILED : Integer.parseInt(status),
				wse.getMessage(), null, wse);
	}

	// ---------------------------------------------------------------- elements

	private static Element find(Node pNode, String pLocalName) {
		Node n = null;
		if (pNode instanceof Document) {
			n = ((Document) pNode).getElementsByTagNameNS("*", pLocalName).item(0);
		} else if (pNode instanceof Element) {
			n = ((Element) pNode).getElementsByTagNameNS("*", pLocalName).item(0);
		}
		return (Element) n;
	}

	private static List<Element> children(Element pElement) {
		ArrayList<Element> l = new ArrayList<Element>();
		for (Node n = (null == pElement) ? null : pElement.getFirstChild(); null != n; n = n.getNextSibling()) {
			if (n instanceof Element) {
				l.add((Element) n);
			}
		}
		return l;
	}

	private static Element child(Element pElement, String pLocalName) {
		for (Element e : children(pElement)) {
			if (pLocalName.equals(e.getLocalName())) {
				return e;
			}
		}
		return null;
	}

	private static Element first(Element pElement) {
		List<Element> l = children(pElement);
		return l.isEmpty() ? null : l.get(0);
	}

	private static String text(Element pElement) {
		String s = (null == pElement) ? null : pElement.getTextContent().trim();
		return ((null == s) || s.isEmpty()) ? null : s;
	}

	private static String localName(String pQName) {
		return (null == pQName) ? null : pQName.substring(pQName.indexOf(':') + 1);
	}

	// ---------------------------------------------------------------- values

	/**
	 * An element's child elements as properties; the class is the element's local name and its
	 * namespace the XML schema name.
	 */
	private static CIMInstance getInstance(Element pElement, CIMObjectPath pPath, CIMObjectPath pInstancePath) {
		LinkedHashMap<String, ArrayList<Object>> values = new LinkedHashMap<String, ArrayList<Object>>();
		for (Element e : children(pElement)) {
			values.computeIfAbsent(e.getLocalName(), k -> new ArrayList<Object>()).add(getValue(e, pPath));
		}
		ArrayList<CIMProperty<?>> props = new ArrayList<CIMProperty<?>>();
		for (Map.Entry<String, ArrayList<Object>> entry : values.entrySet()) {
			ArrayList<Object> l = entry.getValue();
			Object value = null;
			for (Object o : l) {
				value = (null == value) ? o : value;
			}
			boolean array = l.size() > 1;
			CIMDataType type = getDataType(value, array);
			if (array) {
				value = l.toArray((Object[]) Array.newInstance(ValueHelper.getJavaClass(type), l.size()));
			}
			props.add(new CIMProperty<Object>(entry.getKey(), type, value, false));
		}
		CIMObjectPath path = pInstancePath;
		if (null == path) {
			String name = (null == pElement) ? null : pElement.getLocalName();
			String uri = (null == pElement) ? null : pElement.getNamespaceURI();
			path = (null == pPath) ? new CIMObjectPath(null, null, null, null, name, null, uri)
					: new CIMObjectPath(pPath.getScheme(), pPath.getHost(), pPath.getPort(), pPath.getNamespace(), name,
							null, uri);
		}
		return new CIMInstance(path, props.toArray(new CIMProperty<?>[props.size()]));
	}

	private static CIMDataType getDataType(Object pValue, boolean pArray) {
		if (pValue instanceof CIMObjectPath) {
			String name = ((CIMObjectPath) pValue).getObjectName();
			return pArray ? new CIMDataType(name, 0) : new CIMDataType(name);
		}
		int type = (pValue instanceof CIMInstance) ? CIMDataType.OBJECT
				: (pValue instanceof CIMDateTime) ? CIMDataType.DATETIME
						: CIMDataType.STRING;
		if (pArray) {
			return new CIMDataType(type, 0);
		}
		return (CIMDataType.OBJECT == type) ? CIMDataType.OBJECT_T
				: (CIMDataType.DATETIME == type) ? CIMDataType.DATETIME_T : CIMDataType.STRING_T;
	}

	private static Object getValue(Element pElement, CIMObjectPath pPath) {
		Element first = first(pElement);
		if ("true".equals(pElement.getAttributeNS(WSCIMNamespaceConstants.getNamespace("xsi"), NIL))) {
			return null;
		} else if (null == first) {
			return text(pElement);
		}
		switch (first.getLocalName()) {
		case WSManagementTagConstants.ADDRESS:
		case WSManagementTagConstants.REFERENCE_PARAMETERS:
			return getCIMObjectPath(pElement, pPath);
		case WSManagementTagConstants.ENDPOINT_REFERENCE:
			return getCIMObjectPath(first, pPath);
		case WSManagementTagConstants.DATETIME:
		case WSManagementTagConstants.DATE:
		case WSManagementTagConstants.TIME:
			return getDateTime(text(first), false);
		case WSManagementTagConstants.INTERVAL:
			return getDateTime(text(first), true);
		case WSManagementTagConstants.CIMDATETIME:
			return toCIMDateTime(text(first));
		default:
			// an embedded instance: its properties are in the namespace of its class
			String uri = first.getNamespaceURI();
			CIMInstance ci = getInstance(pElement, pPath, null);
			String name = ((null == uri) || !uri.startsWith(SCHEMA)) ? pElement.getLocalName()
					: uri.substring(uri.lastIndexOf('/') + 1);
			return new CIMInstance(new CIMObjectPath(null, null, null, null, name, null, uri), ci.getProperties());
		}
	}

	/**
	 * Turns an xsd:dateTime, xsd:date, xsd:time or xsd:duration into a CIMDateTime; text that
	 * does not fit is kept as it is.
	 */
	private static Object getDateTime(String pText, boolean pInterval) {
		String s = (null == pText) ? "" : pText;
		Matcher m = (pInterval ? XSD_DURATION : XSD_DATETIME).matcher(s);
		if (!m.matches()) {
			return pText;
		}
		StringBuilder b = new StringBuilder();
		if (pInterval) {
			b.append(String.format("%08d%02d%02d%02d.", num(m.group(1)), num(m.group(2)), num(m.group(3)),
					num(m.group(4))));
			b.append(micro(m.group(5))).append(":000");
		} else {
			b.append((null == m.group(1)) ? "********" : m.group(1) + m.group(2) + m.group(3));
			b.append((null == m.group(4)) ? "******.******"
					: String.format("%s%s%02d.%s", m.group(4), m.group(5), num(m.group(6)), micro(m.group(7))));
			b.append((null == m.group(9)) ? "+000" : String.format("%s%03d", m.group(9),
					num(m.group(10)) * 60 + num(m.group(11))));
		}
		return toCIMDateTime(b.toString());
	}

	private static int num(String pDigits) {
		return (null == pDigits) ? 0 : Integer.parseInt(pDigits);
	}

	private static String micro(String pFraction) {
		return (((null == pFraction) ? "" : pFraction) + "000000").substring(0, 6);
	}

	private static Object toCIMDateTime(String pText) {
		try {
			return ValueHelper.typeConvert(CIMDataType.DATETIME_T, pText);
		} catch (RuntimeException e) {
			return pText;
		}
	}
}
