/*
 * Adapts the WBEMClient interface to CIM-XML exchanges over HTTP by building on the connection
 * handling inherited from HTTPClient. Most remote operations follow the same path: check
 * arguments, call connect with the XML content type, add the CIM headers through addHeaders, and
 * write the request body with a CIMXMLRequestStreamWriter on the output stream. They then parse
 * the reply from the input stream with a CIMXMLResponseStreamParser and cast the result to the
 * type the interface returns. Every remote operation turns XMLStreamException and IOException into
 * a WBEMException through WBEMOperationErrors, and always calls connectionDone and then closes the
 * writer in a finally block. The shared state is mProperties, which is seeded in the constructor,
 * changed by setProperty and read by initialize, and the mInitilized flag, which allows one
 * initialize per close; properties must therefore be set before initialize.
 */
package com.ws.wbem.client.adapter.cimxml;

import com.ws.logging.CIMClientTrace;
import com.ws.wbem.client.adapter.common.HTTPClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.cim.CIMArgument;
import javax.cim.CIMClass;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMQualifierType;
import javax.cim.UnsignedInteger32;
import javax.security.auth.Subject;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.WBEMOperation;
import javax.wbem.WBEMOperationErrors;
import javax.wbem.client.EnumerateResponse;
import javax.wbem.client.WBEMClient;
import javax.xml.stream.XMLStreamException;

/**
 * This class implements the interface <code>javax.wbem.client.WBEMClient</code>.
 * It is used to perform the requests to the CIMXML server and translates the
 * responses.
 *
 * @see HTTPClient
 */
public class CIMXMLHTTPClient extends HTTPClient implements WBEMClient
{
    /**
     * Default constructor.
     */
    public CIMXMLHTTPClient()
    {
        // The property table is created before anything else so the defaults below exist even if
        // setProperty is never called; setProperty can replace any of them, but only values
        // present when initialize runs reach the trace setup and initializeClient.
        mProperties = new Properties();
        // Default properties
        mProperties.put("javax.wbem.client.timeout", "0");
        // The size is a byte count kept as a string: 5242880 equals 5 * 1024 * 1024. initialize
        // reads it back as text and hands it unparsed to CIMClientTrace.initTrace.
        mProperties.put("javax.wbem.client.log.maxfilesize", "5242880");
        // Number of log files, also stored as text and forwarded unchanged to
        // CIMClientTrace.initTrace by initialize.
        mProperties.put("javax.wbem.client.log.numfiles", "3");
        // File and console logging both start as "OFF"; a caller must change them with setProperty
        // before initialize, because initTrace is only called from there.
        mProperties.put("javax.wbem.client.log.file.enabled", "OFF");
        mProperties.put("javax.wbem.client.log.console.enabled", "OFF");
        // No default is stored for javax.wbem.client.log.dir, so initialize passes null as the log
        // folder unless setProperty supplied one.
        mProperties.put("javax.wbem.client.log.filename", "");
    }

    /**
     * Constructs and adds the headers to the request.
     *
     * @param pOperation Name of the operation.
     * @param pNamePath Name of the target class or instance.
     */
    private void addHeaders(String pOperation, CIMObjectPath pNamePath) throws IOException
    {
        // Add the 'CIMOperation' header
        addHeader("CIMOperation", "MethodCall");
        // Add the 'CIMMethod' header
        addHeader("CIMMethod", pOperation);

        // Escape the namespace
        String newNs = pNamePath.getNamespace();
        // startsWith is called on the namespace, so the path's namespace must be non-null. A
        // single leading slash is removed, so "/root/cimv2" becomes "root/cimv2"; a second leading
        // slash would be kept.
        if (newNs.startsWith("/"))
            newNs = newNs.substring(1);
        try
        {
            // URLEncoder escapes the separator, so "root/cimv2" is sent as "root%2Fcimv2". A space
            // would become "+", following form encoding rules.
            newNs = URLEncoder.encode(newNs, "UTF-8");
            // The CIMObject header is added only after encoding succeeds. Callers run this method
            // after connect and before getOutputStream, so all four headers are in place before
            // the body is written.
            addHeader("CIMObject", newNs);
        }
        catch (UnsupportedEncodingException uee)
        {
            // This fallback sends the slash-stripped but unencoded namespace. It is reached only
            // if UTF-8 were unsupported, and every Java platform is required to support that
            // charset.
            addHeader("CIMObject", newNs);
        }

        // Add the locale
        addHeader("Accept-Language", getLocaleString());
    }

    /**
     * @see WBEMClient#associatorClasses(CIMObjectPath, String, String, String,
     * String, boolean)
     */
    public CloseableIterator<CIMClass> associatorClasses(CIMObjectPath pSourcePath, String pAssociationClass,
            String pResultclass, String pRole, String pResultRole, boolean pIncludeQualifiers)
            throws WBEMException
    {
        // Check for null source path
        if (null == pSourcePath || null == pSourcePath.getObjectName())
        {
            // The argument check throws before any connection is opened, so an invalid call has no
            // effect on the HTTP state. The text comes from getMessage, which falls back to a
            // fixed prefix plus the ID if the bundle lookup fails.
            throw new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER, getMessage("ERROR_SOURCE_NULL", null));
        }

        // newTarget is used only for logging. The request and the error reports below still use
        // pSourcePath with its keys.
        CIMObjectPath newTarget = null;
        // When the source path carries keys, a copy is built with the same scheme, host, port,
        // namespace and class name but null keys. A path without keys is logged as given.
        if (null != pSourcePath.getKeys())
        {
            newTarget = new CIMObjectPath(pSourcePath.getScheme(), pSourcePath.getHost(),
                    pSourcePath.getPort(), pSourcePath.getNamespace(), pSourcePath.getObjectName(),
                    null);
        }
        else
        {
            newTarget = pSourcePath;
        }
        // The call is logged before connecting, so the log entry appears even if the connection or
        // the exchange later fails.
        getClientLogger().associatorClasses(newTarget, pAssociationClass, pResultclass, pRole,
                pResultRole, pIncludeQualifiers);

        // The writer stays null until it is built, which lets the finally block tell whether there
        // is anything to close when connect or addHeaders throws.
        CIMXMLRequestStreamWriter request = null;
        try
        {
            // The connection must exist before headers can be attached; the second argument is
            // passed as null by every operation in this class.
            connect(CONTENT_TYPE_XML, null);

            // The headers describe the source path, including its namespace. associatorInstances
            // sends the same "Associators" CIMMethod value, and only the body written below
            // differs between the two.
            addHeaders("Associators", pSourcePath);

            // The writer is bound to this request's output stream, and the whole request body is
            // written before the response stream is requested.
            request = new CIMXMLRequestStreamWriter(getOutputStream());
            request.associatorClasses(pSourcePath, pAssociationClass, pResultclass, pRole,
                    pResultRole, pIncludeQualifiers);

            // A new parser is built for each call, so no parse state carries over between
            // requests. The source path is handed to the parser along with the stream.
            CIMXMLResponseStreamParser response = new CIMXMLResponseStreamParser();
            // The parser result is cast unchecked to an iterator of classes. If the parser
            // returned another type, the ClassCastException would pass through, because only XML
            // and IO exceptions are caught here.
            return (CloseableIterator<CIMClass>) response.parseSimpleResponse(getInputStream(), pSourcePath);
        }
        catch (XMLStreamException xmle)
        {
            // XML parse or write errors become a WBEMException built from the path, the
            // exception's message, the ASSOCIATORCLASSES operation code and the class name.
            throw WBEMOperationErrors.getOtherFailureException(pSourcePath, xmle.getMessage(),
                    WBEMOperation.ASSOCIATORCLASSES, pSourcePath.getObjectName());
        }
        catch (IOException ioe)
        {
            // Transport failures are reported the same way as XML errors, using the IOException's
            // plain message.
            throw WBEMOperationErrors.getOtherFailureException(pSourcePath, ioe.getMessage(),
                    WBEMOperation.ASSOCIATORCLASSES, pSourcePath.getObjectName());
        }
        finally
        {
            // connectionDone runs on both success and failure, and it runs before the writer is
            // closed.
            connectionDone();
            if (null != request)
            {
                // The writer is closed only if it was built; an exception thrown from close itself
                // would replace any exception already leaving the try block.
                request.close();
            }
        }
    }

    /**
     * @see WBEMClient#associatorInstances(CIMObjectPath, String, String,
     * String, String, String[])
     */
    public CloseableIterator<CIMInstance> associatorInstances(CIMObjectPath pSourcePath,
            String pAssociationClass, String pResultClass, String pRole, String pResultRole,
            String[] propertyList) throws WBEMException
    {
        // Check for null source path
        if (null == pSourcePath || null == pSourcePath.getObjectName())
        {
            // The same ERROR_SOURCE_NULL message as associatorClasses is used, and it is thrown
            // before any connection is made.
            throw new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER, getMessage("ERROR_SOURCE_NULL", null));
        }

        // The writer starts as null so the finally block can skip close when the failure happens
        // before it exists.
        CIMXMLRequestStreamWriter request = null;
        try
        {
            // The connection is opened first; in this method the logging below happens only after
            // the connection succeeds.
            connect(CONTENT_TYPE_XML, null);

            // The CIMMethod header value "Associators" is shared with associatorClasses.
            addHeaders("Associators", pSourcePath);

            // Unlike associatorClasses, the full source path with its keys is logged, and the
            // logging happens after connect and addHeaders, so a failed connect leaves no log
            // entry.
            getClientLogger().associatorInstances(pSourcePath, pAssociationClass, pResultClass,
                    pRole, pResultRole, propertyList);

            // The request body is written from the same arguments that were logged, including the
            // property list.
            request = new CIMXMLRequestStreamWriter(getOutputStream());
            request.associatorInstances(pSourcePath, pAssociationClass, pResultClass, pRole,
                    pResultRole, propertyList);

            // The parsed result is cast to an iterator of instances for this operation.
            CIMXMLResponseStreamParser response = new CIMXMLResponseStreamParser();
            return (CloseableIterator<CIMInstance>) response.parseSimpleResponse(getInputStream(), pSourcePath);
        }
        catch (XMLStreamException xmle)
        {
            // Errors are tagged with the OPENASSOCIATORS operation code, even though the header
            // sent was "Associators".
            throw WBEMOperationErrors.getOtherFailureException(pSourcePath, xmle.getMessage(),
                    WBEMOperation.OPENASSOCIATORS, pSourcePath.getObjectName());
        }
        catch (IOException ioe)
        {
            // An IOException is mapped to the same operation code and object name as the XML case.
            throw WBEMOperationErrors.getOtherFailureException(pSourcePath, ioe.getMessage(),
                    WBEMOperation.OPENASSOCIATORS, pSourcePath.getObjectName());
        }
        finally
        {
            // The connection is released before the writer is closed, on every exit path.
            connectionDone();
            if (null != request)
            {
                // The writer is closed only when it was built, which it is not if connect or
                // addHeaders threw.
                request.close();
            }
        }
    }

    /**
     * @see WBEMClient#associators(CIMObjectPath, String, String, String,
     * String, String[], String, String, UnsignedInteger32, boolean,
     * UnsignedInteger32)
     */
    public EnumerateResponse<CIMInstance> associators(CIMObjectPath pSourcePath,
            String pAssociationClass, String pResultClass, String pRole, String pResultRole,
            String[] pPropertyList, String pFilterQueryLanguage, String pFilterQuery,
            UnsignedInteger32 pOperationTimeout, boolean pContinueOnError,
            UnsignedInteger32 pMaxObjectCount) throws WBEMException
    {
        // This open-style operation performs no argument check and no logging; pSourcePath is used
        // directly by addHeaders and by both error handlers.
        CIMXMLRequestStreamWriter request = null;
        try
        {
            // The connection uses the same XML content type as the other operations.
            connect(CONTENT_TYPE_XML, null);

            // "OpenAssociatorInstances" is sent as the CIMMethod, with the namespace taken from
            // the source path.
            addHeaders("OpenAssociatorInstances", pSourcePath);

            // The writer receives the output stream only after all headers are set.
            request = new CIMXMLRequestStreamWriter(getOutputStream());
            // The filter language, query, timeout, continue-on-error flag and maximum object count
            // are passed to the writer unchanged; none of them is checked here.
            request.associators(pSourcePath, pAssociationClass, pResultClass, pRole, pResultRole,
                    pPropertyList, pFilterQueryLanguage, pFilterQuery, pOperationTimeout,
                    pContinueOnError, pMaxObjectCount);

            // Each call gets its own parser instance.
            CIMXMLResponseStreamParser response = new CIMXMLResponseStreamParser();
            // The result is cast to an EnumerateResponse of instances rather than an iterator.
            return (EnumerateResponse<CIMInstance>) response.parseSimpleResponse(getInputStream(), pSourcePath);
        }
        catch (XMLStreamException xmle)
        {
            // Failures are tagged with OPENASSOCIATORS, the same code associatorInstances uses.
            throw WBEMOperationErrors.getOtherFailureException(pSourcePath, xmle.getMessage(),
                    WBEMOperation.OPENASSOCIATORS, pSourcePath.getObjectName());
        }
        catch (IOException ioe)
        {
            // IO failures carry the same operation code and object name as XML failures.
            throw WBEMOperationErrors.getOtherFailureException(pSourcePath, ioe.getMessage(),
                    WBEMOperation.OPENASSOCIATORS, pSourcePath.getObjectName());
        }
        finally
        {
            // The connection is released on both success and failure.
            connectionDone();
            if (null != request)
            {
                // The writer is closed only when it was created.
                request.close();
            }
        }
    }

    /**
     * @see WBEMClient#close()
     */
    public void close()
    {
        // The connection is torn down through the inherited disconnect before the flag is cleared.
        disconnect();
        // Clearing the flag lets initialize succeed again on this same object after close.
        mInitilized.set(false);
    }

    /**
     * @see WBEMClient#closeEnumeration(CIMObjectPath, String)
     */
    public void closeEnumeration(CIMObjectPath pNamePath, String pEnumerationContext)
            throws WBEMException
    {
        // Like the other open-enumeration calls, this one checks no arguments, and it writes no
        // log entry.
        CIMXMLRequestStreamWriter request = null;
        try
        {
            // A fresh connection is opened for the close request.
            connect(CONTENT_TYPE_XML, null);

            // The namespace comes from pNamePath, so that path must carry a non-null namespace.
            addHeaders("CloseEnumeration", pNamePath);

            // The writer sends the enumeration context string exactly as the caller gave it.
            request = new CIMXMLRequestStreamWriter(getOutputStream());
            // The writer produces the body of the CloseEnumeration request from the path and the
            // context.
            request.closeEnumeration(pNamePath, pEnumerationContext);

            // A new parser reads the server's answer.
            CIMXMLResponseStreamParser response = new CIMXMLResponseStreamParser();
            // The parsed value is discarded; the call serves only to raise an exception if the
            // server reports an error.
            response.parseSimpleResponse(getInputStream(), pNamePath);
        }
        catch (XMLStreamException xmle)
        {
            // XML failures are reported under the CLOSEENUMERATION operation code.
            throw WBEMOperationErrors.getOtherFailureException(pNamePath, xmle.getMessage(),
                    WBEMOperation.CLOSEENUMERATION, pNamePath.getObjectName());
        }
        catch (IOException ioe)
        {
            // IO failures use the same code and object name.
            throw WBEMOperationErrors.getOtherFailureException(pNamePath, ioe.getMessage(),
                    WBEMOperation.CLOSEENUMERATION, pNamePath.getObjectName());
        }
        finally
        {
            // The connection is released on every exit.
            connectionDone();
            if (null != request)
            {
                // The writer is closed only if it exists.
                request.close();
            }
        }
    }

    /**
     * @see WBEMClient#createClass(CIMClass)
     */
    public void createClass(CIMClass pNewClass) throws WBEMException
    {
        // Check for empty new class
        if (null == pNewClass || null == pNewClass.getObjectPath())
        {
            // A class without an object path is rejected because that path supplies the namespace
            // for the headers and the identity used for parsing and error reports.
            throw new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER, getMessage("ERROR_CC_NULL", null));
        }

        // The writer starts as null for the finally check.
        CIMXMLRequestStreamWriter request = null;
        try
        {
            // The connection opens only after the class has passed the check.
            connect(CONTENT_TYPE_XML, null);

            // The headers are built from the class's own object path.
            addHeaders("CreateClass", pNewClass.getObjectPath());

            // The body is written from the whole CIMClass, not only its path.
            request = new CIMXMLRequestStreamWriter(getOutputStream());
            // The writer encodes the CreateClass request from the class passed in.
            request.createClass(pNewClass);

            // The reply is parsed against the class's object path.
            CIMXMLResponseStreamParser response = new CIMXMLResponseStreamParser();
            // The parsed value is ignored, so success means only that the parser raised no
            // exception.
            response.parseSimpleResponse(getInputStream(), pNewClass.getObjectPath());
        }
        catch (XMLStreamException xmle)
        {
            // getObjectPath is read again for the report; it was already checked non-null before
            // the connection.
            throw WBEMOperationErrors.getOtherFailureException(pNewClass.getObjectPath(), xmle.getMessage(),
                    WBEMOperation.CREATECLASS, pNewClass.getObjectPath().getObjectName());
        }
        catch (IOException ioe)
        {
            // IO errors are mapped under CREATECLASS with the class name from the path.
            throw WBEMOperationErrors.getOtherFailureException(pNewClass.getObjectPath(), ioe.getMessage(),
                    WBEMOperation.CREATECLASS, pNewClass.getObjectPath().getObjectName());
        }
        finally
        {
            // The connection is released before the writer is closed.
            connectionDone();
            if (null != request)
            {
                // The writer is closed only if it was constructed.
                request.close();
            }
        }
    }

    /**
     * @see WBEMClient#createInstance(CIMInstance)
     */
    public CIMObjectPath createInstance(CIMInstance pNewInstance) throws WBEMException
    {
        // Check for empty new instance
        if (null == pNewInstance || null == pNewInstance.getObjectPath())
        {
            // The same check applies as in createClass: the instance must carry an object path for
            // the headers and the parser.
            throw new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER, getMessage("ERROR_CI_NULL", null));
        }

        // The writer is initialised to null for the finally block.
        CIMXMLRequestStreamWriter request = null;
        try
        {
            // The connection opens after validation.
            connect(CONTENT_TYPE_XML, null);

            // The namespace and headers come from the new instance's path.
            addHeaders("CreateInstance", pNewInstance.getObjectPath());

            // The writer wraps the connection's output stream.
            request = new CIMXMLRequestStreamWriter(getOutputStream());
            // The whole instance is written as the body of the CreateInstance request.
            request.createInstance(pNewInstance);

            // A fresh parser is created for the response.
            CIMXMLResponseStreamParser response = new CIMXMLResponseStreamParser();
            // The value the server returns is cast to CIMObjectPath and handed to the caller as
            // the new instance's path.
            return (CIMObjectPath) response.parseSimpleResponse(getInputStream(), pNewInstance.getObjectPath());
        }
        catch (XMLStreamException xmle)
        {
            // XML errors are reported under CREATEINSTANCE.
            throw WBEMOperationErrors.getOtherFailureException(pNewInstance.getObjectPath(), xmle.getMessage(),
                    WBEMOperation.CREATEINSTANCE, pNewInstance.getObjectPath().getObjectName());
        }
        catch (IOException ioe)
        {
            // IO errors are reported under the same code.
            throw WBEMOperationErrors.getOtherFailureException(pNewInstance.getObjectPath(), ioe.getMessage(),
                    WBEMOperation.CREATEINSTANCE, pNewInstance.getObjectPath().getObjectName());
        }
        finally
        {
            // The connection is released on all paths.
            connectionDone();
            if (null != request)
            {
                // The writer is closed only if it was created.
                request.close();
            }
        }
    }

    /**
     * @see WBEMClient#deleteClass(CIMObjectPath)
     */
    public void deleteClass(CIMObjectPath pNamePath) throws WBEMException
    {
        // Check for empty class path
        if (null == pNamePath || null == pNamePath.getNamespace()
                || null == pNamePath.getObjectName())
        {
            // Both the namespace and the object name are required here; the namespace check
            // guarantees addHeaders will not meet a null namespace.
            throw new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER, getMessage("ERROR_CCN_NULL", null));
        }

        // The writer starts as null.
        CIMXMLRequestStreamWriter request = null;
        try
        {
            // The connection opens after both checks pass.
            connect(CONTENT_TYPE_XML, null);

            // The CIMMethod header is "DeleteClass".
            addHeaders("DeleteClass", pNamePath);

            // The writer wraps the output stream.
            request = new CIMXMLRequestStreamWriter(getOutputStream());
            // Only the class path is written; no class body is sent.
            request.deleteClass(pNamePath);

            // A new parser is created for the reply.
            CIMXMLResponseStreamParser response = new CIMXMLResponseStreamParser();
            // The reply is parsed only to surface a server error; no value is returned.
            response.parseSimpleResponse(getInputStream(), pNamePath);
        }
        catch (XMLStreamException xmle)
        {
            // XML errors map to DELETECLASS.
            throw WBEMOperationErrors.getOtherFailureException(pNamePath, xmle.getMessage(),
                    WBEMOperation.DELETECLASS, pNamePath.getObjectName());
        }
        catch (IOException ioe)
        {
            // IO errors map to DELETECLASS as well.
            throw WBEMOperationErrors.getOtherFailureException(pNamePath, ioe.getMessage(),
                    WBEMOperation.DELETECLASS, pNamePath.getObjectName());
        }
        finally
        {
            // The connection is released on every path.
            connectionDone();
            if (null != request)
            {
                // The writer is closed when present.
                request.close();
            }
        }
    }

    /**
     * @see WBEMClient#deleteInstance(CIMObjectPath)
     */
    public void deleteInstance(CIMObjectPath pNamePath) throws WBEMException
    {
        // Check for empty instance path
        if (null == pNamePath || null == pNamePath.getNamespace()
                || null == pNamePath.getObjectName())
        {
            // The namespace and object name are both checked, as in deleteClass, but with the
            // instance message ID.
            throw new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER, getMessage("ERROR_CIN_NULL", null));
        }

        // Writer initialised to null.
        CIMXMLRequestStreamWriter request = null;
        try
        {
            // Connect after validation.
            connect(CONTENT_TYPE_XML, null);

            // The header method name is "DeleteInstance".
            addHeaders("DeleteInstance", pNamePath);

            // The writer wraps the output stream.
            request = new CIMXMLRequestStreamWriter(getOutputStream());
            // The instance path, including its keys as held by the path, goes to the writer.
            request.deleteInstance(pNamePath);

            // Parser for the reply.
            CIMXMLResponseStreamParser response = new CIMXMLResponseStreamParser();
            // The result is discarded; only errors matter here.
            response.parseSimpleResponse(getInputStream(), pNamePath);
        }
        catch (XMLStreamException xmle)
        {
            // XML errors map to DELETEINSTANCE.
            throw WBEMOperationErrors.getOtherFailureException(pNamePath, xmle.getMessage(),
                    WBEMOperation.DELETEINSTANCE, pNamePath.getObjectName());
        }
        catch (IOException ioe)
        {
            // IO errors map to DELETEINSTANCE.
            throw WBEMOperationErrors.getOtherFailureException(pNamePath, ioe.getMessage(),
                    WBEMOperation.DELETEINSTANCE, pNamePath.getObjectName());
        }
        finally
        {
            // Release the connection.
            connectionDone();
            if (null != request)
            {
                // Close the writer if it exists.
                request.close();
            }
        }
    }

    /**
     * @see WBEMClient#deleteQualifierType(CIMObjectPath)
     */
    public void deleteQualifierType(CIMObjectPath pNamePath) throws WBEMException
    {
        // Check for empty qualifier type path
        if (null == pNamePath || null == pNamePath.getNamespace()
                || null == pNamePath.getObjectName())
        {
            // The namespace and name of the qualifier type are both required.
            throw new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER, getMessage("ERROR_CTN_NULL", null));
        }

        // Writer initialised to null.
        CIMXMLRequestStreamWriter request = null;
        try
        {
            // Connect after validation.
            connect(CONTENT_TYPE_XML, null);

            // The CIMMethod value for this operation is "DeleteQualifier".
            addHeaders("DeleteQualifier", pNamePath);

            // The writer wraps the output stream.
            request = new CIMXMLRequestStreamWriter(getOutputStream());
            // The qualifier path is written as the request body.
            request.deleteQualifierType(pNamePath);

            // Parser for the reply.
            CIMXMLResponseStreamParser response = new CIMXMLResponseStreamParser();
            // The result is ignored; a server error surfaces as an exception from the parser.
            response.parseSimpleResponse(getInputStream(), pNamePath);
        }
        catch (XMLStreamException xmle)
        {
            // XML errors map to DELETEQUALIFIERTYPE.
            throw WBEMOperationErrors.getOtherFailureException(pNamePath, xmle.getMessage(),
                    WBEMOperation.DELETEQUALIFIERTYPE, pNamePath.getObjectName());
        }
        catch (IOException ioe)
        {
            // IO errors map to DELETEQUALIFIERTYPE.
            throw WBEMOperationErrors.getOtherFailureException(pNamePath, ioe.getMessage(),
                    WBEMOperation.DELETEQUALIFIERTYPE, pNamePath.getObjectName());
        }
        finally
        {
            // Release the connection.
            connectionDone();
            if (null != request)
            {
                // Close the writer if present.
                request.close();
            }
        }
    }

    /**
     * @see WBEMClient#enumerateClasses(CIMObjectPath, boolean, boolean,
     * boolean)
     */
    public CloseableIterator<CIMClass> enumerateClasses(CIMObjectPath pNamePath, boolean pDeep,
            boolean pLocalOnly, boolean pIncludeQualifiers) throws WBEMException
    {
        // No argument check is done here; pNamePath goes straight to addHeaders.
        CIMXMLRequestStreamWriter request = null;
        try
        {
            // Connect with the XML content type.
            connect(CONTENT_TYPE_XML, null);

            // The CIMMethod header is "EnumerateClasses".
            addHeaders("EnumerateClasses", pNamePath);

            // The writer wraps the output stream.
            request = new CIMXMLRequestStreamWriter(getOutputStream());
            // The deep, local-only and include-qualifiers flags are passed to the writer
            // unchanged.
            request.enumerateClasses(pNamePath, pDeep, pLocalOnly, pIncludeQualifiers);

            // Parser for the reply.
            CIMXMLResponseStreamParser response = new CIMXMLResponseStreamParser();
            // The result is cast to an iterator of classes.
            return (CloseableIterator<CIMClass>) response.parseSimpleResponse(getInputStream(), pNamePath);
        }
        catch (XMLStreamException xmle)
        {
            // XML errors map to ENUMERATECLASSES.
            throw WBEMOperationErrors.getOtherFailureException(pNamePath, xmle.getMessage(),
                    WBEMOperation.ENUMERATECLASSES, pNamePath.getObjectName());
        }
        catch (IOException ioe)
        {
            // IO errors map to ENUMERATECLASSES.
            throw WBEMOperationErrors.getOtherFailureException(pNamePath, ioe.getMessage(),
                    WBEMOperation.ENUMERATECLASSES, pNamePath.getObjectName());
        }
        finally
        {
            // Release the connection.
            connectionDone();
            if (null != request)
            {
                // Close the writer if it was created.
                request.close();
            }
        }
    }

    /**
     * @see WBEMClient#enumerateInstances(CIMObjectPath, String[])
     */
    public CloseableIterator<CIMInstance> enumerateInstances(CIMObjectPath pNamePath,
            String[] propertyList) throws WBEMException
    {
        // Check for empty path
        if (null == pNamePath || null == pNamePath.getNamespace()
                || null == pNamePath.getObjectName())
        {
            // A missing path, namespace or class name is reported with the ERROR_CIN_NULL message,
            // the same ID that deleteInstance and getInstance use.
            throw new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER, getMessage("ERROR_CIN_NULL", null));
        }

        // Writer initialised to null.
        CIMXMLRequestStreamWriter request = null;
        try
        {
            // Connect after validation.
            connect(CONTENT_TYPE_XML, null);

            // This two-argument form sends "EnumerateInstances", not the "OpenEnumerateInstances"
            // used by the overload below.
            addHeaders("EnumerateInstances", pNamePath);

            // The writer wraps the output stream.
            request = new CIMXMLRequestStreamWriter(getOutputStream());
            // The property list is passed as given, including null.
            request.enumerateInstances(pNamePath, propertyList);

            // Parser for the reply.
            CIMXMLResponseStreamParser response = new CIMXMLResponseStreamParser();
            // The result is cast to an iterator of instances.
            return (CloseableIterator<CIMInstance>) response.parseSimpleResponse(getInputStream(), pNamePath);
        }
        catch (XMLStreamException xmle)
        {
            // Errors are tagged OPENENUMERATEINSTANCES even though the header sent was
            // "EnumerateInstances".
            throw WBEMOperationErrors.getOtherFailureException(pNamePath, xmle.getMessage(),
                    WBEMOperation.OPENENUMERATEINSTANCES, pNamePath.getObjectName());
        }
        catch (IOException ioe)
        {
            // IO errors use the same code.
            throw WBEMOperationErrors.getOtherFailureException(pNamePath, ioe.getMessage(),
                    WBEMOperation.OPENENUMERATEINSTANCES, pNamePath.getObjectName());
        }
        finally
        {
            // Release the connection.
            connectionDone();
            if (null != request)
            {
                // Close the writer if present.
                request.close();
            }
        }
    }

    /**
     * @see WBEMClient#enumerateInstances(CIMObjectPath, String[], String,
     * String, UnsignedInteger32, boolean, UnsignedInteger32)
     */
    public EnumerateResponse<CIMInstance> enumerateInstances(CIMObjectPath pNamePath,
            String[] propertyList, String filterQueryLanguage, String filterQuery,
            UnsignedInteger32 operationTimeout, boolean continueOnError,
            UnsignedInteger32 maxObjectCount) throws WBEMException
    {
        // This open-style overload does no argument check.
        CIMXMLRequestStreamWriter request = null;
        try
        {
            // Connect with the XML content type.
            connect(CONTENT_TYPE_XML, null);

            // The CIMMethod header is "OpenEnumerateInstances".
            addHeaders("OpenEnumerateInstances", pNamePath);

            // The writer wraps the output stream.
            request = new CIMXMLRequestStreamWriter(getOutputStream());
            // The filter, timeout, continue-on-error and maximum count are all passed through
            // unchanged.
            request.enumerateInstances(pNamePath, propertyList, filterQueryLanguage, filterQuery,
                    operationTimeout, continueOnError, maxObjectCount);

            // Parser for the reply.
            CIMXMLResponseStreamParser response = new CIMXMLResponseStreamParser();
            // The result is cast to EnumerateResponse.
            return (EnumerateResponse<CIMInstance>) response.parseSimpleResponse(getInputStream(), pNamePath);
        }
        catch (XMLStreamException xmle)
        {
            // XML errors map to OPENENUMERATEINSTANCES.
            throw WBEMOperationErrors.getOtherFailureException(pNamePath, xmle.getMessage(),
                    WBEMOperation.OPENENUMERATEINSTANCES, pNamePath.getObjectName());
        }
        catch (IOException ioe)
        {
            // IO errors map to OPENENUMERATEINSTANCES.
            throw WBEMOperationErrors.getOtherFailureException(pNamePath, ioe.getMessage(),
                    WBEMOperation.OPENENUMERATEINSTANCES, pNamePath.getObjectName());
        }
        finally
        {
            // Release the connection.
            connectionDone();
            if (null != request)
            {
                // Close the writer if present.
                request.close();
            }
        }
    }

    /**
     * @see WBEMClient#enumerateQualifierTypes(CIMObjectPath)
     */
    public CloseableIterator<CIMQualifierType<?>> enumerateQualifierTypes(CIMObjectPath pNamePath)
            throws WBEMException
    {
        // Check for empty namespace
        if (null == pNamePath || null == pNamePath.getNamespace())
        {
            // Only the namespace is required; a null object name is allowed and is passed on to
            // the error helper as null if the exchange fails.
            throw new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER, getMessage("ERROR_CNN_NULL", null));
        }

        // Writer initialised to null.
        CIMXMLRequestStreamWriter request = null;
        try
        {
            // Connect after validation.
            connect(CONTENT_TYPE_XML, null);

            // The CIMMethod header is "EnumerateQualifiers".
            addHeaders("EnumerateQualifiers", pNamePath);

            // The writer wraps the output stream.
            request = new CIMXMLRequestStreamWriter(getOutputStream());
            // Only the path is written; this request has no other options.
            request.enumerateQualifierTypes(pNamePath);

            // Parser for the reply.
            CIMXMLResponseStreamParser response = new CIMXMLResponseStreamParser();
            // The result is cast to an iterator of qualifier types with a wildcard value type.
            return (CloseableIterator<CIMQualifierType<?>>) response.parseSimpleResponse(getInputStream(), pNamePath);
        }
        catch (XMLStreamException xmle)
        {
            // XML errors map to ENUMERATEQUALIFIERTYPES.
            throw WBEMOperationErrors.getOtherFailureException(pNamePath, xmle.getMessage(),
                    WBEMOperation.ENUMERATEQUALIFIERTYPES, pNamePath.getObjectName());
        }
        catch (IOException ioe)
        {
            // IO errors map to ENUMERATEQUALIFIERTYPES.
            throw WBEMOperationErrors.getOtherFailureException(pNamePath, ioe.getMessage(),
                    WBEMOperation.ENUMERATEQUALIFIERTYPES, pNamePath.getObjectName());
        }
        finally
        {
            // Release the connection.
            connectionDone();
            if (null != request)
            {
                // Close the writer if present.
                request.close();
            }
        }
    }

    /**
     * @see WBEMClient#execQuery(CIMObjectPath, String, String)
     */
    public CloseableIterator<CIMInstance> execQuery(CIMObjectPath pPath, String pQuery,
            String pQueryLanguage) throws WBEMException
    {
        // The query language is checked first, so when both strings are empty the caller sees the
        // ERROR_CQL_NULL message. An empty string is rejected the same way as null.
        if (null == pQueryLanguage || 0 == pQueryLanguage.length())
        {
            throw new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER, getMessage("ERROR_CQL_NULL", null));
        }
        // The query text is checked after the language, with the same null-or-empty rule; pPath
        // itself is not checked.
        if (null == pQuery || 0 == pQuery.length())
        {
            throw new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER, getMessage("ERROR_CQF_NULL", null));
        }

        // Writer initialised to null.
        CIMXMLRequestStreamWriter request = null;
        try
        {
            // Connect after the string checks pass.
            connect(CONTENT_TYPE_XML, null);

            // The CIMMethod header is "ExecQuery", with the namespace taken from pPath.
            addHeaders("ExecQuery", pPath);

            // The writer wraps the output stream.
            request = new CIMXMLRequestStreamWriter(getOutputStream());
            // Note the argument order: the query comes before the language, both in this method's
            // parameters and in the writer call.
            request.execQuery(pPath, pQuery, pQueryLanguage);

            // Parser for the reply.
            CIMXMLResponseStreamParser response = new CIMXMLResponseStreamParser();
            // The result is cast to an iterator of instances.
            return (CloseableIterator<CIMInstance>) response.parseSimpleResponse(getInputStream(), pPath);
        }
        catch (XMLStreamException xmle)
        {
            // XML errors map to EXECUTEQUERY.
            throw WBEMOperationErrors.getOtherFailureException(pPath, xmle.getMessage(),
                    WBEMOperation.EXECUTEQUERY, pPath.getObjectName());
        }
        catch (IOException ioe)
        {
            // IO errors map to EXECUTEQUERY.
            throw WBEMOperationErrors.getOtherFailureException(pPath, ioe.getMessage(),
                    WBEMOperation.EXECUTEQUERY, pPath.getObjectName());
        }
        finally
        {
            // Release the connection.
            connectionDone();
            if (null != request)
            {
                // Close the writer if present.
                request.close();
            }
        }
    }

    /**
     * @see WBEMClient#execQueryInstances(CIMObjectPath, String, String,
     * boolean, UnsignedInteger32, boolean, UnsignedInteger32, CIMClass)
     */
    public EnumerateResponse<CIMInstance> execQueryInstances(CIMObjectPath pPath,
            String pQuery, String pQueryLanguage, boolean pReturnResultProperty,
            UnsignedInteger32 timeout, boolean pContinueOnError, UnsignedInteger32 maxObjectCount,
            CIMClass returnClass) throws WBEMException
    {
        // No argument check is done here; the query strings and returnClass go straight to the
        // writer.
        CIMXMLRequestStreamWriter request = null;
        try
        {
            // Connect with the XML content type.
            connect(CONTENT_TYPE_XML, null);

            // The CIMMethod header is "OpenQueryInstances".
            addHeaders("OpenQueryInstances", pPath);

            // The writer wraps the output stream.
            request = new CIMXMLRequestStreamWriter(getOutputStream());
            // The return-result-property flag and returnClass are forwarded unchanged, along with
            // the timeout and count.
            request.execQueryInstances(pPath, pQuery, pQueryLanguage, pReturnResultProperty,
                    timeout, pContinueOnError, maxObjectCount, returnClass);

            // Parser for the reply.
            CIMXMLResponseStreamParser response = new CIMXMLResponseStreamParser();
            // The result is cast to EnumerateResponse.
            return (EnumerateResponse<CIMInstance>) response.parseSimpleResponse(getInputStream(), pPath);
        }
        catch (XMLStreamException xmle)
        {
            // XML errors map to OPENQUERYINSTANCES.
            throw WBEMOperationErrors.getOtherFailureException(pPath, xmle.getMessage(),
                    WBEMOperation.OPENQUERYINSTANCES, pPath.getObjectName());
        }
        catch (IOException ioe)
        {
            // IO errors map to OPENQUERYINSTANCES.
            throw WBEMOperationErrors.getOtherFailureException(pPath, ioe.getMessage(),
                    WBEMOperation.OPENQUERYINSTANCES, pPath.getObjectName());
        }
        finally
        {
            // Release the connection.
            connectionDone();
            if (null != request)
            {
                // Close the writer if present.
                request.close();
            }
        }
    }

    /**
     * @see WBEMClient#getClass(CIMObjectPath, boolean, boolean)
     */
    public CIMClass getClass(CIMObjectPath pClassPath, boolean pLocalOnly,
            boolean pIncludeQualifiers) throws WBEMException
    {
        // Check for empty path
        if (null == pClassPath || null == pClassPath.getObjectName())
        {
            // Only the class name is required here; unlike deleteClass, the namespace is not
            // checked before it is used in addHeaders.
            throw new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER, getMessage("ERROR_CCN_NULL", null));
        }

        // Writer initialised to null.
        CIMXMLRequestStreamWriter request = null;
        try
        {
            // Connect after validation.
            connect(CONTENT_TYPE_XML, null);

            // The CIMMethod header is "GetClass".
            addHeaders("GetClass", pClassPath);

            // The writer wraps the output stream.
            request = new CIMXMLRequestStreamWriter(getOutputStream());
            // The local-only and include-qualifiers flags go to the writer unchanged.
            request.getClass(pClassPath, pLocalOnly, pIncludeQualifiers);

            // Parser for the reply.
            CIMXMLResponseStreamParser response = new CIMXMLResponseStreamParser();
            // The single returned object is cast to CIMClass.
            return (CIMClass) response.parseSimpleResponse(getInputStream(), pClassPath);
        }
        catch (XMLStreamException xmle)
        {
            // XML errors map to GETCLASS.
            throw WBEMOperationErrors.getOtherFailureException(pClassPath, xmle.getMessage(),
                    WBEMOperation.GETCLASS, pClassPath.getObjectName());
        }
        catch (IOException ioe)
        {
            // IO errors map to GETCLASS.
            throw WBEMOperationErrors.getOtherFailureException(pClassPath, ioe.getMessage(),
                    WBEMOperation.GETCLASS, pClassPath.getObjectName());
        }
        finally
        {
            // Release the connection.
            connectionDone();
            if (null != request)
            {
                // Close the writer if present.
                request.close();
            }
        }
    }

    /**
     * Returns the default standard port for non-encrypted communication.
     */
    protected String getDefaultHTTPPort()
    {
        // The port is returned as the string constant "5988"; the base class decides when a
        // default port is needed.
        return STANDARD_HTTPPORT;
    }

    /**
     * Returns the default standard port for encrypted communication.
     */
    protected String getDefaultHTTPSPort()
    {
        // The encrypted default is the string "5989", returned the same way as the plain HTTP
        // port.
        return STANDARD_HTTPSPORT;
    }

    /**
     * @see WBEMClient#getInstance(CIMObjectPath, String[])
     */
    public CIMInstance getInstance(final CIMObjectPath pInstancePath, final String[] propertyList)
            throws WBEMException
    {
        // Check for empty path
        if (null == pInstancePath || null == pInstancePath.getObjectName())
        {
            // Only the object name is checked; the namespace must still be non-null for
            // addHeaders.
            throw new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER, getMessage("ERROR_CIN_NULL", null));
        }

        // Writer initialised to null.
        CIMXMLRequestStreamWriter request = null;
        try
        {
            // Connect after validation.
            connect(CONTENT_TYPE_XML, null);

            // The CIMMethod header is "GetInstance".
            addHeaders("GetInstance", pInstancePath);

            // The writer wraps the output stream.
            request = new CIMXMLRequestStreamWriter(getOutputStream());
            // The property list may be null and is passed through as given.
            request.getInstance(pInstancePath, propertyList);

            // Parser for the reply.
            CIMXMLResponseStreamParser response = new CIMXMLResponseStreamParser();
            // The single returned object is cast to CIMInstance.
            return (CIMInstance) response.parseSimpleResponse(getInputStream(), pInstancePath);
        }
        catch (XMLStreamException xmle)
        {
            // XML errors map to GETINSTANCE.
            throw WBEMOperationErrors.getOtherFailureException(pInstancePath, xmle.getMessage(),
                    WBEMOperation.GETINSTANCE, pInstancePath.getObjectName());
        }
        catch (IOException ioe)
        {
            // Here the IOException's localized message is used, unlike most operations, which use
            // getMessage.
            throw WBEMOperationErrors.getOtherFailureException(pInstancePath, ioe.getLocalizedMessage(),
                    WBEMOperation.GETINSTANCE, pInstancePath.getObjectName());
        }
        finally
        {
            // Release the connection.
            connectionDone();
            if (null != request)
            {
                // Close the writer if present.
                request.close();
            }
        }
    }

    /**
     * @see WBEMClient#getInstances(CIMObjectPath, String, UnsignedInteger32)
     */
    public EnumerateResponse<CIMInstance> getInstances(final CIMObjectPath pInstancePath,
            final String pEnumerationContext, final UnsignedInteger32 pMaxObjectsCount)
            throws WBEMException
    {
        // This pull request does no argument check; the context string is sent as given.
        CIMXMLRequestStreamWriter request = null;
        try
        {
            // Connect with the XML content type.
            connect(CONTENT_TYPE_XML, null);

            // The CIMMethod header is "PullInstances".
            addHeaders("PullInstances", pInstancePath);

            // The writer wraps the output stream.
            request = new CIMXMLRequestStreamWriter(getOutputStream());
            // The path, context and maximum count go to the writer.
            request.getInstances(pInstancePath, pEnumerationContext, pMaxObjectsCount);

            // Parser for the reply.
            CIMXMLResponseStreamParser response = new CIMXMLResponseStreamParser();
            // The result is cast to EnumerateResponse.
            return (EnumerateResponse<CIMInstance>) response.parseSimpleResponse(getInputStream(), pInstancePath);
        }
        catch (XMLStreamException xmle)
        {
            // XML errors map to PULLINSTANCES.
            throw WBEMOperationErrors.getOtherFailureException(pInstancePath, xmle.getMessage(),
                    WBEMOperation.PULLINSTANCES, pInstancePath.getObjectName());
        }
        catch (IOException ioe)
        {
            // IO errors map to PULLINSTANCES.
            throw WBEMOperationErrors.getOtherFailureException(pInstancePath, ioe.getMessage(),
                    WBEMOperation.PULLINSTANCES, pInstancePath.getObjectName());
        }
        finally
        {
            // Release the connection.
            connectionDone();
            if (null != request)
            {
                // Close the writer if present.
                request.close();
            }
        }
    }

    /**
     * @see WBEMClient#getInstancesWithPath(CIMObjectPath, String,
     * UnsignedInteger32)
     */
    public EnumerateResponse<CIMInstance> getInstancesWithPath(final CIMObjectPath pInstancePath,
            String pEnumerationContext, UnsignedInteger32 pMaxObjectCount)
            throws WBEMException
    {
        // Like getInstances, but the header and writer call request instances with their paths.
        CIMXMLRequestStreamWriter request = null;
        try
        {
            // Connect with the XML content type.
            connect(CONTENT_TYPE_XML, null);

            // The CIMMethod header is "PullInstancesWithPath".
            addHeaders("PullInstancesWithPath", pInstancePath);

            // The writer wraps the output stream.
            request = new CIMXMLRequestStreamWriter(getOutputStream());
            // The context and count are forwarded unchanged.
            request.getInstancesWithPath(pInstancePath, pEnumerationContext, pMaxObjectCount);

            // Parser for the reply.
            CIMXMLResponseStreamParser response = new CIMXMLResponseStreamParser();
            // The result is cast to EnumerateResponse.
            return (EnumerateResponse<CIMInstance>) response.parseSimpleResponse(getInputStream(), pInstancePath);
        }
        catch (XMLStreamException xmle)
        {
            // XML errors map to PULLINSTANCESWITHPATH.
            throw WBEMOperationErrors.getOtherFailureException(pInstancePath, xmle.getMessage(),
                    WBEMOperation.PULLINSTANCESWITHPATH, pInstancePath.getObjectName());
        }
        catch (IOException ioe)
        {
            // IO errors map to PULLINSTANCESWITHPATH.
            throw WBEMOperationErrors.getOtherFailureException(pInstancePath, ioe.getMessage(),
                    WBEMOperation.PULLINSTANCESWITHPATH, pInstancePath.getObjectName());
        }
        finally
        {
            // Release the connection.
            connectionDone();
            if (null != request)
            {
                // Close the writer if present.
                request.close();
            }
        }
    }

    /**
     * Returns the message corresponding to the given identifier from the
     * resource bundle.
     *
     * @param pID String identifier of the message to retrieve.
     * @param pArguments Array of objects to be inserted in the message.
     * @return Corresponding message to the identifier.
     */
    private String getMessage(String pID, Object[] pArguments)
    {
        // Stays null only until the lookup either succeeds or returns the fallback.
        String message = null;
        try
        {
            // The bundle is loaded on every call using the JVM default locale, not the locales
            // stored through setLocales.
            ResourceBundle labels = ResourceBundle.getBundle(BUNDLE_NAME, Locale.getDefault());
            // A missing key raises MissingResourceException, which the broad catch below handles.
            message = labels.getString(pID);
        }
        catch (Exception e)
        {
            // Any lookup failure, whether the bundle or the key is missing, yields this fixed text
            // plus the ID. For example, a missing ERROR_CC_NULL gives "Could not retrieve error
            // message with ID: ERROR_CC_NULL".
            return "Could not retrieve error message with ID: " + pID;
        }

        // A null argument array returns the bundle text untouched, so placeholders such as {0}
        // stay as they are.
        if (null == pArguments)
        {
            return message;
        }
        else
        {
            // With arguments, MessageFormat fills the placeholders: the text "Bad value {0}" with
            // {"x"} becomes "Bad value x". A malformed pattern would throw
            // IllegalArgumentException here, outside the try block.
            return MessageFormat.format(message, pArguments);
        }
    }

    /**
     * Returns the property associated with the provided name.
     *
     * @param pName Name of the property to return.
     * @return String containing the value of the property.
     */
    public String getProperty(String pName)
    {
        // Returns null for a name that was never set or was removed by passing null to
        // setProperty; the constructor defaults count as set.
        return mProperties.getProperty(pName);
    }

    /**
     * Returns the path to be used to send the POST requests.
     */
    protected String getProtocolPath()
    {
        // Every POST from this client targets "/cimom"; the base class reads it through this
        // override.
        return CIMOM_POST;
    }

    /**
     * @see WBEMClient#getQualifierType(CIMObjectPath)
     */
    public CIMQualifierType<?> getQualifierType(final CIMObjectPath pQualifierTypePath)
            throws WBEMException
    {
        // Check for empty path
        if (null == pQualifierTypePath || null == pQualifierTypePath.getObjectName())
        {
            // Only the object name is checked; the namespace must still be non-null for
            // addHeaders.
            throw new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER, getMessage("ERROR_CTN_NULL", null));
        }

        // Writer initialised to null.
        CIMXMLRequestStreamWriter request = null;
        try
        {
            // Connect after validation.
            connect(CONTENT_TYPE_XML, null);

            // The CIMMethod header is "GetQualifier".
            addHeaders("GetQualifier", pQualifierTypePath);

            // The writer wraps the output stream.
            request = new CIMXMLRequestStreamWriter(getOutputStream());
            // The qualifier path is written as the request body.
            request.getQualifierType(pQualifierTypePath);

            // Parser for the reply.
            CIMXMLResponseStreamParser response = new CIMXMLResponseStreamParser();
            // The returned object is cast to a qualifier type with a wildcard value type.
            return (CIMQualifierType<?>) response.parseSimpleResponse(getInputStream(), pQualifierTypePath);
        }
        catch (XMLStreamException xmle)
        {
            // XML errors map to GETQUALIFIERTYPE.
            throw WBEMOperationErrors.getOtherFailureException(pQualifierTypePath, xmle.getMessage(),
                    WBEMOperation.GETQUALIFIERTYPE, pQualifierTypePath.getObjectName());
        }
        catch (IOException ioe)
        {
            // IO errors use the localized message, as getInstance does.
            throw WBEMOperationErrors.getOtherFailureException(pQualifierTypePath, ioe.getLocalizedMessage(),
                    WBEMOperation.GETQUALIFIERTYPE, pQualifierTypePath.getObjectName());
        }
        finally
        {
            // Release the connection.
            connectionDone();
            if (null != request)
            {
                // Close the writer if present.
                request.close();
            }
        }
    }

    /**
     * @see WBEMClient#initialize(CIMObjectPath, Subject, Locale[])
     */
    public void initialize(CIMObjectPath pTarget, Subject pSubject, Locale[] pLocales)
            throws WBEMException
    {
        // Ensure not already initialized
        if (!mInitilized.compareAndSet(false, true))
        {
            // Every call after the first successful compareAndSet lands here until close() or a
            // failed initialization clears the flag. The test and the set are one atomic step, so
            // two threads can never both pass initialization.
            throw new WBEMException(getMessage("ALREADY_INITIALIZED", null));
        }

        // Verify the given name
        if (pTarget != null && pTarget.getScheme() != null)
        {
            // The locales are stored before logging and the client are set up; this assignment
            // stays in place even if initializeClient later fails.
            setLocales(pLocales);

            // Each log setting is read back as a string; a key removed through setProperty comes
            // back as null.
            String pmaxFileSize = mProperties.getProperty("javax.wbem.client.log.maxfilesize");
            String pNumfiles = mProperties.getProperty("javax.wbem.client.log.numfiles");
            // Unlike the other five keys, this one has no constructor default.
            String plogFolder = mProperties.getProperty("javax.wbem.client.log.dir");
            String pfileName = mProperties.getProperty("javax.wbem.client.log.filename");
            String pLogConsole = mProperties.getProperty("javax.wbem.client.log.console.enabled");
            String pLogFile = mProperties.getProperty("javax.wbem.client.log.file.enabled");

            // The six values are passed to the tracer in this exact order: size, count, folder,
            // file name, console switch, file switch.
            CIMClientTrace.initTrace(pmaxFileSize, pNumfiles, plogFolder, pfileName, pLogConsole, pLogFile);

            // done turns true only if initializeClient returns normally, so the finally block can
            // tell failure from success without catching the exception.
            boolean done = false;
            try
            {
                // The whole property table is handed over, so any extra keys set through
                // setProperty also reach the base class here.
                initializeClient(pTarget, pSubject, mProperties);
                // This line is reached only when initializeClient returns without throwing.
                done = true;
            }
            finally
            {
                // On failure the flag is cleared so a later initialize can retry, and the original
                // exception still propagates to the caller.
                if (!done)
                    mInitilized.set(false);
            }
        }
        else
        {
            // compareAndSet already set the flag, so it must be cleared before rejecting the
            // target; otherwise every later attempt would fail with ALREADY_INITIALIZED.
            mInitilized.set(false);
            // A null target or a target without a scheme is reported as IllegalArgumentException,
            // not as a WBEMException.
            throw new IllegalArgumentException(getMessage("ERROR_HOST_NOT_SPECIFIED", null));
        }
    }

    /**
     * @see javax.wbem.client.WBEMClient#invokeMethod(javax.cim.CIMObjectPath,
     * java.lang.String, javax.cim.CIMArgument[], javax.cim.CIMArgument[])
     */
    public Object invokeMethod(CIMObjectPath pName, String pMethodName,
            CIMArgument<?>[] inArgs, CIMArgument<?>[] outArgs) throws WBEMException
    {
        // A null path, object name or method name is rejected with IllegalArgumentException before
        // anything is logged or connected.
        if (null == pName || null == pName.getObjectName() || null == pMethodName)
        {
            throw new IllegalArgumentException(getMessage("ERROR_CMN_NULL", null));
        }

        // The call and both argument arrays are logged before the connection is opened.
        getClientLogger().invokeMethod(pName, pMethodName, inArgs, outArgs);

        CIMXMLRequestStreamWriter request = null;
        try
        {
            // Connect to the server
            connect(CONTENT_TYPE_XML, null);
            // The headers are built by hand instead of through addHeaders, because CIMObject must
            // carry the whole object path with its keys, not just the namespace.
            addHeader("CIMOperation", "MethodCall");
            // The CIMMethod header carries the extrinsic method name itself, not an operation
            // name.
            addHeader("CIMMethod", pMethodName);

            try
            {
                // Build the object path without scheme, host and port
                CIMObjectPath newOP = new CIMObjectPath(null, null, null, pName.getNamespace(),
                        pName.getObjectName(), pName.getKeys());
                // Escape the CIMObject name
                String newName = URLEncoder.encode(newOP.toString(), "UTF-8");
                // The encoded form of the path, without scheme, host or port, becomes the
                // CIMObject header value.
                addHeader("CIMObject", newName);
            }
            catch (UnsupportedEncodingException uee)
            {
                // If encoding is unsupported, the original pName's string is sent unescaped
                // instead of the stripped copy.
                addHeader("CIMObject", pName.toString());
            }

            // The writer wraps the output stream after all headers are set.
            request = new CIMXMLRequestStreamWriter(getOutputStream());
            // The writer receives the original pName, while only the header uses the stripped
            // copy.
            request.invokeMethod(pName, pMethodName, inArgs, outArgs);

            CIMXMLResponseStreamParser response = new CIMXMLResponseStreamParser();
            // The parser fills this list with the output arguments it reads, in response order.
            ArrayList<CIMArgument<?>> outArgList = new ArrayList<CIMArgument<?>>();
            // The method's return value comes back from the parser, and the output arguments
            // arrive in the list passed in.
            Object returnValue = response.parseInvokeMethodResponse(getInputStream(),
                    pName, outArgList);

            // Now match the retrieved OUT values with the initialized
            // out parameters array.
            for (int i = 0; i < outArgList.size(); i++)
            {
                // Output arguments are copied by position. With 3 parsed values and an outArgs of
                // length 2, slots 0 and 1 are filled and the third is dropped; with 1 parsed value
                // and length 3, slots 1 and 2 keep their previous contents. A null outArgs
                // receives nothing.
                if (null != outArgs && outArgs.length > i)
                {
                    // The caller's array is changed in place; the array object itself is not
                    // replaced.
                    outArgs[i] = outArgList.get(i);
                }
            }

            // The return value is returned as is, typed as Object.
            return returnValue;
        }
        catch (XMLStreamException xmle)
        {
            // XML errors map to INVOKEMETHOD.
            throw WBEMOperationErrors.getOtherFailureException(pName, xmle.getMessage(),
                    WBEMOperation.INVOKEMETHOD, pName.getObjectName());
        }
        catch (IOException ioe)
        {
            // IO errors map to INVOKEMETHOD.
            throw WBEMOperationErrors.getOtherFailureException(pName, ioe.getMessage(),
                    WBEMOperation.INVOKEMETHOD, pName.getObjectName());
        }
        finally
        {
            // Release the connection.
            connectionDone();
            if (null != request)
            {
                // Close the writer if present.
                request.close();
            }
        }
    }

    /**
     * @see WBEMClient#modifyClass(CIMClass)
     */
    public void modifyClass(CIMClass pModifiedClass) throws WBEMException
    {
        // Check for empty modified class
        if (null == pModifiedClass || null == pModifiedClass.getObjectPath())
        {
            // A missing class or path raises IllegalArgumentException here, whereas createClass
            // throws a WBEMException with the same message ID.
            throw new IllegalArgumentException(getMessage("ERROR_CC_NULL", null));
        }

        // The modification is logged before connecting.
        getClientLogger().modifyClass(pModifiedClass);

        // Writer initialised to null.
        CIMXMLRequestStreamWriter request = null;
        try
        {
            // Connect after the log entry.
            connect(CONTENT_TYPE_XML, null);

            // The CIMMethod header is "ModifyClass", with the namespace taken from the class path.
            addHeaders("ModifyClass", pModifiedClass.getObjectPath());

            // The writer wraps the output stream.
            request = new CIMXMLRequestStreamWriter(getOutputStream());
            // The whole modified class is written as the request body.
            request.modifyClass(pModifiedClass);

            // Parser for the reply.
            CIMXMLResponseStreamParser response = new CIMXMLResponseStreamParser();
            // The result is discarded; success means no exception.
            response.parseSimpleResponse(getInputStream(), pModifiedClass.getObjectPath());
        }
        catch (XMLStreamException xmle)
        {
            // XML errors map to MODIFYCLASS.
            throw WBEMOperationErrors.getOtherFailureException(pModifiedClass.getObjectPath(), xmle.getMessage(),
                    WBEMOperation.MODIFYCLASS, pModifiedClass.getObjectPath().getObjectName());
        }
        catch (IOException ioe)
        {
            // IO errors map to MODIFYCLASS.
            throw WBEMOperationErrors.getOtherFailureException(pModifiedClass.getObjectPath(), ioe.getMessage(),
                    WBEMOperation.MODIFYCLASS, pModifiedClass.getObjectPath().getObjectName());
        }
        finally
        {
            // Release the connection.
            connectionDone();
            if (null != request)
            {
                // Close the writer if present.
                request.close();
            }
        }
    }

    /**
     * @see WBEMClient#modifyInstance(CIMInstance, String[])
     */
    public void modifyInstance(CIMInstance pModifiedInstance, String[] propertyList)
            throws WBEMException
    {
        // Check for empty modified instance
        if (null == pModifiedInstance || null == pModifiedInstance.getObjectPath())
        {
            // A missing instance or path raises IllegalArgumentException, in contrast to
            // createInstance.
            throw new IllegalArgumentException(getMessage("ERROR_CI_NULL", null));
        }

        // The instance and the property list are logged before connecting.
        getClientLogger().modifyInstance(pModifiedInstance, propertyList);

        // Writer initialised to null.
        CIMXMLRequestStreamWriter request = null;
        try
        {
            // Connect after the log entry.
            connect(CONTENT_TYPE_XML, null);

            // The CIMMethod header is "ModifyInstance".
            addHeaders("ModifyInstance", pModifiedInstance.getObjectPath());

            // The writer wraps the output stream.
            request = new CIMXMLRequestStreamWriter(getOutputStream());
            // The property list is forwarded as given, null included.
            request.modifyInstance(pModifiedInstance, propertyList);

            // Parser for the reply.
            CIMXMLResponseStreamParser response = new CIMXMLResponseStreamParser();
            // The result is discarded.
            response.parseSimpleResponse(getInputStream(), pModifiedInstance.getObjectPath());
        }
        catch (XMLStreamException xmle)
        {
            // XML errors map to MODIFYINSTANCE.
            throw WBEMOperationErrors.getOtherFailureException(pModifiedInstance.getObjectPath(), xmle.getMessage(),
                    WBEMOperation.MODIFYINSTANCE, pModifiedInstance.getObjectPath().getObjectName());
        }
        catch (IOException ioe)
        {
            // IO errors map to MODIFYINSTANCE.
            throw WBEMOperationErrors.getOtherFailureException(pModifiedInstance.getObjectPath(), ioe.getMessage(),
                    WBEMOperation.MODIFYINSTANCE, pModifiedInstance.getObjectPath().getObjectName());
        }
        finally
        {
            // Release the connection.
            connectionDone();
            if (null != request)
            {
                // Close the writer if present.
                request.close();
            }
        }
    }

    /**
     * @see WBEMClient#referenceClasses(CIMObjectPath, String, String, boolean)
     */
    public CloseableIterator<CIMClass> referenceClasses(CIMObjectPath pSourcePath,
            String pResultClass, String pRole, boolean pIncludeQualifiers)
            throws WBEMException
    {
        // Check for null source path
        if (null == pSourcePath || null == pSourcePath.getObjectName())
        {
            // Rejected before logging or connecting, with the same message as the associator
            // methods.
            throw new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER, getMessage("ERROR_SOURCE_NULL", null));
        }

        // newTarget exists only for the log call; the request keeps pSourcePath.
        CIMObjectPath newTarget = null;
        // A keyed source path is logged as a class-level copy with null keys, exactly as in
        // associatorClasses.
        if (null != pSourcePath.getKeys())
        {
            newTarget = new CIMObjectPath(pSourcePath.getScheme(), pSourcePath.getHost(),
                    pSourcePath.getPort(), pSourcePath.getNamespace(), pSourcePath.getObjectName(),
                    null);
        }
        else
        {
            newTarget = pSourcePath;
        }
        // Logged before connecting, so failed calls are still recorded.
        getClientLogger().referenceClasses(newTarget, pResultClass, pRole, pIncludeQualifiers);

        // Writer initialised to null.
        CIMXMLRequestStreamWriter request = null;
        try
        {
            // Connect after logging.
            connect(CONTENT_TYPE_XML, null);

            // The CIMMethod header is "References", the same value referenceInstances sends.
            addHeaders("References", pSourcePath);

            // The writer wraps the output stream.
            request = new CIMXMLRequestStreamWriter(getOutputStream());
            // The result class, role and qualifier flag go to the writer unchanged.
            request.referenceClasses(pSourcePath, pResultClass, pRole, pIncludeQualifiers);

            // Parser for the reply.
            CIMXMLResponseStreamParser response = new CIMXMLResponseStreamParser();
            // The result is cast to an iterator of classes.
            return (CloseableIterator<CIMClass>) response.parseSimpleResponse(getInputStream(), pSourcePath);
        }
        catch (XMLStreamException xmle)
        {
            // XML errors map to REFERENCECLASSES.
            throw WBEMOperationErrors.getOtherFailureException(pSourcePath, xmle.getMessage(),
                    WBEMOperation.REFERENCECLASSES, pSourcePath.getObjectName());
        }
        catch (IOException ioe)
        {
            // IO errors map to REFERENCECLASSES.
            throw WBEMOperationErrors.getOtherFailureException(pSourcePath, ioe.getMessage(),
                    WBEMOperation.REFERENCECLASSES, pSourcePath.getObjectName());
        }
        finally
        {
            // Release the connection.
            connectionDone();
            if (null != request)
            {
                // Close the writer if present.
                request.close();
            }
        }
    }

    /**
     * @see WBEMClient#referenceInstances(CIMObjectPath, String, String,
     * String[])
     */
    public CloseableIterator<CIMInstance> referenceInstances(CIMObjectPath pSourcePath,
            String pResultClass, String pRole, String[] propertyList)
            throws WBEMException
    {
        // Check for null source path
        if (null == pSourcePath || null == pSourcePath.getObjectName())
        {
            // The same source-path check as the other reference and associator calls.
            throw new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER, getMessage("ERROR_SOURCE_NULL", null));
        }

        // Writer initialised to null.
        CIMXMLRequestStreamWriter request = null;
        try
        {
            // The connection is opened before logging, as in associatorInstances.
            connect(CONTENT_TYPE_XML, null);

            // The full keyed path is logged, unlike referenceClasses, which strips the keys.
            getClientLogger().referenceInstances(pSourcePath, pResultClass, pRole, propertyList);

            // The CIMMethod header "References" is shared with referenceClasses.
            addHeaders("References", pSourcePath);

            // The writer wraps the output stream.
            request = new CIMXMLRequestStreamWriter(getOutputStream());
            // The property list is passed through as given.
            request.referenceInstances(pSourcePath, pResultClass, pRole, propertyList);

            // Parser for the reply.
            CIMXMLResponseStreamParser response = new CIMXMLResponseStreamParser();
            // The result is cast to an iterator of instances.
            return (CloseableIterator<CIMInstance>) response.parseSimpleResponse(getInputStream(), pSourcePath);
        }
        catch (XMLStreamException xmle)
        {
            // XML errors map to OPENREFERENCES.
            throw WBEMOperationErrors.getOtherFailureException(pSourcePath, xmle.getMessage(),
                    WBEMOperation.OPENREFERENCES, pSourcePath.getObjectName());
        }
        catch (IOException ioe)
        {
            // IO errors map to OPENREFERENCES.
            throw WBEMOperationErrors.getOtherFailureException(pSourcePath, ioe.getMessage(),
                    WBEMOperation.OPENREFERENCES, pSourcePath.getObjectName());
        }
        finally
        {
            // Release the connection.
            connectionDone();
            if (null != request)
            {
                // Close the writer if present.
                request.close();
            }
        }
    }

    /**
     * @see WBEMClient#references(CIMObjectPath, String, String, String[],
     * String, String, UnsignedInteger32, boolean, UnsignedInteger32)
     */
    public EnumerateResponse<CIMInstance> references(CIMObjectPath pSourcePath,
            String pResultClass, String pRole, String[] propertyList,
            String pFilterQueryLanguage, String pFilterQuery, UnsignedInteger32 pOperationTimeout,
            boolean pContinueOnError, UnsignedInteger32 pMaxObjectCount)
            throws WBEMException
    {
        // The call is logged first, before any connection, and no argument check is made.
        getClientLogger().references(pSourcePath, pResultClass, pRole, propertyList,
                pFilterQueryLanguage, pFilterQuery, pOperationTimeout, pContinueOnError,
                pMaxObjectCount);

        // Writer initialised to null.
        CIMXMLRequestStreamWriter request = null;
        try
        {
            // Connect with the XML content type.
            connect(CONTENT_TYPE_XML, null);
            // The CIMMethod header is "OpenReferenceInstances".
            addHeaders("OpenReferenceInstances", pSourcePath);

            // The writer wraps the output stream.
            request = new CIMXMLRequestStreamWriter(getOutputStream());
            // The filter, timeout, continue flag and count go through to the writer unchanged.
            request.references(pSourcePath, pResultClass, pRole, propertyList,
                    pFilterQueryLanguage, pFilterQuery, pOperationTimeout, pContinueOnError,
                    pMaxObjectCount);

            // Parser for the reply.
            CIMXMLResponseStreamParser response = new CIMXMLResponseStreamParser();
            // The result is cast to EnumerateResponse.
            return (EnumerateResponse<CIMInstance>) response.parseSimpleResponse(getInputStream(), pSourcePath);
        }
        catch (XMLStreamException xmle)
        {
            // XML errors map to OPENREFERENCES.
            throw WBEMOperationErrors.getOtherFailureException(pSourcePath, xmle.getMessage(),
                    WBEMOperation.OPENREFERENCES, pSourcePath.getObjectName());
        }
        catch (IOException ioe)
        {
            // IO errors map to OPENREFERENCES.
            throw WBEMOperationErrors.getOtherFailureException(pSourcePath, ioe.getMessage(),
                    WBEMOperation.OPENREFERENCES, pSourcePath.getObjectName());
        }
        finally
        {
            // Release the connection.
            connectionDone();
            if (null != request)
            {
                // Close the writer if present.
                request.close();
            }
        }
    }

    /**
     * @see WBEMClient#setLocales(Locale[])
     */
    public void setLocales(final Locale[] pLocales)
    {
        // The caller's array reference is kept, not copied, so later changes to its elements are
        // seen here; null is stored as given.
        this.mLocales = pLocales;
    }

    /**
     * Places a name-value pair in the property list. If the name is found in
     * the property list, its value is replaced.
     *
     * @param pName Name of the property.
     * @param pValue New value of the property.
     */
    public void setProperty(String pName, String pValue)
    {
        // A null value deletes the entry, so getProperty then returns null; removing a constructor
        // default such as the log size makes initialize pass null for it.
        if (null == pValue)
        {
            mProperties.remove(pName);
        }
        else
        {
            // Any other name is stored or replaced in the table.
            mProperties.put(pName, pValue);
            // Only "https.protocols" is also copied into the JVM system properties, which are
            // shared by the whole process.
            if ("https.protocols".equals(pName))
            {
                // This is set only on a non-null value; removing the key through a null value
                // leaves the system property as it was.
                System.setProperty(pName, pValue);
            }
        }
    }

    /**
     * @see javax.wbem.client.WBEMClient#createQualifierType(javax.cim.CIMQualifierType)
     */
    public void createQualifierType(CIMQualifierType<?> qualifierType) throws WBEMException
    {
        // Creating a qualifier type sends the same SetQualifier request as modifying one.
        setQualifierType(qualifierType);
    }

    /**
     * @see javax.wbem.client.WBEMClient#modifyQualifierType(javax.cim.CIMQualifierType)
     */
    public void modifyQualifierType(CIMQualifierType<?> qualifierType) throws WBEMException
    {
        // Modification goes through the same SetQualifier path as creation.
        setQualifierType(qualifierType);
    }

    /**
     * @see javax.wbem.client.WBEMClient#setQualifierType(javax.cim.CIMQualifierType)
     */
    public void setQualifierType(final CIMQualifierType<?> pQualifierType) throws WBEMException
    {
        // A missing qualifier type or path raises IllegalArgumentException before anything else
        // runs.
        if (null == pQualifierType || null == pQualifierType.getObjectPath())
        {
            throw new IllegalArgumentException(getMessage("ERROR_CT_NULL", null));
        }

        // The path is read once and reused for parsing and for the error reports.
        final CIMObjectPath target = pQualifierType.getObjectPath();

        // Writer initialised to null.
        CIMXMLRequestStreamWriter request = null;
        try
        {
            // All three entry points log through createQualifierType, whichever of them was
            // called.
            getClientLogger().createQualifierType(pQualifierType);

            // Connect after logging.
            connect(CONTENT_TYPE_XML, null);

            // The CIMMethod header is "SetQualifier".
            addHeaders("SetQualifier", pQualifierType.getObjectPath());

            // The writer wraps the output stream.
            request = new CIMXMLRequestStreamWriter(getOutputStream());
            // The whole qualifier type is written as the request body.
            request.setQualifierType(pQualifierType);

            // Parser for the reply.
            CIMXMLResponseStreamParser response = new CIMXMLResponseStreamParser();
            // The result is discarded; only errors surface.
            response.parseSimpleResponse(getInputStream(), target);
        }
        catch (XMLStreamException xmle)
        {
            // XML errors map to CREATEQUALIFIERTYPE, even when the call came through
            // modifyQualifierType.
            throw WBEMOperationErrors.getOtherFailureException(target, xmle.getMessage(),
                    WBEMOperation.CREATEQUALIFIERTYPE, target.getObjectName());
        }
        catch (IOException ioe)
        {
            // IO errors use the localized message.
            throw WBEMOperationErrors.getOtherFailureException(target, ioe.getLocalizedMessage(),
                    WBEMOperation.CREATEQUALIFIERTYPE, target.getObjectName());
        }
        finally
        {
            // Release the connection.
            connectionDone();
            if (null != request)
            {
                // Close the writer if present.
                request.close();
            }
        }
    }

    /**
     * CIM XML Content type.
     */
    private static final String CONTENT_TYPE_XML = "application/xml";
    /**
     * Default CIM XML standard HTTP port.
     */
    private static final String STANDARD_HTTPPORT = "5988";

    /**
     * Default CIM XML standard HTTPS port.
     */
    private static final String STANDARD_HTTPSPORT = "5989";
    /** Path to use to map CIM XML requests to the server. */
    private static final String CIMOM_POST = "/cimom";
    /** Prefix of the message returned when a message cannot be read from the bundle. */
    private static final String ERROR = "Could not retrieve error message with ID: ";

    /**
     * ResourceBundle uses this base name with locale suffixes, so messages come from files named
     * after this class in the same package, with CIMXMLHTTPClient.properties as the base file.
     */
    private static final String BUNDLE_NAME = "com.ws.wbem.client.adapter.cimxml.CIMXMLHTTPClient";
    /** Used to prevent multiple calls to initialize. */
    private final AtomicBoolean mInitilized = new AtomicBoolean(false);

    /** The properties used to customize the Adapter behavior. */
    private final Properties mProperties;
}
