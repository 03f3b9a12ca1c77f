/*
 * Copies two MOF resources into a temporary folder, serves them with a WBEMServer, and checks
 * ProfileUtils through a CIM-XML WAVEClient. A second test checks ProfileUtils'
 * corresponding-value validation on a profile read from a PXF resource, with no client at all. The
 * server test needs its steps in order: the files are copied before the server starts, the client
 * is initialized before ProfileUtils is built, and the client is closed before the server stops.
 */
package com.ws.wbem.testsuite.driver.profile;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ws.dmtf.profile.DMTFProfile;
import com.ws.dmtf.profile.ProfileElementPropertyValue;
import com.ws.wave.testcase.WAVEClient;
import com.ws.wbem.jserver.WBEMServer;

import java.io.File;
import java.nio.file.Files;

import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger16;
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

	/**
	 * JUnit creates a fresh folder before each test and deletes it afterwards, so each server run
	 * sees only the MOF files copied in.
	 */
	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	/** A lookup that fails leaves nothing behind that hides the registered profiles later. */
	@Test
	public void findsRegisteredProfileAfterFailedLookup() throws Exception {
		for (String mof : new String[] { "/schema/jserver-schema.mof", "/wave-sample.mof" }) {
			// The regex strips everything up to the last slash, so "/schema/jserver-schema.mof" is
			// written as "jserver-schema.mof" directly in the folder root.
			Files.copy(getClass().getResourceAsStream(mof), new File(mFolder.getRoot(), mof.replaceAll(".*/", "")).toPath());
		}
		WBEMServer server = new WBEMServer(mFolder.getRoot().getPath());
		// The URL is built from the port number that start returns, not from the 0 passed in.
		String url = "http://localhost:" + server.start(0) + "/";
		WBEMClient client = WBEMClientFactory.getClient("CIM-XML");
		try {
			Subject subject = new Subject();
			subject.getPrincipals().add(new UserPrincipal("guest"));
			subject.getPrivateCredentials().add(new PasswordCredential("guest"));
			// The interop path becomes the client's default, and the guest subject supplies its
			// credentials.
			client.initialize(new CIMObjectPath(url + "interop"), subject, null);
			ProfileUtils utils = new ProfileUtils(new WAVEClient(client, "CIM-XML"));
			try {
				// The missing namespace must make the lookup throw WBEMException; if the call
				// returns instead, fail ends the test.
				utils.profileImplemented(new CIMObjectPath(url + "missing"), "Base Server", "DMTF", "1.0.0");
				fail("no such namespace");
			} catch (WBEMException expected) {
			}
			// The same arguments against the real namespace must now succeed, so the failed call
			// above must not have left state that hides Base Server.
			assertTrue(utils.profileImplemented(new CIMObjectPath(url + "interop"), "Base Server", "DMTF", "1.0.0"));
		} finally {
			client.close();
			server.stop();
		}
	}

	/** A NULL element of the corresponding array selects no expression; the others are still checked. */
	@Test
	public void skipsNullElementOfCorrespondingArray() throws Exception {
		// Takes the second value expression in the first value list of the first
		// cim_computersystem property in everything.pxf.
		ProfileElementPropertyValue value = DMTFProfile.readPXF("/pxf/everything.pxf").getElements().getClass(
				"cim_computersystem").getProperties()[0].getValues().get(0)[1];
		CIMProperty<String> name = new CIMProperty<String>("Name", CIMDataType.STRING_T, "bx");
		CIMInstance instance = new CIMInstance(new CIMObjectPath("interop:CIM_ComputerSystem"), new CIMProperty<?>[] {
				name, new CIMProperty<UnsignedInteger16[]>("EnabledState", CIMDataType.UINT16_ARRAY_T,
						new UnsignedInteger16[] { null, new UnsignedInteger16(2) }) });
		// ProfileUtils gets a null client, so the check works from the instance alone; the null
		// first element of EnabledState must be skipped while the uint16 2 is still checked.
		assertTrue(new ProfileUtils(null).validateCorrespondingValue(instance, name, value));
	}
}
