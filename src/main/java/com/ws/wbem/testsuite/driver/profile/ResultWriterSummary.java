package com.ws.wbem.testsuite.driver.profile;

import com.ws.dmtf.profile.ProfileCriterion;
import com.ws.dmtf.profile.ShortSpecificationReference;
import com.ws.dmtf.profile.SpecificationReference;
import com.ws.wbem.testsuite.driver.reports.ReportGenerator;

import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.logging.Level;

import javax.cim.CIMInstance;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.helpers.AttributesImpl;

/**
 * This class handles writing abstracted Results from Profile Validation to an
 * XML file used for Reporting purposes. The file resides in the root of the
 * result directory, and is named based off of Profile name and version.
 * <P>
 * This is the summary results file.  It links to the generated Instance
 * sub-documents.
 */
public class ResultWriterSummary extends ResultWriter
{
	/**
	 * Stylesheet path passed to ReportGenerator when the summary is closed.
	 */
	private final String XSL_PROFILE = "/com/ws/wbem/testsuite/driver/reports/profile.xsl";
    private TransformerHandler mHandler;
    /**
     * Open from start() until close(); every write method in between appends to this file.
     */
    private FileOutputStream mOut;
    private String mFilename;
    private String mResultDir;

    /**
     * Opens the summary file and writes out beginning information
     * related to this CIM Profile.
     * @param resultDir Directory that contains all results
     * @param ref Reference to the Profile Specification under test
     */
    protected void start(
            String resultDir,
            SpecificationReference ref
             ) throws Exception
    {
        mResultDir = resultDir;
        // The same base name as the features file, without the suffix, e.g.
        // "out/DMTF_Base_Server_1.0.0".
        mFilename = getPrefix(resultDir, ref);

        mOut = new FileOutputStream(mFilename+EXT_XML);
        StreamResult fout = new StreamResult(mOut);

        // Use TransformerHandler to write the XML file.
        SAXTransformerFactory factory = (SAXTransformerFactory)
                TransformerFactory.newInstance();
        mHandler = factory.newTransformerHandler();

        // Get output properties ready.
        Transformer         serializer = mHandler.getTransformer();
        serializer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
        serializer.setOutputProperty(OutputKeys.MEDIA_TYPE,"text/xml");
        serializer.setOutputProperty(OutputKeys.INDENT,"yes");

        mHandler.setResult(fout);
        mHandler.startDocument();
        AttributesImpl atts = new AttributesImpl();
        // These root attributes are fixed values; the Profile's own values go on PROFILE below.
        atts.addAttribute("","", "VERSION", CDATA, "1.4.0");
        atts.addAttribute("","", "ORGANIZATION", CDATA, "WSI");
        mHandler.startElement("","", "PROFILERESULTS", atts);
        // Cleared so the root attributes are not repeated on PROFILE.
        atts.clear();
        atts.addAttribute("","","ORGANIZATION", CDATA,
            ref.getOrganization());
        atts.addAttribute("","","NAME", CDATA,
            ref.getName());
        atts.addAttribute("","","FILENAME", CDATA,
            ref.getName().replace(SPACE, UNDERSCORE));
        atts.addAttribute("","","VERSION", CDATA,
            ref.getVersion());
        // PROFILE is left open, and all class, instance and central instance entries are nested
        // inside it until close() ends it.
        mHandler.startElement("","","PROFILE", atts);
    }

    /**
     * Closes any open elements, writes out all data to disk and
     * transforms the file to HTML.
     */
    protected void close(
                        String startTm,
                        String stoTm,
                        String ellapsedTm,
                        long totalTests,
                        long totalPassed,
                        long totalFailed) throws Exception
    {
        // Write the statistics first.
        writeOverallResults(mHandler, totalTests, totalPassed, totalFailed);

        // Now, write date information
			  writeElapsedTime(mHandler, startTm, stoTm, ellapsedTm);

        // Close out the entire XML file.
        mHandler.endElement("","","PROFILE");
        // STATISTICS and TIME are written only in close, so they are always the last children of
        // PROFILE, after every other entry.
        mHandler.endElement("","","PROFILERESULTS");
        mHandler.endDocument();

        // The file must be complete and closed before the transform reads it.
        mOut.flush();
        // Dont' forget to close file...
        mOut.close();

        ReportGenerator rGen = new ReportGenerator();
        // The HTML lands next to the XML; Instance links resolve against the result directory,
        // which also holds the Instance files.
        rGen.transform(mFilename+EXT_XML, XSL_PROFILE, mFilename+EXT_HTML, mResultDir);
    }

    /**
     * Small utility method to build Date Tag - elapsed time
     */
    private void writeElapsedTime(
            TransformerHandler hd,
            String startTime,
            String stopTm,
            String ellapsedTm) throws Exception
    {
        // The times are written exactly as given, in the same empty TIME shape used inside
        // TESTCASERESULT.
        AttributesImpl atts = new AttributesImpl();
        atts.clear();
        atts.addAttribute("","","START", CDATA, startTime );
        atts.addAttribute("","","STOP", CDATA, stopTm);
        atts.addAttribute("","","ELAPSED", CDATA, ellapsedTm);

        hd.startElement("","","TIME",atts);
        hd.endElement("","","TIME");
    }

    /**
     * Small utility method to build XML Element showing statistics of the
     * tests run.
     */
    private void writeOverallResults(
            TransformerHandler hd,
            long total,
            long pass,
            long fail
            ) throws Exception
    {
			  AttributesImpl atts = new AttributesImpl();
        atts.clear();
        atts.addAttribute("","","TOTAL",CDATA,
            String.valueOf(total));
        atts.addAttribute("","","PASS",CDATA,
            String.valueOf(pass));
        atts.addAttribute("","","FAIL",CDATA,
            String.valueOf(fail));

        // Percentages are written only when tests ran; dividing by zero would give NaN or
        // Infinity, so with no tests both attributes are absent.
        if (total > 0) {
            double pPass = (double)pass/(double)total;
            // Each share is taken against the total on its own, so the two need not sum to 100% if
            // other outcomes are counted in the total.
            double pFail = (double)fail/(double)total;
            // Get everything formatted pretty.
            DecimalFormat myFormatter = new DecimalFormat("##.##%");
            String output = myFormatter.format(pPass);
            atts.addAttribute("","","PERCENTPASS",CDATA, output);
            output = myFormatter.format(pFail);
            atts.addAttribute("","","PERCENTFAIL",CDATA, output );
        }

        hd.startElement("","","STATISTICS",atts);
        hd.endElement("","","STATISTICS");
    }

    /**
     * This method writes out attribute information relative to the central Instance.
     * If this value is null, nothing is written out.  If no methodology is known,
     * the value is set to a default String which indicates an error.
     * @param instance Central Instance result to write
     */
    protected void writeCentralInstanceResult(ProfileResultCentralInstance instance)
    {
        try {
            AttributesImpl atts = new AttributesImpl();
            // A null instance writes nothing, not even an empty CENTRALINSTANCE.
            if (null != instance) {
                atts.clear();
                atts.addAttribute("",""
                    ,"CENTRAL",CDATA,instance.getCentralClass());
			            atts.addAttribute("",""
                    ,"SCOPING",CDATA,instance.getScopingClass());

                String methodology = instance.getMMethodology();
                // A missing methodology is replaced by error text, so METHODOLOGY is always
                // present.
                if (null == methodology) {
                    methodology = "Error: Due to error in getting Central " +
                            "Instance, methodology could not be determined. See trace.";
                }
                atts.addAttribute("","","METHODOLOGY",CDATA, methodology);
                
                mHandler.startElement("","","CENTRALINSTANCE", atts);

                // One empty ENTRY is written per central instance, holding its object path. The
                // list must be non-null.
                for ( CIMInstance inst : instance.getCentralInstances() ) {
                    // For each central Instance, add a line
                    // indicating the path of that instance.
                    atts.clear();
					          atts.addAttribute("","","PATH",CDATA, inst.getObjectPath().toString());
                    mHandler.startElement("","","ENTRY", atts);
                    mHandler.endElement("","","ENTRY");
                }

                // Add any Test Case Results
        				addTestCaseResult(mHandler, instance.getCentralInstanceResult());

                // End Central Instance tag
                mHandler.endElement("","","CENTRALINSTANCE");
            }
        } catch (Exception e) {
            // Logged, not thrown, so the summary can still be closed.
            mLog.log(Level.SEVERE, "Logging error when writing Profile Result - central instance", e);
        }
    }

    /**
     * Writes out the name of a Class, the Criterion it is judged by and
     * its specification reference.
     * @param className Name of the Class to be written
     * @param criterion Criterion for the Class
     * @param ref Reference to the specification
     */
    protected void writeClassInfo(
            String className,
            ProfileCriterion  criterion,
            ShortSpecificationReference ref
            )
    {
        try {
            AttributesImpl atts = new AttributesImpl();

            atts.clear();
            // CLASSRESULT is written as an empty element; the Instance entries that follow are its
            // siblings, not its children. The criterion must be non-null.
            setElementReference(ref, atts);
            atts.addAttribute("","","NAME", CDATA,
                             className);

            atts.addAttribute("","","CRITERIA", CDATA,
                            criterion.toString());
            // Start Class element
            mHandler.startElement("","","CLASSRESULT",atts);

            // Mark the end of the Class...
            mHandler.endElement("","","CLASSRESULT");

        } catch (Exception e) {
            mLog.log(Level.SEVERE, "Logging error when writing Profile Result - class info", e);
        }
    }

    /**
     * This method writes out minimal information about an Instance (result, name) and
     * the name of the HTML file holding the Instance details.
     * @param profileName Name of Profile being tested (for file output)
     * @param className Name of Class (for file output)
     * @param instNum Unique instance identification
     * @param criterion Criterion for Instance
     * @param iResult Profile Result Instance
     */
    protected void writeInstanceInformation(
        String profileName,
        String className,
        String instNum,
        ProfileCriterion  criterion,
        ProfileResultInstance iResult) throws Exception {

        // Must equal the base name built by ResultWriterInstance plus ".html", without the
        // directory, so the link is relative to the result directory. Unlike the other write
        // methods, this one lets errors reach the caller.
        String theFile = profileName + "_" + className + "_instance_" + instNum + EXT_HTML;
        AttributesImpl atts = new AttributesImpl();
        atts.clear();
        atts.addAttribute("","","CLASS",CDATA, className);
        atts.addAttribute("","","NAME",CDATA, iResult.getInstancePath().toString());
        atts.addAttribute("","","FILENAME",CDATA, theFile);
        atts.addAttribute("","","RESULT", CDATA, 
            (null != iResult.getResult()) ?
                iResult.getResult().toString() : WAVE_BUG+"instance result is empty!");

        // An empty entry that shares its element name with the root of the Instance file.
        mHandler.startElement("","","INSTANCERESULT", atts);
        mHandler.endElement("","","INSTANCERESULT");
    }

    /**
     * Writes a severe error to the XML Results file.
     * @param error String describing the error
     */
    protected void writeSevereError(String error)
    {
        try {
            AttributesImpl atts = new AttributesImpl();
            atts.clear();
            mHandler.startElement("","","SEVERE", atts);
			// A null or empty error leaves SEVERE with no DESCRIPTION child.
			writeRaw(mHandler, "DESCRIPTION", (error == null) ? "" : error);
            mHandler.endElement("","","SEVERE");
        } catch (Exception e) {
            mLog.log(Level.SEVERE, "Logging error when writing Profile Result", e);
            
        }
    }

}//end of class declaration
