/*
 * Starts a WBEMServer on a new temporary folder and a free port once for the class, and shares one
 * CIM-XML client, logged in through a Subject with user and password, across all tests. Tests
 * create the classes and instances they need through small helpers, and these stay in the server
 * for the tests that follow. The checks cover enumeration, pulled enumeration, associators, the
 * XML of traced requests, error codes, a timeout, initializing again after a failure, a job method
 * and delivery of an indication to a listener. The server is stopped after the last test.
 */
package com.ws.wbem.client.adapter.cimxml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ws.logging.RequestAndResponse;
import com.ws.logging.TraceDocument;
import com.ws.wbem.jserver.WBEMServer;

import java.net.Authenticator;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.cim.CIMArgument;
import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMMethod;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.CIMQualifier;
import javax.cim.UnsignedInteger16;
import javax.cim.UnsignedInteger32;
import javax.security.auth.Subject;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.client.EnumerateResponse;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;
import javax.wbem.client.WBEMClient;
import javax.wbem.client.WBEMClientFactory;
import javax.wbem.listener.WBEMListener;
import javax.wbem.listener.WBEMListenerFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The CIM-XML client as the programs get it, against the stand-in server on a loopback port.
 */
public class CIMXMLClientServerTest
{
	private static WBEMServer sServer;
	private static WBEMClient sClient;
	private static Subject sSubject;
	/**
	 * The port the server took, used in each client URL.
	 */
	private static int sPort;

	@BeforeClass
	public static void startServer() throws Exception
	{
		sServer = new WBEMServer(Files.createTempDirectory("cimxml").toString());
		// start(0) lets the server pick a free port and returns it.
		sPort = sServer.start(0);
		// The shared Subject carries the principal and password credential handed to each client
		// at initialize.
		sSubject = new Subject();
		sSubject.getPrincipals().add(new UserPrincipal("user"));
		sSubject.getPrivateCredentials().add(new PasswordCredential("secret"));
		sClient = WBEMClientFactory.getClient("CIM-XML");
		sClient.initialize(new CIMObjectPath("http://localhost:" + sPort + "/root/cimv2"), sSubject, null);
	}

	@AfterClass
	public static void stopServer()
	{
		sServer.stop();
	}

	/**
	 * A key property with no value and the Key qualifier set to true.
	 */
	private static CIMClassProperty<?> key(String name, CIMDataType type)
	{
		return new CIMClassProperty<Object>(name, type, null,
				new CIMQualifier<?>[] { new CIMQualifier<Boolean>("Key", CIMDataType.BOOLEAN_T, Boolean.TRUE, 0) },
				true, false);
	}

	private static CIMClassProperty<?> property(String name, CIMDataType type)
	{
		return new CIMClassProperty<Object>(name, type, null, new CIMQualifier<?>[0], false, false);
	}

	/**
	 * Creates a class in the given namespace with no superclass and no methods; association also
	 * adds the Association qualifier.
	 */
	private static void createClass(String ns, String name, boolean association, CIMClassProperty<?>... props)
			throws WBEMException
	{
		CIMQualifier<?>[] quals = association ? new CIMQualifier<?>[] { new CIMQualifier<Boolean>("Association",
				CIMDataType.BOOLEAN_T, Boolean.TRUE, 0) } : new CIMQualifier<?>[0];
		sClient.createClass(new CIMClass(new CIMObjectPath(null, null, null, ns, name, null), null, quals, props,
				new CIMMethod<?>[0], association, true));
	}

	/**
	 * Returns the path the server gives the new instance, which later calls use as a reference
	 * value or target.
	 */
	private static CIMObjectPath create(String ns, String className, CIMProperty<?>... props) throws WBEMException
	{
		return sClient.createInstance(new CIMInstance(new CIMObjectPath(null, null, null, ns, className, null), props));
	}

	private static CIMProperty<String> string(String name, String value)
	{
		return new CIMProperty<String>(name, CIMDataType.STRING_T, value);
	}

	@Test
	public void classAndInstancesReadBack() throws Exception
	{
		createClass("root/cimv2", "Test_Thing", false, key("Name", CIMDataType.STRING_T),
				property("Size", CIMDataType.UINT32_T));
		// Test_Link is an association whose two keys, A and B, are references to Test_Thing.
		createClass("root/cimv2", "Test_Link", true, key("A", new CIMDataType("Test_Thing")),
				key("B", new CIMDataType("Test_Thing")));
		CIMObjectPath one = create("root/cimv2", "Test_Thing", string("Name", "one"),
				new CIMProperty<UnsignedInteger32>("Size", CIMDataType.UINT32_T, new UnsignedInteger32(1)));
		CIMObjectPath two = create("root/cimv2", "Test_Thing", string("Name", "two"));
		// The link joins one in role A to two in role B.
		create("root/cimv2", "Test_Link", new CIMProperty<CIMObjectPath>("A", new CIMDataType("Test_Thing"), one),
				new CIMProperty<CIMObjectPath>("B", new CIMDataType("Test_Thing"), two));

		CIMObjectPath thing = new CIMObjectPath(null, null, null, "root/cimv2", "Test_Thing", null);
		CloseableIterator<CIMInstance> all = sClient.enumerateInstances(thing, null);
		// The test expects instances in creation order, and no other test creates Test_Thing
		// instances.
		assertEquals("one", all.next().getPropertyValue("Name"));
		assertEquals("two", all.next().getPropertyValue("Name"));
		assertFalse(all.hasNext());

		assertEquals(new UnsignedInteger32(1), sClient.getInstance(one, null).getPropertyValue("Size"));

		// Starting at one in role A, the result in role B is two, and only two.
		CloseableIterator<CIMInstance> associated = sClient.associatorInstances(one, "Test_Link", null, "A", "B",
				null);
		assertEquals("two", associated.next().getPropertyValue("Name"));
		assertFalse(associated.hasNext());

		// Pulled enumeration with a maximum of 1 returns one instance and a context that is not at
		// its end.
		EnumerateResponse<CIMInstance> first = sClient.enumerateInstances(thing, null, null, null, null, false,
				new UnsignedInteger32(1));
		assertEquals("one", first.getResponses().next().getPropertyValue("Name"));
		assertFalse(first.isEnd());
		// Continuing with that context and a maximum of 5 returns the remaining instance and
		// reports the end.
		EnumerateResponse<CIMInstance> rest = sClient.getInstancesWithPath(thing, first.getContext(),
				new UnsignedInteger32(5));
		// equalsModelPath compares class name and keys, not the whole path.
		assertTrue(two.equalsModelPath(rest.getResponses().next().getObjectPath()));
		assertTrue(rest.isEnd());
	}

	/** The client's credentials answer its own connections only, not another host's challenge. */
	@Test
	public void credentialsGoToTheClientsServerOnly() throws Exception
	{
		// requestPasswordAuthentication returns null when no default Authenticator is set or the
		// one set gives no answer for this host.
		assertNull(Authenticator.requestPasswordAuthentication("elsewhere.example", null, 8080, "http", "WBEM", "basic"));
	}

	/** The timeout ends a call that gets no answer, also when connections were made before. */
	@Test(timeout = 30000)
	public void timeoutEndsACallWithoutAnswer() throws Exception
	{
		// A call on the shared client first makes a connection in this JVM.
		sClient.enumerateQualifierTypes(new CIMObjectPath(null, null, null, "root/cimv2", "", null));
		// The socket accepts connections but never reads or answers, so the call below can end
		// only through the timeout; the JUnit timeout of 30000 catches a hang.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			WBEMClient client = WBEMClientFactory.getClient("CIM-XML");
			// The property is set before initialize, and a timeout of 500 is expected to end the
			// call with a WBEMException.
			client.setProperty("javax.wbem.client.timeout", "500");
			client.initialize(new CIMObjectPath("http://127.0.0.1:" + silent.getLocalPort() + "/root/cimv2"), sSubject,
					null);
			// fail throws an AssertionError, which the WBEMException catch does not catch.
			client.enumerateQualifierTypes(new CIMObjectPath(null, null, null, "root/cimv2", "", null));
			fail("answered");
		}
		catch (WBEMException expected)
		{
		}
	}

	@Test
	public void classPathsAreSentAsClassPaths() throws Exception
	{
		createClass("root/cimv2", "Test_Static", false, key("Name", CIMDataType.STRING_T));
		CIMObjectPath cls = new CIMObjectPath(null, null, null, "root/cimv2", "Test_Static", null);
		// The trace keeps requests from startRecording to stopRecording: record 0 is
		// referenceClasses and record 1 is invokeMethod.
		TraceDocument trace = new TraceDocument();
		trace.startRecording();
		try
		{
			// Both calls use a path with a class name and no keys; Test_Static defines no Create
			// method, so the second call fails.
			sClient.referenceClasses(cls, null, null, false);
			sClient.invokeMethod(cls, "Create", new CIMArgument<?>[0], new CIMArgument<?>[0]);
			fail("no error");
		}
		catch (WBEMException e)
		{
			// The failed call is still recorded, as the check on record 1 shows.
			assertEquals(WBEMException.CIM_ERR_METHOD_NOT_AVAILABLE, e.getID());
		}
		ArrayList<RequestAndResponse> records = trace.stopRecording();
		// The test expects the keyless path sent as CLASSNAME for referenceClasses and as
		// LOCALCLASSPATH for the method call.
		assertTrue(records.get(0).getRequest(), records.get(0).getRequest().contains(
				"<IPARAMVALUE NAME=\"ObjectName\"><CLASSNAME NAME=\"Test_Static\">"));
		assertTrue(records.get(1).getRequest(), records.get(1).getRequest().contains(
				"<METHODCALL NAME=\"Create\"><LOCALCLASSPATH>"));
	}

	@Test
	public void initializeWorksAfterAFailedInitialize() throws Exception
	{
		WBEMClient client = WBEMClientFactory.getClient("CIM-XML");
		try
		{
			// The scheme "htp" is unknown, so initialize fails before any call is made.
			client.initialize(new CIMObjectPath("htp://localhost:" + sPort + "/root/cimv2"), sSubject, null);
			fail("no error");
		}
		catch (WBEMException e)
		{
			// unknown scheme
		}
		// The same client object is initialized again with the right URL; a call and close show it
		// works.
		client.initialize(new CIMObjectPath("http://localhost:" + sPort + "/root/cimv2"), sSubject, null);
		client.enumerateQualifierTypes(new CIMObjectPath(null, null, null, "root/cimv2", null, null));
		client.close();
	}

	@Test
	public void cimErrorCarriesItsCode() throws Exception
	{
		try
		{
			// Test_Missing is never created, so the server's not-found error has to arrive as the
			// exception ID.
			sClient.getClass(new CIMObjectPath(null, null, null, "root/cimv2", "Test_Missing", null), false, true);
			fail("no error");
		}
		catch (WBEMException e)
		{
			assertEquals(WBEMException.CIM_ERR_NOT_FOUND, e.getID());
		}
	}

	@Test
	public void requestStateChangeEndsAJob() throws Exception
	{
		// CIM_ConcreteJob is created here as a plain class with only InstanceID and JobState.
		createClass("root/cimv2", "CIM_ConcreteJob", false, key("InstanceID", CIMDataType.STRING_T),
				property("JobState", CIMDataType.UINT16_T));
		CIMObjectPath job = create("root/cimv2", "CIM_ConcreteJob", string("InstanceID", "job1"),
				new CIMProperty<UnsignedInteger16>("JobState", CIMDataType.UINT16_T, new UnsignedInteger16(4)));
		// JobState starts at 4, and the test requests state 4.
		Object ret = sClient.invokeMethod(job, "RequestStateChange", new CIMArgument<?>[] { new CIMArgument<UnsignedInteger16>(
				"RequestedState", CIMDataType.UINT16_T, new UnsignedInteger16(4)) }, new CIMArgument<?>[0]);
		assertEquals(new UnsignedInteger32(0), ret);
		// The test expects return value 0 and JobState 8 after the call.
		assertEquals(new UnsignedInteger16(8), sClient.getInstance(job, null).getPropertyValue("JobState"));
	}

	@Test
	public void subscriptionDeliversInstCreation() throws Exception
	{
		// The queue hands the indication from the listener thread to the test thread.
		LinkedBlockingQueue<CIMInstance> received = new LinkedBlockingQueue<CIMInstance>();
		WBEMListener listener = WBEMListenerFactory.getListener("CIM-XML");
		// Port 0 lets the listener pick a free port; the returned port goes into the destination
		// URL and into removeListener.
		int port = listener.addListener((url, indication) -> received.add(indication), 0, "http", "127.0.0.1");
		try
		{
			// The test creates the interop filter, destination and subscription classes itself
			// before making their instances.
			createClass("interop", "CIM_IndicationFilter", false, key("Name", CIMDataType.STRING_T),
					property("Query", CIMDataType.STRING_T), property("QueryLanguage", CIMDataType.STRING_T));
			createClass("interop", "CIM_ListenerDestinationCIMXML", false, key("Name", CIMDataType.STRING_T),
					property("Destination", CIMDataType.STRING_T));
			createClass("interop", "CIM_IndicationSubscription", true,
					key("Filter", new CIMDataType("CIM_IndicationFilter")),
					key("Handler", new CIMDataType("CIM_ListenerDestinationCIMXML")));
			createClass("root/cimv2", "Test_Event", false, key("Name", CIMDataType.STRING_T));
			// The filter selects creations of Test_Event instances, and the destination points at
			// the listener's port.
			CIMObjectPath filter = create("interop", "CIM_IndicationFilter", string("Name", "f"),
					string("Query", "SELECT * FROM CIM_InstCreation WHERE SourceInstance ISA Test_Event"),
					string("QueryLanguage", "WQL"));
			CIMObjectPath handler = create("interop", "CIM_ListenerDestinationCIMXML", string("Name", "d"),
					string("Destination", "http://localhost:" + port));
			// The subscription links the filter and destination by the paths the server returned
			// for them.
			create("interop", "CIM_IndicationSubscription", new CIMProperty<CIMObjectPath>("Filter",
					new CIMDataType("CIM_IndicationFilter"), filter), new CIMProperty<CIMObjectPath>("Handler",
					new CIMDataType("CIM_ListenerDestinationCIMXML"), handler));

			// Creating this instance is what should make the server send a CIM_InstCreation
			// indication.
			create("root/cimv2", "Test_Event", string("Name", "e1"));

			// poll waits up to 10 seconds and returns null on timeout, which assertNotNull turns
			// into a failure.
			CIMInstance indication = received.poll(10, TimeUnit.SECONDS);
			assertNotNull(indication);
			assertEquals("CIM_InstCreation", indication.getClassName());
			// SourceInstance holds the created instance itself, embedded in the indication.
			assertEquals("e1", ((CIMInstance) indication.getPropertyValue("SourceInstance")).getPropertyValue("Name"));
		}
		finally
		{
			// The listener is removed even when an assertion fails.
			listener.removeListener(port);
		}
	}
}
