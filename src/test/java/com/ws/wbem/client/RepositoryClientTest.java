/*
 * Creates a base class with a key property and a Description qualifier plus a subclass in a
 * repository on a new temporary folder, closes the client, opens a new client on the same folder
 * and reads the subclass. The test expects the subclass to come back with its superclass name, the
 * inherited Name key and the base's Description value.
 */
package com.ws.wbem.client;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMMethod;
import javax.cim.CIMObjectPath;
import javax.cim.CIMQualifier;
import javax.wbem.client.WBEMClient;
import javax.wbem.client.WBEMClientFactory;

import org.junit.Test;

/**
 * The "repository" protocol on a folder, as the Workshop opens one.
 */
public class RepositoryClientTest
{
	private static WBEMClient open(String folder) throws Exception
	{
		WBEMClient client = WBEMClientFactory.getClient("repository");
		// The folder goes in the host slot of the path; the class name is empty.
		client.initialize(new CIMObjectPath(null, folder, null, "root/cimv2", "", null), null, null);
		return client;
	}

	@Test
	public void classSurvivesReopen() throws Exception
	{
		String folder = Files.createTempDirectory("repository").toString();
		WBEMClient client = open(folder);
		CIMClassProperty<?> name = new CIMClassProperty<String>("Name", CIMDataType.STRING_T, null,
				new CIMQualifier<?>[] { new CIMQualifier<Boolean>("Key", CIMDataType.BOOLEAN_T, Boolean.TRUE, 0) },
				true, false);
		CIMQualifier<?> description = new CIMQualifier<String>("Description", CIMDataType.STRING_T, "kept", 0);
		client.createClass(new CIMClass(new CIMObjectPath(null, null, null, "root/cimv2", "Test_Base", null), null,
				new CIMQualifier<?>[] { description }, new CIMClassProperty<?>[] { name }, new CIMMethod<?>[0], false,
				true));
		client.createClass(new CIMClass(new CIMObjectPath(null, null, null, "root/cimv2", "Test_Sub", null),
				"Test_Base", new CIMQualifier<?>[0], new CIMClassProperty<?>[0], new CIMMethod<?>[0], false, false));
		// Closing before reopening means the second client can find the classes only in the
		// folder.
		client.close();

		CIMClass sub = open(folder).getClass(new CIMObjectPath(null, null, null, "root/cimv2", "Test_Sub", null),
				false, true);
		assertEquals("Test_Base", sub.getSuperClassName());
		// Name is defined on Test_Base only, so this checks that the inherited property comes back
		// as a key.
		assertEquals(true, sub.getProperty("Name").isKey());
		assertEquals("kept", sub.getQualifierValue("Description"));
	}
}
