/*
 * Builds a server folder from the schema MOF plus a written MOF that defines an association with a
 * reference key and a string key. It then runs two operation test cases through
 * TestCaseExecution.main and collects the test driver logger's records. The handler is attached
 * before the runs; it is removed and the server stopped afterwards, even on failure. The records
 * are examined only after both runs.
 */
package com.ws.wbem.testsuite.tests.operations;

import static org.junit.Assert.assertTrue;

import com.ws.wave.logging.LogLevel;
import com.ws.wbem.jserver.WBEMServer;
import com.ws.wbem.testsuite.driver.TestCaseExecution;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ReferenceNames and References with a Role, run by hand against the stand-in server on a system
 * whose association also has a string key.
 */
public class RoleFilterTestCasesTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	@Test
	public void findsRoleBesideStringKey() throws Exception {
		File server = mFolder.getRoot();
		Files.copy(getClass().getResourceAsStream("/schema/jserver-schema.mof"), new File(server, "jserver-schema.mof")
				.toPath());
		// The association has two keys, System and SettingName, so its references carry a string
		// key next to the reference; the single instance links system s1 to the setting "boot".
		Files.writeString(new File(server, "setting.mof").toPath(), "#pragma namespace(\"interop\")\n"
				+ "[Association] class WAVE_SystemSetting {\n"
				+ "[Key] CIM_ComputerSystem REF System;\n[Key] string SettingName; };\n"
				+ "instance of CIM_ComputerSystem as $S { CreationClassName = \"CIM_ComputerSystem\"; Name = \"s1\"; };\n"
				+ "instance of WAVE_SystemSetting { System = $S; SettingName = \"boot\"; };\n");
		WBEMServer wbemServer = new WBEMServer(server.getPath());
		int port = wbemServer.start(0);
		// Each record is kept as level:message, so the assertion can search the joined text for a
		// level and message together.
		ArrayList<String> records = new ArrayList<String>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				records.add(record.getLevel() + ":" + record.getMessage());
			}
			public void flush() {}
			public void close() {}
		};
		Logger log = Logger.getLogger("com.ws.wbem.testsuite.driver.testdriver");
		log.addHandler(handler);
		try {
			for (String test : new String[] { "ReferenceNamesTestCase_005", "ReferencesTestCase_003" }) {
				TestCaseExecution.main(new String[] { "http://localhost:" + port + "/interop", "-u", "guest", "-p",
						"guest", "-wp", "CIM-XML", "test=com.ws.wbem.testsuite.tests.operations." + test,
						"object=interop:CIM_ComputerSystem.CreationClassName=\"CIM_ComputerSystem\",Name=\"s1\"",
						"class=CIM_ComputerSystem" });
			}
		} finally {
			log.removeHandler(handler);
			wbemServer.stop();
		}
		String all = String.join("\n", records);
		// Splitting with limit -1 gives one more piece than there are matches, so a length of 3
		// means the PASS message appears exactly twice, once per test case, while no FAIL or
		// SEVERE record appears.
		assertTrue(all, all.split(LogLevel.PASS + ":Able to retrieve role property name: System", -1).length == 3
				&& !all.contains(LogLevel.FAIL + ":") && !all.contains(Level.SEVERE + ":"));
	}
}
