package com.ws.wbem.client.adapter.wsman;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.ws.cim.xmlcim.CIMXMLElementsParser;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.cim.CIMInstance;
import javax.wbem.listener.IndicationListener;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import org.xml.sax.SAXParseException;

/**
 * Accepts WBEM export requests over HTTP, answers them, and delivers queued indications to the
 * client listener on a background thread.
 */
class WSManagementListenerHandler implements HttpHandler {

  /*
   * Private embedded class to allow processing of indications on another
   * thread.
   */
  private class IndicationProcessor extends Thread {

  /**
   * Delivery runs while holding the mEventList lock, so anything that queues an indication waits
   * until the listener callback returns. Interrupts are ignored; the thread leaves this loop
   * once stop is called.
   */
  public void run() {
    
    for (;;) {
    
      synchronized(mEventList) {
        
        // The check is a loop, not a single wait, because the list can still be empty after a
        // wakeup.
        while (mEventList.isEmpty() && !mStopped) {
        
          try {
            
            mEventList.wait();
         
          } catch (InterruptedException ie) {
        	  // Ignore
          }
        }
        if (mStopped) {
          return;
        }
        
        try {
          mListener.indicationOccured(mPathList.remove(0),
              mEventList.remove(0));
        } catch (RuntimeException re) {
          // A failing listener call does not stop delivery of later indications
        }
      }
    }
  }
  }
  
  /** Reads export requests; configured once and shared by all requests. */
  private static final XMLInputFactory FACTORY = XMLInputFactory.newInstance();

  static {
    FACTORY.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
    FACTORY.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
  }

  private IndicationListener mListener;
  private String mIndicationURL;
  private final List<CIMInstance> mEventList = new ArrayList<CIMInstance>();
  private final List<String> mPathList = new ArrayList<String>();
  private boolean mStopped;

  public WSManagementListenerHandler(IndicationListener clientListener) {
    
    // Runs the private constructor first so that mIndicationURL starts as an empty string, not
    // null.
    this();

    mListener = clientListener;
    
    // Queued indications are delivered on a separate daemon thread
    IndicationProcessor indicationProcessor = new IndicationProcessor();
    indicationProcessor.setDaemon(true);
    // Each handler starts its own thread. It is a daemon thread so it does not keep the JVM alive.
    indicationProcessor.start();
    
  }

  private WSManagementListenerHandler() {
    this.mIndicationURL = "";
  }

  /**
   * Ends the delivery thread; indications still queued are not delivered.
   */
  void stop() {
    synchronized (mEventList) {
      mStopped = true;
      mEventList.notifyAll();
    }
  }

  public void addResponseHeaderFields(Headers rspHdrs) {
      rspHdrs.add("CIMOperation", "ExportMethodResponse");
  }

  public void handle(HttpExchange conn) throws IOException {

    try {

      // Any method other than POST gets a 501 with a short text body.
      if (!conn.getRequestMethod().equals("POST")) {
          String errRsp = "Not Implemented.";
          conn.sendResponseHeaders(HttpURLConnection.HTTP_NOT_IMPLEMENTED, errRsp.getBytes().length);
          OutputStream os = conn.getResponseBody();
          os.write(errRsp.getBytes());
          return;
      }

      
      Logger.getLogger("com.ws.wbem.client");

      Headers hdrs = conn.getRequestHeaders();

      String exportMethod = hdrs.getFirst("CIMExportMethod");
      // Only requests whose CIMExportMethod header is exactly "ExportIndication" are accepted. A
      // missing or different header also gets a 501.
      if (null == exportMethod || !exportMethod.equals("ExportIndication")) {
    	  String errRsp = "Missing header ExportIndication";
    	  conn.sendResponseHeaders(HttpURLConnection.HTTP_NOT_IMPLEMENTED, errRsp.getBytes().length);
    	  OutputStream os = conn.getResponseBody();
    	  os.write(errRsp.getBytes());
    	  return;
      }

      // The export request carries the indication as its last INSTANCE; it is queued for the
      // delivery thread.
      CIMInstance indication = parseInstance(conn.getRequestBody());
      if (indication == null) {
        throw new IOException("Missing INSTANCE element");
      }
      synchronized (mEventList) {
        // Each queued indication keeps the path it arrived with, which is used on delivery.
        mPathList.add(conn.getRequestURI().getPath());
        mEventList.add(indication);
        mEventList.notifyAll();
      }
    
      // -- return normal response
      addResponseHeaderFields(conn.getResponseHeaders());
      // A length of 0 makes HttpExchange send a chunked body of any length.
      conn.sendResponseHeaders(HttpURLConnection.HTTP_OK, 0);
    } catch (Exception e) {
      
      new DataOutputStream(conn.getResponseBody());
      
      StringBuilder message = new StringBuilder(
      "XML Parsing error: <b>Parse Error with Request:\n");

      if (e instanceof SAXParseException) {
	
          SAXParseException spe = (SAXParseException)e;
          message = message.append("** URI: ");
          message = message.append(spe.getSystemId());
          message = message.append('\n');
          message = message.append("** Line: ");
          message = message.append(spe.getLineNumber());
          message = message.append('\n');
      }
      
      message = message.append("</b>");
      String errRsp = message.toString();
      // Any failure gets a 500 whose body is HTML-style text. SAX parse errors also add the system
      // id and the line number.
      conn.sendResponseHeaders(HttpURLConnection.HTTP_INTERNAL_ERROR, errRsp.getBytes().length);
      OutputStream os = conn.getResponseBody();
      os.write(errRsp.getBytes());
      return;
      
    } finally {
        // Both streams are closed on every path, including the early 501 returns.
        conn.getRequestBody().close();
        conn.getResponseBody().close();
    }
  }

  /**
   * Reads the last INSTANCE element of an export request; null if it holds none.
   */
  private static CIMInstance parseInstance(InputStream pIn) throws Exception {
    XMLStreamReader reader = FACTORY.createXMLStreamReader(pIn);
    CIMInstance ci = null;
    while (reader.hasNext()) {
      if (XMLStreamConstants.START_ELEMENT == reader.next() && "INSTANCE".equals(reader.getLocalName())) {
        ci = CIMXMLElementsParser.parseInstance(reader, null);
      }
    }
    reader.close();
    return ci;
  }

  public void setIndicationURL(String pIndicationURL) {
    this.mIndicationURL = pIndicationURL;
  }

}
