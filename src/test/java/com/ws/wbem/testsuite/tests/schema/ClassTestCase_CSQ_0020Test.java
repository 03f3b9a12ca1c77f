package com.ws.wbem.testsuite.tests.schema;

import static org.junit.Assert.assertEquals;

import com.ws.wave.logging.LogLevel;
import com.ws.wave.testcase.WAVEClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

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
		ArrayList<Level> levels = new ArrayList<Level>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				if ((record.getLevel() == LogLevel.PASS) || (record.getLevel() == LogLevel.FAIL)) {
					levels.add(record.getLevel());
				}
			}
			public void flush() {}
			public void close() {}
		};
		// ConformantStandard is a CIM_RegisteredProfile reference in the superclass
		CIMClass overriding = new CIMClass(new CIMObjectPath("Test_ElementConformsToProfile"),
				"CIM_ElementConformsToProfile", new CIMQualifier<?>[0], new CIMClassProperty<?>[] {
						new CIMClassProperty<Object>("ConformantStandard", new CIMDataType("CIM_ComputerSystem"), null,
								new CIMQualifier<?>[] { new CIMQualifier<String>("Override", CIMDataType.STRING_T,
										"ConformantStandard", 0) }, true, false) }, new CIMMethod<?>[0], true, false);
		ClassTestCase_CSQ_0020 test = new ClassTestCase_CSQ_0020();
		Logger log = Logger.getLogger("com.ws.wbem.testsuite.driver.testdriver");
		log.addHandler(handler);
		try {
			test.initialize(new WAVEClient(WBEMClientFactory.getClient("CIM-XML"), "CIM-XML"));
			test.run(overriding, null);
		} finally {
			log.removeHandler(handler);
		}
		assertEquals(Arrays.asList(LogLevel.FAIL, LogLevel.FAIL), levels);
	}
}
