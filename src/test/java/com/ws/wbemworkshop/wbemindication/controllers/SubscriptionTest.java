/*
 * Starts a WBEMServer on a free loopback port from the schema resource and drives Subscription
 * against it. In the first test, an instance-creation subscription receives an indication for a
 * job made by a second client; deleting the subscription must remove its interop instances and
 * close its listener. In the second, a class-creation subscription made without a class name
 * receives the new class. The last test checks that PreExistingFiltersView returns no filter when
 * only its placeholder row is selected.
 */
package com.ws.wbemworkshop.wbemindication.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ws.wbem.jserver.WBEMServer;
import com.ws.wbemworkshop.wbemindication.views.PreExistingFiltersView;
import com.ws.wbemworkshop.wbemindication.views.WBEMIndicationView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.wbem.WBEMException;
import javax.swing.JList;
import javax.wbem.client.WBEMClient;

import org.junit.Test;

/**
 * A subscription made through the plug-in's controller against the stand-in server on a loopback
 * port, started from the shipped schema.
 */
public class SubscriptionTest
{
	/**
	 * Counts the instances of one interop class by copying the iterator into a list.
	 */
	private static int count(WBEMClient client, String className) throws WBEMException
	{
		return IndicationUtils.iteratorToInstanceArrayList(client.enumerateInstances(
				new CIMObjectPath(null, null, null, "interop", className, null), null)).size();
	}

	@Test
	public void subscriptionReceivesInstCreationUntilDeleted() throws Exception
	{
		Path folder = Files.createTempDirectory("wbemindication");
		// Copied as schema.mof into a fresh folder, so each server starts from the schema resource
		// alone.
		try (InputStream schema = WBEMServer.class.getResourceAsStream("/schema/jserver-schema.mof"))
		{
			Files.copy(schema, folder.resolve("schema.mof"));
		}
		WBEMServer server = new WBEMServer(folder.toString());
		String uri = "http://127.0.0.1:" + server.start(0) + "/root/cimv2";
		try
		{
			WBEMClient client = IndicationUtils.initializeClient(uri, "CIM-XML", "user", "secret", null, null);
			Subscription subscription = new Subscription(client, "CIM-XML");
			assertTrue(subscription.subscribe(new WBEMIndicationView(), "CIM_ConcreteJob", "root/cimv2", "127.0.0.1",
					new ArrayList<String>(Arrays.asList("CIM_InstCreation")), new ArrayList<CIMInstance>(), false, 0,
					"interop", false));
			// The debug text records the CreateInstance requests made for the subscription
			// objects.
			assertTrue(subscription.getDebugData().contains("CreateInstance"));

			WBEMClient other = IndicationUtils.initializeClient(uri, "CIM-XML", "user", "secret", null, null);
			// A second client creates the job, so the indication comes from the server and not
			// from a call by the subscribing client.
			other.createInstance(new CIMInstance(new CIMObjectPath(null, null, null, "root/cimv2", "CIM_ConcreteJob",
					null), new CIMProperty<?>[] { new CIMProperty<String>("InstanceID", CIMDataType.STRING_T, "job1") }));
			// Waits up to 10 seconds, 100 ms at a time, for the first indication.
			for (int i = 0; (i < 100) && subscription.getInstIndication().isEmpty(); i++)
				Thread.sleep(100);
			assertEquals("CIM_InstCreation", subscription.getInstIndication().get(0).getClassName());
			// The console text includes the new job's InstanceID, job1.
			assertTrue(subscription.getConsoleData().contains("job1"));

			// Read before deletion, while the destination instance still exists, so that its port
			// can be checked afterwards.
			URI listener = new URI((String) other.enumerateInstances(new CIMObjectPath(null, null, null, "interop",
					"CIM_ListenerDestinationCIMXML", null), null).next().getPropertyValue("Destination"));
			subscription.deleteSubscription();
			assertEquals(0, count(other, "CIM_IndicationSubscription") + count(other, "CIM_IndicationFilter")
					+ count(other, "CIM_ListenerDestinationCIMXML"));
			// A refused connection is the expected outcome; reaching fail means the listener kept
			// its port.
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

	@Test
	public void classEventsSubscriptionReceivesClassCreation() throws Exception
	{
		Path folder = Files.createTempDirectory("wbemindication");
		try (InputStream schema = WBEMServer.class.getResourceAsStream("/schema/jserver-schema.mof"))
		{
			Files.copy(schema, folder.resolve("schema.mof"));
		}
		WBEMServer server = new WBEMServer(folder.toString());
		String uri = "http://127.0.0.1:" + server.start(0) + "/root/cimv2";
		try
		{
			// as the Class Operations card subscribes: no class name
			Subscription subscription = new Subscription(
					IndicationUtils.initializeClient(uri, "CIM-XML", "user", "secret", null, null), "CIM-XML");
			// The events are subscribed in interop, yet the class is created in root/cimv2 below
			// and the indication still arrives.
			assertTrue(subscription.subscribe(new WBEMIndicationView(), "", "interop", "127.0.0.1",
					new ArrayList<String>(Arrays.asList("CIM_ClassCreation")), new ArrayList<CIMInstance>(), false, 0,
					"interop", false));

			// A separate client creates the class, so the creation reaches the subscription
			// through the server.
			IndicationUtils.initializeClient(uri, "CIM-XML", "user", "secret", null, null).createClass(new CIMClass(
					new CIMObjectPath(null, null, null, "root/cimv2", "Test_Created", null), null, null,
					new CIMClassProperty<?>[0], null, false, false));
			for (int i = 0; (i < 100) && subscription.getInstIndication().isEmpty(); i++)
				Thread.sleep(100);
			// Class events arrive through the same getInstIndication list as instance events.
			CIMInstance indication = subscription.getInstIndication().get(0);
			assertEquals("CIM_ClassCreation", indication.getClassName());
			// ClassDefinition holds the created class as an embedded instance whose class name is
			// the new class.
			assertEquals("Test_Created", ((CIMInstance) indication.getPropertyValue("ClassDefinition")).getClassName());
			// Removed so the listener does not outlive the test; the server is stopped in finally
			// either way.
			subscription.deleteSubscription();
		}
		finally
		{
			server.stop();
		}
	}

	@Test
	public void noPreExistingFilterIsPickedWhenTheServerHasNone() throws Exception
	{
		PreExistingFiltersView view = new PreExistingFiltersView();
		// An empty list leaves only the row that reports no filter was found.
		view.updateFilterlist(new ArrayList<CIMInstance>());
		// mFilterList is private, so reflection is used to select the row.
		Field list = PreExistingFiltersView.class.getDeclaredField("mFilterList");
		list.setAccessible(true);
		// the row that says no filter was found
		((JList<?>) list.get(view)).setSelectedIndex(0);
		// Selecting that row must yield an empty filter list.
		assertTrue(view.getData().getFilterList().isEmpty());
	}
}
