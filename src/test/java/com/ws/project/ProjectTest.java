/*
 * Writes a project file by hand, loads it with Project, writes that project to a second file and
 * loads the copy. Every assertion runs on the copy, so each field has to survive a read, a write
 * and a second read. The file holds one agent with URL, description, authentication and SOCKS
 * settings, and one driver with a profile that contains a component profile.
 */
package com.ws.project;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reads a project file, writes it back and reads the copy.
 */
public class ProjectTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	@Test
	public void roundTrip() throws Exception {
		File file = mFolder.newFile("project.xml");
		Files.writeString(file.toPath(), "<WSIPROJECT VERSION=\"1.0.0\"><AGENTS>"
				+ "<AGENT PROTOCOL=\"CIM-XML\" URL=\"http://127.0.0.1:16988/interop\" ACTIVE=\"true\">"
				+ "<DESCRIPTION>stand-in</DESCRIPTION><AUTHENTICATION PRINCIPAL=\"guest\" CREDENTIAL=\"secret\"/>"
				+ "<SOCKS SERVER=\"127.0.0.1\" PORT=\"1080\"/></AGENT></AGENTS>"
				+ "<WAVE><DRIVER NAME=\"profile\"><PROFILES><PROFILE NAME=\"Base Server\" ORG=\"DMTF\" VERSION=\"1.0.0\">"
				+ "<PROFILE NAME=\"Profile Registration\" ORG=\"DMTF\" VERSION=\"1.0.0\"/></PROFILE></PROFILES>"
				+ "</DRIVER></WAVE></WSIPROJECT>");
		// Unlike newFile, this only names a path in the folder, so the file has to be created by
		// write.
		File copy = new File(mFolder.getRoot(), "copy.xml");
		new Project(file.getPath()).write(copy.getPath());

		Project project = new Project(copy.getPath());
		WBEMAgentConnectionInformation agent = project.getAgentList().get(0);
		assertEquals("http://127.0.0.1:16988/interop", agent.getHost());
		assertEquals("stand-in", agent.getDescription());
		// The principal and the password are read back from the Subject the agent holds, each
		// looked up by its class.
		assertEquals("guest", agent.getSubject().getPrincipals(UserPrincipal.class).iterator().next().getName());
		assertEquals("secret", new String(agent.getSubject().getPrivateCredentials(PasswordCredential.class).iterator()
				.next().getUserPassword()));
		assertEquals(1080, agent.getSOCKSPort());
		assertEquals("profile", project.getDrivers().get(0).getName());
		InitiativeProfileEntry profile = project.getProfilesList().get(0);
		// The reference's string form is organization, name and version, separated by single
		// spaces.
		assertEquals("DMTF Base Server 1.0.0", profile.getAutonomousReference().toString());
		assertEquals("Profile Registration", profile.getComponentProfiles().get(0).getName());
	}
}
