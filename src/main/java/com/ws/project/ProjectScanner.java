/*
 * Walks a parsed project XML tree from its WSIPROJECT root and fills a Project with its version,
 * agent connection settings, drivers, initiatives and profiles. Control goes top-down through one
 * visitor method per tag. The root visitor hands WAVE children to the driver visitor and AGENTS
 * children to the agent visitor. Each visitor reads its element's attributes first, then loops
 * over its direct element children. Driver data is written into the shared project field as each
 * DRIVER is met, while the version and agent list are written only after all of the root's
 * children are visited. visitDocument must be the first call, since it is where that shared
 * project is stored.
 */
package com.ws.project;

import com.ws.dmtf.profile.ConditionTest;
import com.ws.dmtf.profile.ProfileConditionTest;
import com.ws.dmtf.profile.ProfileCriterion;
import com.ws.dmtf.profile.ProfileElementCondition;
import com.ws.dmtf.profile.ProfileSpecificationReference;

import java.util.ArrayList;

import javax.security.auth.Subject;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Each instance wraps one DOM document and is read through visitDocument; the private visitors
 * below are called only from one another.
 */
class ProjectScanner {

    /**
     * Tag and attribute names below are compared with String.equals, so matching is case-sensitive
     * and elements or attributes with any other name are ignored.
     */
    protected static final String ORG = "ORG";

    protected static final String INITIATIVE = "INITIATIVE";

    protected static final String PROFILE = "PROFILE";

    protected static final String PROFILES = "PROFILES";

    private static final String CRITERIA = "CRITERIA";

    protected static final String NAME = "NAME";

    protected static final String DRIVER = "DRIVER";

    protected static final String WAVE = "WAVE";

    protected static final String ACTIVE = "ACTIVE";

    protected static final String AGENT = "AGENT";

    protected static final String AGENTS = "AGENTS";

    protected static final String AUTHENTICATION = "AUTHENTICATION";

    protected static final String CREDENTIAL = "CREDENTIAL";

    protected static final String DESCRIPTION = "DESCRIPTION";

    protected static final String KEYSTORE_FILE = "KEYSTORE_FILE";

    protected static final String KEYSTORE_PASSWORD = "KEYSTORE_PASSWORD";

    protected static final String IMPLEMENTED = "IMPLEMENTED";

    protected static final String MUTUAL = "MUTUAL";

    protected static final String PORT = "PORT";

    protected static final String PRINCIPAL = "PRINCIPAL";

    protected static final String PROTOCOL = "PROTOCOL";

    protected static final String PROXY = "PROXY";

    protected static final String ROLE = "ROLE";

    protected static final String SERVER = "SERVER";

    protected static final String SOCKS = "SOCKS";

    protected static final String TRUSTSTORE_FILE = "TRUSTSTORE_FILE";

    protected static final String URL = "URL";

    protected static final String VERSION = "VERSION";

    protected static final String WSIPROJECT = "WSIPROJECT";

    /**
     * PROFILETEST reads its organization under this name, while PROFILE and INITIATIVE read theirs
     * under ORG.
     */
    private static final String ORGANIZATION = "ORGANIZATION";

    /**
     * The document given to the constructor; the visitors only read from it.
     */
    Document mDocument;

    /**
     * Receives every write made by the visitors; it is null until visitDocument stores it, so the
     * visitors depend on that call having run first.
     */
    Project mProject;

    ProjectScanner(final Document projectFile) {
        mDocument = projectFile;
    }

    /**
     * Stores the project before any check so later visitors can write into it; a document with no
     * root element, or with a root other than WSIPROJECT, leaves the project unchanged.
     */
    void visitDocument(final Project project) {
        mProject = project;
        final Element root = mDocument.getDocumentElement();
        if (root == null) {
            return;
        }
        final String rootTagName = root.getTagName();
        if (rootTagName.equals(WSIPROJECT)) {
            visitElement_WSIPROJECT(root);
        }
    }

    /**
     * Builds one connection record from an AGENT element: PROTOCOL, URL and ACTIVE come from
     * attributes, and the child elements fill in the description, proxy, SOCKS,
     * mutual-authentication and credential settings.
     */
    private WBEMAgentConnectionInformation visitElement_AGENT(final Element elmnt) {

        final WBEMAgentConnectionInformation result = new WBEMAgentConnectionInformation();
        // One Subject is made per agent and passed through every AUTHENTICATION child, so several
        // such children add their principals and credentials to the same Subject.
        Subject subject = new Subject();
        NamedNodeMap attrList;

        attrList = elmnt.getAttributes();
        for (int i = 0; i < attrList.getLength(); i++) {
            final Attr attr = (Attr) attrList.item(i);
            if (attr.getName().equals(PROTOCOL)) {
                result.setProtocol(attr.getValue());
            }
            if (attr.getName().equals(URL)) {
                // The URL attribute is stored as the host exactly as written.
                result.setHost(attr.getValue());
            }
            // Boolean.valueOf gives true only for "true" in any letter case, so "yes" or "1" give
            // false; with no ACTIVE attribute, setActive is not called at all.
            if (attr.getName().equals(ProjectScanner.ACTIVE)) {
                final String value = attr.getValue();
                if (value != null) {
                    result.setActive(Boolean.valueOf(value));
                } else {
                    result.setActive(false);
                }
            }
        }

        // Only direct element children are examined; SOCKS, PROXY and MUTUAL write straight into
        // the record being built instead of returning values.
        final NodeList children = elmnt.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {

            final Node child = children.item(i);

            switch (child.getNodeType()) {

                // Process child, an element
                case Node.ELEMENT_NODE:

                    final Element element = (Element) child;
                    if (element.getTagName().equals(ProjectScanner.DESCRIPTION)) {
                        result.setDescription(visitElement_DESCRIPTION(element));
                    }
                    if (element.getTagName().equals(ProjectScanner.SOCKS)) {
                        visitElement_SOCKS(element, result);
                    }
                    if (element.getTagName().equals(ProjectScanner.PROXY)) {
                        visitElement_PROXY(element, result);
                    }
                    if (element.getTagName().equals(ProjectScanner.AUTHENTICATION)) {
                        subject = visitElement_AUTHENTICATION(element, subject);
                    }
                    if (element.getTagName().equals(ProjectScanner.MUTUAL)) {
                        visitElement_MUTUAL(element, result);
                    }

                    break;

                default:
                    break;
            }
        }

        // The Subject is set even when no AUTHENTICATION child was found, in which case it holds
        // no principals or credentials.
        result.setSubject(subject);
        return result;
    }

    /**
     * Makes one connection record per direct AGENT child, in document order; other children are
     * skipped, and an empty AGENTS element gives an empty list.
     */
    private ArrayList<WBEMAgentConnectionInformation> visitElement_AGENTS(final Element elmnt) {
        final ArrayList<WBEMAgentConnectionInformation> result = new ArrayList<WBEMAgentConnectionInformation>();
        final NodeList children = elmnt.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            final Node child = children.item(i);
            switch (child.getNodeType()) {
                // Process child, an element
                case Node.ELEMENT_NODE:
                    final Element element = (Element) child;
                    if (element.getTagName().equals(ProjectScanner.AGENT)) {
                        result.add(visitElement_AGENT(element));
                    }
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Reads the NAME and VALUE attributes into a pair; a missing attribute leaves its half null
     * instead of failing.
     */
    private NamedArgument visitElement_ARGUMENT(final Element elmnt) {

        String name = null;
        String value = null;
        NamedNodeMap attrList;

        attrList = elmnt.getAttributes();
        for (int i = 0; i < attrList.getLength(); i++) {
            final Attr attr = (Attr) attrList.item(i);
            if (attr.getName().equals(ProjectScanner.NAME)) {
                name = attr.getValue();
            }
            if (attr.getName().equals("VALUE")) {
                value = attr.getValue();
            }
        }

        final NodeList children = elmnt.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {

            final Node child = children.item(i);

            switch (child.getNodeType()) {

                // Process child, an element
                case Node.ELEMENT_NODE:

                    break;

                default:
                    break;
            }
        }

        return new NamedArgument(name, value);
    }

    /**
     * Adds to the Subject it is given and returns that same Subject rather than a new one, which
     * is how the agent visitor collects several AUTHENTICATION children.
     */
    private Subject visitElement_AUTHENTICATION(final Element elmnt, Subject subject) {

        NamedNodeMap attrList;

        attrList = elmnt.getAttributes();
        for (int i = 0; i < attrList.getLength(); i++) {
            final Attr attr = (Attr) attrList.item(i);
            if (attr.getName().equals(ProjectScanner.CREDENTIAL)) {
                final String pw = attr.getValue();
                // An empty or absent CREDENTIAL adds no password credential, while PRINCIPAL is
                // added whatever its value, so an empty PRINCIPAL still yields a principal.
                if ((pw != null) && (pw.length() != 0)) {
                    subject.getPrivateCredentials().add(new PasswordCredential(pw));
                }
            }
            if (attr.getName().equals(ProjectScanner.PRINCIPAL)) {
                subject.getPrincipals().add(new UserPrincipal(attr.getValue()));
            }
        }

        final NodeList children = elmnt.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {

            final Node child = children.item(i);

            switch (child.getNodeType()) {

                // Process child, an element
                case Node.ELEMENT_NODE:

                    break;

                default:
                    break;
            }
        }

        return subject;
    }

    /**
     * Reads a top-level PROFILE under PROFILES. Only name, org, version and criterion come from
     * attributes; the other reference arguments are fixed values, and CONDITIONS children are not
     * read here.
     */
    private InitiativeProfileEntry visitElement_AutonomousPROFILE(final Element elmnt) {

        NamedNodeMap attrList;
        String profileName = null;
        String profileOrganization = null;
        String profileVersion = null;
        ProfileCriterion profileConformanceCriterion = null;

        attrList = elmnt.getAttributes();
        for (int i = 0; i < attrList.getLength(); i++) {
            final Attr attr = (Attr) attrList.item(i);
            if (attr.getName().equals(VERSION)) {
                profileVersion = attr.getValue();
            }
            if (attr.getName().equals(ORG)) {
                profileOrganization = attr.getValue();
            }
            if (attr.getName().equals(NAME)) {
                profileName = attr.getValue();
            }
            if (attr.getName().equals(CRITERIA)) {
                if (null != attr.getValue()) {
                    // The value is upper-cased before ProfileCriterion.valueOf, so letter case in
                    // the file does not matter.
                    profileConformanceCriterion = ProfileCriterion.valueOf(attr.getValue().toUpperCase());
                }
            }
        }

        // The entry is built before the children are read so that nested PROFILE children, visited
        // as component profiles, can be added to it in document order.
        final InitiativeProfileEntry result = new InitiativeProfileEntry(new ProfileSpecificationReference(
                profileName, profileOrganization, -1, profileVersion, null, null, null, null,
                profileConformanceCriterion, null));

        final NodeList children = elmnt.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {

            final Node child = children.item(i);

            switch (child.getNodeType()) {

                // Process child, an element
                case Node.ELEMENT_NODE:

                    final Element element = (Element) child;
                    if (element.getTagName().equals(ProjectScanner.PROFILE)) {
                        result.addComponentProfile(visitElement_PROFILE(element));
                    }

                    break;

                default:
                    break;
            }
        }

        return result;
    }

    /**
     * Turns a flat run of PROFILETEST and OR children into groups: tests are collected into the
     * current group until an OR closes it. For the children T1, T2, OR, T3 this adds the group
     * [T1, T2] at the OR and [T3] after the loop.
     */
    private ProfileElementCondition visitElement_CONDITIONS(final Element elmnt) {

        final ProfileElementCondition result = new ProfileElementCondition();
        final ArrayList<ConditionTest> andTests = new ArrayList<ConditionTest>();

        final NodeList children = elmnt.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {

            final Node child = children.item(i);

            switch (child.getNodeType()) {

                // Process child, an element
                case Node.ELEMENT_NODE:

                    final Element element = (Element) child;
                    if (element.getTagName().equals("AND")) {
                    }
                    if (element.getTagName().equals("OR")) {
                        // The array is copied out before clear, so emptying the list does not
                        // change the group just added; an OR with no tests before it adds an empty
                        // group.
                        result.addTest(andTests.toArray(new ConditionTest[andTests.size()]));
                        andTests.clear();
                    }
                    if (element.getTagName().equals("PROFILETEST")) {
                        andTests.add(visitElement_PROFILETEST(element));
                    }

                    break;

                default:
                    break;
            }
        }

        // Adds the last group, which no OR closed; without this the tests after the final OR would
        // be dropped, and an empty trailing group is not added.
        if (andTests.size() > 0) {
            result.addTest(andTests.toArray(new ConditionTest[andTests.size()]));
        }

        return result;
    }

    /**
     * Returns the data of the last direct text child, or null when there is none; for
     * <DESCRIPTION>a<!--c-->b</DESCRIPTION> the result is "b". CDATA sections are a different node
     * type and are not read.
     */
    private String visitElement_DESCRIPTION(final Element elmnt) {
        String result = null;
        final NodeList children = elmnt.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {

            final Node child = children.item(i);

            switch (child.getNodeType()) {

                case Node.TEXT_NODE:
                    result = ((Text) child).getData();
                    break;

                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Collects arguments and initiatives from the DRIVER's children and registers one DriverEntry
     * on the project; a PROFILES child is handed to the project at once rather than kept with the
     * driver.
     */
    private void visitElement_DRIVER(final Element elmnt) {

        String driverModuleName = null;
        NamedNodeMap attrList;
        final ArrayList<NamedArgument> arguments = new ArrayList<NamedArgument>();
        final ArrayList<InitiativeEntry> initiatives = new ArrayList<InitiativeEntry>();

        attrList = elmnt.getAttributes();
        for (int i = 0; i < attrList.getLength(); i++) {
            final Attr attr = (Attr) attrList.item(i);
            if (attr.getName().equals(ProjectScanner.NAME)) {
                driverModuleName = attr.getValue();
            }
        }

        final NodeList children = elmnt.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {

            final Node child = children.item(i);

            switch (child.getNodeType()) {

                // Process child, an element
                case Node.ELEMENT_NODE:

                    final Element element = (Element) child;
                    if (element.getTagName().equals("ARGUMENT")) {
                        arguments.add(visitElement_ARGUMENT(element));
                    }
                    if (element.getTagName().equals(ProjectScanner.PROFILES)) {
                        // Each PROFILES child calls setProfiles, so a driver with two PROFILES
                        // children calls it twice, in document order.
                        mProject.setProfiles(visitElement_PROFILES(element));
                    }
                    if (element.getTagName().equals(ProjectScanner.INITIATIVE)) {
                        initiatives.add(visitElement_INITIATIVE(element));
                    }

                    break;

                default:
                    break;
            }
        }

        // Called for every DRIVER, with an empty list when the driver has no INITIATIVE children.
        mProject.setInitiatives(initiatives);
        String initiativeName = null;
        // The driver is tied only to the first INITIATIVE, by its toString text; with no
        // initiatives the name stays null.
        if ((null != initiatives) && (initiatives.size() > 0)) {
            initiativeName = initiatives.get(0).toString();
        }
        mProject.addDriver(new DriverEntry(driverModuleName, arguments, initiativeName));
    }

    /**
     * Reads NAME, ORG and VERSION into an entry; any absent attribute becomes null, and child
     * elements are not read.
     */
    private InitiativeEntry visitElement_INITIATIVE(final Element elmnt) {

        NamedNodeMap attrList;
        String name = null;
        String organization = null;
        String version = null;

        attrList = elmnt.getAttributes();
        for (int i = 0; i < attrList.getLength(); i++) {
            final Attr attr = (Attr) attrList.item(i);
            if (attr.getName().equals(VERSION)) {
                version = attr.getValue();
            }
            if (attr.getName().equals(ORG)) {
                organization = attr.getValue();
            }
            if (attr.getName().equals(NAME)) {
                name = attr.getValue();
            }
        }
        return new InitiativeEntry(name, organization, version);
    }

    /**
     * Copies the keystore file, keystore password and truststore file attributes onto the agent
     * record; an absent attribute leads to no setter call for that value.
     */
    private void visitElement_MUTUAL(final Element elmnt, final WBEMAgentConnectionInformation aci) {

        NamedNodeMap attrList;

        attrList = elmnt.getAttributes();
        for (int i = 0; i < attrList.getLength(); i++) {
            final Attr attr = (Attr) attrList.item(i);
            if (attr.getName().equals(ProjectScanner.KEYSTORE_FILE)) {
                aci.setKeystoreFile(attr.getValue());
            }
            if (attr.getName().equals(ProjectScanner.KEYSTORE_PASSWORD)) {
                aci.setKeystorePassword(attr.getValue());
            }
            if (attr.getName().equals(ProjectScanner.TRUSTSTORE_FILE)) {
                aci.setTruststoreFile(attr.getValue());
            }
        }

        final NodeList children = elmnt.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {

            final Node child = children.item(i);

            switch (child.getNodeType()) {

                // Process child, an element
                case Node.ELEMENT_NODE:

                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Reads a component PROFILE: the same attributes as a top-level profile plus an optional
     * CONDITIONS child. With several CONDITIONS children the last one is used; with none, the
     * condition passed on is null.
     */
    private ProfileSpecificationReference visitElement_PROFILE(final Element elmnt) {

        NamedNodeMap attrList;
        String profileName = null;
        String profileOrganization = null;
        String profileVersion = null;
        ProfileCriterion profileConformanceCriterion = null;

        attrList = elmnt.getAttributes();
        for (int i = 0; i < attrList.getLength(); i++) {
            final Attr attr = (Attr) attrList.item(i);
            if (attr.getName().equals(VERSION)) {
                profileVersion = attr.getValue();
            }
            if (attr.getName().equals(ORG)) {
                profileOrganization = attr.getValue();
            }
            if (attr.getName().equals(NAME)) {
                profileName = attr.getValue();
            }
            if (attr.getName().equals(CRITERIA)) {
                if (null != attr.getValue()) {
                    profileConformanceCriterion = ProfileCriterion.valueOf(attr.getValue().toUpperCase());
                }
            }
        }

        final NodeList children = elmnt.getChildNodes();
        ProfileElementCondition condition = null;
        for (int i = 0; i < children.getLength(); i++) {

            final Node child = children.item(i);

            switch (child.getNodeType()) {

                // Process child, an element
                case Node.ELEMENT_NODE:

                    final Element element = (Element) child;
                    if (element.getTagName().equals("CONDITIONS")) {
                        condition = visitElement_CONDITIONS(element);
                    }

                    break;

                default:
                    break;
            }
        }

        return new ProfileSpecificationReference(profileName, profileOrganization,
                -1, profileVersion, null, null, null, null, profileConformanceCriterion, condition);
    }

    /**
     * Makes one InitiativeProfileEntry per direct PROFILE child; other children are ignored, and
     * an empty PROFILES element gives an empty list.
     */
    private ArrayList<InitiativeProfileEntry> visitElement_PROFILES(final Element elmnt) {

        final ArrayList<InitiativeProfileEntry> result = new ArrayList<InitiativeProfileEntry>();
        final NodeList children = elmnt.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            final Node child = children.item(i);
            switch (child.getNodeType()) {
                // Process child, an element
                case Node.ELEMENT_NODE:
                    final Element element = (Element) child;
                    if (element.getTagName().equals(ProjectScanner.PROFILE)) {
                        result.add(visitElement_AutonomousPROFILE(element));
                    }
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Builds one test from NAME, ORGANIZATION, VERSION and IMPLEMENTED. The constructor takes the
     * organization first. IMPLEMENTED is true only for "true" in any case, and false when absent
     * or anything else.
     */
    private ProfileConditionTest visitElement_PROFILETEST(final Element elmnt) {

        NamedNodeMap attrList;
        String name = null;
        String organization = null;
        String version = null;
        boolean supported = false;

        attrList = elmnt.getAttributes();
        for (int i = 0; i < attrList.getLength(); i++) {
            final Attr attr = (Attr) attrList.item(i);
            if (attr.getName().equals(NAME)) {
                name = attr.getValue();
            }
            if (attr.getName().equals(ORGANIZATION)) {
                organization = attr.getValue();
            }
            if (attr.getName().equals(VERSION)) {
                version = attr.getValue();
            }
            if (attr.getName().equals(IMPLEMENTED)) {
                supported = Boolean.parseBoolean(attr.getValue());
            }
        }

        final NodeList children = elmnt.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {

            final Node child = children.item(i);

            switch (child.getNodeType()) {

                // Process child, an element
                case Node.ELEMENT_NODE:

                    break;

                default:
                    break;
            }
        }

        return new ProfileConditionTest(organization, name, version, supported);
    }

    /**
     * Sets the proxy host and port on the agent record from the SERVER and PORT attributes.
     */
    private void visitElement_PROXY(final Element elmnt, final WBEMAgentConnectionInformation ainfo) {

        NamedNodeMap attrList;

        attrList = elmnt.getAttributes();
        for (int i = 0; i < attrList.getLength(); i++) {
            final Attr attr = (Attr) attrList.item(i);
            if (attr.getName().equals(ProjectScanner.PORT)) {
                final String value = attr.getValue();
                // An empty PORT is skipped; PORT="8080" stores 8080, while a non-numeric value
                // such as "80a" makes the Integer constructor throw NumberFormatException, which
                // escapes visitDocument.
                if ((value != null) && !value.isEmpty()) {
                    ainfo.setProxyPort(new Integer(value));
                }
            }
            if (attr.getName().equals(ProjectScanner.SERVER)) {
                ainfo.setProxyHost(attr.getValue());
            }
        }

        final NodeList children = elmnt.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {

            final Node child = children.item(i);

            switch (child.getNodeType()) {

                // Process child, an element
                case Node.ELEMENT_NODE:

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Handles attributes the same way as the PROXY visitor, but writes the SOCKS host and port
     * instead.
     */
    private void visitElement_SOCKS(final Element elmnt, final WBEMAgentConnectionInformation ainfo) {

        NamedNodeMap attrList;

        attrList = elmnt.getAttributes();
        for (int i = 0; i < attrList.getLength(); i++) {
            final Attr attr = (Attr) attrList.item(i);
            if (attr.getName().equals(ProjectScanner.PORT)) {
                final String value = attr.getValue();
                // An empty PORT is skipped, and a non-numeric one throws NumberFormatException, as
                // in the PROXY visitor.
                if ((null != value) && !value.isEmpty()) {
                    ainfo.setSocksPort(new Integer(value));
                }
            }
            if (attr.getName().equals(ProjectScanner.SERVER)) {
                ainfo.setSocksHost(attr.getValue());
            }
        }

        final NodeList children = elmnt.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {

            final Node child = children.item(i);

            switch (child.getNodeType()) {

                // Process child, an element
                case Node.ELEMENT_NODE:

                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Visits each direct DRIVER child in order; each visit adds its driver to the project at once,
     * so driver order follows document order across all WAVE elements.
     */
    private void visitElement_WAVE(final Element elmnt) {

        final NodeList children = elmnt.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            final Node child = children.item(i);
            switch (child.getNodeType()) {
                // Process child, an element
                case Node.ELEMENT_NODE:
                    final Element element = (Element) child;
                    if (element.getTagName().equals(ProjectScanner.DRIVER)) {
                        visitElement_DRIVER(element);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the project VERSION and visits the WAVE and AGENTS children, and only then writes the
     * version and agents, so drivers reach the project before either is set.
     */
    private void visitElement_WSIPROJECT(final Element elmnt) {

        String version = null;
        // Starts as an empty list so a project without AGENTS still gets a non-null list; a later
        // AGENTS element replaces an earlier one rather than adding to it.
        ArrayList<WBEMAgentConnectionInformation> agents = new ArrayList<WBEMAgentConnectionInformation>();
        NamedNodeMap attrList;

        attrList = elmnt.getAttributes();
        for (int i = 0; i < attrList.getLength(); i++) {
            final Attr attr = (Attr) attrList.item(i);
            if (attr.getName().equals(ProjectScanner.VERSION)) {
                version = attr.getValue();
            }
        }

        final NodeList children = elmnt.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {

            final Node child = children.item(i);

            switch (child.getNodeType()) {

                // Process child, an element
                case Node.ELEMENT_NODE:

                    final Element element = (Element) child;
                    if (element.getTagName().equals(ProjectScanner.WAVE)) {
                        visitElement_WAVE(element);
                    }
                    if (element.getTagName().equals(ProjectScanner.AGENTS)) {
                        agents = visitElement_AGENTS(element);
                    }

                    break;

                default:
                    break;
            }
        }
        // A missing VERSION attribute passes null here.
        mProject.setVersion(version);
        mProject.setAgents(agents);
    }

}
