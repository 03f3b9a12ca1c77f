/*
 * Checks two ways a WBEM call is rendered as text: the client logger, captured through a
 * java.util.logging handler, and the generators from CommandGeneratorFactory, fed with
 * WBEMArguments built by WBEMArgumentsLib. Each generator test adds the server URL under SERVER
 * before asking for the command. Generated Java source is compiled in memory against the test's
 * own class path, so a test passes only if the source compiles. All tests share one object path
 * with a single uint32 key.
 */
package com.ws.utilities.commandgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ws.wbem.client.adapter.common.WBEMClientLogger;

import java.io.StringWriter;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.cim.CIMArgument;
import javax.cim.CIMClass;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger32;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import org.junit.Test;

/**
 * One getInstance call as the client logger writes it (text) and as a Java program (java); a method call as
 * a command line (wbemmethod) and as a Java program.
 */
public class CommandGeneratorTest {

	/**
	 * The class CIM_Foo in root/cimv2 on localhost, with key Id=1234; its rendered form appears in
	 * the expected strings below.
	 */
	private static final CIMObjectPath PATH = new CIMObjectPath("http", "localhost", "5988", "root/cimv2", "CIM_Foo",
			new CIMProperty<?>[] {new CIMProperty<UnsignedInteger32>("Id", CIMDataType.UINT32_T,
					new UnsignedInteger32(1234), true)});

	@Test
	public void clientLoggerWritesTheTextForm() throws Exception {
		// The handler goes on the logger named com.ws.wbem.client, and the test expects the
		// records from WBEMClientLogger to reach it there.
		Logger logger = Logger.getLogger("com.ws.wbem.client");
		List<String> lines = new ArrayList<String>();
		Handler handler = new Handler() {
			@Override
			public void publish(LogRecord pRecord) {
				lines.add(pRecord.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		// FINER lets records down to that level pass this logger.
		logger.setLevel(Level.FINER);
		logger.addHandler(handler);
		try {
			new WBEMClientLogger().getInstance(PATH, new String[] {"Name", "Size"});
			new WBEMClientLogger().modifyClass(new CIMClass(PATH, null, null, null, null, false, false));
		} finally {
			// Removing the handler and setting the level back to null restores the logger even
			// when a call throws, so other tests are not affected.
			logger.removeHandler(handler);
			logger.setLevel(null);
		}
		// Two calls must give exactly two records, one each, in call order.
		assertEquals(2, lines.size());
		assertEquals("getInstance(http://localhost:5988/root/cimv2:CIM_Foo.Id=1234, PropertyList={Name, Size})",
				lines.get(0));
		// Only the start of the modifyClass record is checked; the whole record is the failure
		// message.
		assertTrue(lines.get(1), lines.get(1).startsWith("modifyClass("));
	}

	@Test
	public void javaFormIsAProgramThatCompiles() throws Exception {
		WBEMArguments args = new WBEMArgumentsLib().createGetInstanceArguments(PATH, new String[] {"Name"});
		// The created arguments do not carry the server, so it is added under the key SERVER.
		args.addArgument("SERVER", "http://localhost:5988/root/cimv2");
		String code = CommandGeneratorFactory.getGenerator("java").getCommand(args);
		// The key value appears in the generated source built from its string form.
		assertTrue(code, code.contains("new UnsignedInteger32(\"1234\")"));
		assertTrue(code, code.contains("client.getInstance(cObjPath, PropertyList)"));
		assertCompiles(code);
	}

	@Test
	public void methodCallAsCommandLineAndAsProgram() throws Exception {
		// One string input argument and an empty output array.
		WBEMArguments args = new WBEMArgumentsLib().createInvokeMethodArguments(PATH, "Reset", new CIMArgument<?>[] {
				new CIMArgument<String>("Why", CIMDataType.STRING_T, "a test")}, new CIMArgument<?>[0]);
		args.addArgument("SERVER", "http://localhost:5988/root/cimv2");
		// Expected form: program name, server URL, full object path, method name, then each input
		// argument as a quoted name=value pair, which keeps "a test" as one command-line word.
		assertEquals("wbemmethod http://localhost:5988/root/cimv2 http://localhost:5988/root/cimv2:CIM_Foo.Id=1234 Reset "
				+ "\"Why=a test\"", CommandGeneratorFactory.getGenerator("wbemmethod").getCommand(args));
		assertCompiles(CommandGeneratorFactory.getGenerator("java").getCommand(args));
	}

	@Test
	public void instanceWithUnsetValuesAndQuotesGivesAProgramThatCompiles() throws Exception {
		// The instance mixes a string with quotes and a backslash and null values of string,
		// boolean, char16 and uint32 array types, so the source must render each unset type and
		// escape the string.
		CIMInstance inst = new CIMInstance(PATH, new CIMProperty<?>[] {PATH.getKey("Id"),
				new CIMProperty<String>("Caption", CIMDataType.STRING_T, "say \"hi\" C:\\temp"),
				new CIMProperty<String>("Name", CIMDataType.STRING_T, null),
				new CIMProperty<Boolean>("Enabled", CIMDataType.BOOLEAN_T, null),
				new CIMProperty<Character>("Sep", CIMDataType.CHAR16_T, null),
				new CIMProperty<UnsignedInteger32[]>("Ports", CIMDataType.UINT32_ARRAY_T, null)});
		WBEMArguments args = new WBEMArgumentsLib().createCreateInstanceArguments(inst);
		args.addArgument("SERVER", "http://localhost:5988/root/cimv2");
		// The backslash in the principal also has to come out escaped for the generated source to
		// compile.
		args.addArgument("PRINCIPAL", "DOMAIN\\user");
		String code = CommandGeneratorFactory.getGenerator("java").getCommand(args);
		// In the generated source the value must read "say \"hi\" C:\\temp"; the test literal
		// escapes every quote and backslash once more.
		assertTrue(code, code.contains("\"say \\\"hi\\\" C:\\\\temp\""));
		assertCompiles(code);
	}

	/**
	 * Compiles the given source in memory and fails with the compiler messages and the source when
	 * compilation fails.
	 */
	private static void assertCompiles(String code) throws Exception {
		// getSystemJavaCompiler returns null on a runtime without a compiler, and this test then
		// ends with a NullPointerException.
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		// The source is served from the string under the name WBEMCommand.java; if the generated
		// class is public, javac requires it to be named WBEMCommand.
		JavaFileObject source = new SimpleJavaFileObject(URI.create("string:///WBEMCommand.java"), JavaFileObject.Kind.SOURCE) {
			@Override
			public CharSequence getCharContent(boolean pIgnoreErrors) {
				return code;
			}
		};
		StringWriter errors = new StringWriter();
		// Class files go to a new temporary directory, and the class path is the test's own, so
		// the WBEM classes the source uses resolve.
		List<String> options = Arrays.asList("-d", Files.createTempDirectory("wbemcommand").toString(), "-cp",
				System.getProperty("java.class.path"));
		// The failure message puts the compiler output in front of the source.
		assertTrue(errors + code, javac.getTask(errors, null, null, options, null, Arrays.asList(source)).call());
	}
}
