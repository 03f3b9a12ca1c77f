package com.ws.wbemworkshop.wbemindication.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ws.wbem.jserver.WBEMServer;
import com.ws.wbemworkshop.wbemindication.views.WBEMIndicationView;

import java.net.ConnectException;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMMethod;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.CIMQualifier;
import javax.security.auth.Subject;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;
import javax.wbem.client.WBEMClientFactory;

import org.junit.Test;

/**
 * A subscription made through the plug-in's controller against the stand-in server on a loopback
 * port.
 */
public class SubscriptionTest
{
	private static CIMClassProperty<?> property(String name, CIMDataType type, boolean key)
	{
		return new CIMClassProperty<Object>(name, type, null, new CIMQualifier<?>[0], key, false);
	}

	private static void createClass(WBEMClient client, String ns, String name, CIMClassProperty<?>... props)
			throws WBEMException
	{
		client.createClass(new CIMClass(new CIMObjectPath(null, null, null, ns, name, null), null,
				new CIMQualifier<?>[0], props, new CIMMethod<?>[0], false, true));
	}

	private static int count(WBEMClient client, String className) throws WBEMException
	{
		return IndicationUtils.iteratorToInstanceArrayList(client.enumerateInstances(
				new CIMObjectPath(null, null, null, "interop", className, null), null)).size();
	}

	@Test
	public void subscriptionReceivesInstCreationUntilDeleted() throws Exception
	{
		WBEMServer server = new WBEMServer(Files.createTempDirectory("wbemindication").toString());
		int port = server.start(0);
		try
		{
			WBEMClient setup = WBEMClientFactory.getClient("CIM-XML");
			setup.initialize(new CIMObjectPath("http://127.0.0.1:" + port + "/interop"), new Subject(), null);
			CIMClassProperty<?>[] named = { property("SystemCreationClassName", CIMDataType.STRING_T, true),
					property("SystemName", CIMDataType.STRING_T, true),
					property("CreationClassName", CIMDataType.STRING_T, true),
					property("Name", CIMDataType.STRING_T, true) };
			ArrayList<CIMClassProperty<?>> filter = new ArrayList<CIMClassProperty<?>>(Arrays.asList(named));
			filter.add(property("Query", CIMDataType.STRING_T, false));
			filter.add(property("QueryLanguage", CIMDataType.STRING_T, false));
			filter.add(property("SourceNamespace", CIMDataType.STRING_T, false));
			createClass(setup, "interop", "CIM_IndicationFilter", filter.toArray(new CIMClassProperty<?>[0]));
			ArrayList<CIMClassProperty<?>> destination = new ArrayList<CIMClassProperty<?>>(Arrays.asList(named));
			destination.add(property("Destination", CIMDataType.STRING_T, false));
			createClass(setup, "interop", "CIM_ListenerDestinationCIMXML",
					destination.toArray(new CIMClassProperty<?>[0]));
			createClass(setup, "interop", "CIM_IndicationSubscription",
					property("Filter", new CIMDataType("CIM_IndicationFilter"), true),
					property("Handler", new CIMDataType("CIM_ListenerDestinationCIMXML"), true));
			createClass(setup, "root/cimv2", "Test_Job", property("InstanceID", CIMDataType.STRING_T, true));

			WBEMClient client = IndicationUtils.initializeClient("http://127.0.0.1:" + port + "/root/cimv2", "CIM-XML",
					"user", "secret", null, null);
			Subscription subscription = new Subscription(client, "CIM-XML");
			assertTrue(subscription.subscribe(new WBEMIndicationView(), "Test_Job", "root/cimv2", "127.0.0.1",
					new ArrayList<String>(Arrays.asList("CIM_InstCreation")), new ArrayList<CIMInstance>(), false, 0,
					"interop", false));
			assertTrue(subscription.getDebugData().contains("CreateInstance"));

			setup.createInstance(new CIMInstance(new CIMObjectPath(null, null, null, "root/cimv2", "Test_Job", null),
					new CIMProperty<?>[] { new CIMProperty<String>("InstanceID", CIMDataType.STRING_T, "job1") }));
			for (int i = 0; (i < 100) && subscription.getInstIndication().isEmpty(); i++)
				Thread.sleep(100);
			assertEquals("CIM_InstCreation", subscription.getInstIndication().get(0).getClassName());
			assertTrue(subscription.getConsoleData().contains("job1"));

			URI listener = new URI((String) setup.enumerateInstances(new CIMObjectPath(null, null, null, "interop",
					"CIM_ListenerDestinationCIMXML", null), null).next().getPropertyValue("Destination"));
			subscription.deleteSubscription();
			assertEquals(0, count(setup, "CIM_IndicationSubscription") + count(setup, "CIM_IndicationFilter")
					+ count(setup, "CIM_ListenerDestinationCIMXML"));
			try (Socket s = new Socket(listener.getHost(), listener.getPort()))
			{
				fail("listener still open");
			}
			catch (ConnectException expected)
			{
			}
		}
		finally
		{
			server.stop();
		}
	}
}
