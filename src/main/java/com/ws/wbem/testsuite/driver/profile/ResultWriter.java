package com.ws.wbem.testsuite.driver.profile;

import com.ws.dmtf.profile.ShortSpecificationReference;
import com.ws.dmtf.profile.SpecificationReference;
import com.ws.logging.RequestAndResponse;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;

import java.util.logging.Logger;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * This class is the parent class of classes being used to write abstracted Profile Results
 * to XML. These subclasses are used to split out the Profile Results into three files:
 * <ol>
 * <li> A summary of the Profile Results, including Fail/Pass statistics,
 * the Central Instance and the Instances in the Profile.
 * <li> A set of files, one per Instance in the Profile.
 * <li> A separate file containing all of the features under test.
 * </ol>
 */
public abstract class ResultWriter
{
    /**
     * Common strings for the result writers
     */
    protected static final String WAVE_BUG = "WAVE BUG!";
    /**
     * Attribute type string passed to every addAttribute call in these writers.
     */
    protected static final String CDATA = "CDATA";
    protected static final String UNDERSCORE = "_";
    protected static final String SPACE = " ";
    protected static final String EXT_XML = ".xml";
    protected static final String EXT_HTML = ".html";
    /**
     * Subclasses log to this from catch blocks that end the write and return, so a failed write
     * does not reach the caller as an exception.
     */
    protected Logger mLog;

    public ResultWriter() 
    {
        // Uses the test driver's logger name rather than this package's, so these messages go
        // wherever that logger is configured to send them.
        mLog =  Logger.getLogger("com.ws.wbem.testsuite.driver.testdriver");
    }

    /**
     * Builds the filename prefix from the Result directory and the name
     * of the current Profile.  All filenames, both .xml and .html start
     * out with this string, and have additional characters appended.
     * @param resultDir Directory the results are written to
     * @param ref Reference to current Profile Specification
     * @return The base part of the filename, consisting of the result
     * directory and the Profile organization, name and version
     */
    protected String getPrefix(String resultDir, SpecificationReference ref)
    {
        // Example: resultDir "out", organization "DMTF", name "Base Server", version "1.0.0" gives
        // "out/DMTF_Base_Server_1.0.0". Only blanks are replaced, and every blank is replaced;
        // other characters pass into the file name unchanged.
        StringBuilder buf = new StringBuilder();
        // The forward slash is used on every platform; java.io accepts it on Windows as well.
        String slash = "/";

        buf.append(ref.getOrganization()).append(SPACE);
        buf.append(ref.getName()).append(SPACE);
        buf.append(ref.getVersion());

        // Replace blanks with underscores in the Profile part of the
        // filename; the result directory is left as it is.
        String filename = resultDir + slash + buf.toString().replace(SPACE, UNDERSCORE);
        return filename;
    }

    /**
     * Builds a common part of the transformer XML: the REFERENCE
     * attribute of an Element.
		 * The REFERENCE format is:
		 * <ul>
		 * <li> A 'short' name, such as a specification name
		 * <li> A 'section', such as "Section 1.1"
		 * <li> An optional location, such as a line number.
		 * </ul>
		 * All fields are pipe (|) delimited.
     *
     * @param ref Reference to be inserted as an attribute into
     * the current element.
     * @param atts Attributes for the current Element.
     */
    protected void setElementReference(
            ShortSpecificationReference ref,
            AttributesImpl atts)
    {
        // Exactly one REFERENCE attribute is added on every call. With no reference, the marker
        // text takes its place, so readers of the XML can rely on the attribute being present.
        if (null == ref) {
            atts.addAttribute(
                    "", "", "REFERENCE",
                    CDATA, WAVE_BUG);
        } else if (null != ref) {
            StringBuilder buf = new StringBuilder();
            String pipe = "|";

            String name = ref.getName();
            // A null name becomes empty, so the value starts with the pipe, e.g. "|7.2".
            if (null == name) {
                name = "";
            }

            // Example: name "DSP1004", section "7.2", line "12" gives "DSP1004|7.2|12". The
            // section is appended as is, even if it is null.
            buf.append(name);
            buf.append(pipe).append(ref.getSection());
            // The third field and its pipe appear only when a line is set, so a value has either
            // two fields or three.
            if  (null != ref.getLine()) {
                buf.append(pipe).append(ref.getLine());
            }

            if (null != buf && null != buf.toString()) {
                atts.addAttribute(
                    "", "", "REFERENCE",
                    CDATA, buf.toString());
            }
        }
    }

    /**
     * This is a utility method used by the subclasses to add a single
     * Test Case result to the XML document.
     * @param hd TransformerHandler being used to write XML
     * @param result Test Case Result object to be inserted into XML
     */
    protected void addTestCaseResult(TransformerHandler hd, TestCaseResult result)
        throws SAXException
    {
        // A null result writes nothing at all, not even an empty TESTCASERESULT, so callers may
        // pass results without checking them.
        if (result == null) {
            return;
        }

        AttributesImpl atts = new AttributesImpl();

        // Begin a test case result
        atts.addAttribute("", "", "NAME", CDATA, 
           (result.getName() != null) ? result.getName() : WAVE_BUG);
        String res;
        if (result.getResult() != null) {
            res = result.getResult().toString();
        } else {
            // No separator is added, giving "WAVE BUG!Test case result is null!".
            res = WAVE_BUG+"Test case result is null!";
        }
        atts.addAttribute("","","RESULT", CDATA, res);
        hd.startElement("","","TESTCASERESULT", atts);

        // Add description
        String desc = result.getDescription();
        // A null or empty description yields no DESCRIPTION element, because writeRaw skips empty
        // text.
        writeRaw(hd, "DESCRIPTION", (desc == null) ? "" : desc);

        // Start elapsed time tag
        atts.clear();
        atts.addAttribute("", "", "START", CDATA,
                result.getStartTimeString());
        atts.addAttribute("", "", "STOP", CDATA, 
                result.getEndTimeString());
        atts.addAttribute("", "", "ELAPSED", CDATA, 
                result.getElapsedTimeString());
        hd.startElement("", "", "TIME", atts);
        hd.endElement("","", "TIME");

        // Check for severe error and return if present; the steps are
        // not written in that case.
        if (result.isSevereErrorEncountered()) {
            atts.clear();
            hd.startElement("","","SEVERE", atts);
            String severe = result.getSeverDescription();
            writeRaw(hd, "DESCRIPTION", (severe == null) ? "" : severe);
            hd.endElement("","","SEVERE");
            hd.endElement("","","TESTCASERESULT");
            return;
        }

        // Go through Test Case steps and report on them
        TestCaseStep [] steps = result.getSteps();
        // With no steps, TESTCASERESULT holds only DESCRIPTION and TIME.
        if (null != steps && steps.length > 0) {
            for (int ix = 0; ix < steps.length; ++ix) {
                // Cleared for each step so that RESULT attributes do not pile up across steps.
                atts.clear();
                // Entries are not null-checked, so each step in the array must be non-null.
                TestCaseStep step = steps[ix];

                String stp;
                if (step.getResult() != null) {
                    stp = step.getResult().toString();
                } else {
                    stp = WAVE_BUG;
                }
                atts.addAttribute("","","RESULT", CDATA, stp);
                hd.startElement("","","TESTCASESTEP", atts);

                writeRaw(hd, "ACTION", step.getAction());
                writeRaw(hd, "RESPONSE", step.getResponse());

                // Add XML if present
                if (null != step.getXMLTrace()) {
                    // The XML wrapper is written whenever a trace list exists, even an empty one;
                    // RR elements inside may hold a REQUEST, a RESPONSE, both or neither.
                    hd.startElement("","","XML", null);
                    // Add each request/response to the XML document
                    for (RequestAndResponse rr : step.getXMLTrace()) {
                        
                        hd.startElement("","","RR",null);

                        if (null != rr.getRequest()) {
                            // Normalize line endings
							String outCim = rr.getRequest();
							if (outCim != null) {
								// Turns CRLF into LF, e.g. "a\r\nb" becomes "a\nb"; a lone CR is
								// left as it is.
								outCim = outCim.replace("\r\n", "\n");   						
							}
                            writeRaw(hd, "REQUEST", (outCim == null) ? "" : outCim);
                        }
                        if (null != rr.getResponse()) {
							String outResponseCim = rr.getResponse();
							if (outResponseCim != null) {
								outResponseCim = outResponseCim.replace("\r\n", "\n");   						
							}
                            writeRaw(hd, "RESPONSE", (outResponseCim == null) ? "" : outResponseCim);
                        }

                        hd.endElement("","","RR");
                    }
                    hd.endElement("","","XML");
                }

                // JAVA and then WBEMOP always follow the trace, and each is written only when it
                // is non-null and non-empty.
                String java = step.getJAVARequest();
                if (null != java) {
                    writeRaw(hd, "JAVA", java);
                }

                String cimOp = step.getWBEMOpRequest();
                if (null != cimOp) {
                    writeRaw(hd, "WBEMOP", cimOp);
                }
                hd.endElement("","","TESTCASESTEP");
            }
        }

        hd.endElement("","","TESTCASERESULT");
    }

    /**
     * This is a utility method used to add a new Element with
     * Character Data to the XML Document being written.  Nothing is
     * written for null or empty data.
     * @param hd TransformerHandler being written to
     * @param element Element name to be added to the document
     * @param rawData Character Data associated with the Element
     */
    protected void writeRaw(TransformerHandler hd, String element, String rawData)
        throws SAXException
    {
        // Null and "" both produce no element rather than an empty one.
        if (null != rawData && ! rawData.equals("")) {
            hd.startElement("","",element, null);

            if (rawData != null) {
                // The text is sent as a character event, so the serializer escapes markup such as
                // < and &. A request that is itself XML is therefore stored as text, not as nested
                // elements.
                hd.characters(rawData.toCharArray(), 0, rawData.length());
            }

            hd.endElement("","",element);
        }
    }
}
