package com.ws.wbem.testsuite.driver.profile;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ws.wave.testcase.WAVEClient;
import com.ws.wbem.jserver.WBEMServer;

import java.io.File;
import java.nio.file.Files;

import javax.cim.CIMObjectPath;
import javax.security.auth.Subject;
import javax.wbem.WBEMException;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;
import javax.wbem.client.WBEMClient;
import javax.wbem.client.WBEMClientFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Registered profile lookups against the stand-in server holding the sample implementation.
 */
public class ProfileUtilsTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	/** A lookup that fails leaves nothing behind that hides the registered profiles later. */
	@Test
	public void findsRegisteredProfileAfterFailedLookup() throws Exception {
		for (String mof : new String[] { "/schema/jserver-schema.mof", "/wave-sample.mof" }) {
			Files.copy(getClass().getResourceAsStream(mof), new File(mFolder.getRoot(), mof.replaceAll(".*/", "")).toPath());
		}
		WBEMServer server = new WBEMServer(mFolder.getRoot().getPath());
		String url = "http://localhost:" + server.start(0) + "/";
		WBEMClient client = WBEMClientFactory.getClient("CIM-XML");
		try {
			Subject subject = new Subject();
			subject.getPrincipals().add(new UserPrincipal("guest"));
			subject.getPrivateCredentials().add(new PasswordCredential("guest"));
			client.initialize(new CIMObjectPath(url + "interop"), subject, null);
			ProfileUtils utils = new ProfileUtils(new WAVEClient(client, "CIM-XML"));
			try {
				utils.profileImplemented(new CIMObjectPath(url + "missing"), "Base Server", "DMTF", "1.0.0");
				fail("no such namespace");
			} catch (WBEMException expected) {
			}
			assertTrue(utils.profileImplemented(new CIMObjectPath(url + "interop"), "Base Server", "DMTF", "1.0.0"));
		} finally {
			client.close();
			server.stop();
		}
	}
}
