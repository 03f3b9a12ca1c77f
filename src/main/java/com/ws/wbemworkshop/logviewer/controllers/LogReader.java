/*
 * Turns an XML log file into a list of Record objects through SAX callbacks. parseDocument hands
 * the file to a SAX parser with this object as the handler. startElement raises a flag for the
 * element being read, characters appends text to the buffer that flag selects, and endElement
 * copies that text onto the current record and stores each finished record. Build the reader with
 * the path constructor, call parseDocument, then read getRecords, getHasErrorsValue and
 * getExceptions; parse failures are collected rather than thrown.
 */
package com.ws.wbemworkshop.logviewer.controllers;

import com.ws.wbemworkshop.logviewer.models.Record;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class LogReader extends DefaultHandler  {

    private List<Record>        mRecords;
    /**
     * Record being filled between a record start tag and its end tag; every setter call in
     * endElement writes here, so field elements are expected inside a record element.
     */
    private Record 				mCurrentRecord;

    private String mFilePath;
    private boolean mHasErrors;
    private StringBuffer mExceptions;

    /**
     * Each flag marks whose text is being read. The six single-value flags are all cleared at any
     * end tag, while bmessage and bException clear only at their own end tag because their text
     * can span nested elements.
     */
    private boolean bException = false;
	private boolean bdate = false;
	private boolean bmillis = false;
	private boolean bsequence = false;
	private boolean blogger = false;
	private boolean blevel = false;
	private boolean bthread = false;
	private boolean bmessage = false;

    private StringBuffer mTextBuffer; // To support reading the text in a log element we add a class variable
	private StringBuffer mMessageBuffer;
	/**
	 * Holds the text of the current single-value field; startElement empties it at every start
	 * tag, so it contains only text seen since the latest one.
	 */
	private StringBuffer mFieldBuffer = new StringBuffer();

	/**
	 * Resolves only file-scheme system identifiers by opening the path after the scheme; any other
	 * scheme or any failure returns null, which leaves resolution to the parser's default.
	 */
	class MyResolver implements EntityResolver {
	    
	    @Override
		public InputSource resolveEntity(String publicId, String systemId) {
	        try {
	            URI uri = new URI(systemId);
	            if (!"file".equals(uri.getScheme())) {
	                return null;
	            }
	            String filename = uri.getSchemeSpecificPart();
	            return new InputSource(new FileReader(filename));
	        }
	        catch (Exception e) {
	            // not handle.
	            return null;
	        }
	    }
	}

    public LogReader() {
    }

    /**
     * Only this constructor creates the record list, the error buffer and the path that
     * parseDocument and endElement depend on.
     */
    public LogReader(String filePath) {
        this.mRecords = new ArrayList<>();

        this.mFilePath = filePath;
        this.mHasErrors = false;
        this.mExceptions = new StringBuffer();

    }


    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        // Cleared on every start tag, not only field tags, so text from an earlier element never
        // leaks into the next field value.
        mFieldBuffer.setLength(0);
    	
        if (qName.equalsIgnoreCase("record")) {
            mCurrentRecord = new Record();
        }
        
        if (qName.equalsIgnoreCase("date")) {
            bdate = true;
        }
        
        if (qName.equalsIgnoreCase("millis")) {
            bmillis = true;
        }
        
        if (qName.equalsIgnoreCase("sequence")) {
            bsequence = true;
        }
        
        if (qName.equalsIgnoreCase("logger")) {
            blogger = true;
        }
        
        if (qName.equalsIgnoreCase("level")) {
            blevel = true;
        }
        
        if (qName.equalsIgnoreCase("thread")) {
            bthread = true;
        }
        // A message tag inside an exception element does not start a record message; its text is
        // still appended to the stack trace buffer, because bException stays set until the
        // exception end tag.
        if (qName.equalsIgnoreCase("message") && (!bException)) {
            bmessage = true;
            mMessageBuffer = new StringBuffer();
        }
        if (qName.equalsIgnoreCase("exception")) {
            bException = true;
            // A fresh buffer per exception element keeps one record's stack trace out of the next.
            mTextBuffer = new StringBuffer();
        }
    }
    
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // For <level>INFO</level>, startElement emptied the buffer and set blevel, characters
        // appended INFO, so here setLevel receives INFO.
        String field = mFieldBuffer.toString();
        if (bdate) {
            mCurrentRecord.setDate(field);
        }

        if (bmillis) {
            mCurrentRecord.setMilli(field);
        }

        if (bsequence) {
            mCurrentRecord.setSequence(field);
        }

        if (blogger) {
            mCurrentRecord.setLogger(field);
        }

        if (blevel) {
            mCurrentRecord.setLevel(field);
        }

        if (bthread) {
            mCurrentRecord.setThread(field);
        }
        // Cleared at every end tag so the next element's text is not written into a field that has
        // already ended.
        bdate = bmillis = bsequence = blogger = blevel = bthread = false;
        if (qName.equalsIgnoreCase("message") && bmessage) {
            mCurrentRecord.setMessage(mMessageBuffer.toString());
            bmessage = false;
        }
        if (qName.equalsIgnoreCase("exception") && bException) {
        	mCurrentRecord.setStackTrace(mTextBuffer.toString());

            bException = false;
        }
        if (qName.equalsIgnoreCase("record")) {
            // The record number is the list size after adding, so the third record read gets the
            // number 3.
            mRecords.add(mCurrentRecord);
            mCurrentRecord.setRecord(String.valueOf(mRecords.size()));
        }
    }

    public StringBuffer getExceptions() {
        return mExceptions;
    }

    public boolean getHasErrorsValue() {
        return mHasErrors;
    }

    public List<Record> getRecords() {
        return mRecords;
    }

    @Override
    public void startDocument() {
    }
    
    @Override
    public void endDocument() {
    }

    /**
     * Single-value fields collect their text across characters() calls and are set at their end
     * tag. Message and exception text is appended across every call until the matching end tag.
     */
    @Override
    public void characters(char ch[],
        int start,
        int length)
    throws SAXException {

        String s = new String(ch, start, length);
        
        // The same text can go to several buffers; inside an exception element message text goes
        // to both mMessageBuffer only if bmessage was set before the exception began.
        if (bdate || bmillis || bsequence || blogger || blevel || bthread) {
            mFieldBuffer.append(s);
        }

        if (bmessage) {
            mMessageBuffer.append(s);
        }
        if (bException) {
            mTextBuffer.append(s);
        }
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) {
    }

    public void parseDocument() {
        // parse
        SAXParserFactory spf = SAXParserFactory.newInstance();
        try {
            SAXParser sp = spf.newSAXParser();
            
            XMLReader xmlReader = sp.getXMLReader();

            File file = new File(mFilePath);

            // Do not load the external DTD and do not validate against it
            xmlReader.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
            xmlReader.setFeature( "http://xml.org/sax/features/validation", false );
            // Do not resolve external entities declared in the document
            xmlReader.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            xmlReader.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );

            // Blocks until the whole file is read, driving startElement, characters and endElement
            // in document order.
            sp.parse(file, this);
        } catch (SAXException se) {
            // Every failure sets mHasErrors and appends the exception text; records completed
            // before the failure remain in mRecords.
            mHasErrors = true;
            mExceptions.append(se.toString());
        } catch (ParserConfigurationException pce) {
            mHasErrors = true;
            mExceptions.append(pce.toString());
        } catch (IOException ie) {
            mHasErrors = true;
            mExceptions.append(ie.toString());
        } catch (Exception e) {
            mHasErrors = true;
            mExceptions.append(e.toString());
        }
    }

}
