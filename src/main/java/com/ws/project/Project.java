/*
 * Holds a project's agents, drivers, profile entries, initiatives and version, and moves them
 * between an XML file and memory. The filename constructor creates empty agent and driver lists,
 * then calls read, which parses the file and hands the Document and this project to
 * ProjectScanner.visitDocument. write goes the other way: it builds a WSIPROJECT DOM and
 * pretty-prints it to a file. It needs a non-empty agent list and throws before opening any file
 * otherwise. The profile, initiative and version fields stay null until a setter runs.
 */
package com.ws.project;

import com.ws.dmtf.profile.SpecificationReference;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Set;

import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Represents the WS-I XML Project file which store all of the configuration data for a WS-I tool.
 * 
 */
public class Project {

	/**
	 * Simple test method.
	 * @param args Unused.
	 * @throws Exception If reading or writing the project fails.
	 */
	public static void main(String[] args) throws Exception {
		// Round trip: loads one project file and writes the result to another path, exercising
		// read and write together.
		Project proj = new Project("/Users\\user\\dev\\trees\\wave\\proto\\wave\\bin\\project.xml");
		proj.write("/Users/user/test.xml");
	}
	private ArrayList<WBEMAgentConnectionInformation> mAgents;

	private ArrayList<InitiativeProfileEntry> mProfiles;
	
	private ArrayList<InitiativeEntry> mInitiatives;
	
	private final String mFileName;
	
	private ArrayList<DriverEntry> mDrivers;
	
	/**
	 * Leaves every list field and mFileName null.
	 */
	protected Project() {
		mFileName = null;
	}

	/**
	 * Initializes the Project by reading the specified file.
	 * @param fileName The name of the file to use.
	 * @throws Exception If an error occurs reading the file.
	 */
	public Project(String fileName) throws Exception {
		// The agent and driver lists exist before read runs, so they are non-null while the
		// document is visited.
		mAgents = new ArrayList<WBEMAgentConnectionInformation>();
		mDrivers = new ArrayList<DriverEntry>();
		mFileName = fileName;
		read(mFileName);
	}

	/**
	 * Adds the specified agent to the configuration.
	 * @param wbemConnectionInformation <code>WBEMAgentConnectionInformation</code> object representing the new agent to add.  If it is <code>null</code>, then the parameter is ignored.
	 */
	public void addAgent(final WBEMAgentConnectionInformation wbemConnectionInformation) {
		if (null != wbemConnectionInformation) {
			mAgents.add(wbemConnectionInformation);
		}
	}
	
	/**
	 * A null driver is ignored, as in addAgent.
	 */
	public void addDriver(final DriverEntry driver) {
		if (null != driver) {
			mDrivers.add(driver);
		}
	}
	
	/**
	 * @return the agentList
	 */
	public ArrayList<WBEMAgentConnectionInformation> getAgentList() {
		return mAgents;
	}

	/**
	 * Return the defined drivers.  May be <code>null</code> if not drivers have been defined.
	 * @return <code>ArrayList&lt;DriverEntry&gt;</code> containing all of the driver entries.
	 */
	public ArrayList<DriverEntry> getDrivers() {
		return mDrivers;
	}

	/**
	 * @return the initiativeList
	 */
	public ArrayList<InitiativeEntry> getInitiativeList() {
		// Null unless setInitiatives has been called.
		return mInitiatives;
	}

	/**
	 * @return the profilesList
	 */
	public ArrayList<InitiativeProfileEntry> getProfilesList() {
		return mProfiles;
	}
	
	private String mVersion;
	/**
	 * @return the version
	 */
	public String getVersion() {
		return mVersion;
	}

	/**
	 * Takes a file system path, unlike IXFReader, which reads classpath resources. setFeature
	 * throws ParserConfigurationException when the parser lacks a feature, so the read fails
	 * before parsing.
	 */
	public void read(String fileName) throws Exception {
		Document document = null;
    	DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
    	// Refuse external entities in project files
    	documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        document = documentBuilder.parse(new File(fileName));
        new ProjectScanner(document).visitDocument(this);
	}
	

	/**
	 * @param agents the agentList to set
	 */
	public void setAgents(final ArrayList<WBEMAgentConnectionInformation> agents) {
		mAgents = agents;
	}

	/**
	 * @param initiativeList the initiativeList to set
	 */
	public void setInitiatives(final ArrayList<InitiativeEntry> initiativeList) {
		mInitiatives = initiativeList;
	}

	/**
	 * @param profilesList the profilesList to set
	 */
	public void setProfiles(final ArrayList<InitiativeProfileEntry> profilesList) {
		mProfiles = profilesList;
	}

	/**
	 * @param version the version to set
	 */
	public void setVersion(final String version) {
		mVersion = version;
	}


	/**
	 * Only NAME, ORG and VERSION of each profile reference are written, initiatives are not
	 * written at all, and VERSION on the root is always the literal 1.0.0 rather than mVersion.
	 */
	public void write(String fileName) throws Exception {
    	Document document = null;
    	DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
    	documentBuilderFactory.setNamespaceAware(true);
    	DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        document = documentBuilder.newDocument();

        Element projectElement = document.createElement("WSIPROJECT");
        projectElement.setAttribute("VERSION", "1.0.0");
        document.appendChild(projectElement);
		// Everything below, drivers included, lies inside this branch, so a project with no agents
		// writes nothing and throws.
		if ((null != mAgents) && (!mAgents.isEmpty())) {
			Element agentsElement = document.createElement("AGENTS");
			projectElement.appendChild(agentsElement);

			for (WBEMAgentConnectionInformation agent : mAgents) {
				Element agentElement = document.createElement("AGENT");
				agentElement.setAttribute("PROTOCOL", agent.getProtocol());
				agentElement.setAttribute("URL", agent.getHost());
				agentElement.setAttribute("ACTIVE", Boolean.toString(agent.isActive()));

				Element descriptionElement = document.createElement("DESCRIPTION");
				descriptionElement.setTextContent(agent.getDescription());
				agentElement.appendChild(descriptionElement);

				Element authenticationElement = document.createElement("AUTHENTICATION");
				// Only the first UserPrincipal and the first PasswordCredential that the subject's
				// sets return are written; an empty set leaves that attribute off.
				Set<UserPrincipal> principals = agent.getSubject().getPrincipals(UserPrincipal.class);
				if (!principals.isEmpty()) {
					authenticationElement.setAttribute("PRINCIPAL", principals.iterator().next().getName());
				}
				Set<PasswordCredential> credentials = agent.getSubject().getPrivateCredentials(PasswordCredential.class);
				if (!credentials.isEmpty()) {
					PasswordCredential pc = credentials.iterator().next();
					authenticationElement.setAttribute("CREDENTIAL", new String(pc.getUserPassword()));
				}
				agentElement.appendChild(authenticationElement);
				
				Element proxyElement = document.createElement("PROXY");
				proxyElement.setAttribute("SERVER", null == agent.getProxyHost() ? "" : agent.getProxyHost());
				// A null host or zero port is written as an empty string: port 8080 becomes
				// "8080", port 0 becomes "".
				proxyElement.setAttribute("PORT", 0 == agent.getProxyPort() ? "" : (new Integer(agent.getProxyPort())).toString());
				agentElement.appendChild(proxyElement);

				Element socksElement = document.createElement("SOCKS");
				socksElement.setAttribute("SERVER", null == agent.getSOCKSHost() ? "" : agent.getSOCKSHost());
				socksElement.setAttribute("PORT", 0 == agent.getSOCKSPort() ? "" : (new Integer(agent.getSOCKSPort())).toString());
				agentElement.appendChild(socksElement);

				Element mutualElement = document.createElement("MUTUAL");
				mutualElement.setAttribute("KEYSTORE_FILE", agent.getKeystoreFile());
				mutualElement.setAttribute("KEYSTORE_PASSWORD", agent.getKeystorePassword());
				mutualElement.setAttribute("TRUSTSTORE_FILE", agent.getTruststoreFile());
				agentElement.appendChild(mutualElement);

				agentsElement.appendChild(agentElement);
			}
			
			// WAVE is added only when at least one driver exists.
			if (!mDrivers.isEmpty()) {
				Element waveElement = document.createElement("WAVE");
				for (DriverEntry driver : mDrivers) {
					Element driverElement = document.createElement("DRIVER");
					driverElement.setAttribute("NAME", driver.getName());
					// Profiles are not stored per driver, so every DRIVER gets its own PROFILES
					// element listing all project profiles: 2 drivers and 3 profiles give 2
					// PROFILES elements with 3 PROFILE children each.
					if ((null != mProfiles) && !mProfiles.isEmpty()) {
						Element profilesElement = document.createElement("PROFILES");
						for (InitiativeProfileEntry profile : mProfiles) {
							SpecificationReference autonomous = profile.getAutonomousReference();
							Element profileElement = document.createElement("PROFILE");
							profileElement.setAttribute("NAME", autonomous.getName());
							profileElement.setAttribute("ORG", autonomous.getOrganization());
							profileElement.setAttribute("VERSION", autonomous.getVersion());
							// Component profiles are nested inside their autonomous profile
							for (SpecificationReference component : profile.getComponentProfiles()) {
								Element componentElement = document.createElement("PROFILE");
								componentElement.setAttribute("NAME", component.getName());
								componentElement.setAttribute("ORG", component.getOrganization());
								componentElement.setAttribute("VERSION", component.getVersion());
								profileElement.appendChild(componentElement);
							}
							profilesElement.appendChild(profileElement);
						}
						driverElement.appendChild(profilesElement);
					}
					waveElement.appendChild(driverElement);
				}
				projectElement.appendChild(waveElement);
			}

			Transformer transformer;
			transformer = TransformerFactory.newInstance().newTransformer();

			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			// indent-amount sets 4 spaces per level for transformers that honor this key; INDENT
			// alone leaves the width to the transformer.
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
	
			FileOutputStream out = new FileOutputStream(fileName);
			// finally closes the stream even when transform throws, which can leave a partly
			// written file behind.
			try {
				transformer.transform(new DOMSource(document), new StreamResult(out));
			} finally {
				out.close();
			}
		} else {
			throw new IllegalArgumentException("Must have at least one agent defined.");
		}
	}

}
