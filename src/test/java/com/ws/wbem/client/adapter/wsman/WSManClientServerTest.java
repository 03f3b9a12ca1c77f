/*
 * Exercises the WS-Management client and listener against a WBEMServer that one class-level setup
 * starts on a free port. The setup first writes the class definitions straight into a
 * ProviderClient repository folder and closes it; only then does it start the server on that same
 * folder and connect one shared client with a user and password. All tests share that server and
 * client, and JUnit picks their order. Each test therefore uses its own classes or key values, and
 * only instancesAndAssociations creates Test_Thing instances, so its count of exactly two holds in
 * any order.
 */
package com.ws.wbem.client.adapter.wsman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ws.wbem.jserver.ProviderClient;
import com.ws.wbem.jserver.WBEMServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
 * The WS-Management client and listener as the programs get them, against the stand-in server on
 * a loopback port. WS-Management carries no data types: values come back as text.
 */
public class WSManClientServerTest
{
	/**
	 * Namespace for the instance classes; the indication classes live in "interop" instead.
	 */
	private static final String NS = "root/cimv2";
	/**
	 * Shared by every test and set up once in startServer.
	 */
	private static WBEMServer sServer;
	private static WBEMClient sClient;

	@BeforeClass
	public static void startServer() throws Exception
	{
		// Fresh temporary folder, so the repository starts without instances from earlier runs.
		String folder = Files.createTempDirectory("wsman").toString();
		ProviderClient repository = new ProviderClient(folder);
		createClass(repository, NS, "Test_Thing", false, key("Name", CIMDataType.STRING_T),
				property("Size", CIMDataType.UINT32_T));
		createClass(repository, NS, "Test_Link", true, key("A", new CIMDataType("Test_Thing")),
				key("B", new CIMDataType("Test_Thing")));
		createClass(repository, NS, "CIM_ConcreteJob", false, key("InstanceID", CIMDataType.STRING_T),
				property("JobState", CIMDataType.UINT16_T));
		createClass(repository, "interop", "CIM_IndicationFilter", false, key("Name", CIMDataType.STRING_T),
				property("Query", CIMDataType.STRING_T), property("QueryLanguage", CIMDataType.STRING_T));
		createClass(repository, "interop", "CIM_ListenerDestinationCIMXML", false, key("Name", CIMDataType.STRING_T),
				property("Destination", CIMDataType.STRING_T));
		createClass(repository, "interop", "CIM_IndicationSubscription", true,
				key("Filter", new CIMDataType("CIM_IndicationFilter")),
				key("Handler", new CIMDataType("CIM_ListenerDestinationCIMXML")));
		// The repository is closed before WBEMServer opens the same folder.
		repository.close();
		sServer = new WBEMServer(folder);
		// Port 0 asks the server to pick a port; start returns the one it bound, which goes into
		// the client URL.
		int port = sServer.start(0);
		Subject subject = new Subject();
		subject.getPrincipals().add(new UserPrincipal("user"));
		subject.getPrivateCredentials().add(new PasswordCredential("secret"));
		sClient = WBEMClientFactory.getClient("WS-Management");
		sClient.initialize(new CIMObjectPath("http://localhost:" + port + "/" + NS), subject, null);
	}

	@AfterClass
	public static void stopServer()
	{
		sServer.stop();
	}

	/**
	 * Builds a class property marked with the Key qualifier and the key flag set; the classes use
	 * these properties to identify their instances.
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
	 * Adds the Association qualifier only when association is true, and passes the same flag to
	 * CIMClass, so Test_Link and CIM_IndicationSubscription are declared as associations.
	 */
	private static void createClass(ProviderClient repository, String ns, String name, boolean association,
			CIMClassProperty<?>... props) throws WBEMException
	{
		CIMQualifier<?>[] quals = association ? new CIMQualifier<?>[] { new CIMQualifier<Boolean>("Association",
				CIMDataType.BOOLEAN_T, Boolean.TRUE, 0) } : new CIMQualifier<?>[0];
		repository.createClass(new CIMClass(new CIMObjectPath(null, null, null, ns, name, null), null, quals, props,
				new CIMMethod<?>[0], association, true));
	}

	/**
	 * Creates the instance through the WS-Management client rather than the repository, and
	 * returns the object path the server assigns.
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
	public void instancesAndAssociations() throws Exception
	{
		CIMObjectPath one = create(NS, "Test_Thing", string("Name", "one"),
				new CIMProperty<UnsignedInteger32>("Size", CIMDataType.UINT32_T, new UnsignedInteger32(1)));
		CIMObjectPath two = create(NS, "Test_Thing", string("Name", "two"));
		create(NS, "Test_Link", new CIMProperty<CIMObjectPath>("A", new CIMDataType("Test_Thing"), one),
				new CIMProperty<CIMObjectPath>("B", new CIMDataType("Test_Thing"), two));
		// Size was sent as the unsigned 32-bit value 1 but is compared with the string "1".
		assertEquals("1", sClient.getInstance(one, null).getPropertyValue("Size"));

		CIMObjectPath thing = new CIMObjectPath(null, null, null, NS, "Test_Thing", null);
		CloseableIterator<CIMInstance> all = sClient.enumerateInstances(thing, null);
		CIMInstance enumerated = all.next();
		assertEquals("one", enumerated.getPropertyValue("Name"));
		// The enumerated path carries only the Name key, and the next getInstance call depends on
		// that path.
		assertEquals(1, enumerated.getObjectPath().getKeys().length);
		assertEquals("two", all.next().getPropertyValue("Name"));
		assertFalse(all.hasNext());

		// The modified instance repeats the key Name next to the new Size of 5, so the server can
		// match it to the existing instance.
		CIMInstance changed = new CIMInstance(one, new CIMProperty<?>[] { string("Name", "one"),
				new CIMProperty<UnsignedInteger32>("Size", CIMDataType.UINT32_T, new UnsignedInteger32(5)) });
		sClient.modifyInstance(changed, null);
		assertEquals("5", sClient.getInstance(enumerated.getObjectPath(), null).getPropertyValue("Size"));

		// Walks from one through Test_Link, with one in role A and the result in role B, which
		// reaches two.
		CIMInstance associated = sClient.associatorInstances(one, "Test_Link", null, "A", "B", null).next();
		assertEquals("two", associated.getPropertyValue("Name"));
		assertEquals("two", associated.getObjectPath().getKey("Name").getValue());
		// Asks for the associations that refer to two; the only one is the Test_Link created
		// above, whose A end is one.
		CIMInstance link = sClient.referenceInstances(two, null, null, null).next();
		assertEquals(one.getKey("Name").getValue(), ((CIMObjectPath) link.getPropertyValue("A")).getKey("Name")
				.getValue());

		// With a maximum of one object, the first batch holds only "one" and is not the end. The
		// pull with the returned context and a maximum of five then yields "two" and reports the
		// end.
		EnumerateResponse<CIMInstance> first = sClient.enumerateInstances(thing, null, null, null, null, false,
				new UnsignedInteger32(1));
		assertEquals("one", first.getResponses().next().getPropertyValue("Name"));
		assertFalse(first.isEnd());
		EnumerateResponse<CIMInstance> rest = sClient.getInstancesWithPath(thing, first.getContext(),
				new UnsignedInteger32(5));
		CIMInstance pulled = rest.getResponses().next();
		assertEquals("two", pulled.getPropertyValue("Name"));
		assertTrue(rest.isEnd());

		// Deletes two, so a new enumeration finds only one.
		sClient.deleteInstance(pulled.getObjectPath());
		all = sClient.enumerateInstances(thing, null);
		all.next();
		assertFalse(all.hasNext());
	}

	@Test
	public void invokeMethodAndIdentify() throws Exception
	{
		// The job starts with JobState 4. The test then requests state 4 and expects return value
		// "0" and a later JobState of "8", both as text.
		CIMObjectPath job = create(NS, "CIM_ConcreteJob", string("InstanceID", "job1"),
				new CIMProperty<UnsignedInteger16>("JobState", CIMDataType.UINT16_T, new UnsignedInteger16(4)));
		Object ret = sClient.invokeMethod(job, "RequestStateChange", new CIMArgument<?>[] { new CIMArgument<UnsignedInteger16>(
				"RequestedState", CIMDataType.UINT16_T, new UnsignedInteger16(4)) }, new CIMArgument<?>[0]);
		assertEquals("0", ret);
		assertEquals("8", sClient.getInstance(job, null).getPropertyValue("JobState"));
		// getIdentify is not on WBEMClient, so the shared client is cast to WSManClient to call
		// it.
		CIMInstance identity = ((WSManClient) sClient).getIdentify(job);
		assertEquals("http://schemas.dmtf.org/wbem/wsman/1/wsman.xsd", identity.getPropertyValue("ProtocolVersion"));
	}

	@Test
	public void faultCarriesTheCIMStatusCode() throws Exception
	{
		try
		{
			// No Test_Thing has the key value "none". The client is expected to turn the fault
			// into CIM_ERR_NOT_FOUND, with the WS-Management fault text at the start of the
			// message.
			sClient.getInstance(new CIMObjectPath(null, null, null, NS, "Test_Thing",
					new CIMProperty<?>[] { new CIMProperty<String>("Name", CIMDataType.STRING_T, "none", true) }), null);
			fail("no fault");
		}
		catch (WBEMException e)
		{
			assertEquals(WBEMException.CIM_ERR_NOT_FOUND, e.getID());
			assertTrue(e.getMessage(), e.getMessage().startsWith("Sender:InvalidSelectors:"));
		}
	}

	@Test
	public void listenerGetsTheIndicationOfASubscription() throws Exception
	{
		// The callback runs on the listener's thread, so the test waits on a blocking queue
		// instead of reading a plain list.
		LinkedBlockingQueue<CIMInstance> received = new LinkedBlockingQueue<CIMInstance>();
		WBEMListener listener = WBEMListenerFactory.getListener("WS-Management");
		// Port 0 lets the listener choose a free port; the returned port is used in the handler's
		// Destination and in removeListener.
		int port = listener.addListener((url, indication) -> received.add(indication), 0, "http", "127.0.0.1");
		try
		{
			// Builds the filter, the handler that points at this listener's port, and the
			// subscription that joins them. After that, creating any CIM_ConcreteJob should
			// produce a CIM_InstCreation indication.
			CIMObjectPath filter = create("interop", "CIM_IndicationFilter", string("Name", "f"),
					string("Query", "SELECT * FROM CIM_InstCreation WHERE SourceInstance ISA CIM_ConcreteJob"),
					string("QueryLanguage", "WQL"));
			CIMObjectPath handler = create("interop", "CIM_ListenerDestinationCIMXML", string("Name", "d"),
					string("Destination", "http://127.0.0.1:" + port));
			create("interop", "CIM_IndicationSubscription", new CIMProperty<CIMObjectPath>("Filter",
					new CIMDataType("CIM_IndicationFilter"), filter), new CIMProperty<CIMObjectPath>("Handler",
					new CIMDataType("CIM_ListenerDestinationCIMXML"), handler));

			create(NS, "CIM_ConcreteJob", string("InstanceID", "job2"));

			// poll returns null once the 10 seconds pass, which assertNotNull then reports as a
			// failure.
			CIMInstance indication = received.poll(10, TimeUnit.SECONDS);
			assertNotNull(indication);
			assertEquals("CIM_InstCreation", indication.getClassName());
		}
		finally
		{
			// Frees the listener port whether or not the assertions pass.
			listener.removeListener(port);
		}
	}

	@Test
	public void listenerGoesOnAfterAFailingCallbackAndKeepsEachPath() throws Exception
	{
		LinkedBlockingQueue<String> received = new LinkedBlockingQueue<String>();
		WBEMListener listener = WBEMListenerFactory.getListener("WS-Management");
		// The callback records the path and class, then throws only for "/first". The test checks
		// that this request still gets HTTP 200 and that the later "/second" export is delivered
		// with its own path.
		int port = listener.addListener((url, indication) -> {
			received.add(url + " " + indication.getClassName());
			if (url.equals("/first"))
				throw new IllegalStateException("callback failed");
		}, 0, "http", "127.0.0.1");
		try
		{
			assertEquals(HttpURLConnection.HTTP_OK, export(port, "/first"));
			assertEquals("/first CIM_AlertIndication", received.poll(10, TimeUnit.SECONDS));
			assertEquals(HttpURLConnection.HTTP_OK, export(port, "/second"));
			assertEquals("/second CIM_AlertIndication", received.poll(10, TimeUnit.SECONDS));
		}
		finally
		{
			listener.removeListener(port);
		}
	}

	/**
	 * Posts a minimal CIM-XML ExportIndication request straight to the listener, bypassing the
	 * server, and returns the HTTP status code. Setting doOutput makes the connection send a POST.
	 */
	private static int export(int port, String path) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("CIMExportMethod", "ExportIndication");
		try (OutputStream out = conn.getOutputStream())
		{
			out.write(("<CIM><MESSAGE ID=\"1\"><SIMPLEEXPREQ><EXPMETHODCALL NAME=\"ExportIndication\">"
					+ "<EXPPARAMVALUE NAME=\"NewIndication\"><INSTANCE CLASSNAME=\"CIM_AlertIndication\"/>"
					+ "</EXPPARAMVALUE></EXPMETHODCALL></SIMPLEEXPREQ></MESSAGE></CIM>").getBytes(StandardCharsets.UTF_8));
		}
		return conn.getResponseCode();
	}
}
