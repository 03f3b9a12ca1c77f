/*
 * Starts an in-process WBEMServer whose SLP responder listens on a freshly picked loopback UDP
 * port, then queries it through the SLPOperator singleton. A search by URL filter must find it,
 * while a filter that matches no attribute and a scope it does not serve must find nothing; the
 * found URL's attributes are then read.
 */
package com.ws.wbemworkshop.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ch.ethz.iks.slp.ServiceURL;

import com.ws.wbem.jserver.SLPResponder;
import com.ws.wbem.jserver.WBEMServer;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Finds the in-process stand-in server by SLP over loopback UDP, as the SLP plug-in and the
 * connection panel's Search do, and reads its attributes.
 */
public class SLPOperatorTest {

	@Test
	public void findsServerByScopeAndFilterAndReadsItsAttributes() throws Exception {
		// Binding port 0 lets the system pick a free UDP port; the socket is closed before the
		// server starts, and the number is handed on through the SLPResponder.PORT property.
		try (DatagramSocket free = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			System.setProperty(SLPResponder.PORT, String.valueOf(free.getLocalPort()));
		}
		WBEMServer server = new WBEMServer(Files.createTempDirectory("slp").toString());
		String url = "http://localhost:" + server.start(0);
		try {
			SLPOperator slp = SLPOperator.getSLPOperatorInstance();
			List<ServiceURL> found = slp.getServerList("service:wbem", "Default", "(template-url-syntax=" + url + ")");
			assertEquals(Arrays.asList("service:wbem:" + url), Arrays.asList(found.get(0).toString()));
			// Both failed searches return null, not an empty list.
			assertNull(slp.getServerList("service:wbem", "Default", "(&(template-type=wbem)(CommunicationMechanism=SM CLP))"));
			assertNull(slp.getServerList("service:wbem", "Other", null));

			// The check on index 2 relies on the order in which the server reports the attributes
			// of the first found URL.
			List<Attribute> attributes = slp.getAttributes(found, "DEFAULT", "").get(0);
			assertEquals("template-url-syntax", attributes.get(2).getId());
			assertEquals(Arrays.asList(url), attributes.get(2).getValues());
		} finally {
			server.stop();
			// Cleared so later tests in the same JVM do not inherit this port.
			System.clearProperty(SLPResponder.PORT);
		}
	}
}
