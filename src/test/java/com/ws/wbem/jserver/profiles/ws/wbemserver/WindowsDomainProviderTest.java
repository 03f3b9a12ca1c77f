/*
 * Starts a WBEMServer on an empty temporary folder and drives WS_WindowsDomain through a CIM-XML
 * client. The client first defines the class with a Name key and a Description, then creates,
 * lists, reads and deletes one instance. The test expects each step's result to show up in the
 * next listing or lookup.
 */
package com.ws.wbem.jserver.profiles.ws.wbemserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ws.wbem.jserver.WBEMServer;

import java.nio.file.Files;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMMethod;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.CIMQualifier;
import javax.security.auth.Subject;
import javax.wbem.CloseableIterator;
import javax.wbem.client.WBEMClient;
import javax.wbem.client.WBEMClientFactory;

import org.junit.Test;

/**
 * WS_WindowsDomain instances over CIM-XML, served by the stand-in server through WindowsDomainProvider.
 */
public class WindowsDomainProviderTest {

	@Test
	public void domainsAreCreatedListedAndDeletedThroughTheServer() throws Exception {
		// Empty temporary folder, so the class and the instance made here are the only ones in
		// that namespace.
		WBEMServer server = new WBEMServer(Files.createTempDirectory("windowsdomain").toString());
		int port = server.start(0);
		try {
			WBEMClient client = WBEMClientFactory.getClient("CIM-XML");
			// An empty Subject gives the client no user or password.
			client.initialize(new CIMObjectPath("http://localhost:" + port + "/interop"), new Subject(), null);
			CIMObjectPath domains = new CIMObjectPath(null, null, null, "interop", "WS_WindowsDomain", null);
			// The class is created through the client, so the server holds it before any instance
			// is made.
			client.createClass(new CIMClass(domains, null, new CIMQualifier<?>[0], new CIMClassProperty<?>[] {
					new CIMClassProperty<String>("Name", CIMDataType.STRING_T, null, new CIMQualifier<?>[] {
							new CIMQualifier<Boolean>("Key", CIMDataType.BOOLEAN_T, Boolean.TRUE, 0)}, true, false),
					new CIMClassProperty<String>("Description", CIMDataType.STRING_T, null, new CIMQualifier<?>[0], false,
							false)}, new CIMMethod<?>[0], false, true));

			// createInstance returns the path built from the Name key, and the later getInstance
			// and deleteInstance calls use it.
			CIMObjectPath corp = client.createInstance(new CIMInstance(domains, new CIMProperty<?>[] {
					new CIMProperty<String>("Name", CIMDataType.STRING_T, "CORP"),
					new CIMProperty<String>("Description", CIMDataType.STRING_T, "head office")}));
			CloseableIterator<CIMInstance> listed = client.enumerateInstances(domains, null);
			// One instance was created, so the listing holds just that one, with its Description
			// intact.
			assertEquals("head office", listed.next().getPropertyValue("Description"));
			assertFalse(listed.hasNext());
			assertEquals("CORP", client.getInstance(corp, null).getPropertyValue("Name"));

			// After the delete, a new enumeration is expected to be empty.
			client.deleteInstance(corp);
			assertFalse(client.enumerateInstances(domains, null).hasNext());
		} finally {
			// Stops the server even when an assertion fails.
			server.stop();
		}
	}
}
