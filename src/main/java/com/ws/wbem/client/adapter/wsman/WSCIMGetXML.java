/*
 * Turns CIM instances, method arguments, object paths and CIM datetime strings into WS-Management
 * DOM elements, all created through the caller's Document. Instances and values become prefixed
 * elements, one per property or array item. References become a wsa:Address holding the caller's
 * address, followed by wsa:ReferenceParameters with a wsman:ResourceURI and a wsman:SelectorSet. A
 * key property that is itself a reference recurses through getEPRFromObjectPath back into the
 * selector builder. Datetime values go through addDateTimeElement, which writes an xsd-style
 * Datetime, Date, Time or Interval child. Only constants are shared; each method returns or
 * appends fresh elements and keeps no state.
 */
package com.ws.wbem.client.adapter.wsman;

import com.ws.cim.ws.WSCIMNamespaceConstants;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;

import javax.cim.CIMArgument;
import javax.cim.CIMDataType;
import javax.cim.CIMDateTime;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WSCIMGetXML {
	private static final String ENDPOINT_REFERENCE = "EndpointReference";
	private static final String RESOURCE_URI = "ResourceURI";
	/**
	 * Written as the Name attribute of the selector that carries the object path's CIM namespace.
	 */
	private static final String __CIMNAMESPACE = "__cimnamespace"; //$NON-NLS-1$
	private static final String NAME = "Name";
	private static final String ADDRESS = "Address"; //$NON-NLS-1$
	private static final String REFERENCE_PARAMETERS = "ReferenceParameters"; //$NON-NLS-1$
	/**
	 * Used both as the hh:mm separator in xsd times and to recognise the interval marker at index
	 * 21 of a CIM datetime.
	 */
	private static final String COLON = ":";  //$NON-NLS-1$
	private static final String XMLNS = "xmlns";
	/**
	 * Used as the wsa:Address of endpoint references nested inside selector values, in place of
	 * the caller's address.
	 */
	private static final String ANON = "http://schemas.xmlsoap.org/ws/2004/08/addressing/role/anonymous";

	/**
	 * Uses prefix "i" and no parent element, so getCIMInstance builds a fresh namespaced root
	 * named i:ClassName.
	 */
	public static Element getCIMInstance(Document egXmlDoc, CIMInstance theInstance, String pToString, String resourceString)
	{
		return getCIMInstance(egXmlDoc, theInstance, null, pToString, resourceString, "i", null); //$NON-NLS-1$
	}


	private static Element getCIMInstanceFragment(Document egXmlDoc, CIMInstance theInstance, String[] propNames, String pToString, String resourceString, String pAbbr) {
		Element root = null;
		root = egXmlDoc.createElement("wsman:XmlFragment");	 //$NON-NLS-1$
		for (String propName : propNames) {
			CIMProperty<?> prop = theInstance.getProperty(propName);
			if (prop != null) {
				String propValue = "null"; //$NON-NLS-1$
				if (prop.getValue() != null) {
					CIMDataType type = prop.getDataType();
					if (type.isArray()) {
						for (Object item : (Object[])prop.getValue()) {
							Element frag = egXmlDoc.createElement(propName);
							if (type == CIMDataType.DATETIME_ARRAY_T) {
								CIMDateTime dt = (CIMDateTime) item;
								addDateTimeElement(egXmlDoc, frag, dt.getDateTimeString(), pAbbr);
			            		propValue = null;
							}
							else {
								propValue = item.toString();
							}
							if (propValue != null) {
								frag.setTextContent(propValue);
							}
							root.appendChild(frag);
						}
					}
					else {
						Element frag = egXmlDoc.createElement(propName);
	            		if (type.getType() == CIMDataType.DATETIME) {
	            			addDateTimeElement(egXmlDoc, frag, ((CIMDateTime) prop.getValue()).getDateTimeString(), pAbbr);
	            			propValue = null;
	            		}
	            		else {
	            			propValue = prop.getValue().toString();
	            		}
						if (propValue != null) {
							frag.setTextContent(propValue);
						}
	            		root.appendChild(frag);
					}
				}
				else {
        			Element frag = egXmlDoc.createElement(propName);
            		root.appendChild(frag);
				}
			}
		}
		return root;
	}


	/**
	 * The prefix picks the root: "i" (any case) gives a new element in the class namespace;
	 * "class" gives a plain new element; any other prefix writes the properties into pPropElem,
	 * which must then be non-null. getValuedElement relies on that last case for embedded
	 * instances.
	 */
	public static Element getCIMInstance(Document egXmlDoc, CIMInstance theInstance, String[] propNames, String pToString, String resourceString, String pAbbr, Element pPropElem) {

    	String ABBR = pAbbr;
    	Element root = null;
    	if ((root != null) && (propNames != null)) {
    		root = getCIMInstanceFragment(egXmlDoc, theInstance, propNames, pToString, resourceString, pAbbr);
    	}
    	else {

	        // The class namespace is the path's XML schema name or, failing that, the DMTF
	        // cim-schema base plus the class name, e.g. ".../cim-schema/2/CIM_ComputerSystem". It
	        // stays null when the instance has no object path, and the root is then created
	        // without a namespace.
	        String classURI = null;
	        if (theInstance.getObjectPath() != null) {
	        	classURI = theInstance.getObjectPath().getXmlSchemaName();
	        	if (classURI == null) {
		        	classURI = "http://schemas.dmtf.org/wbem/wscim/1/cim-schema/2/" + theInstance.getClassName();
		        }
	        }

	        if (ABBR.compareToIgnoreCase("i") == 0)
	        {
		        root = (classURI == null) ? egXmlDoc.createElement(ABBR + ":" + theInstance.getClassName())
		        		: egXmlDoc.createElementNS(classURI, ABBR + ":" + theInstance.getClassName());  //$NON-NLS-1$
		        if (classURI != null) {
		        	// Declares the "i" prefix on the root itself so the serialised instance
		        	// carries its own binding; xsi is declared because null array items use
		        	// xsi:nil.
		        	root.setAttribute(XMLNS + ":" + ABBR, classURI); //$NON-NLS-1$
		        }
		        root.setAttribute("xmlns:xsi", WSCIMNamespaceConstants.getNamespace("xsi"));
		    }
	        else if ( ABBR.compareToIgnoreCase("class") == 0)
	        {
	        	root = egXmlDoc.createElement(ABBR + ":" + theInstance.getClassName());  //$NON-NLS-1$
	        } else
	        {
	        	root = pPropElem;
	        }

	        // Properties with no data type are skipped. A null value gives an empty element with
	        // no xsi:nil. Arrays give one element per item, and only null items are marked nil.
	        for (CIMProperty<?> property : theInstance.getProperties()) {
	        	if ( (null != property) && (null != property.getDataType())){

			        CIMDataType propType = property.getDataType();
		            if (property.getValue() == null) {
		            	Element pElement = egXmlDoc.createElement(ABBR + ":" + property.getName()); //$NON-NLS-1$
		            	root.appendChild(pElement);
		            } else

		        	if(propType.isArray()) {

		        		// The same element name repeats once for each array item, so a three-item
		        		// array yields three sibling elements.
		        		for (Object o : (Object[])property.getValue()) {
		        			Element pElement = egXmlDoc.createElement(ABBR + ":" + property.getName()); //$NON-NLS-1$
		        			if (o != null) {
				            	if (propType.getType() == CIMDataType.DATETIME) {
					            	addDateTimeElement(egXmlDoc, pElement, ((CIMDateTime) o).getDateTimeString(), ABBR);
				            	} else {
				            		pElement.setTextContent(o.toString());
				            	}
				            } else {
				            	pElement.setAttribute("xsi:nil", "true"); //$NON-NLS-1$ //$NON-NLS-2$
				            }
			            	root.appendChild(pElement);
		        		}
		            } else {
		            	// Object Path
		            	if (propType.getType() == CIMDataType.REFERENCE) {
		            		Element pElement = egXmlDoc.createElement(ABBR + ":" + property.getName()); //$NON-NLS-1$
		            		// A reference property becomes an endpoint reference: the caller's
		            		// address, then reference parameters built from the referenced path.
		            		// resourceString is passed on to the selector builder.
		            		Element wsaAddress = egXmlDoc.createElementNS(WSCIMNamespaceConstants.getNamespace("wsa"),
		            				"wsa" + ":" + ADDRESS); 		//$NON-NLS-1$
		            		wsaAddress.setTextContent(pToString);
		            		pElement.appendChild(wsaAddress);
		            		Element rp = getReferenceParametersFromObjectPath(egXmlDoc, resourceString, (CIMObjectPath) property.getValue());
			            	pElement.appendChild(rp);
			            	root.appendChild(pElement);
		            	}
		            	else {
		            		Element pElement = egXmlDoc.createElement(ABBR + ":" + property.getName()); //$NON-NLS-1$
		            		if (property.isKey()) {
		            		}
			            	if (propType.getType() == CIMDataType.DATETIME) {
				            	addDateTimeElement(egXmlDoc, pElement, ((CIMDateTime) property.getValue()).getDateTimeString(), ABBR);
			            	} else {
			            		pElement.setTextContent(property.getValue().toString());
			            	}
			            	root.appendChild(pElement);
		            	}
					}
		        }
			}
    	}
        return root;
    }

	/**
	 * Appends one named value under root and does nothing when the name or type is null. A null
	 * value gives an empty element. Unlike getCIMInstance, null array items here get empty
	 * elements without xsi:nil.
	 */
	public static void getValuedElement (Document egXmlDoc, String name, CIMDataType type, Object value, String abbr, String toString, String resourceString, Element root, HashMap<String, String> pAddedNS) {
		if ((name == null) || (type == null)) {
			return;
		}

		// Null valued property
		if (value == null) {
        	Element pElement = egXmlDoc.createElement(abbr + ":" + name); //$NON-NLS-1$
        	root.appendChild(pElement);
        	return;
		}

    	if(type.isArray()) {

			for (Object o : (Object[])value) {
				Element pElement = egXmlDoc.createElement(abbr + ":" + name); //$NON-NLS-1$
				if (o != null) {
		        	if (type.getType() == CIMDataType.DATETIME) {
		            	addDateTimeElement(egXmlDoc, pElement, ((CIMDateTime) o).getDateTimeString(), abbr);
		        	} else {
		        		pElement.setTextContent(o.toString());
		        	}
		        }
		        root.appendChild(pElement);
			}
        } else
            	// Object Path
        if (type.getType() == CIMDataType.REFERENCE) {
        	Element pElement = egXmlDoc.createElement(abbr + ":" + name); //$NON-NLS-1$
    		Element wsaAddress = egXmlDoc.createElementNS(WSCIMNamespaceConstants.getNamespace("wsa"),
    				"wsa" + ":" + ADDRESS); 		//$NON-NLS-1$
    		wsaAddress.setTextContent(toString);
    		pElement.appendChild(wsaAddress);
    		CIMObjectPath op = (CIMObjectPath) value;
    		// The resource URI comes from the referenced path itself, schema name first and DMTF
    		// base plus object name second, and not from resourceString.
    		String rString = op.getXmlSchemaName();
    		if (null == rString) {
    			rString = "http://schemas.dmtf.org/wbem/wscim/1/cim-schema/2/" + op.getObjectName();
  		    }
    		Element rp = getReferenceParametersFromObjectPath(egXmlDoc, rString, op);
        	pElement.appendChild(rp);
        	root.appendChild(pElement);
        } else {
        	Element pElement = egXmlDoc.createElement(abbr + ":" + name); //$NON-NLS-1$
            if (value != null) {
            	if (type.getType() == CIMDataType.DATETIME) {
	            	addDateTimeElement(egXmlDoc, pElement, ((CIMDateTime) value).getDateTimeString(), abbr);
            	} else if (type.getType() == CIMDataType.OBJECT) { // embedded instance
            			// An embedded instance gets its own prefix, the outer prefix plus "1"
            			// (e.g. "p" gives "p1"). Its properties are written into pElement through
            			// getCIMInstance's parent-element branch. The caller must declare the
            			// prefix from pAddedNS.
            			String abbr1 = abbr + "1";
            			CIMInstance instance = (CIMInstance)value;
            			// Starts empty rather than null, so an instance without an object path
            			// records "" as its namespace in pAddedNS.
            			String classURI = "";
            	        if (instance.getObjectPath() != null) {
            	        	classURI = instance.getObjectPath().getXmlSchemaName();
            	        	if (classURI == null) {
 		 	        			classURI = "http://schemas.dmtf.org/wbem/wscim/1/cim-schema/2/" + instance.getClassName();
            	        	}
            	        }
            			pAddedNS.put(abbr1, classURI);
            			getCIMInstance(egXmlDoc, instance, null, toString, resourceString, abbr1, pElement);
            	} else {
            		pElement.setTextContent(value.toString());
            	}
            }
			root.appendChild(pElement);
        }
	}

	/**
	 * Wraps the reference parameters in a wsa:EndpointReference whose Address is pToString; it is
	 * used for reference-valued selector keys.
	 */
	public static Element getEPRFromObjectPath( Document pDocument, String pToString, String pResourceString, CIMObjectPath pObjectPath)
	{
		Element wsaEPR = pDocument.createElementNS(WSCIMNamespaceConstants.getNamespace("wsa"), "wsa" + ":" + ENDPOINT_REFERENCE); //$NON-NLS-1$
		Element wsaAddress = pDocument.createElementNS(WSCIMNamespaceConstants.getNamespace("wsa"), "wsa" + ":" + ADDRESS); //$NON-NLS-1$
		wsaAddress.setTextContent(pToString);
		wsaEPR.appendChild(wsaAddress);
		Element wsaRP = getReferenceParametersFromObjectPath(pDocument, pResourceString, pObjectPath);
		wsaEPR.appendChild(wsaRP);
		return wsaEPR;
	}
	/**
	 * The ResourceURI falls back to the DMTF cim-schema base plus the object name when the path
	 * has no XML schema name. Selectors always include the namespace, and nested references inside
	 * them use the anonymous address.
	 */
	public static Element getReferenceParametersFromObjectPath( Document pDocument, String pResourceString, CIMObjectPath pObjectPath)
	{
		Element wsaRP = pDocument.createElementNS(WSCIMNamespaceConstants.getNamespace("wsa"), "wsa" + ":" + REFERENCE_PARAMETERS); //$NON-NLS-1$
		Element wsaURI = pDocument.createElementNS(WSCIMNamespaceConstants.getNamespace("wsman"), "wsman" + ":" + RESOURCE_URI); //$NON-NLS-1$
		if (null == pObjectPath.getXmlSchemaName()) {
			wsaURI.setTextContent( "http://schemas.dmtf.org/wbem/wscim/1/cim-schema/2/" + pObjectPath.getObjectName());
		} else {
			wsaURI.setTextContent( pObjectPath.getXmlSchemaName());
		}
		wsaRP.appendChild(wsaURI);
		Element selectorSet = getSelectorFromObjectPath(pDocument, pObjectPath, true, ANON, pResourceString); //$NON-NLS-1$
		wsaRP.appendChild(selectorSet);
		return wsaRP;
	}


	/**
	 * Emits an optional __cimnamespace selector, then one Selector per key, named by the key. A
	 * reference key nests a full endpoint reference, and that endpoint reference recurses back
	 * here. A datetime key gets a wsman-prefixed sub-element. A null key value leaves the selector
	 * empty.
	 */
	public static Element getSelectorFromObjectPath (Document xsd, CIMObjectPath pOP, boolean pIncludeNamespace, String toString, String resourceID) {

		final String SELECTORSET = "SelectorSet";     //$NON-NLS-1$
		final String SELECTOR = "Selector"; //$NON-NLS-1$
		Element selectorSet = xsd.createElementNS(WSCIMNamespaceConstants.getNamespace("wsman"), "wsman" + ":" + SELECTORSET); //$NON-NLS-1$
		if (pIncludeNamespace) {
			// The namespace selector is always built but only appended when the namespace is
			// non-null and non-empty.
			Element selector = xsd.createElementNS(WSCIMNamespaceConstants.getNamespace("wsman"), "wsman" + ":" + SELECTOR); //$NON-NLS-1$
			selector.setAttribute(NAME, __CIMNAMESPACE);
			selector.setTextContent(pOP.getNamespace());
			if (pOP.getNamespace() != null && !pOP.getNamespace().equals(""))
				{
					selectorSet.appendChild(selector);
				}
		}

		for (CIMProperty<?> p : pOP.getKeys()) {
			Element selector = xsd.createElementNS(WSCIMNamespaceConstants.getNamespace("wsman"), "wsman" + ":" + SELECTOR); //$NON-NLS-1$
			selector.setAttribute(NAME, p.getName());
			if (p.getValue() != null) {
				if (p.getValue() instanceof CIMObjectPath) {
					CIMObjectPath op = (CIMObjectPath) p.getValue();
					// The nested reference's own schema name, possibly null, is what reaches the
					// resource-string parameter here.
					selector.appendChild(getEPRFromObjectPath(xsd, toString, op.getXmlSchemaName(), op));
				} else if (p.getDataType().getType() == CIMDataType.DATETIME) {
					addDateTimeElement(xsd, selector, ((CIMDateTime) p.getValue()).getDateTimeString(), "wsman");
				} else {
					selector.setTextContent( p.getValue().toString());
				}
			}
			selectorSet.appendChild(selector);
		}
		return selectorSet;
	}

	/**
	 * Writes one method argument under root and does nothing for a null argument or a null data
	 * type. Unlike getValuedElement, it handles reference arrays, and its reference parameters get
	 * a null resource string.
	 */
	public static void setCIMArgument (Document xsd, Element root, String pResourceString, CIMArgument<?> argument, String pToString, String abbr) {
		if (null == argument) {
			return;
		}
		CIMDataType propType = argument.getDataType();
		if (propType == null) {
			return;
		}
		if(propType.isArray()) {

			// A null array value is treated as a one-item array holding null, so exactly one empty
			// element is still written for the argument.
			for (Object o : (argument.getValue() == null) ? new Object[] { null } : (Object[])argument.getValue()) {
				Element pElement = xsd.createElement(abbr + ":" + argument.getName()); //$NON-NLS-1$
				if (o != null) {
		        	if (propType.getType() == CIMDataType.DATETIME) {
		            	addDateTimeElement(xsd, pElement, ((CIMDateTime) o).getDateTimeString(), abbr);
		        	} else if (propType.getType() == CIMDataType.REFERENCE) {
                		Element wsaAddress = xsd.createElementNS(WSCIMNamespaceConstants.getNamespace("wsa"),
                				"wsa" + ":" + ADDRESS); 		//$NON-NLS-1$
                		wsaAddress.setTextContent(pToString);
                		pElement.appendChild(wsaAddress);
                		Element rp = WSCIMGetXML.getReferenceParametersFromObjectPath(xsd, null, (CIMObjectPath)o);
	                	pElement.appendChild(rp);
		        	} else {
		        		pElement.setTextContent(o.toString());
		        	}
		        }
		        root.appendChild(pElement);
			}
        } else
            	// Object Path
        if (propType.getType() == CIMDataType.REFERENCE) {
        	Element pElement = xsd.createElement(abbr + ":" + argument.getName()); //$NON-NLS-1$
    		Element wsaAddress = xsd.createElementNS(WSCIMNamespaceConstants.getNamespace("wsa"),
    				"wsa" + ":" + ADDRESS); 		//$NON-NLS-1$
    		wsaAddress.setTextContent(pToString);
    		pElement.appendChild(wsaAddress);
    		CIMObjectPath op = (CIMObjectPath) argument.getValue();
    		Element rp = WSCIMGetXML.getReferenceParametersFromObjectPath(xsd, null, op);
        	pElement.appendChild(rp);
        	root.appendChild(pElement);
        } else {
        	Element pElement = xsd.createElement(abbr + ":" + argument.getName()); //$NON-NLS-1$
            if (argument.getValue() != null) {
            	if (propType.getType() == CIMDataType.DATETIME) {
	            	addDateTimeElement(xsd, pElement, ((CIMDateTime) argument.getValue()).getDateTimeString(), abbr);
            	} else {
            		pElement.setTextContent(argument.getValue().toString());
            	}
            }
			root.appendChild(pElement);
        }
	}

	/**
	 * Expects the 25-character CIM form yyyymmddhhmmss.mmmmmmsutc, where index 21 is '+' or '-'
	 * for a timestamp and ':' for an interval. Any other length, or a date or time field with '*'
	 * after its first character, keeps the raw string under CIM_DateTimeString. The result goes in
	 * a child element named by the label it chooses.
	 */
	private static void addDateTimeElement(Document xsd, Element pElement, String pCIMDateTimeString, String abbr) {
		String subElementLabel = "CIM_DateTimeString";
		String subElementValue = pCIMDateTimeString;
		// format to xsd:dateTime if possible
		if ((null != pCIMDateTimeString) && (pCIMDateTimeString.length() == 25)) {
			String dateString = pCIMDateTimeString.substring(0,8);
			String timeString = pCIMDateTimeString.substring(8,14);
			String sign = pCIMDateTimeString.substring(21,22);
			// indexOf <= 0 also lets through a field whose first character is '*', which is
			// treated as a wholly absent date or time below.
			if (timeString.indexOf("*") <= 0 && dateString.indexOf("*") <= 0){
				StringBuilder buf = new StringBuilder();
				String hours = timeString.substring(0,2);
				String minutes = timeString.substring(2,4);
				String seconds = timeString.substring(4,6);
				// Characters 15 to 20 hold the six fractional-second digits; index 14 is the '.'
				// separator.
				String msString = pCIMDateTimeString.substring(15,21);
				if (!sign.equals(COLON)) { // xsd:DateTime
					subElementLabel = "Datetime";
					if (dateString.indexOf("*") == -1) {
						String year = pCIMDateTimeString.substring(0,4);
						String month = pCIMDateTimeString.substring(4,6);
						String day = pCIMDateTimeString.substring(6,8);
						buf.append(year);
						buf.append("-");
						buf.append(month);
						buf.append("-");
						buf.append(day);
						if (timeString.indexOf("*") != -1) {
							subElementLabel = "Date"; // Date
						}
					}
					// Example: time "123005", fraction "120000", sign '+', offset "060", date all
					// '*'. This gives "T12:30:", then seconds "05.12", then "+01:00", under the
					// label Time because the date was wildcarded.
					if (timeString.indexOf("*") == -1) {
						buf.append("T");
						buf.append(hours);
						buf.append(COLON);
						buf.append(minutes);
						buf.append(COLON);
						int index = msString.indexOf("*");
						// A fraction starting with '*' adds no fractional part; one with no '*'
						// adds all six digits; otherwise the digits before the first '*' are kept.
						if (index != 0) {
							if (index == -1) {
								seconds = seconds + "." + msString; //$NON-NLS-1$
							} else {
								seconds = seconds + "." + msString.substring(0,index); //$NON-NLS-1$
							}
						}
						// Trailing zeros are dropped and xsd:dateTime keeps two digits before the
						// point, so "05.120000" becomes 05.12 and "05.000000" becomes 05.0.
						try {
							String secs = new BigDecimal(seconds).stripTrailingZeros().toPlainString();
							if (secs.indexOf('.') == -1) {
								secs = secs + ".0";
							}
							buf.append((secs.indexOf('.') == 1) ? "0" + secs : secs);
						} catch (NumberFormatException nfe) {
							buf.append(seconds);
						}
						if (dateString.indexOf("*") != -1) {
							subElementLabel = "Time"; // Time
						}
					}
					// Characters 22 to 24 are the offset in minutes: "000" becomes Z and "330"
					// becomes 05:30 after the sign. A non-numeric offset, such as one of
					// asterisks, adds nothing.
					String UTC = pCIMDateTimeString.substring(22,25);
					if (UTC.equals("000")) {
						buf.append("Z");
					} else {
						try {
							DecimalFormat decFormat = new DecimalFormat("00");  //$NON-NLS-1$
							int UTCMins = Integer.parseInt(UTC);
							int UTCHours = UTCMins / 60;
							UTCMins = UTCMins - (UTCHours * 60);
							buf.append(sign);
							buf.append(decFormat.format(UTCHours));
							buf.append(COLON);
							buf.append(decFormat.format(UTCMins));
						} catch (NumberFormatException nfe2) {
							//ignore
						}
					}
				} else { // xsd:duration
					// Example: "00000001020304.000000:000" becomes P1DT2H3M4S. Days come from the
					// eight-digit date field, and zero hours and minutes would be left out.
					subElementLabel = "Interval";
					buf.append("P");
					// Days are omitted when the field is wildcarded or all zeros; if the time is
					// also wildcarded, the value can be just "P".
					if (dateString.indexOf("*") == -1 && !dateString.equals("00000000")) {
						DecimalFormat decFormat = new DecimalFormat("#######0"); //$NON-NLS-1$
						buf.append(decFormat.format(Long.parseLong(dateString)));
						buf.append("D");
					}
					DecimalFormat decFormat = new DecimalFormat("#0"); //$NON-NLS-1$
					if (timeString.indexOf("*") == -1) {
						buf.append("T");
						if (!hours.equals("00"))
							{
								buf.append(decFormat.format(Integer.parseInt(hours)));
								buf.append("H");
							}
						if (!minutes.equals("00"))
							{
								buf.append(decFormat.format(Integer.parseInt(minutes)));
								buf.append("M");
							}
						// strip leading zeros from the seconds
						try {
							// Turns "04" into "4". Seconds are always written, so a zero interval
							// time gives "PT0S".
							Integer i = Integer.parseInt(seconds);
							seconds = i.toString();
						} catch (NumberFormatException n) {
							//ignore
						}
						String secString = seconds;
						int index = msString.indexOf("*");
						if (index != 0) {
							if (index == -1) {
								int ms = 0;
								try {
									ms = Integer.parseInt(msString);
								} catch (NumberFormatException e) {
									//ignore
								}
								// An all-zero fraction is dropped entirely here, while the
								// timestamp branch keeps at least ".0".
								if (ms > 0) {
									secString = seconds + "." + msString; //$NON-NLS-1$
								} else {
									secString = seconds;
								}
							} else {
								secString = seconds + "." + msString.substring(0,index); //$NON-NLS-1$
							}
							seconds = secString;
						}
						buf.append(seconds);
						buf.append("S");
					}
				}
				subElementValue = buf.toString(); // finish up and set the text value
			}
		}
		// Created without a namespace URI, so the prefix only resolves where the surrounding
		// document declares it.
		Element subElement = xsd.createElement(abbr + ":" + subElementLabel); //$NON-NLS-1$
		subElement.setTextContent(subElementValue);
		pElement.appendChild(subElement);
	}
}
