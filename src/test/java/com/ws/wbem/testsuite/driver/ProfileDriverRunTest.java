/*
 * Runs WAVE in separate JVMs against a WBEMServer started once on a temporary folder that holds
 * the schema and sample MOF files. The class setup starts the server and copies the local schema
 * repository into the folder root, which is also the working directory of every child JVM. The
 * tests pass the server port to the children through a project file or command-line arguments,
 * then check the report files the children write or their console output. One test needs no
 * server: it checks that writing a result to a folder that does not exist throws.
 */
package com.ws.wbem.testsuite.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ws.wbem.jserver.WBEMServer;
import com.ws.wbem.testsuite.driver.profile.AutonomousProfileResult;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * WAVE against the stand-in server holding a sample implementation of the shipped Base Server
 * profile (server1 conforms, server2 has no ElementName): a profile driver run, and one test case
 * run by hand.
 */
public class ProfileDriverRunTest {

	/**
	 * JUnit creates the folder before the class and deletes it after; both the server files and
	 * the WAVE output live in it.
	 */
	@ClassRule
	public static TemporaryFolder sFolder = new TemporaryFolder();

	private static WBEMServer sServer;

	private static int sPort;

	/**
	 * Starts the stand-in server on a folder holding its schema and the sample implementation, and
	 * copies the shipped local schema repository that /repository.xml names into the folder WAVE
	 * runs in.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		// Each resource is copied under its bare file name, so "/schema/jserver-schema.mof"
		// becomes "jserver-schema.mof" in the server folder.
		File server = sFolder.newFolder("server");
		for (String mof : new String[] { "/schema/jserver-schema.mof", "/wave-sample.mof" }) {
			Files.copy(ProfileDriverRunTest.class.getResourceAsStream(mof), new File(server, mof.replaceAll(".*/", ""))
					.toPath());
		}
		sServer = new WBEMServer(server.getPath());
		sPort = sServer.start(0);
		// The source path is relative, so it resolves against the test JVM's working directory,
		// not the temporary folder.
		Files.copy(new File("wave-repository/cim-2.40.0.mof").toPath(), new File(sFolder.newFolder("wave-repository"),
				"cim-2.40.0.mof").toPath());
	}

	@AfterClass
	public static void stopServer() {
		sServer.stop();
	}

	/**
	 * Runs a main of the program in the test folder, as its start command does, and returns its
	 * output.
	 */
	private static String run(Class<?> main, String... args) throws Exception {
		StringBuilder classPath = new StringBuilder();
		// Entries are made absolute because the child runs in the temporary folder, where relative
		// class path entries would no longer resolve.
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			classPath.append(new File(entry).getAbsolutePath()).append(File.pathSeparator);
		}
		// The child uses the java binary of the running JVM and gets the same add-exports flag for
		// the HTTP protocol package.
		ArrayList<String> command = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"),
				"bin/java").getPath(), "--add-exports", "java.base/sun.net.www.protocol.http=ALL-UNNAMED", "-cp",
				classPath.toString(), main.getName()));
		command.addAll(Arrays.asList(args));
		// Standard error is merged into standard output, so a single stream holds everything the
		// child prints.
		Process p = new ProcessBuilder(command).directory(sFolder.getRoot()).redirectErrorStream(true).start();
		// The whole output is read before waitFor, so the child cannot block on a full pipe while
		// the test waits for it.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// A non-zero exit code fails the test, with the child's output as the message.
		assertEquals(out, 0, p.waitFor());
		return out;
	}

	@Test
	public void reportsPassingAndFailingInstance() throws Exception {
		// One active CIM-XML agent at the server's interop namespace, asked to check Base Server
		// together with the nested Profile Registration profile.
		Files.writeString(new File(sFolder.getRoot(), "project.xml").toPath(), "<WSIPROJECT VERSION=\"1.0.0\"><AGENTS>"
				+ "<AGENT PROTOCOL=\"CIM-XML\" URL=\"http://localhost:" + sPort + "/interop\" ACTIVE=\"true\">"
				+ "<AUTHENTICATION PRINCIPAL=\"guest\" CREDENTIAL=\"guest\"/></AGENT></AGENTS>"
				+ "<WAVE><DRIVER NAME=\"profile\"><PROFILES><PROFILE NAME=\"Base Server\" ORG=\"DMTF\" VERSION=\"1.0.0\">"
				+ "<PROFILE NAME=\"Profile Registration\" ORG=\"DMTF\" VERSION=\"1.0.0\"/></PROFILE></PROFILES>"
				+ "</DRIVER></WAVE></WSIPROJECT>");
		// The relative names project.xml and out/run resolve inside the temporary folder, which is
		// the child's working directory.
		run(WAVERunner.class, "project=project.xml", "-o", "out/run");

		File profile = new File(sFolder.getRoot(), "out/run/reports/agent0/profile/Autonomous0/DMTF_Base_Server_1.0.0");
		// The two instance files may come in either order, so the expected result is taken from
		// each file's content: the server1 instance must pass ElementName and the other must fail
		// it. Neither file may contain "WAVE BUG!".
		for (int i = 0; i < 2; i++) {
			String instance = Files.readString(new File(profile, "DMTF_Base_Server_1.0.0_CIM_ComputerSystem_instance_" + i
					+ ".xml").toPath());
			String expected = instance.contains("Name=&quot;server1&quot;") ? "PASS" : "FAIL";
			assertTrue(instance, instance.matches("(?s).*<PROPERTY NAME=\"ElementName\"[^>]* RESULT=\"" + expected + "\".*")
					&& !instance.contains("WAVE BUG!"));
		}
		// The Profile Registration report sits in a folder next to the Base Server one, which is
		// why the path goes up one level with "..".
		String registration = Files.readString(new File(profile, "../DMTF_Profile_Registration_1.0.0/"
				+ "DMTF_Profile_Registration_1.0.0_CIM_RegisteredProfile_instance_0.xml").toPath());
		assertTrue(registration, registration.contains("REFERENCE=\"DSP1033|7.1.2\"") && !registration.contains("WAVE BUG!"));
		assertTrue(Files.readString(new File(sFolder.getRoot(), "out/run/reports/index.html").toPath()).contains(
				"agent0/profile/Autonomous0/DMTF_Base_Server_1.0.0/DMTF_Base_Server_1.0.0.html"));
	}

	@Test(expected = RuntimeException.class)
	public void resultsThatCannotBeWrittenFail() throws Exception {
		// The "missing" folder is never created, so the write cannot succeed and is expected to
		// throw a RuntimeException.
		new AutonomousProfileResult().write(new File(sFolder.getRoot(), "missing/index.xml").getPath());
	}

	@Test
	public void runsOneTestCase() throws Exception {
		// Runs InstanceTestCase_001 on its own against the server1 ComputerSystem, using the same
		// guest account, and looks for its PASS line in the output.
		String out = run(TestCaseExecution.class, "http://localhost:" + sPort + "/interop", "-u", "guest", "-p", "guest",
				"-wp", "CIM-XML", "test=com.ws.wbem.testsuite.tests.instance.InstanceTestCase_001",
				"object=interop:CIM_ComputerSystem.CreationClassName=\"CIM_ComputerSystem\",Name=\"server1\"",
				"class=CIM_ComputerSystem");

		assertTrue(out, out.contains("PASS: InstanceTestCase_001:Valid keys"));
	}
}
