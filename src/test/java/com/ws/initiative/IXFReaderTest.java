/*
 * Reads one initiative resource and expects exactly two protocol requirements, in file order, each
 * with its name, port and criterion.
 */
package com.ws.initiative;

import static org.junit.Assert.assertEquals;

import com.ws.dmtf.profile.ProfileCriterion;

import org.junit.Test;

/**
 * Reads an initiative that requires one protocol and allows another through
 * ManagementInitiative.readIXF.
 */
public class IXFReaderTest {

	@Test
	public void keepsEveryProtocolWithItsCriterion() throws Exception {
		ProtocolRequirement[] protocols = ManagementInitiative.readIXF("/ixf/two-protocols.ixf").getProtocols();

		assertEquals(2, protocols.length);
		// Joining name, port and criterion into one string checks all three fields of a protocol
		// in one assertion and shows them together on failure.
		assertEquals("CIM-XML 5988 MANDATORY", protocols[0].getName() + " " + protocols[0].getPort() + " "
				+ protocols[0].getCriteria());
		assertEquals("WS-Management 5985 OPTIONAL", protocols[1].getName() + " " + protocols[1].getPort() + " "
				+ protocols[1].getCriteria());
	}
}
