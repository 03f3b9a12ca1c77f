package com.ws.dmtf.cr;

import com.ws.cim.mof.compiler.MOFParser;

import javax.cim.CIMClass;
import javax.wbem.client.WBEMClient;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * This class provides methods to handle every element of the document
 */
class ChangeRequestReader {
	/**
	 * mCR stays null until visitDocument runs.
	 */
	private Document		mDocument;
	private ChangeRequest	mCR;
	private WBEMClient		mClient;
	private String			mNamespace;
	
	protected ChangeRequestReader(){
	}
	
	/**
	 * The no-argument constructor sets nothing, so the document, client and namespace all come
	 * from this one.
	 */
	ChangeRequestReader(Document document, WBEMClient pClient, String pNamespace){
		this();
		mDocument = document;
		mClient = pClient;
		mNamespace = pNamespace;
	}
	
	/**
	 * Visits the document root and returns the ChangeRequest object
	 * @return change request
	 * @throws Exception
	 */
	protected ChangeRequest visitDocument() throws Exception {
		// getDocumentElement is null for a document with no root, and that case is rejected
		// together with a wrong root tag.
		Element  element = mDocument.getDocumentElement ();
		if (element == null || !element.getTagName().equals("DMTFCR")) {
			throw new IllegalArgumentException("The Change Request file is not valid!");
		}
		// mCR is created inside this call. Every other visitor writes to mCR, so none of them may
		// run before it.
		return visitElement_CHANGEREQUEST (element);
	}
	
	/**
	 * Visits the MOF section and parses both the original and new class defintions
	 * @param element
	 * @param scr
	 * @throws Exception
	 */
	private void visitElement_MOF (Element element, SchemaChangeRequest scr) throws Exception {
		// COMMON text goes into both class definitions, DEL text only into the original and ADD
		// text only into the new one, always in document order. An element with ADD then COMMON
		// gives a new MOF of ADD+COMMON and an old MOF of COMMON alone.
		StringBuffer oldMOF = new StringBuffer("");
		StringBuffer newMOF = new StringBuffer("");
		NodeList childNodes = element.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node node = childNodes.item(i);
			switch(node.getNodeType()){
			case (Node.ELEMENT_NODE) :{
				Element mElement = (Element)node;
				if( mElement.getTagName().equals("COMMON")) {
					 String mofCode = visitElement_DESCRIPTION (mElement);
					 if (mofCode == null) mofCode = "";
					 oldMOF .append(mofCode);
					 newMOF .append(mofCode);					 
				}
				if( mElement.getTagName().equals("DEL")) {
					 String mofCode = visitElement_DESCRIPTION (mElement);
					 if (mofCode == null) mofCode = "";
					 oldMOF .append(mofCode);
				}
				if( mElement.getTagName().equals("ADD")) {
					 String mofCode = visitElement_DESCRIPTION (mElement);
					 if (mofCode == null) mofCode = "";
					 newMOF .append(mofCode);
				}
				break;
			}
			default: {
				// Do Nothing.
			}
			}
		}		

		// Parse the new class definition
		CRMOFParserHandler prsHandler = new CRMOFParserHandler(mClient, mNamespace);
		// Only the new definition is parsed with the client and namespace. The original is parsed
		// with a handler built without them.
		new MOFParser(prsHandler, newMOF.toString());
		CIMClass newClass = null;
		// When the MOF text yields no class, the class stays null and null is stored on the
		// request.
		if (null != prsHandler.getCIMMutableClass())
			newClass = prsHandler.getCIMMutableClass().getCIMClass();
		
		// Parse the original class definition
		prsHandler = new CRMOFParserHandler();
		new MOFParser(prsHandler, oldMOF.toString());
		CIMClass originalClass = null;
		if (null != prsHandler.getCIMMutableClass())
			originalClass = prsHandler.getCIMMutableClass().getCIMClass();
		
		// Both classes are set even when null, so a request with only DEL text gets a null new
		// class.
		scr.setNewClass(newClass);
		scr.setOriginalClass(originalClass);
	}
	
	/**
	 * Visits the SCHEMA section and creates a SchemaChangeRequest
	 * @param element
	 * @throws Exception
	 */
	private void visitElement_SCHEMA (Element element) throws Exception {
		SchemaChangeRequest	 scr = new SchemaChangeRequest();
		NamedNodeMap attrs = element.getAttributes ();			
		// Attribute names are matched exactly and case-sensitively. Unknown attributes are
		// ignored, and absent ones leave the request's defaults untouched.
		for (int k = 0; k < attrs.getLength (); k++) {
			Attr	attr = (Attr) attrs.item (k);
			if( attr.getName().equals("NAME")) {
				scr.setName(attr.getValue());
			}

			if( attr.getName().equals("VERSION")) {
				scr.setVersion(attr.getValue());
			}

			if( attr.getName().equals("STATUS")) {
				scr.setStatus(attr.getValue());	
			}

			if( attr.getName().equals("MODEL")) {
				scr.setModel(attr.getValue());
			}

			if( attr.getName().equals("FILENAME")) {
				scr.setFileName(attr.getValue());
			}
		}				
		NodeList childNodes = element.getChildNodes ();
		for (int j = 0; j < childNodes.getLength (); j++) {
			Node node = childNodes.item (j);
			switch (node.getNodeType ()) {
			case Node.ELEMENT_NODE: {
				Element mElement = (Element) node;
				if( mElement.getTagName().equals("MOF")) {
					visitElement_MOF (mElement, scr);
				}
				break;
			}
			default: {
				// Do Nothing.
			}
			}
		}
		// Each SCHEMA element builds its own SchemaChangeRequest and passes it to the
		// ChangeRequest, so several SCHEMA elements give several calls.
		mCR.setSchemaChangeRequest(scr);				
	}
	
	/**
	 * Visits the SPECIFICATION section and creates a DocumentChangeRequest
	 * @param element
	 */
	private void visitElement_SPECIFICATION (Element element) {
		DocumentChangeRequest dcr = new DocumentChangeRequest(); 
		NamedNodeMap attrs = element.getAttributes ();			
		for (int k = 0; k < attrs.getLength (); k++) {
			Attr	attr = (Attr) attrs.item (k);
			if( attr.getName().equals("NAME")) {
				dcr.setName(attr.getValue());
			}

			if( attr.getName().equals("VERSION")) {
				dcr.setVersion(attr.getValue());
			}

			if( attr.getName().equals("STATUS")) {
				dcr.setStatus(attr.getValue());	
			}

			if( attr.getName().equals("FILENAME")) {
				dcr.setFileName(attr.getValue());
			}
		}				
		NodeList childNodes = element.getChildNodes ();
		for (int j = 0; j < childNodes.getLength (); j++) {
			Node node = childNodes.item (j);
			switch (node.getNodeType ()) {
			case Node.ELEMENT_NODE: {
				Element mElement = (Element) node;
				if( mElement.getTagName().equals("SUPPORTFILE")) {
					// Each SUPPORTFILE adds its FILENAME attribute in document order.
					dcr.addSupportFile(mElement.getAttribute("FILENAME"));
				}
				break;
			}
			default: {
				// Do Nothing.
			}
			}
		}
		mCR.setDocumentChangeRequest(dcr);				
	}

	/**
	 * Visits the DSPREQUEST section and creates a DSPChangeRequest
	 * @param element
	 */
	private void visitElement_DSPREQUEST (Element element) {
		NamedNodeMap mAttrs = element.getAttributes ();
		DSPChangeRequest dcr = new DSPChangeRequest();
		for (int k = 0; k < mAttrs.getLength (); k++) {
			Attr	attr = (Attr) mAttrs.item (k);
			if( attr.getName().equals("SC")) {
				dcr.setSubCommittee(attr.getValue());
			}

			if( attr.getName().equals("WG")) {
				dcr.setWorkingGroup(attr.getValue());
			}

			if( attr.getName().equals("INCITS")) {
				// INCITS and TRANSFER default to true when empty, while FASTTRACK, WIP and ERRATA
				// default to false.
				dcr.setINCITS(getValueOf( attr.getValue(), true));	
			}

			if( attr.getName().equals("FASTTRACK")) {
				dcr.setFasttrack(getValueOf( attr.getValue(), false));
			}
		}				
		NodeList childNodes = element.getChildNodes ();
		for (int i = 0; i < childNodes.getLength (); i++) {
			Node node = childNodes.item (i);
			switch (node.getNodeType ()) {
			case Node.ELEMENT_NODE: {
				Element mElement = (Element) node;
				if( mElement.getTagName().equals("DOCUMENT")) {
					// DOCUMENT attributes are stored on the same DSPChangeRequest as the
					// DSPREQUEST attributes, so a later DOCUMENT element overwrites the fields set
					// by an earlier one.
					NamedNodeMap docAttrs = mElement.getAttributes ();
					for (int k = 0; k < docAttrs.getLength (); k++) {
						Attr	attr = (Attr) docAttrs.item (k);
						if( attr.getName().equals("NAME")) {
							dcr.setName(attr.getValue());
						}

						if( attr.getName().equals("ORGANIZATION")) {
							dcr.setOrganization(attr.getValue());
						}

						if( attr.getName().equals("TRANSFER")) {
							dcr.setTransfer(getValueOf( attr.getValue(), true));	
						}

						if( attr.getName().equals("WIP")) {
							dcr.setWIP(getValueOf( attr.getValue(), false));
						}

						if( attr.getName().equals("PUGVERSION")) {
							dcr.setPUGVersion(attr.getValue());
						}
					}
				}
				if( mElement.getTagName().equals("DESCRIPTION")) {
					dcr.setDescription(visitElement_DESCRIPTION (mElement));
				}
				break;
			}
			default: {
				// Do Nothing.
			}
			}
		}
		mCR.setDSPChangeRequest(dcr);
	}

	/**
	 * Visits the CH_ENTRY section 
	 * @param element
	 */
	private void visitElement_CHENTRY (Element element) {
		String	date = null;
		String	version = null;
		String	description = null;
		
		NamedNodeMap attrs = element.getAttributes ();

		for (int k = 0; k < attrs.getLength (); k++) {
			Attr	attr = (Attr) attrs.item (k);
			if( attr.getName().equals("DATE")) {
				date = attr.getValue();	
			}

			if( attr.getName().equals("VERSION")) {
				version = attr.getValue();
			}

			if( attr.getName().equals("DESCRIPTION")) {
				description = attr.getValue();
			}
		}
		
		// Absent attributes are passed as null. DATE is kept as the raw string and is not parsed.
		CRChangeHistory entry = new CRChangeHistory (date, version, description);
		// Entries are added in document order, one for each CH_ENTRY.
		mCR.addChangeHistory (entry);	
	}
	
	/**
	 * Visits the CHANGES section and creates the CRChangeHistory objects
	 * @param element
	 */
	private void visitElement_CHANGES (Element element) {
		NodeList childNodes = element.getChildNodes ();
		for (int i = 0; i < childNodes.getLength (); i++) {
			Node node = childNodes.item (i);
			switch (node.getNodeType ()) {
			case Node.ELEMENT_NODE: {
				Element mElement = (Element) node;
				if( mElement.getTagName().equals("CH_ENTRY")) {
					visitElement_CHENTRY (mElement);
				}
				break;
			}
			default: {
				// Do Nothing.
			}
			}
		}
	}

	/**
	 * Visits the DPENTRY section and creates a CRDiscussionPoint object
	 * @param element
	 */
	private void visitElement_DPENTRY (Element element) {
		String	submitter = null;
		String	org = null;
		String	version = null;
		// The writer leaves out an empty COMMENT or RESOLUTIONCOMMENT, so an absent one reads as "".
		String	comment = "";
		String	resolutionComment = "";
		String	resolution = null;
		
		NamedNodeMap attrs = element.getAttributes ();

		for (int k = 0; k < attrs.getLength (); k++) {
			Attr	attr = (Attr) attrs.item (k);
			if( attr.getName().equals("SUBMITTER")) {
				submitter = attr.getValue();	
			}

			if( attr.getName().equals("ORG")) {
				org = attr.getValue();
			}

			if( attr.getName().equals("VERSION")) {
				version = attr.getValue();
			}
			
			if( attr.getName().equals("RESOLUTION")) {
				resolution = attr.getValue();	
			}
		}
		
		NodeList childNodes = element.getChildNodes ();
		for (int i = 0; i < childNodes.getLength (); i++) {
			Node node = childNodes.item (i);
			switch (node.getNodeType ()) {
			case Node.ELEMENT_NODE: {
				Element mElement = (Element) node;
				if( mElement.getTagName().equals("COMMENT")) {
					comment =  visitElement_DESCRIPTION (mElement);
				}

				if( mElement.getTagName().equals("RESOLUTIONCOMMENT")) {
					resolutionComment =  visitElement_DESCRIPTION (mElement);
				}
				break;
			}
			default: {
				// Do Nothing.
			}
			}
		}		
		
		// resolution is null when the RESOLUTION attribute is absent, and is passed to
		// CRResolutionEnum.valueOf as is.
		CRDiscussionPoint item = new CRDiscussionPoint (	submitter, org,
				version, comment, CRResolutionEnum.valueOf (resolution),
				resolutionComment);
		mCR.addDiscussionPoint (item);		
	}
	
	/**
	 * Visits the DISCUSSION section and creates a CRDiscussionPoint object for each point.
	 * @param element
	 */
	private void visitElement_DISCUSSION (Element element) {
		// Every child element is read as a discussion entry, whatever its tag name.
		NodeList childNodes = element.getChildNodes ();
		for (int i = 0; i < childNodes.getLength (); i++) {
			Node node = childNodes.item (i);
			switch (node.getNodeType ()) {
			case Node.ELEMENT_NODE: {
				Element mElement = (Element) node;
				visitElement_DPENTRY (mElement);
				break;
			}
			default: {
				// Do Nothing.
			}
			}
		}		
	}

	/**
	 * Visits the ALLIANCE element and stores the alliance organization and data in the ChangeRequest object
	 * @param element
	 */
	private void visitElement_ALLIANCE (Element element) {
		NamedNodeMap attrs = element.getAttributes ();
		for (int k = 0; k < attrs.getLength (); k++) {
			Attr	attr = (Attr) attrs.item (k);
			if( attr.getName().equals("ORGANIZATION")) {
				mCR.setAllianceOrganization(attr.getValue());	
			}
		}				
		NodeList childNodes = element.getChildNodes ();
		for (int j = 0; j < childNodes.getLength (); j++) {
			Node node = childNodes.item (j);
			switch (node.getNodeType ()) {
			case Node.ELEMENT_NODE: {
				Element mElement = (Element) node;
				if( mElement.getTagName().equals("DATA")) {
					// Only the DATA element's first text node is stored, and a later DATA element
					// replaces an earlier one.
					mCR.setAllianceData(visitElement_DESCRIPTION (mElement));
				}
				break;
			}
			default: {
				// Do Nothing.
			}
			}
		}		
	}
	
	/**
	 * Visits the description element
	 * @param element
	 * @return the data of the first text child, or null if there is none
	 */
	private String visitElement_DESCRIPTION (Element element) {
		// Only the first TEXT_NODE child is returned. Text after a nested element and
		// CDATA_SECTION_NODE children are not read, and an element with no text child gives null.
		NodeList childNodes = element.getChildNodes ();
		for (int i = 0; i < childNodes.getLength (); i++) {
			Node node = childNodes.item (i);
			switch (node.getNodeType ()) {
			case Node.TEXT_NODE: {
				return ((Text) node).getData ();
			}
			default: {
				// Do Nothing.
			}
			}
		}
		return null;
	}

	/**
	 * Visits the AUTHOR element and populates the ChangeRequest object.
	 * @param element
	 */
	private void visitElement_AUTHOR (Element element) {
		NamedNodeMap attrs = element.getAttributes ();
		for (int k = 0; k < attrs.getLength (); k++) {
			Attr	attr = (Attr) attrs.item (k);
			if( attr.getName().equals("NAME")) {
				mCR.setAuthorName(attr.getValue());
			}

			if( attr.getName().equals("EMAIL")) {
				mCR.setAuthorEmail(attr.getValue());
			}
		}
		
		// No child node is acted on, so content inside AUTHOR is ignored.
		NodeList childNodes = element.getChildNodes ();
		for (int i = 0; i < childNodes.getLength (); i++) {
			Node node = childNodes.item (i);
			switch (node.getNodeType ()) {
			default: {
				// Do Nothing.
			}
			}
		}
	}

	/**
	 * Visits the CR element and populates the ChangeRequest object.
	 * @param element
	 */
	private void visitElement_CR (Element element) {
		NamedNodeMap attrs = element.getAttributes ();
		for (int k = 0; k < attrs.getLength (); k++) {
			Attr	attr = (Attr) attrs.item (k);
			if( attr.getName().equals("NUMBER")) {
				mCR.setCRNumber(attr.getValue());
			} else if( attr.getName().equals("ERRATA")) {
				mCR.setErrata(getValueOf(attr.getValue(), false));
			} else if( attr.getName().equals("DATE_ORIGINATED")) {
				mCR.setDateOriginated (attr.getValue());	
			} else if( attr.getName().equals("DATE_MODIFIED")) {
				mCR.setDateModified (attr.getValue());
			}
		}		
		
		// No child node is acted on, so CR is read from its attributes alone.
		NodeList childNodes = element.getChildNodes ();
		for (int i = 0; i < childNodes.getLength (); i++) {
			Node node = childNodes.item (i);
			switch (node.getNodeType ()) {
			default: {
				// Do Nothing.
			}
			}
		}			
	}
	
	/**
	 * Visits the CHANGEREQUEST section and creates a ChangeRequest object
	 * @param element
	 * @return the populated change request
	 * @throws Exception
	 */
	private ChangeRequest visitElement_CHANGEREQUEST (Element element) throws Exception {
		// A fresh ChangeRequest is created on each visit, so a reader reused for a second visit
		// does not carry over data from the first.
		mCR = new ChangeRequest();
		NamedNodeMap attrs = element.getAttributes ();
		for (int k = 0; k < attrs.getLength (); k++) {
			Attr	attr = (Attr) attrs.item (k);
			if( attr.getName().equals("ORGANIZATION")) {
				mCR.setTemplateOrganization (attr.getValue());	
			}

			if( attr.getName().equals("VERSION")) {
				mCR.setTemplateVersion(attr.getValue());
			}
		}		
		NodeList childNodes = element.getChildNodes ();
		for (int i = 0; i < childNodes.getLength (); i++) {
			Node node = childNodes.item (i);
			switch (node.getNodeType ()) {
			case Node.ELEMENT_NODE: {
				// Tag names are matched exactly and case-sensitively, and unknown child elements
				// are skipped.
				Element mElement = (Element) node;
				if( mElement.getTagName().equals("CR")) {
					visitElement_CR (mElement);
				}
				if( mElement.getTagName().equals("AUTHOR")) {
					visitElement_AUTHOR (mElement);
				}
				if( mElement.getTagName().equals("DESCRIPTION")) {
					mCR.setDescription (visitElement_DESCRIPTION (mElement));
				}
				if( mElement.getTagName().equals("DEPENDENCIES")) {
					mCR.setDependencies (visitElement_DESCRIPTION (mElement));
				}
				if( mElement.getTagName().equals("ALLIANCE")) {
					visitElement_ALLIANCE (mElement);
				}
				if( mElement.getTagName().equals("BACKGROUND")) {
					mCR.setBackground (visitElement_DESCRIPTION (mElement));
				}
				if( mElement.getTagName().equals("REQUESTEDCHANGE")) {
					mCR.setRequestedChange (visitElement_DESCRIPTION (mElement));
				}
				if( mElement.getTagName().equals("SCHEMA")) {
					// SCHEMA is the only section here that runs the MOF parser, so it is the only
					// one whose failure can raise an exception.
					visitElement_SCHEMA (mElement);
				}		
				if( mElement.getTagName().equals("SPECIFICATION")) {
					visitElement_SPECIFICATION (mElement);
				}				
				if( mElement.getTagName().equals("DSPREQUEST")) {
					visitElement_DSPREQUEST (mElement);
				}
				if( mElement.getTagName().equals("DISCUSSION_POINTS")) {
					visitElement_DISCUSSION (mElement);
				}				
				if( mElement.getTagName().equals("CHANGE_HISTORY")) {
					visitElement_CHANGES (mElement);
				}
				break;
			}
			default: {
				// Do Nothing.
			}
			}
		}			
		return mCR;
	}
	
	/**
	 * Helper method to return the value true or false
	 * @param value
	 * @param defaultValue value returned when value is null or empty
	 * @return the parsed boolean, or defaultValue
	 */	
	private boolean getValueOf (String value, boolean defaultValue) {
		// Boolean.valueOf gives true only for "true" in any letter case. "yes" or "1" gives false
		// rather than defaultValue, and only null or "" gives defaultValue.
		if( value != null && !value.isEmpty()) {
			return Boolean.valueOf(value).booleanValue();
		} 
		return defaultValue;
	}
}
