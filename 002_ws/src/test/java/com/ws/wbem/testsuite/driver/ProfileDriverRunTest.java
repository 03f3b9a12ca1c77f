package com.ws.wbem.testsuite.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ws.cim.mof.compiler.CIMMutableClass;
import com.ws.cim.mof.compiler.CIMMutableInstance;
import com.ws.cim.mof.compiler.CIMMutablePragma;
import com.ws.cim.mof.compiler.CIMMutableProperty;
import com.ws.cim.mof.compiler.CIMMutableQualifierType;
import com.ws.cim.mof.compiler.MOFParser;
import com.ws.cim.mof.compiler.MOFParserHandler;
import com.ws.wbem.jserver.ProviderClient;
import com.ws.wbem.jserver.WBEMServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.cim.CIMDataType;
import javax.cim.CIMObjectPath;
import javax.security.auth.Subject;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;
import javax.wbem.client.WBEMClientFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs WAVE with the profile driver against the stand-in server holding the sample implementation
 * of the shipped Base Server profile: server1 passes, server2 (no ElementName) fails.
 */
public class ProfileDriverRunTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	/**
	 * Loads the sample MOF into a client: qualifier types and classes, and the instances if asked.
	 */
	static void load(final WBEMClient client, final boolean instances) throws Exception {
		String mof = new String(ProfileDriverRunTest.class.getResourceAsStream("/wave-sample.mof").readAllBytes(),
				StandardCharsets.UTF_8);
		new MOFParser(new MOFParserHandler() {
			public void fixInstanceProperty(String className, CIMMutableProperty property) {
			}

			public String getNamespace(String namespace) {
				return "interop";
			}

			public CIMDataType getQualifierTypeDataType(String name) {
				return null;
			}

			public void processClass(CIMMutableClass cimClass) throws WBEMException {
				client.createClass(cimClass.getCIMClass());
			}

			public void processInstance(CIMMutableInstance instance) throws WBEMException {
				if (instances) {
					client.createInstance(instance.getCIMInstance());
				}
			}

			public boolean processPragma(CIMMutablePragma pragma) {
				return true;
			}

			public void processQualifierType(CIMMutableQualifierType qualifierType) throws WBEMException {
				client.createQualifierType(qualifierType.getCIMQualifierType());
			}
		}, mof);
	}

	@Test
	public void reportsPassingAndFailingInstance() throws Exception {
		File dir = mFolder.getRoot();
		WBEMServer server = new WBEMServer(new File(dir, "server").getPath());
		int port = server.start(0);
		try {
			WBEMClient client = WBEMClientFactory.getClient("CIM-XML");
			client.initialize(new CIMObjectPath("http://localhost:" + port + "/interop"), new Subject(), null);
			load(client, true);
			ProviderClient local = new ProviderClient(new File(dir, "wave-repository").getPath());
			load(local, false);
			local.close();
			Files.writeString(new File(dir, "project.xml").toPath(), "<WSIPROJECT VERSION=\"1.0.0\"><AGENTS>"
					+ "<AGENT PROTOCOL=\"CIM-XML\" URL=\"http://localhost:" + port + "/interop\" ACTIVE=\"true\">"
					+ "<AUTHENTICATION PRINCIPAL=\"guest\" CREDENTIAL=\"guest\"/></AGENT></AGENTS>"
					+ "<WAVE><DRIVER NAME=\"profile\"><PROFILES><PROFILE NAME=\"Base Server\" ORG=\"DMTF\" VERSION=\"1.0.0\">"
					+ "<PROFILE NAME=\"Profile Registration\" ORG=\"DMTF\" VERSION=\"1.0.0\"/></PROFILE></PROFILES>"
					+ "</DRIVER></WAVE></WSIPROJECT>");

			StringBuilder classPath = new StringBuilder();
			for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
				classPath.append(new File(entry).getAbsolutePath()).append(File.pathSeparator);
			}
			Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
					classPath.toString(), WAVERunner.class.getName(), "project=project.xml").directory(dir)
					.redirectErrorStream(true).start();
			String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			assertEquals(out, 0, p.waitFor());

			File profile = new File(dir, "reports/agent0/profile/Autonomous0/DMTF_Base_Server_1.0.0");
			String result = Files.readString(new File(profile, "DMTF_Base_Server_1.0.0.xml").toPath());
			assertTrue(result, result.contains("server1") && result.contains("server2"));
			assertTrue(new File(dir, "reports/index.html").isFile());
		} finally {
			server.stop();
		}
	}
}
