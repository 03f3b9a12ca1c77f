/*
 * Collects the outcomes of the test cases run for one protocol requirement and writes them as an
 * XML report, then as HTML through an XSL stylesheet. addResult appends each test case and keeps
 * running totals, which generateProtocolReport in the initiative driver reads through the count
 * getters. getFileName gives the base path shared by both report files, and write streams the
 * document as SAX events into that path plus .xml before transforming it into that path plus
 * .html.
 */
package com.ws.wbem.testsuite.driver.initiative;

import com.ws.initiative.ProtocolRequirement;
import com.ws.logging.RequestAndResponse;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wbem.testsuite.driver.reports.ReportGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class ProtocolResult extends TestCaseResult
{
	/**
	 * This is the path to the XML to HTML XSL display file.
	 */
	private static final String					XSL_PROTOCOL	= "/com/ws/wbem/testsuite/driver/reports/initiative_protocol.xsl";

	/**
	 * Placeholder written where a test case name or a step result is null.
	 */
	protected static final String			WAVE_BUG							= "WAVE BUG!";

	private static final String	CDATA			= "CDATA";

	/**
	 * Only addResult changes these counts; results other than FAIL, PASS and PASS_OPTIONAL raise
	 * the total alone, so total can exceed passed plus failed.
	 */
	private int	mTotalTests;
	private int	mPassedTests;
	private int	mFailedTests;

	/**
	 * Base directory whose protocols subdirectory is passed to the HTML transform.
	 */
	private final String		mResultDir;

	private final			ArrayList<TestCaseResult> mTestCases = new	ArrayList<TestCaseResult>();

	private final			ProtocolRequirement mReq;
	
	/**
	 * Returns the same requirement as getProtocolRequirement.
	 */
	public ProtocolRequirement getRequirements()
	{
		return mReq;
	}

	public ProtocolResult(ProtocolRequirement theReq, String resultDir)
	{
		super("Protocol Test", "");

		mReq = theReq; 
		
		mTotalTests = 0;
		mPassedTests = 0;
		mFailedTests = 0;
		mResultDir = resultDir;
	}

	public ProtocolRequirement getProtocolRequirement() 
	{
		return mReq;
	}

	protected int getFailedTests()
	{
		return mFailedTests;
	}

	protected int getPassedTests()
	{
		return mPassedTests;
	}

	protected int getTotalTests()
	{
		return mTotalTests;
	}

	/**
	 * For example a PASS, a PASS_OPTIONAL, a FAIL and an ERROR give total 4, passed 2 and failed
	 * 1.
	 */
	void addResult(TestCaseResult theResult)
	{
		mTestCases.add(theResult);
		mTotalTests++;
		
		if (TestResult.FAIL == theResult.getResult())
		{
			mFailedTests++;
		}
		
		if (TestResult.PASS == theResult.getResult() || TestResult.PASS_OPTIONAL == theResult.getResult())
		{
			mPassedTests++;
		}		
	}

	/**
	 * Spaces become underscores and scheme and port follow an underscore, so targetName out with
	 * DMTF, X, 1.0, https and 5989 gives out/protocols/DMTF_X_1.0_https_5989, with no extension.
	 */
	protected String getFileName(String targetName)
	{
		String name    = getProtocolRequirement().getName();
		String version = getProtocolRequirement().getVersion();
		
		return targetName + "/protocols/" + (getProtocolRequirement().getOrganization() + " " + name + " " + version + "_" + getRequirements().getScheme() + " " + getRequirements().getPort()).replace(" ", "_");
	}

	/**
	 * targetName is a base path without extension, such as a value from getFileName; the XML goes
	 * to targetName.xml and the HTML to targetName.html. Every failure is printed to standard
	 * error and swallowed, so callers cannot tell whether the report was written.
	 */
	void write(String targetName)
	{
		FileOutputStream fos = null;
		try
		{
			// mkdirs on the base path also creates its parent folders, so the .xml file beside it
			// can be opened.
			new File(targetName).mkdirs();

			String  fullFile = targetName + ".xml";		
			fos = new FileOutputStream(fullFile);

			StreamResult result = new StreamResult(fos);

			SAXTransformerFactory tf = (SAXTransformerFactory) TransformerFactory.newInstance();

			TransformerHandler th = tf.newTransformerHandler();

			Transformer transformer = th.getTransformer();

			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

			transformer.setOutputProperty(OutputKeys.MEDIA_TYPE, "text/xml");

			transformer.setOutputProperty(OutputKeys.INDENT, "yes");

			th.setResult(result);
			th.startDocument();
		
			AttributesImpl atts = new AttributesImpl();
			atts.addAttribute("", "", "ORGANIZATION"	,	CDATA, mReq.getOrganization());
			atts.addAttribute("", "", "NAME"			,	CDATA, mReq.getName());
			atts.addAttribute("", "", "VERSION"			,	CDATA, mReq.getVersion());
			// Spaces in scheme and port become underscores, matching the file name.
			atts.addAttribute("", "", "SCHEME"			,	CDATA, mReq.getScheme().replace(" ", "_"));
			atts.addAttribute("", "", "PORT"			,	CDATA, mReq.getPort().replace(" ", "_"));

			th.startElement("", "", "PROTOCOLRESULTS", atts);

			// Write out overall statistics for test
			writeOverallResults(th, this.getTotalTests(),
					this.getPassedTests(), this.getFailedTests());

			// Write out the amount of time it took to run the test
			writeElapsedTime(th, this.getStartTimeString(),
					this.getEndTimeString(), this.getElapsedTimeString());

			// Test cases are written in the order addResult received them.
			for (TestCaseResult testCase : mTestCases)
			{
				addTestCaseResult(th, testCase);
			}

			th.endElement("", "", "PROTOCOLRESULTS");

			th.endDocument();
			// Closed before transforming so the stylesheet reads a finished file; the close in
			// finally covers earlier failures, and closing a FileOutputStream a second time has no
			// effect.
			fos.close();

			ReportGenerator rg = new ReportGenerator();
			rg.transform(targetName+".xml", XSL_PROTOCOL, targetName+".html", mResultDir + "/protocols");
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		finally
		{
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Writes one empty TIME element that carries the start, stop and elapsed strings as
	 * attributes.
	 */
	private void writeElapsedTime(	TransformerHandler th,
									String startTime,
									String endTime,
									String elapsedTime) throws Exception
	{
		AttributesImpl timeAtts = new AttributesImpl();
		
		// Write start, stop and elapsed time
		timeAtts.clear();
		timeAtts.addAttribute("", "", "START"	, CDATA	, startTime);
		timeAtts.addAttribute("", "", "STOP"	, CDATA	, endTime);
		timeAtts.addAttribute("", "", "ELAPSED"	, CDATA	, elapsedTime);
		th.startElement("", "", "TIME", timeAtts);
		th.endElement("", "", "TIME");
	}	

	private void writeOverallResults(	TransformerHandler th,
										long totalTestcases,
										long passedTestcases,
										long failedTestcases) throws Exception
	{
		AttributesImpl resultAtts = new AttributesImpl();
		
		// Write summary results
		// Total tests, passed, failed.
		resultAtts.clear();
		resultAtts.addAttribute("", "", "TOTAL"	,	CDATA, String.valueOf(totalTestcases));
		resultAtts.addAttribute("", "", "PASS"	,	CDATA, String.valueOf(passedTestcases));
		resultAtts.addAttribute("", "", "FAIL"	,	CDATA, String.valueOf(failedTestcases));
		
		// Percentages are written only when there is at least one test, which avoids 0/0; the %
		// pattern multiplies by 100, so 3 passed of 4 gives 75% and 1 of 3 gives 33.33%.
		if (totalTestcases > 0)
		{
			// Write percent pass and fail
			double pctPass = (double) passedTestcases / (double) totalTestcases;
			double pctFail = (double) failedTestcases / (double) totalTestcases;
			
			DecimalFormat pct = new DecimalFormat("##.##%");
			
			resultAtts.addAttribute("", "", "PERCENTPASS"	,	CDATA, pct.format(pctPass));
			resultAtts.addAttribute("", "", "PERCENTFAIL"	,	CDATA, pct.format(pctFail));
		}
		
		th.startElement("", "", "STATISTICS", resultAtts);
		th.endElement("", "", "STATISTICS");
	}

	/**
	 * Writes one TESTCASERESULT element, and nothing for a null entry. A case flagged with a
	 * severe error gets a SEVERE element and is closed early, so its steps are never written.
	 */
	private void addTestCaseResult(	TransformerHandler th,
									TestCaseResult tcr) throws SAXException
	{
		if (tcr == null)
		{
			return;
		}

		// Open the TESTCASERESULT element
		AttributesImpl tcrAtts = new AttributesImpl();
		tcrAtts.addAttribute("", "", "NAME"	,	CDATA,(tcr.getName() != null)?			tcr.getName()			: WAVE_BUG);
		String result = "WAVE BUG!Test case result is null!";
		if (tcr.getResult() != null)
		{
			result = tcr.getResult().toString();
		}
		tcrAtts.addAttribute("", "", "RESULT"	,	CDATA,result);
		th.startElement("", "", "TESTCASERESULT", tcrAtts);

		String description = tcr.getDescription();


		writeRaw(th, "DESCRIPTION"						, (description == null)? "" : description);

		// Write out a time element
		// @formatter:off
		tcrAtts.clear();
		// The attribute set is reused, so it is cleared first; otherwise NAME and RESULT would be
		// repeated on TIME.
		tcrAtts.addAttribute("", "", "START"			,	CDATA,	tcr.getStartTimeString());
		tcrAtts.addAttribute("", "", "STOP"				,	CDATA,	tcr.getEndTimeString());
		tcrAtts.addAttribute("", "", "ELAPSED"			,	CDATA,	tcr.getElapsedTimeString());
		th.startElement("", "", "TIME", tcrAtts);
		th.endElement("", "", "TIME");

		// Write out test case step or severe error
		if (tcr.isSevereErrorEncountered())
		{

			tcrAtts.clear();
			th.startElement("", "", "SEVERE", tcrAtts);

			String severDescription = tcr.getSeverDescription();
			writeRaw(th, "DESCRIPTION"				,(severDescription == null)? "" : severDescription);
			th.endElement("", "", "SEVERE");

			// The TESTCASERESULT element must be closed here as well, because the early return
			// skips the closing call at the end.
			th.endElement("", "", "TESTCASERESULT");
			return;
		}
		
		// TC Steps
		TestCaseStep[] tcSteps = tcr.getSteps();
		if (null != tcSteps && tcSteps.length > 0)
		{
			for (TestCaseStep step : tcSteps)
			{
				// Open TESTCASESTEP
				tcrAtts.clear();
				result = WAVE_BUG;
				if (step.getResult() != null)
				{
					result = step.getResult().toString();
				}
				tcrAtts.addAttribute("", "", "RESULT"				,	CDATA, result);
				th.startElement("", "", "TESTCASESTEP", tcrAtts);

				// Write action and response elements
				writeRaw(th,	"ACTION"			, step.getAction());
				writeRaw(th,	"RESPONSE"			, step.getResponse());

				String val = null;
				
				if (null != step.getXMLTrace())
				{
					// Each request/response pair becomes an RR element inside XML, and either half
					// is left out when it is null.
					th.startElement("", "", "XML", null);
					
					for(RequestAndResponse rar: step.getXMLTrace())
					{
						th.startElement("", "", "RR", null);
						if(null != rar.getRequest())
						{
							// Windows line endings in the traces become plain newlines before they
							// are written.
							val = rar.getRequest().replace("\r\n", "\n");
							
							writeRaw(th,	"REQUEST" , (val == null) ? "" : val);					
						}
						if(null != rar.getResponse())
						{
							val = rar.getResponse().replace("\r\n", "\n");
							
							writeRaw(th,	"RESPONSE", (val == null) ? "" : val);
						}
						th.endElement("", "", "RR");
					}
					th.endElement("", "", "XML");
				}
				
				// JAVA and WBEMOP elements appear only when the step recorded such a request.
				val = step.getJAVARequest();
				
				if (null != val)
				{			
					writeRaw(th, "JAVA", val);
				}
				
				val = step.getWBEMOpRequest();
				
				if (null != val)
				{			
					writeRaw(th, "WBEMOP", val);
				}

				th.endElement("", "", "TESTCASESTEP");
			}
		}
		th.endElement("", "", "TESTCASERESULT");
	}
	// @formatter:on

	private  void writeRaw(TransformerHandler th, String tag, String val) throws SAXException
	{
		// Null or empty text writes no element at all, so optional fields simply vanish from the
		// report. The text goes through characters(), so the serializer escapes any markup in it.
		if(null == val || val.equals(""))
		{
			return;
		}
		
		th.startElement("", "", tag, null);
		if(val != null)
		{
			th.characters(val.toCharArray(), 0, val.length());
		}		
		th.endElement("", "", tag);
	}	
}
