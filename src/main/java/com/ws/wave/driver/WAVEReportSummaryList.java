/*
 * Pairs a heading with a list of report summaries and writes the list as an indented UTF-8 XML
 * file. write streams SAX events through a TransformerHandler to the file, producing a
 * profile_list root with one empty profile element per summary; the heading is not written.
 */
package com.ws.wave.driver;

import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.helpers.AttributesImpl;

public class WAVEReportSummaryList {

    private final String mHeading;
    private final ArrayList<WAVEReportSummary> mList;

    public WAVEReportSummaryList(String heading, ArrayList<WAVEReportSummary> list){
        mHeading = heading;
        // The list is kept by reference, so entries the caller adds later still appear when write
        // runs.
        mList = list;
    }

    public String getHeading(){
        return mHeading;
    }

    public ArrayList<WAVEReportSummary> getList(){
        return mList;
    }

    private static final String CDATA = "CDATA";

    public void write(String location){
        FileOutputStream fos = null;
        // Any error, including a factory that is not a SAXTransformerFactory or an unwritable
        // location, is caught and dropped, so a failed write leaves only a missing or partial
        // file; the stream is still closed in finally.
        try {
            fos = new FileOutputStream(location);
            StreamResult streamResult = new StreamResult(fos);

            SAXTransformerFactory tf = (SAXTransformerFactory) TransformerFactory.newInstance();
            // SAX2.0 ContentHandler.
            TransformerHandler hd = tf.newTransformerHandler();
            Transformer serializer = hd.getTransformer();
            serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            serializer.setOutputProperty(OutputKeys.MEDIA_TYPE, "text/xml");
            serializer.setOutputProperty(OutputKeys.INDENT, "yes");
            hd.setResult(streamResult);
            hd.startDocument();
            // An empty list yields a file holding only the empty profile_list root.
            hd.startElement("", "", "profile_list", null);
            for(WAVEReportSummary item : mList){
                AttributesImpl atts = new AttributesImpl();
                // Null name, link or result become empty attributes; counts are written as decimal
                // text, so total 3, pass 2, fail 1 gives TOTAL="3" PASS="2" FAIL="1".
                atts.addAttribute("", "", "NAME", CDATA, (null != item.getName() ? item.getName() : ""));
                atts.addAttribute("", "", "LINK", CDATA, (null != item.getLink() ? item.getLink() : ""));
                atts.addAttribute("", "", "RESULT", CDATA, (null != item.getResult() ? item.getResult().toString() : ""));
                atts.addAttribute("", "", "TOTAL", CDATA, "" + item.getTotalTests());
                atts.addAttribute("", "", "PASS", CDATA, "" + item.getPassedTests());
                atts.addAttribute("", "", "FAIL", CDATA, "" + item.getFailedTests());
                hd.startElement("", "", "profile", atts);
                hd.endElement("", "", "profile");
            }
            hd.endElement("", "", "profile_list");
            hd.endDocument();
        } catch (Throwable t){
        } finally {
            if (null != fos) {
                try { fos.close(); } catch (Throwable t){ }
            }
        }
    }
}
