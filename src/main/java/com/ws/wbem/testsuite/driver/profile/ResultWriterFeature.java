package com.ws.wbem.testsuite.driver.profile;

import com.ws.dmtf.profile.SpecificationReference;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wbem.testsuite.driver.reports.ReportGenerator;

import java.io.FileOutputStream;
import java.util.logging.Level;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.helpers.AttributesImpl;

/**
 * This class encapsulates writing abstracted Results from Profile Validation to an
 * XML file used for Reporting purposes. Results for each feature under
 * test are written to their own file, named based off of Profile name and version.
 */
public class ResultWriterFeature extends ResultWriter
{
    /**
     * Stylesheet path handed to ReportGenerator together with this writer's XML file.
     */
    private static final String XSL_PROFILEFEATURES = "/com/ws/wbem/testsuite/driver/reports/profile_features.xsl";
    private TransformerHandler mHandler;
    /**
     * Stays open from start() to close(); each writeFeatureResult call in between appends to the
     * same file.
     */
    private FileOutputStream mOut;
    private String mFilename;
    private String mResultDir;

    /**
     * Initializes the XML output stream and writes out the FEATURES
     * root Element and the PROFILE Element.
     *
     * @param resultDir Directory the results are written to
     * @param ref Reference to current Profile Specification
     */
    protected void start(
            String resultDir,
            SpecificationReference ref
            ) throws Exception
    {
        mResultDir = resultDir;
        // Example: "out/DMTF_Base_Server_1.0.0_features", with ".xml" now and ".html" at close.
        mFilename = getPrefix(resultDir, ref) + "_features";

        mOut = new FileOutputStream(mFilename+EXT_XML);
        StreamResult out = new StreamResult(mOut);

        // Use TransformerHandler to write the XML file.
        SAXTransformerFactory factory = (SAXTransformerFactory)
            TransformerFactory.newInstance();
        mHandler = factory.newTransformerHandler();

        // Get output properties ready.
        Transformer         serializer = mHandler.getTransformer();
        serializer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
        serializer.setOutputProperty(OutputKeys.MEDIA_TYPE,"text/xml");
        serializer.setOutputProperty(OutputKeys.INDENT,"yes");

        mHandler.setResult(out);
        mHandler.startDocument();
		// FEATURES stays open until close(). PROFILE is closed at once, so FEATURE elements are
		// its siblings, not its children.
		mHandler.startElement("", "", "FEATURES", null);

        AttributesImpl prAtt = new AttributesImpl();
        prAtt.addAttribute("", "", "ORGANIZATION", CDATA,
                ref.getOrganization());
        prAtt.addAttribute("", "", "NAME", CDATA,
                ref.getName());
        prAtt.addAttribute("", "", "FILENAME", CDATA,
                ref.getName().replace(SPACE, UNDERSCORE));
        prAtt.addAttribute("", "", "VERSION", CDATA,
                ref.getVersion());
        mHandler.startElement("", "", "PROFILE", prAtt);
        mHandler.endElement("","","PROFILE");
    }

    /**
     * Writes the result of a single feature, including its Test Case
     * Results, to the features file.
     * @param feature Feature to add to XML
     */
    public void writeFeatureResult(ProfileResultFeature feature)
    {
        // Errors are logged, not thrown, so the caller moves on to the next feature.
        try {
            if (null != feature) {
                AttributesImpl atts = new AttributesImpl();
                atts.clear();
                atts.addAttribute("", "","ID", CDATA,
                        feature.getID());
                atts.addAttribute("", "","NAME", CDATA,
                        feature.getName());
                atts.addAttribute("","", "CRITERIA", CDATA,
                        feature.getCriteria().toString());
                
                if (feature.getResult() == null) {
                    atts.addAttribute("", "", "RESULT", CDATA, 
                        WAVE_BUG + "Feature Result is null");
                } else {
                    atts.addAttribute("", "", "RESULT", CDATA, 
                        feature.getResult().toString());
                }
                
                setElementReference(feature.getReference(), atts);

                atts.addAttribute("","","DESCRIPTION", CDATA,
                        feature.getDescription());

                mHandler.startElement("", "", "FEATURE", atts);

                try {
                    // Write out all Test Case Results
                    for (TestCaseResult t : feature.getResults()) {
                        addTestCaseResult(mHandler, t);
                    }
                } finally {
                    mHandler.endElement("","","FEATURE");
                }
            }
        } catch (Exception e) {
            mLog.log(Level.SEVERE, "Logging error when writing Profile Result - central instance", e);
        }
    }

     /**
      * Closes the features file and transforms it to HTML.
      */
    protected void close()
        throws Exception
    {
        // FEATURES must be closed and the stream flushed and closed before the transform, so that
        // the file being read is complete.
        mHandler.endElement("","","FEATURES");
        mHandler.endDocument();
        mOut.flush();
        mOut.close();
        ReportGenerator rGen = new ReportGenerator();
        // The XML is left in place, and the HTML is written next to it under the same base name.
        rGen.transform(mFilename+EXT_XML, XSL_PROFILEFEATURES, mFilename+EXT_HTML, mResultDir);
    }

}//end of class declaration
