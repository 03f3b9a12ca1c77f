/*
 * Runs one GetInstance call through CIMXMLHTTPClient against a local JDK HttpServer that replies
 * with a fixed CIM-XML document, with a TraceDocument recording around the call. The test then
 * checks three things: the parsed instance, the single recorded request, and that the recorded
 * response is byte for byte the reply sent.
 */
package com.ws.wbem.client.adapter.cimxml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.ws.logging.RequestAndResponse;
import com.ws.logging.TraceDocument;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;

import org.junit.Test;

/**
 * A TraceDocument records the request and the response of one CIM-XML operation.
 */
public class TraceDocumentTest {

	/**
	 * Fixed reply the handler sends for every request; the test also compares the recorded
	 * response against it exactly, so any change here changes both sides.
	 */
	private static final String RESPONSE = "<?xml version=\"1.0\" encoding=\"utf-8\"?><CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\">"
			+ "<MESSAGE ID=\"1\" PROTOCOLVERSION=\"1.0\"><SIMPLERSP><IMETHODRESPONSE NAME=\"GetInstance\"><IRETURNVALUE>"
			+ "<INSTANCE CLASSNAME=\"Test_Disk\"><PROPERTY NAME=\"Id\" TYPE=\"string\"><VALUE>d1</VALUE></PROPERTY></INSTANCE>"
			+ "</IRETURNVALUE></IMETHODRESPONSE></SIMPLERSP></MESSAGE></CIM>";

	@Test
	public void getInstanceIsRecorded() throws Exception {
		// Binding to port 0 on the loopback address lets the system pick a free port, which is
		// read back from the server address before the client is initialized.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/cimom", exchange -> {
			// Drains the request body without checking it; the request is checked through the
			// recorded trace instead.
			exchange.getRequestBody().readAllBytes();
			byte[] body = RESPONSE.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/xml; charset=utf-8");
			// Passing the exact body length sends a fixed Content-Length rather than a chunked
			// reply.
			exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		CIMXMLHTTPClient client = new CIMXMLHTTPClient();
		TraceDocument trace = new TraceDocument();
		try {
			String port = Integer.toString(server.getAddress().getPort());
			client.initialize(new CIMObjectPath("http", "127.0.0.1", port, "root/cimv2", null, null), null, null);
			CIMObjectPath disk = new CIMObjectPath(null, null, null, "root/cimv2", "Test_Disk",
					new CIMProperty<?>[] {new CIMProperty<String>("Id", CIMDataType.STRING_T, "d1", true)});

			// Only the call between startRecording and stopRecording should be captured, so the
			// test expects exactly one record.
			trace.startRecording();
			CIMInstance instance = client.getInstance(disk, null);
			ArrayList<RequestAndResponse> records = trace.stopRecording();

			assertEquals("d1", instance.getPropertyValue("Id"));
			assertEquals(1, records.size());
			assertTrue(records.get(0).getRequest(), records.get(0).getRequest().contains("<IMETHODCALL NAME=\"GetInstance\">"));
			assertEquals(RESPONSE, records.get(0).getResponse());
		} finally {
			// Ends recording even when the call or an assertion fails before the first
			// stopRecording is reached.
			trace.stopRecording();
			client.close();
			server.stop(0);
		}
	}
}
