/*
 * Builds a class that overrides the ConformantStandard reference of CIM_ElementConformsToProfile
 * with a CIM_ComputerSystem reference. It then runs ClassTestCase_CSQ_0020 on that class and
 * collects the verdicts through the CSQ_0001 test's verdicts helper.
 */
package com.ws.wbem.testsuite.tests.schema;

import static org.junit.Assert.assertEquals;

import com.ws.wave.logging.LogLevel;
import com.ws.wave.testcase.WAVEClient;

import java.util.Arrays;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMMethod;
import javax.cim.CIMObjectPath;
import javax.cim.CIMQualifier;
import javax.wbem.client.WBEMClientFactory;

import org.junit.Test;

/**
 * The Override check against the superclass in WAVE's local schema repository (wave-repository/ in
 * the working directory).
 */
public class ClassTestCase_CSQ_0020Test {

	@Test
	public void overridingReferenceToAnUnrelatedClassFails() throws Exception {
		// ConformantStandard is a CIM_RegisteredProfile reference in the superclass
		CIMClass overriding = new CIMClass(new CIMObjectPath("Test_ElementConformsToProfile"),
				"CIM_ElementConformsToProfile", new CIMQualifier<?>[0], new CIMClassProperty<?>[] {
						new CIMClassProperty<Object>("ConformantStandard", new CIMDataType("CIM_ComputerSystem"), null,
								new CIMQualifier<?>[] { new CIMQualifier<String>("Override", CIMDataType.STRING_T,
										"ConformantStandard", 0) }, true, false) }, new CIMMethod<?>[0], true, false);
		ClassTestCase_CSQ_0020 test = new ClassTestCase_CSQ_0020();
		test.initialize(new WAVEClient(WBEMClientFactory.getClient("CIM-XML"), "CIM-XML"));
		// The list must be exactly two FAIL records for the single overriding property, with no
		// PASS among them.
		assertEquals(Arrays.asList(LogLevel.FAIL, LogLevel.FAIL),
				ClassTestCase_CSQ_0001Test.verdicts(() -> test.run(overriding, null)));
	}
}
