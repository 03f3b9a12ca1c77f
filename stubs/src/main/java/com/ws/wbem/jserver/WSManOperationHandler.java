/*
 * Stand-in for the WS-Management protocol adapter of the separate WBEM server product, written for
 * this project: it answers the DSP0226/DSP0227 requests that WSManClient sends, reading them
 * with WSCIMGetCIM and writing the answers with WSCIMGetXML, WSManagementResponses and
 * WSManagementWBEMExceptionFaults.
 */
package com.ws.wbem.jserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.ws.cim.ws.WSCIMNamespaceConstants;
import com.ws.utilities.wbem.ValueHelper;
import com.ws.wbem.client.adapter.wsman.WSCIMGetCIM;
import com.ws.wbem.client.adapter.wsman.WSCIMGetXML;
import com.ws.wbem.client.adapter.wsman.WSManagementResponses;
import com.ws.wbem.client.adapter.wsman.WSManagementWBEMExceptionFaults;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.cim.CIMArgument;
import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMMethod;
import javax.cim.CIMObjectPath;
import javax.cim.CIMParameter;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger32;
import javax.wbem.WBEMException;
import javax.wbem.client.EnumerateResponse;
import javax.wbem.client.WBEMClient;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Handles POST /wsman: transfer Get, Create, Put and Delete, enumeration Enumerate (of a class, or
 * of associations with the association filter dialect), Pull and Release, Identify, and methods
 * (Action "ResourceURI/Method"). The class is the last part of the ResourceURI, the namespace the
 * __cimnamespace selector. A CIM error is answered with HTTP 500 and a SOAP fault.
 */
public class WSManOperationHandler implements HttpHandler
{
	private static final String TRANSFER = "http://schemas.xmlsoap.org/ws/2004/09/transfer/";
	private static final String ENUMERATION = "http://schemas.xmlsoap.org/ws/2004/09/enumeration/";
	private static final String EPR = "EnumerateEPR";
	private static final String OBJECT_AND_EPR = "EnumerateObjectAndEPR";

	private final WBEMClient mClient;
	/** The enumeration mode of each open enumeration context */
	private final Map<String, String> mModes = Collections.synchronizedMap(new HashMap<String, String>());

	/**
	 * @param client the repository the operations run on
	 */
	public WSManOperationHandler(WBEMClient client)
	{
		mClient = client;
	}

	/**
	 * @see HttpHandler#handle(HttpExchange)
	 */
	public void handle(HttpExchange exchange) throws IOException
	{
		try (InputStream in = exchange.getRequestBody(); OutputStream out = exchange.getResponseBody())
		{
			if (!"POST".equals(exchange.getRequestMethod()))
			{
				exchange.sendResponseHeaders(HttpURLConnection.HTTP_BAD_METHOD, -1);
				return;
			}
			Document request;
			try
			{
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				request = factory.newDocumentBuilder().parse(in);
			}
			catch (Exception e)
			{
				exchange.sendResponseHeaders(HttpURLConnection.HTTP_BAD_REQUEST, -1);
				return;
			}
			int status = HttpURLConnection.HTTP_OK;
			Document response;
			try
			{
				response = respond(request);
			}
			catch (WBEMException | RuntimeException e)
			{
				WBEMException we = (e instanceof WBEMException) ? (WBEMException) e
						: new WBEMException(WBEMException.CIM_ERR_FAILED, e.toString());
				response = WSManagementWBEMExceptionFaults.getWBEMExceptionFault(we, null,
						text(child(child(request.getDocumentElement(), "Header"), "MessageID")));
				status = HttpURLConnection.HTTP_INTERNAL_ERROR;
			}
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(response), new StreamResult(buf));
			exchange.getResponseHeaders().add("Content-Type", "application/soap+xml;charset=UTF-8");
			exchange.sendResponseHeaders(status, buf.size());
			buf.writeTo(out);
		}
		catch (IOException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new IOException(e);
		}
	}

	// ---------------------------------------------------------------- elements

	private static Element child(Element parent, String localName)
	{
		for (Node n = (null == parent) ? null : parent.getFirstChild(); null != n; n = n.getNextSibling())
			if ((n instanceof Element) && localName.equals(n.getLocalName()))
				return (Element) n;
		return null;
	}

	private static Element first(Element parent)
	{
		Node n = parent.getFirstChild();
		while ((null != n) && !(n instanceof Element))
			n = n.getNextSibling();
		return (Element) n;
	}

	private static String text(Element e)
	{
		return (null == e) ? null : e.getTextContent().trim();
	}

	private static Element add(Document doc, Element parent, String prefix, String name, String text)
	{
		Element e = doc.createElementNS(WSCIMNamespaceConstants.getNamespace(prefix), prefix + ":" + name);
		if (null != text)
			e.setTextContent(text);
		parent.appendChild(e);
		return e;
	}

	private static UnsignedInteger32 max(Element parent, long defaultValue)
	{
		String max = text(child(parent, "MaxElements"));
		return new UnsignedInteger32((null == max) ? defaultValue : Long.parseLong(max));
	}

	// ---------------------------------------------------------------- operations

	private Document respond(Document request) throws Exception
	{
		Element header = child(request.getDocumentElement(), "Header");
		Element payload = first(child(request.getDocumentElement(), "Body"));
		String action = text(child(header, "Action"));
		String to = text(child(header, "To"));
		if (null == action)
			return identify();
		CIMObjectPath path = WSCIMGetCIM.getCIMObjectPath(header, null);
		Document response = WSManagementResponses.getResponseDocument(action + "Response",
				text(child(header, "MessageID")));
		Element body = (Element) response.getDocumentElement().getLastChild();
		switch (action)
		{
		case TRANSFER + "Get":
			body.appendChild(WSCIMGetXML.getCIMInstance(response, mClient.getInstance(path, null), to, null));
			break;
		case TRANSFER + "Create":
			CIMObjectPath created = mClient.createInstance(typed(WSCIMGetCIM.getCIMInstance(request, path)));
			Element epr = WSCIMGetXML.getEPRFromObjectPath(response, to, null, created);
			Element resource = add(response, body, "wxf", "ResourceCreated", null);
			while (null != epr.getFirstChild())
				resource.appendChild(epr.getFirstChild());
			break;
		case TRANSFER + "Put":
			mClient.modifyInstance(typed(WSCIMGetCIM.getCIMInstance(request, path)), null);
			break;
		case TRANSFER + "Delete":
			mClient.deleteInstance(path);
			break;
		case ENUMERATION + "Enumerate":
			enumerate(response, body, path, payload, to);
			break;
		case ENUMERATION + "Pull":
			String context = text(child(payload, "EnumerationContext"));
			EnumerateResponse<CIMInstance> pulled = mClient.getInstancesWithPath(path, context, max(payload, 1));
			items(response, add(response, body, "wsen", "PullResponse", null), "wsen", mModes.get(context), pulled, to);
			if (pulled.isEnd())
				mModes.remove(context);
			break;
		case ENUMERATION + "Release":
			String released = text(child(payload, "EnumerationContext"));
			mModes.remove(released);
			mClient.closeEnumeration(path, released);
			break;
		default:
			if ((null == path.getXmlSchemaName()) || !action.startsWith(path.getXmlSchemaName() + "/"))
				throw new WBEMException(WBEMException.CIM_ERR_NOT_SUPPORTED, "Action not supported: " + action);
			body.appendChild(invoke(response, request, path, action.substring(action.lastIndexOf('/') + 1), to));
		}
		return response;
	}

	private static Document identify() throws Exception
	{
		Document response = WSManagementResponses.getResponseDocument(null, null);
		Element body = (Element) response.getDocumentElement().getLastChild();
		Element identify = add(response, body, "wsmid", "IdentifyResponse", null);
		identify.setAttribute("xmlns:wsmid", WSCIMNamespaceConstants.getNamespace("wsmid"));
		add(response, identify, "wsmid", "ProtocolVersion", WSCIMNamespaceConstants.getNamespace("wsman"));
		add(response, identify, "wsmid", "ProductVendor", "Stand-in WBEM server");
		add(response, identify, "wsmid", "ProductVersion", "1.0");
		return response;
	}

	/**
	 * The instance with its text values converted to the types of its class's properties.
	 */
	private CIMInstance typed(CIMInstance ci) throws WBEMException
	{
		CIMObjectPath p = ci.getObjectPath();
		CIMProperty<?>[] props = ci.getProperties();
		CIMClass c = (0 == props.length) ? null : mClient.getClass(new CIMObjectPath(null, null, null,
				p.getNamespace(), p.getObjectName(), null), false, false);
		for (int i = 0; i < props.length; i++)
		{
			CIMClassProperty<?> cp = c.getProperty(props[i].getName());
			if (null != cp)
				props[i] = new CIMProperty<Object>(cp.getName(), cp.getDataType(), ValueHelper.typeConvert(
						cp.getDataType(), props[i].getValue()), cp.isKey());
		}
		return new CIMInstance(p, props);
	}

	private void enumerate(Document response, Element body, CIMObjectPath path, Element enumerate, String to)
			throws WBEMException
	{
		String mode = text(child(enumerate, "EnumerationMode"));
		boolean optimize = null != child(enumerate, "OptimizeEnumeration");
		UnsignedInteger32 max = optimize ? max(enumerate, 1) : new UnsignedInteger32(0);
		Element filterElement = child(enumerate, "Filter");
		EnumerateResponse<CIMInstance> result;
		if (null == filterElement)
			result = mClient.enumerateInstances(path, null, null, null, null, false, max);
		else
		{
			Element filter = first(filterElement);
			CIMObjectPath source = WSCIMGetCIM.getCIMObjectPath(child(filter, "Object"), null);
			ArrayList<String> props = new ArrayList<String>();
			for (Node n = filter.getFirstChild(); null != n; n = n.getNextSibling())
				if ("IncludeResultProperty".equals(n.getLocalName()))
					props.add(n.getTextContent().trim());
			String[] propertyList = props.isEmpty() ? null : props.toArray(new String[props.size()]);
			String resultClass = text(child(filter, "ResultClassName"));
			String role = text(child(filter, "Role"));
			if ("AssociatedInstances".equals(filter.getLocalName()))
				result = mClient.associators(source, text(child(filter, "AssociationClassName")), resultClass, role,
						text(child(filter, "ResultRole")), propertyList, null, null, null, false, max);
			else if ("AssociationInstances".equals(filter.getLocalName()))
				result = mClient.references(source, resultClass, role, propertyList, null, null, null, false, max);
			else
				throw new WBEMException(WBEMException.CIM_ERR_NOT_SUPPORTED, "Filter not supported: "
						+ filter.getLocalName());
		}
		Element enumerateResponse = add(response, body, "wsen", "EnumerateResponse", null);
		if (null != result.getContext())
			mModes.put(result.getContext(), (null == mode) ? "" : mode);
		if (optimize)
			items(response, enumerateResponse, "wsman", mode, result, to);
		else if (null != result.getContext())
			add(response, enumerateResponse, "wsen", "EnumerationContext", result.getContext());
	}

	/**
	 * Writes the context (while there is more), the Items in the mode of the enumeration and, at
	 * the end, EndOfSequence. An instance written keeps its key properties, as the client takes
	 * its path from them.
	 */
	private static void items(Document response, Element parent, String prefix, String mode,
			EnumerateResponse<CIMInstance> result, String to)
	{
		if (null != result.getContext())
			add(response, parent, "wsen", "EnumerationContext", result.getContext());
		Element items = add(response, parent, prefix, "Items", null);
		for (Iterator<CIMInstance> i = result.getResponses(); i.hasNext();)
		{
			CIMInstance ci = i.next();
			Element item = items;
			if (OBJECT_AND_EPR.equals(mode))
				item = add(response, items, "wsman", "Item", null);
			if (!EPR.equals(mode))
				item.appendChild(WSCIMGetXML.getCIMInstance(response, withKeys(ci), to, null));
			if (EPR.equals(mode) || OBJECT_AND_EPR.equals(mode))
				item.appendChild(WSCIMGetXML.getEPRFromObjectPath(response, to, null, ci.getObjectPath()));
		}
		if (result.isEnd())
			add(response, parent, prefix, "EndOfSequence", null);
	}

	private static CIMInstance withKeys(CIMInstance ci)
	{
		ArrayList<CIMProperty<?>> props = new ArrayList<CIMProperty<?>>();
		for (CIMProperty<?> key : ci.getObjectPath().getKeys())
			if (null == ci.getProperty(key.getName()))
				props.add(key);
		Collections.addAll(props, ci.getProperties());
		return new CIMInstance(ci.getObjectPath(), props.toArray(new CIMProperty<?>[props.size()]));
	}

	/**
	 * Runs a method with the arguments of its _INPUT element, typed by the class's method where it
	 * declares them, and writes its _OUTPUT element.
	 */
	private Element invoke(Document response, Document request, CIMObjectPath path, String name, String to)
			throws WBEMException
	{
		CIMMethod<?> method = CIMXMLOperationHandler.declaredMethod(mClient, path, name);
		CIMProperty<?>[] in = WSCIMGetCIM.getCIMInstance(request, path).getProperties();
		CIMArgument<?>[] inArgs = new CIMArgument<?>[in.length];
		for (int i = 0; i < in.length; i++)
		{
			CIMParameter<?> p = (null == method) ? null : method.getParameter(in[i].getName());
			CIMDataType type = (null == p) ? in[i].getDataType() : p.getDataType();
			inArgs[i] = new CIMArgument<Object>(in[i].getName(), type, ValueHelper.typeConvert(type, in[i].getValue()));
		}
		CIMArgument<?>[] outArgs = new CIMArgument<?>[(null == method) ? 0 : method.getParameters().length];
		Object ret = mClient.invokeMethod(path, name, inArgs, outArgs);
		String uri = path.getXmlSchemaName();
		Element output = response.createElementNS(uri, "p:" + name + "_OUTPUT");
		output.setAttribute("xmlns:p", uri);
		HashMap<String, String> namespaces = new HashMap<String, String>();
		WSCIMGetXML.getValuedElement(response, "ReturnValue", (null == method) ? CIMDataType.UINT32_T
				: method.getDataType(), ret, "p", to, uri, output, namespaces);
		for (CIMArgument<?> a : outArgs)
			if (null != a)
				WSCIMGetXML.getValuedElement(response, a.getName(), a.getDataType(), a.getValue(), "p", to, uri, output,
						namespaces);
		return output;
	}
}
