package com.ws.wbem.testsuite.driver.profile;

import com.ws.dmtf.profile.ProfileCriterion;
import com.ws.dmtf.profile.SpecificationReference;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wbem.testsuite.driver.reports.ReportGenerator;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes one XML file per Instance and turns each into HTML. Unlike the other writers, it keeps no
 * stream open between calls.
 */
public class ResultWriterInstance extends ResultWriter
{
    /**
     * Stylesheet path passed to ReportGenerator for each Instance file.
     */
    private static final String XSL_PROFILEINSTANCE = "/com/ws/wbem/testsuite/driver/reports/profile_instance.xsl";
    private SpecificationReference mReference;
    private String mResultDir;

    /**
     * Saves the Profile reference and result directory used when
     * writing the per Instance files.
     */
    protected void start(String resultDir, SpecificationReference reference)
	{
        // Save current reference and resultDir information in this
        // class.
        mReference = reference;
        // Only stores these values. start must be called before writeInstanceResult, which reads
        // mReference and mResultDir.
        mResultDir = resultDir;
	}

    /**
     * Writes an XML document for a single Instance examined during the
     * Profile Verification process.  After all of the information has
     * been written, the XML file is transformed to HTML (and the XML file
     * is left in place).
     * @param profileName Name of the Profile being tested
     * @param className Name of the Class that the Instance is a member of
     * @param instNum Instance identification used in the file name
     * @param criterion Criterion for the Class
     * @param iResult Profile Result Instance containing the tests performed
     */
    protected void writeInstanceResult(String profileName, String className, String instNum
        , ProfileCriterion criterion, ProfileResultInstance iResult) {

		// Just build a quick file name
				String theFile = mResultDir + "/" + profileName + "_" + className
                    + "_instance_" + instNum;
        
			// Example: "out/Base_Server_CIM_ComputerSystem_instance_3". The part after the
			// directory must match the FILENAME that ResultWriterSummary.writeInstanceInformation
			// links to. No blanks are replaced here.
			FileOutputStream out = null;
			try {
				// Each call opens its own file; a repeated name overwrites the earlier file.
				out = new FileOutputStream(theFile+EXT_XML);
				StreamResult fout = new StreamResult(out);
				
				// Use TransformerHandler to write the XML file.
				SAXTransformerFactory factory = (SAXTransformerFactory)
					TransformerFactory.newInstance();
				TransformerHandler hd = factory.newTransformerHandler();
				
				// Get output properties ready.
				Transformer         serializer = hd.getTransformer();
				serializer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
				serializer.setOutputProperty(OutputKeys.MEDIA_TYPE,"text/xml");
				serializer.setOutputProperty(OutputKeys.INDENT,"yes");
				
				hd.setResult(fout);
				hd.startDocument();

				// Write the Instance Result element, then the referenced Profile.
				AttributesImpl atts = new AttributesImpl();
                    // FILENAME holds the base name without the directory or an extension.
                    atts.addAttribute("", "", "FILENAME", CDATA, 
                        profileName + "_" + className + "_instance_" + instNum);

    				atts.addAttribute("", "", "CLASS", CDATA, className);
                atts.addAttribute("", "", "NAME", CDATA, 
                        iResult.getInstancePath().toString());
                atts.addAttribute("", "", "RESULT", CDATA, 
                    (null != iResult.getResult()) ?
                    iResult.getResult().toString() : WAVE_BUG+"instance result is empty!");
					
			    hd.startElement("", "", "INSTANCERESULT", atts);

     		// Cleared so that INSTANCERESULT attributes do not leak onto PROFILE.
     		atts.clear();
        	atts.addAttribute("","","ORGANIZATION", CDATA, 
            	mReference.getOrganization());
        	atts.addAttribute("","","NAME", CDATA, mReference.getName());
        	atts.addAttribute("","","FILENAME", CDATA,
            	mReference.getName().replace(SPACE, UNDERSCORE));

        	atts.addAttribute("","","VERSION", CDATA,
            	mReference.getVersion());
        	// PROFILE is an empty child of INSTANCERESULT. The sections after it follow a fixed
        	// order: PROPERTY elements, ASSOCIATION elements, INSTANCES, then OPERATIONS.
        	hd.startElement("","","PROFILE",atts);
        	hd.endElement("","","PROFILE");
			
					// Run through list of Properties and report on
					// them.					
					for (ProfileResultProperty prp : iResult.getPropertyList()) {
						// Write out property
						atts.clear();
						// Properties sit directly under INSTANCERESULT with no wrapper. The list
						// and its entries are used without null checks.
						atts.addAttribute("","","NAME",CDATA, prp.getName());
						atts.addAttribute("","","CRITERIA", CDATA,
							prp.getCriteria().toString());
						atts.addAttribute("","","VALUE",CDATA,
							prp.getValue());
						// A missing expected value is written as the literal text "null".
						atts.addAttribute("","","EXPECTED",CDATA,
							((prp.getExpectedValue() != null) ?
							 prp.getExpectedValue() : "null"));
						atts.addAttribute("","","RESULT",CDATA,
							prp.getResult().toString());
						setElementReference(prp.getReference(), atts);
	
						// Start Element/Attributes
						hd.startElement("", "", "PROPERTY", atts);
	
						// This completes Property.
						hd.endElement("","","PROPERTY");
					}
                    
					// This small loop walks thru the association results
					for (ProfileResultAssociation assoc : iResult.getAssociationResults()) {
						// Null association entries are skipped.
						if (null != assoc) {
							// Write out association
							atts.clear();
							
							// REFERENCE is added first here, so it comes before NAME in the
							// output.
							setElementReference(assoc.getReference(), atts);
							atts.addAttribute("","","NAME",CDATA, assoc.getName());
							if (null != assoc.getRole()) {
								atts.addAttribute("","","ROLE",CDATA, assoc.getRole());
							} else {
								// A missing role is written as a single blank so that ROLE is
								// always present; a missing CRITERIA or RESULT is simply left out.
								atts.addAttribute("","","ROLE",CDATA, SPACE);
							}
							if (null != assoc.getResultClass()) {
								atts.addAttribute("","","RESULTCLASS",CDATA, assoc.getResultClass());
							} else {
								atts.addAttribute("","","RESULTCLASS",CDATA, SPACE);
							}
							if (null != assoc.getResultRole()) {
								atts.addAttribute("","","RESULTROLE",CDATA, assoc.getResultRole());
							} else {
								atts.addAttribute("","","RESULTROLE",CDATA, SPACE);
							}
							if (null != assoc.getCriteria()) {
								atts.addAttribute("","","CRITERIA",CDATA, assoc.getCriteria().toString());
							}
							if (null != assoc.getResult()) {
								atts.addAttribute("","","RESULT",CDATA, assoc.getResult().toString());
							}
        
							// Start Element/Attributes
							hd.startElement("", "", "ASSOCIATION", atts);
		
							// The association's own test case result is nested inside ASSOCIATION;
							// a null one adds nothing.
							addTestCaseResult(hd, assoc.getAssociationResult());
							
							// This completes Assoc.
							hd.endElement("","","ASSOCIATION");
						}
					}
					
					// If there are any Instance TCResults, do them
					// here use write TestCaseResults function.
					TestCaseResult[] instanceResults = iResult.getInstanceResults();
					// The INSTANCES wrapper appears only when there is at least one result.
					if (null != instanceResults &&
						instanceResults.length > 0) {
						hd.startElement("","","INSTANCES",null);
					 	for (TestCaseResult t : instanceResults) {
							addTestCaseResult(hd, t);
						}
						hd.endElement("","","INSTANCES");
					}

					// This section will hook up Operation Tag.
					ProfileResultOperation[] operationResults = iResult.getOperationResults();
					// Likewise, OPERATIONS appears only when at least one operation exists.
					if (operationResults != null &&
					operationResults.length > 0) {
	
						// This small loop walks thru the operation results
						hd.startElement("","","OPERATIONS",null);

						for (ProfileResultOperation op : operationResults) {
							// Write out operation
							atts.clear();
							atts.addAttribute("","","NAME",CDATA,
								op.getName());
							atts.addAttribute("","","CRITERIA", CDATA,
								op.getCriteria().toString());
							
							if (op.getResult() == null) {
								atts.addAttribute("","","RESULT", CDATA, 
									WAVE_BUG + "operation result is null");
							} else {
								atts.addAttribute("","","RESULT",CDATA,
									op.getResult().toString());
							}
        						
							setElementReference(op.getReference(), atts);
	
							// Start Element/Attributes
							hd.startElement("","","OPERATION",atts);
						 	// With no results, OPERATION is left empty.
						 	if (null != op.getResults()) {
								for (TestCaseResult t : op.getResults()) {
									addTestCaseResult(hd, t);
								}
							}

							hd.endElement("","","OPERATION");
						}

						hd.endElement("","","OPERATIONS");
					}
					
					hd.endElement("","","INSTANCERESULT");
					hd.endDocument();

					// The file must be complete and closed before the transform reads it.
					out.flush();
					// Dont' forget to close file
					out.close();

					// Run through and transform the XML file.
					ReportGenerator rGen = new ReportGenerator();
       		         rGen.transform(theFile+EXT_XML, XSL_PROFILEINSTANCE, theFile+EXT_HTML, mResultDir);

			} catch (Exception e) {
				// Logged, not thrown, so the caller goes on to the next Instance.
				mLog.log(Level.SEVERE, "Logging error when writing Profile Result - instance result", e);
				if (null != out) {
					try {
						out.close();
					} catch (IOException ioe) {
						mLog.log(Level.WARNING, "Could not close instance result file", ioe);
					}
				}
		}
    }

}//end of class declaration
