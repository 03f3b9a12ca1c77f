package com.ws.wbem.client.adapter.wsman;

import com.ws.cim.ws.WSCIMNamespaceConstants;

import java.util.UUID;

import javax.wbem.WBEMException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds the SOAP 1.2 envelopes a WS-Management service answers with: plain responses and faults.
 */
public class WSManagementResponses extends WSManagementTagConstants {

	/**
	 * Builds a response envelope: a header with To (anonymous), Action, a new MessageID and
	 * RelatesTo, and an empty Body, the last child of the document element.
	 * 
	 * @param pAction the response action; null leaves out Action and MessageID (Identify)
	 * @param pRelatesTo the MessageID of the request; null leaves out RelatesTo
	 * @return the document
	 * @throws Exception if no document can be created
	 */
	public static Document getResponseDocument(String pAction, String pRelatesTo) throws Exception {
		return getResponseDocument(WSManagementNamespaceConstants.NS_ANONYMOUS, pAction, "uuid:" + UUID.randomUUID(), pRelatesTo);
	}

	private static Document getResponseDocument(String pTo, String pAction, String pMessageID, String pRelatesTo)
			throws Exception {
		Document doc = getNewDocument();
		Element root = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("env"), "env:" + ENVELOPE);
		for (String prefix : new String[] {"env", "wsa", "wsman", "wsen", "wxf"}) {
			root.setAttribute(XMLNS + COLON + prefix, WSCIMNamespaceConstants.getNamespace(prefix));
		}
		doc.appendChild(root);
		Element header = add(doc, root, "env", HEADER, null);
		if (null != pAction) {
			add(doc, header, "wsa", TO, (null == pTo) ? WSManagementNamespaceConstants.NS_ANONYMOUS : pTo);
			add(doc, header, "wsa", ACTION, pAction);
			add(doc, header, "wsa", MESSAGE_ID, pMessageID);
		}
		if (null != pRelatesTo) {
			add(doc, header, "wsa", RELATES_TO, pRelatesTo);
		}
		add(doc, root, "env", BODY, null);
		return doc;
	}

	private static Element add(Document pDoc, Element pParent, String pPrefix, String pName, String pText) {
		Element e = pDoc.createElementNS(WSCIMNamespaceConstants.getNamespace(pPrefix), pPrefix + COLON + pName);
		if (null != pText) {
			e.setTextContent(pText);
		}
		pParent.appendChild(e);
		return e;
	}

	/**
	 * Builds a SOAP fault. Its Detail holds the detail text and, when an exception is given, a
	 * CIM_Error with the exception's CIMStatusCode and Message.
	 * 
	 * @param replyTo the address the fault goes to; null for anonymous
	 * @param faultURI the Action of the fault, e.g. the WS-Management or the addressing fault URI
	 * @param code Sender or Receiver
	 * @param subcode the subcode, e.g. InvalidSelectors; in the wsa namespace for addressing
	 *            faults, else in the wsman namespace
	 * @param reason the reason text
	 * @param detail the detail text, may be null
	 * @param newMsgId the MessageID of the fault
	 * @param relatesTo the MessageID of the request, may be null
	 * @param exception the error the fault reports, may be null
	 * @return the fault, or null if no document can be created
	 */
	public static Document faultException(String replyTo, String faultURI, String code, String subcode,
			String reason, String detail, String newMsgId, String relatesTo, WBEMException exception) {
		try {
			Document doc = getResponseDocument(replyTo, faultURI, newMsgId, relatesTo);
			Element fault = add(doc, (Element) doc.getDocumentElement().getLastChild(), "env", FAULT, null);
			Element codeElement = add(doc, fault, "env", CODE, null);
			add(doc, codeElement, "env", VALUE, "env:" + code);
			String subcodePrefix = faultURI.startsWith(WSCIMNamespaceConstants.getNamespace("wsa")) ? "wsa" : "wsman";
			add(doc, add(doc, codeElement, "env", SUBCODE, null), "env", VALUE, subcodePrefix + COLON + subcode);
			add(doc, add(doc, fault, "env", FAULT_REASON, null), "env", FAULT_TEXT, reason)
					.setAttribute("xml:lang", "en");
			Element detailElement = add(doc, fault, "env", FAULT_DETAIL, detail);
			if (null != exception) {
				String uri = WSManagementNamespaceConstants.NS_WSMAN_SCHEMA + "CIM_Error";
				Element error = doc.createElementNS(uri, "p:CIM_Error");
				error.setAttribute(XMLNS + COLON + "p", uri);
				addErrorProperty(doc, error, uri, "CIMStatusCode", String.valueOf(exception.getID()));
				addErrorProperty(doc, error, uri, "Message", exception.getMessage());
				detailElement.appendChild(error);
			}
			return doc;
		} catch (Exception e) {
			return null;
		}
	}

	private static void addErrorProperty(Document pDoc, Element pParent, String pURI, String pName, String pText) {
		Element e = pDoc.createElementNS(pURI, "p:" + pName);
		e.setTextContent(pText);
		pParent.appendChild(e);
	}
}
