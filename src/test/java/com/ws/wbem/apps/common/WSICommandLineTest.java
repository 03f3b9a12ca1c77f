/*
 * Parses a mixed argument array against declared options and one command, then runs WAVERunner in
 * a child JVM with only a plain argument and checks its exit status and printed usage.
 */
package com.ws.wbem.apps.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ws.utilities.cli.CLICommand;
import com.ws.wbem.testsuite.driver.WAVERunner;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The command line rules, and WAVERunner printing its usage when its command is missing.
 */
public class WSICommandLineTest {

	@Test
	public void parsesOptionsCommandsAndPlainArguments() {
		WSICommandLine line = new WSICommandLine("TestExec");
		// Options are declared without a dash and given with one; "-u" takes the next word, while
		// "-v" is followed by the command "test=a=b" and so gets no value.
		line.setOptions(new String[] { "h", "u", "v", "wp" });
		line.addCommand(new CLICommand("test", "test"));
		line.parse(new String[] { "http://127.0.0.1:16988/interop", "-u", "guest", "-v", "test=a=b", "-wp", "CIM-XML" });

		assertEquals("guest", line.getOptionValue("u"));
		assertTrue(line.isOptionSelected("v"));
		assertNull(line.getOptionValue("v"));
		// The command value is split at the first "=", so "a=b" stays whole; the leading URL is a
		// plain argument and sets nothing.
		assertEquals("a=b", line.getCommandValue("test"));
		assertEquals("CIM-XML", line.getOptionValue("wp"));
		assertFalse(line.isOptionSelected("h"));
	}

	@Test
	public void waveRunnerWithoutProjectPrintsUsage() throws Exception {
		// The child uses the test's Java home and class path; the merged error stream captures the
		// usage text whichever stream it goes to.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), WAVERunner.class.getName(), "project.xml").redirectErrorStream(true)
				.start();
		// readAllBytes reads until the child closes its output, before waitFor, so the child
		// cannot stall on a full pipe.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

		// Exit status 1 is expected when the command is missing.
		assertEquals(1, p.waitFor());
		assertTrue(out, out.contains("Missing command: project="));
		assertTrue(out, out.contains("Example: WAVERunner project=project.xml"));
	}
}
