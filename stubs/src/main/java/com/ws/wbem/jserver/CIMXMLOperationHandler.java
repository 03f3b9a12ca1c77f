/*
 * Stand-in for the CIM-XML protocol adapter of the separate WBEM server product, written for this
 * project: it answers the DSP0200 operations that CIMXMLHTTPClient sends, reading and writing
 * the elements with CIMXMLElementsParser and CIMXMLElementsWriter.
 */
package com.ws.wbem.jserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.ws.cim.xmlcim.CIMXMLElementsParser;
import com.ws.cim.xmlcim.CIMXMLElementsWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.cim.CIMArgument;
import javax.cim.CIMClass;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMMethod;
import javax.cim.CIMObjectPath;
import javax.cim.CIMParameter;
import javax.cim.CIMQualifier;
import javax.cim.CIMQualifierType;
import javax.cim.UnsignedInteger32;
import javax.wbem.WBEMException;
import javax.wbem.client.EnumerateResponse;
import javax.wbem.client.WBEMClient;
import javax.wbem.provider.InstanceProvider;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/**
 * Handles POST /cimom: one CIM-XML simple request in, one simple response out. A CIM error is
 * answered with HTTP 200 and an ERROR element. Instance operations on a class with a provider
 * go to that provider.
 */
public class CIMXMLOperationHandler implements HttpHandler
{
	/**
	 * Writes the content of a method response once the operation has succeeded.
	 */
	private interface Body
	{
		void write(XMLStreamWriter w) throws XMLStreamException;
	}

	/**
	 * One parsed request.
	 */
	private static class Request
	{
		String mMessageID;
		String mName;
		boolean mIntrinsic;
		CIMObjectPath mNamespacePath = new CIMObjectPath(null, null, null, "", "", null);
		CIMObjectPath mTarget;
		final HashMap<String, Object> mParams = new HashMap<String, Object>();
		final ArrayList<CIMArgument<?>> mArgs = new ArrayList<CIMArgument<?>>();
		String mHost;
	}

	private final WBEMClient mClient;
	private final HashMap<String, InstanceProvider> mProviders = new HashMap<String, InstanceProvider>();
	private final XMLInputFactory mInputFactory = XMLInputFactory.newInstance();

	/**
	 * @param client the repository the operations run on
	 */
	public CIMXMLOperationHandler(WBEMClient client)
	{
		mClient = client;
		mInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		mInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		mInputFactory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
	}

	/**
	 * Sends the instance operations on a class to a provider instead of the repository.
	 * 
	 * @param className the class
	 * @param provider its provider
	 */
	public void addProvider(String className, InstanceProvider provider)
	{
		mProviders.put(className.toLowerCase(Locale.ROOT), provider);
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
			Request request;
			try
			{
				request = parse(in);
			}
			catch (XMLStreamException | RuntimeException e)
			{
				exchange.getResponseHeaders().add("CIMError", "request-not-well-formed");
				exchange.sendResponseHeaders(HttpURLConnection.HTTP_BAD_REQUEST, -1);
				return;
			}
			String host = exchange.getRequestHeaders().getFirst("Host");
			request.mHost = (null == host) ? "localhost" : host.replaceFirst(":\\d+$", "");
			byte[] response = respond(request);
			exchange.getResponseHeaders().add("Content-Type", "application/xml; charset=utf-8");
			exchange.getResponseHeaders().add("CIMOperation", "MethodResponse");
			exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, response.length);
			out.write(response);
		}
	}

	// ---------------------------------------------------------------- request

	private Request parse(InputStream in) throws XMLStreamException
	{
		Request req = new Request();
		XMLStreamReader r = mInputFactory.createXMLStreamReader(in);
		while (r.hasNext())
		{
			if (XMLStreamConstants.START_ELEMENT != r.next())
				continue;
			switch (r.getLocalName())
			{
			case "MESSAGE":
				req.mMessageID = r.getAttributeValue(null, "ID");
				break;
			case "IMETHODCALL":
			case "METHODCALL":
				req.mName = r.getAttributeValue(null, "NAME");
				req.mIntrinsic = "IMETHODCALL".equals(r.getLocalName());
				break;
			case "LOCALNAMESPACEPATH":
				req.mNamespacePath = nsPath(CIMXMLElementsParser.parseLocalNamespacePath(r));
				break;
			case "LOCALINSTANCEPATH":
				req.mTarget = CIMXMLElementsParser.parseLocalInstancePath(r, req.mNamespacePath);
				req.mNamespacePath = nsPath(req.mTarget.getNamespace());
				break;
			case "LOCALCLASSPATH":
			case "CLASSPATH":
				req.mTarget = CIMXMLElementsParser.parseLocalClassPath(r, req.mNamespacePath);
				req.mNamespacePath = nsPath(req.mTarget.getNamespace());
				break;
			case "IPARAMVALUE":
				String name = r.getAttributeValue(null, "NAME");
				req.mParams.put(name, parseParam(r, req.mNamespacePath));
				break;
			case "PARAMVALUE":
				req.mArgs.add(CIMXMLElementsParser.parseParamValue(r, req.mNamespacePath));
				break;
			default:
				break;
			}
		}
		r.close();
		if (null == req.mName)
			throw new XMLStreamException("No method call");
		return req;
	}

	private static CIMObjectPath nsPath(String namespace)
	{
		return new CIMObjectPath(null, null, null, namespace, "", null);
	}

	/**
	 * Reads the value of one IPARAMVALUE; null when it is empty.
	 */
	private static Object parseParam(XMLStreamReader r, CIMObjectPath ns) throws XMLStreamException
	{
		int event;
		do
			event = r.next();
		while ((XMLStreamConstants.START_ELEMENT != event) && (XMLStreamConstants.END_ELEMENT != event));
		if (XMLStreamConstants.END_ELEMENT == event)
			return null;
		switch (r.getLocalName())
		{
		case "VALUE":
			return r.getElementText();
		case "VALUE.ARRAY":
			ArrayList<String> values = new ArrayList<String>();
			while (!((XMLStreamConstants.END_ELEMENT == r.next()) && "VALUE.ARRAY".equals(r.getLocalName())))
				if (r.isStartElement() && "VALUE".equals(r.getLocalName()))
					values.add(r.getElementText());
			return values.toArray(new String[values.size()]);
		case "CLASSNAME":
			return CIMXMLElementsParser.parseClassName(r, ns);
		case "INSTANCENAME":
			return CIMXMLElementsParser.parseInstanceName(r, ns);
		case "CLASS":
			return CIMXMLElementsParser.parseClass(r, ns);
		case "INSTANCE":
			return CIMXMLElementsParser.parseInstance(r, ns);
		case "VALUE.NAMEDINSTANCE":
			return CIMXMLElementsParser.parseValueNamedInstance(r, ns);
		case "QUALIFIER.DECLARATION":
			return CIMXMLElementsParser.parseQualifierType(r, ns, XMLStreamConstants.START_ELEMENT);
		default:
			throw new XMLStreamException("Unexpected parameter element " + r.getLocalName());
		}
	}

	// ---------------------------------------------------------------- response

	private byte[] respond(Request req) throws IOException
	{
		try
		{
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(buf, "UTF-8");
			w.writeStartDocument("UTF-8", "1.0");
			w.writeStartElement("CIM");
			w.writeAttribute("CIMVERSION", "2.0");
			w.writeAttribute("DTDVERSION", "2.0");
			w.writeStartElement("MESSAGE");
			w.writeAttribute("ID", (null == req.mMessageID) ? "0" : req.mMessageID);
			w.writeAttribute("PROTOCOLVERSION", "1.0");
			w.writeStartElement("SIMPLERSP");
			w.writeStartElement(req.mIntrinsic ? "IMETHODRESPONSE" : "METHODRESPONSE");
			w.writeAttribute("NAME", req.mName);
			Body body;
			try
			{
				body = req.mIntrinsic ? dispatch(req) : invoke(req);
			}
			catch (WBEMException e)
			{
				body = x -> CIMXMLElementsWriter.writeException(x, e);
			}
			catch (RuntimeException e)
			{
				WBEMException we = new WBEMException(WBEMException.CIM_ERR_FAILED, e.toString());
				body = x -> CIMXMLElementsWriter.writeException(x, we);
			}
			if (null != body)
				body.write(w);
			w.writeEndDocument();
			w.close();
			return buf.toByteArray();
		}
		catch (XMLStreamException e)
		{
			throw new IOException(e);
		}
	}

	private static Body iReturn(Body content)
	{
		return w -> {
			w.writeStartElement("IRETURNVALUE");
			content.write(w);
			w.writeEndElement();
		};
	}

	private static boolean bool(Request req, String name, boolean defaultValue)
	{
		Object v = req.mParams.get(name);
		return (null == v) ? defaultValue : Boolean.parseBoolean(v.toString().trim());
	}

	private static String string(Request req, String name)
	{
		Object v = req.mParams.get(name);
		return (v instanceof CIMObjectPath) ? ((CIMObjectPath) v).getObjectName() : (String) v;
	}

	private static CIMObjectPath path(Request req, String name)
	{
		CIMObjectPath p = (CIMObjectPath) req.mParams.get(name);
		return (null == p) ? req.mNamespacePath : p;
	}

	private static UnsignedInteger32 uint32(Request req, String name)
	{
		Object v = req.mParams.get(name);
		return (null == v) ? null : new UnsignedInteger32(v.toString().trim());
	}

	/** The path with the host the request was sent to, as VALUE.OBJECTWITHPATH needs one. */
	private static CIMObjectPath withHost(Request req, CIMObjectPath p)
	{
		return new CIMObjectPath(null, req.mHost, null, p.getNamespace(), p.getObjectName(), p.getKeys());
	}

	private static CIMInstance withHost(Request req, CIMInstance ci)
	{
		return new CIMInstance(withHost(req, ci.getObjectPath()), ci.getProperties());
	}

	private static CIMClass withHost(Request req, CIMClass c)
	{
		return new CIMClass(withHost(req, c.getObjectPath()), c.getSuperClassName(), c.getQualifiers(),
				c.getProperties(), c.getMethods(), c.isAssociation(), c.isKeyed());
	}

	private static <T> List<T> list(Iterator<T> i)
	{
		ArrayList<T> l = new ArrayList<T>();
		while (i.hasNext())
			l.add(i.next());
		return l;
	}

	/**
	 * Classes or instances as VALUE.OBJECTWITHPATH elements.
	 */
	private static Body objectsWithPath(Request req, List<?> objects)
	{
		return iReturn(w -> {
			for (Object o : objects)
			{
				if (o instanceof CIMClass)
					CIMXMLElementsWriter.writeValueObjectWithPath(w, withHost(req, (CIMClass) o));
				else
					CIMXMLElementsWriter.writeValueObjectWithPath(w, withHost(req, (CIMInstance) o));
			}
		});
	}

	/**
	 * The instances of an open or pull response, then EndOfSequence and EnumerationContext.
	 */
	private static Body enumeration(Request req, EnumerateResponse<CIMInstance> response, boolean withPath)
	{
		List<CIMInstance> instances = list(response.getResponses());
		return w -> {
			iReturn(x -> {
				for (CIMInstance ci : instances)
				{
					if (withPath)
						CIMXMLElementsWriter.writeValueInstanceWithPath(x, withHost(req, ci));
					else
						CIMXMLElementsWriter.writeInstance(x, ci);
				}
			}).write(w);
			CIMXMLElementsWriter.writeParamValue(w, new CIMArgument<Boolean>("EndOfSequence",
					CIMDataType.BOOLEAN_T, Boolean.valueOf(response.isEnd())));
			CIMXMLElementsWriter.writeParamValue(w, new CIMArgument<String>("EnumerationContext",
					CIMDataType.STRING_T, response.getContext()));
		};
	}

	/**
	 * Runs one intrinsic method: the one place where operations are told apart. Returns what to
	 * write inside IMETHODRESPONSE, or null for an operation that returns nothing.
	 */
	private Body dispatch(Request req) throws WBEMException
	{
		String[] props = (String[]) req.mParams.get("PropertyList");
		switch (req.mName)
		{
		case "GetClass":
			CIMClass cc = mClient.getClass(path(req, "ClassName"), bool(req, "LocalOnly", true),
					bool(req, "IncludeQualifiers", true));
			return iReturn(w -> CIMXMLElementsWriter.writeClass(w, cc));
		case "EnumerateClasses":
			List<CIMClass> classes = list(mClient.enumerateClasses(path(req, "ClassName"),
					bool(req, "DeepInheritance", false), bool(req, "LocalOnly", true),
					bool(req, "IncludeQualifiers", true)));
			return iReturn(w -> {
				for (CIMClass c : classes)
					CIMXMLElementsWriter.writeClass(w, c);
			});
		case "CreateClass":
			mClient.createClass((CIMClass) req.mParams.get("NewClass"));
			return null;
		case "ModifyClass":
			mClient.modifyClass((CIMClass) req.mParams.get("ModifiedClass"));
			return null;
		case "DeleteClass":
			mClient.deleteClass(path(req, "ClassName"));
			return null;
		case "GetInstance":
			CIMObjectPath name = path(req, "InstanceName");
			InstanceProvider reader = provider(name);
			CIMInstance ci = (null == reader) ? mClient.getInstance(name, props) : reader.getInstance(name, props);
			return iReturn(w -> CIMXMLElementsWriter.writeInstance(w, ci));
		case "EnumerateInstances":
			CIMObjectPath className = path(req, "ClassName");
			InstanceProvider enumerator = provider(className);
			List<CIMInstance> instances = list((null == enumerator) ? mClient.enumerateInstances(className, props)
					: enumerator.enumerateInstances(className, props, null, null, false));
			return iReturn(w -> {
				for (CIMInstance i : instances)
					CIMXMLElementsWriter.writeValueNamedInstance(w, i);
			});
		case "CreateInstance":
			CIMInstance newInstance = (CIMInstance) req.mParams.get("NewInstance");
			InstanceProvider creator = provider(newInstance.getObjectPath());
			CIMObjectPath created = (null == creator) ? mClient.createInstance(newInstance) : creator
					.createInstance(newInstance);
			return iReturn(w -> CIMXMLElementsWriter.writeInstanceName(w, created));
		case "ModifyInstance":
			CIMInstance modified = (CIMInstance) req.mParams.get("ModifiedInstance");
			InstanceProvider modifier = provider(modified.getObjectPath());
			if (null == modifier)
				mClient.modifyInstance(modified, props);
			else
				modifier.modifyInstance(modified, props);
			return null;
		case "DeleteInstance":
			CIMObjectPath deleted = path(req, "InstanceName");
			InstanceProvider deleter = provider(deleted);
			if (null == deleter)
				mClient.deleteInstance(deleted);
			else
				deleter.deleteInstance(deleted);
			return null;
		case "Associators":
		case "References":
			CIMObjectPath object = path(req, "ObjectName");
			boolean associators = "Associators".equals(req.mName);
			if (object.getKeys().length > 0)
				return objectsWithPath(req, list(associators ? mClient.associatorInstances(object,
						string(req, "AssocClass"), string(req, "ResultClass"), string(req, "Role"),
						string(req, "ResultRole"), props) : mClient.referenceInstances(object,
						string(req, "ResultClass"), string(req, "Role"), props)));
			return objectsWithPath(req, list(associators ? mClient.associatorClasses(object,
					string(req, "AssocClass"), string(req, "ResultClass"), string(req, "Role"),
					string(req, "ResultRole"), bool(req, "IncludeQualifiers", true)) : mClient.referenceClasses(
					object, string(req, "ResultClass"), string(req, "Role"), bool(req, "IncludeQualifiers", true))));
		case "OpenEnumerateInstances":
			return enumeration(req, mClient.enumerateInstances(path(req, "ClassName"), props,
					string(req, "FilterQueryLanguage"), string(req, "FilterQuery"), uint32(req, "OperationTimeout"),
					bool(req, "ContinueOnError", false), uint32(req, "MaxObjectCount")), true);
		case "OpenAssociatorInstances":
			return enumeration(req, mClient.associators(path(req, "InstanceName"), string(req, "AssocClass"),
					string(req, "ResultClass"), string(req, "Role"), string(req, "ResultRole"), props,
					string(req, "FilterQueryLanguage"), string(req, "FilterQuery"), uint32(req, "OperationTimeout"),
					bool(req, "ContinueOnError", false), uint32(req, "MaxObjectCount")), true);
		case "OpenReferenceInstances":
			return enumeration(req, mClient.references(path(req, "InstanceName"), string(req, "ResultClass"),
					string(req, "Role"), props, string(req, "FilterQueryLanguage"), string(req, "FilterQuery"),
					uint32(req, "OperationTimeout"), bool(req, "ContinueOnError", false),
					uint32(req, "MaxObjectCount")), true);
		case "OpenQueryInstances":
			return enumeration(req, mClient.execQueryInstances(req.mNamespacePath, string(req, "FilterQuery"),
					string(req, "FilterQueryLanguage"), bool(req, "ReturnQueryResultClass", false),
					uint32(req, "OperationTimeout"), bool(req, "ContinueOnError", false),
					uint32(req, "MaxObjectCount"), null), false);
		case "PullInstancesWithPath":
			return enumeration(req, mClient.getInstancesWithPath(req.mNamespacePath,
					string(req, "EnumerationContext"), uint32(req, "MaxObjectCount")), true);
		case "PullInstances":
			return enumeration(req, mClient.getInstances(req.mNamespacePath, string(req, "EnumerationContext"),
					uint32(req, "MaxObjectCount")), false);
		case "CloseEnumeration":
			mClient.closeEnumeration(req.mNamespacePath, string(req, "EnumerationContext"));
			return null;
		case "ExecQuery":
			return objectsWithPath(req, list(mClient.execQuery(req.mNamespacePath, string(req, "Query"),
					string(req, "QueryLanguage"))));
		case "GetQualifier":
			CIMQualifierType<?> qt = mClient.getQualifierType(qualifierPath(req));
			if (null == qt)
				throw new WBEMException(WBEMException.CIM_ERR_NOT_FOUND, "Qualifier type not found: "
						+ string(req, "QualifierName"));
			return iReturn(w -> CIMXMLElementsWriter.writeQualifierType(w, qt));
		case "EnumerateQualifiers":
			List<CIMQualifierType<?>> types = list(mClient.enumerateQualifierTypes(req.mNamespacePath));
			return iReturn(w -> {
				for (CIMQualifierType<?> t : types)
					CIMXMLElementsWriter.writeQualifierType(w, t);
			});
		case "SetQualifier":
			mClient.createQualifierType((CIMQualifierType<?>) req.mParams.get("QualifierDeclaration"));
			return null;
		case "DeleteQualifier":
			mClient.deleteQualifierType(qualifierPath(req));
			return null;
		default:
			throw new WBEMException(WBEMException.CIM_ERR_NOT_SUPPORTED, "Operation not supported: " + req.mName);
		}
	}

	/**
	 * The provider of the class the path names, null when the repository serves it.
	 */
	private InstanceProvider provider(CIMObjectPath path)
	{
		return mProviders.get(String.valueOf(path.getObjectName()).toLowerCase(Locale.ROOT));
	}

	private static CIMObjectPath qualifierPath(Request req)
	{
		return new CIMObjectPath(null, null, null, req.mNamespacePath.getNamespace(),
				string(req, "QualifierName"), null);
	}

	/**
	 * The method as the class of the target declares it; null when the class or the method is
	 * missing, which the call itself then reports.
	 */
	static CIMMethod<?> declaredMethod(WBEMClient client, CIMObjectPath target, String name)
	{
		try
		{
			return client.getClass(new CIMObjectPath(null, null, null, target.getNamespace(), target.getObjectName(),
					null), false, false).getMethod(name);
		}
		catch (WBEMException e)
		{
			return null;
		}
	}

	/**
	 * Runs one extrinsic method; the return type comes from the class's method, uint32 if the
	 * class does not declare it.
	 */
	private Body invoke(Request req) throws WBEMException
	{
		CIMMethod<?> method = declaredMethod(mClient, req.mTarget, req.mName);
		if (null == method)
			method = new CIMMethod<UnsignedInteger32>(req.mName, CIMDataType.UINT32_T, new CIMQualifier[0],
					new CIMParameter[0], false);
		CIMArgument<?>[] outArgs = new CIMArgument[method.getParameters().length];
		Object ret = mClient.invokeMethod(req.mTarget, req.mName,
				req.mArgs.toArray(new CIMArgument[req.mArgs.size()]), outArgs);
		CIMMethod<?> m = method;
		return w -> CIMXMLElementsWriter.writeInvokeMethod(w, m, ret, outArgs);
	}
}
