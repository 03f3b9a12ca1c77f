/*
 * Starts a JServerEndpointHTTP on a loopback port over a ProviderClient that holds one protocol
 * endpoint instance, then reads that instance through a CIM-XML client. The provider's path
 * generator supplies the instance path, and its keys are turned into the class definition so that
 * the path and the class agree. The test sets the endpoint's enabled default, reads the stored
 * value back over HTTP, and then checks that a call fails once the endpoint is stopped.
 */
package com.ws.wbem.jserver.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.ws.wbem.jserver.CIMXMLOperationHandler;
import com.ws.wbem.jserver.ClientProtocolAdapter;
import com.ws.wbem.jserver.ProviderClient;
import com.ws.wbem.jserver.profiles.common.ProtocolIFType;
import com.ws.wbem.jserver.profiles.dmtf.wbemserver.TCPProtocolEndpointProvider;

import java.net.InetAddress;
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
import javax.cim.UnsignedInteger16;
import javax.security.auth.Subject;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;
import javax.wbem.client.WBEMClientFactory;

import org.junit.Test;

/**
 * An HTTP endpoint as the stand-in server runs it: it listens from start to stop and keeps its
 * enabled default in its WS_TCPProtocolEndpoint instance.
 */
public class JServerEndpointHTTPTest {

	@Test
	public void endpointServesUntilStoppedAndKeepsItsEnabledDefault() throws Exception {
		ProviderClient repository = new ProviderClient(null);
		// The generated path decides the class name and the key properties; every key becomes a
		// string key property below.
		CIMObjectPath path = TCPProtocolEndpointProvider.generateTCPProtocolEndpointObjectPath(
				new CIMObjectPath(null, null, null, "interop", "", null), "CIM-XML", "http");
		ArrayList<CIMClassProperty<?>> props = new ArrayList<CIMClassProperty<?>>();
		for (CIMProperty<?> key : path.getKeys()) {
			props.add(new CIMClassProperty<String>(key.getName(), CIMDataType.STRING_T, null, new CIMQualifier<?>[] {
					new CIMQualifier<Boolean>("Key", CIMDataType.BOOLEAN_T, Boolean.TRUE, 0)}, true, false));
		}
		// EnabledDefault is the one non-key property, an unsigned 16-bit value.
		props.add(new CIMClassProperty<UnsignedInteger16>("EnabledDefault", CIMDataType.UINT16_T, null,
				new CIMQualifier<?>[0], false, false));
		repository.createClass(new CIMClass(new CIMObjectPath(null, null, null, "interop", path.getObjectName(), null),
				null, new CIMQualifier<?>[0], props.toArray(new CIMClassProperty<?>[0]), new CIMMethod<?>[0], false, true));
		// The instance gets the generated key values plus an EnabledDefault of 2.
		ArrayList<CIMProperty<?>> values = new ArrayList<CIMProperty<?>>(Arrays.asList(path.getKeys()));
		values.add(new CIMProperty<UnsignedInteger16>("EnabledDefault", CIMDataType.UINT16_T, new UnsignedInteger16(2)));
		repository.createInstance(new CIMInstance(path, values.toArray(new CIMProperty<?>[0])));

		ClientProtocolAdapter adapter = new ClientProtocolAdapter();
		// CIM-XML requests on /cimom are served from the same repository that the endpoint
		// updates.
		adapter.setURLHandler("/cimom", new CIMXMLOperationHandler(repository), null);
		// Port 0 on the loopback address; after the start, the adapter reports the bound port
		// through getPort.
		JServerEndpointHTTP endpoint = new JServerEndpointHTTP(adapter, "http", 0, ProtocolIFType.HTTP, "CIM-XML",
				InetAddress.getLoopbackAddress(), true, repository);
		endpoint.startEndpoint();
		WBEMClient client = WBEMClientFactory.getClient("CIM-XML");
		client.initialize(new CIMObjectPath("http://localhost:" + adapter.getPort(0) + "/interop"), new Subject(), null);

		// The test expects setEnabledDefault(false) to change the stored instance from 2 to 3,
		// which the client then reads back over HTTP.
		endpoint.setEnabledDefault(false);
		assertFalse(endpoint.getEnabledDefault());
		assertEquals(new UnsignedInteger16(3), client.getInstance(path, null).getPropertyValue("EnabledDefault"));

		// After the stop, nothing listens on the port, so the next call has to fail with a
		// WBEMException.
		endpoint.stopEndpoint();
		try {
			client.getInstance(path, null);
			fail("the endpoint still listens");
		} catch (WBEMException expected) {
			// nothing listens on the port any more
		}
	}
}
