/*
 * Writes use case results as XML into a file and then turns that file into an HTML report with an
 * XSL stylesheet. The XML is produced by a SAX TransformerHandler that serializes the start and
 * end element events straight into a file stream. start opens the stream, the root USECASES
 * element and a PROFILE element. Each writeUseCaseResult call then adds one USECASE element. close
 * ends the document, closes the file and runs ReportGenerator over it. The calls must come in that
 * order, because the handler and stream fields are only set in start.
 */
package com.ws.wbem.testsuite.driver.profile;

import com.ws.dmtf.profile.SpecificationReference;
import com.ws.wbem.testsuite.driver.reports.ReportGenerator;

import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.helpers.AttributesImpl;

public class ResultWriterUseCase extends ResultWriter
{
	/**
	 * Absolute classpath path, because ReportGenerator loads the stylesheet with getResource.
	 */
	private static final String XSL_PROFILEUSECASES = "/com/ws/wbem/testsuite/driver/reports/profile_usecases.xsl";

	/**
	 * Kept open across all calls so that close can flush and close it once the document has ended.
	 */
	private FileOutputStream   mOut;
	private TransformerHandler mUseCaseHandler;
	private String             mFilename;
	private String             mResultDir;

	protected void start(String dir, SpecificationReference specRef) throws Exception
	{
		mResultDir = dir;

        // A stem without extension, so the XML and the HTML report share a name: a stem ending in
        // "_usecases" gives "..._usecases.xml" and "..._usecases.html".
        mFilename = getPrefix(dir,specRef) + "_usecases";
        mOut       = new FileOutputStream(mFilename+".xml");

        StreamResult result = new StreamResult(mOut);

        SAXTransformerFactory factory = (SAXTransformerFactory)TransformerFactory.newInstance();

        mUseCaseHandler = factory.newTransformerHandler();

        Transformer transformer = mUseCaseHandler.getTransformer();

        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.setOutputProperty(OutputKeys.MEDIA_TYPE, "text/xml");
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");

        mUseCaseHandler.setResult(result);
        mUseCaseHandler.startDocument();
        mUseCaseHandler.startElement("", "", "USECASES", null);

        // write profile information

        AttributesImpl atts = new AttributesImpl();

        atts.addAttribute("", "", "ORGANIZATION", "CDATA", specRef.getOrganization());
        atts.addAttribute("", "", "NAME", "CDATA", specRef.getName());
        // The profile name with spaces replaced, for example "Fan Profile" becomes "Fan_Profile".
        atts.addAttribute("", "", "FILENAME", "CDATA", specRef.getName().replace(" ", "_"));
        atts.addAttribute("", "", "VERSION", "CDATA", specRef.getVersion());

        mUseCaseHandler.startElement("","","PROFILE", atts);
        // PROFILE is an empty element that carries only attributes.
        mUseCaseHandler.endElement("","","PROFILE");
	}

	public void writeUseCaseResult(ProfileResultUseCase pruc) throws Exception
	{
		AttributesImpl atts = new AttributesImpl();

		// A null use case writes nothing at all.
		if (pruc != null)
		{
			atts.clear();

   			atts.addAttribute("", "", "ID", "CDATA", pruc.getID());
			atts.addAttribute("", "", "CRITERIA", "CDATA", pruc.getCriteria().toString());

			if (pruc.getResult() == null) // this is a wave bug because use case result should not be null
			{
				atts.addAttribute("", "", "RESULT", "CDATA", "WAVE BUG!use case result is null!");
			}
			else
			{
				atts.addAttribute("", "", "RESULT", "CDATA", pruc.getResult().toString());
			}

           	setElementReference(pruc.getReference(), atts);

       		// USECASE stays open until the end of the method so the INSTANCERESULT elements nest
       		// inside it.
       		mUseCaseHandler.startElement("", "", "USECASE", atts);

            // write instance test case results

            ArrayList<ProfileResultInstanceTestCase> list = pruc.getResults();

            if (list != null)
            {
    			for (ProfileResultInstanceTestCase pritc : list)
	    		{
		    		// The shared attribute set is cleared so each INSTANCERESULT carries only its
		    		// own NAME and RESULT, not the use case's attributes.
		    		atts.clear();

			    	atts.addAttribute("", "", "NAME", "CDATA", pritc.getObjectPath().toString());
					String resultText = "WAVE BUG!instance test case result is null!";
					if (null != pritc.getResult())
						resultText = pritc.getResult().toString();
                    atts.addAttribute("", "", "RESULT", "CDATA", resultText);

    		        mUseCaseHandler.startElement("", "", "INSTANCERESULT", atts);

	    		    addTestCaseResult(mUseCaseHandler, pritc.getInstanceResult());

		    		mUseCaseHandler.endElement("", "","INSTANCERESULT");
			    }
            }

       		mUseCaseHandler.endElement("", "", "USECASE");
		}
	}

	protected void close() throws Exception
	{
    	// Closes the root opened in start, and endDocument lets the serializer finish writing
    	// before the stream is closed.
    	mUseCaseHandler.endElement("", "", "USECASES");
        mUseCaseHandler.endDocument();

   	    mOut.flush();
	    mOut.close();

        ReportGenerator rg = new ReportGenerator();

        // ReportGenerator drops the last five characters of the output name (".html") to pass the
        // stem to the stylesheet.
        rg.transform(mFilename+".xml", XSL_PROFILEUSECASES, mFilename+".html", mResultDir);
	}
}
