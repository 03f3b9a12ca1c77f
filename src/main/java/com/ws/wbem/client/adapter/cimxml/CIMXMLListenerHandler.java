package com.ws.wbem.client.adapter.cimxml;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.ws.cim.xmlcim.CIMXMLElementsParser;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.cim.CIMInstance;
import javax.wbem.listener.IndicationListener;
import javax.xml.namespace.QName;
import javax.xml.stream.Location;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.xml.sax.SAXParseException;

/**
 * This is the default implementation of an HttpHandler for the HttpServer from
 * the Sun provider implementation. It is responsible for handling
 * {@link javax.cim.CIMInstance}s handed in over XML-CIM.
 * 
 * Most CIMOMs implement this listener interface by formulating an ExportMethod
 * and wrapping the instance that has been indicated into said ExportMethod.
 * This handler peeks into the XML structure of the request, extracts the
 * instance and hands it to
 * IndicationListener.indicationOccured(uri, cimInstance).
 * 
 * @see javax.wbem.listener.WBEMListener
 * @see javax.wbem.listener.IndicationListener
 * @see javax.cim.CIMInstance
 * @see com.sun.net.httpserver.HttpHandler
 */
public class CIMXMLListenerHandler implements HttpHandler
{

    /**
     * The listener that receives the parsed indications
     */
    private final IndicationListener mListener;

    /**
     * indication URL
     */
    private String mIndicationURL;

    /**
     * Factory for the readers parsing incoming requests.
     */
    private final XMLInputFactory mFactory;

    /**
     * Creates a handler passing indications to the given listener.
     * 
     * @param clientListener
     *            The listener receiving the indications.
     */
    public CIMXMLListenerHandler(IndicationListener clientListener)
    {
        mListener = clientListener;
        // Each handler has its own factory, configured once and reused for every request.
        mFactory = XMLInputFactory.newInstance();
        // Coalescing delivers adjacent text, including CDATA, as one CHARACTERS event.
        mFactory.setProperty(XMLInputFactory.IS_COALESCING, true);
        // Entities declared in a request body cannot pull in external content.
        mFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        // Document type declarations in a request body are not processed.
        mFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
    }

    public void addResponseHeaderFields(Headers outHeaders)
    {
        // Added only on the ExportIndication path. The 501 and 400 responses are sent without this
        // header.
        outHeaders.add("CIMOperation", "ExportMethodResponse");
    }

    /**
     * In this handler we will deal with incoming HttpExchanges.
     */
    @Override
    public void handle(HttpExchange conn) throws IOException
    {
        try
        {
            // Anything other than POST gets 501 and no parsing.
            if (!conn.getRequestMethod().equals("POST"))
            {
                String errRsp = "Not Implemented.";

                // The declared length must equal the bytes written next, so both use the same
                // getBytes() call.
                conn.sendResponseHeaders(HttpURLConnection.HTTP_NOT_IMPLEMENTED,
                        errRsp.getBytes().length);

                OutputStream os = conn.getResponseBody();
                os.write(errRsp.getBytes());

                return;
            }

            Logger log = Logger.getLogger("com.ws.wbem.client");

            // Only ExportIndication export methods are accepted
            Headers hdrs = conn.getRequestHeaders();
            String exportMethod = hdrs.getFirst("CIMExportMethod");

            // Exact, case-sensitive match on the header value.
            if ((null == exportMethod) || !exportMethod.equals("ExportIndication"))
            {
                String errRsp = "Missing header ExportIndication";

                conn.sendResponseHeaders(
                        HttpURLConnection.HTTP_BAD_REQUEST,
                        errRsp.getBytes().length);

                OutputStream os = conn.getResponseBody();
                os.write(errRsp.getBytes());

                return;
            }

            // Path only; any query string is not part of the URL handed to the listener.
            mIndicationURL = conn.getRequestURI().getPath();

            // Send appropriate headers ...
            addResponseHeaderFields(conn.getResponseHeaders());

            // Get the instance from the incoming stream.
            String[] messageID = new String[1];
            XMLStreamReader reader = mFactory
                    .createXMLStreamReader(conn.getRequestBody());

            CIMInstance ci = parseInstance(reader, messageID);

            // Exceptions thrown by the client listener are logged and not rethrown, so the sender
            // still gets a 200 acknowledgement.
            try
            {
                mListener.indicationOccured(mIndicationURL, ci);
            } catch (Throwable th)
            {
                log.log(Level.SEVERE,
                        "Caught exception when processing indication for URL: "
                                + mIndicationURL, th);

            }

            // Export method response echoing the request's message ID
            String resp = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CIM DTDVERSION=\"2.0\" CIMVERSION=\"2.0\"><MESSAGE ID=\"%s\" PROTOCOLVERSION=\"1.0\"><SIMPLEEXPRSP><EXPMETHODRESPONSE NAME=\"ExportIndication\"></EXPMETHODRESPONSE></SIMPLEEXPRSP></MESSAGE></CIM>";

            // If the request had no MESSAGE ID, null reaches String.format and the attribute
            // becomes the text "null".
            resp = String.format(resp, escapeAttribute(messageID[0]));
            byte[] respBytes = resp.getBytes(StandardCharsets.UTF_8);
            conn.sendResponseHeaders(HttpURLConnection.HTTP_OK,
                    respBytes.length);

            OutputStream os = conn.getResponseBody();
            os.write(respBytes);
        } catch (Exception e)
        {
            // Error message back to issuer
            @SuppressWarnings("unused")
            DataOutputStream respOS = new DataOutputStream(
                    conn.getResponseBody());
            StringBuilder message = new StringBuilder(
                    "XML Parsing error: <b>Parse Error with Request:\n");

            if (e instanceof SAXParseException)
            {
                SAXParseException spe = (SAXParseException) e;

                message = message.append("** URI: ").append(spe.getSystemId())
                        .append('\n');
                message = message.append("** Line: ").append(
                        spe.getLineNumber()).append('\n');
            } else if (e instanceof XMLStreamException
                    && ((XMLStreamException) e).getLocation() != null)
            {
                Location loc = ((XMLStreamException) e).getLocation();

                message = message.append("** URI: ").append(loc.getSystemId())
                        .append('\n');
                message = message.append("** Line: ").append(
                        loc.getLineNumber()).append('\n');
            }
            message.append("</b>");

            String errRsp = message.toString();

            // Any failure in handle, including XML parse errors, is reported as 500.
            conn.sendResponseHeaders(HttpURLConnection.HTTP_INTERNAL_ERROR,
                    errRsp.getBytes().length);

            OutputStream os = conn.getResponseBody();
            os.write(errRsp.getBytes());
        } finally
        {
            /*
             * HttpExchange streams reference the underlying TCP/IP connection
             * and have to be closed explicitly to free system resources.
             */
            conn.getRequestBody().close();
            // Both streams are closed in every path, including early returns.
            conn.getResponseBody().close();
        }
    }

    /**
     * Actually parse out the instance from the incoming XML data stream, and
     * record the message ID of the request.
     * 
     * @param reader
     *            Reader over the request body; closed when done.
     * @param messageID
     *            Receives the ID of the MESSAGE element in its first slot.
     * @return The parsed instance, or <code>null</code> if there was none.
     * @throws XMLStreamException
     */
    private CIMInstance parseInstance(XMLStreamReader reader, String[] messageID)
            throws XMLStreamException
    {
        // The reader starts at START_DOCUMENT, so this advances to the first real event.
        int eventType = reader.next();
        QName startTag = null;
        CIMInstance ci = null;

        while (eventType != XMLStreamConstants.END_DOCUMENT)
        {
            switch (eventType)
            {
            case XMLStreamConstants.START_ELEMENT:
                startTag = reader.getName();

                if (null != startTag)
                {
                    if ("INSTANCE".equals(startTag.getLocalPart()))
                    {
                        // Each INSTANCE element overwrites ci, so only the last one in the request
                        // is returned.
                        ci = CIMXMLElementsParser
                                .parseInstance(reader, null);
                    } else if ("MESSAGE".equals(startTag.getLocalPart()))
                    {
                        // The ID is read without a namespace. It stays null when absent, and a
                        // later MESSAGE element overwrites it.
                        messageID[0] = reader.getAttributeValue(null, "ID");
                    }
                }
                break;

            case XMLStreamConstants.END_ELEMENT:
                QName qName = reader.getName();
                if (qName.getLocalPart().equals("INSTANCE"))
                {
                    // Done here ..
                }
                break;
            }

            eventType = reader.next();
        }

        // Closing the reader does not close the request body; handle closes that in its finally
        // block.
        reader.close();

        // Null when the body has no INSTANCE element, and it is passed on to the listener as null.
        return ci;
    }

    public void setIndicationURL(String pIndicationURL)
    {
        // handle overwrites this field on every accepted request.
        mIndicationURL = pIndicationURL;
    }

    /**
     * Encode a value for use inside a double quoted XML attribute.
     * 
     * @param value
     *            The attribute value; may be <code>null</code>.
     * @return The encoded value, or <code>null</code> if value was
     *         <code>null</code>.
     */
    private static String escapeAttribute(String value)
    {
        // Null passes through, so the caller's String.format prints "null".
        if (null == value) return null;
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            // Single pass, so earlier replacements are never re-escaped. For example, a"b<c
            // becomes a&quot;b&lt;c.
            switch (c)
            {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&apos;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
