/*
 * Parses an IXF XML classpath resource into a ManagementInitiative by walking the DOM from the
 * root down. The instance built from a filename only parses. read() then builds a second instance
 * around the parsed Document, and the visit methods run on that one through mDocument. Each visit
 * method reads its element's attributes into locals, scans its element children for the tags it
 * knows, recurses into them and returns a new object: IXF yields the initiative, PROTOCOL and
 * ENTRY yield ProtocolRequirement lists, PROFILE yields entries and references, and CONDITIONS
 * with PROFILETEST yield test groups. Tag and attribute names are matched case-sensitively, and
 * unknown ones are skipped.
 */
package com.ws.initiative;

import com.ws.dmtf.profile.ConditionTest;
import com.ws.dmtf.profile.ProfileConditionTest;
import com.ws.dmtf.profile.ProfileCriterion;
import com.ws.dmtf.profile.ProfileElementCondition;
import com.ws.dmtf.profile.ProfileSpecificationReference;
import com.ws.project.InitiativeProfileEntry;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class IXFReader {
	
	/**
	 * Attribute on PROFILETEST whose text sets the implemented flag; when it is absent the flag
	 * stays true.
	 */
	private static final String IMPLEMENTED = "IMPLEMENTED";

	/** NAME: = "NAME" */
	private static final String NAME = "NAME";

	/** ORG: = "ORG" */
	private static final String ORG = "ORG";

	/** ORGANIZATION: = "ORGANIZATION" */
	private static final String ORGANIZATION = "ORGANIZATION";

	/** VERSION: = "VERSION" */
	private static final String VERSION = "VERSION";

	/** IXF: = "IXF" */
	private static final String IXF = "IXF";

    /**
     * Parsed document the visit methods read; only the private constructor sets it, so it stays
     * null on an instance made from a filename.
     */
    private Document mDocument;
    
    /**
     * Resource path handed to getResourceAsStream; a name without a leading slash is resolved
     * against this class's package.
     */
    private String mFilename;

    private IXFReader(final Document document) {
        mDocument = document;
    }

    public IXFReader(String filename) {
    	mFilename = filename;
    }
    
    /**
     * Reads the specified file and returns a {@link ManagementInitiative} object.
     * @return <code>ManagementInitiative</code> representing the contents of the file.
     * @throws Exception if there's a problem while reading and parsing the file.
     */
    public ManagementInitiative read() throws Exception {
    	Document document = null;
    	DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        // Resolves the name as a class resource, not a file system path; if no resource matches,
        // the stream is null and parse fails with an exception instead of returning a result.
        document = documentBuilder.parse(this.getClass().getResourceAsStream(mFilename));
        // Visiting runs on a fresh instance that holds the Document, since this one was built with
        // only the filename.
        return new IXFReader(document).visitDocument();
    }

    
    private ManagementInitiative visitDocument() {
        final Element top = mDocument.getDocumentElement();

        // Any root other than IXF, including a differently cased tag such as ixf, makes read()
        // return null rather than throw.
        if (top != null && top.getTagName().equals(IXF)) {
        	return visitElement_IXF(top);
        }
        
        return null;
    }

    /**
     * Splits the PROFILETEST children into groups separated by OR and passes each group to addTest
     * as an array, in document order; AND adds nothing, so its neighbours stay in the current
     * group. For PROFILETEST A, PROFILETEST B, OR, PROFILETEST C the calls are addTest([A, B])
     * then addTest([C]).
     */
    private ProfileElementCondition visitElement_CONDITIONS(Element element) {
    	ProfileElementCondition wsiConditions = new ProfileElementCondition();
    	ArrayList<ConditionTest> tests = new ArrayList<ConditionTest>();
        final NodeList conditionNodes = element.getChildNodes();
        for(int indx = 0; indx < conditionNodes.getLength(); indx++) {
            final Node conditionNode = conditionNodes.item(indx);
            switch (conditionNode.getNodeType()) {
                case Node.ELEMENT_NODE:
                	Element eleChild = (Element) conditionNode;
                	if (eleChild.getTagName().equals("AND")) {
                		// Consecutive tests are implicitly grouped together until the next OR
                	}
                	if (eleChild.getTagName().equals("OR")) {
                		// An OR with no tests since the previous split, such as a leading OR,
                		// passes an empty array.
                		wsiConditions.addTest(tests.toArray(new ConditionTest[tests.size()]));
                		tests.clear();
                	}
                	if (eleChild.getTagName().equals("PROFILETEST")) {
                		tests.add(visitElement_PROFILETEST(eleChild));
                	}
            }
        }
    	// Flushes the last group; after a trailing OR the list is empty, so no empty group is
    	// added here.
    	if (tests.size() > 0) {
    		wsiConditions.addTest(tests.toArray(new ConditionTest[tests.size()]));
    	}
    	return wsiConditions;
    }


    /**
     * Builds one requirement for an ENTRY by copying the parent PROTOCOL's organization, name,
     * version and criterion and adding this ENTRY's SCHEME and PORT; a missing SCHEME or PORT
     * stays null. Child elements have no effect on the result.
     */
    private ProtocolRequirement visitElement_Entry(Element element, String protoOrg, String protoName,
			String protoVersion, ProfileCriterion criteria) {
        String schemeName = null;
        String port = null;
        ProfileCriterion criterion = criteria;
		// collect attributes
		NamedNodeMap attributes = element.getAttributes();
		for (int indx = 0; indx < attributes.getLength(); indx++) {
		    Attr attribute = (Attr) attributes.item(indx);
		    if (attribute.getName().equals("SCHEME")) {
		    	schemeName = attribute.getValue();
		    }
		    if (attribute.getName().equals("PORT")) {
		    	port = attribute.getValue();
		    }
		    if (attribute.getName().equals("CRITERIA")) {
		    	// Not handled here; it only describes when ENTRY is used
		    }
		}

		// collect child elements
		final NodeList entryNodes = element.getChildNodes();
		for(int indx = 0; indx < entryNodes.getLength(); indx++) {
		    final Node entryNode = entryNodes.item(indx);
		    switch (entryNode.getNodeType()) {
		        case Node.ELEMENT_NODE:
		        	Element profilesChild = (Element) entryNode;
		        	if (profilesChild.getTagName().equals("ENTRY")) {
		        		// Nested ENTRY elements are ignored
		        	}
		            break;
		    }
		}

		return new ProtocolRequirement(protoOrg, protoName, protoVersion, schemeName, port, criterion);
	}

	/**
	 * Builds the initiative from the root's ORGANIZATION, NAME and VERSION; the root uses
	 * ORGANIZATION where nested elements use ORG. Requirements and entries keep document order,
	 * missing attributes stay null, and a root with no children gives empty arrays.
	 */
	private ManagementInitiative visitElement_IXF(Element element) {
        String version = null;
    	String organization = null;
        String name = null;
   		ArrayList<ProtocolRequirement> protocols = new ArrayList<ProtocolRequirement>();
   		ArrayList<InitiativeProfileEntry> profiles = new ArrayList<InitiativeProfileEntry>();
   		
   		// collect attributes
		NamedNodeMap attributes = element.getAttributes();
		for (int indx = 0; indx < attributes.getLength(); indx++) {
		    Attr attribute = (Attr) attributes.item(indx);
		    if (attribute.getName().equals(VERSION)) {
		        version = attribute.getValue();
		    }
		    if (attribute.getName().equals(ORGANIZATION)) {
		        organization = attribute.getValue();
		    }
		    if (attribute.getName().equals(NAME)) {
		        name = attribute.getValue();
		    }
		}

		// collect child elements
		final NodeList statementNodes = element.getChildNodes();
		for(int indx = 0; indx < statementNodes.getLength(); indx++) {
		    final Node statementNode = statementNodes.item(indx);
		    switch (statementNode.getNodeType()) {
		        case Node.ELEMENT_NODE:
		        	Element statementChild = (Element) statementNode;
		        	if (statementChild.getTagName().equals("PROTOCOL")) {
		        		// addAll because a PROTOCOL with n ENTRY children returns n requirements,
		        		// or a single one when it has none.
		        		protocols.addAll(this.visitElement_Protocol(statementChild));
		        	}
		        	if (statementChild.getTagName().equals("PROFILE")) {
		        		profiles.add(this.visitElement_Profile(statementChild));
		        	}
		        	if (statementChild.getTagName().equals("DISCOVERY")) {
		        		// DISCOVERY is ignored
		        	}
		            break;
		    }
		}

		return new ManagementInitiative(organization, name, version, 
				protocols.toArray(new ProtocolRequirement[protocols.size()]), 
				profiles.toArray(new InitiativeProfileEntry[profiles.size()]));
	}

	/**
	 * Turns a top-level PROFILE into an entry whose autonomous reference carries its attributes;
	 * nested PROFILE children become component references and CONDITIONS children are attached to
	 * the autonomous reference.
	 */
	private InitiativeProfileEntry visitElement_Profile(Element element) {
		InitiativeProfileEntry entry = null;
	    ProfileSpecificationReference reference = null;
        String name = null;
    	String org = null;
        String version = null;
        ProfileCriterion criteria = null;
   		
   		// collect attributes
		NamedNodeMap attributes = element.getAttributes();
		for (int indx = 0; indx < attributes.getLength(); indx++) {
		    Attr attribute = (Attr) attributes.item(indx);
		    if (attribute.getName().equals(VERSION)) {
		        version = attribute.getValue();
		    }
		    if (attribute.getName().equals(ORG)) {
		        org = attribute.getValue();
		    }
		    if (attribute.getName().equals(NAME)) {
		        name = attribute.getValue();
		    }
		    if (attribute.getName().equals("CRITERIA")) {
		    	if (null != attribute.getValue()) {
		    		// CRITERIA is upper-cased before the enum lookup, so abc is looked up as ABC;
		    		// text matching no ProfileCriterion constant makes valueOf throw
		    		// IllegalArgumentException, which aborts the whole read.
		    		criteria = ProfileCriterion.valueOf(attribute.getValue().toUpperCase());
		    	}
		    }
		}

		// The reference is created before the child scan so that CONDITIONS children can be
		// applied to it; with several CONDITIONS, setCondition is called once for each, in order.
		reference = new ProfileSpecificationReference(name, org, -1, version, null, null, null, null, criteria, null);
		entry = new InitiativeProfileEntry(reference);
		
		// collect child elements
		final NodeList profilesNodes = element.getChildNodes();
		for(int indx = 0; indx < profilesNodes.getLength(); indx++) {
		    final Node profilesNode = profilesNodes.item(indx);
		    switch (profilesNode.getNodeType()) {
		        case Node.ELEMENT_NODE:
		        	Element profilesChild = (Element) profilesNode;
		        	if (profilesChild.getTagName().equals("PROFILE")) {
		        		// Component profiles go through visitElement_PROFILE, which stores
		        		// conditions in the reference itself and does not collect further nested
		        		// PROFILE elements.
		        		entry.addComponentProfile(this.visitElement_PROFILE(profilesChild));
		        	}
		        	if (profilesChild.getTagName().equals("CONDITIONS")) {
		        		reference.setCondition(this.visitElement_CONDITIONS(profilesChild));
		        	}
		            break;
		    }
		}
		return entry;
	}

	/**
	 * Builds a component reference from a nested PROFILE. CRITERIA uses the same upper-case enum
	 * lookup as in visitElement_Profile, and condition stays null when there are no element
	 * children.
	 */
	private ProfileSpecificationReference visitElement_PROFILE(Element element) {
        String name = null;
    	String org = null;
        String version = null;
        ProfileCriterion criteria = null;
   		
   		// collect attributes
		NamedNodeMap attributes = element.getAttributes();
		for (int indx = 0; indx < attributes.getLength(); indx++) {
		    Attr attribute = (Attr) attributes.item(indx);
		    if (attribute.getName().equals(VERSION)) {
		        version = attribute.getValue();
		    }
		    if (attribute.getName().equals(ORG)) {
		        org = attribute.getValue();
		    }
		    if (attribute.getName().equals(NAME)) {
		        name = attribute.getValue();
		    }
		    if (attribute.getName().equals("CRITERIA")) {
		    	if (null != attribute.getValue()) {
		    		criteria = ProfileCriterion.valueOf(attribute.getValue().toUpperCase());
		    	}
		    }
		}

		ProfileElementCondition condition = null;
		// collect child elements
		final NodeList profilesNodes = element.getChildNodes();
		for(int indx = 0; indx < profilesNodes.getLength(); indx++) {
		    final Node profilesNode = profilesNodes.item(indx);
		    switch (profilesNode.getNodeType()) {
		        case Node.ELEMENT_NODE:
		        	Element profilesChild = (Element) profilesNode;
		        	// Every child element is read as a condition; the last one wins
		        	condition = this.visitElement_CONDITIONS(profilesChild);
		            break;
		    }
		}
		return new ProfileSpecificationReference(name, org, -1, version, null, null, null, null, criteria, condition);
	}

	/**
	 * Reads one test from NAME, ORG and VERSION; implemented starts true and changes only when
	 * IMPLEMENTED is present.
	 */
	private ProfileConditionTest visitElement_PROFILETEST(Element element) {
        String name = null;
    	String org = null;
        String version = null;
        boolean implemented = true;
   		
   		// collect attributes
		NamedNodeMap attributes = element.getAttributes();
		for (int indx = 0; indx < attributes.getLength(); indx++) {
		    Attr attribute = (Attr) attributes.item(indx);
		    if (attribute.getName().equals(NAME)) {
		        name = attribute.getValue();
		    }
		    if (attribute.getName().equals(ORG)) {
		        org = attribute.getValue();
		    }
		    if (attribute.getName().equals(VERSION)) {
		        version = attribute.getValue();
		    }
		    if (attribute.getName().equals(IMPLEMENTED)) {
		    	// parseBoolean gives true only for true in any letter case, so IMPLEMENTED="yes"
		    	// or "1" yields false.
		    	implemented = Boolean.parseBoolean(attribute.getValue());
		    }
		}

		// collect child elements
		final NodeList profilesNodes = element.getChildNodes();
		for(int indx = 0; indx < profilesNodes.getLength(); indx++) {
		    final Node profilesNode = profilesNodes.item(indx);
		    switch (profilesNode.getNodeType()) {
		        case Node.ELEMENT_NODE:
		        	// Nothing to do here - PROFILETEST's have no children
		            break;
		    }
		}
		return new ProfileConditionTest(org, name, version, implemented);
	}

	/**
	 * Returns one requirement per ENTRY child, each sharing this PROTOCOL's attributes. Two ENTRY
	 * children give two requirements, and none gives one requirement with null scheme and port.
	 */
	private ArrayList<ProtocolRequirement> visitElement_Protocol(Element element) {
		ArrayList<ProtocolRequirement> list = new ArrayList<ProtocolRequirement>();
        String name = null;
    	String org = null;
        String version = null;
        ProfileCriterion criteria = null;
   		
   		// collect attributes
		NamedNodeMap attributes = element.getAttributes();
		for (int indx = 0; indx < attributes.getLength(); indx++) {
		    Attr attribute = (Attr) attributes.item(indx);
		    if (attribute.getName().equals(VERSION)) {
		        version = attribute.getValue();
		    }
		    if (attribute.getName().equals(ORG)) {
		        org = attribute.getValue();
		    }
		    if (attribute.getName().equals(NAME)) {
		        name = attribute.getValue();
		    }
		    if (attribute.getName().equals("CRITERIA")) {
		    	// The same upper-case enum lookup as for PROFILE applies, and an unmatched value
		    	// throws IllegalArgumentException; every ENTRY below receives this criterion.
		    	criteria = ProfileCriterion.valueOf(attribute.getValue().toUpperCase());
		    }
		}

		// collect child elements
		final NodeList protocolNodes = element.getChildNodes();
		for(int indx = 0; indx < protocolNodes.getLength(); indx++) {
		    final Node protocolNode = protocolNodes.item(indx);
		    switch (protocolNode.getNodeType()) {
		        case Node.ELEMENT_NODE:
		        	Element protocolChild = (Element) protocolNode;
		        	if (protocolChild.getTagName().equals("ENTRY")) {
		        		list.add(visitElement_Entry(protocolChild, org, name, version, criteria));
		        	}
		            break;
		    }
		}
		
		// Without ENTRY children, keep the protocol itself as a single requirement
		if (list.isEmpty()) {
			list.add(new ProtocolRequirement(org, name, version, null, null, criteria));
		}
		
		return list;
	}

}
