/*
 * Exercises OperationUtils against a WBEMServer run in this JVM on a temporary directory, reached
 * over CIM-XML and WS-Management with guest credentials. start runs once for the class. Over
 * CIM-XML it creates the keyed class Test_Port, with key Name, uint16 EnabledState and a
 * RequestStateChange method, then three instances named a, b and c. The tests share those
 * instances: one sets b's EnabledState to 3 and another sets c's to 4, but none adds or removes an
 * instance. The enumeration test can therefore count on three instances whatever order the tests
 * run in.
 */
package com.ws.wbemworkshop.wbemoperations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ws.wbem.jserver.WBEMServer;

import java.awt.Dialog;
import java.awt.Window;
import java.nio.file.Files;

import javax.cim.CIMArgument;
import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMMethod;
import javax.cim.CIMObjectPath;
import javax.cim.CIMParameter;
import javax.cim.CIMProperty;
import javax.cim.CIMQualifier;
import javax.cim.UnsignedInteger16;
import javax.cim.UnsignedInteger32;
import javax.swing.Timer;
import javax.wbem.client.EnumerateResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The pull, method and instance operations as the WBEM Operations view calls them, against the
 * stand-in server over CIM-XML and WS-Management.
 */
public class OperationUtilsTest {

	/**
	 * Protocol names passed as the first argument of every OperationUtils call here; they choose
	 * the transport each operation uses.
	 */
	private static final String CIMXML = "CIM-XML";
	private static final String WSMAN = "WS-Management";
	/**
	 * Static because start and stop run once per class; every test uses the same server and URI.
	 */
	private static WBEMServer sServer;
	private static String sURI;
	/**
	 * JUnit 4 makes a new test object for each test method, so each test gets its own
	 * OperationUtils.
	 */
	private final OperationUtils mOpUtils = new OperationUtils();

	@BeforeClass
	public static void start() throws Exception {
		// The value start returns is put into the URI as the port, and the URI ends with the
		// namespace the class is created in.
		sServer = new WBEMServer(Files.createTempDirectory("wbemoperations").toString());
		sURI = "http://localhost:" + sServer.start(0) + "/root/cimv2";
		// The Key qualifier makes Name the key property, so each instance's path is identified by
		// its Name value.
		CIMQualifier<?>[] key = { new CIMQualifier<Boolean>("Key", CIMDataType.BOOLEAN_T, Boolean.TRUE, 0) };
		CIMParameter<?>[] in = { new CIMParameter<Object>("RequestedState", CIMDataType.UINT16_T, null) };
		OperationUtils opUtils = new OperationUtils();
		// The class must exist before its instances can be created; its last two booleans mean not
		// an association and keyed.
		opUtils.performCreateClass(CIMXML, sURI, "guest", "guest", new CIMClass(path(), null, null,
				new CIMClassProperty<?>[] { new CIMClassProperty<String>("Name", CIMDataType.STRING_T, null, key, true, false),
						new CIMClassProperty<UnsignedInteger16>("EnabledState", CIMDataType.UINT16_T, null,
								new CIMQualifier<?>[0], false, false) },
				new CIMMethod<?>[] { new CIMMethod<UnsignedInteger32>("RequestStateChange", CIMDataType.UINT32_T, null, in,
						false) }, false, true));
		// Three instances, so an enumeration with a maximum of two per response needs an open and
		// then one pull.
		for (String name : new String[] { "a", "b", "c" }) {
			opUtils.performCreateInstance(CIMXML, sURI, "guest", "guest", new CIMInstance(path(),
					new CIMProperty<?>[] { new CIMProperty<String>("Name", CIMDataType.STRING_T, name, true) }));
		}
	}

	@AfterClass
	public static void stop() {
		sServer.stop();
	}

	/**
	 * A class path in root/cimv2 with no host and no keys, used to create the class and instances
	 * and to enumerate them.
	 */
	private static CIMObjectPath path() {
		return new CIMObjectPath(null, null, null, "root/cimv2", "Test_Port", null);
	}

	@Test
	public void pullMoreContinuesAnOpenEnumeration() throws Exception {
		// Worked case: there are 3 instances and max is 2, so the open returns 2 and is not at the
		// end; the pull returns the remaining 1 and is at the end.
		UnsignedInteger32 max = new UnsignedInteger32(2);
		EnumerateResponse<CIMInstance> first = mOpUtils.performEnumerateInstances_OpenOp(CIMXML, sURI, "guest",
				"guest", path(), null, null, null, null, false, max);
		assertEquals(2, mOpUtils.iteratorToInstanceArrayList(first.getResponses()).size());
		assertFalse(first.isEnd());

		// The pull continues the same enumeration through the context the open response returned.
		EnumerateResponse<CIMInstance> more = mOpUtils.performGetInstancesWithPath(CIMXML, sURI, "guest", "guest",
				path(), first.getContext(), max);
		assertEquals(1, mOpUtils.iteratorToInstanceArrayList(more.getResponses()).size());
		assertTrue(more.isEnd());
	}

	@Test
	public void invokesAMethodOnATypedPath() throws Throwable {
		CIMObjectPath b = mOpUtils.fixOP(mOpUtils.parseModelPath("root/cimv2:Test_Port.Name=\"b\""), CIMXML, sURI,
				"guest", "guest");
		// The value 3 is a uint16, matching the type declared for RequestedState in start.
		CIMArgument<?>[] in = { new CIMArgument<UnsignedInteger16>("RequestedState", CIMDataType.UINT16_T,
				new UnsignedInteger16(3)) };
		// The method is declared as uint32, so 0 is compared as a UnsignedInteger32. The
		// out-argument array has room for one value.
		assertEquals(new UnsignedInteger32(0), mOpUtils.performInvokeMethod(CIMXML, sURI, "guest", "guest", b,
				"RequestStateChange", in, new CIMArgument<?>[1]));
		assertEquals(new UnsignedInteger16(3), mOpUtils.performGetInstance(CIMXML, sURI, "guest", "guest", b, null)
				.getPropertyValue("EnabledState"));
	}

	@Test
	public void modifiesAnInstanceOverWSManagementOnTheTypedPath() throws Throwable {
		// WS-Management has no GetClass: the typed path keeps its text keys
		CIMObjectPath c = mOpUtils.fixOP(mOpUtils.parseModelPath("root/cimv2:Test_Port.Name=\"c\""), WSMAN, sURI,
				"guest", "guest");
		CIMInstance instance = mOpUtils.performGetInstance(WSMAN, sURI, "guest", "guest", c, null);
		assertEquals("c", instance.getPropertyValue("Name"));
		// The change carries only EnabledState, sent as the string "4", on the path of the
		// instance just read. The read over CIM-XML that follows expects the uint16 value 4.
		mOpUtils.performModifyInstance(WSMAN, sURI, "guest", "guest", new CIMInstance(instance.getObjectPath(),
				new CIMProperty<?>[] { new CIMProperty<String>("EnabledState", CIMDataType.STRING_T, "4") }), null);
		assertEquals(new UnsignedInteger16(4), mOpUtils.performGetInstance(CIMXML, sURI, "guest", "guest", c, null)
				.getPropertyValue("EnabledState"));
	}

	@Test
	public void parsesAPathWithADottedHostAndAnEscapedQuote() {
		CIMObjectPath path = mOpUtils.parseModelPath("//127.0.0.1/root/cimv2:Test_Port.Name=\"a\\\",b\"");
		assertEquals("127.0.0.1", path.getHost());
		assertEquals("root/cimv2", path.getNamespace());
		assertEquals("Test_Port", path.getObjectName());
		assertEquals("a\",b", path.getKey("Name").getValue());
	}

	@Test
	public void anOperationOnAnInvalidURIReachesNoServer() throws Exception {
		// closes the error dialog the invalid URI brings up
		Timer closer = new Timer(100, e -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && (w instanceof Dialog)) {
					w.dispose();
				}
			}
		});
		closer.start();
		try {
			// The same call on the valid URI must find the instances, so the null below comes from
			// the URI and not from the class.
			assertFalse(mOpUtils.performEnumerateInstances(CIMXML, sURI, "guest", "guest", path(), null).isEmpty());
			assertNull(mOpUtils.performEnumerateInstances(CIMXML, sURI.substring("http://".length()), "guest", "guest",
					path(), null));
		} finally {
			// Stopped in finally so the timer does not keep closing dialogs after a failed
			// assertion.
			closer.stop();
		}
	}
}
